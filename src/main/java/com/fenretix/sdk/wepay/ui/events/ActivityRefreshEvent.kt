package com.fenretix.sdk.wepay.ui.events

/** Asks the SDK's screens of class activity to refresh, or to close when isFinish. */
data class ActivityRefreshEvent(val activity: Class<*>, val isFinish: Boolean)
