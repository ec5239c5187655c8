/*
 * Gson-mapped time string and stale flag, in an open class.
 */
package com.solbeno.oenoflow.models.data

import com.google.gson.annotations.SerializedName

open class RelativeTimeDisplay (@SerializedName("time")
val time: String?, @SerializedName("isStale")
val isStale: Boolean){
}
