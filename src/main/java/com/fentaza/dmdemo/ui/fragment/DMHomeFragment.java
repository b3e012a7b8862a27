/*
 * Builds a market home screen. initViews fills four parallel banner lists from the shared config
 * or a built-in set and configures the embedded WebView. initData then subscribes three instrument
 * ids for price pushes, fires two HTTP requests and starts the banner carousel. Price events from
 * the RxBus are handled on the main thread by updatePrice, which redraws one of three quote rows
 * and keeps each row's last price in nPrice1–3 to colour upticks red and downticks green. The HTTP
 * callbacks fill the scrolling news tip and the two long/short ratio bars, switching to the UI
 * thread before touching views, while the click handlers open other screens or switch the host's
 * tab.
 */
package com.fentaza.dmdemo.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentaza.dm.common.Logger;
import com.fentaza.dm.http.HttpUtils2;
import com.fentaza.dm.http.JsonErrorException;
import com.fentaza.dm.http.JsonUtils;
import com.fentaza.dm.http.bean.ConfigResp;
import com.fentaza.dm.http.bean.FastNews;
import com.fentaza.dm.http.bean.FastNewsList;
import com.fentaza.dm.http.bean.Mvlst;
import com.fentaza.dm.http.bean.RealTradeData;
import com.fentaza.dm.http.callback.HttpCallBack;
import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.utils.NumbUtils;
import com.fentaza.dm.utils.TimeUtils;
import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dm.websocket.bean.QuotePrice;
import com.fentaza.dm.websocket.bean.RealtimePrice;
import com.fentaza.dmdemo.BuildConfig;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.activity.DMMainActivity;
import com.fentaza.dmdemo.ui.base.DMBaseFragment;
import com.fentaza.dmdemo.ui.common.AppColor;
import com.fentaza.dmdemo.ui.view.TipView;
import com.fentaza.dmdemo.utils.GlideImageLoader;
import com.fentaza.dmdemo.utils.LinkUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotated view fields below are assigned by DMHomeFragment$$ViewBinder, so they are null
 * before binding and again after unbind.
 */
public class DMHomeFragment extends DMBaseFragment {
    @BindView(R.id.banner_ads)
    Banner bannerAds;
    @BindView(R.id.tv_price_1)
    TextView tvPrice1;
    @BindView(R.id.tv_price_2)
    TextView tvPrice2;
    @BindView(R.id.tv_price_3)
    TextView tvPrice3;
    @BindView(R.id.tv_change_1)
    TextView tvChange1;
    @BindView(R.id.tv_change_2)
    TextView tvChange2;
    @BindView(R.id.tv_change_3)
    TextView tvChange3;
    @BindView(R.id.tv_percent_1)
    TextView tvPercent1;
    @BindView(R.id.tv_percent_2)
    TextView tvPercent2;
    @BindView(R.id.tv_percent_3)
    TextView tvPercent3;
    @BindView(R.id.tv_percent_4)
    TextView tvPercent4;
    @BindView(R.id.tv_real_date_time)
    TextView tvRealDataTime;
    @BindView(R.id.progress_percent1)
    ProgressBar progress1;
    @BindView(R.id.progress_percent2)
    ProgressBar progress2;
    @BindView(R.id.rl_percent1)
    RelativeLayout rlPercent1;
    @BindView(R.id.rl_percent2)
    RelativeLayout rlPercent2;
    @BindView(R.id.rl_percent3)
    RelativeLayout rlPercent3;
    @BindView(R.id.rl_percent4)
    RelativeLayout rlPercent4;
    @BindView(R.id.tip_view)
    TipView tipView;
    @BindView(R.id.webview)
    WebView mWebView;

    /**
     * subscribeNprice rebuilds this list on every call and passes the same list to both subscribe
     * calls.
     */
    ArrayList<Long> ids = new ArrayList<>(); //所有的产品ID
    /**
     * Each id is also the key updatePrice uses to pick a quote row: USDJPY is row 1, XAUUSD row 2
     * and TECH100 row 3, matching the ll_symbol_1 to ll_symbol_3 click targets.
     */
    public static final long SYMBOL_XAUUSD = 573004; //交易商品ID：黄金
    public static final long SYMBOL_USDJPY = 573032; //交易商品ID：美元
    public static final long SYMBOL_TECH100 = 573014; //交易商品ID：指数
    /**
     * images, urls, bannerTitles and webTitles are parallel lists: index i of each describes
     * banner i. The banner click handler indexes all four by the same position, so every add must
     * touch all four.
     */
    List<String> images = new ArrayList<>();
    List<String> urls = new ArrayList<>();
    List<String> bannerTitles = new ArrayList<>();
    List<String> webTitles = new ArrayList<>();
    /**
     * The last parsed long/short list; value1 and value2 are the entries shown in the first and
     * second ratio bars.
     */
    ArrayList<RealTradeData.Value> realTimeData;
    RealTradeData.Value value1;
    RealTradeData.Value value2;
    /**
     * The last current price seen for each quote row. 0.0 means no price yet, which suppresses the
     * up/down colouring on the first update.
     */
    double nPrice1 = 0.0, nPrice2 = 0.0, nPrice3 = 0.0;
    @Override
    public int getResourceID() {
        return R.layout.fragment_dm_home;
    }

    @Override
    public void initViews() {
        // Without a loaded config the else branch uses the five built-in banners and applies no
        // limit.
        if(DMManager.getInstance().mjConfig!=null){
            // bannerMax limits only the built-in fill below; every configured banner is added even
            // if there are more of them than bannerMax.
            int bannerMax = DMManager.getInstance().mjConfig.getHttp().getBannerMax();
            ArrayList<ConfigResp.HttpBean.BannerBean> banners = DMManager.getInstance().mjConfig.getHttp().getBanner();
            for (ConfigResp.HttpBean.BannerBean bannerBean : banners) {
                images.add(bannerBean.getImg());
                urls.add(bannerBean.getUrl());
                bannerTitles.add(bannerBean.getImgtext());
                webTitles.add(bannerBean.getTitle());
            }
            // The built-in banners fill up the list after the configured ones, up to bannerMax.
            // Example: with bannerMax 5 and 3 configured banners, the first two are appended.
            if (images.size() < bannerMax) {
                images.add("http://media.videohost.example/UpLoadImage/MobilePicture/20200109140232607.jpg");
                urls.add("");
                bannerTitles.add("");
                webTitles.add("");
            }
            if (images.size() < bannerMax) {
                images.add("http://media.videohost.example/UpLoadImage/MobilePicture/20200109131644014.jpg");
                urls.add("");
                bannerTitles.add("");
                webTitles.add("");
            }
            if (images.size() < bannerMax) {
                images.add("http://qn-cover.feheadline.com/usup/20201203155325181465.jpg");
                urls.add("");
                bannerTitles.add("一招教你看懂MACD！");
                webTitles.add("");
            }
            if (images.size() < bannerMax) {
                images.add("http://qn-cover.feheadline.com/usup/20201202154401102330.jpg");
                urls.add("");
                bannerTitles.add("黄金望连涨，警惕美元“买入”信号");
                webTitles.add("");
            }
            if (images.size() < bannerMax) {
                images.add("http://qn-cover.feheadline.com/usup/2020120111324193615.jpg");
                urls.add("");
                bannerTitles.add("救助计划左右掣肘 金银震荡短期承压！");
                webTitles.add("");
            }
        }else{
            // All four lists get five entries so their indexes stay aligned; the first two titles
            // are a single space rather than empty.
            images.add("http://media.videohost.example/UpLoadImage/MobilePicture/20200109140232607.jpg");
            images.add("http://media.videohost.example/UpLoadImage/MobilePicture/20200109131644014.jpg");
            images.add("http://qn-cover.feheadline.com/usup/20201203155325181465.jpg");
            images.add("http://qn-cover.feheadline.com/usup/20201202154401102330.jpg");
            images.add("http://qn-cover.feheadline.com/usup/2020120111324193615.jpg");

            urls.add("");
            urls.add("");
            urls.add("");
            urls.add("");
            urls.add("");

            bannerTitles.add(" ");
            bannerTitles.add(" ");
            bannerTitles.add("一招教你看懂MACD！");
            bannerTitles.add("黄金望连涨，警惕美元“买入”信号");
            bannerTitles.add("救助计划左右掣肘 金银震荡短期承压！");

            webTitles.add("");
            webTitles.add("");
            webTitles.add("");
            webTitles.add("");
            webTitles.add("");
        }
        // The cast assumes the host is DMMainActivity; any other host makes this tap throw
        // ClassCastException.
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DMMainActivity) activity).setTab(DMMainActivity.TAB_NEWS);
            }
        });
        // This static switch applies to every WebView in the process, not just mWebView, and is
        // turned on only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        // 支持滚动
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setScrollContainer(false);
        WebSettings webSettings = mWebView.getSettings();
        // 不启用JS
        webSettings.setJavaScriptEnabled(false);
        //不允许JS自动打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setUseWideViewPort(true);
        // 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        //设置是否显示缩放按钮，默认false
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        String appCachePath = activity.getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0：允许混合内容
            webSettings.setMixedContentMode(0);
        }
        // 在UserAgent后追加自定义标识 ixmiddleAPP
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(ua + " ixmiddleAPP");
        // One client handles navigation, PDF resources and certificate errors for the embedded
        // page.
        mWebView.setWebViewClient(new WebViewClient() {
            // Every link followed through this String overload opens in a separate web page screen
            // with an empty title. Returning true stops the embedded WebView from loading it, so
            // the current page stays in place.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger.d("shouldOverrideUrlLoading 11");
                LinkUtils.linkToWebPageActivity(activity, url, "");
                return true;
            }


            @Override
            public void onLoadResource(WebView webView, String url) {
                // A resource whose URL ends in .pdf, in any letter case because of toLowerCase, is
                // handed to an external viewer via ACTION_VIEW. NEW_TASK lets that activity start
                // from here, and all other resources load normally.
                if (url.toLowerCase().endsWith(".pdf")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app on the device views PDF files.
                        e.printStackTrace();
                    }
                } else {
                    super.onLoadResource( webView,  url);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                Logger.d("onPageFinished");
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                Logger.d("onPageStarted");
            }

            // Unlike the String overload above, this overload returns the default decision and
            // opens no new screen.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                Logger.d("shouldOverrideUrlLoading 22");
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                Logger.d("onReceivedError ");
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                // 证书校验失败时中止加载
                handler.cancel();
            }
        });
        // Loading starts only after the client and settings are in place, so the first navigation
        // already goes through them.
        mWebView.loadUrl("http://www.ucaimi.com/wiki/");
    }

    /**
     * The banner is built from the lists filled in initViews, so initViews must have run first or
     * the carousel starts empty.
     */
    @Override
    public void initData() {
        // Registers the three instrument ids for price pushes; the resulting events are handled by
        // the consumers set up in registerRxBus.
        subscribeNprice();
        getDataFromeServer();
        bannerAds.setImages(images).isAutoPlay(true)
                //轮播图播放间隔时间单位毫秒
                .setDelayTime(3000)
                //指示器位置
                .setIndicatorGravity(7)
                //列表标题集合
                .setBannerTitles(bannerTitles)
                //指定banner样式
                .setBannerStyle(5)
                //自定义图片加载器
                .setImageLoader(new GlideImageLoader())
                //开始滚动
                .start();
        // Clicks are resolved in order. A non-empty URL opens a web page titled with the webTitles
        // entry at the same position; otherwise the image file name picks a fixed video or news
        // article. A banner with an empty URL whose image matches none of these names does
        // nothing, which is the case for the third built-in image.
        bannerAds.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position is valid in all four lists only because initViews adds exactly one
                // entry to each list per banner.
                if (!TextUtils.isEmpty(urls.get(position))) {
                    LinkUtils.linkToWebPageActivity(activity, urls.get(position), webTitles.get(position));
                } else if (images.get(position).contains("20200109140232607.jpg")) {
                    // The video record is built here from fixed values instead of being fetched,
                    // then handed to the player screen.
                    Mvlst ls = new Mvlst();
                    ls.setVideoID(7);
                    ls.setVideoPreview("http://media.videohost.example/UpLoadImage/MobilePicture/20200109140232607.jpg");
                    ls.setVideoTitle("《走近科创，你我同行》");
                    ls.setVideoIntro("走近科创，你我同行");
                    ls.setVideoUrl("http://media.sse.com.cn/video/newedu/attention/video/kcb20190318002.mp4");
                    ls.setCreatedate("2020-01-09");
                    ls.setType(4);
                    ls.setTypedes("嗨说财经");
                    ls.setLargepic("http://img.videohost.example/images/hscj.png");
                    ls.setTypepic("http://img.videohost.example/images/hscj.png");
                    LinkUtils.linkToVideoPlayActivity(activity, ls);
                } else if (images.get(position).contains("20200109131644014.jpg")) {
                    Mvlst ls = new Mvlst();
                    ls.setVideoID(6);
                    ls.setVideoPreview("http://media.videohost.example/UpLoadImage/MobilePicture/20200109131644014.jpg");
                    ls.setVideoTitle("《股市修炼手册之收盘交易机制调整》");
                    ls.setVideoIntro("股市修炼手册之收盘交易机制调整");
                    ls.setVideoUrl("http://media.sse.com.cn/video/newedu/attention/video/attention20180808001.mp4");
                    ls.setCreatedate("2020-01-09");
                    ls.setType(1);
                    ls.setTypedes("财经快讯");
                    ls.setLargepic("http://img.videohost.example/images/cjkx.png");
                    ls.setTypepic("http://img.videohost.example/images/cjkx.png");
                    LinkUtils.linkToVideoPlayActivity(activity, ls);
                } else if (images.get(position).contains("20200316134811232.png")) {
                    Mvlst ls = new Mvlst();
                    ls.setVideoID(16);
                    ls.setVideoPreview("http://media.videohost.example/UpLoadImage/MobilePicture/20200316134811232.png");
                    ls.setVideoTitle("MACD");
                    ls.setVideoIntro("MACD称为异同移动平均线，是从双指数移动平均线发展而来的，由快的指数移动平均线（EMA12）减去慢的指数移动平均线（EMA26）得到快线DIF，再用2×（快线DIF-DIF的9日加权移动均线DEA）得到MACD柱。MACD的意义和双移动平均线基本相同，即由快、慢均线的离散、聚合表征当前的多空状态和股价可能的发展变化趋势，但阅读起来更方便。MACD的变化代表着市场趋势的变化，不同K线级别的MACD代表当前级别周期中的买卖趋势。");
                    ls.setVideoUrl("http://vod.videohost.example/MACD_2020311131121.mp4");
                    ls.setCreatedate("2020-03-11");
                    ls.setType(1);
                    ls.setTypedes("MACD战法专辑");
                    ls.setLargepic("http://img.videohost.example/images/yt1.png");
                    ls.setTypepic("http://img.videohost.example/images/xt1.jpg");
                    LinkUtils.linkToVideoPlayActivity(activity, ls);
                } else if (images.get(position).contains("20201202154401102330.jpg")) {
                    // These news items are opened by a fixed article id string.
                    LinkUtils.linkToNewsDetailActivity(activity, "28795");
                } else if (images.get(position).contains("2020120111324193615.jpg")) {
                    LinkUtils.linkToNewsDetailActivity(activity, "28802");
                }
            }
        });
    }

    /**
     * Both requests are sent one after the other, and their callbacks complete independently, in
     * any order.
     */
    private void getDataFromeServer() {
        getRealTimeData();
        getFastNews();
    }

    private void getFastNews() {
        // Requests 30 items, of which at most 10 are shown.
        HttpUtils2.get("http://data.newsfeed.example/kx?p=app&num=30&page=1", new HttpCallBack<String>() {
            @Override
            public void onSuccess(final String data) {
                // Parsing and the view update both run inside runOnUiThread here, whereas
                // getRealTimeData parses before switching threads.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FastNewsList fastNewsList = JsonUtils.fromJson(data, FastNewsList.class);
                            ArrayList<FastNews> value = fastNewsList.getValue();
                            ArrayList<String> co = new ArrayList<>();
                            // max is min(size, 10): with 30 items only the first 10 bodies are
                            // shown, and with 4 items all four are shown.
                            int max = value.size() <= 10 ? value.size() : 10;
                            for (int i = 0; i < max; i++) {
                                co.add(value.get(i).getBody());
                            }
                            tipView.setTipList(co);
                        } catch (JsonErrorException e) {
                            // A malformed response is only logged, and the tip list keeps its
                            // previous content.
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Failure is ignored; the tip view keeps whatever it showed before.
            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }

    private void getRealTimeData() {
        HttpUtils2.get("http://data.newsfeed.example/cftc_app?num=5&tp=1", new HttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The response is parsed on the callback thread, and only the view updates are
                // posted to the UI thread.
                try {
                    RealTradeData realTradeData = JsonUtils.fromJson(data, RealTradeData.class);
                    realTimeData = realTradeData.getValue();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty or missing list changes nothing, not even the update time.
                            if (realTimeData != null && realTimeData.size() > 0) {
                                // Entries named 黄金 go to the first bar and entries named 美元 to the
                                // second; if several entries match, the last one wins.
                                for (RealTradeData.Value v : realTimeData) {
                                    if ("黄金".equalsIgnoreCase(v.getCftc_name())) {
                                        value1 = v;
                                    } else if ("美元".equalsIgnoreCase(v.getCftc_name())) {
                                        value2 = v;
                                    }
                                }
                                // When no name matched, the first entry feeds bar one and the
                                // second entry feeds bar two. With a one-entry list, bar two stays
                                // unset unless that entry was named 美元.
                                if (value1 == null && realTimeData != null && realTimeData.size() > 0) {
                                    value1 = realTimeData.get(0);
                                }
                                if (value2 == null && realTimeData != null && realTimeData.size() > 1) {
                                    value2 = realTimeData.get(1);
                                }
                                int per1, per2;
                                if (value1 != null) {
                                    // per1 is the short share as a whole percent, truncated by the
                                    // int cast, and per2 is the rest. Example: net short 300 and
                                    // net long 700 give 300 / 1000 * 100 = 30, so 30% and 70%; net
                                    // short 1 and net long 2 give 33.3, truncated to 33, and 67.
                                    per1 = (int) ((double) value1.getNet_short() / (value1.getNet_long() + value1.getNet_short()) * 100);//空、卖
                                    per2 = 100 - per1;                                                                          //多，买
                                    tvPercent1.setText(per1 + "%");
                                    tvPercent2.setText(per2 + "%");
                                    // The progress bar shows only the short share; the long share
                                    // is its complement.
                                    progress1.setProgress(per1);
                                } else {
                                    // When a bar has no entry, both of its percentage rows are
                                    // hidden.
                                    rlPercent1.setVisibility(View.GONE);
                                    rlPercent2.setVisibility(View.GONE);
                                }
                                if (value2 != null) {
                                    per1 = (int) ((double) value2.getNet_short() / (value2.getNet_long() + value2.getNet_short()) * 100);
                                    per2 = 100 - per1;
                                    tvPercent3.setText(per1 + "%");
                                    tvPercent4.setText(per2 + "%");
                                    progress2.setProgress(per1);
                                } else {
                                    rlPercent3.setVisibility(View.GONE);
                                    rlPercent4.setVisibility(View.GONE);
                                }
                                // The time shown is the device clock at the moment of the update,
                                // not a time taken from the response.
                                String time = TimeUtils.getFormatTime5(System.currentTimeMillis());
                                tvRealDataTime.setText("数据更新时间：" + time);
                            }
                        }
                    });
                } catch (JsonErrorException e) {
                    e.printStackTrace();
                }
            }

            // Failure is ignored; the bars keep their previous state.
            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Adds nothing to the base class implementation.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @OnClick(R.id.ll_symbol_1)
    void onSymbol1Click(View view) {
        // Row one is drawn from SYMBOL_USDJPY in updatePrice, so tapping it opens that
        // instrument's detail screen.
        LinkUtils.linkToSymbolDetailActivity(activity, SYMBOL_USDJPY);
    }

    @OnClick(R.id.ll_symbol_2)
    void onSymbol2Click(View view) {
        LinkUtils.linkToSymbolDetailActivity(activity, SYMBOL_XAUUSD);
    }

    @OnClick(R.id.ll_symbol_3)
    void onSymbol3Click(View view) {
        LinkUtils.linkToSymbolDetailActivity(activity, SYMBOL_TECH100);
    }

    /**
     * The four module tiles open fixed web pages, except module 2, which switches to the news tab
     * just as the tip view does.
     */
    @OnClick(R.id.tv_module_1)
    void onModule1Click(View view) {
        LinkUtils.linkToWebPageActivity(activity, "http://academy.indicators.example/zb/index", "指标学院");
    }

    @OnClick(R.id.tv_module_2)
    void onModule2Click(View view) {
        ((DMMainActivity)activity).setTab(DMMainActivity.TAB_NEWS);
    }

    @OnClick(R.id.tv_module_3)
    void onModule3Click(View view) {
        LinkUtils.linkToWebPageActivity(activity, "http://www.ucaimi.com/wiki/", "财经百科");
    }

    @OnClick(R.id.tv_module_4)
    void onModule4Click(View view) {
        LinkUtils.linkToWebPageActivity(activity, "https://m.hh128.com/calendar_app.html?undefined&utm_source=h8", "财经日历");
    }

    @OnClick(R.id.rl_real_time_data)
    void onRealTimeData(View view) {
        LinkUtils.linkToDataStatistics(activity);
    }

    /**
     * 注册推送服务
     */
    private void subscribeNprice() {
        // The list is cleared first so that calling this again does not send duplicate ids.
        ids.clear();
        ids.add(SYMBOL_USDJPY);
        ids.add(SYMBOL_XAUUSD);
        ids.add(SYMBOL_TECH100);
        // The same three ids are subscribed to both the last-price feed and the real-time feed.
        DMManager.getInstance().subscribeLastPrice(ids);
        DMManager.getInstance().subscribeRealtimePrice(ids);
    }

    @Override
    public void registerRxBus() {
        // A LastPrice event carries a list that is not read; instead all three rows are redrawn
        // from DMManager's stored quotes. observeOn mainThread is needed because updatePrice
        // writes to TextViews.
        Disposable mListRxBus = RxBus.getInstance()
                .register("LastPrice", ArrayList.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList>() {
                    @Override
                    public void accept(@NonNull ArrayList data) throws Exception {
                        //1.最新价格
                        updatePrice(SYMBOL_USDJPY);
                        updatePrice(SYMBOL_XAUUSD);
                        updatePrice(SYMBOL_TECH100);
                    }
                });
        // Each Disposable is handed to the base class through bindSubscription rather than kept in
        // this class.
        bindSubscription(mListRxBus);

        // A real-time price event redraws only the row for its own symbol id; any other id changes
        // nothing in updatePrice.
        Disposable mRealtimePriceRxBus = RxBus.getInstance()
                .register("ProductRealTimePrice", RealtimePrice.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RealtimePrice>() {
                    @Override
                    public void accept(@NonNull RealtimePrice data) throws Exception {
                        //2.实时报价
                        updatePrice(data.getSym());
                    }
                });
        bindSubscription(mRealtimePriceRxBus);
    }

    /**
     * 计算并更新交易商品的报价
     */
    private void updatePrice(long symbolId) {
        // Reads the latest quote and the instrument's settings from the shared DMManager; the
        // settings supply the number of decimal places used for both price and change.
        QuotePrice quotePrice = DMManager.getInstance().quotePriceList.get(symbolId);
        GroupSymbol groupSymbol = DMManager.getInstance().getGroupSymbolBySymbolId(symbolId);

        // The change and percent stay 0 when yesterday's price is not positive, and the
        // non-positive branches below then draw them in green.
        double upGap = 0;
        double upPercent = 0;
        if (quotePrice.getYesterday_price() > 0) {
            upGap = quotePrice.getCur_price() - quotePrice.getYesterday_price();
            // Example: a current price of 1850 against yesterday's 1800 gives upGap 50 and
            // upPercent 50 / 1800 ≈ 0.02778, which is shown as the gap followed by about 2.78 with
            // two decimals and a percent sign.
            upPercent = (quotePrice.getCur_price() - quotePrice.getYesterday_price()) / quotePrice.getYesterday_price();
        }
        if(symbolId==SYMBOL_USDJPY){
            // Colour follows the move since the last update: a higher price turns red, a lower one
            // turns green, an equal price keeps the current colour, and the very first price
            // (nPrice1 still 0) sets no colour.
            if (nPrice1 > 0) {
                if (quotePrice.getCur_price() > nPrice1) {
                    tvPrice1.setTextColor(AppColor.getRedColor());
                }else if (quotePrice.getCur_price() < nPrice1) {
                    tvPrice1.setTextColor(AppColor.getGreenColor());
                }
            }
            // The price is stored after the comparison so that the next update compares against
            // it.
            nPrice1 = quotePrice.getCur_price();
            tvPrice1.setText(NumbUtils.displayDouble(quotePrice.getCur_price() , groupSymbol.getDigits()));
            // An up move gets an explicit plus sign on both numbers and red text; a zero or
            // negative change shows the formatted values, with their own minus sign if negative,
            // in green.
            if (upGap > 0) {
                tvChange1.setText("+" + NumbUtils.displayDouble(upGap, groupSymbol.getDigits()) + " +" + NumbUtils.displayDouble(upPercent * 100, 2) + "%");
                tvChange1.setTextColor(AppColor.getRedColor());
            } else {
                tvChange1.setText(NumbUtils.displayDouble(upGap, groupSymbol.getDigits()) + " " + NumbUtils.displayDouble(upPercent * 100, 2) + "%");
                tvChange1.setTextColor(AppColor.getGreenColor());
            }

        }else if(symbolId==SYMBOL_XAUUSD){
            // Same logic as row one, applied to the second row and nPrice2.
            if (nPrice2 > 0) {
                if (quotePrice.getCur_price() > nPrice2) {
                    tvPrice2.setTextColor(AppColor.getRedColor());
                }else if (quotePrice.getCur_price() < nPrice2) {
                    tvPrice2.setTextColor(AppColor.getGreenColor());
                }
            }
            nPrice2 = quotePrice.getCur_price();
            tvPrice2.setText(NumbUtils.displayDouble(quotePrice.getCur_price() , groupSymbol.getDigits()));
            if (upGap > 0) {
                tvChange2.setText("+" + NumbUtils.displayDouble(upGap, groupSymbol.getDigits()) + " +" + NumbUtils.displayDouble(upPercent * 100, 2) + "%");
                tvChange2.setTextColor(AppColor.getRedColor());
            } else {
                tvChange2.setText(NumbUtils.displayDouble(upGap, groupSymbol.getDigits()) + " " + NumbUtils.displayDouble(upPercent * 100, 2) + "%");
                tvChange2.setTextColor(AppColor.getGreenColor());
            }
        }else if(symbolId==SYMBOL_TECH100){
            // Same logic as row one, applied to the third row and nPrice3.
            if (nPrice3 > 0) {
                if (quotePrice.getCur_price() > nPrice3) {
                    tvPrice3.setTextColor(AppColor.getRedColor());
                }else if (quotePrice.getCur_price() < nPrice3) {
                    tvPrice3.setTextColor(AppColor.getGreenColor());
                }
            }
            nPrice3 = quotePrice.getCur_price();
            tvPrice3.setText(NumbUtils.displayDouble(quotePrice.getCur_price() , groupSymbol.getDigits()));
            if (upGap > 0) {
                tvChange3.setText("+" + NumbUtils.displayDouble(upGap, groupSymbol.getDigits()) + " +" + NumbUtils.displayDouble(upPercent * 100, 2) + "%");
                tvChange3.setTextColor(AppColor.getRedColor());
            } else {
                tvChange3.setText(NumbUtils.displayDouble(upGap, groupSymbol.getDigits()) + " " + NumbUtils.displayDouble(upPercent * 100, 2) + "%");
                tvChange3.setTextColor(AppColor.getGreenColor());
            }
        }
    }

}
