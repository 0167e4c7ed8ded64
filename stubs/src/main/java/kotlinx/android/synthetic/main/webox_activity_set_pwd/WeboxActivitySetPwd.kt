// Stand-in for the Kotlin Android Extensions' synthetic views of layout webox_activity_set_pwd (the plugin is not run
// here): each view by its id, looked up in the activity.
package kotlinx.android.synthetic.main.webox_activity_set_pwd

import android.app.Activity
import android.widget.TextView
import com.fenretix.sdk.wepay.ui.view.keyboard.FenretixPasswordInputView
import com.welmebex.sdk.integrations.R

/**
 * Each read runs findViewById, while the plugin caches each view per activity.
 */
val Activity.webox_toolbar_name: TextView get() = findViewById(R.id.webox_toolbar_name)
val Activity.webox_setPwd_pwd_input: FenretixPasswordInputView get() = findViewById(R.id.webox_setPwd_pwd_input)
