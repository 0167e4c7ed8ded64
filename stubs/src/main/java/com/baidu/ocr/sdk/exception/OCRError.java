/*
 * Keeps only a numeric code beside the message.
 */
package com.baidu.ocr.sdk.exception;

/** Stand-in for the Baidu OCR SDK's error. */
public class OCRError extends Exception {

    public static final int ACCESS_TOKEN_DATA_ERROR = 283505;
    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
