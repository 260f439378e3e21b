/*
 * Drives MemberActivity against the StandInServer on port 8089. Each test opens the screen with
 * open(), which waits until the first tab's rows and the second tab's list have loaded. The tests
 * then click tabs, rows, the permanent card and the pay button, and check selection, visibility,
 * toasts and the stored user. The payment test replaces PayTask.payV2 and WxPay.pay with the
 * shadow classes at the end.
 */
package com.calleza.duoduopy

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.bellelin.arch.model.bean.UserInfoBean
import com.bellelin.arch.utils.SPUtils
import com.calleza.duoduopy.ui.member.MemberActivity
import java.net.BindException
import java.nio.file.Paths
import databinding.ActivityMemberBinding
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import wxpay.WxPay

/** The membership screen against the stand-in server (stubs/standin-data.tsv). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp")
class MemberActivityTest {
    companion object {
        /**
         * Row texts as rendered: name, two spaces, then the price.
         */
        val SVIP = listOf("年度超级会员  ¥199", "月度超级会员  ¥29")
        val VIP = listOf("年度会员  ¥99", "月度会员  ¥19")

        @BeforeClass
        @JvmStatic
        fun server() {
            try { StandInServer.start(8089, Paths.get("stubs/standin-data.tsv")) } catch (e: BindException) { /* running: use it */ }
        }
    }

    private fun open(): MemberActivity {
        val activity = Robolectric.buildActivity(MemberActivity::class.java).setup().get()
        // Waiting for vipList too means later switches to the second tab find their list already
        // loaded.
        waitFor { rows(activity.mBinding) == SVIP && activity.vipList.isNotEmpty() }
        return activity
    }

    private fun rows(b: ActivityMemberBinding) = (0 until b.packageList.childCount).map { (b.packageList.getChildAt(it) as TextView).text.toString() }

    private fun selected(b: ActivityMemberBinding) = (0 until b.packageList.childCount).map { b.packageList.getChildAt(it).isSelected }

    /**
     * Reads only the latest toast's text, so an earlier toast with the same text already ends the
     * wait.
     */
    private fun toastShows(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun showsPackagesAndSelects() {
        val activity = open()
        val b = activity.mBinding
        assertEquals(listOf("超级会员", "普通会员"), (0..1).map { b.tabs.getTabAt(it)!!.text })
        assertEquals(0, b.tabs.selectedTabPosition)
        assertEquals("¥299", b.cardPrice.text.toString())
        // Opening state: first tab, card priced ¥299, and the card plus all three header views
        // selected.
        assertTrue(b.card.isSelected && b.header.isSelected && b.headerTitle.isSelected && b.headerSubtitle.isSelected)

        b.tabs.getTabAt(1)!!.select()
        waitFor { rows(b) == VIP }
        // The second tab hides the card and deselects the header views.
        assertEquals(View.GONE, b.card.visibility)
        assertFalse(b.header.isSelected || b.headerTitle.isSelected || b.headerSubtitle.isSelected)
        b.packageList.getChildAt(1).performClick()
        // A row click selects only that row and leaves the card unselected.
        waitFor { selected(b) == listOf(false, true) }
        assertFalse(b.card.isSelected)
        b.packageList.getChildAt(0).performClick()
        waitFor { selected(b) == listOf(true, false) }

        b.tabs.getTabAt(0)!!.select()
        waitFor { rows(b) == SVIP }
        assertEquals(View.VISIBLE, b.card.visibility)
        b.packageList.getChildAt(0).performClick()
        waitFor { selected(b) == listOf(true, false) }
        // Selecting the card clears every row's selection, and a second click toggles the card off
        // again.
        b.card.performClick()
        waitFor { selected(b) == listOf(false, false) }
        assertTrue(b.card.isSelected)
        b.card.performClick()
        assertFalse(b.card.isSelected)

        b.back.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun payRefusedOrUnpaid() {
        val activity = open()
        val b = activity.mBinding
        // The card starts selected, so this click leaves nothing chosen and paying is refused with
        // a toast.
        b.card.performClick()
        b.payButton.performClick()
        toastShows("请选择会员套餐")

        b.card.performClick()
        for (way in listOf(R.id.rb_wx, R.id.rb_alipay)) {
            // Reset, because the previous round's toast has the same text and would end the wait
            // at once.
            ShadowToast.reset()
            b.payWay.check(way)
            b.payButton.performClick()
            toastShows("支付失败，请重新支付")
        }
        // The goods id is set directly; with "99" paying ends in the expected toast and the screen
        // stays open.
        activity.mGoodsId = "99"
        b.payButton.performClick()
        toastShows("商品不存在")
        assertFalse(activity.isFinishing)
    }

    /**
     * The shadows replace PayTask.payV2 and WxPay.pay, and their packages are instrumented so
     * Robolectric can apply them.
     */
    @Test
    @Config(shadows = [PaidPayTask::class, PaidWxPay::class], instrumentedPackages = ["com.alipay.sdk.app", "wxpay"])
    fun paidOpensMembership() {
        // Alipay for an ordinary package (grade 1), WeChat for the permanent card (grade 2)
        for ((way, grade) in listOf(R.id.rb_alipay to 1, R.id.rb_wx to 2)) {
            // Set on each round, because a successful payment replaces the stored user.
            SPUtils.user = UserInfoBean(1, "本地用户", 0)
            ShadowToast.reset()
            val activity = open()
            val b = activity.mBinding
            // Only the ordinary package needs the second tab and a row click, since the permanent
            // card is selected on opening.
            if (grade == 1) {
                b.tabs.getTabAt(1)!!.select()
                waitFor { rows(b) == VIP }
                b.packageList.getChildAt(0).performClick()
            }
            b.payWay.check(way)
            b.payButton.performClick()
            toastShows("会员开通成功")
            // Right after the success toast, the stored grade matches the package bought.
            assertEquals(grade, SPUtils.user!!.vipGrade)
            waitFor { activity.isFinishing }
            // Once the screen finishes, the stored user equals this bean, which differs from the
            // one set before paying only in its name.
            assertEquals(UserInfoBean(1, "多多用户", 0), SPUtils.user)
        }
    }
}

/** This test's own: the Alipay stand-in answering paid ("9000"). */
@Implements(PayTask::class)
class PaidPayTask {
    /**
     * Answers at once with the fixed status and echoes the order string as the result.
     */
    @Implementation
    fun payV2(orderInfo: String?, showLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "9000", "result" to "$orderInfo", "memo" to "")
}

/** This test's own: the WeChat pay stand-in answering paid. */
@Implements(WxPay::class)
class PaidWxPay {
    /**
     * Posts the paid callback to the main looper instead of calling it inside pay, so it runs when
     * the test's waits run looper tasks.
     */
    @Implementation
    fun pay(context: Context, appId: String, signature: String, callback: (Boolean) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback(true) }
    }
}
