/*
 * Process-wide singleton holding a transaction list, its adapter and a page index.
 */
package com.welmebex.wepay.ui.fragment

import app.monitor.net.TransactionAdapter
import com.welmebex.wepay.net.bean.ResponseBean

object CostHistory {
    var transactions = ArrayList<ResponseBean.Transaction>()
    var adapter: TransactionAdapter? = null
    var page = 0
}
