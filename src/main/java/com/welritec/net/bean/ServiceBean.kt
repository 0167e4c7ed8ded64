/*
 * Holds a service's code and name, with a mutable isClick flag that defaults to true.
 */
package com.welritec.net.bean

data class ServiceBean(var code: String, var name: String, var isClick: Boolean = true)
