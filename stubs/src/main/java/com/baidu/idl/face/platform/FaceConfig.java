/*
 * Each setter only keeps its value in a private field that no method here reads back, whereas the
 * Baidu SDK's own config feeds its detector.
 */
package com.baidu.idl.face.platform;

import java.util.List;

/** Stand-in for the Baidu face SDK's detection settings. */
public class FaceConfig {
    private float blurness, brightness, brightnessMax, leftEye, rightEye, nose, mouth, leftContour, rightContour, chin;
    private float notFace, eyeClosed, scale, enlargeRatio, faceFarRatio, faceClosedRatio;
    private int headPitch, headYaw, headRoll, secType, minFaceSize, cacheImageNum, cropHeight, cropWidth, outputImageType;
    private long timeDetectModule;
    private boolean livenessRandom, sound;
    private List<?> livenessTypeList;

    public void setBlurnessValue(float v) { blurness = v; }
    public void setBrightnessValue(float v) { brightness = v; }
    public void setBrightnessMaxValue(float v) { brightnessMax = v; }
    public void setOcclusionLeftEyeValue(float v) { leftEye = v; }
    public void setOcclusionRightEyeValue(float v) { rightEye = v; }
    public void setOcclusionNoseValue(float v) { nose = v; }
    public void setOcclusionMouthValue(float v) { mouth = v; }
    public void setOcclusionLeftContourValue(float v) { leftContour = v; }
    public void setOcclusionRightContourValue(float v) { rightContour = v; }
    public void setOcclusionChinValue(float v) { chin = v; }
    public void setHeadPitchValue(int v) { headPitch = v; }
    public void setHeadYawValue(int v) { headYaw = v; }
    public void setHeadRollValue(int v) { headRoll = v; }
    public void setLivenessTypeList(List<?> v) { livenessTypeList = v; }
    public void setLivenessRandom(boolean v) { livenessRandom = v; }
    public void setSecType(int v) { secType = v; }
    public void setMinFaceSize(int v) { minFaceSize = v; }
    public void setNotFaceValue(float v) { notFace = v; }
    public void setEyeClosedValue(float v) { eyeClosed = v; }
    public void setCacheImageNum(int v) { cacheImageNum = v; }
    public void setSound(boolean v) { sound = v; }
    public void setScale(float v) { scale = v; }
    public void setCropHeight(int v) { cropHeight = v; }
    public void setCropWidth(int v) { cropWidth = v; }
    public void setEnlargeRatio(float v) { enlargeRatio = v; }
    public void setOutputImageType(int v) { outputImageType = v; }
    public void setTimeDetectModule(long v) { timeDetectModule = v; }
    public void setFaceFarRatio(float v) { faceFarRatio = v; }
    public void setFaceClosedRatio(float v) { faceClosedRatio = v; }
}
