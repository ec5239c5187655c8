/*
 * Pairs a volume unit, kept as a plain string, with a currency.
 */
package com.cyrovel

import com.cyrovel.apimodels.Currency

class TimeSeriesUnits(
    val volumeUnit: String,
    val currency: Currency
)
