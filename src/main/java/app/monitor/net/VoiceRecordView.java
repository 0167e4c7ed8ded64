/*
 * Shows a dialog with one centred text: how long a voice message has been recording, its volume,
 * and whether letting go sends it or cancels it. show resets the state. showCancel and
 * showRecording switch the mode. updateTime and updateVolume store their value and redraw in
 * whichever mode is current, through refresh.
 */
package app.monitor.net;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** The panel shown while a voice message is recorded: the time, the volume and what letting go will do. */
public class VoiceRecordView {
    private final Dialog dialog;
    private final TextView text;
    private boolean cancelMode;
    private int seconds;
    private int volume;

    public VoiceRecordView(Context context) {
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(48, 48, 48, 48);
        dialog = new Dialog(context);
        dialog.setContentView(text);
    }

    public void show() {
        cancelMode = false;
        seconds = 0;
        volume = 0;
        text.setText("准备录音");
        dialog.show();
    }

    public void showStarted() {
        showRecording();
    }

    public void showCancel() {
        cancelMode = true;
        text.setText(seconds + "\"\n松开手指，取消发送");
    }

    public void showRecording() {
        cancelMode = false;
        text.setText(seconds + "\"  音量 " + volume + "\n手指上滑，取消发送");
    }

    public boolean isCancelMode() {
        return cancelMode;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void updateTime(int seconds) {
        this.seconds = seconds;
        refresh();
    }

    public void updateVolume(int volume) {
        this.volume = volume;
        refresh();
    }

    /**
     * Keeps the current mode while redrawing. In cancel mode, updateTime(3) shows 3" with the
     * cancel hint; otherwise the text shows the seconds, the volume and the slide-up hint.
     */
    private void refresh() {
        if (cancelMode) {
            showCancel();
        } else {
            showRecording();
        }
    }
}
