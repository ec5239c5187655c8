package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * Request information from the engine to generate the PDF
 * @param companyId Company ID to request data for
 * @param siteId Site ID to request data for
 * @param startDate start date range
 * @param endDate end date range
 * @param locale locale format
 * @param emailAddress email to forward results to
 */
open class BatchHistoryPDFResponse (

    @SerializedName("id")
    val id: String,

    @SerializedName("companyId")
    val companyId: String,

    @SerializedName("siteId")
    val siteId: String,

    @SerializedName("startDate")
    val startDate: String,

    @SerializedName("endDate")
    val endDate: String,

    @SerializedName("locale")
    val locale: String,

    @SerializedName("emailAddress")
    val emailAddress: String,

    @SerializedName("machineId")
    val machineId: String? = null
) {
    companion object
}
