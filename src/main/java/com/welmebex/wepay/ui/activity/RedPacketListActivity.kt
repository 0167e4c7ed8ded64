/*
 * Lists the wallet's red-packet records in two tabs, sent and received, on the bill screen's
 * layout. The pager's adapter makes one fragment per title, and the tab layout takes its labels
 * from the adapter.
 */
package com.welmebex.wepay.ui.activity

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.ui.fragment.ReceiveFragment
import com.welmebex.wepay.ui.fragment.SendFragment
import com.sk.weichat.R

/** Red-packet records: the ones sent and the ones received, one tab each. */
open class RedPacketListActivity : BaseActivity() {
    private val titles = arrayOf("发出的红包", "收到的红包")

    override fun setContentView() {
        // The bill layout is reused here, so it must keep the bill_view_pager and bill_tab_layout
        // ids looked up below.
        setContentView(R.layout.activity_bill)
    }

    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text = "红包记录"
        super.initActionBar()
    }

    override fun fetchData() {
        val pager = findViewById<ViewPager>(R.id.bill_view_pager)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount() = titles.size

            // Position 0 is the sent list; every other position is the received list.
            override fun getItem(position: Int): Fragment =
                    if (position == 0) SendFragment.newInstance(position) else ReceiveFragment.newInstance(position)

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        findViewById<TabLayout>(R.id.bill_tab_layout).setupWithViewPager(pager)
    }
}
