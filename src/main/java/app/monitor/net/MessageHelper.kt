package app.monitor.net

import android.app.AlertDialog
import android.content.Context
import android.widget.Toast

/** The demo app's messages: a dialog with an OK button, or a short toast. */
class MessageHelper {

    fun showMessage(context: Context, message: String) {
        AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show()
    }

    companion object {
        val instance = MessageHelper()

        fun showMessage(context: Context, message: String) = instance.showMessage(context, message)

        fun showToast(context: Context, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
