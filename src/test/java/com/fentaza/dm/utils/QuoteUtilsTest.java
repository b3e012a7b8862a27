/*
 * Checks how QuoteUtils.updatePriceBySpread moves the bid and ask by a spread given in points. The
 * symbol has 2 digits, so a point is 0.01. An even spread is split equally, an odd spread puts the
 * extra point on the bid, and a zero spread on a crossed quote sets both prices to their midpoint.
 */
package com.fentaza.dm.utils;

import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dm.websocket.bean.RealtimePrice;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The spread a logged-in user's quotes get, in points of the symbol's digits. */
public class QuoteUtilsTest {
    private static RealtimePrice spread(double bid, double ask, int spread) {
        // Gson fills in only digits and spread, so no other symbol field affects the result.
        GroupSymbol symbol = new com.google.gson.Gson().fromJson("{\"digits\":2,\"spread\":" + spread + "}", GroupSymbol.class);
        RealtimePrice price = new RealtimePrice();
        price.setB1(bid);
        price.setA1(ask);
        QuoteUtils.updatePriceBySpread(price, symbol);
        return price;
    }

    @Test
    public void anEvenSpreadIsSplitEvenly() {
        // A spread of 4 points is 0.04: 0.02 comes off the bid and 0.02 goes onto the ask.
        RealtimePrice p = spread(100.00, 100.10, 4);
        assertEquals(99.98, p.getB1(), 1e-9);
        assertEquals(100.12, p.getA1(), 1e-9);
    }

    @Test
    public void anOddSpreadPutsTheExtraPointOnTheBid() {
        // A spread of 3 points takes 0.02 off the bid and adds 0.01 to the ask.
        RealtimePrice p = spread(100.00, 100.10, 3);
        assertEquals(99.98, p.getB1(), 1e-9);
        assertEquals(100.11, p.getA1(), 1e-9);
    }

    @Test
    public void aCrossedQuoteBecomesItsMiddle() {
        // The bid is above the ask, so both end at (100.06 + 100.00) / 2 = 100.03.
        RealtimePrice p = spread(100.06, 100.00, 0);
        assertEquals(100.03, p.getB1(), 1e-9);
        assertEquals(100.03, p.getA1(), 1e-9);
    }
}
