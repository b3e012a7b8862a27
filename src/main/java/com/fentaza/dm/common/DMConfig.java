package com.fentaza.dm.common;

/**
 * 全局配置，地址在启动时由远程配置覆盖
 */
public class DMConfig {
    public static String HTTP_URL = "http://api.dm.example/api/";
    public static String WS_URL = "ws://ws.dm.example/ws";
    public static String WEB_URL = "http://web.dm.example";
    public static String CHECK_CONFIG_URL = "http://config.dm.example/checkConfig";
    // 资讯、视频列表
    public static String NEWS_LIST_URL = "http://data.finfeed.example/news_list?num=20&page=1";
    public static String VIDEO_TYPE_URL = "http://data.finfeed.example/video_types";
    public static String VIDEO_LIST_URL = "http://data.finfeed.example/video_list?num=20";
    public static String APP_NO = "dm03";
    public static String HTTP_APPKEY = "dmdemo";
    // 登录后由公司配置覆盖
    public static String PLATFORM = "DM";
    public static int COMPANY_ID = 1;
    public static long USD_HKD_CODE = 0;
    public static long USD_CNY_CODE = 0;
    public static int VERSION_CODE = 220;
    // 1 绿涨红跌，2 红涨绿跌
    public static int COLOR_STATUS = 1;
    // 止盈止损默认距离(点)
    public static int DEFAULT_STEP_PIP = 10;
    // 接近提示距离(点)
    public static int MAX_NOTICE_PIP = 5;
}
