package com.fenlavo.emobakotlin.services.demodata

/**
 * Chooses which interceptor, if any, handles API traffic.
 */
enum class CaptureMode {
    Normal, // normal service mode - no network calls are intercepted
    Capture, // api network calls are intercepted and the api response is saved in local database
    Demo // api network calls are intercepted and the api response is returned from local database
}
