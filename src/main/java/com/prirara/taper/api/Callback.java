/*
 * Receives either parsed data or an error code with its message.
 */
package com.prirara.taper.api;

public abstract class Callback<T> {
    public abstract void onSuccess(T t);

    public abstract void onError(int code, String message);
}
