package com.bellelin.arch.model.bean

/** payUrl: the order string PayTask.payV2 is given. */
data class AlipayOrderBean(val payUrl: String)
