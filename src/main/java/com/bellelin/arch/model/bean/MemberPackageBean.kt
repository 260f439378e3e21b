package com.bellelin.arch.model.bean

/** actualPrice is in cents. */
data class MemberPackageBean(val id: Int, val desc: String, val actualPrice: Int, var select: Boolean = false)
