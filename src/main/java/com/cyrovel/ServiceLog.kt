/*
 * Wraps the API service log entry, passing an empty string up when id or modifiedTime is null, and
 * reorders isCustomer for the parent.
 */
package com.cyrovel

import com.cyrovel.apimodels.ServiceLogCategory

open class ServiceLog(
    id: String?,
    machineId: String,
    category: ServiceLogCategory,
    text: String,
    createdBy: String,
    createdTime: String,
    modifiedBy: String?,
    modifiedTime: String?,
    isCustomer: Boolean): com.cyrovel.apimodels.ServiceLog(
    id ?: "", machineId, category, text, isCustomer, createdBy, createdTime, modifiedBy, modifiedTime ?: ""
) {
    /**
     * Fixed at false here, so no entry built this way counts as editable.
     */
    val isEditable = false
}
