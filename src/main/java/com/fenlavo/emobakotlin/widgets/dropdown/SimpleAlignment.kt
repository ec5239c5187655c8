/*
 * Three horizontal text alignments, each mapped to an Android View text-alignment constant, plus a
 * lookup from the integer codes 0, 1 and 2.
 */
package com.fenlavo.emobakotlin.widgets.dropdown

import android.view.View

enum class SimpleAlignment {
    Left,
    Right,
    Center,
    ;

    fun getAlignmentValue(): Int {
        return when (this) {
            // TEXT_START and TEXT_END follow the text direction, so Left is rendered right-aligned
            // in right-to-left text.
            Left -> View.TEXT_ALIGNMENT_TEXT_START
            Right -> View.TEXT_ALIGNMENT_TEXT_END
            Center -> View.TEXT_ALIGNMENT_CENTER
        }
    }

    companion object {

        /**
         * Maps 0 to Left, 1 to Right and 2 to Center; any other value, such as -1 or 3, falls back
         * to Left instead of failing.
         */
        fun get(value: Int): SimpleAlignment {
            return when (value) {
                0 -> {
                    Left
                }

                1 -> {
                    Right
                }

                2 -> {
                    Center
                }

                else -> {
                    Left
                }
            }
        }
    }
}
