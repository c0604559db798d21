package com.chinaums.pppay.unify;

import android.content.Context;

/**
 * Stand-in for the UnifyPay SDK, a payment service that is not rebuilt here: with no wallet app
 * on this device every request is answered as not paid.
 */
public class UnifyPayPlugin {
    public static final String CODE_SUCCESS = "0000";
    public static final String CODE_PARAM_ERROR = "1001";
    public static final String CODE_NOT_PAID = "2001";

    private static UnifyPayPlugin sInstance;
    private UnifyPayListener mListener;

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UnifyPayPlugin();
        }
        return sInstance;
    }

    public void setListener(UnifyPayListener listener) {
        mListener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        if (mListener != null) {
            mListener.onResult(CODE_NOT_PAID, "channel " + request.payChannel + ": no wallet app");
        }
    }

    public static String getUnifyErrMessage(String code) {
        switch (String.valueOf(code)) {
            case CODE_SUCCESS:
                return "支付成功";
            case CODE_PARAM_ERROR:
                return "参数错误";
            case CODE_NOT_PAID:
                return "未安装支付客户端，支付未完成";
            default:
                return "未知错误";
        }
    }
}
