/*
 * Holds the default order address as a public non-final static, so it can be reassigned at run
 * time.
 */
package com.peltetra.Util;

/**
 * 默认服务地址，开发者配置 order_url 时被覆盖
 */
public class Constants {
    public static String url_order = "https://pay.platform.example/rsdk/order";
}
