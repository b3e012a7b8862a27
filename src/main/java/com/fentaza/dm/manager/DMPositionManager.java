package com.fentaza.dm.manager;

import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dm.websocket.bean.Position;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The open positions of the logged-in account. The list is replaced, never changed in place.
 */
public class DMPositionManager {
    private static DMPositionManager mInstance;

    public ArrayList<Position> positions = new ArrayList<>();

    public static synchronized DMPositionManager getInstance() {
        if (mInstance == null) {
            mInstance = new DMPositionManager();
        }
        return mInstance;
    }

    /**
     * Asks the server for the positions; the answer is "PositionListRet".
     */
    public void getAccountPostions() {
        DMManager.getInstance().sendRequest("PositionList", new HashMap<String, Object>());
    }

    public void savePositions(String info) {
        ArrayList<Position> list = new Gson().fromJson(info, new TypeToken<ArrayList<Position>>() {
        }.getType());
        positions = list == null ? new ArrayList<Position>() : list;
    }

    /**
     * The positions whose symbol has this id (as text), name or code.
     */
    public ArrayList<Position> getPositionsByName(String name) {
        ArrayList<Position> list = new ArrayList<>();
        for (Position position : positions) {
            GroupSymbol symbol = DMManager.getInstance().getGroupSymbolBySymbolId(position.getSymbol());
            if (String.valueOf(position.getSymbol()).equals(name)
                    || (symbol != null && (name.equalsIgnoreCase(symbol.getName()) || name.equalsIgnoreCase(symbol.getCode())))) {
                list.add(position);
            }
        }
        return list;
    }

    public Position getPositionById(long id) {
        for (Position position : positions) {
            if (position.getId() == id) return position;
        }
        return null;
    }
}
