/*
 * Loads JSON app definitions (app, fragment models and an optional webservice file) and style
 * files into process-wide companion-object state, reading them either from Android assets through
 * an activity or context, or from the file system for a generator run. loadAppConfig or
 * loadAppConfigForGenerator must run before initNavigationConfig, which passes the loaded values
 * on to EMPrefs and EMFragManager. Style loading parses a common style file and then adds an
 * Android-specific file as extraConfig. A custom Gson adapter turns string values into ints.
 * changeStyleConfig reloads the styles and then calls the callbacks registered by key.
 */
package com.fenlavo.emobakotlin.config

import android.content.Context
import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.config.models.EMAppConfig
import com.fenlavo.emobakotlin.config.models.EMAppFragmentConfig
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.config.models.EMWebserviceConfig
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.services.prefs.EMPrefs
import com.fenlavo.emobakotlin.utils.EMColorUtils
import com.fenlavo.emobakotlin.utils.JSONUtils
import com.fenlavo.emobakotlin.widgets.controls.FontWeight
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.File
import java.io.FileNotFoundException

/**
 * Holds no instance state; every member lives in the companion, so all callers share one copy of
 * each loaded config.
 */
class EMAppConfigManager {

    companion object {
        /**
         * Only the load functions below assign these, so each stays null until a load succeeds and
         * keeps its earlier value when a later load fails.
         */
        var appConfig: EMAppConfig? = null
            private set
        var fragmentConfig: EMAppFragmentConfig? = null
            private set
        var styleConfig: EMStyleConfig? = null
            private set
        var webServiceConfig: EMWebserviceConfig? = null
            private set

        // Callers use both the property and the getter form.
        @JvmName("appConfigValue") fun getAppConfig() = appConfig
        @JvmName("styleConfigValue") fun getStyleConfig() = styleConfig
        @JvmName("webServiceConfigValue") fun getWebServiceConfig() = webServiceConfig

        /**
         * changeStyleConfig sets this to true and nothing here sets it back, so callers that read
         * it must reset it themselves.
         */
        var styleConfigDidChange = false
        /**
         * False both when no webservice file was loaded and when its swaggerUrl is null or empty.
         */
        val shouldGenerateWebServiceCode: Boolean
            get() = !webServiceConfig?.swaggerUrl.isNullOrEmpty()

        //
        // For Generator to load appConfig
        //
        private val gson = JSONUtils.gson
        /**
         * With no activity it reads from a file-system path, and a missing file gives null without
         * an exception. With an activity it reads from assets, where a missing file throws
         * FileNotFoundException, which is caught and also gives null.
         */
        private fun loadWebServiceConfig(baseConfigPath: String, activity: FragmentActivity? = null): EMWebserviceConfig? {
            val wsConfigFileName = "$baseConfigPath/webservice.json"
            val wsConfigJsonStr = try {
                if (activity==null) {
                    // read from the file system when no activity is available
                    File(wsConfigFileName).let {
                        if (it.exists()) {
                            it.readText()
                        } else {
                            null
                        }
                    }
                } else {
                    activity.assets.open(wsConfigFileName).bufferedReader().use{
                        it.readText()
                    }
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                null
            } ?: return null

            return try {
                JSONUtils.gson.fromJson(wsConfigJsonStr, EMWebserviceConfig::class.java)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Reads the asset files in this order: webservice, app.json, fragment models. A missing
         * app.json skips the fragment step and leaves the earlier configs in place, so the
         * returned value may come from an earlier load.
         */
        fun loadAppConfig(activity: FragmentActivity): EMAppConfig? {
            val appDefinitionFolder = "app_definitions"
            val fragmentModelFile = "fragment_models.json"
            val appConfigFileName = "$appDefinitionFolder/app.json"
            val fragmentConfigFileName = "$appDefinitionFolder/${fragmentModelFile}"
            try {
                //load restful API config
                webServiceConfig = loadWebServiceConfig(appDefinitionFolder, activity)

                appConfig = activity.assets.open(appConfigFileName).bufferedReader().use{
                    val appConfigJsonStr = it.readText()
                    Gson().fromJson(appConfigJsonStr, EMAppConfig::class.java)
                }

                fragmentConfig = activity.assets.open(fragmentConfigFileName).bufferedReader().use {
                    val fragmentJsonStr = it.readText()
                    Gson().fromJson(fragmentJsonStr, EMAppFragmentConfig::class.java)
                }
                // Runs after app.json is parsed because initialize takes the app config.
                fragmentConfig?.initialize(appConfig!!)

            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            return appConfig
        }

        /**
         * The default folder is relative to the working directory. Webservice loading comes last
         * here, so if app.json or the fragment file is missing, readText throws and
         * webServiceConfig keeps its previous value.
         */
        fun loadAppConfigForGenerator(basePath: String? = null): EMAppConfig? {
            val appDefinitionFolder = basePath?: "./app/src/main/assets/app_definitions"
            val fragmentModelFile = "fragment_models.json"
            val appConfigFileName = "$appDefinitionFolder/app.json"
            val fragmentConfigFileName = "$appDefinitionFolder/${fragmentModelFile}"
            try {
                appConfig = gson.fromJson(File(appConfigFileName).readText(), EMAppConfig::class.java)
                fragmentConfig  = gson.fromJson(File(fragmentConfigFileName).readText(), EMAppFragmentConfig::class.java)
                fragmentConfig?.initialize(appConfig!!)
                webServiceConfig = loadWebServiceConfig(appDefinitionFolder)

            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

            return appConfig
        }

        /**
         * Does nothing until an app config has been loaded, and sets the prefs key only when
         * app.json defines one.
         */
        fun initNavigationConfig(activity: FragmentActivity) {
            appConfig?.let { config ->
                config.prefs?.prefsKey?.let{
                    EMPrefs.get(activity).prefKey = it
                }

                fragmentConfig?.let {
                    EMFragManager.get(activity).loadNavigationConfig(it)
                }
            }
        }

        //
        // Style config
        //
        private val styleSubscriptionMap = mutableMapOf<String, ((styleConfig: EMStyleConfig) -> Unit)>()

        /**
         * Picks the file in this order: the override name, then the saved selectedStyle, then the
         * default name, each prefixed with "styles/". For example, an override of "dark.json"
         * reads "styles/dark.json".
         */
        fun loadStylesConfig(context: Context, overrideStyleFilename: String? = null): EMStyleConfig? {
            val preferStyleVariation = EMPrefs.get(context).selectedStyle ?:
                                            "styles.platform-common.default.json"
            val commonStylesFileName = "styles/$preferStyleVariation"
            val androidStylesFileName = "styles/styles.platform-android.json"
            try{
                val finalPreferStyleName = overrideStyleFilename?.let {
                    "styles/$it"
                }?:commonStylesFileName

                val commonStyleConfig = context.assets.open(finalPreferStyleName).bufferedReader().use {
                    val commonStyleText = it.readText()

                    // The Int adapter applies to every primitive int field of the style models,
                    // not only colors. Both write methods do nothing, so this Gson only reads.
                    val gsonStyleConfig = GsonBuilder()
                        .registerTypeAdapter(Int::class.javaPrimitiveType, object: TypeAdapter<Int>() {

                            override fun write(out: JsonWriter?, value: Int?) { }

                            // Example: "#FF0000" goes to Color.parseColor and gives -65536.
                            // "R.drawable.logo" is stripped to "logo" and looked up as a drawable
                            // in the app's own package, and getIdentifier returns 0 if no such
                            // drawable exists. An "rgba" string that parseRGBA cannot read becomes
                            // -1. Any other string goes through toInt, so "12" gives 12 and a
                            // non-numeric string throws NumberFormatException.
                            override fun read(reader: JsonReader?): Int {
                                return reader?.let {
                                    val colorStr = it.nextString()
                                    if (colorStr.contains("rgba")) {
                                        EMColorUtils.parseRGBA(colorStr)?: -1
                                    } else if (colorStr.contains("#")) {
                                        Color.parseColor(colorStr)
                                    } else if (colorStr.contains("R.drawable")) {
                                        val resId = colorStr.replace("R.drawable.", "")
                                        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                                        context.resources.getIdentifier(resId, "drawable", packageInfo.packageName)
                                    } else {
                                        colorStr.toInt()
                                    }
                                } ?: -1
                            }
                        })

                        .registerTypeAdapter(FontWeight::class.java, object: TypeAdapter<FontWeight>() {

                            override fun write(out: JsonWriter?, value: FontWeight?) { }

                            override fun read(reader: JsonReader?): FontWeight {
                                return reader?.let {
                                    val fontWeightName = it.nextString()
                                    // valueOf is case-sensitive and throws
                                    // IllegalArgumentException for a name that matches no
                                    // FontWeight constant.
                                    FontWeight.valueOf(fontWeightName)
                                } ?: FontWeight.regular
                            }
                        })
                        .create()

                    // styleConfig is assigned before the Android file is opened. If that file is
                    // missing, the exception skips extraConfig, but the new common config stays in
                    // place.
                    styleConfig = gsonStyleConfig.fromJson(commonStyleText, EMStyleConfig::class.java)
                    styleConfig?.initialize()
                    styleConfig?.let {
                        it.extraConfig = gsonStyleConfig.fromJson(
                            context.assets.open(androidStylesFileName).bufferedReader().use { it2->
                                it2.readText()
                            }, EMStyleConfig.PlatformAndroidStyleConfig::class.java)

                        it.extraConfig?.initialize()
                    }
                    styleConfig
                }
                // This is the same object that was just stored in styleConfig.
                return commonStyleConfig

            }catch (e: FileNotFoundException){
                e.printStackTrace()
            }

            // Reached only after a FileNotFoundException. It returns the previous config if the
            // common file was missing, or the new config without extraConfig if only the Android
            // file was missing.
            return styleConfig
        }

        //
        // Subscribe for style changes
        //
        fun subscribeForStyleChanges(subKey: String, subscribe: ((styleConfig: EMStyleConfig) -> Unit)) {
            // Registering again under the same key replaces the earlier callback.
            styleSubscriptionMap[subKey] = subscribe
        }

        fun unsubscribeFromStyleChanges(subKey: String) {
            styleSubscriptionMap.remove(subKey)
        }

        /**
         * Calls the callbacks in registration order, because mutableMapOf keeps insertion order.
         * When styleConfig is null, no callback runs.
         */
        private fun updateSubscribers() {
            for ((_, subscribe) in styleSubscriptionMap) {
                styleConfig?.let { styleConfig ->
                    subscribe(styleConfig)
                }
            }
        }

        /**
         * The file name is relative to "styles/", and the choice is not saved to EMPrefs here.
         * Subscribers are called even if the load failed, and then they receive the previous
         * config.
         */
        fun changeStyleConfig(context: Context, selectedStyleOptionFilename: String) {
            styleConfigDidChange = true
            loadStylesConfig(context, selectedStyleOptionFilename)
            updateSubscribers()
        }
    }

}
