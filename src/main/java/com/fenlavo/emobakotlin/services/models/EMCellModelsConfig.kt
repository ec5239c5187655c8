/*
 * Describes cell view configurations, each listing outlets that carry a widget type, a name and an
 * optional bound property, and derives view ids and KotlinPoet types from them. Its string
 * properties start as null and have private setters, so outside code can only read them, while the
 * outlet and cell view lists stay mutable from outside.
 */
package com.fenlavo.emobakotlin.services.models

import android.widget.ImageView
import com.fenlavo.emobakotlin.widgets.controls.EMButton
import com.fenlavo.emobakotlin.widgets.controls.EMEditText
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.squareup.kotlinpoet.TypeName
import com.squareup.kotlinpoet.asTypeName

class EMCellModelsConfig {
    class EMCellModelConfig {
        val outlets = mutableListOf<EMCellModelOutlet>()
        var cellViewClassName: String? = null
            private set
        var modelClassName: String? = null
            private set

        class EMCellModelOutlet {
            var type: String? = null
                private set
            var name: String? = null
                private set
            var property: EMCellModelProperty? = null
                private set

            class EMCellModelProperty {
                var name: String? = null
                    private set
                var type: String? = null
                    private set
            }

            /**
             * A known widget type adds its prefix to the capitalized name, so type EMTextView with
             * name title gives tvTitle; any other type gives the name itself.
             */
            val outletId: String
                get() = when (type) {
                    "EMTextView" -> "tv${this.name?.capitalize()}"
                    "EMEditText" -> "et${this.name?.capitalize()}"
                    "EMButton" -> "btn${this.name?.capitalize()}"
                    "ImageView" -> "iv${this.name?.capitalize()}"
                    else -> name.toString()
                }

            /**
             * An unknown or null type falls back to EMTextView, so every outlet gets a type.
             */
            val outletType: TypeName
                get() = (
                    when (type) {
                        "EMTextView" -> EMTextView::class.java
                        "EMEditText" -> EMEditText::class.java
                        "EMButton" -> EMButton::class.java
                        "ImageView" -> ImageView::class.java
                        else -> EMTextView::class.java
                    }
                ).asTypeName()
        }
    }

    val cellViews = mutableListOf<EMCellModelConfig>()
}
