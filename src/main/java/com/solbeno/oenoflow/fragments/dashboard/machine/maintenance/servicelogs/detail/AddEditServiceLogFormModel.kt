/*
 * Holds the editable state of one service log while the form is open: it can start empty, be
 * filled from a ServiceLog, or be copied. Copyable lets the form manager take a separate instance,
 * so writes to one copy's fields leave the other's unchanged.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.servicelogs.detail

import com.fenlavo.emobakotlin.delegates.Copyable
import com.cyrovel.ServiceLog
import com.cyrovel.apimodels.ServiceLogCategory

class AddEditServiceLogFormModel(
    var id: String? = null,
    var machineId: String?,
    var category: ServiceLogCategory?,
    var text: String?,
    var createdBy: String?,
    var createdTime: String?,
    var isCustomer: Boolean = false,
    var isEditable: Boolean = false
): Copyable<AddEditServiceLogFormModel> {

    /**
     * A null isCustomer on the log becomes false; every other value is taken over as is.
     */
    constructor(serviceLog: ServiceLog): this(
        serviceLog.id,
        serviceLog.machineId,
        serviceLog.category,
        serviceLog.text,
        serviceLog.createdBy,
        serviceLog.createdTime,
        serviceLog.isCustomer ?: false,
        serviceLog.isEditable
    )

    /**
     * The copy keeps all eight fields, including isEditable, which the form manager never reads.
     */
    override fun copy(): AddEditServiceLogFormModel {
        return AddEditServiceLogFormModel(
            id = id,
            machineId = machineId,
            category = category,
            text = text,
            createdBy = createdBy,
            createdTime = createdTime,
            isCustomer = isCustomer,
            isEditable = isEditable
        )
    }
}
