/*
 * Keeps one OkHttp WebSocket to DMConfig.WS_URL that carries both compact price pushes and JSON
 * replies for login, account, order and position data. init starts the socket, and the listener
 * stores it in onOpen, reports initSuccess and only then accepts text frames. Text frames starting
 * with "p(" are parsed as realtime prices. Other text frames, and binary frames that are
 * gzip-compressed and URL-encoded, are read as WSResponse and passed by code to handleAndSaveData
 * or handleError, which save into the manager singletons and post on RxBus. A login reply starts a
 * ping heartbeat that stops after 30 s without a pong, and failures enter reconnect, which closes
 * everything and retries init after 500 ms.
 */
package com.fentaza.dm.websocket;

import android.content.Context;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.fentaza.dm.R;
import com.fentaza.dm.common.DMConfig;
import com.fentaza.dm.common.Logger;
import com.fentaza.dm.http.JsonErrorException;
import com.fentaza.dm.http.JsonUtils;
import com.fentaza.dm.http.SSLSocketClient;
import com.fentaza.dm.manager.DMLoginManager;
import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.manager.DMPendingManager;
import com.fentaza.dm.manager.DMPositionManager;
import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.utils.GzipUtils;
import com.fentaza.dm.utils.QuoteUtils;
import com.fentaza.dm.utils.SpUtils;
import com.fentaza.dm.utils.ToastUtils;
import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dm.websocket.bean.Head;
import com.fentaza.dm.websocket.bean.HeartBeatReq;
import com.fentaza.dm.websocket.bean.LastPrice;
import com.fentaza.dm.websocket.bean.NotificationInfo;
import com.fentaza.dm.websocket.bean.RealtimePrice;
import com.fentaza.dm.websocket.bean.UptrendResp;
import com.fentaza.dm.websocket.callback.WSInitCallback;
import com.fentaza.dm.websocket.response.WSRequest;
import com.fentaza.dm.websocket.response.WSResponse;

import io.reactivex.annotations.Nullable;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class QuoteClient {
    private static QuoteClient mInstance;
    private Context mContext;
    private WSInitCallback mInitCallback;
    private OkHttpClient mOkHttpClient;
    private HeartBeatTimeTask timeTask;
    private WebSocket mSocket;
    /**
     * Refreshed on each pong and on the login reply, and the heartbeat compares the current time
     * against it.
     */
    private long lastHeartTime;
    /**
     * Counts reconnect attempts, and only the initSuccess of the callback that reconnect installs
     * sets it back to 0.
     */
    public int connectTimes = 0;
    private final int MAX_CONNECT_TIMES = 5;
    /**
     * Starts as CONNECT_SUCCESS before any connection has been made. reconnect and onOpen then
     * move it through the other states.
     */
    public WsStatus status = WsStatus.CONNECT_SUCCESS;
    private String trace = "";
    /**
     * Stays false until onOpen and is cleared by closeWs. While it is false, text frames are
     * dropped, but binary frames are not checked.
     */
    boolean isOK = false;

    public QuoteClient() {
    }

    /**
     * Builds a new client on every call, with 30 s connect, read and write timeouts, no automatic
     * retry, and the SSL factory and hostname verifier from SSLSocketClient.
     */
    public synchronized void init(Context context, WSInitCallback initCallback) {
        mContext = context;
        mInitCallback = initCallback;
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .build();
        Request request = new Request.Builder()
                .url(DMConfig.WS_URL).build();
        Logger.d("ws_url = " + DMConfig.WS_URL);
        if (mOkHttpClient.dispatcher() != null) {
            mOkHttpClient.dispatcher().cancelAll();
        }
        EchoWebSocketListener socketListener = new EchoWebSocketListener();
        try {
            if (mOkHttpClient != null) {
                // The connection is made asynchronously, so the socket reaches mSocket only in
                // onOpen, and failures arrive in the listener's onFailure.
                mOkHttpClient.newWebSocket(request, socketListener);
                mOkHttpClient.dispatcher().executorService().shutdown();
            }
        } catch (Exception e) {
            // An exception thrown while starting the connection goes into the same retry cycle as
            // a socket failure.
            reconnect();
        }
    }


    public static synchronized QuoteClient getInstance() {
        if (mInstance == null) {
            mInstance = new QuoteClient();
        }
        return mInstance;
    }

    /**
     * Takes off the leading "p(" and the last character and splits the rest on commas. For
     * example, "p(101,1.1,1.2,1.15,1600,1.3,1.0)" gives sym 101, bid 1.1, ask 1.2, current 1.15,
     * time 1600, high 1.3 and low 1.0.
     */
    private void handleRealtimePrice(String text) {
        // Price push format: p(sym,bid,ask,cur,time,high,low)
        String[] priceArray = text.substring(2, text.length() - 1).split(",");
        // A short array is only logged here. Indexing it below then throws into the catch, so that
        // price is dropped.
        if (priceArray.length < 7) {
            Logger.e("报价有误  " + text);
        }
        try {
            RealtimePrice realtimePrice = new RealtimePrice();
            realtimePrice.setSym(Long.parseLong(priceArray[0]));
            realtimePrice.setB1(Double.parseDouble(priceArray[1]));
            realtimePrice.setA1(Double.parseDouble(priceArray[2]));
            realtimePrice.setCur(Double.parseDouble(priceArray[3]));
            realtimePrice.setTm(Long.parseLong(priceArray[4]));
            realtimePrice.setHigh_price(Double.parseDouble(priceArray[5]));
            realtimePrice.setLow_price(Double.parseDouble(priceArray[6]));

            // The group spread is applied only for a logged-in user and only when the symbol
            // belongs to a known group.
            if (!DMLoginManager.getInstance().hasGuest()) {
                GroupSymbol groupSymbol = DMManager.getInstance().getGroupSymbolBySymbolId(realtimePrice.getSym());
                if (groupSymbol != null) {
                    QuoteUtils.updatePriceBySpread(realtimePrice, groupSymbol);
                }
            }
            // The price is saved before margin and profit/loss are recomputed so that both use it,
            // and subscribers are notified last.
            DMManager.getInstance().saveRealtimePrice(realtimePrice);
            DMManager.getInstance().calMargin();
            DMManager.getInstance().calProfitLoss();
            RxBus.getInstance().post("ProductRealTimePrice", realtimePrice);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops queued calls and the heartbeat but leaves the socket open.
     */
    public void clearCallBack() {
        if (mOkHttpClient != null) {
            mOkHttpClient.dispatcher().cancelAll();
        }
        if (timeTask != null) {
            timeTask.stop();
            timeTask = null;
        }
    }

    /**
     * Clears isOK first so that text frames still arriving are ignored. It then stops the
     * heartbeat, closes with code 1000, and drops both references so the next init starts fresh.
     */
    public void closeWs() {
        isOK = false;
        if (timeTask != null) {
            timeTask.stop();
            timeTask = null;
        }
        clearCallBack();
        if (mSocket != null) {
            try {
                mSocket.close(CODE.NORMAL_CLOSE, TIP.NORMAL_CLOSE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The references are cleared even when close throws.
        mSocket = null;
        mOkHttpClient = null;
    }

    public void reconnect() {
        Logger.i("connectTimes=" + connectTimes);
        // The status stays CONNECT_FAIL during the 500 ms wait, then becomes CONNECTING when an
        // attempt starts.
        status = WsStatus.CONNECT_FAIL;
        closeWs();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the limit is reached, no attempt is made and "net_changed" is posted. The
                // counter stays at 5 or more, so later calls also only post until something resets
                // it.
                if (connectTimes >= MAX_CONNECT_TIMES) {
                    RxBus.getInstance().post("net_changed", "");
                } else {
                    // connectTimes is 1 only once one attempt has already been made, so the
                    // failure toast shows once, just before the second attempt.
                    if (connectTimes == 1) {
                        ToastUtils.showShort(mContext.getString(R.string.connect_fail));
                    }
                    status = WsStatus.CONNECTING;
                    // The counter goes from 0 to 4 across five attempts, and at the sixth check it
                    // reads 5 and the retries stop.
                    connectTimes++;
                    // This callback replaces the one the caller first gave to init, so later
                    // initSuccess and initFailure calls go here.
                    init(mContext, new WSInitCallback() {
                        @Override
                        public void initSuccess() {
                            Logger.d("--initSuccess  and sendLogin");
                            status = WsStatus.CONNECT_SUCCESS;
                            // A connection that succeeds resets the counter and sends the login
                            // again, because a new socket has no session.
                            connectTimes = 0;
                            DMLoginManager.getInstance().sendLogin();
                        }

                        @Override
                        public void initFailure(String errorMsg) {
                            // onFailure reconnects after this callback
                        }
                    });
                }
            }
        }, 500);
    }

    public enum WsStatus {
        CONNECT_SUCCESS, CONNECT_FAIL, CONNECTING
    }

    /**
     * webSocket响应回调
     */
    private final class EchoWebSocketListener extends WebSocketListener {
        /**
         * 当WebSocket连接创建后回调
         *
         * @param webSocket webSocket
         * @param response  WebSocket服务器返回的response
         */
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            // The socket has to be stored before initSuccess, because the callback from reconnect
            // calls sendLogin, which sends through sendData and needs mSocket.
            mSocket = webSocket;
            status = WsStatus.CONNECT_SUCCESS;
            Logger.d("onOpen：" + response.message());
            if (mInitCallback != null) {
                mInitCallback.initSuccess();
            }

            isOK = true;
        }

        /**
         * 有消息到来的时候回调 这里的消息是String
         *
         * @param webSocket WebSocket
         * @param text      返回的消息-String类型
         */
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            if(!isOK){
                return;
            }
            // The "p(" prefix marks the compact price format. Anything else is taken to be JSON.
            if (text.startsWith("p(")) {
                handleRealtimePrice(text);
            } else {
                try {
                    WSResponse response = JsonUtils.fromJson(text, WSResponse.class);
                    String code = response.getCode();
                    String msgCode = response.getMsg_code();
                    Logger.d(msgCode + " text：" + text);
                    trace = response.getTrace();
                    // "0000" is success: the content is turned back into a JSON string for the
                    // handlers. "0001" is an error, and any other code is ignored.
                    if (code.equalsIgnoreCase("0000")) {
                        String info = JsonUtils.toJson(response.getContent());
                        handleAndSaveData(msgCode, info);
                    } else if (code.equalsIgnoreCase("0001")) {
                        // 错误处理
                        handleError(msgCode, response);
                    }
                } catch (JsonErrorException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * 返回的消息-ByteString类型，gzip压缩并经过URL编码
         *
         * @param webSocket WebSocket
         * @param bytes     返回的消息-ByteString类型
         */
        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            Logger.d("onMessage bytes：" + bytes.toString());
            try {
                // Empty frames are skipped. A frame that fails to decompress or decode is caught
                // and dropped.
                if (bytes.size() > 0) {
                    // The text is decompressed and then URL-decoded, after which it goes through
                    // the same JSON dispatch as text frames.
                    String text = GzipUtils.decompressForGzip(bytes.toByteArray());
                    text = URLDecoder.decode(text, "UTF-8");
                    Logger.d("onMessage decompress：" + text);
                    try {
                        WSResponse response = JsonUtils.fromJson(text, WSResponse.class);
                        String code = response.getCode();
                        String msgCode = response.getMsg_code();
                        trace = response.getTrace();
                        if (code.equalsIgnoreCase("0000")) {
                            String info = JsonUtils.toJson(response.getContent());
                            handleAndSaveData(msgCode, info);
                        } else if (code.equalsIgnoreCase("0001")) {
                            // 错误处理
                            handleError(msgCode, response);
                        }
                    } catch (JsonErrorException e) {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * webSocket关闭的回调
         *
         * @param webSocket webSocket
         * @param code      关闭状态码
         * @param reason    关闭原因
         */
        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            Logger.d("onClosing：" + reason);
        }

        /**
         * webSocket 关闭后的回调
         *
         * @param webSocket webSocket
         * @param code      关闭的状态码
         * @param reason    关闭的原因
         */
        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            Logger.d("onClosed：" + reason);
        }

        /**
         * webSocket 连接失败或出错回调，主动关闭时不重连，否则重连
         *
         * @param webSocket WebSocket
         * @param t         t
         * @param response  response
         */
        @Override
        public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
            super.onFailure(webSocket, t, response);
            Logger.d("websocket failure：" + t.getMessage());
            // A failure whose message contains "closed" is treated as a deliberate close and
            // returns without a retry. Other failures report initFailure only when a response
            // exists, and then always reconnect.
            if (t != null) {
                if (t.getMessage() != null) {
                    if (t.getMessage().contains("closed")) {
                        return;
                    }
                }
            }
            if (mInitCallback != null) {
                if (response != null) {
                    mInitCallback.initFailure(response.message());
                }
            }
            reconnect();
        }

    }

    /**
     * A rejected login posts two events and stops the login manager's pending callbacks. Any other
     * error posts its remark under its own message code. Every error also clears the profit/loss
     * flag.
     */
    private void handleError(String msgCode, WSResponse response) {
        if (msgCode.equalsIgnoreCase("UserLoginInfoRet")) {
            RxBus.getInstance().post("LoginStatusError", response.getRemark());
            DMLoginManager.getInstance().removeCallBack();
            RxBus.getInstance().post("Login_Fail", response.getRemark());
        } else {
            RxBus.getInstance().post(msgCode, response.getRemark());
        }
        setUpdateProfitLoss(false);
    }

    /**
     * Dispatches on the message code, and codes not listed here are ignored. info is the reply
     * content as a JSON string, and some events post it as is while others post a parsed or
     * derived object.
     */
    private void handleAndSaveData(String msgCode, String info) throws JsonErrorException {
        switch (msgCode) {
            case "pong":
                lastHeartTime = System.currentTimeMillis();
                break;
            case "UserLogoutRet":
                Logger.e("账号登出成功，info = " + info);
                RxBus.getInstance().post(msgCode, "");
                break;
            case "UserForceLogoutRet":
                Logger.e("账号被强制登出成功，info = " + info);
                RxBus.getInstance().post(msgCode, info);
                break;
            case "UserLoginInfoRet":
                // Setting the reply time first means the first heartbeat check sees a recent reply
                // and sends a ping instead of stopping.
                lastHeartTime = System.currentTimeMillis();
                startHeartBeat(25 * 1000);
                DMManager.getInstance().saveUserLoginInfo(msgCode, info);
                break;
            case "InitProductInfo":
                DMManager.getInstance().saveProductionInfo(msgCode, info);
                break;
            case "GroupGetRet":
                DMManager.getInstance().saveGroupListInfo(msgCode, info);
                break;
            case "GroupSymbolListRet":
                DMManager.getInstance().saveGroupSymbolList(msgCode, info);
                break;
            case "SymbolInfo":
                DMManager.getInstance().saveSymbolInfo(msgCode, info);
                break;
            case "GroupSymbolInitListRet":
                DMManager.getInstance().saveGroupSymbolInit(msgCode, info);
                break;
            case "TradeServerTimeRet":
                // Uses the same save as GroupGetRet and passes its own msgCode.
                DMManager.getInstance().saveGroupListInfo(msgCode, info);
                break;
            case "OrderAddRet":
                RxBus.getInstance().post(msgCode, info);
                DMPendingManager.getInstance().getAccountPendings();
                break;
            case "cancelOrder":
                break;
            case "OrderUpdateRet":
                // Posts the result of addOrderItem, then asks for the full pending list again.
                RxBus.getInstance().post(msgCode, DMPendingManager.getInstance().addOrderItem(info));
                DMPendingManager.getInstance().getAccountPendings();
                break;
            case "PositionAddRet":
            case "PositionNotifyRet":
                DMPositionManager.getInstance().getAccountPostions();
                DMPendingManager.getInstance().getAccountPendings();
                RxBus.getInstance().post(msgCode, info);
                break;
            case "PositionUpdateRet":
                DMPositionManager.getInstance().getAccountPostions();
                // Positions are refreshed on every update, but the event is posted only when the
                // flag is set. The flag is then cleared, so each setUpdateProfitLoss(true) allows
                // one post.
                if (isUpdateProfitLoss) {
                    RxBus.getInstance().post(msgCode, info);
                    setUpdateProfitLoss(false);
                }
                break;
            case "DealAddRet":
                RxBus.getInstance().post(msgCode, info);
                break;
            case "AccountGetRet":
            case "AccountUpdateRet":
                DMManager.getInstance().saveAccountInfo(info);
                break;
            case "OrderListRet":
                DMPendingManager.getInstance().savePendings(info);
                RxBus.getInstance().post(msgCode, "");
                break;
            case "PositionListRet":
                // Guests skip saving positions, recomputing and posting.
                if (!DMLoginManager.getInstance().hasGuest()) {
                    DMPositionManager.getInstance().savePositions(info);
                    DMManager.getInstance().calMargin();
                    RxBus.getInstance().post(msgCode, "");
                    DMManager.getInstance().calProfitLoss();
                }
                break;
            case "DealTodayListRet":
                break;
            case "OrderCancelRet":
                RxBus.getInstance().post(msgCode, DMPendingManager.getInstance().removeOrderItem(info));
                break;
            case "LastPrice":
                try {
                    ArrayList<LastPrice> prices = JsonUtils.fromJson(info, new TypeToken<ArrayList<LastPrice>>() {
                    }.getType());
                    // As with realtime prices, the prices are saved before margin and profit/loss
                    // are recomputed, and then the list is posted.
                    DMManager.getInstance().saveLastPrice(prices);
                    DMManager.getInstance().calMargin();
                    DMManager.getInstance().calProfitLoss();
                    RxBus.getInstance().post(msgCode, prices);
                } catch (JsonErrorException e) {
                    e.printStackTrace();
                }
                break;
            case "ProductSubscription":
                break;
            case "Uptrend":
                try {
                    UptrendResp uptrendResp = JsonUtils.fromJson(info, UptrendResp.class);
                    RxBus.getInstance().post(msgCode, uptrendResp);
                } catch (JsonErrorException e) {
                    e.printStackTrace();
                }
                break;
            case "ProductRealTimePrice":
                break;
            case "SymbolUpdate":
                break;
            case "Notice":
                try {
                    // The raw text is kept even if the parse below fails.
                    notificationTxt = info;
                    NotificationInfo infoData = JsonUtils.fromJson(info,NotificationInfo.class);
                    RxBus.getInstance().post(msgCode, infoData);
                } catch (JsonErrorException e) {
                    e.printStackTrace();
                }
                break;
            case "HeartBeatConf":
                break;
        }
    }

    /**
     * Holds the raw JSON of the most recent Notice message.
     */
    public static String notificationTxt = "";

    private void startHeartBeat(int time) {
        // Any running task is stopped first so that only one heartbeat exists at a time.
        if (timeTask != null) {
            timeTask.stop();
            timeTask = null;
        }
        timeTask = new HeartBeatTimeTask(time, new TimerTask() {
            @Override
            public void run() {
                // For example, if the last reply came 31 s ago the task stops without sending,
                // while at 20 s it sends a ping. No reconnect is started from here.
                long interval = System.currentTimeMillis() - lastHeartTime;
                if (interval > 30 * 1000) {// 超过30秒未收到心跳回应，停止心跳
                    if (timeTask != null) {
                        timeTask.stop();
                        timeTask = null;
                    }
                } else {
                    // The check is repeated because closeWs or a new startHeartBeat may have
                    // cleared timeTask.
                    if (timeTask != null) {
                        sendHeartBeat();
                    }
                }
            }
        });
        timeTask.start();
    }

    private void sendHeartBeat() {
        WSRequest<HeartBeatReq> request = new WSRequest<HeartBeatReq>();
        HeartBeatReq content = new HeartBeatReq();
        content.setBeat(1);
        request.setContent(content);
        request.setMsg_code("ping");
        sendData(request);
    }

    /**
     * 1000 is the WebSocket normal-closure code and 1001 is "going away".
     */
    class CODE {
        public static final int NORMAL_CLOSE = 1000;
        public static final int ABNORMAL_CLOSE = 1001;
    }

    class TIP {
        public static final String NORMAL_CLOSE = "normal close";
        public static final String ABNORMAL_CLOSE = "abnormal close";
    }

    public void sendData(WSRequest<?> request) {
        // Each request gets a trace built from the current time in milliseconds, together with the
        // device, platform and version fields.
        request.setTrace("android_" + System.currentTimeMillis());
        request.setDevice("android");
        request.setPlatform(DMConfig.PLATFORM);
        request.setVersion_code(DMConfig.VERSION_CODE);

        Head head = new Head();
        head.setMsgType(request.getMsg_code());
        head.setServer(DMConfig.PLATFORM);
        head.setSendTime(System.currentTimeMillis());
        head.setUserNo("userNo-d-20190710001111109876");
        head.setIsVisitor("false");
        head.setLang("zh-CN");
        // The stored token goes into the head of every outgoing message, including pings.
        head.setAuthorization(SpUtils.getInstance().getToken());
        request.setHead(head);


        String data = JsonUtils.toJson(request);
        // Without an open socket the request is only logged and then dropped, with no queueing or
        // retry.
        if (mSocket != null) {
            // The payload carries the auth token, so only the message code is logged
            Logger.d(request.getMsg_code());
            mSocket.send(data);
        } else {
            Logger.d("websocket初始化失败");
        }
    }

    /**
     * Although it is declared here, the field is set when the instance is built, on that thread's
     * looper. The delayed reconnect attempts run there.
     */
    private Handler mHandler = new Handler();

    /**
     * A one-shot permit that lets the next PositionUpdateRet be posted.
     */
    private boolean isUpdateProfitLoss = false;

    /**
     * Passing true allows one PositionUpdateRet post. That post, or any error reply, sets it back
     * to false.
     */
    public void setUpdateProfitLoss(boolean updateProfitLoss) {
        isUpdateProfitLoss = updateProfitLoss;
    }
}
