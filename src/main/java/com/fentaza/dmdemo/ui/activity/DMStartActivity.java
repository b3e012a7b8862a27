/*
 * Drives app startup: it checks runtime permissions, then loads an error-code table from assets
 * and asks the config service whether a newer remote configuration exists. initViews leads to
 * onPermissionGranted, which runs initErrorCode and getUrlConfig. The config response decides the
 * next step: open MainActivity with a freshly parsed or cached switch URL, or fall back to
 * login(). Network callbacks hop back with runOnUiThread before they touch preferences or start
 * activities. registerRxBus listens on "Login_suc" and "Login_Fail". A failure retries as visitor
 * up to three times before a network error is shown.
 */
package com.fentaza.dmdemo.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fentaza.dm.common.DMConfig;
import com.fentaza.dm.common.Logger;
import com.fentaza.dm.http.HttpUtils;
import com.fentaza.dm.http.HttpUtils2;
import com.fentaza.dm.http.JsonUtils;
import com.fentaza.dm.http.bean.CheckConfigResp;
import com.fentaza.dm.http.bean.ConfigResp;
import com.fentaza.dm.http.callback.HttpCallBack;
import com.fentaza.dm.manager.DMLoginManager;
import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.utils.SpUtils;
import com.fentaza.dm.utils.ToastUtils;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;
import com.fentaza.dmdemo.ui.base.MyApplication;
import com.fentaza.dmdemo.ui.mj03.MainActivity;
import com.fentaza.dmdemo.utils.LinkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class DMStartActivity extends DMBaseActivity implements EasyPermissions.PermissionCallbacks{

    /**
     * Counts visitor retries made by the Login_Fail handler. It is checked before it is
     * incremented, so the values 0, 1 and 2 each allow one more attempt, and the fourth failure
     * (counter 3) shows the network error instead.
     */
    public int guestLoginTime = 0;
    //请求权限标志
    public int requestPermissionTag = 0;
    /**
     * All three are requested together. hasPermissions is true only when every entry is granted,
     * so one missing permission triggers the request dialog.
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    @Override
    public int getResourceID() {
        return R.layout.activity_dm_start;
    }

    @Override
    public void initCheck() {
        // Sets the static, app-wide MyApplication.APP_STATUS, so any other code that reads that
        // static sees 1 from here on.
        MyApplication.APP_STATUS = 1;
    }

    @Override
    public void initViews() {
        // 请求权限
        requestPermission();
    }

    /**
     * Called after both grant and denial. The error-code load and config check run only while
     * requestPermissionTag is 0, which they set to 1, so a partial grant (both callbacks) runs them
     * once. The default virtual account is saved either way.
     */
    private void onPermissionGranted(){

        if(requestPermissionTag == 0){
            requestPermissionTag = 1;
            // 初始化错误码信息
            initErrorCode();

            // 获取配置文件
            getUrlConfig();

        }

        // 保存默认的虚拟账号
        SpUtils.getInstance().saveOrUpdateVirtualAcc("13800000000","123456");
    }

    /**
     * Reads assets/err_code.json line by line into one string and parses it with Gson into a raw
     * Map, which it assigns to the static HttpUtils.errCodeMap. A missing asset, an IO error or
     * malformed JSON is printed and swallowed, leaving errCodeMap unchanged.
     */
    private void initErrorCode(){

        //使用IO流读取出来的数据
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = getAssets();
        // try-with-resources closes the reader and the underlying asset stream even when reading
        // or parsing throws.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open("err_code.json")))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined without separators. JSON tolerates this because line breaks
                // between tokens are only whitespace.
                stringBuilder.append(line);
            }

            Gson gson = new Gson();
            // Deserializing into the raw Map.class gives Gson's generic map, in which JSON numbers
            // come back as Double values.
            HttpUtils.errCodeMap = gson.fromJson(stringBuilder.toString(), Map.class);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取配置文件信息
     */
    private void getUrlConfig() {

        // The body for the config check: appNo and versionNo come from DMConfig, and the other
        // three entries are fixed literals.
        Map<String, String> params = new HashMap<>();
        params.put("appNo", DMConfig.APP_NO);
        params.put("chlNo", "bf4");
        params.put("systemType", "Android");
        params.put("transId", "9009");
        params.put("versionNo", String.valueOf(DMConfig.VERSION_CODE));

        HttpUtils2.post(DMConfig.CHECK_CONFIG_URL, params, new HttpCallBack<String>() {
            @Override
            public void onSuccess(final String response) {
                Logger.i("获取配置信息" + response);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try{

                            // Parsing and the date comparison sit inside the try. A malformed
                            // body, a null field, or a configDate that Long.parseLong rejects with
                            // NumberFormatException all end in login().
                            CheckConfigResp configResp = JsonUtils.fromJson(response, CheckConfigResp.class);

                            // The remote config counts only when code is 0 and both data and
                            // configDate are present. Otherwise the else branch below reuses the
                            // cached switch URL.
                            if (configResp.getCode() == 0 && configResp.getData() != null
                                    && configResp.getData().getConfigDate() != null) {
                                // 对比时间，配置时间较新时获取配置信息，更新配置文件
                                if (Long.parseLong(configResp.getData().getConfigDate()) > SpUtils.getInstance()
                                        .getConfigDate()) {

                                    // The new date is stored before the config download starts. A
                                    // later launch with the same configDate therefore takes the
                                    // cached path even if this download fails. The download's
                                    // success goes to parseConfig and its failure straight to
                                    // login().
                                    SpUtils.getInstance().setConfigDate(Long.parseLong(configResp.getData().getConfigDate()));
                                    // 更新配置文件
                                    HttpUtils2.get(configResp.getData().getConfigUrl(), new HttpCallBack<String>() {

                                        @Override
                                        public void onSuccess(final String config) {
                                            Logger.i("配置文件" + config);

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // 获取到配置信息
                                                    parseConfig(config);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(String errorCode, final String errorMsg) {

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // 配置文件获取失败，直接登录
                                                    login();
                                                }
                                            });
                                        }
                                    });

                                } else {
                                    // When the config is current, a non-empty cached switch URL
                                    // opens MainActivity. An empty one goes to login().
                                    String tempUrl = SpUtils.getInstance().getSwitchUrl();
                                    if(TextUtils.isEmpty(tempUrl)){
                                        login();
                                    }else {
                                        Logger.i("配置文件已经是最新");
                                        // 不更新配置信息，用上次的地址
                                        Intent intent = new Intent(DMStartActivity.this, MainActivity.class);
                                        intent.putExtra("url", SpUtils.getInstance().getSwitchUrl());
                                        startActivity(intent);
                                    }
                                }

                            } else {
                                // The same cached-URL fallback applies when the check returns a
                                // non-zero code or lacks data or configDate.
                                String tempUrl = SpUtils.getInstance().getSwitchUrl();
                                if(TextUtils.isEmpty(tempUrl)){
                                    login();
                                }else {
                                    Logger.i("配置文件已经是最新");
                                    // 用上次的地址
                                    Intent intent = new Intent(DMStartActivity.this, MainActivity.class);
                                    intent.putExtra("url", SpUtils.getInstance().getSwitchUrl());
                                    startActivity(intent);
                                }
                            }
                        }catch(Exception ex){
                            ex.printStackTrace();
                            // Any exception in handling the check response ends in a normal login,
                            // so startup always continues.
                            login();
                        }

                    }
                });
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

                Logger.e("获取配置文件失败");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 配置文件获取失败，用上次缓存的地址
                        String tempUrl = SpUtils.getInstance().getSwitchUrl();
                        if(TextUtils.isEmpty(tempUrl)){
                            login();
                        }else {
                            Logger.i("配置文件已经是最新");
                            // 用上次的地址
                            Intent intent = new Intent(DMStartActivity.this, MainActivity.class);
                            intent.putExtra("url", SpUtils.getInstance().getSwitchUrl());
                            startActivity(intent);
                        }

                    }
                });
            }
        });
    }


    /**
     * 解析配置信息，配置地址
     */
    private void parseConfig(String response) {
        // A null anywhere in the getHttp()...getUrl() chains throws inside this try and is routed
        // to login(). Fields applied before that point stay applied, both in DMConfig and in
        // preferences.
        try {
            ConfigResp mjConfig = JsonUtils.fromJson(response, ConfigResp.class);
            // The whole parsed config is kept on the DMManager singleton for other code to read.
            DMManager.getInstance().mjConfig = mjConfig;

            // http
            String httpPath = mjConfig.getHttp().getBaseUrl().getUrl();
            // Each endpoint replaces the static DMConfig value and is persisted only when
            // non-empty. A null or empty entry keeps the previous address.
            if (!TextUtils.isEmpty(httpPath)) {
                DMConfig.HTTP_URL = httpPath;
                SpUtils.getInstance().setHttpUrl(httpPath);
            }

            // web
            String webPath = mjConfig.getHttp().getBusinessDomain().getUrl();
            if (!TextUtils.isEmpty(webPath)) {
                DMConfig.WEB_URL = webPath;
                SpUtils.getInstance().setWebUrl(webPath);
            }

            // ws
            String wsPath = mjConfig.getHttp().getSocketUrl().getUrl();
            if (!TextUtils.isEmpty(wsPath)) {
                DMConfig.WS_URL = wsPath;
                SpUtils.getInstance().setWsUrl(wsPath);
            }

            // switchUrl
            String switchUrl = mjConfig.getHttp().getSwitchUrl();
            // An empty switchUrl also clears the stored one. A later launch whose config is
            // unchanged then goes to login instead of reopening an old URL.
            if (TextUtils.isEmpty(switchUrl)) {
                SpUtils.getInstance().setSwitchUrl("");
                // 未配置切换地址，走登录
                login();
            } else {
                // 启动框架
                Intent intent = new Intent(DMStartActivity.this, MainActivity.class);
                intent.putExtra("url", switchUrl);
                // Persisted so the up-to-date and failure paths in getUrlConfig can reopen
                // MainActivity with it next time.
                SpUtils.getInstance().setSwitchUrl(switchUrl);
                startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            login();
        }

    }

    /**
     * 请求权限
     */
    public void requestPermission(){
        // If every permission is already held, initialization runs at once. Otherwise
        // EasyPermissions shows the rationale and requests them with request code 1, and the
        // result arrives through onRequestPermissionsResult.
        if(EasyPermissions.hasPermissions(this, permissions)){
            // 已经全部获取到权限
            onPermissionGranted();
        }else{
            // 未被授予权限，请求权限
            EasyPermissions.requestPermissions(this, "需要获取您的权限", 1, permissions);
        }
    }

    /**
     * 自动登录方法，登录成功发送消息（Login_suc），
     * 失败发送消息（Login_Fail）
     */
    private void login() {
        /*
         * 1.判断密码是否为空
         * 2.密码为空时访客登录，否则用保存的账号登录
         */
        String loginName = SpUtils.getInstance().getLoginName();
        String password = SpUtils.getInstance().getLoginPassword(loginName);
        String loginType = SpUtils.getInstance().getLoginType(loginName);
        // An empty or null saved password selects a visitor login with null credentials. Otherwise
        // the saved name, its password and its stored login type are used.
        if (TextUtils.isEmpty(password)) {

            DMLoginManager.getInstance().login(this, null, null, "visitor");
        } else {

            DMLoginManager.getInstance().login(this, loginName, password, loginType);
        }
    }

    /**
     * 初始化RxBus
     */
    @Override
    public void registerRxBus() {
        // On success it closes the loading dialog, routes to the channel's main screen through
        // LinkUtils and finishes this start screen, so Back does not return to it.
        Disposable loginSucRxBus = RxBus.getInstance().register("Login_suc", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String str) throws Exception {
                        dismissLoadingDialog();
                        LinkUtils.linkToMainActivityByChannel(DMStartActivity.this);
                        DMStartActivity.this.finish();
                    }
                });
        bindSubscription(loginSucRxBus);

        // Failures of both the saved-account login and the visitor login arrive here, and each one
        // uses up one retry from guestLoginTime.
        Disposable loginFailRxBus = RxBus.getInstance().register("Login_Fail", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {

                        // 自动访客登录尝试3次，3次失败后提示网络错误
                        if (guestLoginTime < 3) {
                            guestLoginTime++;
                            DMLoginManager.getInstance().login(DMStartActivity.this,
                                    null, null, "visitor");
                        } else {
                            dismissLoadingDialog();
                            ToastUtils.showShort(getString(R.string.net_error));
                        }
                    }
                });
        bindSubscription(loginFailRxBus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the platform result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @androidx.annotation.NonNull List<String> perms) {
        // 已经全部获取到权限
        onPermissionGranted();
    }

    /**
     * Denial does not stop startup: after the toast, initialization and login continue without the
     * refused permissions.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @androidx.annotation.NonNull List<String> perms) {
        // 如果被用户拒绝，提示相应需要该权限的场景信息
        ToastUtils.showShort("您禁用了权限，部分服务可能无法使用！");
        onPermissionGranted();
    }

}
