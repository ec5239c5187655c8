/*
 * Drives an anonymous EMBLEGattCallback against a Robolectric BluetoothGatt whose callback notes
 * each integer written. It checks that queued characteristic writes go out one at a time and in
 * order.
 */
package com.fenlavo.emobakotlin.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothGatt

@RunWith(RobolectricTestRunner::class)
class EMBLEGattCallbackTest {

    @Test
    fun writeQueueSendsOneCharacteristicAtATimeInOrder() {
        val gatt = ShadowBluetoothGatt.newInstance(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB"))
        // the device: notes each write's value; the test completes the writes
        val sent = mutableListOf<Int>()
        shadowOf(gatt).setGattCallback(object : BluetoothGattCallback() {
            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                // The value is read back as a 32-bit int, so 1000, 70000 and -2 all survive the
                // round trip.
                sent += EMByteUtil.byteToInt(c.value, DataByteSize.ThirtyTwoBit.size)
            }
        })
        val service = BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val writes = listOf(1000, 70000, -2).map { n ->
            BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)
                .also { service.addCharacteristic(it); it.setValue(EMByteUtil.intToByteArray(n)) }
        }
        val queue = object : EMBLEGattCallback() {}

        // Queuing three writes sends only the first; the others wait until a write completes.
        writes.forEach { queue.writeGattCharacteristic(gatt, it) }
        assertEquals(listOf(1000), sent)

        // Each completion reported to the queue releases the next write, so after three
        // completions every value has been sent in queue order.
        writes.forEach { queue.onCharacteristicWrite(gatt, it, BluetoothGatt.GATT_SUCCESS) }
        assertEquals(listOf(1000, 70000, -2), sent)
    }
}
