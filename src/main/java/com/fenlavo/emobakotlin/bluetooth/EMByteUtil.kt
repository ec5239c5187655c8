/*
 * Converts between Int, Short, Long, UUID and byte arrays using ByteBuffer's default big-endian
 * order, and formats bytes as hex.
 */
package com.fenlavo.emobakotlin.bluetooth

import java.nio.ByteBuffer
import java.util.Formatter
import java.util.UUID
import kotlin.experimental.and

object EMByteUtil {

    enum class DataByteSize(var size: Int) {
        EightBit(1),
        SixteenBit(2),
        ThirtyTwoBit(4)
    }

    fun intToByteArray(value: Int): ByteArray {
        return ByteBuffer.allocate(4).putInt(value).array()
    }

    fun shortToByteArray(value: Short): ByteArray {
        return ByteBuffer.allocate(2).putShort(value).array();
    }

    fun longToByteArray(value: Long): ByteArray {
        return ByteBuffer.allocate(8).putLong(value).array()
    }

    // Up to 4 bytes
    @JvmOverloads
    fun byteToInt(bytes: ByteArray, length: Int = DataByteSize.SixteenBit.size): Int {
        if (length > 4) {
            throw RuntimeException("Too big to fit in int")
        }

        // Reads the first length bytes big-endian; for example [0x01, 0x02] gives 1 after the
        // first step and 258 after the second. Length 4 can yield a negative Int, length 0 or less
        // returns 0, and a shorter array throws.
        var result = 0
        for (i in 0 until length) {
            result = (result shl 8) or (bytes[i].toInt() and 0xFF)
        }
        return result
    }

    fun bytesToShort(bytes: ByteArray): Short {
        // Needs at least 2 bytes, and only the first two are read.
        return ByteBuffer.wrap(bytes).short
    }

    fun byteToHex(hash: ByteArray): String {
        val formatter = Formatter()
        for (b in hash) {
            // Each byte, negative ones included, becomes two lowercase hex digits; an empty array
            // gives an empty string.
            formatter.format("%02x", b)
        }
        val result = formatter.toString()
        formatter.close()
        return result
    }

    fun asBytes(uuid: UUID): ByteArray {
        val bb = ByteBuffer.wrap(ByteArray(16))
        bb.putLong(uuid.mostSignificantBits)
        bb.putLong(uuid.leastSignificantBits)
        return bb.array()
    }

}
