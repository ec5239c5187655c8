/*
 * Maps 8-, 16- and 32-bit data widths to their byte counts.
 */
package com.fenlavo.emobakotlin.bluetooth

enum class DataByteSize(var size: Int) {
    EightBit(1),
    SixteenBit(2),
    ThirtyTwoBit(4)
}
