/*
 * Lowercase hex MD5; %032x restores the leading zeros BigInteger drops, so the result is always 32
 * characters.
 */
package com.axe233i.mixsdk.constant;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MixUtil {
    /** MD5 of the bytes as hex. */
    public static String encode(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
