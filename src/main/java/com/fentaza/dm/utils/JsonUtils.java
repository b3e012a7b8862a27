package com.fentaza.dm.utils;

/**
 * 同com.fentaza.dm.http.JsonUtils，抛出的异常是com.fentaza.dm.exception.JsonErrorException的子类
 */
public class JsonUtils extends com.fentaza.dm.http.JsonUtils {
}
