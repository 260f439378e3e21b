/*
 * Shows TemplateBean entries in the promotion template layout and reports taps on the title or the
 * play button to one optional listener, with a type code. A full bind assigns the item and both
 * handlers. A bind with any payload only sets the play button's selected state from isPlay. The
 * list is typed Any, so each item is cast to TemplateBean when it is bound.
 */
package com.calleza.duoduopy.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import com.calleza.duoduopy.R
import com.bellelin.arch.base.BaseRecyclerAdapter
import com.bellelin.arch.base.BaseRecyclerViewHolder
import com.bellelin.arch.model.bean.TemplateBean
import databinding.PromotionTemplateItemBinding
import androidx.databinding.DataBindingUtil

/**
 * 推广文案列表
 */
class TemplateListAdapter(ctx: Context) : BaseRecyclerAdapter<Any>(ctx) {

    /**
     * Checked for null inside each click lambda, so taps made before a listener is set do nothing.
     */
    private var listener: OnItemClickListener? = null

    override fun onCreateCustomerViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        val binding = DataBindingUtil.inflate(mInflater, R.layout.promotion_template_recycler_item, parent, false) as PromotionTemplateItemBinding
        return BrandViewHolder(binding)
    }

    override fun onBindCustomerViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        // A null item leaves the holder as it was, and a non-null item of another type makes the
        // cast throw.
        val item = getItem(position) as TemplateBean?
        if (item != null) {
            val holderGroup = holder as BrandViewHolder
            holderGroup.setContent(position, item)
        }
    }

    /**
     * 局部变化
     */
    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int, payloads: List<Any>) {
        // Empty payloads mean a full rebind. Any payload, as from notifyItemChanged(2, true), only
        // refreshes the play button of row 2, and the bound text and handlers stay.
        if (payloads.isEmpty()) {
            onBindCustomerViewHolder(holder, position)
        } else {
            val item = getItem(position) as TemplateBean?
            if (item != null) {
                val holderGroup = holder as BrandViewHolder
                holderGroup.setPartContent(position, item)
            }
        }
    }

    inner class BrandViewHolder internal constructor(private var mBinding: PromotionTemplateItemBinding) : BaseRecyclerViewHolder(mBinding.root) {
        @SuppressLint("SetTextI18n")
        fun setContent(position: Int, data: TemplateBean) {
            // Applies bindings still pending from the holder's previous template before the new
            // one is assigned.
            if (mBinding.hasPendingBindings()) { //需要马上刷新得执行这句
                mBinding.executePendingBindings()
            }
            mBinding.item = data
            mBinding.playButton.isSelected = data.isPlay
            // Type 0 is a tap on the title text and type 1 a tap on the play button. Taps
            // elsewhere on the row are not reported.
            mBinding.titleText.setOnClickListener { if (listener != null) listener!!.onItemClick(position, data, 0) }
            mBinding.playButton.setOnClickListener { if (listener != null) listener!!.onItemClick(position, data, 1) }
        }

        @SuppressLint("SetTextI18n")
        fun setPartContent(position: Int, data: TemplateBean) {
            // Only the play state changes here; the item and click handlers stay from the last
            // full bind.
            mBinding.playButton.isSelected = data.isPlay
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, data: TemplateBean, type: Int)
    }
}
