/*
 * Lists the dialog animation kinds, each with a short display title, and looks a kind up by its
 * constant name.
 */
package com.fenlavo.emobakotlin.widgets.modals.enums

import kotlin.text.capitalize

enum class EMDialogAnimType {
    Glide, GlideAndGrow, Grow, Bounce, Fade, None;

    val title: String get() = when(this) {
        GlideAndGrow -> "GL&GR"
        else -> this.name.capitalize()
    }

    companion object {
        fun fromName(name: String) : EMDialogAnimType {
            // valueOf matches case-sensitively and throws IllegalArgumentException for any unknown
            // name.
            return EMDialogAnimType.valueOf(name)
        }
    }
}
