/*
 * Ties a pause request to a machine by id. The status, request id, message and last-modified text
 * go unchanged to PauseRequest, and the three optional ones default to null.
 */
package com.cyrovel

import com.cyrovel.apimodels.PauseRequest
import com.cyrovel.apimodels.RequestStatus

class MachinePauseRequest (val machineId: String,
                           requestStatus: RequestStatus,
                           requestId: String? = null,
                           message: String? = null,
                           lastModified: String? = null) :
    PauseRequest(requestStatus, requestId, message, lastModified) {
}
