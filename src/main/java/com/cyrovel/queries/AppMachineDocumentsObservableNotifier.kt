/*
 * Sends a new machine document list and its hash to each shared AppDocumentsQuery that has a
 * machine documents proxy.
 */
package com.cyrovel.queries

import com.cyrovel.apimodels.Document

internal object AppMachineDocumentsObservableNotifier: Function2<List<Document>?, String, Unit> {

    override operator fun invoke(value: List<Document>?, valueHash: String) {
        // Iterating a copy keeps changes to sharedQueries made during notification out of this
        // loop.
        val sharedCopy = HashMap(DocumentsQuerySingletonIndex.sharedQueries)
        sharedCopy.values.forEach { entryValue: Any ->
            val query = entryValue as? DocumentsQuery.AppDocumentsQuery<*> ?: return@forEach
            val machineDocumentsProxy = query.machineDocuments ?: return@forEach
            machineDocumentsProxy.notifySubscribers(value, valueHash)
        }
    }
}
