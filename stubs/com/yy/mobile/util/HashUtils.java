package com.yy.mobile.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the host app's hash helper: the MD5 digest of bytes as lower-case hex.
 */
public final class HashUtils {

    private HashUtils() {
    }

    /** The MD5 of {@code data} as 32 lower-case hex digits ("" for null). */
    public static String toHashString(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
