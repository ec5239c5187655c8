/*
 * Nine font weights, declared in order from ultraLight to black.
 */
package com.fenlavo.emobakotlin.widgets.controls

enum class FontWeight {
    ultraLight,
    thin,
    light,
    regular,
    medium,
    semibold,
    bold,
    heavy,
    black
}
