/*
 * Kinds of connection reported to observers when a network connects.
 */
package com.fenlavo.emobakotlin.services.networkmonitoring

enum class NetworkType {
    Wifi,
    MobileData
}
