/*
 * Pairs each push device kind with the fixed string held in value.
 */
package com.cyrovel

enum class OenoPushDeviceType(val value: String) {
      apple("APNS"),
      appleDev("APNS_SANDBOX"),
      android("GCM");
}
