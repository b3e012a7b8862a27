package com.fentaza.dm.exception;

/**
 * JSON解析失败
 */
public class JsonErrorException extends RuntimeException {
    public JsonErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
