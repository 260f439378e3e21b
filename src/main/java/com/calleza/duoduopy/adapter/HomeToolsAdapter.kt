/*
 * Binds CommonMenuBean items into the tools item layout and forwards a tap on a whole row to one
 * listener, along with the row's position and bean. Each bind assigns the item to the binding and
 * replaces the row's click handler.
 */
package com.calleza.duoduopy.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import com.calleza.duoduopy.R
import com.bellelin.arch.base.BaseRecyclerAdapter
import com.bellelin.arch.base.BaseRecyclerViewHolder
import com.bellelin.arch.model.bean.CommonMenuBean
import databinding.DubbingToolsItemBinding
import androidx.databinding.DataBindingUtil

/**
 * 首页梳理item
 */
class HomeToolsAdapter(ctx: Context?) : BaseRecyclerAdapter<CommonMenuBean>(ctx!!) {

    /**
     * Must be set before any row is tapped, because the click lambda uses !! and a null listener
     * throws at click time.
     */
    private var listener: OnItemClickListener? = null

    override fun onCreateCustomerViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        val binding = DataBindingUtil.inflate(mInflater, R.layout.dubbing_tools_recycler_item, parent, false) as DubbingToolsItemBinding
        return BrandViewHolder(binding)
    }

    override fun onBindCustomerViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        val holderGroup = holder as BrandViewHolder
        // getItem is asserted non-null, so a null entry at this position throws instead of being
        // skipped.
        val item = getItem(position)!!
        holderGroup.setContent(position, item)
    }

    inner class BrandViewHolder internal constructor(private var mBinding: DubbingToolsItemBinding) : BaseRecyclerViewHolder(mBinding.root) {
        @SuppressLint("SetTextI18n")
        fun setContent(position: Int, data: CommonMenuBean) {
            // Applies bindings still pending from the item this holder showed before, before the
            // new item is assigned.
            if (mBinding.hasPendingBindings()) { //需要马上刷新得执行这句
                mBinding.executePendingBindings()
            }
            mBinding.item = data
            // The lambda captures this bind's position, so the row reports that position until it
            // is bound again.
            mBinding.root.setOnClickListener { listener!!.onItemClick(position, data) }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, data: CommonMenuBean)
    }

}
