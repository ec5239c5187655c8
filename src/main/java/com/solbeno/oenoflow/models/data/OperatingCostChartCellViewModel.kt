/*
 * Holds a chart's title and subtitle, either of which may be null.
 */
package com.solbeno.oenoflow.models.data

class OperatingCostChartCellViewModel(var chartTitle : String?, var chartSubtitle : String?) {

}
