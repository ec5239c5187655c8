/*
 * Sends a new active document and its hash to each shared AppDocumentsQuery that holds an active
 * document proxy.
 */
package com.cyrovel.queries

import com.cyrovel.apimodels.Document

internal object AppDocumentObservableNotifier: Function2<Document?, String, Unit> {

    override operator fun invoke(value: Document?, valueHash: String) {
        // A copy is iterated so notification callbacks can change sharedQueries without affecting
        // this loop.
        val sharedCopy = HashMap(DocumentsQuerySingletonIndex.sharedQueries)
        sharedCopy.values.forEach { entryValue: Any ->
            val query = entryValue as? DocumentsQuery.AppDocumentsQuery<*> ?: return@forEach
            val documentProxy = query.activeDocument ?: return@forEach
            documentProxy.notifySubscribers(value, valueHash)
        }
    }
}
