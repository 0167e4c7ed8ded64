/*
 * Confirms a finished ID card upload reached from the user-info path; its single complete button
 * takes the configured button colours and simply closes the screen.
 */
package com.fenretix.sdk.wepay.ui.activity

import android.graphics.Color

import com.fenretix.sdk.wepay.constant.Constants
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.welmebex.sdk.integrations.R

import kotlinx.android.synthetic.main.webox_activity_upload_id_card_result.*

class UploadIdCardResultActivity : BaseActivity() {
    var isClick = false
    var name = ""
    override fun setContentView() {
        setContentView(R.layout.webox_activity_upload_id_card_result)
        name = Constants.REALNAME

        // 完成按钮事件
        upload_id_card_result_complete.setBackgroundColor(Color.parseColor(Constants.buttonColor))
        upload_id_card_result_complete.setTextColor(Color.parseColor(Constants.buttonTextColor))
        // Finishing here returns to whatever screen lies below, since the upload screen has
        // already finished itself.
        upload_id_card_result_complete.setOnClickListener {
            finish()
        }

    }

    override fun initActionBar() {
        super.initActionBar()
        webox_toolbar_name.text = "上传身份证"
    }

}
