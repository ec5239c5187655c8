/*
 * Declares the two GATT write entry points, each taking a nullable BluetoothGatt, that
 * EMBLEGattCallback implements as queued writes.
 */
package com.fenlavo.emobakotlin.bluetooth

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor

interface EMBluetoothInterface {
    fun writeGattDescriptor(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor)
    fun writeGattCharacteristic(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic)
}
