package com.fentaza.dmdemo;

import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.manager.DMPositionManager;
import com.fentaza.dm.utils.QuoteUtils;
import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dm.websocket.bean.QuotePrice;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The money rules trading rests on: margin and profit in the account currency (DMManager), the group
 * spread around a quote (QuoteUtils). No Android needed.
 */
public class TradingRulesTest {

    private static QuotePrice quote(double sell, double buy, double cur) {
        QuotePrice q = new QuotePrice();
        q.setSell_price(sell);
        q.setBuy_price(buy);
        q.setCur_price(cur);
        return q;
    }

    @Test
    public void marginAndProfitAreConvertedToTheAccountCurrency() {
        DMManager m = DMManager.getInstance();
        m.saveSymbolInfo("", "[{\"id\":1,\"code\":\"XAUUSD\",\"digits\":2,\"contract_size\":100,\"range_initial\":0.01,\"profit_currency\":\"USD\"},"
                + "{\"id\":2,\"code\":\"USDCNY\",\"digits\":4,\"contract_size\":100000,\"range_initial\":0.01,\"profit_currency\":\"CNY\"}]");
        m.saveAccountInfo("{\"currency\":\"CNY\",\"balance\":100000}");
        m.quotePriceList.put(1L, quote(2310, 2310.4, 2310.2));
        m.quotePriceList.put(2L, quote(7, 7, 7));
        // a buy of 1 lot (100) at 2300 and a sell of 0.5 lot (50) at 2320
        DMPositionManager.getInstance().savePositions("[{\"id\":11,\"symbol\":1,\"direction\":1,\"volume\":100,\"open_price\":2300},"
                + "{\"id\":12,\"symbol\":1,\"direction\":2,\"volume\":50,\"open_price\":2320,\"commission\":-5}]");
        m.calMargin();
        m.calProfitLoss();
        // margin: (100 x 2300 + 50 x 2320) x 0.01 USD = 3460 USD = 24220 CNY
        assertEquals(24220, m.getMargin(), 1e-6);
        // a buy closes at the bid: (2310 - 2300) x 100 = 1000 USD; a sell at the ask: (2320 - 2310.4) x 50 = 480 USD
        assertEquals(7000, DMPositionManager.getInstance().getPositionById(11).getProfit(), 1e-6);
        assertEquals(3360, DMPositionManager.getInstance().getPositionById(12).getProfit(), 1e-6);
        assertEquals(7000 + 3360 - 5, m.getProfitLoss(), 1e-6);
    }

    @Test
    public void groupSpreadWidensTheQuoteAndACrossedQuoteTakesTheMiddle() {
        GroupSymbol gs = new com.google.gson.Gson().fromJson("{\"digits\":2,\"spread\":5}", GroupSymbol.class);
        QuotePrice q = quote(100, 100, 100);
        QuoteUtils.updateLastPriceBySpread(q, gs);
        // odd spread: 3 points below for the sell price, 2 above for the buy price
        assertEquals(99.97, q.getSell_price(), 1e-9);
        assertEquals(100.02, q.getBuy_price(), 1e-9);

        gs = new com.google.gson.Gson().fromJson("{\"digits\":2,\"spread\":-4}", GroupSymbol.class);
        q = quote(100, 100.01, 100);
        QuoteUtils.updateLastPriceBySpread(q, gs);
        assertEquals(100.005, q.getSell_price(), 1e-9);
        assertEquals(100.005, q.getBuy_price(), 1e-9);
    }
}
