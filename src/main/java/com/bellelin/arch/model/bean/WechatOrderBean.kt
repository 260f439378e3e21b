package com.bellelin.arch.model.bean

/** signature: the order string the WeChat pay SDK is given. */
data class WechatOrderBean(val signature: String)
