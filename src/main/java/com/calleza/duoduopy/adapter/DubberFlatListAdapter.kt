/*
 * Shows DubberBean items as a flat clickable list through data binding. Each bind assigns the item
 * to the row binding and installs a root click handler that forwards the bound position and bean
 * to the shared listener. There is no partial-payload path, so every rebind redoes both steps.
 */
package com.calleza.duoduopy.adapter

import android.content.Context
import android.view.ViewGroup
import com.calleza.duoduopy.R
import com.bellelin.arch.base.BaseRecyclerAdapter
import com.bellelin.arch.base.BaseRecyclerViewHolder
import com.bellelin.arch.model.bean.DubberBean
import databinding.DubberFlatRecyclerItemBinding
import androidx.databinding.DataBindingUtil

class DubberFlatListAdapter(ctx: Context) : BaseRecyclerAdapter<DubberBean>(ctx) {

    private var listener: OnItemClickListener? = null
    interface OnItemClickListener {
        fun onItemClick(position: Int, data: DubberBean)
    }

    override fun onCreateCustomerViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseRecyclerViewHolder {
        val bd = DataBindingUtil.inflate(mInflater,R.layout.dubber_flat_recycler_item,parent, false) as DubberFlatRecyclerItemBinding
        return BrandViewHolder(bd)
    }

    override fun onBindCustomerViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        // A null item skips the bind, leaving the row's previous content in place.
        val t = getItem(position) ?: return
        val brandViewHolder = holder as BrandViewHolder
        brandViewHolder.setContent(position, t)
    }



    inner class BrandViewHolder(mItemBinding: DubberFlatRecyclerItemBinding) :
        BaseRecyclerViewHolder(mItemBinding.root) {

        private var mBinding: DubberFlatRecyclerItemBinding = mItemBinding

        fun setContent(position: Int,data: DubberBean) {
            if (mBinding.hasPendingBindings()) {
                mBinding.executePendingBindings()
            }
            mBinding.item = data

            // Reassigned on each bind, so a recycled row reports its current position and bean
            // rather than those of the item it showed before.
            mBinding.root.setOnClickListener {
                listener?.onItemClick(position, data)
            }

        }

    }
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }
}
