package com.fentaza.dm.http;

import android.os.Handler;
import android.os.Looper;

import com.fentaza.dm.common.DMConfig;
import com.fentaza.dm.http.callback.HttpCallBack;
import com.fentaza.dm.utils.SpUtils;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * API请求：表单POST到DMConfig.HTTP_URL + path，请求头token，
 * 返回 {"code":"0"|错误码,"msg":"","data":...}
 */
public class HttpUtils {
    // 错误码 -> 提示文字，启动时由assets/err_code.json加载
    public static Map<String, Object> errCodeMap = new HashMap<>();

    static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static FormBody formBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * 结果在主线程回调，data按回调的泛型类型解析
     */
    public static <T> void post(String path, Map<String, String> params, final HttpCallBack<T> callBack) {
        Type generic = callBack.getClass().getGenericSuperclass();
        final Type type = generic instanceof ParameterizedType
                ? ((ParameterizedType) generic).getActualTypeArguments()[0] : Object.class;
        Request request = new Request.Builder()
                .url(DMConfig.HTTP_URL + path)
                .header("token", SpUtils.getInstance().getToken())
                .post(formBody(params))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, "-1", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        fail(callBack, String.valueOf(response.code()), response.message());
                        return;
                    }
                    JsonObject obj = JsonUtils.fromJson(body, JsonObject.class);
                    String code = obj.get("code").getAsString();
                    if ("0".equals(code)) {
                        final T data = JsonUtils.fromJson(String.valueOf(obj.get("data")), type);
                        mainHandler.post(() -> callBack.onSuccess(data));
                    } else {
                        fail(callBack, code, obj.has("msg") ? obj.get("msg").getAsString() : "");
                    }
                } catch (Exception e) {
                    fail(callBack, "-2", e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final HttpCallBack<?> callBack, final String code, String msg) {
        Object text = errCodeMap == null ? null : errCodeMap.get(code);
        final String errorMsg = text != null ? text.toString() : (msg == null ? code : msg);
        mainHandler.post(() -> callBack.onFailure(code, errorMsg));
    }
}
