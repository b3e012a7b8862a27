package com.fentaza.dm.http.callback;

/**
 * 请求回调。DMHttpService在主线程回调，HttpUtils2在网络线程回调
 */
public abstract class HttpCallBack<T> {
    public abstract void onSuccess(T data);

    public abstract void onFailure(String errorCode, String errorMsg);
}
