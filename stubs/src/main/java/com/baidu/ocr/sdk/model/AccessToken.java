package com.baidu.ocr.sdk.model;

/** Stand-in for the Baidu OCR SDK's access token. */
public class AccessToken {
}
