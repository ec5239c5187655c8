/*
 * Sends app log messages to a remote collector over a TCP connection, using a length-prefixed JSON
 * wire format. connect creates the TCP client and installs handlers that route incoming messages
 * by their "type" field. register then sends device and app details, and the reply supplies a
 * loggingId. log builds frames and queues them, and they are sent one at a time: each OnLogSent
 * from the client releases the next frame. Frames only leave the queue while a loggingId is held.
 */
package com.fenlavo.emobakotlin.services

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.util.Log

import com.fenlavo.emobakotlin.services.tcpclient.TCPClient
import com.fenlavo.emobakotlin.utils.JSONUtils
import com.github.nkzawa.socketio.client.Socket
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.util.HashMap
import java.util.LinkedList
import java.util.Queue

/**
 * A single shared instance is kept in the companion, so every caller uses the same connection,
 * loggingId and log queue.
 */
class EMRemoteLoggingService {

    companion object {
        private val instance = EMRemoteLoggingService()
        fun getInstance() = instance

        private const val TAG: String = "EMRemoteLoggingService"
    }

    /**
     * Sent as its ordinal, with ios as 0 and android as 1, so reordering the entries changes what
     * the server receives.
     */
    enum class OSType {
        ios,
        android
    }

    private val SERVER_IP = "log-collector.example"
    private val SERVER_PORT = 3005
    private val attemptReconnect = true
    /**
     * Sent as its ordinal, from standard as 0 to verbose as 5, so reordering the entries changes
     * the wire values.
     */
    enum class RemoteLogType {
        standard,
        error,
        warning,
        info,
        debug,
        verbose
    }

    /**
     * These are values of the "type" field: outgoing requests use register and log, and incoming
     * messages are matched against the others.
     */
    val SOCKET_CONNECTED = "SOCKET_CONNECTED"
    val SOCKET_DISCONNECTED = "SOCKET_DISCONNECTED"
    val REGISTER_LISTENER = "register"
    val REGISTER_LISTENER_RES = "registerResponse"
    val LOG_LISTENER = "log"
    val LOG_LISTENER_RES = "logResponse"

    private var mSocket: Socket? = null

    /**
     * Stays null until a registration response supplies it; while it is null, sendPendingLogs
     * sends nothing and logs stay queued.
     */
    private var loggingId: String? = null

    /**
     * Keyed by incoming message type; connect fills it with the two response handlers.
     */
    private var listenerMap: MutableMap<String, MessageListener> = HashMap()

    private var tcpClient: TCPClient? = null

    /**
     * Holds length-prefixed frames waiting to be sent, oldest first.
     */
    private val logQueue: Queue<ByteArray> = LinkedList()

    /**
     * True from the moment a frame is written until OnLogSent arrives, which keeps at most one log
     * frame in flight.
     */
    private var isSendingLog: Boolean = false

    /**
     * Set by register and run once a registration response brings back a non-null loggingId.
     */
    private var registerCallback: (() -> Any?)? = null

    interface MessageListener {
        fun onMessage(res: JsonObject)
    }

    /**
     * Must run before register or log, because it creates tcpClient and their writes are skipped
     * through the safe calls until then. Each call replaces the client and both response
     * listeners.
     */
    fun connect(context: Context, connectionCallback: (() -> Any?)? = null, errorCallback: ((error: String) -> Any?)? = null, disconnectedCallback: (() -> Any?)? = null) {

        listenerMap[REGISTER_LISTENER_RES] = object: MessageListener {
            override fun onMessage(res: JsonObject) {
                // A response without a "loggingId" key, or with a null one, leaves loggingId null
                // and reaches the else branch, which reports through errorCallback when one was given.
                loggingId = res.get("loggingId")?.takeIf { !it.isJsonNull }?.asString
                if (loggingId != null) {
                    registerCallback?.invoke()
                } else {
                    errorCallback?.invoke("Registration error! Failed to return loggingId")
                }
            }
        }

        listenerMap[LOG_LISTENER_RES] = object: MessageListener {
            override fun onMessage(res: JsonObject) {
                Log.d(TAG, "LOG_LISTENER_RES: $res")
            }
        }

        tcpClient = TCPClient(object: TCPClient.MessageReceivedListener {

            override fun OnMessageReceived(msg: String) {
                Log.d(TAG, "msg: $msg")

                // Each incoming message is expected to be a JSON object with a string "type" and
                // an object "payload". SOCKET_CONNECTED only fires connectionCallback; any other
                // type goes to the listener under that key, and types with no listener are
                // dropped.
                val json = JSONUtils.gson.fromJson(msg, JsonObject::class.java)
                val type = json.get("type").asString
                val payload = json.get("payload").asJsonObject

                if (type == SOCKET_CONNECTED) {
                    connectionCallback?.invoke()
                } else {
                    listenerMap.forEach {
                        if (type == it.key) {
                            it.value.onMessage(payload)
                        }
                    }
                }
            }

            // Chains the queue: each completed write clears the flag and sends the next frame,
            // until the queue is empty or loggingId is null.
            override fun OnLogSent() {
                isSendingLog = false
                sendPendingLogs()
            }

            override fun OnConnectSuccess() {
                // no-op
            }

            override fun OnConnectionError(error: String) {
                errorCallback?.invoke(error)
            }

            override fun OnDisconnected() {
                disconnectedCallback?.invoke()
            }
        })

        tcpClient?.Connect(SERVER_IP, SERVER_PORT)

    }

    /**
     * Writes the registration frame straight to the client rather than through logQueue, so it
     * does not wait behind queued logs.
     */
    fun register(context: Context, callback: (() -> Any?)? = null) {
        registerCallback = callback
        val registrationRequest = getRegistrationRequest(context = context)
        val requestBytes = getRequestBytes(registrationRequest)

        tcpClient?.WriteData(requestBytes)

        Log.d(TAG, "registering: [requestData: $registrationRequest]")
    }

    /**
     * Example: three calls in a row with a loggingId held queue three frames. The first is written
     * at once, and the other two follow one per OnLogSent.
     */
    fun log(message: String, data: Any? = null, logType: RemoteLogType = RemoteLogType.standard) {
        val logRequest = getLogRequest(message, data, logType)

        val requestBytes = getRequestBytes(logRequest)

        logQueue.add(requestBytes)

        Log.d(TAG, "log added to queue: [logQueue.size: ${logQueue.size}]")

        if (!isSendingLog) {
            sendPendingLogs()
        }
    }

    fun log(message: String) {
        log(message, null, RemoteLogType.standard)
    }

    fun log(message: String, data: Any?) {
        log(message, data, RemoteLogType.standard)
    }

    fun register(context: Context) {
        register(context, null)
    }

    fun disconnect() {
        tcpClient?.Disconnect()
    }

    private fun sendPendingLogs() {
        if (loggingId != null && logQueue.isNotEmpty()){
            // The flag is set before the write, so a log call arriving in the meantime only queues
            // its frame.
            val bs = logQueue.poll()
            isSendingLog = true
            tcpClient?.WriteData(withLoggingId(bs))
        }
    }

    // Rebuilds a queued frame so its payload carries the loggingId stored at send time
    private fun withLoggingId(frame: ByteArray): ByteArray {
        // Skips the 4-byte length prefix; the length is recomputed by getRequestBytes because
        // adding loggingId changes the size.
        val text = String(frame, 4, frame.size - 4, Charset.forName("UTF-8"))
        val json = JSONUtils.gson.fromJson(text, JsonObject::class.java)
        // add replaces the loggingId placeholder that getLogRequest put into the payload.
        json.getAsJsonObject("payload").add("loggingId", JsonPrimitive(loggingId ?: ""))
        return getRequestBytes(JSONUtils.gson.toJson(json))
    }

    // Frames the UTF-8 payload with its length as a little-endian 32-bit prefix
    private fun getRequestBytes(logRequest: String): ByteArray {
        val bytes = logRequest.toByteArray(Charset.forName("UTF-8"))
        val length = bytes.size
        // Example: "{}" is 2 bytes, giving a 6-byte frame of 02 00 00 00 followed by the two
        // characters.
        return ByteBuffer
                .allocate(4 + bytes.size)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putInt(length)
                .put(bytes)
                .array()
    }

    private fun getLogRequest(message: String, data: Any?, logType: RemoteLogType): String {
        val json = JsonObject()

        if (data != null) {
            // Converts data through Gson into a JSON tree, so objects, strings, numbers and lists
            // are all accepted.
            json.add("data", JSONUtils.gson.toJsonTree(data))
        }

        // Logs queued before registration completes carry an empty loggingId here; sendPendingLogs
        // fills in the stored loggingId when the frame is sent.
        json.add("loggingId", JsonPrimitive(loggingId ?: ""))
        json.add("message", JsonPrimitive(message))
        json.add("logType", JsonPrimitive(logType.ordinal))

        val requestData = buildRequest(LOG_LISTENER, json)

        return JSONUtils.gson.toJson(requestData)
    }

    private fun getRegistrationRequest(context: Context): String {
        var appId = context.packageName
        var appVersion: String?
        var osType = OSType.android
        var osVersion = Build.VERSION.RELEASE
        var deviceUUID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        try {
            val pInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // Example: versionCode 12 with versionName "1.2" gives "12(1.2)"; if the package is
            // not found, "0" is sent instead.
            appVersion = "${pInfo.versionCode}(${pInfo.versionName})"
        } catch (e: PackageManager.NameNotFoundException) {
            appVersion = null
            e.printStackTrace()
        }

        val json = JsonObject()
        json.add("appId", JsonPrimitive(appId))
        json.add("appVersion", JsonPrimitive(appVersion ?: "0"))
        json.add("osType", JsonPrimitive(osType.ordinal))
        json.add("osVersion", JsonPrimitive(osVersion))
        json.add("deviceUUID", JsonPrimitive(deviceUUID))

        val requestData = buildRequest(REGISTER_LISTENER, json)

        return JSONUtils.gson.toJson(requestData)
    }

    /**
     * Wraps every request in the same type and payload envelope that incoming messages use.
     */
    private fun buildRequest(type: String, requestBody: JsonObject): JsonObject {
        val json = JsonObject()
        json.add("type", JsonPrimitive(type))
        json.add("payload", requestBody)

        return json
    }

}
