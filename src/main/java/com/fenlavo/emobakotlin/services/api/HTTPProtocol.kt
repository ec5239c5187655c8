/*
 * URL schemes, each carrying its lowercase scheme text in value.
 */
package com.fenlavo.emobakotlin.services.api

enum class HTTPProtocol(val value: String) {
    HTTP("http"),
    HTTPS("https")
}
