/*
 * Single-method listener through which a finished value is handed back, wrapped in Result.
 */
package com.solnorix.plugin.newcar.callback;

public interface Callback<T> {
    public void onResult(Result<T> result);
}
