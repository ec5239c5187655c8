/*
 * Holds the settings for one toolbar tool: its type, optional icon, label, color, click action and
 * enabled flag. Every secondary constructor only delegates to the primary one, filling the
 * parameters it omits with no icon, an empty label or the primary defaults.
 */
package com.fenlavo.emobakotlin.widgets.toolbar

import android.graphics.Color
import android.view.View

class TBTool @JvmOverloads constructor(
    var type: TBOptions.ToolType,
    var icon: Int? = null,
    var buttonText: String = "",
    var color: Int? = Color.parseColor("#ffffff"),
    var action: ((arg: Any?) -> Any?)? = null,
    var enabled: Boolean? = true
) {

    /**
     * No constructor takes these two; both start null and must be assigned after construction.
     */
    var postToolRenderHandler: ((view: View) -> Any)? = null
    var toolView: View? = null
    /**
     * Also outside every constructor, so it keeps this grey unless reassigned.
     */
    var disabledColor: Int = Color.parseColor("#6b6c6d")

    constructor(type: TBOptions.ToolType, buttonText: String) : this(
        type,
        icon = null,
        buttonText
    )

    /**
     * The color is passed straight through, so a null buttonColor replaces the white default with
     * null.
     */
    constructor(
        type: TBOptions.ToolType,
        buttonColor: Int?,
        onClick: ((arg: Any?) -> Any?)?
    ) : this(
        type,
        icon = null,
        buttonText = "",
        color = buttonColor,
        action = onClick
    )

    /**
     * Sets no color, so the tool keeps the white default.
     */
    constructor(
        type: TBOptions.ToolType,
        buttonText: String,
        onClick: ((arg: Any?) -> Any?)?
    ) : this(
        type,
        icon = null,
        buttonText = buttonText,
        action = onClick
    )

    constructor(type: TBOptions.ToolType, onClick: ((arg: Any?) -> Any?)?) : this(
        type,
        icon = null,
        buttonText = "",
        action = onClick
    )


    constructor(
        type: TBOptions.ToolType,
        buttonText: String,
        buttonColor: Int?
    ) : this(
        type,
        icon = null,
        buttonText = buttonText,
        buttonColor
    )

    constructor(
        type: TBOptions.ToolType,
        icon: Int?,
        buttonColor: Int?
    ) : this(
        type,
        icon,
        buttonText = "",
        buttonColor
    )


    constructor(
        type: TBOptions.ToolType,
        icon: Int?,
        buttonColor: Int?,
        onClick: ((arg: Any?) -> Any?)?
    ) : this(
        type,
        icon,
        buttonText = "",
        buttonColor,
        onClick
    )

    /**
     * Passes enabled through unchanged, so false or null replaces the default true.
     */
    constructor(
        type: TBOptions.ToolType,
        icon: Int?,
        buttonColor: Int?,
        onClick: ((arg: Any?) -> Any?)?,
        enabled: Boolean?
    ) : this(
        type, icon, buttonText = "", buttonColor, onClick, enabled
    )

    constructor(
        type: TBOptions.ToolType,
        buttonText: String,
        buttonColor: Int?,
        onClick: ((arg: Any?) -> Any?)?
    ) : this(
        type,
        icon = null,
        buttonText = buttonText,
        buttonColor,
        onClick
    )


    /**
     * Same as the icon form above, but with a label and no icon.
     */
    constructor(
        type: TBOptions.ToolType,
        buttonText: String,
        buttonColor: Int?,
        onClick: ((arg: Any?) -> Any?)?,
        enabled: Boolean?
    ) : this(
        type,
        icon = null,
        buttonText = buttonText,
        buttonColor,
        onClick,
        enabled
    )


}
