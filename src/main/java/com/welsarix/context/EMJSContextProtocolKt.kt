package com.welsarix.context
