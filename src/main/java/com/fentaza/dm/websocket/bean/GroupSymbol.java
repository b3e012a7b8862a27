package com.fentaza.dm.websocket.bean;

import java.io.Serializable;

/**
 * A tradable symbol of the group. Prices have digits decimals; a point is 10^-digits, a pip pips_ratio
 * points; spread, stop_level and max_stop_level are in points; volumes in contract units; range_initial is the
 * margin rate of the traded value.
 */
public class GroupSymbol implements Serializable {
    private long id, selfSymbolId;
    private String name, simplified, code, short_name, country_code, exchanger_code, market_code, profit_currency, trade_time;
    private int market_id, digits, spread, stop_level, max_stop_level, pips_ratio;
    private double contract_size, volumes_min, volumes_max, volumes_step, range_initial;

    public long getId() { return id; }
    public Long getSelfSymbolId() { return selfSymbolId; }
    public void setSelfSymbolId(long selfSymbolId) { this.selfSymbolId = selfSymbolId; }
    public String getName() { return name; }
    public String getSimplified() { return simplified; }
    public String getCode() { return code; }
    public String getShort_name() { return short_name; }
    public String getCountry_code() { return country_code; }
    public String getExchanger_code() { return exchanger_code; }
    public String getMarket_code() { return market_code; }
    public String getProfit_currency() { return profit_currency; }
    public String getTrade_time() { return trade_time; }
    public int getMarket_id() { return market_id; }
    public int getDigits() { return digits; }
    public int getSpread() { return spread; }
    public int getStop_level() { return stop_level; }
    public int getMax_stop_level() { return max_stop_level; }
    public int getPips_ratio() { return pips_ratio; }
    public double getContract_size() { return contract_size; }
    public double getVolumes_min() { return volumes_min; }
    public double getVolumes_max() { return volumes_max; }
    public double getVolumes_step() { return volumes_step; }
    public double getRange_initial() { return range_initial; }
}
