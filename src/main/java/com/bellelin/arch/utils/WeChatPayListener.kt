/*
 * WechatHelper.payGeneral calls onPaySuccess when the pay SDK reports paid, otherwise
 * onPayFailure.
 */
package com.bellelin.arch.utils

interface WeChatPayListener {
    fun onPaySuccess()
    fun onPayFailure()
}
