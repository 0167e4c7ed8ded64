package com.fenretix.sdk.wepay.net.rxjava

import app.monitor.net.ErrorConsumer
import com.fenretix.sdk.wepay.ui.base.BaseActivity

/** The error consumer of a request a host app makes for the SDK: the same handling as ErrorConsumer. */
open class ExternalErrorConsumer(activity: BaseActivity) : ErrorConsumer(activity)
