// Stand-in for the Android data-binding runtime (DataBindingUtil.inflate): inflates a layout and
// wraps it in the binding class of that layout.
package androidx.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calleza.duoduopy.R
import databinding.*

object DataBindingUtil {
    private val bindings: Map<Int, (View) -> ViewDataBinding> = mapOf(
        R.layout.dubber_emotion_flat_recycler_item to ::DubberEmotionFlatRecyclerItemBinding,
        R.layout.dubber_flat_recycler_item to ::DubberFlatRecyclerItemBinding,
        R.layout.dubber_list_recycler_item to ::DubberListRecyclerItemBinding,
        R.layout.dubber_tags_recycler_view to ::DubberTagsRecyclerViewBinding,
        R.layout.dubbing_download_recycler_view to ::DubbingDownloadRecyclerViewBinding,
        R.layout.dubbing_record_recycler_item to ::DubbingRecordItemBinding,
        R.layout.dubbing_tools_recycler_item to ::DubbingToolsItemBinding,
        R.layout.material_pic_recycler_item to ::MaterialPicItemBinding,
        R.layout.vip_package_recycler_view to ::VipPackageItemBinding,
        R.layout.profile_menu_item to ::ProfileMenuItemBinding,
        R.layout.promotion_template_recycler_item to ::PromotionTemplateItemBinding,
        R.layout.member_activity to ::ActivityMemberBinding
    )

    fun inflate(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attach: Boolean): ViewDataBinding {
        val root = inflater.inflate(layoutId, parent, false)
        // With attach true and a null parent, this stub throws at parent!!, unlike the
        // data-binding runtime, whose LayoutInflater then leaves the view unattached.
        if (attach) parent!!.addView(root)
        return bindings.getValue(layoutId)(root)
    }
}
