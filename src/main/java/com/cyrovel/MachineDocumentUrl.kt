package com.cyrovel

/**
 * The content URL of one machine document, as documentsService.getDocumentContentUrl leaves it in
 * documentsQuery.activeDocumentContentUrl.
 */
class MachineDocumentUrl(val machineId: String?, val documentId: String, val url: String)
