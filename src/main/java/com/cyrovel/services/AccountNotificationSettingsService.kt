/*
 * Exposes an account notification settings service whose Kotlin methods forward to named script
 * functions, and lets message-passing contexts call back into those same methods. A lazily built
 * shared instance is injected into the engine's current context when one exists. registrations()
 * must run before any public method, since each method calls a lateinit function field that only
 * registrations() assigns. For each context passed to registerProxy, a nested record installs ten
 * post-message handlers that unpack parameters and call the matching public method, and
 * unregisterProxy removes them by the same names; the proxies map links each context to its
 * record.
 */
package com.cyrovel.services

import com.google.gson.reflect.TypeToken
import com.welsarix.context.EMJSContextProtocol
import com.welsarix.engine.EMJSEngine
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.ServiceProxyRegistryHandler
import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSPostMessageClosure
import com.welsarix.invocations.postmessageapi.EMJSServiceCallMessage
import com.welsarix.services.JSSingletonReference
import com.cyrovel.apimodels.AccountNotificationSettings
import com.cyrovel.apimodels.AccountNotificationTypeSetting
import com.cyrovel.apimodels.AccountNotificationTypeSettingKey

import java.util.LinkedHashMap

@Suppress("ALL")
class AccountNotificationSettingsService : JSSingletonReference(), ServiceProxyRegistryHandler {
    
    /**
     * Holds the process-wide instance. The backing field is public, so code can read or write it
     * directly, but only the sharedService getter creates an instance on demand.
     */
    companion object {
        var _sharedService: AccountNotificationSettingsService? = null
        
        /**
         * The getter returns the cached instance if set; otherwise it builds one, injects it into
         * the engine context when that context is non-null, caches it and returns it. If the
         * context is null at that moment, the new instance is cached uninjected, and later reads
         * do not retry injection. The setter replaces the cached instance without injecting it.
         */
        var sharedService: AccountNotificationSettingsService
            get() {
                if (_sharedService != null) { return _sharedService!!}
                val service = AccountNotificationSettingsService()
                // Injection happens before caching, so the instance is stored only after
                // __injectIntoContext returns; if that call throws, _sharedService stays null and
                // the next read builds a fresh instance.
                EMJSEngine.shared.context?.let { service.__injectIntoContext(it)}
                _sharedService = service
                return service
            }
            set(value) {
                _sharedService = value
            }

        /**
         * Clearing the cache makes the next sharedService read build and inject a new instance;
         * the old instance and its proxies map are not touched here.
         */
        fun reset() {
            _sharedService = null
        }
    }

    /**
     * One callable per script function, each set only in registrations(), so calling a public
     * method before registrations() runs throws UninitializedPropertyAccessException. All are
     * typed with EMJSVoidReturn, so the public methods return nothing and their callbacks take no
     * arguments.
     */
    lateinit var _setAccountNotificationSettings: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _getAccountNotificationSettings: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _getAccountNotificationTypeSettingByType: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _saveAccountNotificationTypeSettings: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _sendTestEmailNotification: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _sendTestPushNotification: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _sendTestSMSNotification: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _setPushDevice: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _registerPushDevice: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _unregisterPushDevice: EMJSCallableJSFunction<EMJSVoidReturn>

    override var singletonInstancePropName: String = "accountNotificationSettingsService"

    /**
     * Wraps the settings as a single object argument, matching the one-object shape declared for
     * this function in registrations(). The optional callback is passed through unchanged and
     * defaults to null.
     */
    fun setAccountNotificationSettings(accountSettings: AccountNotificationSettings, callback: (() -> Unit)? = null) {
        _setAccountNotificationSettings.call(listOf(EMJSInvocationArgument.objectValue(accountSettings)), callback)
    }

    fun getAccountNotificationSettings(callback: (() -> Unit)? = null) {
        _getAccountNotificationSettings.call(listOf(), callback)
    }

    /**
     * The key is sent as an object argument, not a string, matching the object slot declared for
     * this function in registrations().
     */
    fun getAccountNotificationTypeSettingByType(notificationType: AccountNotificationTypeSettingKey, callback: (() -> Unit)? = null) {
        _getAccountNotificationTypeSettingByType.call(listOf(EMJSInvocationArgument.objectValue(notificationType)), callback)
    }

    fun saveAccountNotificationTypeSettings(accountNotificationTypeSettings: AccountNotificationTypeSetting, callback: (() -> Unit)? = null) {
        _saveAccountNotificationTypeSettings.call(listOf(EMJSInvocationArgument.objectValue(accountNotificationTypeSettings)), callback)
    }

    /**
     * Passes the address as one string argument; no format check happens here, so any string,
     * including an empty one, is forwarded as is.
     */
    fun sendTestEmailNotification(email: String, callback: (() -> Unit)? = null) {
        _sendTestEmailNotification.call(listOf(EMJSInvocationArgument.stringValue(email)), callback)
    }

    fun sendTestSMSNotification(phoneNumber: String, callback: (() -> Unit)? = null) {
        _sendTestSMSNotification.call(listOf(EMJSInvocationArgument.stringValue(phoneNumber)), callback)
    }

    /**
     * No-argument calls (this one, getAccountNotificationSettings, registerPushDevice and
     * unregisterPushDevice) pass an empty list, matching the empty shapes declared in
     * registrations().
     */
    fun sendTestPushNotification(callback: (() -> Unit)? = null) {
        _sendTestPushNotification.call(listOf(), callback)
    }

    /**
     * Argument order is deviceUuid then deviceType, matching the two string slots declared in
     * registrations(); swapping them here would send each value in the other's position.
     */
    fun setPushDevice(deviceUuid: String, deviceType: String, callback: (() -> Unit)? = null) {
        _setPushDevice.call(listOf(EMJSInvocationArgument.stringValue(deviceUuid), EMJSInvocationArgument.stringValue(deviceType)), callback)
    }

    fun registerPushDevice(callback: (() -> Unit)? = null) {
        _registerPushDevice.call(listOf(), callback)
    }

    fun unregisterPushDevice(callback: (() -> Unit)? = null) {
        _unregisterPushDevice.call(listOf(), callback)
    }

    /**
     * Binds each callable to the script function of the same name, giving jsFunction a list whose
     * length and value kinds mirror what the matching public method sends: one object, one string,
     * two strings or none. Must run before the public methods are used; running it again replaces
     * every callable.
     */
    override fun registrations() {
        // The object value given here is null; the settings object the method actually sends is
        // built per call in setAccountNotificationSettings.
        _setAccountNotificationSettings = jsFunction("setAccountNotificationSettings", listOf(EMJSInvocationArgument.optionalObjectValue(null)))
        _getAccountNotificationSettings = jsFunction("getAccountNotificationSettings", listOf(  ))
        _getAccountNotificationTypeSettingByType = jsFunction("getAccountNotificationTypeSettingByType", listOf(EMJSInvocationArgument.optionalObjectValue(null)))
        _saveAccountNotificationTypeSettings = jsFunction("saveAccountNotificationTypeSettings", listOf(EMJSInvocationArgument.optionalObjectValue(null)))
        _sendTestEmailNotification = jsFunction("sendTestEmailNotification", listOf(EMJSInvocationArgument.stringValue("")))
        _sendTestSMSNotification = jsFunction("sendTestSMSNotification", listOf(EMJSInvocationArgument.stringValue("")))
        _sendTestPushNotification = jsFunction("sendTestPushNotification", listOf(  ))
        _setPushDevice = jsFunction("setPushDevice", listOf(EMJSInvocationArgument.stringValue(""), EMJSInvocationArgument.stringValue("")))
        _registerPushDevice = jsFunction("registerPushDevice", listOf(  ))
        _unregisterPushDevice = jsFunction("unregisterPushDevice", listOf(  ))
    }

    /**
     * Per-context proxy state: the owning service plus the ten closures returned when its handlers
     * are registered. The class and its closure fields are open, so subclasses may override them.
     */
    open class AccountNotificationSettingsServiceProxyRecord {
        /**
         * Back-reference set once by the constructor; every handler calls the public method on
         * this service, so proxied calls go through the same callables as direct Kotlin calls.
         */
        var parent: AccountNotificationSettingsService
        open lateinit var getAccountNotificationSettingsFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var getAccountNotificationTypeSettingByTypeFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var registerPushDeviceFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var saveAccountNotificationTypeSettingsFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var sendTestEmailNotificationFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var sendTestPushNotificationFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var sendTestSMSNotificationFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var setAccountNotificationSettingsFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var setPushDeviceFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var unregisterPushDeviceFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>

        constructor(parentService: AccountNotificationSettingsService) { this.parent = parentService }

         /**
          * Registers one handler per public method under the class name followed by the method
          * name with its first letter capitalised, e.g. setPushDevice becomes
          * AccountNotificationSettingsServiceSetPushDevice. Each handler does nothing for a null
          * message, prints a line when an error is passed, and otherwise reads named parameters
          * and calls the parent method without a callback. Every name registered here must match
          * one removed in proxyUnregistrations.
          */
         fun <ProxyType: EMJSContextProtocol>proxyRegistrations(proxyCtx: ProxyType) { 
            // Handler parameters are the decoded message, a string and an optional error; the
            // string is not read by this or any other handler. The error check sits inside the
            // null check, so a null message that carries an error is dropped without output.
            var onSetAccountNotificationSettings : (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, hash, e ->
                if (message != null) {
                    if (e != null) {
                        System.out.print("threw a EMJSError....  should probably do something about this or something")
                    } else {
                        // The parameters entry under accountSettings must already be an
                        // AccountNotificationSettings; a missing entry or another type makes this
                        // cast throw inside the handler, and the parent method is not called.
                        val accountSettings: AccountNotificationSettings =  message.parameters["accountSettings"] as AccountNotificationSettings
                        this.parent.setAccountNotificationSettings(accountSettings)
                    }
                }
            }
            // The anonymous TypeToken subclass captures the full generic type
            // EMJSPostMessage<EMJSServiceCallMessage> at runtime, which a plain class literal
            // would lose to erasure; all ten handlers use this same type. The returned closure is
            // kept in the matching field.
            this.setAccountNotificationSettingsFunc = proxyCtx.registerClosurePostMessageHandler(
                    "AccountNotificationSettingsServiceSetAccountNotificationSettings",
                    onSetAccountNotificationSettings,
                    object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )

            var onGetAccountNotificationSettings : (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, hash, e ->
                if (message != null) {
                    if (e != null) {
                        System.out.print("threw a EMJSError....  should probably do something about this or something")
                    } else {
                        this.parent.getAccountNotificationSettings()
                    }
                }
            }
            this.getAccountNotificationSettingsFunc = proxyCtx.registerClosurePostMessageHandler(
                    "AccountNotificationSettingsServiceGetAccountNotificationSettings",
                    onGetAccountNotificationSettings,
                    object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )

            var onGetAccountNotificationTypeSettingByType : (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, hash, e ->
                if (message != null) {
                    if (e != null) {
                        System.out.print("threw a EMJSError....  should probably do something about this or something")
                    } else {
                        // Keys in parameters are the public method's parameter names;
                        // notificationType must hold an AccountNotificationTypeSettingKey object,
                        // not a plain string.
                        val notificationType: AccountNotificationTypeSettingKey =  message.parameters["notificationType"] as AccountNotificationTypeSettingKey
                        this.parent.getAccountNotificationTypeSettingByType(notificationType)
                    }
                }
            }
            this.getAccountNotificationTypeSettingByTypeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "AccountNotificationSettingsServiceGetAccountNotificationTypeSettingByType",
                    onGetAccountNotificationTypeSettingByType,
                    object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )

            var onSaveAccountNotificationTypeSettings : (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, hash, e ->
                if (message != null) {
                    if (e != null) {
                        System.out.print("threw a EMJSError....  should probably do something about this or something")
                    } else {
                        val accountNotificationTypeSettings: AccountNotificationTypeSetting =  message.parameters["accountNotificationTypeSettings"] as AccountNotificationTypeSetting
                        this.parent.saveAccountNotificationTypeSettings(accountNotificationTypeSettings)
                    }
                }
            }
            this.saveAccountNotificationTypeSettingsFunc = proxyCtx.registerClosurePostMessageHandler(
                    "AccountNotificationSettingsServiceSaveAccountNotificationTypeSettings",
                    onSaveAccountNotificationTypeSettings,
                    object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )

            var onSendTestEmailNotification : (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, hash, e ->
                if (message != null) {
                    if (e != null) {
                        System.out.print("threw a EMJSError....  should probably do something about this or something")
                    } else {
                        // String parameters follow the same rule: a missing email entry yields
                        // null, and the cast to non-null String throws instead of forwarding an
                        // empty value.
                        val email: String =  message.parameters["email"] as String
                        this.parent.sendTestEmailNotification(email)
                    }
                }
            }
            this.sendTestEmailNotificationFunc = proxyCtx.registerClosurePostMessageHandler(
                    "AccountNotificationSettingsServiceSendTestEmailNotification",
                    onSendTestEmailNotification,
                    object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )

            var onSendTestSMSNotification : (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, hash, e ->
                if (message != null) {
                    if (e != null) {
                        System.out.print("threw a EMJSError....  should probably do something about this or something")
                    } else {
                        val phoneNumber: String =  message.parameters["phoneNumber"] as String
                        this.parent.sendTestSMSNotification(phoneNumber)
                    }
                }
            }
            this.sendTestSMSNotificationFunc = proxyCtx.registerClosurePostMessageHandler(
                    "AccountNotificationSettingsServiceSendTestSMSNotification",
                    onSendTestSMSNotification,
                    object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )

            var onSendTestPushNotification : (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, hash, e ->
                if (message != null) {
                    if (e != null) {
                        System.out.print("threw a EMJSError....  should probably do something about this or something")
                    } else {
                        this.parent.sendTestPushNotification()
                    }
                }
            }
            this.sendTestPushNotificationFunc = proxyCtx.registerClosurePostMessageHandler(
                    "AccountNotificationSettingsServiceSendTestPushNotification",
                    onSendTestPushNotification,
                    object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )

            var onSetPushDevice : (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, hash, e ->
                if (message != null) {
                    if (e != null) {
                        System.out.print("threw a EMJSError....  should probably do something about this or something")
                    } else {
                        // Both entries must be present and be strings; they are read in
                        // uuid-then-type order and passed in that order to setPushDevice.
                        val deviceUuid: String =  message.parameters["deviceUuid"] as String
                        val deviceType: String =  message.parameters["deviceType"] as String
                        this.parent.setPushDevice(deviceUuid, deviceType)
                    }
                }
            }
            this.setPushDeviceFunc = proxyCtx.registerClosurePostMessageHandler(
                    "AccountNotificationSettingsServiceSetPushDevice",
                    onSetPushDevice,
                    object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )

            var onRegisterPushDevice : (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, hash, e ->
                if (message != null) {
                    if (e != null) {
                        System.out.print("threw a EMJSError....  should probably do something about this or something")
                    } else {
                        this.parent.registerPushDevice()
                    }
                }
            }
            this.registerPushDeviceFunc = proxyCtx.registerClosurePostMessageHandler(
                    "AccountNotificationSettingsServiceRegisterPushDevice",
                    onRegisterPushDevice,
                    object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )

            var onUnregisterPushDevice : (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, hash, e ->
                if (message != null) {
                    if (e != null) {
                        System.out.print("threw a EMJSError....  should probably do something about this or something")
                    } else {
                        this.parent.unregisterPushDevice()
                    }
                }
            }
            this.unregisterPushDeviceFunc = proxyCtx.registerClosurePostMessageHandler(
                    "AccountNotificationSettingsServiceUnregisterPushDevice",
                    onUnregisterPushDevice,
                    object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )

        }
        /**
         * Removes each handler by the exact name used in proxyRegistrations. The closure fields
         * are not cleared, so the record keeps references to closures whose handlers are gone.
         */
        open fun <ProxyType: EMJSContextProtocol>proxyUnregistrations(proxyCtx: ProxyType) {
             proxyCtx.remove("AccountNotificationSettingsServiceSetAccountNotificationSettings")
             proxyCtx.remove("AccountNotificationSettingsServiceGetAccountNotificationSettings")
             proxyCtx.remove("AccountNotificationSettingsServiceGetAccountNotificationTypeSettingByType")
             proxyCtx.remove("AccountNotificationSettingsServiceSaveAccountNotificationTypeSettings")
             proxyCtx.remove("AccountNotificationSettingsServiceSendTestEmailNotification")
             proxyCtx.remove("AccountNotificationSettingsServiceSendTestSMSNotification")
             proxyCtx.remove("AccountNotificationSettingsServiceSendTestPushNotification")
             proxyCtx.remove("AccountNotificationSettingsServiceSetPushDevice")
             proxyCtx.remove("AccountNotificationSettingsServiceRegisterPushDevice")
             proxyCtx.remove("AccountNotificationSettingsServiceUnregisterPushDevice")
        }
    }
    
    /**
     * One record per context. Keys rely on each context's own equals and hashCode, and
     * LinkedHashMap keeps entries in registration order.
     */
    var proxies: MutableMap<EMJSContextProtocol, AccountNotificationSettingsServiceProxyRecord> = LinkedHashMap<EMJSContextProtocol, AccountNotificationSettingsServiceProxyRecord>()
    /**
     * Registration is idempotent per context: a second call for a context already in proxies
     * returns at once, so handlers are never installed twice for the same key. The record is
     * stored only after proxyRegistrations returns; if that throws, no entry is kept and a later
     * call tries again.
     */
    override fun <T: EMJSContextProtocol>registerProxy(proxyCtx: T) {
        if (proxies.get(proxyCtx) != null) { return }
        val proxyRec = AccountNotificationSettingsServiceProxyRecord(this)
        proxyRec.proxyRegistrations(proxyCtx)
        proxies.put(proxyCtx, proxyRec)
    }
    override fun <T: EMJSContextProtocol>unregisterProxy(proxyCtx: T) {
        // Unknown contexts are ignored. For a known one, the handlers are removed first and the
        // map entry after, so a later registerProxy for the same context builds a fresh record and
        // reinstalls all ten handlers.
        val proxyRec: AccountNotificationSettingsService.AccountNotificationSettingsServiceProxyRecord = this.proxies[proxyCtx] ?: return
        proxyRec.proxyUnregistrations(proxyCtx)
        proxies.remove(proxyCtx)
    }
}
