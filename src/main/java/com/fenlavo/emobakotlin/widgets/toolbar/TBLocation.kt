package com.fenlavo.emobakotlin.widgets.toolbar

/**
 * Location of the toolbar item
 */
enum class TBLocation {
    /**
     * Selects which layout setupTBToolItem inflates for the tool.
     */
    Right, Left
}
