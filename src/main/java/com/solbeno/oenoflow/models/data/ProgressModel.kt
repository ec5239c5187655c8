/*
 * Pairs a name with an integer progress value, both nullable.
 */
package com.solbeno.oenoflow.models.data

class ProgressModel(var name: String?, var progress: Int?) {
}
