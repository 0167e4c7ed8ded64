/*
 * Wraps a liveness library object behind an inherited task service, and every library call made on
 * the library's behalf goes through execute under its own task id. start() must run first because
 * it creates mLibrary, and init() then installs the listener wrapper and loads the license and
 * models. Setters queue a task that forwards to the library, while getters read library state
 * directly and return -1 or false when there is no library. inputData copies each camera frame
 * into a shared buffer and drops frames while an earlier input task is still pending. release()
 * detaches the listener, then queues a cancel task, and the service shuts itself down after that
 * task finishes.
 */
package com.sensetime.senseid.sdk.liveness.silent;

import android.content.Context;
import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;
import com.sensetime.senseid.sdk.liveness.silent.common.util.SyncTaskService;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 静默活体检测器.
 */
public class OnlineSilentLivenessService extends SyncTaskService {

    /**
     * Task ids passed to execute, hasTasks and onPostExecute; the values are not in order but each
     * one is distinct, and TASK_ID_RELEASE is the one that triggers shutdown.
     */
    public static final int TASK_ID_INIT = 1;

    public static final int TASK_ID_INPUT = 2;

    public static final int TASK_ID_SET_PASS_DURATION_AND_FRAMES = 3;

    public static final int TASK_ID_SET_THRESHOLD = 18;

    public static final int TASK_ID_SET_TIMEOUT = 4;

    public static final int TASK_ID_SET_BROW_OCCLUSILON = 6;

    public static final int TASK_ID_SET_BLURRY_ENABLE = 16;

    public static final int TASK_ID_SET_FACE_DISTANCE_RATE = 5;

    public static final int TASK_ID_SET_ILLUMINATION_ENABLE = 17;

    public static final int TASK_ID_SET_OCCLUSION_ENABLE = 19;

    public static final int TASK_ID_SET_EYE_OPEN_STATUS = 20;

    public static final int TASK_ID_START_DETECTION = 9;

    public static final int TASK_ID_STOP_DETECTION = 8;

    public static final int TASK_ID_RELEASE = 7;

    /**
     * Created in start(), so it is null before then; the getters and the start and stop calls
     * check for null, but the setters' tasks and release() use it unchecked.
     */
    public OnlineSilentLivenessLibrary mLibrary;

    /**
     * Set once inside the init task and handed to the library as its callback, so release() can
     * disconnect the client listener without touching the library.
     */
    public OnLivenessListenerWarp mOnLivenessListenerWarp;

    /**
     * Holds the latest frame copy and is reused while frame lengths stay equal; stopDetection
     * empties it, so the next inputData allocates a new one.
     */
    public ByteBuffer mFrameBuffer;

    // 库版本号
    public String getLibraryVersion() {
        // 已经释放
        if (mLibrary == null) {
            return null;
        }

        return mLibrary.getLibraryVersion();
    }

    // 初始化
    public void init(final Context context,
                     final String apiKey,
                     final String apiSecret,
                     final String licenseFilePath,
                     final String detectionModelFilePath,
                     final String alignmentModelFilePath,
                     final String qualityModelFilePath,
                     final String frameSelectorModelFilePath,
                     final String antiSpoofingModelFilePath,
                     final OnLivenessListener listener) {
        // Checked on the caller's side before queuing, so the exception reaches the caller instead
        // of being raised inside a task.
        if (listener == null) {
            throw new IllegalArgumentException("Listener can not be null, please set valid listener for initialization");
        }

        execute(TASK_ID_INIT, new Runnable() {
            @Override
            public void run() {
                // 只在初始化的时候设置一次
                mOnLivenessListenerWarp = new OnLivenessListenerWarp(listener);

                mLibrary.init(context, apiKey, apiSecret, licenseFilePath,
                        detectionModelFilePath, alignmentModelFilePath, qualityModelFilePath,
                        frameSelectorModelFilePath, antiSpoofingModelFilePath,
                        mOnLivenessListenerWarp);
            }
        });
    }

    // 设置通过条件
    public void setPassCondition(final int passDuration, final int passFrames) {
        execute(TASK_ID_SET_PASS_DURATION_AND_FRAMES, new Runnable() {
            @Override
            public void run() {
                // passDuration arrives in seconds and is stored in milliseconds, for example 3
                // becomes 3000; getPassMinDuration divides back, so 3000 reads as 3.
                mLibrary.setPassDurationAndFrames(passDuration * 1000, passFrames);
            }
        });
    }

    /**
     * Reads the library field directly rather than through a task, so it only reflects setter
     * tasks that have already run; returns -1 when there is no library.
     */
    public int getPassMinDuration() {
        if (null == mLibrary) {
            return -1;
        }

        return mLibrary.mPassDuration / 1000;
    }

    public int getPassMinFrames() {
        if (null == mLibrary) {
            return -1;
        }

        return mLibrary.mPassFrames;
    }

    public void setThreshold(final float threshold) {
        execute(TASK_ID_SET_THRESHOLD, new Runnable() {
            @Override
            public void run() {
                mLibrary.setThreshold(threshold);
            }
        });
    }

    /**
     * Returns -1 as a sentinel when there is no library, even though real thresholds are floats.
     */
    public float getThreshold() {
        if (null == mLibrary) {
            return -1;
        }

        return mLibrary.getThreshold();
    }

    // 检测超时
    public void setDetectTimeout(final int timeoutSeconds) {
        execute(TASK_ID_SET_TIMEOUT, new Runnable() {
            @Override
            public void run() {
                // The timeout is passed in seconds unchanged, while getDetectTimeout treats the
                // stored mDetectTimeout as milliseconds.
                mLibrary.setDetectTimeout(timeoutSeconds);
            }
        });
    }

    public int getDetectTimeout() {
        if (null == mLibrary) {
            return -1;
        }

        // Long division then cast, so a stored 30000 reads back as 30 and any remainder below a
        // full second is dropped.
        return (int)(mLibrary.mDetectTimeout / 1000L);
    }


    // 遮眉检测
    public void setBrowOcclusionEnable(final boolean need) {
        execute(TASK_ID_SET_BROW_OCCLUSILON, new Runnable() {
            @Override
            public void run() {
                mLibrary.setBrowOcclusion(need);
            }
        });
    }

    // 遮眉检测状态
    public boolean getBrowOcclusionEnable() {
        if (null == mLibrary) {
            return false;
        }

        return mLibrary.mNeedBrowOcclusion;
    }

    //模糊检测
    public void setBlurryEnable(final boolean enable, final float ousOfFocusThreshold) {
        // Both the enable flag and the threshold are forwarded together; the getter reports only
        // the flag.
        execute(TASK_ID_SET_BLURRY_ENABLE, new Runnable() {
            @Override
            public void run() {
                mLibrary.setBlurryEnable(enable, ousOfFocusThreshold);
            }
        });
    }

    // 模糊检测状态
    public boolean getBlurryEnable() {
        if (null == mLibrary) {
            return false;
        }

        return mLibrary.mBlurryEnable;
    }


    // 设置人脸边界
    public void setFaceDistanceRate(final float distanceFar, final float distanceClose) {
        execute(TASK_ID_SET_FACE_DISTANCE_RATE, new Runnable() {
            @Override
            public void run() {
                // Two bounds, far and close, go into one task; they are read back separately
                // through getFaceFarRate and getFaceCloseRate.
                mLibrary.setFaceDistanceRate(distanceFar, distanceClose);
            }
        });
    }

    // 获取人脸距离
    public float getFaceFarRate() {
        if (null == mLibrary) {
            return -1;
        }

        return mLibrary.getFaceFarRate();
    }

    public float getFaceCloseRate() {
        if (null == mLibrary) {
            return -1;
        }

        return mLibrary.getFaceCloseRate();
    }

    // 设置光照检测
    public void setIlluminationEnable(final boolean enable, final float lowIllumination, final float highIllumination) {
        execute(TASK_ID_SET_ILLUMINATION_ENABLE, new Runnable() {
            @Override
            public void run() {
                mLibrary.setIlluminationEnable(enable, lowIllumination, highIllumination);
            }
        });
    }

    //  获取光照检测状态
    public boolean getIlluminationEnable() {
        if (null == mLibrary) {
            return false;
        }

        return mLibrary.mIlluminationEnable;
    }

    // 设置遮挡检测
    public void setOcclusionEnable(final boolean enable) {
        execute(TASK_ID_SET_OCCLUSION_ENABLE, new Runnable() {
            @Override
            public void run() {
                mLibrary.setOcclusionEnable(enable);
            }
        });
    }

    // 遮挡检测状态
    public boolean getOcclusionEnable() {
        if (null == mLibrary) {
            return false;
        }

        return mLibrary.mOcclusionEnable;
    }

    //设置眼部睁开阈值
    public void setEyeOpenThreshold(final float threshold) {
        execute(TASK_ID_SET_EYE_OPEN_STATUS, new Runnable() {
            @Override
            public void run() {
                mLibrary.setEyeOpenThreshold(threshold);
            }
        });
    }

    // 输入数据
    public void inputData(byte[] data,
                          final PixelFormat pixelFormat,
                          final Size previewSize,
                          final Rect faceRect,
                          final boolean isFrontCamera,
                          final int orientation) {
        // Null or empty frames are ignored silently, and nothing is queued for them.
        if (null == data || data.length <= 0) {
            return;
        }

        // 放弃旧的输入
        if (hasTasks(TASK_ID_INPUT)) {
            return;
        }

        // Same length as the last frame: the bytes are copied into the existing backing array,
        // which avoids an allocation per frame.
        if (null != mFrameBuffer && mFrameBuffer.limit() == data.length) {
            System.arraycopy(data, 0, mFrameBuffer.array(), 0, data.length);
        } else {
            // Different length, for example after a preview size change: the old buffer is reset
            // and dropped before a fresh one is made from a clone of data.
            if (null != mFrameBuffer) {
                ((Buffer) mFrameBuffer).clear();
                mFrameBuffer = null;
            }
            // A different frame length gets a fresh copy of the frame.
            mFrameBuffer = ByteBuffer.wrap(data.clone());
        }

        execute(TASK_ID_INPUT, new Runnable() {
            @Override
            public void run() {
                // stopDetection may have nulled the buffer after this task was queued, so the task
                // checks again before using it.
                if (null == mFrameBuffer) {
                    return;
                }
                // Passes the buffer's backing array itself, and the last argument is always null
                // here.
                mLibrary.inputData(
                        mFrameBuffer.array(),
                        pixelFormat,
                        previewSize,
                        faceRect,
                        isFrontCamera,
                        orientation,
                        null);
            }
        });
    }

    // 检测{开始}
    public void startDetection() {
        // Without a library nothing is queued and no failure is reported.
        if (null == mLibrary) {
            return;
        }

        execute(TASK_ID_START_DETECTION, new Runnable() {
            @Override
            public void run() {
                // 开启实际检测
                // 注意此事当前线程执行
                ResultCode resultCode = mLibrary.prepare(1);
                // Any code other than OK is sent to the listener's onFailure with null payloads
                // and -1 for both numeric arguments; success produces no callback here.
                if (ResultCode.OK != resultCode) {
                    // The field is copied into a local first because release() can set it to null
                    // between the check and the call.
                    OnLivenessListenerWarp listener = mOnLivenessListenerWarp;
                    if (listener != null) {

                        listener.onFailure(resultCode,
                                null,
                                null,
                                null,
                                null,
                                -1,
                                -1);
                    }
                }
            }
        });
    }

    // 检测{停止}
    public void stopDetection() {
        if (null == mLibrary) {
            return;
        }

        execute(TASK_ID_STOP_DETECTION, new Runnable() {
            @Override
            public void run() {
                // Drops the frame buffer before stopping, so frames that arrive later start over
                // with a new allocation.
                if (null != mFrameBuffer) {
                    ((Buffer) mFrameBuffer).clear();
                    mFrameBuffer = null;
                }

                mLibrary.stopDetection();
            }
        });
    }

    // 释放{当前线程调用}
    public void release() {

        // The client listener is detached at once on the caller's side, before the release task
        // runs.
        if (null != mOnLivenessListenerWarp) {
            mOnLivenessListenerWarp.setListener(null);
            mOnLivenessListenerWarp = null;
        }

        // Called directly rather than queued, and there is no null check, so release() requires
        // start() to have run.
        mLibrary.releaseReferences();

        execute(TASK_ID_RELEASE, new Runnable() {
            @Override
            public void run() {
                // Runs as the TASK_ID_RELEASE task; onPostExecute shuts the service down once it
                // completes.
                mLibrary.cancel();
            }
        });
    }

    @Override
    public void start() {
        // The library is created before super.start(), so any task queued after start() finds it;
        // each start() replaces it with a new instance.
        mLibrary = new OnlineSilentLivenessLibrary();

        super.start();
    }

    @Override
    public void onPostExecute(int taskId) {
        // The base handling runs first, then only the release task id leads to shutdown of the
        // task thread.
        super.onPostExecute(taskId);

        if (taskId == TASK_ID_RELEASE) {
            // 关闭任务线程
            shutdown();
        }
    }
}
