/*
 * Loads environment configs by name through ConfigLoader on a Robolectric activity. pallProd must
 * give a loopback API host and a web host on the same host and port, non-blank Cognito fields and
 * its description. An unknown name throws FileNotFoundException.
 */
package com.welsarix.config

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.FileNotFoundException
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class ConfigLoaderTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** POActivity.initJSBridge loads "pallProd"; the bridge injects these fields into the JS context. */
    @Test
    fun loadsTheEnvironmentTheAppStartsWith() {
        val loader = ConfigLoader()
        loader.loadConfig(activity, "pallProd")
        val env = loader.environmentConfig!!

        val api = URI(env.apiBasePath)
        assertEquals("127.0.0.1", api.host)
        assertEquals(api.host, URI(env.webBasePath).host)
        assertEquals(api.port, URI(env.webBasePath).port)
        // isNotBlank rejects both empty and whitespace-only values.
        assertTrue(listOf(env.cognitoRegion, env.cognitoIdentityPoolId, env.cognitoWebClientId, env.cognitoUserPoolId).all { it.isNotBlank() })
        assertEquals("pallProd (v1)", env.getDescriptionString())
    }

    @Test(expected = FileNotFoundException::class)
    fun unknownEnvironmentThrows() {
        // The test passes only if loadConfig throws FileNotFoundException for dev.
        ConfigLoader().loadConfig(activity, "dev")
    }
}
