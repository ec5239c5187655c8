/*
 * Holds mutable toolbar appearance settings: bar, tint and title colours as ints, title font size
 * and weight.
 */
package com.fenlavo.emobakotlin.widgets.toolbar

import com.fenlavo.emobakotlin.widgets.controls.FontWeight

class ToolbarStyle(
    var navigationBarColor: Int,
    var navigationFontWeight: FontWeight,
    var navigationTintColor: Int,
    var navigationTitleColor: Int,
    var navigationTitleFontSize: Int
)
