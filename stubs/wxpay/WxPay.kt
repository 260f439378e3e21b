// Stand-in for the WeChat pay SDK (not served by any registry here). It charges nobody: it answers
// "not paid" on the main thread; only a test's own call to setPaidForTests(true) makes it answer paid.
package wxpay

import android.content.Context
import android.os.Handler
import android.os.Looper

object WxPay {
    private var paid = false

    /** For tests only: true makes pay answer paid. */
    @JvmStatic
    fun setPaidForTests(value: Boolean) {
        paid = value
    }

    fun pay(context: Context, appId: String, signature: String, callback: (Boolean) -> Unit) {
        val answer = paid
        Handler(Looper.getMainLooper()).post { callback(answer) }
    }
}
