/*
 * Lists DubbingTaskInfoBean records through data binding and reports taps to one optional
 * listener. A full bind sets the item and both click handlers. A bind with any payload only
 * updates the play button's selected state from the item's play flag. The listener is read when a
 * tap happens, so it can be set before or after rows are bound.
 */
package com.calleza.duoduopy.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import com.calleza.duoduopy.R
import com.bellelin.arch.base.BaseRecyclerAdapter
import com.bellelin.arch.base.BaseRecyclerViewHolder
import com.bellelin.arch.model.bean.DubbingTaskInfoBean
import databinding.DubbingRecordItemBinding
import androidx.databinding.DataBindingUtil

/**
 * 录音记录
 */
class DubbingRecordAdapter(ctx: Context) : BaseRecyclerAdapter<Any>(ctx) {

    /**
     * Checked for null inside each click lambda, so taps made before a listener is set do nothing.
     */
    private var listener: OnItemClickListener? = null

    override fun onCreateCustomerViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        val binding = DataBindingUtil.inflate(mInflater, R.layout.dubbing_record_recycler_item, parent, false) as DubbingRecordItemBinding
        return BrandViewHolder(binding)
    }

    override fun onBindCustomerViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        // The list is typed Any, so each item is cast here. A null item is skipped, and a non-null
        // item of another type makes the cast throw.
        val item = getItem(position) as DubbingTaskInfoBean?
        if (item != null) {
            val holderGroup = holder as BrandViewHolder
            holderGroup.setContent(position, item)
        }
    }

    /**
     * 局部变化
     */
    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int, payloads: List<Any>) {
        // Empty payloads mean a full rebind. Any payload, as from notifyItemChanged(3, "play"),
        // only refreshes the play button of row 3, and the bound text and handlers stay.
        if (payloads.isEmpty()) {
            onBindCustomerViewHolder(holder, position)
        } else {
            val item = getItem(position) as DubbingTaskInfoBean?
            if (item != null) {
                val holderGroup = holder as BrandViewHolder
                holderGroup.setPartContent(position, item)
            }
        }
    }

    inner class BrandViewHolder internal constructor(private var mBinding: DubbingRecordItemBinding) : BaseRecyclerViewHolder(mBinding.root) {
        @SuppressLint("SetTextI18n")
        fun setContent(position: Int, data: DubbingTaskInfoBean) {
            if (mBinding.hasPendingBindings()) { //需要马上刷新得执行这句
                mBinding.executePendingBindings()
            }
            mBinding.item = data
            mBinding.playButton.isSelected = data.play
            // Type 0 is a tap on the row container and type 1 a tap on the play button. Both
            // report the position captured at this bind.
            mBinding.container.setOnClickListener { if (listener != null) listener!!.onItemClick(position, data, 0) }
            mBinding.playButton.setOnClickListener { if (listener != null) listener!!.onItemClick(position, data, 1) }
        }

        @SuppressLint("SetTextI18n")
        fun setPartContent(position: Int, data: DubbingTaskInfoBean) {
            // Only the play state changes here; the item and click handlers stay from the last
            // full bind.
            mBinding.playButton.isSelected = data.play
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, data: DubbingTaskInfoBean, type: Int)
    }
}
