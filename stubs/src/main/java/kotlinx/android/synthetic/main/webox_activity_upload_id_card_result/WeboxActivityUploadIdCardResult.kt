// Stand-in for the Kotlin Android Extensions' synthetic views of layout webox_activity_upload_id_card_result (the
// plugin is not run here): each view by its id, looked up in the activity.
package kotlinx.android.synthetic.main.webox_activity_upload_id_card_result

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import com.welmebex.sdk.integrations.R

/**
 * Each read runs findViewById, while the plugin caches each view per activity.
 */
val Activity.webox_toolbar_name: TextView get() = findViewById(R.id.webox_toolbar_name)
val Activity.upload_id_card_result_complete: Button get() = findViewById(R.id.upload_id_card_result_complete)
