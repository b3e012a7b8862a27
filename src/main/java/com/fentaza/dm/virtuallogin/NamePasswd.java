/*
 * Holds a virtual account's user name and password, set only by the constructor.
 */
package com.fentaza.dm.virtuallogin;

/**
 * 虚拟账号的用户名和密码
 */
public class NamePasswd {
    private String name;
    private String passwd;

    public NamePasswd(String name, String passwd) {
        this.name = name;
        this.passwd = passwd;
    }
}
