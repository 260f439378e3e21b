/*
 * Lists CommonMenuBean entries, each row offering two actions that are reported to one listener. A
 * bind assigns the item and wires primaryAction to type 0 and secondaryAction to type 1. Both
 * handlers carry the position and bean from that bind.
 */
package com.calleza.duoduopy.adapter

import android.content.Context
import android.view.ViewGroup
import com.calleza.duoduopy.R
import com.bellelin.arch.base.BaseRecyclerAdapter
import com.bellelin.arch.base.BaseRecyclerViewHolder
import com.bellelin.arch.model.bean.CommonMenuBean
import databinding.DubbingDownloadRecyclerViewBinding
import androidx.databinding.DataBindingUtil

class DubbingDownloadAdapter(ctx: Context?) : BaseRecyclerAdapter<CommonMenuBean>(ctx!!) {


    /**
     * Null until setOnItemClickListener is called, and clicks do nothing while it is null.
     */
    private var listener: OnItemClickListener? = null
    interface OnItemClickListener {
        fun onItemClick(position: Int, data: CommonMenuBean,type: Int)
    }

    override fun onCreateCustomerViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseRecyclerViewHolder {
        val binding = DataBindingUtil.inflate(
            mInflater, R.layout.dubbing_download_recycler_view, parent, false
        ) as DubbingDownloadRecyclerViewBinding
        return BrandViewHolder(binding)
    }

    override fun onBindCustomerViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        val brandViewHolder = holder as BrandViewHolder
        // The item is asserted non-null, so a null item throws here instead of skipping the bind.
        brandViewHolder.setContent(position, getItem(position)!!)
    }


    inner class BrandViewHolder(mItemBinding: DubbingDownloadRecyclerViewBinding) :
        BaseRecyclerViewHolder(mItemBinding.root) {

        private var mBinding: DubbingDownloadRecyclerViewBinding = mItemBinding

        fun setContent(position: Int,data: CommonMenuBean){
            if (mBinding.hasPendingBindings()) {
                mBinding.executePendingBindings()
            }

            mBinding.item = data
            // Both handlers are replaced on each bind, so a recycled row reports its current
            // position and bean rather than those of its previous item.
            mBinding.primaryAction.setOnClickListener {
                listener?.onItemClick(position,data,0)
            }
            mBinding.secondaryAction.setOnClickListener {
                listener?.onItemClick(position,data,1)
            }
        }

    }
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }
}
