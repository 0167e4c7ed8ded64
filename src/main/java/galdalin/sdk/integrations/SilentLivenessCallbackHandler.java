/*
 * Receives calls made through a dynamic proxy and turns each one into a LivenessCallback call. It
 * matches the proxied method by name and unpacks its positional arguments by casting. Occlusion
 * objects passed with face status updates are read through reflective getter calls and packed into
 * a FaceOcclusion. Every call returns null, and any Exception raised while dispatching is printed
 * rather than thrown.
 */
package galdalin.sdk.integrations;

import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;

public final class SilentLivenessCallbackHandler implements InvocationHandler {
    public final LivenessCallback callback;

    /**
     * 通过反射调用方法
     *
     * @param object     目标类实例
     * @param methodName 方法名
     * @param classes    参数类型数组
     * @param objects    参数值数组
     * @return 结果
     */
    public final Object invokeMethod(Object object, String methodName,
                                Class<Object>[] classes, Object[] objects) throws Exception {
        // A null classes array counts as empty, so the getter calls below look up no-argument
        // methods. getMethod finds only public methods, inherited ones included.
        final Method method = object.getClass().getMethod(methodName, classes);
        method.setAccessible(true);
        Object result = method.invoke(object, objects);
        method.setAccessible(false);
        return result;
    }

    public SilentLivenessCallbackHandler(LivenessCallback callback) {

        this.callback = callback;
    }


    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (null == method) {
            return null;
        }

        Object result = null;

        try {

            // The method names checked below are all different, so at most one branch runs per
            // call.
            if ("onInitialized".equals(method.getName())) {
                callback.onIdle();
            }


            // Expects args as (int, occlusion object or null, int). A null occlusion object is
            // passed on as a null FaceOcclusion.
            if ("onStatusUpdate".equals(method.getName())) {
                FaceOcclusion faceOcclusion = null;
                Object object = args[1];
                if (null != object) {
                    // Each getter's int comes back boxed. If a getter is missing or returns
                    // another type, the exception is caught below and onFaceState is not called.
                    int browOcclusionState = (int) invokeMethod(object, "getBrowOcclusionState", null, null);
                    int eyeOcclusionState = (int) invokeMethod(object, "getEyeOcclusionState", null, null);
                    int noseOcclusionState = (int) invokeMethod(object, "getNoseOcclusionState", null, null);
                    int mouthOcclusionState = (int) invokeMethod(object, "getMouthOcclusionState", null, null);

                    faceOcclusion = new FaceOcclusion(browOcclusionState, eyeOcclusionState,
                            noseOcclusionState, mouthOcclusionState);
                }
                callback.onFaceState((int) args[0], faceOcclusion, (int) args[2]);
            }


            if ("onError".equals(method.getName())) {
                callback.onResult((ResultCode) args[0]);
            }

            if ("onDetectOver".equals(method.getName())) {
                // Arguments are, in order: result code, image bytes, a list and a Rect.
                callback.onResultWithFace((ResultCode) args[0], (byte[]) args[1], (List) args[2], (Rect) args[3]);
            }


            // Same unpacking as onStatusUpdate, but with the Status-suffixed getters. A fourth int
            // argument is passed through as the last argument of onFaceStateWithLight.
            if ("onFaceStatusChanged".equals(method.getName())) {
                FaceOcclusion faceOcclusion = null;
                Object object = args[1];
                if (null != object) {
                    int browOcclusionState = (int) invokeMethod(object, "getBrowOcclusionStatus", null, null);
                    int eyeOcclusionState = (int) invokeMethod(object, "getEyeOcclusionStatus", null, null);
                    int noseOcclusionState = (int) invokeMethod(object, "getNoseOcclusionStatus", null, null);
                    int mouthOcclusionState = (int) invokeMethod(object, "getMouthOcclusionStatus", null, null);

                    faceOcclusion = new FaceOcclusion(browOcclusionState, eyeOcclusionState,
                            noseOcclusionState, mouthOcclusionState);

                }
                callback.onFaceStateWithLight((int) args[0], faceOcclusion, (int) args[2], (int) args[3]);
            }


            // onFailure and onSuccess carry the same payload kinds. onFailure puts a result code
            // first, so each of its indexes is one higher than in onSuccess.
            if ("onFailure".equals(method.getName())) {
                callback.onResultWithFrames((ResultCode) args[0], (byte[]) args[1],
                        (List) args[2], (List) args[3], (String) args[4],
                        (int) args[5], (int) args[6]);
            }

            if ("onSuccess".equals(method.getName())) {
                callback.onFrames((byte[]) args[0], (List) args[1],
                        (List) args[2], (String) args[3], (int) args[4], (int) args[5]);
            }

            if ("onOnlineCheckBegin".equals(method.getName())) {
                callback.onFinish();
            }

        } catch (Exception e) {
            // A wrong argument count or type ends up here, so the matching callback is not made.
            e.printStackTrace();
        }

        return result;
    }
}
