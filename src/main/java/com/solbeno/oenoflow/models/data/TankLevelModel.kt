/*
 * Holds a wine name, tank name and integer fill level.
 */
package com.solbeno.oenoflow.models.data

class TankLevelModel(var wineName: String?, var tankName: String?, var tankLevel: Int?) {
}
