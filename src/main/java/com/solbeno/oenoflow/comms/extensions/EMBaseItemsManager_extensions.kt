/*
 * Lets any items manager look up a string resource through its own context.
 */
package com.solbeno.oenoflow.comms.extensions

import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager

fun EMBaseItemsManager.getString(stringResId: Int): String = context.getString(stringResId)
