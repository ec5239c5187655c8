package com.welsarix.invocations.observables
