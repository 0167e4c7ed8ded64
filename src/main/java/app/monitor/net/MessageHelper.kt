package app.monitor.net

import android.content.Context
import android.widget.Toast
import com.fenretix.sdk.wepay.utlis.ToastUtil

/** The demo app's messages to the user: a longer one, or a short toast. */
class MessageHelper {

    /**
     * A long toast for the longer message. showToast goes through the wallet library's toast
     * instead.
     */
    fun showMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    companion object {
        val instance = MessageHelper()

        fun showMessage(context: Context, message: String) = instance.showMessage(context, message)

        fun showToast(context: Context, message: String) = ToastUtil.showToast(context, message)
    }
}
