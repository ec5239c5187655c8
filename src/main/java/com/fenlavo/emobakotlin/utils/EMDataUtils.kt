package com.fenlavo.emobakotlin.utils

import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Formatter
import java.util.UUID

object EMDataUtils {

    /**
     * Every buffer from here is little-endian; longToByteArray, asBytes and byteToLong use
     * big-endian instead.
     */
    fun getBuffer(size: Int): ByteBuffer {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)
    }

    fun intToByteArray(value: Int): ByteArray {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()
    }

    fun intToByteArray16(value: Short): ByteArray {
        return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(value).array()
    }

    fun longToByteArray(value: Long): ByteArray {
        // No order is set, so the eight bytes come out big-endian, unlike the int and short
        // helpers.
        return ByteBuffer.allocate(8).putLong(value).array()
    }

    fun floatToByteArray(value: Float): ByteArray {
        return intToByteArray(java.lang.Float.floatToIntBits(value))
    }

    // Note: reverses the given array in place before reading it
    @JvmOverloads
    fun byteToInt(bytes: ByteArray, length: Int = 2): Int {
        if (length > 4)
            throw RuntimeException("Too big to fit in int")
        // The caller's array is reversed in place, so calling twice on one array reads it in the
        // opposite order.
        reverse(bytes)
        var value = 0
        for (i in 0 until length) {
            value = value shl 8
            // Each byte is masked to its unsigned value before being shifted in.
            value = value or (bytes[i].toInt() and 0xFF)
        }
        return value
    }

    fun reverse(array: ByteArray?) {
        if (array == null) {
            return
        }
        var i = 0
        var j = array.size - 1
        while (j > i) {
            val tmp = array[j]
            array[j] = array[i]
            array[i] = tmp
            j--
            i++
        }
    }

    fun bytesToShort(bytes: ByteArray): Short {
        // Two or more bytes are read as a little-endian short; a single byte is read on its own.
        return if (bytes.size >= 2) ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).short else bytes[0].toShort()
    }

    fun bytesToFloat(bytes: ByteArray): Float {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        return buffer.float
    }

    fun byteToLong(bytes: ByteArray): Long {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN)
        // Eight or more bytes are read as a big-endian long; shorter input is read as a
        // big-endian int and widened, and fewer than four bytes throws.
        return if (bytes.size >= 8) buffer.long else buffer.int.toLong()
    }

    fun byteToHex(hash: ByteArray?): String {
        if (hash == null || hash.isEmpty())
            // The text "NULL" is returned for both null and empty input, so callers cannot tell
            // them apart.
            return "NULL"

        val formatter = Formatter()
        hash.forEach {
            formatter.format("%02x", it)
        }

        val result = formatter.toString()
        formatter.close()
        return result
    }

    fun bytesFromHexString(hexString: String): ByteArray {
        // Each pair of hex digits gives one byte, e.g. "00ff" gives [0x00, 0xff].
        val hex = if (hexString.length % 2 != 0) "0$hexString" else hexString
        return ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    fun asBytes(uuid: UUID): ByteArray {
        // The default ByteBuffer order is big-endian, matching getUUIDFromBytes.
        val bb = ByteBuffer.wrap(ByteArray(16))
        bb.putLong(uuid.mostSignificantBits)
        bb.putLong(uuid.leastSignificantBits)
        return bb.array()
    }

    fun getUUIDFromBytes(bytes: ByteArray): UUID {
        // Only the first 16 bytes are read; fewer than 16 throws.
        val byteBuffer = ByteBuffer.wrap(bytes)
        val high = byteBuffer.long
        val low = byteBuffer.long
        return UUID(high, low)
    }

    /**
     * An empty array counts as empty and returns true.
     */
    fun checkDataEmpty(data: ByteArray): Boolean {
        data.forEach {
            if (it != 0.toByte()) {
                return false
            }
        }
        return true
    }

    fun byteArrayToList(subData: ByteArray): List<Byte> {
        val listData = mutableListOf<Byte>()
        subData.forEach {
            listData.add(it)
        }
        return listData
    }

    fun shortToByteArray(value: Short): ByteArray {
        // Both bytes, low byte first, as bytesToShort reads them: 0x0102 gives [0x02, 0x01].
        return intToByteArray16(value)
    }
}
