/*
 * Each public call names a server path and the LiveData that receives its answer, and get runs the
 * request on a new thread. The answer is a JSON object with code, msg and data. With code 0, data
 * is parsed with Gson into the requested type and passed on; otherwise msg is passed on instead.
 */
package com.calleza.duoduopy.ui.member

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bellelin.arch.model.bean.AlipayOrderBean
import com.bellelin.arch.model.bean.MemberPackageListBean
import com.bellelin.arch.model.bean.UserInfoBean
import com.bellelin.arch.model.bean.WechatOrderBean
import com.bellelin.arch.utils.SPUtils
import com.calleza.duoduopy.DuoDuoApp
import com.calleza.duoduopy.R
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Member packages, orders and the user, from the app's server (R.string.server_url). Answers are
 * set on the main thread; a server error or a failed request goes to errorMsg.
 */
class MemberViewModel : ViewModel() {
    val infoBean = MutableLiveData<Boolean>()
    val vipResult = MutableLiveData<MemberPackageListBean>()
    val sVipResult = MutableLiveData<MemberPackageListBean>()
    val mWechatData = MutableLiveData<WechatOrderBean>()
    val mAlipayData = MutableLiveData<AlipayOrderBean>()
    val errorMsg = MutableLiveData<String>()
    /**
     * Lets the worker thread hand results to the main thread, where LiveData.value may be set.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getVipPackage() = get("api/member/packages?type=vip", MemberPackageListBean::class.java) { vipResult.value = it }

    fun getSVipPackage() = get("api/member/packages?type=svip", MemberPackageListBean::class.java) { sVipResult.value = it }

    /**
     * The user is cached before infoBean turns true, so an observer of infoBean can read
     * SPUtils.user.
     */
    fun getUserInfo() = get("api/user/info", UserInfoBean::class.java) {
        SPUtils.user = it
        infoBean.value = true
    }

    fun chooseWechatPay(id: String) = get("api/order/wechat?goodsId=$id", WechatOrderBean::class.java) { mWechatData.value = it }

    fun chooseAlipayPay(id: String) = get("api/order/alipay?goodsId=$id", AlipayOrderBean::class.java) { mAlipayData.value = it }

    /** GETs path on a thread and hands the answer's data, as type, to onData on the main thread. */
    private fun <T> get(path: String, type: Class<T>, onData: (T) -> Unit) {
        // A new thread runs for each call, so two calls at once run in parallel and may post in
        // either order.
        Thread {
            val result = try {
                // The path is appended to server_url with no separator added.
                val conn = URL(DuoDuoApp.mContext.getString(R.string.server_url) + path).openConnection() as HttpURLConnection
                val answer = JsonParser.parseString(conn.inputStream.bufferedReader().use { it.readText() }).asJsonObject
                if (answer["code"].asInt == 0) {
                    val data = Gson().fromJson(answer["data"], type)
                    // Each branch only builds a Runnable, and the single post below delivers it,
                    // so only the main thread touches the LiveData.
                    Runnable { onData(data) }
                } else {
                    val msg = answer["msg"].asString
                    Runnable { errorMsg.value = msg }
                }
            } catch (e: IOException) {
                Runnable { errorMsg.value = e.toString() }
            }
            mainHandler.post(result)
        }.start()
    }
}
