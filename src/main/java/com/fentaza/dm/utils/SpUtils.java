/*
 * Wraps one SharedPreferences file, named by NAME, in a process-wide instance. It stores session
 * values, server addresses, integer settings, saved credentials, a recent-symbol list, a
 * comma-joined login-name list and a JSON map of virtual accounts. init must run before
 * getInstance, which otherwise returns null; calling init again replaces the instance. Every
 * setter writes through one shared Editor. Most setters commit synchronously, while the
 * credential, login-list and virtual-account writes use apply, which updates memory at once and
 * writes to disk in the background. Per-user values are kept under keys built from the user name.
 */
package com.fentaza.dm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.fentaza.dm.exception.JsonErrorException;
import com.fentaza.dm.http.bean.RecentItem;
import com.fentaza.dm.virtuallogin.NamePasswd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * sp存取
 */
public class SpUtils {
    public static final String NAME = "dm_Sp";

    private static final String PREF_LOGIN_NAME_LIST = "NameList";
    /**
     * Created once in the constructor and reused by every setter, so puts from one call and any
     * earlier unflushed puts are written together by the next commit or apply.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;
    private static SpUtils instance;

    public static void init(Context context) {
        instance = new SpUtils(context);
    }

    public static SpUtils getInstance() {
        return instance;
    }

    private SpUtils(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public void setToken(String token) {
        editor.putString("token", token);
        editor.commit();
    }

    public String getToken() {
        return sp.getString("token", "");
    }

    /**
     * 当前登录用户名
     */
    public void setLoginName(String loginName) {
        // Blank names are ignored, so an empty argument cannot clear the stored name.
        if (!TextUtils.isEmpty(loginName)) {
            editor.putString("loginName", loginName);
            editor.commit();
        }
    }

    /**
     * 当前密码
     */
    public String getCurPasswd() {
        return sp.getString("cur_passwd", "");
    }

    public void setCurPasswd(String passwd) {
        // Likewise, an empty password leaves the previous one in place.
        if (!TextUtils.isEmpty(passwd)) {
            editor.putString("cur_passwd", passwd);
            editor.commit();
        }
    }

    /**
     * 根据用户名获取类型
     */
    public String getLoginType(String loginName) {
        return sp.getString("login_type_" + loginName, "");
    }

    public void setLoginType(String loginName, String userType) {
        editor.putString("login_type_" + loginName, userType);
        editor.commit();
    }

    public String getLoginName() {
        return sp.getString("loginName", "");
    }

    public void setClintIp(String clintIp) {
        editor.putString("clintIp", clintIp);
        editor.commit();
    }

    public String getClintIp() {
        return sp.getString("clintIp", "");
    }

    public void setCloseType(int closeType) {
        editor.putInt("closeType", closeType);
        editor.commit();
    }

    public int getCloseType() {
        return sp.getInt("closeType", 0);
    }

    public void setColorType(int colorType) {
        editor.putInt("colorType", colorType);
        editor.commit();
    }

    public int getColorType() {
        // Defaults to 1 rather than 0 when never set.
        return sp.getInt("colorType", 1);
    }

    public void setFirstOpen(String open) {
        editor.putString("hasOpen", open);
        editor.commit();
    }

    public String getFirstOpen() {
        return sp.getString("hasOpen", "");
    }

    /**
     * 登录密码
     */
    public void setLoginPassword(String username, String password) {
        // The passwd_ and list_ prefixes keep two separate per-user passwords; both writes use
        // apply.
        editor.putString("passwd_" + username, password);
        editor.apply();
    }

    public String getLoginPassword(String username) {
        return sp.getString("passwd_" + username, "");
    }

    /**
     * 保存列表密码
     */
    public void setListPassword(String username, String password) {
        editor.putString("list_" + username, password);
        editor.apply();
    }

    public String getListPassword(String username) {
        return sp.getString("list_" + username, "");
    }

    /**
     * config修改时间
     */
    public void setConfigDate(long configDate) {
        editor.putLong("config_date", configDate);
        editor.commit();
    }

    public long getConfigDate() {
        return sp.getLong("config_date", 0);
    }

    /**
     * 获取socket地址
     */
    public void setWsUrl(String wsUrl) {
        editor.putString("ws_url", wsUrl);
        editor.commit();
    }

    public String getWsUrl() {
        return sp.getString("ws_url", "");
    }

    /**
     * 获取web地址
     */
    public void setWebUrl(String webUrl) {
        editor.putString("web_url", webUrl);
        editor.commit();
    }

    public String getWebUrl() {
        return sp.getString("web_url", "");
    }

    /**
     * 获取http地址
     */
    public void setHttpUrl(String httpUrl) {
        editor.putString("http_url", httpUrl);
        editor.commit();
    }

    public String getHttpUrl() {
        return sp.getString("http_url", "");
    }

    /**
     * 最近品种列表
     */
    public ArrayList<RecentItem> getRecentList() {
        // Stored as JSON under "recent". A null parse result or a JsonErrorException both yield a
        // new empty list, so a cleared or missing entry never returns null.
        ArrayList<RecentItem> list = null;
        String recent = sp.getString("recent", "");
        try {
            list = JsonUtils.fromJson(recent, new TypeToken<ArrayList<RecentItem>>() {
            }.getType());
        } catch (JsonErrorException e) {
            e.printStackTrace();
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void addRecent(RecentItem item) {
        ArrayList<RecentItem> recentList = getRecentList();
        // Moves an existing symbol to the front instead of adding a duplicate: with ids [5, 7, 9],
        // adding 7 gives [7, 5, 9]. index keeps the last match, so only one earlier copy is
        // removed. The list is not trimmed to any length.
        int index = -1;
        for (int i = 0; i < recentList.size(); i++) {
            if (recentList.get(i).getSymbolId() == item.getSymbolId()) {
                index = i;
            }
        }
        if (index >= 0) {
            recentList.remove(index);
        }
        recentList.add(0, item);
        editor.putString("recent", JsonUtils.toJson(recentList));
        editor.commit();
    }

    public void clearRecent() {
        editor.putString("recent", "");
        editor.commit();
    }


    /*********************** login name list start **********************/

    /**
     * 添加一条登录数据到登录列表，如果已经存在更新密码
     *
     * @param loginname 用户名
     * @param passwd    密码
     */
    public void setLoginList(String loginname, String passwd, ArrayList<String> loginList) {
        if (loginList == null) return;
        if (TextUtils.isEmpty(loginname)) return;
        String newLoginListStr = loginname;

        //保存密码
        editor.putString(loginname, passwd);
        // Rebuilds the list with loginname first and skips empty entries and case-insensitive
        // copies of it: list [a, B, c] with name b stores "b,a,c". Because names are joined with
        // commas, a name containing a comma splits in two when read back.
        for (int i = 0; i < loginList.size(); i++) {
            String str = loginList.get(i);
            if (str != null && !"".equals(str)) {
                if (!str.equalsIgnoreCase(loginname)) {
                    newLoginListStr += "," + str;
                }
            }
        }
        //保存登录列表
        editor.putString(PREF_LOGIN_NAME_LIST, newLoginListStr);
        editor.apply();
    }

    /**
     * 从登录列表删除用户名
     *
     * @param loginname 用户名
     */
    public void removeLoginUser(String loginname, ArrayList<String> loginList) {
        if (loginList == null) return;
        String newLoginListStr = "";
        for (int i = 0; i < loginList.size(); i++) {
            String str = loginList.get(i);
            if (str != null && !"".equals(str)) {
                if (!str.equalsIgnoreCase(loginname)) {
                    // The first kept name is written without a leading comma; removing the only
                    // name stores an empty string.
                    if (newLoginListStr.equalsIgnoreCase("")) {
                        newLoginListStr = str;
                    } else {
                        newLoginListStr += "," + str;
                    }
                }
            }
        }
        //保存登录列表
        editor.putString(PREF_LOGIN_NAME_LIST, newLoginListStr);
        // Blanks the bare-name password key written by setLoginList instead of removing it.
        editor.putString(loginname, "");
        editor.apply();
    }

    public ArrayList<String> getLoginList() {
        // A missing or empty entry leaves the array null before it is passed to
        // StringUtils.removeNullStrInStrArr.
        String list = sp.getString(PREF_LOGIN_NAME_LIST, null);
        String[] mLoginnameList = null;
        if (list != null && !"".equals(list)) {
            mLoginnameList = list.split(",");
        }
        return StringUtils.removeNullStrInStrArr(mLoginnameList);
    }

    /*********************** login name list end **********************/

    public ArrayList<NamePasswd> getVirtualAcc() {
        ArrayList<NamePasswd> ret = new ArrayList<>();
        // Unlike getVirtualAcc1, the default for a missing entry is null. The parsed map is
        // unpacked into name/password pairs in HashMap iteration order, and a parse failure
        // returns an empty list.
        String accListStr = sp.getString("virtual_acc_list", null);
        try {
            //saveOrUpdateVirtualAcc保存的是 账号->密码 的map
            HashMap<String, String> namePs = JsonUtils.fromJson(accListStr, new TypeToken<HashMap<String, String>>() {
            }.getType());
            if (namePs != null) {
                for (Map.Entry<String, String> entry : namePs.entrySet()) {
                    ret.add(new NamePasswd(entry.getKey(), entry.getValue()));
                }
            }
        } catch (JsonErrorException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public HashMap<String, String> getVirtualAcc1() {

        HashMap<String, String> namePs = new HashMap<>();
        String accListStr = sp.getString("virtual_acc_list", "");
        try {
            // The result of fromJson replaces the empty map, so this may return null; only a
            // JsonErrorException keeps the empty map.
            namePs = JsonUtils.fromJson(accListStr, new TypeToken<HashMap<String, String>>() {
            }.getType());
        } catch (JsonErrorException e) {
            e.printStackTrace();
        }
        return namePs;
    }

    /**
     * 保存虚拟账号
     */
    public void saveOrUpdateVirtualAcc(String name, String ps) {

        // Handles the null that getVirtualAcc1 may return. put overwrites the password for an
        // existing name, and the whole map is serialized again.
        HashMap<String, String> virtualAcc1 = getVirtualAcc1();
        if (virtualAcc1 == null) {
            virtualAcc1 = new HashMap<>();
        }
        virtualAcc1.put(name, ps);
        editor.putString("virtual_acc_list", JsonUtils.toJson(virtualAcc1));
        editor.apply();
    }

    /**
     * 获取当前登录账号编码
     */
    public String getCurNumb() {
        return sp.getString("cur_numb", "");
    }

    public void setCurNumb(String curNumb) {
        editor.putString("cur_numb", curNumb);
        editor.commit();
    }

    public void setSwitchUrl(String url) {
        editor.putString("switch_url", url);
        editor.commit();
    }

    public String getSwitchUrl() {
        return sp.getString("switch_url", "");
    }

}
