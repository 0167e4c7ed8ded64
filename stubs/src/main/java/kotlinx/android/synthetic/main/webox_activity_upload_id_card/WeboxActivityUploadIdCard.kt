// Stand-in for the Kotlin Android Extensions' synthetic views of layout webox_activity_upload_id_card (the plugin is
// not run here): each view by its id, looked up in the activity.
package kotlinx.android.synthetic.main.webox_activity_upload_id_card

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.welmebex.sdk.integrations.R

/**
 * Each read runs findViewById, while the plugin caches each view per activity.
 */
val Activity.webox_toolbar_name: TextView get() = findViewById(R.id.webox_toolbar_name)
val Activity.upload_id_card_top_tip: TextView get() = findViewById(R.id.upload_id_card_top_tip)
val Activity.upload_id_card_submit: Button get() = findViewById(R.id.upload_id_card_submit)
val Activity.upload_id_card_portrait_add_layout: View get() = findViewById(R.id.upload_id_card_portrait_add_layout)
val Activity.upload_id_card_portrait_img: ImageView get() = findViewById(R.id.upload_id_card_portrait_img)
val Activity.upload_id_card_national_emblem_add_layout: View get() = findViewById(R.id.upload_id_card_national_emblem_add_layout)
val Activity.upload_id_card_national_emblem_img: ImageView get() = findViewById(R.id.upload_id_card_national_emblem_img)
