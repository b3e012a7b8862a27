package com.fentaza.dm.http;

import com.fentaza.dm.http.callback.HttpCallBack;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 普通地址的GET/POST，返回原始文本，回调在网络线程
 */
public class HttpUtils2 {

    public static void get(String url, HttpCallBack<String> callBack) {
        enqueue(new Request.Builder().url(url).get().build(), callBack);
    }

    public static void post(String url, Map<String, String> params, HttpCallBack<String> callBack) {
        enqueue(new Request.Builder().url(url).post(HttpUtils.formBody(params)).build(), callBack);
    }

    private static void enqueue(Request request, final HttpCallBack<String> callBack) {
        HttpUtils.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure("-1", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                if (response.isSuccessful()) {
                    callBack.onSuccess(body);
                } else {
                    callBack.onFailure(String.valueOf(response.code()), response.message());
                }
            }
        });
    }
}
