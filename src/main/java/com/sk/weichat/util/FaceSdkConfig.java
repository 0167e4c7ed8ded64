package com.sk.weichat.util;

/**
 *
 * 人脸sdk
 */
public class FaceSdkConfig {
    /**
     *  接入人脸识别sdk
     *  需要的字段
     */
    public static String faceApiKey = "YOUR_FACE_API_KEY";

    /**
     * Used together with faceApiKey and faceAppId for face recognition SDK access.
     */
    public static String faceSecretKey = "YOUR_FACE_SECRET_KEY";
    /**
     * app Id 在 ai.baidu.com 创建的 应用名
     */
    public static String faceAppId = "YOUR_FACE_APP_ID";

    /**
     * 人脸license  文件名
     */
    public static String faceLicenseName = "idl-license.face-android";
}
