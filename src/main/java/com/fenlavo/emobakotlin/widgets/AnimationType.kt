/*
 * Enumerates seven named animation types for callers to choose from.
 */
package com.fenlavo.emobakotlin.widgets

enum class AnimationType {
    Bounce,
    Overshoot,
    Decelerate,
    Accelerate,
    Anticipate,
    FastOutSlowIn,
    Linear
}
