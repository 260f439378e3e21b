/*
 * The package list that MemberViewModel parses from the server's data field.
 */
package com.bellelin.arch.model.bean

data class MemberPackageListBean(val goods: List<MemberPackageBean>)
