/*
 * Returns a stable device id: the stored one if present, else ANDROID_ID, else a random UUID, and
 * a newly chosen id is saved so later calls return it.
 */
package com.fentaza.dm.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备号：取CvaLocal保存的deviceId，没有时用ANDROID_ID（取不到则随机生成）并保存
 */
public class DeviceIdUtils {

    public static String getDeviceId(Context context) {
        String id = CvaLocal.getDeviceId(context);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            CvaLocal.setDeviceId(context, id);
        }
        return id;
    }
}
