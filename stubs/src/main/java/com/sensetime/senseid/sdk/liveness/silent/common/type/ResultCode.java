package com.sensetime.senseid.sdk.liveness.silent.common.type;

/** Stand-in for the SenseID SDK's result codes. */
public enum ResultCode {
    OK, STID_E_LICENSE_INVALID
}
