/*
 * Sends a new machine document URL and its hash to each shared AppDocumentsQuery that has an
 * active content URL proxy.
 */
package com.cyrovel.queries

import com.cyrovel.MachineDocumentUrl

internal object AppDocumentContentUrlObservableNotifier: Function2<MachineDocumentUrl?, String, Unit> {

    override operator fun invoke(value: MachineDocumentUrl?, valueHash: String) {
        // Iterating a copy means subscribers that change sharedQueries during notification do not
        // disturb this loop.
        val sharedCopy = HashMap(DocumentsQuerySingletonIndex.sharedQueries)
        sharedCopy.values.forEach { entryValue: Any ->
            val query = entryValue as? DocumentsQuery.AppDocumentsQuery<*> ?: return@forEach
            val documentContentUrlProxy = query.activeDocumentContentUrl ?: return@forEach
            documentContentUrlProxy.notifySubscribers(value, valueHash)
        }
    }
}
