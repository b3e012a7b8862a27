/*
 * Central navigation helpers: each static method builds an explicit Intent for one screen,
 * attaches the extras that screen reads, and launches it from the calling activity, mostly through
 * startActivityForResult with request code 0 so any result returns to the caller's
 * onActivityResult. Some methods gate the launch first: ordering sends guests to login, login is
 * skipped when a login screen is already current, and the close-result page needs the caller on
 * top and no rapid repeat click. Web-based pages (account opening, funding details, deposit,
 * withdraw) go through the shared web page overloads, and deposit and withdraw first fetch their
 * URL asynchronously.
 */
package com.fentaza.dmdemo.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fentaza.dm.base.AppActivities;
import com.fentaza.dm.common.DMConfig;
import com.fentaza.dm.http.DMHttpService;
import com.fentaza.dm.http.bean.Mvlst;
import com.fentaza.dm.http.bean.UrlInfo;
import com.fentaza.dm.http.callback.HttpCallBack;
import com.fentaza.dm.manager.DMLoginManager;
import com.fentaza.dm.utils.ToastUtils;
import com.fentaza.dm.websocket.bean.DealAdd;
import com.fentaza.dm.websocket.bean.OrderAdd;
import com.fentaza.dm.websocket.bean.QuoteItem;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.activity.DMAssetsActivity;
import com.fentaza.dmdemo.ui.activity.DMCloseSettingsActivity;
import com.fentaza.dmdemo.ui.activity.DMContractUs;
import com.fentaza.dmdemo.ui.activity.DMDealDetailActivity;
import com.fentaza.dmdemo.ui.activity.DMForgetPasswordActivity;
import com.fentaza.dmdemo.ui.activity.DMLoginActivity;
import com.fentaza.dmdemo.ui.activity.DMMainActivity;
import com.fentaza.dmdemo.ui.activity.DMMessageCenterActivity;
import com.fentaza.dmdemo.ui.activity.DMOrderActivity;
import com.fentaza.dmdemo.ui.activity.DMPendingDetailActivity;
import com.fentaza.dmdemo.ui.activity.DMPositionDetailActivity;
import com.fentaza.dmdemo.ui.activity.DMQuoteMoreActivity;
import com.fentaza.dmdemo.ui.activity.DMRegisterActivity;
import com.fentaza.dmdemo.ui.activity.DMResultCloseActivity;
import com.fentaza.dmdemo.ui.activity.DMResultOpenActivity;
import com.fentaza.dmdemo.ui.activity.DMResultOrderActivity;
import com.fentaza.dmdemo.ui.activity.DMSearchActivity;
import com.fentaza.dmdemo.ui.activity.DMSettingsActivity;
import com.fentaza.dmdemo.ui.activity.DMSymbolDetailActivity;
import com.fentaza.dmdemo.ui.activity.DMSymbolPropertyActivity;
import com.fentaza.dmdemo.ui.activity.DMUpdatePasswordActivity;
import com.fentaza.dmdemo.ui.activity.DMUpdatePendingActivity;
import com.fentaza.dmdemo.ui.activity.DMWebPageActivity;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;
import com.fentaza.dmdemo.ui.mj03.DataStatisticsActivity;
import com.fentaza.dmdemo.ui.mj03.NewsDisplayActivity;
import com.fentaza.dmdemo.ui.mj03.VideoPlayActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class LinkUtils {
    /*
     * 跳转平仓结果页面
     */
    public static void linkToCloseResultActivity(Activity activity, DealAdd dealAdd) {
        // Both guards must pass: the page opens only if the caller is still the top activity and
        // the click is not a rapid repeat, so a double tap or a call from a screen in the
        // background does not stack two result pages.
        if (AppActivities.isTopActivity(activity)) {
            if (!OtherUtils.isFastClick()) {
                Intent intent = new Intent(activity, DMResultCloseActivity.class);
                // putExtra accepts DealAdd only as a Serializable or Parcelable value; the result
                // page reads it back under the key "dealAdd".
                intent.putExtra("dealAdd", dealAdd);
                activity.startActivityForResult(intent, 0);
            }
        }
    }

    public static void linkToSymbolDetailActivity(Activity activity, long symbolId) {
        Intent intent = new Intent(activity, DMSymbolDetailActivity.class);
        // The key is "symbolId" here, while the open and order result pages receive "symbol_id",
        // so each target activity must read its own spelling.
        intent.putExtra("symbolId", symbolId);
        activity.startActivityForResult(intent, 0);
    }

    /*
     * 跳转行情属性
     */
    public static void linkToSymbolPropertyActivity(Activity activity, long symbolId) {
        Intent intent = new Intent(activity, DMSymbolPropertyActivity.class);
        intent.putExtra("symbolId", symbolId);
        activity.startActivityForResult(intent, 0);
    }

    /*
     * 跳转持仓详情
     */
    public static void linkToPositionDetailActivity(Activity activity, long positionId) {
        Intent intent = new Intent(activity, DMPositionDetailActivity.class);
        intent.putExtra("positionId", positionId);
        activity.startActivityForResult(intent, 0);
    }

    /*
     * 跳转下单页面
     */
    public static void linkToOrderActivity(Activity activity, long symbolId, int direction) {
        // Guests cannot place orders: they are sent to login instead, and the symbol and direction
        // passed in are dropped on that path.
        if (DMLoginManager.getInstance().hasGuest()) {
            linkToLoginActivity(activity);
        } else {
            Intent intent = new Intent(activity, DMOrderActivity.class);
            intent.putExtra("symbolId", symbolId);
            intent.putExtra("direction", direction);
            activity.startActivityForResult(intent, 0);
        }
    }

    /*
     * 跳转开仓结果页面
     */
    public static void linkToOpenResultActivity(Activity activity, long symbolId, OrderAdd order, double commission) {
        Intent intent = new Intent(activity, DMResultOpenActivity.class);
        intent.putExtra("symbol_id", symbolId);
        intent.putExtra("orderAdd", order);
        // commission travels as a double extra, so the result page must read it with
        // getDoubleExtra to get the value.
        intent.putExtra("commission", commission);
        activity.startActivityForResult(intent, 0);
    }

    /*
     * 跳转下单结果页面
     */
    public static void linkToOrderResultActivity(Activity activity, long symbolId, OrderAdd order) {
        Intent intent = new Intent(activity, DMResultOrderActivity.class);
        intent.putExtra("symbol_id", symbolId);
        intent.putExtra("orderAdd", order);
        activity.startActivityForResult(intent, 0);
    }

    /*
     * 跳转设置页面
     */
    public static void linkToSettingsActivity(Activity activity) {
        Intent intent = new Intent(activity, DMSettingsActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    /*
     * 跳转登录页面
     */
    public static void linkToLoginActivity(Activity activity) {
        //避免启动两次
        Activity a = AppActivities.getSingleton().currentActivity();
        // Compares against the app-wide current activity rather than the caller, so a login screen
        // already in front blocks a second launch even when an older activity triggers this.
        if (!(a instanceof DMLoginActivity)) {
            Intent intent = new Intent(activity, DMLoginActivity.class);
            activity.startActivityForResult(intent, 0);
        }
    }

    /*
     *跳转web页面
     */
    public static void linkToWebPageActivity(Activity activity, String webUrl, String mTitle) {

        Intent intent = new Intent(activity, DMWebPageActivity.class);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("mTitle", mTitle);
        activity.startActivityForResult(intent, 0);

    }

    /*
     * 跳转搜索页面
     */
    public static void linkToSearchActivity(Activity activity) {
        Intent intent = new Intent(activity, DMSearchActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    /*
     * 跳转web页面 自定义回退功能
     */
    public static void linkToWebPageActivity(Activity activity, String webUrl, String mTitle, int backAction) {
        // Of the three web page overloads, only this one sets "back_action"; pages opened through
        // the others get no such extra and must fall back to their own default.
        Intent intent = new Intent(activity, DMWebPageActivity.class);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("mTitle", mTitle);
        intent.putExtra("back_action", backAction);
        activity.startActivityForResult(intent, 0);
    }

    public static void linkToWebPageActivity(Activity activity, String webUrl, boolean needtitle) {
        // Variant for pages that handle their own header: the title extra is forced to an empty
        // string and the needTitle flag is passed for the web page to act on.
        Intent intent = new Intent(activity, DMWebPageActivity.class);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("mTitle", "");
        intent.putExtra("needTitle", needtitle);
        activity.startActivityForResult(intent, 0);
    }

    /*
     * 跳转联系我们界面
     */
    public static void linkToCsActivity(Activity activity) {
        Intent intent = new Intent(activity, DMContractUs.class);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * 开户功能
     */
    public static void linkToOpenAccountActivity(Activity activity) {
        Intent intent = new Intent(activity, DMRegisterActivity.class);
        // Launched with plain startActivity, so unlike most screens here no result returns to the
        // caller.
        activity.startActivity(intent);
    }

    //数据统计
    public static void linkToDataStatistics(Activity activity) {
        Intent intent = new Intent(activity, DataStatisticsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 开户,带手机号
     */
    public static void linkToOpenAccountActivity(Activity activity, String mobile) {
        // Produces WEB_URL/APPKEY/register/openRealAccount/1?mobile=<mobile>, with mobile URL-encoded.
        String url = DMConfig.WEB_URL + "/" + DMConfig.HTTP_APPKEY + "/register/openRealAccount/1?mobile=" + Uri.encode(mobile);
        // Opens the registration form inside the in-app web page through the title overload, with
        // the open_real string as its header.
        linkToWebPageActivity(activity, url,
                activity.getString(R.string.open_real));
    }

    /*
     * 跳转资金流水明细
     */
    public static void linkToAssetsDetailList(Activity activity) {
        // Same WEB_URL/HTTP_APPKEY prefix as the account-opening link, with no query string, shown
        // in the web page under the assets_detail title.
        String fundingDetails = DMConfig.WEB_URL + "/" + DMConfig.HTTP_APPKEY + "/mine/fundingDetails";
        linkToWebPageActivity(activity, fundingDetails, activity.getString(R.string.assets_detail));
    }

    //跳首页
    public static void linkToMainActivity(Activity activity) {
        // The finish call comes first so the activities tracked by AppActivities are cleared
        // before the main screen is launched; the caller is still used as the Context for that
        // launch.
        AppActivities.getSingleton().finishAllActivities();
        Intent it = new Intent(activity, DMMainActivity.class);
        activity.startActivity(it);
    }

    /*
     * 跳转平仓设置的页面
     */
    public static void linkToCloseSettingActivity(Activity activity) {
        Intent intent = new Intent(activity, DMCloseSettingsActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Needs a DMBaseActivity for its loading dialog. The dialog is shown before the request and
     * dismissed in both callbacks, so every outcome closes it; success opens the server-supplied
     * URL in the web page, while failure only toasts errorMsg and ignores errorCode.
     */
    public static void linkToDeposit(DMBaseActivity activity) {
        activity.showLoadingDialog();
        DMHttpService.getDepositInfo(new HttpCallBack<UrlInfo>() {
            @Override
            public void onSuccess(UrlInfo data) {
                activity.dismissLoadingDialog();
                linkToWebPageActivity(activity, data.getUrl(), activity.getString(R.string.deposit));
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                activity.dismissLoadingDialog();
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    /**
     * Same flow as linkToDeposit, with the withdraw URL and the draw title.
     */
    public static void linkToWithdraw(DMBaseActivity activity) {
        activity.showLoadingDialog();
        DMHttpService.getWithdrawInfo(new HttpCallBack<UrlInfo>() {
            @Override
            public void onSuccess(UrlInfo data) {
                activity.dismissLoadingDialog();
                linkToWebPageActivity(activity, data.getUrl(), activity.getString(R.string.draw));
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                activity.dismissLoadingDialog();
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    //挂单详情跳转
    public static void linkToPengdingDetailActivity(Activity activity, long orderId) {
        Intent intent = new Intent(activity, DMPendingDetailActivity.class);
        // Uses the same "order_id" key as linkToUpdatePengdingActivity, so both pages read the
        // order ID the same way.
        intent.putExtra("order_id", orderId);
        activity.startActivityForResult(intent, 0);
    }

    //成交详情跳转
    public static void linkToDealDetailActivity(Activity activity, String dealId) {
        Intent intent = new Intent(activity, DMDealDetailActivity.class);
        // dealId is a String, unlike the long IDs of positions and orders, so the detail page must
        // read it with getStringExtra.
        intent.putExtra("deal_id", dealId);
        activity.startActivityForResult(intent, 0);
    }

    //挂单修改
    public static void linkToUpdatePengdingActivity(Activity activity, long orderId) {
        Intent intent = new Intent(activity, DMUpdatePendingActivity.class);
        intent.putExtra("order_id", orderId);
        activity.startActivityForResult(intent, 0);
    }

    /*
     * 跳转资产页面
     */
    public static void linkToAssetsActivity(Activity activity) {
        Intent intent = new Intent(activity, DMAssetsActivity.class);
        activity.startActivityForResult(intent, 0);
        // Called right after the launch so the window_in/window_stay animation replaces the
        // default transition for this launch only.
        activity.overridePendingTransition(R.anim.window_in, R.anim.window_stay);
    }

    /*
     * 跳转修改密码页面
     */
    public static void linkToUpdatePassword(Activity activity) {
        Intent intent = new Intent(activity, DMUpdatePasswordActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    /*
     * 跳转忘记密码页面
     */
    public static void linkToForgetPassword(Activity activity) {
        Intent intent = new Intent(activity, DMForgetPasswordActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    /*
     * 跳转消息中心页面
     */
    public static void linkToMsgCenterActivity(Activity activity) {
        Intent intent = new Intent(activity, DMMessageCenterActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    /*
     * 跳转播放视频页面
     */
    public static void linkToVideoPlayActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra("video_url", url);
        activity.startActivityForResult(intent, 0);
    }

    /*
     * 跳转播放视频页面
     */
    public static void linkToVideoPlayActivity(Activity activity, Mvlst mvlst) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        // Overload of the URL version: the page receives either "video_url" or "video_info", never
        // both, and must handle whichever is present.
        intent.putExtra("video_info", mvlst);
        activity.startActivityForResult(intent, 0);
    }

    /*
     * 跳转新闻详情页面
     */
    public static void linkToNewsDetailActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, NewsDisplayActivity.class);
        // The news ID is passed as a String under "news_id".
        intent.putExtra("news_id", id);
        activity.startActivityForResult(intent, 0);

    }


    /**
     * 跳转更多行情
     * @param activity
     * @param title 标题
     * @param quoteMoreInfo 行情数据
     */
    public static void linkToQuoteMoreActivity(Activity activity, String title, ArrayList<QuoteItem> quoteMoreInfo){
        Intent intent = new Intent(activity, DMQuoteMoreActivity.class);
        Bundle bundle = new Bundle();
        // putSerializable needs a Serializable value, which ArrayList is and plain List is not,
        // hence the concrete parameter type; the title goes into the same Bundle.
        bundle.putSerializable("MoreQuoteData",quoteMoreInfo);
        bundle.putSerializable("title",title);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 0);
    }


    /**
     * 通过渠道类跳转首页，渠道类不可用时跳默认首页
     *
     * @param activity
     */
    public static void linkToMainActivityByChannel(Activity activity) {
        try {
            // The class is looked up by name at run time, so this compiles and runs whether or not
            // a build contains it; it needs an accessible no-arg constructor and a public
            // linkToMainActivity(Activity).
            Class<?> channelCheckUtils = Class.forName("com.fentaza.dmdemo.utils.ChannelLinkUtils");
            Method m = channelCheckUtils.getMethod("linkToMainActivity", Activity.class);
            m.invoke(channelCheckUtils.newInstance(), activity);
        } catch (Throwable e) {
            // Catching Throwable covers a missing class or method, a failed constructor and any
            // exception thrown inside the channel method itself. In that last case the default
            // main screen opens even if the channel code had already navigated part way.
            linkToMainActivity(activity);
        }
    }

}
