/*
 * Hosts the main screen: a bottom bar of five tabs, each backed by a fragment in one container and
 * switched by show and hide rather than replace. initViews reads tab overrides from DMManager,
 * creates or recovers each fragment by tag, hides them all and shows the default tab, then starts
 * account data loads, the network receiver and the lifecycle observer. registerRxBus handles
 * login, logout, forced-logout, message and trade events on the main thread, moving between
 * visitor, demo and real sessions through DMLoginManager. A connectivity receiver and a handler
 * restart the quote socket once the network returns, and visitorAction and hasTickOut record why
 * the last session change happened.
 */
package com.fentaza.dmdemo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentaza.dm.base.AppActivities;
import com.fentaza.dm.common.Logger;
import com.fentaza.dm.http.JsonErrorException;
import com.fentaza.dm.http.JsonUtils;
import com.fentaza.dm.http.bean.AccountProperties;
import com.fentaza.dm.http.bean.ConfigResp;
import com.fentaza.dm.http.bean.UiComponent;
import com.fentaza.dm.http.bean.UiPageList;
import com.fentaza.dm.manager.DMAssetsManager;
import com.fentaza.dm.manager.DMLoginManager;
import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.manager.DMPendingManager;
import com.fentaza.dm.manager.DMPositionManager;
import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.utils.SpUtils;
import com.fentaza.dm.utils.ToastUtils;
import com.fentaza.dm.websocket.QuoteClient;
import com.fentaza.dm.websocket.bean.DealAdd;
import com.fentaza.dm.websocket.bean.ForceLogoutResp;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.manager.DMMessageManager;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;
import com.fentaza.dmdemo.ui.base.DMBaseFragment;
import com.fentaza.dmdemo.ui.fragment.DMHomeFragment;
import com.fentaza.dmdemo.ui.fragment.DMMineFragment;
import com.fentaza.dmdemo.ui.fragment.DMWebFragment;
import com.fentaza.dmdemo.ui.mj03.NewsAllFragment;
import com.fentaza.dmdemo.ui.mj03.VideoAllFragment;
import com.fentaza.dmdemo.ui.view.CustomDialog2;
import com.fentaza.dmdemo.ui.view.msgnotificationview.MsgNotificationInfo;
import com.fentaza.dmdemo.utils.LinkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Observes its own lifecycle so that every resume refreshes unread-message info, until the
 * observer is removed after a visitor-type login.
 */
public class DMMainActivity extends DMBaseActivity implements LifecycleEventObserver {
    /**
     * These fields are written directly by DMMainActivity$$ViewBinder, so their names and types
     * must match that binder and they must stay package-visible.
     */
    @BindView(R.id.ll_tabs_bar)
    LinearLayout llTabBar;


    @BindView(R.id.ll_tabbar_home)
    LinearLayout llTabberHome;

    @BindView(R.id.ll_tabbar_quote)
    LinearLayout llTabberQuote;

    @BindView(R.id.ll_tabbar_mine)
    LinearLayout llTabberMine;

    @BindView(R.id.ll_tabbar_news)
    LinearLayout llTabberNews;

    @BindView(R.id.ll_tabbar_video)
    LinearLayout llTabberVideo;

    @BindView(R.id.tv_tabbar_home)
    TextView tvTabberHome;

    @BindView(R.id.tv_tabbar_quote)
    TextView tvTabberQuote;

    @BindView(R.id.tv_tabbar_video)
    TextView tvTabberVideo;

    @BindView(R.id.tv_tabbar_mine)
    TextView tvTabberMine;

    @BindView(R.id.tv_tabbar_news)
    TextView tvTabberNews;

    @BindView(R.id.iv_tabbar_home)
    ImageView ivTabberHome;

    @BindView(R.id.iv_tabbar_quote)
    ImageView ivTabberQuote;

    @BindView(R.id.iv_tabbar_video)
    ImageView ivTabberVideo;

    @BindView(R.id.iv_tabbar_mine)
    ImageView ivTabberMine;

    @BindView(R.id.iv_tabbar_news)
    ImageView ivTabberNews;

    @BindView(R.id.tv_unread_msg)
    ImageView tvUnreadMsgPoint;

    /**
     * Filled by initTabbar with the Nav page components allowed for the current account type.
     */
    ArrayList<UiComponent> uiComponents = new ArrayList<>();

    /**
     * Each fragment field is set by its add...Fragment method, either newly created or recovered
     * from the FragmentManager by tag. setTab calls show on them without null checks, so
     * addAllFragment must run first.
     */
    public DMBaseFragment mDMWebFragment;
    public DMBaseFragment homeFragment;
    public DMBaseFragment mineFragment;
    public DMBaseFragment videoFragment;
    public DMBaseFragment newsAllFragment;
    /**
     * Read by the logout handler: when no password is saved and this is true, the app falls back
     * to a visitor login.
     */
    public static boolean isGuestLogin = true;

    /**
     * Indices accepted by setTab, including through the SwitchTab event. TAB_NEWS and TAB_NONE
     * share the value 5, so setTab(TAB_NONE) shows the news tab. An index that matches no branch,
     * such as TAB_TRADE, only hides every fragment and clears every selection.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_QUOTE = 1;
    public static final int TAB_NEWS = 5;
    public static final int TAB_MINE = 3;
    public static final int TAB_VIDEO = 4;
    public static final int TAB_TRADE = 2;
    public static final int TAB_NONE = 5;
    String homeUrl;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long firstTime;
    /**
     * Set by a forced logout and cleared by a real or demo login. While it is true, the
     * UserLogoutRet handler returns early without logging in again.
     */
    boolean hasTickOut = false;
    /**
     * Static; set true on every login success and forced logout and never reset in this class.
     */
    public static boolean needInit = false;
    /**
     * Created on the main thread with the activity; it delays the re-login after a normal logout
     * by 500 ms.
     */
    private Handler loginHandle = new Handler();
    private int defaultTab = TAB_HOME;
    /**
     * Reason for the latest session change: "switch", "tick_out" or "reconnect". Only "tick_out"
     * is acted on: the next visitor-type login success then opens the login screen.
     */
    private String visitorAction = "";

    /**
     * Server tab overrides copied from the config; each add...Fragment method scans them for its
     * signName, and the last matching URL wins.
     */
    ArrayList<ConfigResp.HttpBean.Tabber> mTabbbers = new ArrayList<>();


    private FragmentManager mFragmentManager;

    @Override
    public int getResourceID() {
        // The layout must contain frame_content and every id the generated binder requires.
        return R.layout.activity_dm_main;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Either the config or its tab list may be null; mTabbbers then stays empty and every tab
        // uses its built-in fragment.
        if (DMManager.getInstance().mjConfig!=null && DMManager.getInstance().mjConfig.getHttp().getTabber() != null)
            mTabbbers.addAll(DMManager.getInstance().mjConfig.getHttp().getTabber());
        mFragmentManager = this.getSupportFragmentManager();

        // Order matters. Fragments must exist before setTab shows one, and hideFragments runs
        // first so that fragments recovered after recreation start hidden.
        initTabbar();
        addAllFragment();
        hideFragments();
        setTab(defaultTab);

        // Posted on a main-thread Handler, so message notification setup runs on the UI thread
        // 5000 ms after initViews.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DMMessageManager.getInstance().initMsgNotificaion(DMMainActivity.this, DMMainActivity.this);
            }
        }, 5000);


        // Only real and demo sessions load positions and assets; visitor sessions skip both.
        // accountType must be non-null here, or equalsIgnoreCase throws.
        if (DMLoginManager.getInstance().accountType.equalsIgnoreCase("real")
                || DMLoginManager.getInstance().accountType.equalsIgnoreCase("demo")) {
            DMPositionManager.getInstance().getAccountPostions();
            DMAssetsManager.getInstance().updateAssets();
        }
        // Registration is guarded by the static hasRegister flag, so the receiver is registered at
        // most once until onDestroy unregisters it.
        initReceiver();
        registerFragmentsListener();
    }

    private void registerFragmentsListener() {
        // Once added, the observer receives every later ON_RESUME, which onStateChanged turns into
        // an unread-message refresh.
        getLifecycle().addObserver(this);
    }

    private void unregisterFragmentsListener() {
        getLifecycle().removeObserver(this);
    }

    private void actionAfterLogin() {
        // Runs one pending post-login action stored in DMLoginManager, matched case-insensitively.
        // Any other value, including empty, does nothing, but the field is still reset. Clearing
        // it means each action fires once, even though onWindowFocusChanged calls this on every
        // focus change.
        if ("appGoDeposit".equalsIgnoreCase(DMLoginManager.getInstance().actionAfterLogin)) {
            LinkUtils.linkToDeposit(this);
        } else if ("appGoQuote".equalsIgnoreCase(DMLoginManager.getInstance().actionAfterLogin)) {
            setTab(TAB_QUOTE);
        } else if ("appGoCS".equalsIgnoreCase(DMLoginManager.getInstance().actionAfterLogin)) {
            LinkUtils.linkToCsActivity(this);
        }
        DMLoginManager.getInstance().actionAfterLogin = "";
    }

    private void initTabbar() {
        // Walks the account's UI pages: the first module of the "Nav" page supplies tab components
        // filtered by account type, and the "Home" page supplies homeUrl. Returns without changes
        // when no account properties exist yet.
        AccountProperties accountProperties = DMLoginManager.getInstance().accountProperties;
        if (accountProperties == null) {
            return;
        }
        for (UiPageList uiPageList : accountProperties.getUiPageList()) {
            if (uiPageList.getCode().equalsIgnoreCase("Nav")) {
                if (uiPageList.getUiModules() != null && uiPageList.getUiModules().size() > 0) {
                    // Any exception from the nested getters stops filtering for the rest of this
                    // page, keeping the components already added.
                    try {
                        String accountType = DMLoginManager.getInstance().accountType;
                        for (UiComponent component : uiPageList.getUiModules().get(0).getUiComponent()) {
                            String accountAllow = component.getAccountStatus();
                            // accountStatus letters decide inclusion: real accepts N or A, demo
                            // accepts D, and visitor accepts G. && binds tighter than ||, so each
                            // type pairs only with its own letters. For example, status "DG" is
                            // kept for demo and visitor but not for real.
                            if (accountType.equalsIgnoreCase("real") && (accountAllow.contains("N") || accountAllow.contains("A"))
                                    || accountType.equalsIgnoreCase("demo") && accountAllow.contains("D")
                                    || accountType.equalsIgnoreCase("visitor") && accountAllow.contains("G")) {
                                uiComponents.add(component);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (uiPageList.getCode().equalsIgnoreCase("Home")) {

                homeUrl = uiPageList.getUrl();
            }
        }
    }

    @OnClick({R.id.ll_tabbar_home, R.id.ll_tabbar_quote, R.id.ll_tabbar_mine, R.id.ll_tabbar_news, R.id.ll_tabbar_video})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_tabbar_home:
                setTab(TAB_HOME);
                break;
            case R.id.ll_tabbar_quote:
                setTab(TAB_QUOTE);
                break;
            case R.id.ll_tabbar_mine:
                setTab(TAB_MINE);
                break;
            case R.id.ll_tabbar_video:
                setTab(TAB_VIDEO);
                break;
            case R.id.ll_tabbar_news:
                setTab(TAB_NEWS);
                break;
        }
    }

    /**
     * Hides every fragment in one transaction and clears all ten selected states. It then selects
     * the chosen tab's text and icon and shows its fragment in a second transaction. Both
     * transactions use commitAllowingStateLoss, so a switch made after state is saved still
     * applies but may not survive recreation.
     */
    public void setTab(int num) {
        hideFragments();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        tvTabberHome.setSelected(false);
        tvTabberQuote.setSelected(false);
        tvTabberMine.setSelected(false);
        tvTabberNews.setSelected(false);
        tvTabberVideo.setSelected(false);

        ivTabberHome.setSelected(false);
        ivTabberQuote.setSelected(false);
        ivTabberMine.setSelected(false);
        ivTabberNews.setSelected(false);
        ivTabberVideo.setSelected(false);

        if (num == TAB_HOME) {
            tvTabberHome.setSelected(true);
            ivTabberHome.setSelected(true);
            transaction.show(homeFragment);
            transaction.commitAllowingStateLoss();
        } else if (num == TAB_QUOTE) {
            tvTabberQuote.setSelected(true);
            ivTabberQuote.setSelected(true);
            transaction.show(mDMWebFragment);
            transaction.commitAllowingStateLoss();
        } else if (num == TAB_MINE) {
            tvTabberMine.setSelected(true);
            ivTabberMine.setSelected(true);
            transaction.show(mineFragment);
            transaction.commitAllowingStateLoss();
            //隐藏消息动画小红点
            RxBus.getInstance().post("event_update_unread_icon", false);
        } else if (num == TAB_NEWS) {
            tvTabberNews.setSelected(true);
            ivTabberNews.setSelected(true);
            transaction.show(newsAllFragment);
            transaction.commitAllowingStateLoss();
        }else if (num == TAB_VIDEO) {
            tvTabberVideo.setSelected(true);
            ivTabberVideo.setSelected(true);
            transaction.show(videoFragment);
            transaction.commitAllowingStateLoss();
        }

    }

    private void addAllFragment() {
        // Creates or recovers all five tab fragments, then makes all five tab containers visible.
        addWebFragment();
        addNewsFragment();
        addMarketFragment();
        addMineFragment();
        addVideoFragment();

        llTabberHome.setVisibility(View.VISIBLE);
        llTabberQuote.setVisibility(View.VISIBLE);
        llTabberMine.setVisibility(View.VISIBLE);
        llTabberNews.setVisibility(View.VISIBLE);
        llTabberVideo.setVisibility(View.VISIBLE);
    }

//添加視訊頁面
    private void addVideoFragment() {
        // A "video" entry in the config replaces the built-in VideoAllFragment with a
        // DMWebFragment that loads that URL through its webUrl argument. In either case, a
        // fragment already tagged "video" (for example after recreation) is reused as it is,
        // whatever its class.
        String switchUrl="";
        for(ConfigResp.HttpBean.Tabber tabbber : mTabbbers){
            // getSignName must be non-null for every entry; with duplicates, the last match wins.
            if(tabbber.getSignName().equals("video")){
                switchUrl=tabbber.getUrl();
            }
        }

        if (TextUtils.isEmpty(switchUrl)) {
            if (mFragmentManager.findFragmentByTag("video") == null) {
                FragmentTransaction addTransaction = mFragmentManager.beginTransaction();
                videoFragment = new VideoAllFragment();
                // Adding under a tag lets later calls and a recreated activity find this fragment
                // with findFragmentByTag instead of adding a duplicate.
                addTransaction.add(R.id.frame_content, videoFragment, "video").commitAllowingStateLoss();
            } else {
                videoFragment = (DMBaseFragment) mFragmentManager.findFragmentByTag("video");
            }
        }else if (mFragmentManager.findFragmentByTag("video") == null) {
            FragmentTransaction addTransaction = mFragmentManager.beginTransaction();
            videoFragment = new DMWebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("webUrl", switchUrl);
            videoFragment.setArguments(bundle);
            addTransaction.add(R.id.frame_content, videoFragment, "video").commitAllowingStateLoss();
        }else{
            videoFragment = (DMBaseFragment) mFragmentManager.findFragmentByTag("video");
        }
    }


//添加新聞頁面
    private void addNewsFragment() {
        // Same selection as the video tab under the signName and tag "news": NewsAllFragment by
        // default, or a DMWebFragment when a URL is configured.
        String switchUrl="";
        for(ConfigResp.HttpBean.Tabber tabbber : mTabbbers){
            if(tabbber.getSignName().equals("news")){
                switchUrl=tabbber.getUrl();
            }
        }
        if (TextUtils.isEmpty(switchUrl)) {
            if (mFragmentManager.findFragmentByTag("news") == null) {
                FragmentTransaction addTransaction = mFragmentManager.beginTransaction();
                newsAllFragment = new NewsAllFragment();
                addTransaction.add(R.id.frame_content, newsAllFragment, "news").commitAllowingStateLoss();
            } else {
                newsAllFragment = (DMBaseFragment) mFragmentManager.findFragmentByTag("news");
            }
        }else if (mFragmentManager.findFragmentByTag("news") == null) {
            FragmentTransaction addTransaction = mFragmentManager.beginTransaction();
            newsAllFragment = new DMWebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("webUrl", switchUrl);
            newsAllFragment.setArguments(bundle);
            addTransaction.add(R.id.frame_content, newsAllFragment, "news").commitAllowingStateLoss();
        }else{
            newsAllFragment = (DMBaseFragment) mFragmentManager.findFragmentByTag("news");
        }
    }




    /**
     * Same selection under the signName and tag "mine": DMMineFragment by default, or a
     * DMWebFragment for a configured URL.
     */
    private void addMineFragment() {
        String switchUrl="";
        for(ConfigResp.HttpBean.Tabber tabbber : mTabbbers){
            if(tabbber.getSignName().equals("mine")){
                switchUrl=tabbber.getUrl();
            }
        }

        if (TextUtils.isEmpty(switchUrl)) {
            if (mFragmentManager.findFragmentByTag("mine") == null) {
                FragmentTransaction addTransaction = mFragmentManager.beginTransaction();
                mineFragment = new DMMineFragment();
                addTransaction.add(R.id.frame_content, mineFragment, "mine").commitAllowingStateLoss();
            }else {
                mineFragment = (DMBaseFragment) mFragmentManager.findFragmentByTag("mine");
                //恢复的页面还没有视图，视图建好后自己初始化
                if (mineFragment.getView() != null) {
                    mineFragment.initViews();
                    mineFragment.initData();
                }
            }
        }else if (mFragmentManager.findFragmentByTag("mine") == null) {
            FragmentTransaction addTransaction = mFragmentManager.beginTransaction();
            mineFragment = new DMWebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("webUrl", switchUrl);
            mineFragment.setArguments(bundle);
            addTransaction.add(R.id.frame_content, mineFragment, "mine").commitAllowingStateLoss();
        }else{
            // In the web-URL branch, a recovered fragment is reused without re-running initViews
            // or initData.
            mineFragment = (DMBaseFragment) mFragmentManager.findFragmentByTag("mine");
        }
    }

    /**
     * Backs the quote tab under the tag "market". Even without a configured URL it uses a
     * DMWebFragment, loaded from a fixed built-in address.
     */
    private void addMarketFragment() {
        String switchUrl="";
        for(ConfigResp.HttpBean.Tabber tabbber : mTabbbers){
            if(tabbber.getSignName().equals("market")){
                switchUrl=tabbber.getUrl();
            }
        }
        if (TextUtils.isEmpty(switchUrl)) {
            if (mFragmentManager.findFragmentByTag("market") == null) {
                FragmentTransaction addTransaction = mFragmentManager.beginTransaction();
                mDMWebFragment = new DMWebFragment();
                Bundle bundle = new Bundle();
            bundle.putString("webUrl", "http://news.example/zb/index");
            mDMWebFragment.setArguments(bundle);
            addTransaction.add(R.id.frame_content, mDMWebFragment, "market").commitAllowingStateLoss();
        }else {
            // A recovered market fragment runs initViews and initData whether or not its view has
            // been created yet.
            mDMWebFragment = (DMBaseFragment) mFragmentManager.findFragmentByTag("market");
            mDMWebFragment.initViews();
            mDMWebFragment.initData();
        }
    }else if (mFragmentManager.findFragmentByTag("market") == null) {
        FragmentTransaction addTransaction = mFragmentManager.beginTransaction();
        mDMWebFragment = new DMWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", switchUrl);
        mDMWebFragment.setArguments(bundle);
        addTransaction.add(R.id.frame_content, mDMWebFragment, "market").commitAllowingStateLoss();
    }else{
        mDMWebFragment = (DMBaseFragment) mFragmentManager.findFragmentByTag("market");
    }


    }

    /**
     * Builds the home tab under the tag "home": DMHomeFragment by default, or a DMWebFragment for
     * a configured home URL.
     */
    private void addWebFragment() {
        String switchUrl="";
        for(ConfigResp.HttpBean.Tabber tabbber : mTabbbers){
            if(tabbber.getSignName().equals("home")){
                switchUrl=tabbber.getUrl();
            }
        }
        if (TextUtils.isEmpty(switchUrl)) {
            if (mFragmentManager.findFragmentByTag("home") == null) {
                FragmentTransaction addTransaction = mFragmentManager.beginTransaction();
                homeFragment = new DMHomeFragment();
                addTransaction.add(R.id.frame_content, homeFragment, "home").commitAllowingStateLoss();
        }else {
            homeFragment = (DMBaseFragment) mFragmentManager.findFragmentByTag("home");
            //恢复的页面还没有视图，视图建好后自己初始化
            if (homeFragment.getView() != null) {
                homeFragment.initViews();
                homeFragment.initData();
            }
        }
    }else if (mFragmentManager.findFragmentByTag("home") == null) {
        FragmentTransaction addTransaction = mFragmentManager.beginTransaction();
        homeFragment = new DMWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", switchUrl);
        homeFragment.setArguments(bundle);
        addTransaction.add(R.id.frame_content, homeFragment, "home").commitAllowingStateLoss();
    }else{
        homeFragment = (DMBaseFragment) mFragmentManager.findFragmentByTag("home");
    }
    }

    private String getHomeUrl() {
        return "https://www.broker.example/news/new.html";
    }

    private String getCalendarUrl() {
        return "https://m.calendar.example/calendar_app.html?undefined&utm_source=h8";
    }

    private void hideFragments() {
        // Null checks skip fragments not yet created. It commits on its own, so setTab's show goes
        // in a separate, later transaction.
        FragmentTransaction hideTransaction = mFragmentManager.beginTransaction();
        if (homeFragment != null) {
            hideTransaction.hide(homeFragment);
        }
        if (mDMWebFragment != null) {
            hideTransaction.hide(mDMWebFragment);
        }
        if (mineFragment != null) {
            hideTransaction.hide(mineFragment);
        }
        if(newsAllFragment!=null){
            hideTransaction.hide(newsAllFragment);
        }
        if(videoFragment!=null){
            hideTransaction.hide(videoFragment);
        }
        hideTransaction.commitAllowingStateLoss();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void registerRxBus() {
        // Every handler below observes on the main thread, and each Disposable is handed to
        // bindSubscription.
        super.registerRxBus();
        // On a visitor-type login success: refresh the mine tab, open the login screen if the last
        // action was "tick_out", and stop lifecycle observation. On a real or demo login: clear
        // hasTickOut and reload assets, positions and pending orders.
        Disposable loginSucRxBus = RxBus.getInstance().register("Login_suc", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String data) throws Exception {
                        dismissLoadingDialog();
                        needInit = true;
                        if (!DMLoginManager.getInstance().accountType.equalsIgnoreCase("real")
                                && !DMLoginManager.getInstance().accountType.equalsIgnoreCase("demo")) {
                            updateAccountViews();
                            if (visitorAction.equalsIgnoreCase("tick_out")) {
                                LinkUtils.linkToLoginActivity(DMMainActivity.this);
                            }
                            // The observer is never re-added, so ON_RESUME unread refreshes stop
                            // for the rest of this activity's life, even after a later real login.
                            unregisterFragmentsListener();
                        } else {
                            hasTickOut = false;
                            DMAssetsManager.getInstance().updateAssets();
                            DMPositionManager.getInstance().getAccountPostions();
                            DMPendingManager.getInstance().getAccountPendings();
                            updateAccountViews();
                        }
                    }
                });
        bindSubscription(loginSucRxBus);

        // throttleFirst keeps only the first UserForceLogoutRet in each 1000 ms window, so a burst
        // of these events produces one dialog.
        Disposable forcelogoutSucRxBus = RxBus.getInstance().register("UserForceLogoutRet", String.class)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String data) throws Exception {
                        dismissLoadingDialog();
                        needInit = true;
                        // hasTickOut makes the UserLogoutRet handler skip its own re-login,
                        // because this handler already starts a demo login below.
                        hasTickOut = true;
                        String tikoutContent = "";
                        try {
                            ForceLogoutResp forceLogoutResp = JsonUtils.fromJson(data, ForceLogoutResp.class);
                            tikoutContent = forceLogoutResp.getContent();
                        } catch (JsonErrorException e) {
                            e.printStackTrace();
                        }

                        // Parse failures and empty content both fall back to the force_logout
                        // string.
                        if (TextUtils.isEmpty(tikoutContent)) {
                            tikoutContent = getString(R.string.force_logout);
                        }

                        QuoteClient.getInstance().clearCallBack();
                        DMLoginManager.getInstance().login(DMMainActivity.this, "", "", "demo");

                        // The dialog appears only when this activity is on top. Otherwise a toast
                        // shows the text and no redirect to the login screen follows.
                        if (AppActivities.isTopActivity(DMMainActivity.this)) {
                            CustomDialog2.Builder builder = new CustomDialog2.Builder(DMMainActivity.this);
                            builder.setContent(tikoutContent);
                            builder.setPositiveButton(getString(R.string.msg_i_know));
                            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Cancelling and the positive button both go through
                                    // LinkToLoingActivity, which sets visitorAction before opening
                                    // the login screen.
                                    LinkToLoingActivity();
                                }
                            });
                            builder.setPositiveButton(new CustomDialog2.OnPositiveListener() {
                                @Override
                                public void onPositve() {
                                    LinkToLoingActivity();
                                }
                            });

                            builder.show();
                        } else {
                            ToastUtils.showShort(tikoutContent);
                        }
                    }
                });
        bindSubscription(forcelogoutSucRxBus);

        Disposable logoutSucRxBus = RxBus.getInstance().register("UserLogoutRet", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String data) throws Exception {
                        // The unread count resets on every logout, even during a forced one. After
                        // that the token is dropped, the quote socket closed, and a new login
                        // started.
                        DMMessageManager.getInstance().resetUnReadMessageCount();
                        if (hasTickOut) {
                            return;
                        }
                        // name and password are captured by the delayed Runnable, so the login
                        // uses the values read now.
                        String name = SpUtils.getInstance().getLoginName();
                        String password = SpUtils.getInstance().getLoginPassword(name);
                        SpUtils.getInstance().setToken("");
                        QuoteClient.getInstance().closeWs();
                        // Without a saved password and with isGuestLogin set, a visitor login
                        // starts at once. Otherwise the saved credentials log in again after 500
                        // ms.
                        if (TextUtils.isEmpty(password) && isGuestLogin) {
                            visitorAction = "switch";
                            DMLoginManager.getInstance().login(DMMainActivity.this, "", "", "visitor");

                        } else {
                            loginHandle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String loginType = "";
                                    // The account type flips: a real session logs back in as demo,
                                    // and any other type, visitor included, logs in as real.
                                    if (DMLoginManager.getInstance().accountType.equalsIgnoreCase("real")) {
                                        loginType = "demo";
                                    } else {
                                        loginType = "real";
                                    }
                                    DMLoginManager.getInstance().login(DMMainActivity.this, name, password, loginType);
                                }
                            }, 500);
                        }
                    }
                });
        bindSubscription(logoutSucRxBus);

        Disposable mListRxBus = RxBus.getInstance().register("PositionListRet", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String data) throws Exception {
                        // Each PositionListRet event triggers DMManager's subsribeLast.
                        DMManager.getInstance().subsribeLast();
                    }
                });
        bindSubscription(mListRxBus);

        Disposable mColorRxBus = RxBus.getInstance().register("color_changed", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String data) throws Exception {

                    }
                });
        bindSubscription(mColorRxBus);

        Disposable logoutRxBus = RxBus.getInstance().register("LoginStatusError", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String data) throws Exception {
                        // Any non-null payload sends the user to the login screen.
                        if (data != null) {
                            LinkUtils.linkToLoginActivity(DMMainActivity.this);
                        }
                    }
                });
        bindSubscription(logoutRxBus);

        Disposable msgNotify = RxBus.getInstance().register("event_update_unread_icon", Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // true shows the dot; false makes it INVISIBLE, which keeps its layout
                        // space. Either way, the mine page is then asked to refresh.
                        if (aBoolean) {
                            tvUnreadMsgPoint.setVisibility(View.VISIBLE);
                        } else {
                            tvUnreadMsgPoint.setVisibility(View.INVISIBLE);
                        }
                        //刷新MINE页面
                        RxBus.getInstance().post("event_refresh_list_mine_page",true);
                    }
                });
        bindSubscription(msgNotify);

        Disposable msgNewData = RxBus.getInstance().register("event_notification_incoming", MsgNotificationInfo.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MsgNotificationInfo>() {
                    @Override
                    public void accept(MsgNotificationInfo msgNotificationInfo) throws Exception {
                        // Incoming notifications are passed to DMMessageManager, with this
                        // activity as the host.
                        DMMessageManager.getInstance().notifyMessage(DMMainActivity.this, msgNotificationInfo);
                    }
                });
        bindSubscription(msgNewData);

        Disposable toMarket = RxBus.getInstance().register("SwitchTab", Integer.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer index) throws Exception {
                        // The integer goes straight to setTab, so it should be one of the TAB_
                        // constants.
                        setTab(index);
                    }
                });
        bindSubscription(toMarket);

        // PositionAdapter / PendingAdapter show the loading dialog here; only a user close (close_type 1) opens the result
        bindSubscription(RxBus.getInstance().register("DealAddRet", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        // The loading dialog closes before parsing, so it is dismissed even if the
                        // payload fails to parse.
                        dismissLoadingDialog();
                        DealAdd deal = JsonUtils.fromJson(data, DealAdd.class);
                        if (deal.getClose_type() == 1) LinkUtils.linkToCloseResultActivity(DMMainActivity.this, deal);
                    }
                }));
        bindSubscription(RxBus.getInstance().register("OrderCancelRet", Object.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object data) throws Exception {
                        // A cancel result only closes the loading dialog; the payload is ignored.
                        dismissLoadingDialog();
                    }
                }));
    }

    private void LinkToLoingActivity() {
        // "tick_out" makes the next visitor-type Login_suc open the login screen again.
        visitorAction = "tick_out";
        LinkUtils.linkToLoginActivity(DMMainActivity.this);
    }

    private void updateAccountViews() {
        // Only the mine tab is refreshed here; initData reloads its account data if the fragment
        // exists.
        if (mineFragment != null) {
            mineFragment.initData();
        }
    }


    @Override
    public void removeFragment() {
        // Removes the home, quote and mine fragments in one transaction; the news and video
        // fragments stay attached.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (homeFragment != null) {
            transaction.remove(homeFragment);
        }
        if (mDMWebFragment != null) {
            transaction.remove(mDMWebFragment);
        }
        if (mineFragment != null) {
            transaction.remove(mineFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Called whenever focus is gained or lost. After the first call clears the stored action,
        // later calls do nothing until a new one is set.
        actionAfterLogin();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The first back press, or one more than 2000 ms after the last toast, shows a toast and
        // consumes the key. A second press within 2000 ms ends the whole process with
        // System.exit(0). For example, presses at t=10000 and t=11500 exit (gap 1500), while
        // presses at t=10000 and t=12500 show the toast twice (gap 2500).
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {//如果两次按键时间间隔大于2秒，则不退出
                ToastUtils.showShort(getString(R.string.double_click_exit));
                firstTime = secondTime;
                return true;
            } else {
                System.exit(0);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Static, so this registration guard is shared by every instance of the activity; onDestroy
     * resets it.
     */
    public static boolean hasRegister = false;

    public void initReceiver() {
        // Several network actions are registered, but onReceive acts only on CONNECTIVITY_CHANGE.
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        netFilter.addAction("android.net.ethernet.STATE_CHANGE");
        netFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        netFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        netFilter.addAction("android.net.wifi.STATE_CHANGE");
        if (!hasRegister) {
            registerReceiver(netReceiver, netFilter);
            hasRegister = true;
        }

    }

    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the network is available and the quote socket is not connected, one reconnect
            // is scheduled 500 ms later. Removing any pending message first collapses a burst of
            // broadcasts into a single reconnect.
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                Logger.i("---net onReceive-监听到网络发生变化了--");


                // getActiveNetworkInfo returns null when there is no active network, and then
                // nothing is scheduled.
                if (info != null) {
                    if (info.isAvailable()
                            && QuoteClient.getInstance().status != QuoteClient.WsStatus.CONNECT_SUCCESS
                    ) {
                        Logger.i("---net onReceive-网络恢复，启动重连--");
                        if (reconnetHandler.hasMessages(0)) {
                            reconnetHandler.removeMessages(0);
                        }
                        reconnetHandler.sendEmptyMessageDelayed(0, 500);

                    }
                }

            }

        }

    };

    /**
     * Resets the socket's retry counter and sets visitorAction to "reconnect" before asking
     * QuoteClient to reconnect.
     */
    private Handler reconnetHandler = new Handler() {
        @Override
        public void handleMessage(@androidx.annotation.NonNull Message msg) {
            super.handleMessage(msg);
            Logger.i("---net onReceive-网络恢复，开始重连-唯一-");
            QuoteClient.getInstance().connectTimes = 0;
            visitorAction = "reconnect";
            QuoteClient.getInstance().reconnect();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregisters only when the flag records a registration. The catch covers the
            // exception unregisterReceiver throws for a receiver that is not registered.
            if (netReceiver != null && hasRegister) {
                unregisterReceiver(netReceiver);
                hasRegister = false;
                netReceiver = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStateChanged(@androidx.annotation.NonNull LifecycleOwner source, @androidx.annotation.NonNull Lifecycle.Event event) {
        // Refreshes unread-message info on each resume while this observer stays registered.
        if (event == Lifecycle.Event.ON_RESUME) {
            DMMessageManager.getInstance().updateUnReadMessageInfo();
        }
    }
}
