package com.sensetime.senseid.sdk.liveness.silent;

import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

/** Stand-in for the SenseID SDK's listener: hears why detection stopped. */
public interface OnLivenessListener {
    void onError(ResultCode resultCode);
}
