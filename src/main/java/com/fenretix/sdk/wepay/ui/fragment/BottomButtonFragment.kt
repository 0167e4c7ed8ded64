/*
 * Shows one button in the face check, chosen by the "extra_state" argument. With 0 (or no value)
 * it reads "开始认证" and starts the silent liveness check. Any other value makes it "完成", which
 * closes the host activity. Of the checker's callbacks only onResult does anything, and it shows a
 * dialog when the result is not OK.
 */
package com.fenretix.sdk.wepay.ui.fragment

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.fenretix.sdk.wepay.constant.Constants
import com.fenretix.sdk.wepay.ui.view.dialog.Alert2ChooseDialog
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode
import galdalin.sdk.integrations.FaceOcclusion
import galdalin.sdk.integrations.LivenessCallback
import galdalin.sdk.integrations.SilentLivenessChecker

/**
 * The face check's button: on the start page ("extra_state" 0) it starts the silent liveness check, whose
 * outcome, when it can't run, is told in a dialog; on the result page it closes the screen.
 */
class BottomButtonFragment : Fragment() {
    init {
        // Setting an empty Bundle makes arguments non-null in onCreateView; getInt then returns 0
        // for a missing key, so a fragment built without "extra_state" gets the start button.
        arguments = Bundle()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Button(activity).apply {
            setBackgroundColor(Color.parseColor(Constants.buttonColor))
            setTextColor(Color.parseColor(Constants.buttonTextColor))
            if (arguments.getInt("extra_state") == 0) {
                text = "开始认证"
                setOnClickListener { startLiveness() }
            } else {
                text = "完成"
                // This finishes the host activity, not just the fragment.
                setOnClickListener { activity.finish() }
            }
        }

    private fun startLiveness() {
        // Each tap makes a new checker, and the fragment keeps no reference to it.
        SilentLivenessChecker().initialize(activity, object : LivenessCallback {
            override fun onResult(result: ResultCode) {
                // Only a result other than OK is reported; the dialog shows the code's name in
                // brackets, and an OK result shows nothing here.
                if (result != ResultCode.OK) {
                    Alert2ChooseDialog().showMessage(activity, "人像认证无法进行（$result）", "", "确定")
                }
            }

            override fun onIdle() {}
            override fun onFaceState(state: Int, occlusion: FaceOcclusion?, faceDistance: Int) {}
            override fun onFaceStateWithLight(state: Int, occlusion: FaceOcclusion?, faceDistance: Int, light: Int) {}
            override fun onFrames(bytes: ByteArray?, list: List<ByteArray>?, rects: List<Rect>?, msg: String?, code: Int, light: Int) {}
            override fun onFinish() {}
            override fun onResultWithFrames(result: ResultCode?, action: ByteArray?, list: List<Any?>?, rects: List<Rect>?, msg: String?, code: Int, light: Int) {}
            override fun onResultWithFace(result: ResultCode?, range: ByteArray?, list: List<Any?>?, rect: Rect?) {}
        })
    }
}
