// Stand-in for the Kotlin Android Extensions' synthetic views of layout webox_activity_user_info (the plugin is not
// run here): each view by its id, looked up in the activity.
package kotlinx.android.synthetic.main.webox_activity_user_info

import android.app.Activity
import android.widget.TextView
import com.welmebex.sdk.integrations.R

/**
 * Each read runs findViewById, while the plugin caches each view per activity.
 */
val Activity.webox_toolbar_name: TextView get() = findViewById(R.id.webox_toolbar_name)
val Activity.webox_tv_user_info_name: TextView get() = findViewById(R.id.webox_tv_user_info_name)
val Activity.webox_tv_user_info_nationality: TextView get() = findViewById(R.id.webox_tv_user_info_nationality)
val Activity.webox_tv_user_info_papers_type: TextView get() = findViewById(R.id.webox_tv_user_info_papers_type)
val Activity.webox_tv_user_info_id_card_name: TextView get() = findViewById(R.id.webox_tv_user_info_id_card_name)
val Activity.webox_tv_user_info_id_card_photo: TextView get() = findViewById(R.id.webox_tv_user_info_id_card_photo)
val Activity.webox_tv_user_info_id_card_period_of_validity: TextView get() = findViewById(R.id.webox_tv_user_info_id_card_period_of_validity)
