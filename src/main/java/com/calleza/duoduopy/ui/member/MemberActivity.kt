/*
 * Shows the membership purchase screen and runs the pay flow for the package the user picks,
 * through WeChat or Alipay. Two tabs switch one MemberPrivilegeAdapter between the super-member
 * list (tab 0) and the ordinary-member list (tab 1), and a separate card holds the permanent
 * package. The ViewModel's LiveData fill the lists and deliver payment parameters. Taps on the
 * card and on list items write the shared fields mGoodsId, mGoodsAmount and mVipGrade. The pay
 * button reads mGoodsId, and a successful payment reads mGoodsAmount and mVipGrade.
 */
package com.calleza.duoduopy.ui.member

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.alipay.sdk.app.PayTask
import com.calleza.duoduopy.DuoDuoApp
import com.calleza.duoduopy.R
import com.calleza.duoduopy.adapter.MemberPrivilegeAdapter
import com.calleza.duoduopy.base.BaseActivity
import com.calleza.duoduopy.sendVolcanoEvent
import com.google.android.material.tabs.TabLayout
import com.bellelin.arch.model.bean.AliPayResult
import com.bellelin.arch.model.bean.MemberPackageBean
import com.bellelin.arch.utils.SPUtils
import com.bellelin.arch.utils.WeChatPayListener
import com.bellelin.arch.utils.WechatHelper
import com.bellelin.arch.utils.loge
import databinding.ActivityMemberBinding

/**
 * 会员页面
 */
class MemberActivity: BaseActivity<MemberViewModel, ActivityMemberBinding>() {
    /**
     * Created in initView; the observers in initData call refreshList on it, so initView must run
     * before any package data arrives.
     */
    lateinit var adapter: MemberPrivilegeAdapter
    var mGoodsAmount = 0.0//已选的商品金额
    /**
     * Package shown on the standalone card; it stays null until a super-member result contains a
     * permanent package.
     */
    var mSVipBean: MemberPackageBean? = null
    var mGoodsId: String = ""//已选的商品id
    /**
     * 2 when the purchase comes from tab 0 or the card, 1 from tab 1; written to the stored user
     * after a successful payment.
     */
    var mVipGrade = 2//已选的会员等级

    var vipList = arrayListOf<MemberPackageBean>()//普通会员列表
    var sVipList = arrayListOf<MemberPackageBean>()//超级会员与尊贵会员列表

    /**
     * Created with the activity, so the Alipay result posted from the worker thread below is
     * handled on the thread that built the activity.
     */
    var mHandler: Handler = Handler {
        loge(it.obj.toString())
        val obj = it.obj as Map<String,String>
        val payResult = AliPayResult(obj)
        val resultStatus: String? = payResult.rawResult["resultStatus"]
        // Only a resultStatus equal to "9000" leads to the upgrade path; any other value,
        // including null, shows the failure toast.
        if (TextUtils.equals(resultStatus, "9000")) {
            sendVolcanoEvent(this, mGoodsAmount, "VIP会员")
            // Updates the locally stored grade at once, then asks the server for fresh user info,
            // whose result finishes the page via infoBean.
            val user = SPUtils.user!!
            user.vipGrade = mVipGrade
            SPUtils.user = user
            mViewModel.getUserInfo()
            showShortToast("会员开通成功")
        }else{
            showShortToast("支付失败，请重新支付")
        }
        // Returning false marks the message as not consumed by this callback.
        false
    }

    override fun getLayoutId(): Int = R.layout.member_activity

    override fun initData() {
        mViewModel.getVipPackage()
        mViewModel.getSVipPackage()
        // Becomes true after getUserInfo succeeds, which closes the page after a successful
        // purchase.
        mViewModel.infoBean.observe(this,{
            if (it) finish()
        })
        mViewModel.vipResult.observe(this, {
            if (it != null) {
                vipList.clear()
                vipList.addAll(it.goods)
                // Fills the adapter only if tab 1 is showing; otherwise the list waits until that
                // tab is selected.
                if (mBinding.tabs.selectedTabPosition == 1) {
                    adapter.refreshList(vipList)
                }
            }
        })
        mViewModel.sVipResult.observe(this, {
            if (it != null) {
                sVipList.clear()
                // The first permanent package is moved onto the card and preselected, so the pay
                // button works without any tap on the list.
                val index = it.goods.indexOfFirst { it.desc == "永久会员" || it.desc == "永久超级会员" }
                if (index != -1) {
                    mSVipBean = it.goods[index]
                    mBinding.cardPrice.text = "¥${mSVipBean!!.actualPrice / 100}"
                    mBinding.card.isSelected = true
                    mGoodsId = mSVipBean!!.id.toString()
                    // For an actualPrice of 9900 this gives 99.0, the amount reported to the
                    // analytics event.
                    mGoodsAmount = (mSVipBean!!.actualPrice / 100).toDouble()
                }
                sVipList.addAll(it.goods.filter { it.desc != "永久会员" })
                if (mBinding.tabs.selectedTabPosition == 0) {
                    adapter.refreshList(sVipList)
                }
            }
        })
        mViewModel.mWechatData.observe(this, {
            if (it != null) {
                val wechatHelper = WechatHelper.getInstance(
                    DuoDuoApp.mContext,
                    "YOUR_WECHAT_APP_ID",
                    "YOUR_WECHAT_APP_SECRET"
                )
                if (wechatHelper != null) { // 微信支付
                    // Repeats the same success steps as the Alipay handler: event, stored grade,
                    // user refresh, toast.
                    wechatHelper.payGeneral(it.signature, object : WeChatPayListener {
                        override fun onPaySuccess() {
                            sendVolcanoEvent(this, mGoodsAmount, "VIP会员")
                            val user = SPUtils.user!!
                            user.vipGrade = mVipGrade
                            SPUtils.user = user
                            mViewModel.getUserInfo()
                            showShortToast("会员开通成功")
                        }

                        override fun onPayFailure() {
                            showShortToast("支付失败，请重新支付")
                        }
                    })
                }
            }
        })
        mViewModel.mAlipayData.observe(this,{
            // payV2 blocks until the Alipay flow ends, so it runs off the main thread and posts
            // its result map to mHandler.
            val thread = Thread {
                val alipay = PayTask(this)
                val result: Map<String,String> = alipay.payV2(it?.payUrl, true)
                val msg = Message()
                msg.what = 100
                msg.obj = result
                mHandler.sendMessage(msg)
            }
            thread.start()
        })
        mViewModel.errorMsg.observe(this, {
            showShortToast(it)
        })
    }

    override fun onNoRepeatClick(v: View) {

    }

    override fun initView() {
        mBinding.let { binding->
            binding.back.setOnClickListener { finish() }
            // Tab 0 is selected first, so the header starts in its selected look to match.
            binding.header.isSelected = true//默认选中
            binding.headerTitle.isSelected = true
            binding.headerSubtitle.isSelected = true

            binding.tabs.removeAllTabs()//清空tab
            binding.tabs.addTab(binding.tabs.newTab().apply {
                text = "超级会员"
            })
            binding.tabs.addTab(binding.tabs.newTab().apply {
                text = "普通会员"
            })
            binding.tabs.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    binding.header.isSelected = tab?.position == 0
                    binding.headerTitle.isSelected = tab?.position == 0
                    binding.headerSubtitle.isSelected = tab?.position == 0
                    // The permanent-package card belongs only to the super-member tab and is
                    // hidden on tab 1.
                    binding.card.visibility = if (tab?.position == 0) View.VISIBLE else View.GONE

                    if (tab?.position == 0) {
                        adapter.refreshList(sVipList)
                    } else {
                        adapter.refreshList(vipList)
                    }
                }
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }
            })

            adapter = MemberPrivilegeAdapter(mActivity)
            adapter.setOnItemClickListener(object : MemberPrivilegeAdapter.OnItemClickListener{
                override fun onItemClick(position: Int, data: MemberPackageBean) {
                    binding.card.isSelected = false
                    // The grade follows the tab the item was tapped on, not the item itself.
                    mVipGrade = if (binding.tabs.selectedTabPosition == 0) 2 else 1
                    // Tapping the item that is already selected changes neither the selection nor
                    // the chosen goods id.
                    if (!data.select) {
                        val list = adapter.list
                        mGoodsId = data.id.toString()
                        mGoodsAmount = (data.actualPrice / 100).toDouble()
                        if (list != null) {
                            for (item in list) {
                                item.select = item.id == data.id
                            }
                        }
                        adapter.notifyDataSetChanged()
                    }

                    // Clears the selection flags of the list on the other tab, so switching tabs
                    // does not show a second item still marked as chosen.
                    if (binding.tabs.selectedTabPosition == 0) {
                        for (item in vipList) {
                            item.select = false
                        }
                    }else{
                        for (item in sVipList) {
                            item.select = false
                        }
                    }
                }
            })
            binding.packageList.adapter = adapter

            binding.card.setOnClickListener {
                mVipGrade = 2
                // Tapping the card toggles it; deselecting clears mGoodsId, so the pay button then
                // asks for a package until one is chosen.
                binding.card.isSelected = !binding.card.isSelected
                if (binding.card.isSelected) {
                    mGoodsId = mSVipBean!!.id.toString()
                    mGoodsAmount = (mSVipBean!!.actualPrice / 100).toDouble()
                }else{
                    mGoodsId = ""
                }
                val list = adapter.list
                // Any list selection is cleared so the card and a list item are never both marked
                // as chosen.
                for (item in list!!) {
                    item.select = false
                }
                adapter.notifyDataSetChanged()
            }

            binding.payButton.setOnClickListener {
                // Empty means nothing is chosen, either before any selection or after the card was
                // deselected.
                if (mGoodsId.isEmpty()) {
                    showShortToast("请选择会员套餐")
                    return@setOnClickListener
                }
                // If neither radio button is checked, the tap does nothing.
                if (binding.payWay.checkedRadioButtonId == R.id.rb_wx) {//微信支付
                    mViewModel.chooseWechatPay(mGoodsId)
                }else if (binding.payWay.checkedRadioButtonId == R.id.rb_alipay){//支付宝支付
                    mViewModel.chooseAlipayPay(mGoodsId)
                }
            }

            val animatorSet = AnimatorSet()
            val animatorX = ObjectAnimator.ofFloat(binding.payButton, "scaleX", 1f, 1.1f, 1f)
            val animatorY = ObjectAnimator.ofFloat(binding.payButton, "scaleY", 1f, 1.1f, 1f)
            // Both axes repeat forever, giving a 600 ms pulse from 1 to 1.1 and back.
            animatorX.repeatCount = ValueAnimator.INFINITE
            animatorY.repeatCount = ValueAnimator.INFINITE
            animatorSet.setDuration(600).play(animatorX).with(animatorY)
            animatorSet.start()
            // The endless animation is cancelled when the activity is destroyed.
            lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) animatorSet.cancel()
            })

        }
    }
}
