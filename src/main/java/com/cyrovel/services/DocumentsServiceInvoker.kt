/*
 * Gives implementers default access to the shared documents service instance.
 */
package com.cyrovel.services

interface DocumentsServiceInvoker {
   val documentsService: DocumentsService
       get() = DocumentsService.sharedService
}
