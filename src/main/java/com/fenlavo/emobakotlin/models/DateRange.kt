package com.fenlavo.emobakotlin.models

import java.util.Date

/**
 * A span of dates; either end may be open (null).
 */
class DateRange(var startDate: Date?, var endDate: Date?)
