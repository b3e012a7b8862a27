package com.fentaza.dm.virtuallogin;

/**
 * 虚拟账号的用户名和密码
 */
public class NamePasswd {
}
