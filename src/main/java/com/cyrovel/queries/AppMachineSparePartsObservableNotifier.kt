/*
 * Sends a new spare parts document and its hash to each shared AppDocumentsQuery that holds a
 * machine spare parts proxy.
 */
package com.cyrovel.queries

import com.cyrovel.apimodels.Document

internal object AppMachineSparePartsObservableNotifier: Function2<Document?, String, Unit> {

    override operator fun invoke(document: Document?, valueHash: String) {
        // A copy is iterated so callbacks can change sharedQueries safely mid-loop.
        val sharedCopy = HashMap(DocumentsQuerySingletonIndex.sharedQueries)
        sharedCopy.values.forEach { value: Any ->
            val query = value as? DocumentsQuery.AppDocumentsQuery<*> ?: return@forEach
            val machineSparePartsProxy = query.machineSpareParts ?: return@forEach
            machineSparePartsProxy.notifySubscribers(document, valueHash)
        }
    }
}
