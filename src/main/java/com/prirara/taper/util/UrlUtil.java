package com.prirara.taper.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * File names for downloaded urls.
 */
public class UrlUtil {

    /** The MD5 hex of the url, with no extension (callers add it). */
    public static String getFileName(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }
}
