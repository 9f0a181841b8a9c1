/*
 * Converts between JSON text and objects through one shared Gson instance; parsing logs failures
 * and returns null rather than throwing.
 */
package com.zenrario.frbao.network;

import com.google.gson.Gson;
import com.zenrario.frbao.tools.CMLog;

/**
 * JSON工具类 使用GSON序列化对象 （通用）
 * 
 */
public class GsonHelper
{

    private static Gson gson = new Gson();

    public static <T> T toType(String sJson, Class<T> targetType)
    {
        try
        {
            // Null or whitespace-only input returns null without calling Gson, the same result a
            // parse error gives.
            if (null != sJson && !"".equals(sJson.trim()))
            {
                T t2 = gson.fromJson(sJson.trim(), targetType);//将json转换成相应类
                return t2;
            }
        }
        catch (Exception e)
        {
            CMLog.e("\u6570\u636e\u8f6c\u6362\u51fa\u9519", "exception:" + e.getMessage());
        }
        return null;
    }

    public static <T> String toJson(T obj)
    {
             return gson.toJson(obj);
    }
}
