/*
 * Immutable value holding one occlusion state per face region (brow, eye, nose, mouth), each an
 * int limited by the WbxOcclusionState annotation.
 */
package galdalin.sdk.integrations;

import com.fenretix.sensetime.merge.WbxOcclusionState;

public final class FaceOcclusion {

    public final int browState;
    public final int eyeState;
    public final int noseState;
    public final int mouthState;

    public FaceOcclusion(@WbxOcclusionState int brow, @WbxOcclusionState int eye, @WbxOcclusionState int nose, @WbxOcclusionState int mouth) {
        this.browState = brow;
        this.eyeState = eye;
        this.noseState = nose;
        this.mouthState = mouth;
    }

    @Override
    public String toString() {
        // The printed name and field labels differ from the class and field names, giving text
        // such as WbxFaceOcclusion{browOcclusionState=<brow>, ...}.
        final StringBuilder sb = new StringBuilder("WbxFaceOcclusion{");
        sb.append("browOcclusionState=").append(browState);
        sb.append(", eyeOcclusionState=").append(eyeState);
        sb.append(", noseOcclusionState=").append(noseState);
        sb.append(", mouthOcclusionState=").append(mouthState);
        sb.append('}');
        return sb.toString();
    }

}
