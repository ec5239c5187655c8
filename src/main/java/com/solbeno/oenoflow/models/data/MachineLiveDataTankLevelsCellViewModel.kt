/*
 * Holds two tank level models for one cell, and either may be null.
 */
package com.solbeno.oenoflow.models.data

class MachineLiveDataTankLevelsCellViewModel(var tankLevelModel1: TankLevelModel?, var tankLevelModel2: TankLevelModel?) {
}
