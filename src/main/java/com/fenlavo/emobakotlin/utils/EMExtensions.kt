/*
 * Kotlin helpers for views, editor actions, strings and lists. The JvmName annotations give Java
 * callers distinct static names where Kotlin declarations would otherwise clash.
 */
@file:JvmName("EMExtensions")

package com.fenlavo.emobakotlin.utils

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import java.util.Date

/**
 * VISIBLE when true, GONE when false.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Both the extension above and this function compile to a static setVisible(View, boolean), so
 * this one gets another JVM name.
 */
@JvmName("setViewVisible")
fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

var View.visible: Boolean
    get() = visibility == View.VISIBLE
    /**
     * The setter would also compile to setVisible(View, boolean). The getter reports INVISIBLE as
     * not visible.
     */
    @JvmName("setVisibleProperty") set(value) = setVisible(value)

/**
 * Builds a new snapshot list on each read.
 */
val ViewGroup.children: List<View>
    get() = (0 until childCount).map { getChildAt(it) }

/**
 * Runs the action when the keyboard's Done key is pressed in this field.
 */
fun TextView.onDoneAction(action: (TextView, Int) -> Unit) {
    setOnEditorActionListener { v, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            action(v, actionId)
            // Returning true consumes Done; other actions return false, so the default handling
            // runs.
            true
        } else false
    }
}

/**
 * "ABC" becomes "aBC".
 */
fun String.beginWithLowerCase(): String = if (isEmpty()) this else this[0].lowercaseChar() + substring(1)

fun String?.nonNull(): String = this ?: ""

fun interface SearchPredicate<T> {
    fun test(item: T): Boolean
}

/**
 * Removes every item the predicate matches; true when any was removed.
 */
fun <T> MutableList<T>.removeItemIf(predicate: SearchPredicate<T>): Boolean {
    var removed = false
    // The iterator's own remove allows removal during the walk without a
    // ConcurrentModificationException.
    val iterator = iterator()
    while (iterator.hasNext()) {
        if (predicate.test(iterator.next())) {
            iterator.remove()
            removed = true
        }
    }
    return removed
}

fun format(date: Date, pattern: String): String? = EMJavaDateUtils.formattedStringFromDate(date, pattern)
