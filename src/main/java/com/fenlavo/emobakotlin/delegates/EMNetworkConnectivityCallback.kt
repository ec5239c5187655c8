/*
 * Receives network changes; connection events carry the NetworkType, disconnection events carry
 * nothing.
 */
package com.fenlavo.emobakotlin.delegates

import com.fenlavo.emobakotlin.services.networkmonitoring.NetworkType

interface EMNetworkConnectivityCallback {
    fun onNetworkConnected(networkType:NetworkType)
    fun onNetworkDisconnected()
}
