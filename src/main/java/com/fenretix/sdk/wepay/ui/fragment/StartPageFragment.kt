package com.fenretix.sdk.wepay.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenretix.sdk.wepay.ui.activity.FaceActivity

/** The face check's start page: what to do, and that the last try did not pass when it came back with a result code. */
class StartPageFragment : Fragment() {
    /**
     * arguments is set here so that onCreateView can read it without a null check. A caller adds
     * its extras to this Bundle.
     */
    init {
        arguments = Bundle()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(activity).apply {
            gravity = Gravity.CENTER
            textSize = 16f
            // Only the key's presence counts. Its value is never read, so any result code gives
            // the retry text.
            text = if (arguments.containsKey(FaceActivity.EXTRA_RESULT_CODE)) "人像认证未通过，请重试" else "请正对手机，确保光线充足，进行人像认证"
        }
}
