/*
 * Plays an alert sound from an app resource and, when the vibration setting equals 1, a one-shot
 * vibration; stopAlert undoes both. The ringtone and vibrator are fetched once from the
 * application context when the shared instance is first built, and every start or stop reads the
 * setting again.
 */
package app.monitor.net;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.sk.weichat.MyApplication;

public class AlertPlayer {
    private static AlertPlayer instance;
    private Ringtone ringtone;
    private Vibrator vibrator;


    public AlertPlayer() {
        this.ringtone = loadRingtone(MyApplication.getInstance());
        this.vibrator = (Vibrator) MyApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static AlertPlayer getInstance() {
        if (instance == null) {
            instance = new AlertPlayer();
        }
        return instance;
    }

    private Ringtone loadRingtone(Context context) {
        // Builds an android.resource URI from the package name and a fixed resource id;
        // getRingtone resolves it against the given context.
        String path = "android.resource://" + context.getPackageName() + "/2131755034";
        Uri uri = Uri.parse(path);
        return RingtoneManager.getRingtone(context, uri);
    }

    public void startAlert() {
        ringtone.play();
        // set vibrate
        long[] pattern = {100, 400, 100, 400};
        boolean isVibrator = SettingsManager.getSettings(MyApplication.getInstance()).getIsVibration() == 1;
        if (isVibrator) {
            // With repeat -1 the pattern runs once: wait 100 ms, vibrate 400 ms, pause 100 ms,
            // vibrate 400 ms.
            vibrator.vibrate(pattern, -1);
        }
    }

    public void stopAlert() {
        ringtone.stop();
        // stop vibrator
        boolean isVibrator = SettingsManager.getSettings(MyApplication.getInstance()).getIsVibration() == 1;
        if (isVibrator) {
            vibrator.cancel();
        }
    }


}
