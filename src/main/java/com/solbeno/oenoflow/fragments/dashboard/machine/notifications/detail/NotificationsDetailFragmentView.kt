/*
 * Member-less interface by which the presenter refers to the detail fragment.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.notifications.detail

interface NotificationsDetailFragmentView
