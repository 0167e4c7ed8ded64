package com.welmebex.wepay.net.bean

/** A value-added service of the grid: its item code and the text on its button. */
class PayOrderBean(var itemCode: String, var text: String)
