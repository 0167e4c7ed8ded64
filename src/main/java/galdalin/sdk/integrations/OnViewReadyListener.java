/*
 * Callback handed a View once it is ready; PickerOptions keeps one as layoutListener.
 */
package galdalin.sdk.integrations;

import android.view.View;

public interface OnViewReadyListener {

    void onViewReady(View v);

}
