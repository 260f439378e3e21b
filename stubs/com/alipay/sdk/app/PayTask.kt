// Stand-in for the Alipay SDK's PayTask (not served by any registry here). It charges nobody:
// payV2 always answers "6001" (not paid).
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity) {

    fun payV2(orderInfo: String?, showLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "6001", "result" to "", "memo" to "用户中途取消")
}
