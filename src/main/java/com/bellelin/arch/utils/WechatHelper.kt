package com.bellelin.arch.utils

import android.content.Context
import wxpay.WxPay

/**
 * Pays through the WeChat pay SDK (here its stand-in in stubs/wxpay) and reports to the listener.
 */
class WechatHelper private constructor(private val context: Context, private val appId: String) {

    /** signature: the order string the server made for this payment. */
    fun payGeneral(signature: String, listener: WeChatPayListener) {
        WxPay.pay(context, appId, signature) { paid ->
            if (paid) listener.onPaySuccess() else listener.onPayFailure()
        }
    }

    companion object {
        fun getInstance(context: Context, appId: String, secret: String): WechatHelper? =
            WechatHelper(context, appId)
    }
}
