package com.linecorp.linesdk;

/** Stand-in for the LINE SDK's Scope (the LINE SDK is not served). */
public class Scope {
    public static final Scope PROFILE = new Scope();
}
