/*
 * Parses the user with Gson and looks up the preferences again on every access, so nothing is held
 * in memory.
 */
package com.bellelin.arch.utils

import android.content.Context
import com.bellelin.arch.model.bean.UserInfoBean
import com.calleza.duoduopy.DuoDuoApp
import com.google.gson.Gson

/**
 * The signed-in user, kept as JSON in the app's SharedPreferences.
 */
object SPUtils {
    private val sp get() = DuoDuoApp.mContext.getSharedPreferences("duoduo", Context.MODE_PRIVATE)

    /**
     * Before anything is saved the stored string is null, and Gson gives null back. apply() writes
     * asynchronously, so the setter returns before the disk write.
     */
    var user: UserInfoBean?
        get() = Gson().fromJson(sp.getString("user", null), UserInfoBean::class.java)
        set(value) = sp.edit().putString("user", Gson().toJson(value)).apply()
}
