package com.welsarix.invocations
