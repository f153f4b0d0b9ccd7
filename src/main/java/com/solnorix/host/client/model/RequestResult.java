package com.solnorix.host.client.model;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;

/**
 * A parsed reply. code: 0 success (data, message), 1 business error (errorCode, errorMsg),
 * 2 failure (failureStatus).
 */
public class RequestResult<T> {
    public int code;
    public T data;
    public String message;
    public String errorCode;
    public String errorMsg;
    public WlqqTaskResult.Status failureStatus;
}
