/*
 * Maps type names from configuration text to KotlinPoet type names for generated code. getDataType
 * turns a type string, with an optional single type argument, into a TypeName and falls back to
 * String for unknown names. getAnimatorTypeForString resolves an item animator by its exact
 * class-name string. It creates an instance through the private helper and returns that instance's
 * class as a TypeName, so unknown names yield the FadeInAnimator type.
 */
package com.fenlavo.generator.utils

import android.os.Build
import androidx.recyclerview.widget.SimpleItemAnimator
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.ParameterizedTypeName.Companion.parameterizedBy
import com.squareup.kotlinpoet.TypeName
import com.squareup.kotlinpoet.asTypeName
import java.time.OffsetDateTime
import java.util.Date
import jp.wasabeef.recyclerview.animators.FadeInAnimator
import jp.wasabeef.recyclerview.animators.FadeInDownAnimator
import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator
import jp.wasabeef.recyclerview.animators.FadeInRightAnimator
import jp.wasabeef.recyclerview.animators.FadeInUpAnimator
import jp.wasabeef.recyclerview.animators.FlipInBottomXAnimator
import jp.wasabeef.recyclerview.animators.FlipInLeftYAnimator
import jp.wasabeef.recyclerview.animators.FlipInRightYAnimator
import jp.wasabeef.recyclerview.animators.FlipInTopXAnimator
import jp.wasabeef.recyclerview.animators.LandingAnimator
import jp.wasabeef.recyclerview.animators.OvershootInLeftAnimator
import jp.wasabeef.recyclerview.animators.OvershootInRightAnimator
import jp.wasabeef.recyclerview.animators.ScaleInAnimator
import jp.wasabeef.recyclerview.animators.ScaleInBottomAnimator
import jp.wasabeef.recyclerview.animators.ScaleInLeftAnimator
import jp.wasabeef.recyclerview.animators.ScaleInRightAnimator
import jp.wasabeef.recyclerview.animators.ScaleInTopAnimator
import jp.wasabeef.recyclerview.animators.SlideInDownAnimator
import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator
import jp.wasabeef.recyclerview.animators.SlideInRightAnimator
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator

object ReflectionUtils {
    /**
     * Matching ignores case, so "Integer", "INT" and "int" all give Int, and "mutablelist" maps to
     * the read-only List type, the same as "list".
     */
    fun getDataType(type: String, typeParam: ClassName? = null): TypeName {
        val returnType: TypeName = when (type.lowercase()) {
            "boolean" -> Boolean::class.asTypeName()
            "string" -> String::class.asTypeName()
            "int", "integer" -> Int::class.asTypeName()
            "date" -> Date::class.asTypeName()
            "double" -> Double::class.asTypeName()
            "date-time" -> {
                // The choice depends on the API level of the platform running this code: O or
                // later gives OffsetDateTime, and anything below gives String.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    OffsetDateTime::class.asTypeName()
                } else {
                    String::class.asTypeName()
                }
            }
            "arraylist" -> ArrayList::class.asTypeName()
            "list", "mutablelist" -> List::class.asTypeName()
            else -> {
                String::class.asTypeName()
            }
        }

        // Every branch yields a ClassName from asTypeName, so the cast holds. For example, type
        // "list" with typeParam User gives List<User>, while a null typeParam returns the bare
        // type.
        return if (typeParam != null) (returnType as ClassName).parameterizedBy(typeParam) else returnType
    }

    /**
     * Returns the class of a fresh animator instance, so the string must match a class name
     * exactly, including case; "slideInLeftAnimator" falls back to FadeInAnimator.
     */
    fun getAnimatorTypeForString(animatorType: String): TypeName {
        return getAnimatorForString(animatorType).javaClass.asTypeName()
    }

    /**
     * Each call builds a new animator that is used only for its class. The else branch also
     * returns FadeInAnimator, so unknown names and "FadeInAnimator" give the same result.
     */
    private fun getAnimatorForString(animatorType: String): SimpleItemAnimator {
        return when (animatorType) {
            "SlideInLeftAnimator" -> SlideInLeftAnimator()
            "ScaleInRightAnimator" -> ScaleInRightAnimator()
            "FadeInRightAnimator" -> FadeInRightAnimator()
            "ScaleInBottomAnimator" -> ScaleInBottomAnimator()
            "FlipInRightYAnimator" -> FlipInRightYAnimator()
            "SlideInDownAnimator" -> SlideInDownAnimator()
            "FlipInLeftYAnimator" -> FlipInLeftYAnimator()
            "OvershootInLeftAnimator" -> OvershootInLeftAnimator()
            "FadeInUpAnimator" -> FadeInUpAnimator()
            "ScaleInAnimator" -> ScaleInAnimator()
            "OvershootInRightAnimator" -> OvershootInRightAnimator()
            "FadeInAnimator" -> FadeInAnimator()
            "ScaleInLeftAnimator" -> ScaleInLeftAnimator()
            "FadeInLeftAnimator" -> FadeInLeftAnimator()
            "ScaleInTopAnimator" -> ScaleInTopAnimator()
            "FlipInTopXAnimator" -> FlipInTopXAnimator()
            "LandingAnimator" -> LandingAnimator()
            "SlideInRightAnimator" -> SlideInRightAnimator()
            "FadeInDownAnimator" -> FadeInDownAnimator()
            "FlipInBottomXAnimator" -> FlipInBottomXAnimator()
            "SlideInUpAnimator" -> SlideInUpAnimator()
            else -> FadeInAnimator()
        }
    }
}
