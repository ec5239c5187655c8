package com.welsarix.invocations

/**
 * Why a proxied query calls into a context: NEXT hands the context the observable's new value.
 */
enum class EMJSQueryInvocationReason {
    /**
     * Sole value; an exhaustive when over this enum must gain a branch if another is added.
     */
    NEXT
}
