/*
 * Shows AudioBean items as a flat list with a selection mark, using data binding. A full bind
 * assigns the item, shows or hides the mark from select and installs a row click handler that
 * reports type 0. A bind with any payload goes through setPartContent instead, which leaves the
 * handler from the last full bind in place.
 */
package com.calleza.duoduopy.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.calleza.duoduopy.R
import com.bellelin.arch.base.BaseRecyclerAdapter
import com.bellelin.arch.base.BaseRecyclerViewHolder
import com.bellelin.arch.model.bean.AudioBean
import com.bellelin.arch.utils.loge
import databinding.DubberEmotionFlatRecyclerItemBinding
import androidx.databinding.DataBindingUtil

class DubberEmotionFlatAdapter(ctx: Context) : BaseRecyclerAdapter<AudioBean>(ctx) {

    /**
     * One callback shared by every row. Rows read it when clicked, not when bound, so replacing it
     * takes effect at once, and while it is null clicks do nothing.
     */
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int, data: AudioBean, type: Int)
    }

    override fun onCreateCustomerViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseRecyclerViewHolder {
        val bd = DataBindingUtil.inflate(
            mInflater, R.layout.dubber_emotion_flat_recycler_item, parent, false
        ) as DubberEmotionFlatRecyclerItemBinding

        return BrandViewHolder(bd)
    }

    override fun onBindCustomerViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        // A null item ends the bind without touching the holder, so the row keeps whatever it
        // showed before.
        val t = getItem(position) ?: return
        // The cast holds because onCreateCustomerViewHolder builds a BrandViewHolder for every
        // view type.
        val brandViewHolder = holder as BrandViewHolder
        brandViewHolder.setContent(position, t)
    }

    override fun onBindViewHolder(
        holder: BaseRecyclerViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // Payload contents are never read: any non-empty list, whatever it holds, takes the
        // partial path.
        if (payloads.isEmpty()) {
            onBindCustomerViewHolder(holder, position)
        } else {
            // a payload only refreshes the selection mark
            val t = getItem(position) ?: return
            val brandViewHolder = holder as BrandViewHolder
            brandViewHolder.setPartContent(position, t)
        }
    }

    inner class BrandViewHolder(mItemBinding: DubberEmotionFlatRecyclerItemBinding) :
        BaseRecyclerViewHolder(mItemBinding.root) {

        private var mBinding: DubberEmotionFlatRecyclerItemBinding = mItemBinding

        fun setContent(position: Int, data: AudioBean) {
            // Runs bindings still queued from the row's previous item now, before the new item is
            // assigned.
            if (mBinding.hasPendingBindings()) {
                mBinding.executePendingBindings()
            }
            mBinding.item = data
            // GONE rather than INVISIBLE, so an unselected row reserves no space for the mark.
            mBinding.selectedMark.visibility = if (data.select) View.VISIBLE else View.GONE


           // The lambda captures position and data from this bind. Partial binds do not replace
           // it, so a click reports the values from the last full bind.
           mBinding.root.setOnClickListener {
                listener?.onItemClick(position, data, 0)
           }

        }

        fun setPartContent(position: Int,data: AudioBean){
           loge("--"+data.select,"setPartContent")
           mBinding.selectedMark.visibility = if (data.select) View.VISIBLE else View.GONE
        }

    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

}
