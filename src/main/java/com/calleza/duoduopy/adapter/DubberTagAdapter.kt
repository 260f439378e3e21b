/*
 * Shows TagBean titles as white text on a background drawable chosen from the title. Each bind
 * sets the text, forces the text color and asks getTagBg for the background. The rows have no
 * click handling and there is no partial-payload path.
 */
package com.calleza.duoduopy.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import com.calleza.duoduopy.R
import com.bellelin.arch.base.BaseRecyclerAdapter
import com.bellelin.arch.base.BaseRecyclerViewHolder
import com.bellelin.arch.model.bean.TagBean
import databinding.DubberTagsRecyclerViewBinding
import androidx.databinding.DataBindingUtil

class DubberTagAdapter(ctx: Context) : BaseRecyclerAdapter<TagBean>(ctx) {

    override fun onCreateCustomerViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseRecyclerViewHolder {
        val bd = DataBindingUtil.inflate(mInflater,R.layout.dubber_tags_recycler_view,parent, false) as DubberTagsRecyclerViewBinding
        return BrandViewHolder(bd)
    }

    override fun onBindCustomerViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        val t = getItem(position) ?: return
        val brandViewHolder = holder as BrandViewHolder
        brandViewHolder.setContent(position, t)

    }

    fun getTagsColor(str: String){
    }

    /**
     * Maps four exact title strings to tag background shapes. Any other title falls back to
     * shape_dubber_tag_bg_one, the same shape one of the named titles gets. Matching uses exact
     * string equality, so a title with extra spaces or different characters takes the else branch.
     */
    fun getTagBg(title: String): Drawable?{
        return when(title){
            "电台" -> {
                mContext!!.getDrawable(R.drawable.shape_dubber_tag_bg_two)
            }
            "影视" -> {
                mContext!!.getDrawable(R.drawable.shape_dubber_tag_bg_one)
            }
            "搞笑" -> {
                mContext!!.getDrawable(R.drawable.shape_dubber_tag_bg_three)
            }
            "美食" -> {
                mContext!!.getDrawable(R.drawable.shape_dubber_tag_bg_four)
            }
            else -> mContext!!.getDrawable(R.drawable.shape_dubber_tag_bg_one)
        }
    }

    inner class BrandViewHolder(mItemBinding: DubberTagsRecyclerViewBinding) :
        BaseRecyclerViewHolder(mItemBinding.root) {

        private var mBinding: DubberTagsRecyclerViewBinding = mItemBinding

        fun setContent(position: Int,data: TagBean) {
            // Runs any bindings still queued on this row now, ahead of the direct view writes that
            // follow.
            if (mBinding.hasPendingBindings()) {
                mBinding.executePendingBindings()
            }

            mBinding.tagText.text = data.title
            // Set on every bind rather than left to the layout, so every row gets white text
            // whatever its tag.
            mBinding.tagText.setTextColor(Color.WHITE)
            mBinding.tagText.background = getTagBg(data.title)
        }

    }
}
