/*
 * Holds fixed liveness-check values with getters only, so every instance carries the same
 * defaults. Several getters share one field: all seven occlusion getters return occlusionValue,
 * and the three head-angle getters return headAngleValue. Changing either field therefore moves
 * every getter that reads it.
 */
package com.sk.weichat.util;

import java.util.Arrays;
import java.util.List;

/** The face-liveness thresholds and actions that the wallet's real-name check uses. */
public class LivenessSettings {
    private boolean livenessCheckEnabled = true;
    private float blurnessValue = 0.5f;
    private float brightnessValue = 40f;
    private float brightnessMaxValue = 220f;
    private float occlusionValue = 0.5f;
    private int headAngleValue = 10;
    /**
     * Arrays.asList gives a fixed-size list, and the getter hands out this same list. A caller's
     * add or remove throws UnsupportedOperationException, and a set changes the list for every
     * reader.
     */
    private List<String> livenessTypeList = Arrays.asList("Eye", "Mouth", "HeadLeft");
    private boolean livenessRandom = true;
    private int secType = 0;

    public boolean isLivenessCheckEnabled() {
        return livenessCheckEnabled;
    }

    public float getBlurnessValue() {
        return blurnessValue;
    }

    public float getBrightnessValue() {
        return brightnessValue;
    }

    public float getBrightnessMaxValue() {
        return brightnessMaxValue;
    }

    public float getOcclusionLeftEyeValue() {
        return occlusionValue;
    }

    public float getOcclusionRightEyeValue() {
        return occlusionValue;
    }

    public float getOcclusionNoseValue() {
        return occlusionValue;
    }

    public float getOcclusionMouthValue() {
        return occlusionValue;
    }

    public float getOcclusionLeftContourValue() {
        return occlusionValue;
    }

    public float getOcclusionRightContourValue() {
        return occlusionValue;
    }

    public float getOcclusionChinValue() {
        return occlusionValue;
    }

    public int getHeadPitchValue() {
        return headAngleValue;
    }

    public int getHeadYawValue() {
        return headAngleValue;
    }

    public int getHeadRollValue() {
        return headAngleValue;
    }

    public List<String> getLivenessTypeList() {
        return livenessTypeList;
    }

    public boolean isLivenessRandom() {
        return livenessRandom;
    }

    public int getSecType() {
        return secType;
    }
}
