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
    public void setId(long id) { this.id = id; }
    public Long getSelfSymbolId() { return selfSymbolId; }
    public void setSelfSymbolId(long selfSymbolId) { this.selfSymbolId = selfSymbolId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSimplified() { return simplified; }
    public void setSimplified(String simplified) { this.simplified = simplified; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getShort_name() { return short_name; }
    public void setShort_name(String short_name) { this.short_name = short_name; }
    public String getCountry_code() { return country_code; }
    public void setCountry_code(String country_code) { this.country_code = country_code; }
    public String getExchanger_code() { return exchanger_code; }
    public void setExchanger_code(String exchanger_code) { this.exchanger_code = exchanger_code; }
    public String getMarket_code() { return market_code; }
    public void setMarket_code(String market_code) { this.market_code = market_code; }
    public String getProfit_currency() { return profit_currency; }
    public void setProfit_currency(String profit_currency) { this.profit_currency = profit_currency; }
    public String getTrade_time() { return trade_time; }
    public void setTrade_time(String trade_time) { this.trade_time = trade_time; }
    public int getMarket_id() { return market_id; }
    public void setMarket_id(int market_id) { this.market_id = market_id; }
    public int getDigits() { return digits; }
    public void setDigits(int digits) { this.digits = digits; }
    public int getSpread() { return spread; }
    public void setSpread(int spread) { this.spread = spread; }
    public int getStop_level() { return stop_level; }
    public void setStop_level(int stop_level) { this.stop_level = stop_level; }
    public int getMax_stop_level() { return max_stop_level; }
    public void setMax_stop_level(int max_stop_level) { this.max_stop_level = max_stop_level; }
    public int getPips_ratio() { return pips_ratio; }
    public void setPips_ratio(int pips_ratio) { this.pips_ratio = pips_ratio; }
    public double getContract_size() { return contract_size; }
    public void setContract_size(double contract_size) { this.contract_size = contract_size; }
    public double getVolumes_min() { return volumes_min; }
    public void setVolumes_min(double volumes_min) { this.volumes_min = volumes_min; }
    public double getVolumes_max() { return volumes_max; }
    public void setVolumes_max(double volumes_max) { this.volumes_max = volumes_max; }
    public double getVolumes_step() { return volumes_step; }
    public void setVolumes_step(double volumes_step) { this.volumes_step = volumes_step; }
    public double getRange_initial() { return range_initial; }
    public void setRange_initial(double range_initial) { this.range_initial = range_initial; }
}
