/*
 * Detects shakes from accelerometer readings by comparing each sample with the previous one. A
 * large enough change marks the device as moving. Once movement stops and the device then stays
 * still for over half a second, the listener's target receives onShake. The constructor registers
 * the listener, so readings arrive as soon as an instance exists. While disabled is set, every
 * sample clears the pending shake and the stored state.
 */
package galdalin.sdk.integrations;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Calendar;

public class ShakeDetector implements SensorEventListener{

    public ShakeListener listener;

    public static ShakeDetector instance;
    public Calendar calendar;

    public SensorManager mSensorMgr;
    public Sensor sensor;
    public long lastShakeTime = 0;
    public boolean disabled = false;
    public boolean shakePending = false;
    public int lastX, lastY, lastZ;
    /**
     * 0 means no previous sample yet, 1 means still and 2 means moving.
     */
    public int state = 0;

    public ShakeDetector(Context context) {
        mSensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorMgr.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public final void resetState() {
        state = 0;
        shakePending = false;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null) {
            return;
        }
        if (disabled) {
            resetState();
            return;
        }

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Readings are truncated to whole units, so a change of less than one unit on an axis
            // may not register.
            int x = (int) event.values[0];
            int y = (int) event.values[1];
            int z = (int) event.values[2];
            calendar = Calendar.getInstance();
            long lastTime = calendar.getTimeInMillis();
            int second = calendar.get(Calendar.SECOND);
            if (state == 0) {
                lastShakeTime = lastTime;
                state = 1;
            } else {
                int deltaX = Math.abs(lastX - x);
                int deltaY = Math.abs(lastY - y);
                int deltaZ = Math.abs(lastZ - z);

                // Integer deltas make the 1.4 threshold coarse: deltas (1,1,0) give about 1.414
                // and count as movement, while (1,0,0) gives 1 and does not.
                double length = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);

                if (length > 1.4) {
                    state = 2;
                } else {
                    // The first still sample after movement starts the quiet period; later still
                    // samples only check how long it has lasted.
                    if (state == 2) {
                        lastShakeTime = lastTime;
                        shakePending = true;
                    }

                    // the shake is reported once the device has been still for more than 500 ms
                    if (shakePending && lastTime - lastShakeTime > 500 && !disabled) {
                        shakePending = false;
                        if (listener != null) {
                            ((ShakeCallback) listener).target.onShake();
                        }
                    }
                    state = 1;
                }
            }
            lastX = x;
            lastY = y;
            lastZ = z;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface ShakeListener{

    }

}
