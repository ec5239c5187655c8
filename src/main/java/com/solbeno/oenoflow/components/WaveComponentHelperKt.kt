/*
 * Float helpers for the wave code. random returns a value from min up to max using a new Random on
 * each call. clampedTo throws if minValue exceeds maxValue.
 */
@file:JvmName("WaveComponentHelperKt")

package com.solbeno.oenoflow.components

import java.util.Random

fun Float.Companion.random(min: Float, max: Float): Float {
    return min + (max - min) * Random().nextFloat()
}

fun Float.clampedTo(minValue: Float, maxValue: Float): Float {
    return this.coerceIn(minValue, maxValue)
}
