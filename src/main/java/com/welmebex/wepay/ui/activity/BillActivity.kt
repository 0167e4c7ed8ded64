/*
 * Pages the wallet's bills in three tabs. A ViewPager's FragmentPagerAdapter makes one fragment
 * per title, and the TabLayout takes its tab labels from the adapter's page titles.
 */
package com.welmebex.wepay.ui.activity

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.ui.fragment.AllFragment
import com.welmebex.wepay.ui.fragment.CostFragment
import com.welmebex.wepay.ui.fragment.IncomeFragment
import com.sk.weichat.R

/** Bills: all, cost and income records of the wallet, one tab each. */
open class BillActivity : BaseActivity() {
    private val titles = arrayOf("全部", "支出", "收入")

    override fun setContentView() {
        setContentView(R.layout.activity_bill)
    }

    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text = "账单"
        super.initActionBar()
    }

    override fun fetchData() {
        val pager = findViewById<ViewPager>(R.id.bill_view_pager)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // The count comes from titles, so titles and the when in getItem must change together:
            // position 0 is all, 1 is cost, and any other position is income.
            override fun getCount() = titles.size

            override fun getItem(position: Int): Fragment = when (position) {
                0 -> AllFragment.newInstance(position)
                1 -> CostFragment.newInstance(position)
                else -> IncomeFragment.newInstance(position)
            }

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        // Runs after the adapter is set, so the tab layout can read the titles from it.
        findViewById<TabLayout>(R.id.bill_tab_layout).setupWithViewPager(pager)
    }
}
