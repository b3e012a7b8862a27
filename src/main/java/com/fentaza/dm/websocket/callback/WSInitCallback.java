/*
 * Reports the outcome of initialization: success, or failure with a message.
 */
package com.fentaza.dm.websocket.callback;

public interface WSInitCallback {
    void initSuccess();

    void initFailure(String errorMsg);
}
