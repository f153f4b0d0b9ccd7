/*
 * Wraps one value of type T in a public, mutable field; the value may be null.
 */
package com.solnorix.plugin.newcar.callback;

public class Result<T> {
    public T data;

    public Result(T data) {
        this.data = data;
    }
}
