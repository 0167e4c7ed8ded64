/*
 * Drives voice recording from touches on one view: pressing starts the shared MP3Recorder and
 * shows a VoiceRecordView, moving the finger up past a set distance switches the view into cancel
 * mode, and lifting the finger either cancels or stops the recording. The recorder reports back
 * through the RecordListener methods here, which update or dismiss the view and forward the
 * outcome to the optional RecordCallback, either as a finish with path and duration or as a
 * failure.
 */
package app.monitor.net;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.sk.im.audio.MP3Recorder;
import com.sk.weichat.R;

/**
 * 为需要录制语音的按钮添加该监听器的实例即可
 */

public class VoiceRecordTouchListener implements View.OnTouchListener, RecordListener {

    /**
     * 向上滑动多少距离后，松开手指视为取消录音
     */
    private final int cancelDistance = 80;

    private Context context;
    /**
     * 上次录音结束的时间，距此不足500毫秒时不重新开始录音
     */
    private long lastStartTime = System.currentTimeMillis();
    private int touchStartY = 0;
    private VoiceRecordView recordView;
    private MP3Recorder recorder;
    private RecordCallback listener;
    private int recordDuration;



    public VoiceRecordTouchListener(Context context) {
        this.context = context;
        recordView = new VoiceRecordView(this.context);
        recorder = MP3Recorder.getInstance();
        recorder.setRecordListener(this);
    }

    /**
     * True only when more than 500 ms have passed since construction or since the last touch-up
     * that ended a recording; it does not measure how long the finger has been down.
     */
    private boolean isLongPress() {
        return System.currentTimeMillis() - lastStartTime > 500;
    }

    public void setRecordCallback(RecordCallback listener) {
        this.listener = listener;
    }

    /**
     * Screen y grows downward, so this is true when the finger is more than 80 px above where it
     * went down; for example, a start of 500 and a current y of 410 gives 90.
     */
    private boolean isDraggedAway(int y) {
        return touchStartY - y > cancelDistance;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartY = (int) event.getY();
            if (isLongPress()) {
                if (!recorder.isRecording()) {
                    if (listener != null) {
                        listener.onRecordStart();
                    }
                    recordView.show();
                    recorder.start();
                    // If this listener is attached to v, the redispatch runs onTouch again through
                    // the move branch, where the start position just stored means no cancel.
                    event.setAction(MotionEvent.ACTION_MOVE);
                    v.dispatchTouchEvent(event);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (recorder.isRecording()) {
                // The view switches only when the finger crosses the 80 px line, in either
                // direction, so dragging back down restores recording mode before release.
                if (!recordView.isCancelMode()) {
                    if (isDraggedAway((int) event.getY())) {
                        recordView.showCancel();
                    }
                } else {
                    if (!isDraggedAway((int) event.getY())) {
                        recordView.showRecording();
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchStartY = 0;
            if (recorder.isRecording()) {
                // Only a touch-up that ends an active recording restarts the 500 ms wait.
                lastStartTime = System.currentTimeMillis();
            }
            // The view's cancel mode at release decides between cancel and stop; either one is
            // called even when nothing is recording.
            if (recordView.isCancelMode()) {
                recorder.cancel();
            } else {
                recorder.stop();
            }
        }
        return true;
    }


    @Override
    public void onRecordStart() {
        recordView.showStarted();
    }

    @Override
    public void onRecordReset() {
    }

    @Override
    public void onRecordFinish(String outPutFilePath) {
        recordView.dismiss();
        if (listener != null) {
            listener.onRecordFinish(outPutFilePath, recordDuration);
        }
    }

    @Override
    public void onRecordCancel() {
        // Cancellation, errors and too-short recordings all reach the callback as onRecordFailed;
        // only errors and too-short recordings also show a toast.
        recordView.dismiss();
        if (listener != null) {
            listener.onRecordFailed();
        }
    }

    @Override
    public void onTimeTick(int seconds) {
        recordView.updateTime(seconds);
        // recordDuration keeps the last value, capped at 60. Past 60 seconds the recorder stops,
        // and onRecordFinish passes recordDuration on as its second argument.
        if (seconds > 60) {
            recordDuration = 60;
            recorder.stop();
        } else {
            recordDuration = seconds;
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
        recordView.updateVolume(volume);
    }

    @Override
    public void onRecordError() {
        recordView.dismiss();
        if (listener != null) {
            listener.onRecordFailed();
        }
        Toast.makeText(context, R.string.tip_voice_record_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRecordTooShort() {
        recordView.dismiss();
        if (listener != null) {
            listener.onRecordFailed();
        }
        Toast.makeText(context, R.string.tip_record_time_too_short, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancels rather than stops, so a recording in progress is dropped instead of finished.
     */
    public void release() {
        if (recordView != null) {
            recordView.dismiss();
        }

        if (recorder != null) {
            recorder.cancel();
        }
    }

}
