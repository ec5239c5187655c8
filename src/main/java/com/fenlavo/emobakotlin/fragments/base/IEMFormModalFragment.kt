/*
 * Settings a form modal exposes: its items manager and layout, section and inline-error flags,
 * submit callback, button texts and colors, and a read-only header title.
 */
package com.fenlavo.emobakotlin.fragments.base

import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager

interface IEMFormModalFragment {
    var itemsManager: EMBaseItemsManager?
    var layoutResId: Int
    var hasSections: Boolean
    var useInlineErrors: Boolean
    var submitFormAction: ((Any?) -> Unit)?
    var positiveBtnText: String?
    var positiveBtnColor: Int
    var negativeBtnText: String?
    var negativeBtnColor: Int

    val headerTitle: String?
}
