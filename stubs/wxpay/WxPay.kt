// Stand-in for the WeChat pay SDK (not served by any registry here). It charges nobody: it always
// answers "not paid", on the main thread.
package wxpay

import android.content.Context
import android.os.Handler
import android.os.Looper

object WxPay {

    fun pay(context: Context, appId: String, signature: String, callback: (Boolean) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback(false) }
    }
}
