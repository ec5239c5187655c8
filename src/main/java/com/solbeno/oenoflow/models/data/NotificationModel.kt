package com.solbeno.oenoflow.models.data

/**
 * Title and text of a system notification posted by OenoPushNotificationHelper.
 */
class NotificationModel(val title: String, val message: String)
