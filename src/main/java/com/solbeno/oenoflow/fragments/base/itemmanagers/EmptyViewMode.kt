/*
 * Two display states for the list's empty view: a retryable error, or plainly empty.
 */
package com.solbeno.oenoflow.fragments.base.itemmanagers

enum class EmptyViewMode {
    ErrorRetry,
    Empty
}
