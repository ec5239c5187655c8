/*
 * Serializes GATT descriptor writes and characteristic writes with one queue each, where the head
 * is the write in flight and the rest wait for its callback. The write methods enqueue and issue a
 * write only when the queue was empty before. The completion callbacks drop the finished head and
 * issue the next queued item. A disconnect clears both write queues. Subclasses that override
 * these callbacks must call super to keep the queues moving.
 */
package com.fenlavo.emobakotlin.bluetooth

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.util.Log
import java.util.LinkedList

abstract class EMBLEGattCallback : BluetoothGattCallback(), EMBluetoothInterface {

    /**
     * Gates every Log.d in this class and is set through setShowLogs.
     */
    private var showLogs = false

    private val descriptorWriteQueue = LinkedList<BluetoothGattDescriptor>()
    private val characteristicWriteQueue = LinkedList<BluetoothGattCharacteristic>()
    private val characteristicReadQueue = LinkedList<BluetoothGattCharacteristic>()

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)
        // Queued writes are dropped on disconnect, so writes on a new connection start with an
        // empty queue and are issued at once.
        if(newState == BluetoothProfile.STATE_DISCONNECTED){
            descriptorWriteQueue.clear()
            characteristicWriteQueue.clear()
        }
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        super.onDescriptorWrite(gatt, descriptor, status)
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if(showLogs) Log.d(TAG, "onDescriptorWrite: Did Subscribe to Characteristic Updates for Characteristic: ${descriptor.characteristic.uuid}")
            // Drops the head, taken to be the descriptor just written; remove() throws if the
            // queue is empty.
            descriptorWriteQueue.remove()
            if (descriptorWriteQueue.size > 0) {
                // Starts the next waiting descriptor, and its own callback continues the chain.
                val wroteDescriptorInCallback = gatt.writeDescriptor(descriptorWriteQueue.element())
                if(showLogs) Log.d(TAG, "onDescriptorWrite: wroteDescriptorInCallback: $wroteDescriptorInCallback : for characteristic UUID: ${descriptorWriteQueue.element().characteristic.uuid}")
            }
        } else {
            if(showLogs) Log.d(TAG, "onDescriptorWrite: Failure to update characteristic with error for characteristic UUID: ${descriptor.characteristic.uuid}")
            // On failure the head is dropped without retry; poll() returns null rather than
            // throwing on an empty queue.
            descriptorWriteQueue.poll()
            if (descriptorWriteQueue.size > 0) {
                gatt.writeDescriptor(descriptorWriteQueue.element())
            }
        }
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        super.onCharacteristicWrite(gatt, characteristic, status)
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if(showLogs) Log.d(TAG, "onCharacteristicWrite: Success for characteristic: ${characteristic.uuid}")
            if(showLogs) Log.d(TAG, "onCharacteristicWrite: characteristicWriteQueue size: ${characteristicWriteQueue.size}")
            // Same chaining as for descriptors: drop the finished head, then issue the next queued
            // write.
            characteristicWriteQueue.remove()
            if (characteristicWriteQueue.size > 0) {
                val wroteCharacteristicInCallback = gatt.writeCharacteristic(characteristicWriteQueue.element())
                if(showLogs) Log.d(TAG, "onCharacteristicWrite: wroteCharacteristicInCallback: $wroteCharacteristicInCallback for UUID: ${characteristic.uuid}")
            }
        } else {
            if(showLogs) Log.d(TAG, "onCharacteristicWrite: Failure for characteristic[${characteristic.uuid}]")
            // Drops the head only when it matches the failed characteristic. The next queued
            // write is then started.
            if(characteristicWriteQueue.peek()?.uuid?.toString() == characteristic.uuid.toString()) {
                characteristicWriteQueue.remove()
                if (characteristicWriteQueue.size > 0) {
                    gatt.writeCharacteristic(characteristicWriteQueue.element())
                }
            }
        }
    }

    override fun writeGattDescriptor(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor) {
        gatt?.let {
            descriptorWriteQueue.add(descriptor)
            // Size 1 means nothing was in flight, so the write is issued now; otherwise it waits
            // until onDescriptorWrite reaches it. Example: adding A then B writes A at once, and B
            // is written from A's callback.
            if (descriptorWriteQueue.size == 1) {
                val wroteDescriptor = it.writeDescriptor(descriptor)
                // A rejected write is removed so the next enqueue again sees size 1 and is issued.
                if(!wroteDescriptor) {
                    descriptorWriteQueue.remove()
                }
                if(showLogs) Log.d(TAG, "writeGattDescriptor : wroteDescriptor: $wroteDescriptor : for characteristic UUID: ${descriptor.characteristic.uuid}")
            }
        }
    }

    override fun writeGattCharacteristic(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic) {
        gatt?.let { bluetoothGatt ->
            characteristicWriteQueue.add(characteristic)
            // Same rule as for descriptors: only an item added to an empty queue is written here.
            if (characteristicWriteQueue.size == 1) {
                val wroteCharacteristic = bluetoothGatt.writeCharacteristic(characteristic)
                if(!wroteCharacteristic) {
                    characteristicWriteQueue.remove()
                }
                if(showLogs) Log.d(TAG, "writeGattCharacteristic : wroteCharacteristic: $wroteCharacteristic for UUID: ${characteristic.uuid.toString()} value: ${EMByteUtil.byteToHex(characteristic.value)}")
            }
        }
    }

    fun setShowLogs(showLogs: Boolean){
        this.showLogs = showLogs
    }

    companion object {
        private val TAG = EMBLEGattCallback::class.java.simpleName
    }

}
