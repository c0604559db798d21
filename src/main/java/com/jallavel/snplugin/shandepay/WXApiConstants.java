/*
 * Mutable static WeChat app id, overwritten from call options by the payment module.
 */
package com.jallavel.snplugin.shandepay;

public class WXApiConstants {
    public static String wxAppId = "YOUR_WX_APP_ID";
}
