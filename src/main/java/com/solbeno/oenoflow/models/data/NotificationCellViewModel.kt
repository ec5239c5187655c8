/*
 * Cell model for one notification, filled directly or from an API Notification whose id, title,
 * event time and type map onto its fields in that order.
 */
package com.solbeno.oenoflow.models.data

import com.cyrovel.apimodels.AlertType
import com.cyrovel.apimodels.Notification

class NotificationCellViewModel(var notificationId: String?, var notificationTitle: String?, var notificationDateTime: String?, var notificationType: AlertType) {

    constructor(notificationModel: Notification) : this(notificationModel.id, notificationModel.title, notificationModel.eventTime, notificationModel.type) {

    }
}
