/*
 * Holds the dots of one animation frame, ordered left to right.
 */
package com.solbeno.oenoflow.components

class WaveDisplayModel {
    var waveDots: MutableList<WaveDot> = mutableListOf()
}
