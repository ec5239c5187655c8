/*
 * Marker interface implemented by the live data fragment; declares no members.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.livedata

interface MachineLiveDataFragmentView {
}
