/*
 * Holds the company to poll and, optionally, one machine within it.
 */
package com.solbeno.oenoflow.daemons

class OenoPollingOptions(
    val companyId: String,
    val machineId: String? = null
)
