/*
 * Shows DubberBean items as a selectable list in which only the selected row shows a play or pause
 * icon. A full bind assigns the item, mirrors select into the root's selected state, picks the
 * icon from audioStart and wires three click targets that report types 0, 1 and 2. A bind with any
 * payload goes through setPartContent, which skips the item assignment and click wiring.
 */
package com.calleza.duoduopy.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.calleza.duoduopy.R
import com.bellelin.arch.base.BaseRecyclerAdapter
import com.bellelin.arch.base.BaseRecyclerViewHolder
import com.bellelin.arch.model.bean.DubberBean
import com.bellelin.arch.utils.GlideUtils
import databinding.DubberListRecyclerItemBinding
import androidx.databinding.DataBindingUtil

class DubberListAdapter(ctx: Context) : BaseRecyclerAdapter<DubberBean>(ctx) {

    private var listener: OnItemClickListener? = null
    interface OnItemClickListener {
        fun onItemClick(position: Int, data: DubberBean,type: Int)
    }

    override fun onCreateCustomerViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseRecyclerViewHolder {
        val bd = DataBindingUtil.inflate(mInflater,R.layout.dubber_list_recycler_item,parent, false) as DubberListRecyclerItemBinding
        return BrandViewHolder(bd)
    }

    override fun onBindCustomerViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        val t = getItem(position) ?: return
        val brandViewHolder = holder as BrandViewHolder
        brandViewHolder.setContent(position, t)
    }

    override fun onBindViewHolder(
        holder: BaseRecyclerViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // Payload contents are never inspected; any non-empty list takes the partial path.
        if (payloads.isEmpty()) {
            onBindCustomerViewHolder(holder, position)
        } else {
            // a payload only refreshes selection, emotions and the play icon
            val t = getItem(position) ?: return
            val brandViewHolder = holder as BrandViewHolder
            brandViewHolder.setPartContent(position, t)
        }
    }



    inner class BrandViewHolder(mItemBinding: DubberListRecyclerItemBinding) :
        BaseRecyclerViewHolder(mItemBinding.root) {

        private var mBinding: DubberListRecyclerItemBinding = mItemBinding

        fun setContent(position: Int,data: DubberBean) {
            if (mBinding.hasPendingBindings()) {
                mBinding.executePendingBindings()
            }
            mBinding.item = data
            // Written on every bind, so a recycled row drops the selected state of its previous
            // item.
            mBinding.root.isSelected = data.select
            // For example, select=true with audioStart=true shows the pause drawable, and
            // select=true with audioStart=false shows the start drawable. select=false hides the
            // icon whatever audioStart holds.
            if(data.select){
                mBinding.playIcon.visibility = View.VISIBLE
                GlideUtils.loadImage(mContext,
                    if(data.audioStart) R.drawable.icon_white_pause else R.drawable.icon_white_start,
                    mBinding.playIcon)
            }else{
                mBinding.playIcon.visibility = View.GONE
            }



            // Type codes: 0 for the item layout, 1 for the play icon, 2 for the option icon. The
            // play icon's handler is set even while the icon is GONE, and a GONE view receives no
            // taps.
            mBinding.itemLayout.setOnClickListener {
                listener?.onItemClick(position, data,0)
            }
            mBinding.playIcon.setOnClickListener {
                listener?.onItemClick(position, data,1)
            }
            mBinding.optionIcon.setOnClickListener {
                listener?.onItemClick(position, data,2)
            }
        }

        /**
         * Handlers from the last full bind stay attached, so clicks still report that bind's
         * position and bean.
         */
        fun setPartContent(position: Int,data: DubberBean){
            mBinding.root.isSelected = data.select
            // Written directly because this path does not reassign item, so a changed emotionsStr
            // reaches the view only through this line.
            mBinding.emotionsText.text = data.emotionsStr
            if(data.select){
                mBinding.playIcon.visibility = View.VISIBLE
                GlideUtils.loadImage(mContext,
                    if(data.audioStart) R.drawable.icon_white_pause else R.drawable.icon_white_start,
                    mBinding.playIcon)
            }else{
                mBinding.playIcon.visibility = View.GONE
            }
        }
    }
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }
}
