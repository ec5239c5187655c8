/*
 * One row per captured network exchange, tagged with the capture user; responseBody holds the full
 * JSON response description, not just the raw body, and responseCode stays -1 until set.
 */
package com.fenlavo.emobakotlin.services.demodata

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table

@Table(database = DDDatabase::class)
class DemoData {
    @PrimaryKey(autoincrement = true)
    var id: Long = 0

    @Column
    var user: String = ""

    @Column
    var requestUrl: String = ""

    @Column
    var requestBody: String = ""

    @Column
    var requestHeaders: String = ""

    @Column
    var responseCode: Int = -1

    @Column
    var responseBody: String = ""
}
