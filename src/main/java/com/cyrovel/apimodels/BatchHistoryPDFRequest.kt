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
 * @param machineId Optional machine id if single machine is required
 */
open class BatchHistoryPDFRequest(

    @SerializedName("companyId")
    val companyId: kotlin.String,

    @SerializedName("siteId")
    val siteId: kotlin.String,

    @SerializedName("startDate")
    val startDate: kotlin.String,

    @SerializedName("endDate")
    val endDate: kotlin.String,

    @SerializedName("locale")
    val locale: kotlin.String,

    @SerializedName("emailAddress")
    val emailAddress: kotlin.String,

    @SerializedName("machineId")
    val machineId: kotlin.String? = null

) {
    /**
     * startDate, endDate and locale stay plain strings, so their format is never checked before
     * sending.
     */
    companion object
}
