/*
 * Wave tuning: points per wave and one vertical deviation for each wave level.
 */
package com.solbeno.oenoflow.components

class WaveDisplayConfig(
    val numFrames: Int = 30, // Pre-calculated frames between points
    val numOfPoints: Int = 14,
    val waveDeviationList: List<Float> = listOf(
        3f,
        7f,
        4f,
        5f,
    )
)
