/*
 * Shows a web page in a WebView, taking the toolbar title from the "toolBarTitle" extra and the
 * address from the "url" extra.
 */
package com.fenretix.sdk.wepay.ui.activity

import android.webkit.WebView
import android.widget.TextView
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.welmebex.sdk.integrations.R

class H5Activity : BaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.webox_activity_h5)
    }

    override fun initActionBar() {
        val title = findViewById<TextView>(R.id.webox_toolbar_name)
        title.text = intent.getStringExtra("toolBarTitle")
        super.initActionBar()
        // Loads the page while the action bar is set up; nothing else configures the WebView here.
        val wv = findViewById<WebView>(R.id.wv)
        wv.loadUrl(intent.getStringExtra("url"))
    }
}
