/*
 * Shows MemberPackageBean packages in the VIP package layout, marks each row selected or not from
 * the bean's select flag, and sends row taps to one listener. Nothing here changes select, so the
 * marked row moves only after the beans are changed and the rows are bound again.
 */
package com.calleza.duoduopy.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import com.calleza.duoduopy.R
import com.bellelin.arch.base.BaseRecyclerAdapter
import com.bellelin.arch.base.BaseRecyclerViewHolder
import com.bellelin.arch.model.bean.MemberPackageBean
import databinding.VipPackageItemBinding
import androidx.databinding.DataBindingUtil

class MemberPrivilegeAdapter(ctx: Context?) : BaseRecyclerAdapter<MemberPackageBean>(ctx!!) {

    /**
     * Must be set before a tap, since the click lambda dereferences it with !!.
     */
    private var listener: OnItemClickListener? = null

    override fun onCreateCustomerViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        val binding = DataBindingUtil.inflate(mInflater, R.layout.vip_package_recycler_view, parent, false) as VipPackageItemBinding
        return BrandViewHolder(binding)
    }

    override fun onBindCustomerViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        val holderGroup = holder as BrandViewHolder
        // A null entry at this position throws on the !! instead of leaving the row empty.
        val item = getItem(position)!!
        holderGroup.setContent(position, item)
    }

    inner class BrandViewHolder internal constructor(private var mBinding: VipPackageItemBinding) : BaseRecyclerViewHolder(mBinding.root) {
        @SuppressLint("SetTextI18n")
        fun setContent(position: Int, data: MemberPackageBean) {
            if (mBinding.hasPendingBindings()) { //需要马上刷新得执行这句
                mBinding.executePendingBindings()
            }
            mBinding.item = data
            // Set on every bind, so a recycled row never keeps the selected state of the package
            // it showed before; for example, select false clears a row that was selected.
            mBinding.root.isSelected = data.select
            mBinding.root.setOnClickListener {
                // Reports the position captured at bind time, together with the bean.
                listener!!.onItemClick(position, data)
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, data: MemberPackageBean)
    }
}
