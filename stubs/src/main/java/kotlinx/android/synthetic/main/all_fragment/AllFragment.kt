// Stand-in for the Kotlin Android Extensions' synthetic views of layout all_fragment (the plugin is not run here): each
// view by its id, looked up in the fragment's view; null once the view is gone.
package kotlinx.android.synthetic.main.all_fragment

import android.support.v4.app.Fragment
import com.fenretix.sdk.wepay.ui.pullloadmorerecyclerview.PullLoadMoreRecyclerView
import com.sk.weichat.R
import kotlinx.android.synthetic.main.FragmentViews

/**
 * Looked up anew on each read, while the plugin caches the view until onDestroyView.
 */
val Fragment.all_recycler_view get() = FragmentViews.find<PullLoadMoreRecyclerView>(this, R.id.all_recycler_view)
