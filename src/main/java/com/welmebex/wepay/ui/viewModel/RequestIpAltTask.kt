/*
 * Runnable that looks up the network IP via NetUtils.getNetIp and writes it under "requestIp" into
 * the caller's map.
 */
package com.welmebex.wepay.ui.viewModel

import app.monitor.net.NetUtils

internal class RequestIpAltTask : Runnable {
    private val map: HashMap<String, String>

    constructor(map: HashMap<String, String>) : super() {
        this.map = map
    }

    override fun run() {
        val ip = NetUtils.getNetIp()
        map.put("requestIp", ip)
    }
}
