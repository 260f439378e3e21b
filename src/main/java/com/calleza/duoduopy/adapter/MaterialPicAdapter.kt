/*
 * Lists PicBean items in the material picture layout and reports taps on the picture view, not the
 * whole row, to a single listener. Each row's bean is set as the binding's item, and the click
 * handler is rebuilt on every bind.
 */
package com.calleza.duoduopy.adapter

import android.content.Context
import android.view.ViewGroup
import com.calleza.duoduopy.R
import com.bellelin.arch.base.BaseRecyclerAdapter
import com.bellelin.arch.base.BaseRecyclerViewHolder
import com.bellelin.arch.model.bean.PicBean
import databinding.MaterialPicItemBinding
import androidx.databinding.DataBindingUtil

class MaterialPicAdapter(ctx: Context?) : BaseRecyclerAdapter<PicBean>(ctx!!) {

    /**
     * Read when the picture is tapped, and it must be non-null then because of the !! in the
     * lambda.
     */
    private var listener: OnItemClickListener? = null

    override fun onCreateCustomerViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        val binding = DataBindingUtil.inflate(mInflater, R.layout.material_pic_recycler_item, parent, false) as MaterialPicItemBinding
        return BrandViewHolder(binding)
    }

    override fun onBindCustomerViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        val holderGroup = holder as BrandViewHolder
        // Non-null is asserted, so a null entry in the list throws on bind.
        val item = getItem(position)!!
        holderGroup.setContent(position, item)
    }

    inner class BrandViewHolder internal constructor(private var mBinding: MaterialPicItemBinding) : BaseRecyclerViewHolder(mBinding.root) {
        fun setContent(position: Int, data: PicBean) {
            if (mBinding.hasPendingBindings()) { //需要马上刷新得执行这句
                mBinding.executePendingBindings()
            }
            mBinding.item = data
            // Captures the position and bean of this bind, so a row moved without a rebind still
            // reports its old position.
            mBinding.picImage.setOnClickListener { listener!!.onItemClick(position, data) }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, data: PicBean)
    }
}
