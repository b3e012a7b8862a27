package com.fentaza.dm.http.bean;

public class AgentInfo {
    private String agentNo;
    private String agentName;

    public String getAgentNo() {
        return agentNo;
    }

    public String getAgentName() {
        return agentName;
    }
}
