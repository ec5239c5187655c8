/*
 * Binds one view to a localization key: setValue stores the view and registers it with the shared
 * EMLocalizer, and later updates write the current locale's string for that key into the view's
 * text.
 */
package com.cyrovel.localization

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.fenlavo.emobakotlin.widgets.controls.EMButton
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.welsarix.localization.EMLocalizable
import com.welsarix.localization.EMLocalizer

import kotlin.reflect.KProperty

open class Localizable<ViewType: View> (val stringKey: LocalizableKeys) : EMLocalizable() {
    var view: ViewType? = null

    /**
     * Falls back to "en-us" both when there is no delegate and when its locale code is null.
     */
    private val localeCode: String
        get() {
            this.delegate?.let {
                return it.localeCode ?: "en-us"
            }

            return "en-us"
        }

    private val stringDictionaries: Map<String, Map<String, String>>
        get() {
            this.delegate?.let {
                return it.stringDictionaries ?: mutableMapOf()
            } ?:
            return mutableMapOf()
        }

    /**
     * An unknown locale yields an empty map, so every lookup returns null and the view gets null
     * text.
     */
    private val currStringDictionary: Map<String, String>
        get() = stringDictionaries[localeCode] ?: mutableMapOf()

    /**
     * Throws NullPointerException when read before setValue has stored a view.
     */
    fun getValue(thisRef: Any, property: KProperty<*>): ViewType {
        return view!!
    }

    fun setValue(thisRef: Any, property: KProperty<*>, value: ViewType) {
        view = value
        EMLocalizer.shared.registerLocalizable(this.stringKey.keyValue, this)
    }

    override fun setStringForLocalizerKey(key: String) {
        val value = currStringDictionary[key]
        view?.let {
            // Only TextView instances get text (Button extends TextView); any other view fails the
            // safe cast and stays unchanged.
            if (it is TextView || it is EMTextView) {
                (it as? TextView)?.text = value
            }
            else if (it is Button || it is EMButton) {
                (it as? TextView)?.text = value
            }
        }
    }

    override fun updateLocalizables() {
        setStringForLocalizerKey(this.stringKey.keyValue)
    }
}
