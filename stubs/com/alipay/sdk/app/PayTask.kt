// Stand-in for the Alipay SDK's PayTask (not served by any registry here). It charges nobody:
// payV2 answers "6001" (not paid); only a test's own call to setPaidForTests(true) makes it answer "9000".
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity) {

    fun payV2(orderInfo: String?, showLoading: Boolean): Map<String, String> =
        if (paid) mapOf("resultStatus" to "9000", "result" to "$orderInfo", "memo" to "")
        else mapOf("resultStatus" to "6001", "result" to "", "memo" to "用户中途取消")

    companion object {
        private var paid = false

        /** For tests only: true makes payV2 answer paid ("9000"). */
        @JvmStatic
        fun setPaidForTests(value: Boolean) {
            paid = value
        }
    }
}
