package com.fentaza.dm.http;

public class JsonErrorException extends com.fentaza.dm.exception.JsonErrorException {
    public JsonErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
