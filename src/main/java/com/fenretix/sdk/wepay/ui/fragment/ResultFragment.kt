/*
 * Builds the whole view in code as one centred TextView with a fixed pass message; no layout is
 * inflated.
 */
package com.fenretix.sdk.wepay.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The face check's result page. */
class ResultFragment : Fragment() {
    init {
        // An empty bundle makes arguments non-null from construction, so extras can be put into it
        // before the fragment is added.
        arguments = Bundle()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(activity).apply {
            gravity = Gravity.CENTER
            textSize = 16f
            text = "人像认证通过"
        }
}
