package com.zennomex.yunshanhealth.base;

/**
 * Envelope of every server answer: {"success": …, "message": …, "data": …}. Gson fills it, so the
 * field names are the JSON keys.
 */
public class BaseDTO<T> {

    private boolean success;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
