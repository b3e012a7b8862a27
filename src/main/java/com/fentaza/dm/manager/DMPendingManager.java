package com.fentaza.dm.manager;

import com.fentaza.dm.websocket.bean.OrderAdd;
import com.fentaza.dm.websocket.bean.SymbolOrder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The pending orders of the logged-in account. The list is replaced, never changed in place.
 */
public class DMPendingManager {
    private static DMPendingManager mInstance;
    private final Gson gson = new Gson();

    public ArrayList<SymbolOrder> orders = new ArrayList<>();

    public static synchronized DMPendingManager getInstance() {
        if (mInstance == null) {
            mInstance = new DMPendingManager();
        }
        return mInstance;
    }

    /**
     * Asks the server for the pending orders; the answer is "OrderListRet".
     */
    public void getAccountPendings() {
        DMManager.getInstance().sendRequest("OrderList", new HashMap<String, Object>());
    }

    public void savePendings(String info) {
        ArrayList<OrderAdd> list = gson.fromJson(info, new TypeToken<ArrayList<OrderAdd>>() {
        }.getType());
        ArrayList<SymbolOrder> symbolOrders = new ArrayList<>();
        if (list != null) {
            for (OrderAdd order : list) {
                symbolOrders.add(toSymbolOrder(order));
            }
        }
        orders = symbolOrders;
    }

    private SymbolOrder toSymbolOrder(OrderAdd order) {
        return new SymbolOrder(order, DMManager.getInstance().getGroupSymbolBySymbolId(order.getSymbol()));
    }

    /**
     * Puts the order of an "OrderUpdateRet" in the list (replacing the one with its id) and
     * returns it.
     */
    public synchronized SymbolOrder addOrderItem(String info) {
        SymbolOrder item = toSymbolOrder(gson.fromJson(info, OrderAdd.class));
        ArrayList<SymbolOrder> list = new ArrayList<>(orders);
        SymbolOrder old = getOrderById(item.getOrder().getId());
        if (old != null) list.set(list.indexOf(old), item);
        else list.add(item);
        orders = list;
        return item;
    }

    /**
     * Takes the order of an "OrderCancelRet" off the list and returns it.
     */
    public synchronized SymbolOrder removeOrderItem(String info) {
        SymbolOrder item = toSymbolOrder(gson.fromJson(info, OrderAdd.class));
        ArrayList<SymbolOrder> list = new ArrayList<>(orders);
        list.remove(getOrderById(item.getOrder().getId()));
        orders = list;
        return item;
    }

    public SymbolOrder getOrderById(long id) {
        for (SymbolOrder order : orders) {
            if (order.getOrder().getId() == id) return order;
        }
        return null;
    }
}
