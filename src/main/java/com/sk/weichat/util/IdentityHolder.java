package com.sk.weichat.util;

/** The name and ID number being verified by the face check. */
public class IdentityHolder {
    /**
     * Static, so there is one pair for the whole process, replaced by each set call.
     */
    private static String userName;
    private static String idNumber;

    public static void setUserName(String userName) {
        IdentityHolder.userName = userName;
    }

    public static void setIdNumber(String idNumber) {
        IdentityHolder.idNumber = idNumber;
    }
}
