package com.fentaza.dm.http.bean;

import java.util.List;

public class SelfSymbol {
    private List<String> selfSymbolVoList;

    public List<String> getSelfSymbolVoList() {
        return selfSymbolVoList;
    }
}
