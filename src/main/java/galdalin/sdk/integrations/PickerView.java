package galdalin.sdk.integrations;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** A picker shown in a dialog: in the middle of the screen, or as a sheet at its bottom. */
public class PickerView {

    private final Dialog dialog;

    public PickerView(Context context, boolean isDialog) {
        dialog = new Dialog(context);
        // Dialog needs window features requested before any content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!isDialog && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    protected void setContentView(View view) {
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            // Set after setContentView, so the picker spans the full width and keeps its own
            // height.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
