/*
 * Turns accelerometer readings into shake events: each accepted sample is compared with the
 * previous one, and a large enough change per millisecond calls the listener. The constructor
 * registers the sensor at once, so the caller is responsible for calling unregisterSensor when
 * shakes are no longer wanted.
 */
package app.monitor.net;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {

    private Context context;
    private ShakeListener listener;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private long lastShakeTime;
    /**
     * Compared against the scaled speed; shakeCooldown is the minimum gap in ms between two
     * onShake calls.
     */
    private final int shakeThreshold = 5000;
    private final int shakeCooldown = 500;

    private float lastX,lastY,lastZ;
    private long lastSampleTime = 0;
    private final int sampleInterval = 50;

    public ShakeDetector(Context context, ShakeListener listener) {
        this.context = context;
        this.listener = listener;
        registerSensor();
    }

    public void registerSensor() {
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // With no sensor manager or no accelerometer nothing is registered and onShake never
        // fires.
        if(accelerometer != null){
            sensorManager.registerListener(this,accelerometer,SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public void unregisterSensor() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTimeMillis = System.currentTimeMillis();
        long sampleTime = currentTimeMillis - lastSampleTime;
        // Samples arriving less than 50 ms after the last accepted one are dropped without
        // updating the stored axes.
        if(sampleTime < sampleInterval) {
            return;
        }
        lastSampleTime = currentTimeMillis;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;

        double varianceAccel = Math.sqrt(deltaX*deltaX + deltaY*deltaY + deltaZ*deltaZ);
        // Example: a change of magnitude 25 over 50 ms gives 25 / 50 * 10000 = 5000, just enough
        // to count. The first sample is measured against zeroed axes and a zero start time, so its
        // huge interval keeps the speed near zero.
        double speed = varianceAccel / sampleTime * 10000;
        if (speed >= shakeThreshold) {
            if (System.currentTimeMillis() - lastShakeTime < shakeCooldown) {
                return;
            }
            lastShakeTime = System.currentTimeMillis();
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface ShakeListener {
        void onShake();
    }
}
