package com.linecorp.linesdk;

/** Stand-in for the LINE SDK's LineApiResponseCode. */
public enum LineApiResponseCode {
    SUCCESS, CANCEL, INTERNAL_ERROR
}
