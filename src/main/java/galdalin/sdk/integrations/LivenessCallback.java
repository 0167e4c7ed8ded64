/*
 * Receives liveness detection events: face state with occlusion, distance and optionally light
 * level, captured frames, the result code with or without frames or face data, plus idle and
 * finish notices. SilentLivenessChecker.initialize builds the handler behind its
 * OnLivenessListener proxy around an implementation of this interface.
 */
package galdalin.sdk.integrations;

import android.graphics.Rect;

import com.fenretix.sensetime.merge.WbxFaceDistance;
import com.fenretix.sensetime.merge.WbxFaceState;
import com.fenretix.sensetime.merge.WbxLightIntensity;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

import java.util.List;

public interface LivenessCallback {

    void onIdle();

    void onFaceState(@WbxFaceState int state, FaceOcclusion occlusion, @WbxFaceDistance int faceDistance);

    void onFaceStateWithLight(@WbxFaceState int state, FaceOcclusion occlusion, @WbxFaceDistance int faceDistance, @WbxLightIntensity int light);

    void onFrames(byte[] bytes, List<byte[]> list, List<Rect> rects, String msg, int code, @WbxLightIntensity int light);

    void onResult(ResultCode result);

    void onFinish();

    void onResultWithFrames(ResultCode result, byte[] action, List list, List<Rect> rects, String msg, int code, @WbxLightIntensity int light);

    void onResultWithFace(ResultCode result, byte[] range, List list, Rect rect);

}
