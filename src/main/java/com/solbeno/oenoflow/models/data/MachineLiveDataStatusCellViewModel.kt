/*
 * Holds fifteen nullable strings and one nullable boolean for a live-data status cell. Nothing is
 * computed here, so callers must fill every value.
 */
package com.solbeno.oenoflow.models.data

class MachineLiveDataStatusCellViewModel(
        var fic1: String?,
        var fi2: String?,
        var pt1: String?,
        var pt2: String?,
        var pt3: String?,
        var pt4: String?,
        var pt5: String?,
        var tit1: String?,
        var tit2: String?,
        var tit3: String?,
        var changePt: String?,
        var changePM: String?,
        var p2Status: String?,
        var p80Status: String?,
        var lsl10: Boolean?,
        var lastUpdateTime: String?)
{

}
