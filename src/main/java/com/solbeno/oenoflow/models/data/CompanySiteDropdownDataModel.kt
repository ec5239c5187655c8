/*
 * Wraps a Site as a dropdown item that carries its name, machine count and overall maintenance
 * status. When the dropdown asks for a cell, the item hands itself to a
 * CompanySiteDropdownCellModel.
 */
package com.solbeno.oenoflow.models.data

import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.dropdown.component.models.EMBaseDropdownItemDataModel
import com.solbeno.oenoflow.models.cells.CompanySiteDropdownCellModel
import com.cyrovel.apimodels.Site
import com.cyrovel.apimodels.StatusLevel

class CompanySiteDropdownDataModel : EMBaseDropdownItemDataModel {

    var siteName : String
    var totalMachines : Int?
    var overallMaint: StatusLevel?
    var site: Site

    /**
     * The site name doubles as the label passed to the base class, along with the id and the site
     * itself.
     */
    constructor(id: String, siteName : String, totalMachines : Int?, overallMaint: StatusLevel?, site: Site) : super(id, siteName, site){
        this.siteName = siteName
        this.totalMachines = totalMachines
        this.overallMaint = overallMaint
        this.site = site
    }

    /**
     * A new cell model is built on each call, so it reads the current field values.
     */
    override fun getCellModel(): RListItemModel {
        return CompanySiteDropdownCellModel(this)
    }
}
