/*
 * Runnable that fetches the network IP and stores it as "requestIp" in the shared map, which sure
 * reads after join.
 */
package com.welmebex.wepay.ui.viewModel

import app.monitor.net.NetUtils

internal class RequestIpTask : Runnable {
    private val map: HashMap<String, String>

    constructor(map: HashMap<String, String>) : super() {
        this.map = map
    }

    override fun run() {
        val ip = NetUtils.getNetIp()
        map.put("requestIp", ip)
    }
}
