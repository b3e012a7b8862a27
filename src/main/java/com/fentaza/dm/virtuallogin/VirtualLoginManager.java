/*
 * Simulates login and registration against phone and password pairs kept in local preferences
 * through SpUtils. Each call first checks for a network connection and fails at once without one.
 * Otherwise it runs its check 500 ms later on a shared Handler and reports through LoginCallback.
 * Registration adds a new pair, and login compares the stored password ignoring case.
 * removeCallBack drops any check that is still waiting.
 */
package com.fentaza.dm.virtuallogin;

import android.content.Context;
import android.os.Handler;

import com.fentaza.dm.base.DMApplication;
import com.fentaza.dm.utils.NetWorkUtils;
import com.fentaza.dm.utils.SpUtils;

import java.util.HashMap;

public class VirtualLoginManager {
    public static final long TIME_OUT = 60 * 1000;
    private static VirtualLoginManager mInstance;
    private Context mContext;
    /**
     * The Handler binds to the looper of the thread that builds the singleton, so the delayed
     * checks and their callbacks run on that thread.
     */
    private Handler timeoutHandler = new Handler();

    public static synchronized VirtualLoginManager getInstance() {
        if (mInstance == null) {
            mInstance = new VirtualLoginManager();
        }
        return mInstance;
    }

    public void removeCallBack() {
        // A null token removes every pending runnable, so a login or register still inside its 500
        // ms delay never calls its callback.
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    public void virtualLogin(final String phone, final String passwd , final LoginCallback callback) {
        if (NetWorkUtils.isNetworkConnected(DMApplication.getInstance())) {
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,String> virtualAcc = SpUtils.getInstance().getVirtualAcc1();
                    // A missing stored map and an unknown phone both give the same account
                    // failure.
                    if (virtualAcc != null && virtualAcc.containsKey(phone)) {
                        // equalsIgnoreCase means a stored "Abc" accepts "abc" or "ABC".
                        if (virtualAcc.get(phone).equalsIgnoreCase(passwd)) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure("密码错误，请重新输入！");
                        }
                    } else {
                        callback.onFailure("账户不存在！");
                    }
                }
            }, 500);
        } else {
            callback.onFailure("网络异常，请稍后重试！");
        }
    }

    public void virtualRegister(final String phone, final String passwd , final LoginCallback callback) {
        if (NetWorkUtils.isNetworkConnected(DMApplication.getInstance())) {
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,String> virtualAcc = SpUtils.getInstance().getVirtualAcc1();
                    // With nothing stored yet the map is treated as empty, so the first
                    // registration always succeeds.
                    if (virtualAcc == null) {
                        virtualAcc = new HashMap<>();
                    }
                    if (virtualAcc.containsKey(phone)) {
                        callback.onFailure("账户已存在，请直接登录");
                    } else {
                        // Only the stored copy is updated, not this local map, and every later
                        // call reads the map again.
                        SpUtils.getInstance().saveOrUpdateVirtualAcc(phone, passwd);
                        callback.onSuccess();
                    }
                }
            }, 500);
        } else {
            callback.onFailure("网络异常，请稍后重试！");
        }
    }

    public interface LoginCallback {
        void onSuccess();
        void onFailure(String errorMsg);
    }
}
