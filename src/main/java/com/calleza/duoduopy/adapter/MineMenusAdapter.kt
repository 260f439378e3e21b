/*
 * Renders CommonMenuBean entries in the profile menu layout and passes a tap on a whole row to one
 * listener, along with its position and bean. The bind and click flow matches the home tools list,
 * but it inflates a different layout, so the same bean type can back both lists.
 */
package com.calleza.duoduopy.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import com.calleza.duoduopy.R
import com.bellelin.arch.base.BaseRecyclerAdapter
import com.bellelin.arch.base.BaseRecyclerViewHolder
import com.bellelin.arch.model.bean.CommonMenuBean
import databinding.ProfileMenuItemBinding
import androidx.databinding.DataBindingUtil

class MineMenusAdapter(ctx: Context?) : BaseRecyclerAdapter<CommonMenuBean>(ctx!!) {

    /**
     * Null until setOnItemClickListener is called. A tap before then throws, because the lambda
     * uses !!.
     */
    private var listener: OnItemClickListener? = null

    override fun onCreateCustomerViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        val binding = DataBindingUtil.inflate(mInflater, R.layout.profile_menu_item, parent, false) as ProfileMenuItemBinding
        return BrandViewHolder(binding)
    }

    override fun onBindCustomerViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        val holderGroup = holder as BrandViewHolder
        // A null entry at this position throws here rather than leaving the row blank.
        val item = getItem(position)!!
        holderGroup.setContent(position, item)
    }

    inner class BrandViewHolder internal constructor(private var mBinding: ProfileMenuItemBinding) : BaseRecyclerViewHolder(mBinding.root) {
        @SuppressLint("SetTextI18n")
        fun setContent(position: Int, data: CommonMenuBean) {
            if (mBinding.hasPendingBindings()) { //需要马上刷新得执行这句
                mBinding.executePendingBindings()
            }
            mBinding.item = data
            // Replaced on each bind, so a recycled row never reports the bean it showed earlier.
            mBinding.root.setOnClickListener {
                listener!!.onItemClick(position, data)
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, data: CommonMenuBean)
    }
}
