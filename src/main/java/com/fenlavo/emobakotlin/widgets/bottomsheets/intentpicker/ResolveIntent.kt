/*
 * Pairs a queried intent with one activity match the package manager returned for it.
 */
package com.fenlavo.emobakotlin.widgets.bottomsheets.intentpicker

import android.content.Intent
import android.content.pm.ResolveInfo

class ResolveIntent(val intent: Intent, val resolveInfo: ResolveInfo)
