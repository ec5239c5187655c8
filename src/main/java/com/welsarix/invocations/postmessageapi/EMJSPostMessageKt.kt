package com.welsarix.invocations.postmessageapi
