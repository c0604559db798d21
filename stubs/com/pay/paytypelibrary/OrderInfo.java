package com.pay.paytypelibrary;

import java.io.Serializable;

/**
 * Stand-in for the Sand cashier SDK's result: the fields of the channel the user chose.
 */
public class OrderInfo implements Serializable {
    private String tokenId;
    private String tradeNo;
    private String sandTn;
    private String tradeUrl;
    private String h5UrlTokenId;
    private String dcpRetCode;
    private String dcpRetMsg;
    private String wxAppId;
    private String ghOriId;
    private String pathUrl;
    private String miniProgramType;
    private String merOrderNo;
    private String orderAmt;

    public String getTokenId() {
        return tokenId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getSandTn() {
        return sandTn;
    }

    public String getTradeUrl() {
        return tradeUrl;
    }

    public String getH5UrlTokenId() {
        return h5UrlTokenId;
    }

    public String getDcpRetCode() {
        return dcpRetCode;
    }

    public String getDcpRetMsg() {
        return dcpRetMsg;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getGhOriId() {
        return ghOriId;
    }

    public String getPathUrl() {
        return pathUrl;
    }

    public String getMiniProgramType() {
        return miniProgramType;
    }

    public String getMerOrderNo() {
        return merOrderNo;
    }

    public String getOrderAmt() {
        return orderAmt;
    }
}
