/*
 * Holds the version, description and download address of a forced update on one shared instance
 * and shows them in a dialog that cannot be cancelled. The setters must run before show, which
 * reads the fields when it is called.
 */
package app.monitor.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** The dialog of a forced update: the new version's description; its one button opens the download page. */
public class ForceUpdateDialog {
    private static final ForceUpdateDialog instance = new ForceUpdateDialog();
    private String shortcutUrl;
    private String description;
    private String versionNo;

    public static ForceUpdateDialog getInstance() {
        return instance;
    }

    public void setShortcutUrl(String shortcutUrl) {
        this.shortcutUrl = shortcutUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public void show(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets the view intent start from a context that is not an
        // activity. Back presses and outside taps do not close the dialog, so the update button is
        // the way out.
        new AlertDialog.Builder(context).setTitle("版本更新 " + versionNo).setMessage(description).setCancelable(false)
                .setPositiveButton("更新", (dialog, which) -> context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(shortcutUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)))
                .show();
    }
}
