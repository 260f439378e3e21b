/*
 * The user that MemberViewModel.getUserInfo fetches and SPUtils caches as JSON.
 */
package com.bellelin.arch.model.bean

data class UserInfoBean(val id: Int, val nickname: String, var vipGrade: Int)
