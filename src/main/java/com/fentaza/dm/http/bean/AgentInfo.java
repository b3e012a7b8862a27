package com.fentaza.dm.http.bean;

public class AgentInfo {
}
