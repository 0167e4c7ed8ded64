/*
 * A single shared instance keeps a list that screens join with add and leave with remove. finish
 * closes every listed screen whose class matches, using isInstance, so subclasses are closed too.
 */
package com.fenretix.sdk.wepay.utlis

import android.app.Activity
import com.fenretix.sdk.wepay.ui.activity.CheckPwdActivity
import com.fenretix.sdk.wepay.ui.activity.FaceActivity

/** The SDK's screens that are open, so that one screen can close another. */
class ActivityManager private constructor() {
    private val activities = ArrayList<Activity>()

    fun add(activity: Activity) {
        activities.add(activity)
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    /** Closes the face-verification screen. */
    fun finishLivingActivity() = finish(FaceActivity::class.java)

    fun finishCheckPwdActivity() = finish(CheckPwdActivity::class.java)

    private fun finish(type: Class<out Activity>) {
        // filter builds a separate list first, so removing entries from activities while closing
        // does not disturb this loop.
        activities.filter { type.isInstance(it) }.forEach { it.finish() }
    }

    companion object {
        private val manager = ActivityManager()

        @JvmStatic
        fun getActivityManager() = manager
    }
}
