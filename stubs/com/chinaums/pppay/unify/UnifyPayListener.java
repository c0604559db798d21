package com.chinaums.pppay.unify;

/**
 * Stand-in for the UnifyPay SDK's result listener.
 */
public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
