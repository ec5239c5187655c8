/*
 * Sends a new machine manual document and its hash to each shared AppDocumentsQuery that holds a
 * machine manual proxy.
 */
package com.cyrovel.queries

import com.cyrovel.apimodels.Document

internal object AppMachineManualObservableNotifier: Function2<Document?, String, Unit> {

    override operator fun invoke(document: Document?, valueHash: String) {
        // A copy is iterated so callbacks can change sharedQueries without disturbing the loop.
        val sharedCopy = HashMap(DocumentsQuerySingletonIndex.sharedQueries)
        sharedCopy.values.forEach { value: Any ->
            val query = value as? DocumentsQuery.AppDocumentsQuery<*> ?: return@forEach
            val machineManualProxy = query.machineManual ?: return@forEach
            machineManualProxy.notifySubscribers(document, valueHash)
        }
    }
}
