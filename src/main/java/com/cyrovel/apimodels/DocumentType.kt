/*
 * Maps three JSON type strings to constants, and each value repeats its annotated string, so both
 * forms match.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

enum class DocumentType (val value: kotlin.String) {

    @SerializedName(value = "Document") document("Document"),
    @SerializedName(value = "UserManual") userManual("UserManual"),
    @SerializedName(value = "SparePart") sparePart("SparePart");

    companion object
}
