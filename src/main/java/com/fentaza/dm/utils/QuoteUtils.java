/*
 * Widens a pair of quoted prices by a group's spread, counted in units of 10^-digits. Both methods
 * split the spread the same way, and an odd spread's extra point goes to the side that is lowered.
 * If the pair ends up crossed, both prices are set to their midpoint.
 */
package com.fentaza.dm.utils;

import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dm.websocket.bean.QuotePrice;
import com.fentaza.dm.websocket.bean.RealtimePrice;

public class QuoteUtils {

    public static void updatePriceBySpread(RealtimePrice realtimePrice, GroupSymbol groupSymbol){
        int spread = groupSymbol.getSpread();
        double spread_balance = 0.0;
        double digit = groupSymbol.getDigits();
        // spread / 2 is integer division. With spread 3, digits 2, B1 1.00 and A1 1.01, the result
        // is B1 0.98 and A1 1.02. With spread 4, each price moves by 0.02.
        if(spread % 2 == 0){
            realtimePrice.setB1(realtimePrice.getB1() + (spread_balance - spread / 2) / Math.pow(10, digit));
            realtimePrice.setA1(realtimePrice.getA1() + (spread / 2 + spread_balance) / Math.pow(10, digit));
        } else {
            realtimePrice.setB1(realtimePrice.getB1() + (spread_balance - (spread + 1) / 2) / Math.pow(10, digit));
            realtimePrice.setA1(realtimePrice.getA1() + ((spread - 1) / 2 + spread_balance) / Math.pow(10, digit));
        }
        // 买价低于卖价时取中间价
        if(realtimePrice.getA1() < realtimePrice.getB1()){
            String midStr = NumbUtils.displayDouble((realtimePrice.getA1() + realtimePrice.getB1()) / 2, digit);
            double midPrice = Double.parseDouble(midStr);
            realtimePrice.setA1(midPrice);
            realtimePrice.setB1(midPrice);
        }
    }

    public static void updateLastPriceBySpread(QuotePrice quotePrice, GroupSymbol groupSymbol){
        int spread = groupSymbol.getSpread();
        double spread_balance = 0.0;
        double digit = groupSymbol.getDigits();
        if(spread % 2 == 0){
            quotePrice.setSell_price(quotePrice.getSell_price() + (spread_balance - spread / 2) / Math.pow(10, digit));
            quotePrice.setBuy_price(quotePrice.getBuy_price() + (spread / 2 + spread_balance) / Math.pow(10, digit));
        } else {
            quotePrice.setSell_price(quotePrice.getSell_price() + (spread_balance - (spread + 1) / 2) / Math.pow(10, digit));
            quotePrice.setBuy_price(quotePrice.getBuy_price() + ((spread - 1) / 2 + spread_balance) / Math.pow(10, digit));
        }
        // 买价低于卖价时取中间价
        if(quotePrice.getBuy_price() < quotePrice.getSell_price()){
            // Unlike updatePriceBySpread, this midpoint is not passed through
            // NumbUtils.displayDouble, so it may carry more decimals than digits.
            double midPrice = (quotePrice.getSell_price() + quotePrice.getBuy_price()) / 2;
            quotePrice.setSell_price(midPrice);
            quotePrice.setBuy_price(midPrice);
        }
    }

}
