/*
 * Singleton state shared by SendFragment: loaded rows, their adapter and the last requested page.
 */
package com.welmebex.wepay.ui.fragment

import app.monitor.net.TransactionAdapter
import com.welmebex.wepay.net.bean.ResponseBean

object SendHistory {
    var transactions = ArrayList<ResponseBean.Transaction>()
    var adapter: TransactionAdapter? = null
    var page = 0
}
