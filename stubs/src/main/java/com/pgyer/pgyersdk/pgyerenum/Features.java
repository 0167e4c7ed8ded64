package com.pgyer.pgyersdk.pgyerenum;

/** Stand-in for the Pgyer SDK's feature names. */
public enum Features {
    APP_PAGE_CATON, CHECK_UPDATE
}
