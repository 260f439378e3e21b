/*
 * Hand-written bindings for list rows and the member screen. Each looks up its views by id once in
 * the constructor, makes public the views its user handles and keeps the rest private. Those with
 * an item property copy it into their views in executeBindings, passing null when item is null.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellelin.arch.model.bean.AudioBean
import com.bellelin.arch.model.bean.CommonMenuBean
import com.bellelin.arch.model.bean.DubberBean
import com.bellelin.arch.model.bean.DubbingTaskInfoBean
import com.bellelin.arch.model.bean.MemberPackageBean
import com.bellelin.arch.model.bean.PicBean
import com.bellelin.arch.model.bean.TemplateBean
import com.bumptech.glide.Glide
import com.calleza.duoduopy.R
import com.google.android.material.tabs.TabLayout
import androidx.databinding.ViewDataBinding

/**
 * Shows an AudioBean's name. selectedMark is never set in this class, so whoever binds the row
 * shows or hides it.
 */
class DubberEmotionFlatRecyclerItemBinding(root: View) : ViewDataBinding(root) {
    val selectedMark: View = root.findViewById(R.id.selected_mark)
    private val nameText: TextView = root.findViewById(R.id.name_text)
    var item: AudioBean? by bound()

    override fun executeBindings() {
        nameText.text = item?.name
    }
}

/**
 * Shows only the nickname of a DubberBean.
 */
class DubberFlatRecyclerItemBinding(root: View) : ViewDataBinding(root) {
    private val nameText: TextView = root.findViewById(R.id.name_text)
    var item: DubberBean? by bound()

    override fun executeBindings() {
        nameText.text = item?.nickname
    }
}

/**
 * Binds the name and emotion text; the item layout and the play and option icons are public and
 * left to the caller.
 */
class DubberListRecyclerItemBinding(root: View) : ViewDataBinding(root) {
    val itemLayout: View = root.findViewById(R.id.item_layout)
    val playIcon: ImageView = root.findViewById(R.id.play_icon)
    val optionIcon: View = root.findViewById(R.id.option_icon)
    val emotionsText: TextView = root.findViewById(R.id.emotions_text)
    private val nameText: TextView = root.findViewById(R.id.name_text)
    var item: DubberBean? by bound()

    override fun executeBindings() {
        nameText.text = item?.nickname
        // emotionsStr defaults to "", so a reused row's old text is replaced rather than kept.
        emotionsText.text = item?.emotionsStr
    }
}

/**
 * There is no item or executeBindings here, so the caller writes tagText itself.
 */
class DubberTagsRecyclerViewBinding(root: View) : ViewDataBinding(root) {
    val tagText: TextView = root.findViewById(R.id.tag_text)
}

/**
 * Shows a CommonMenuBean's title on primaryAction; secondaryAction is exposed but not bound.
 */
class DubbingDownloadRecyclerViewBinding(root: View) : ViewDataBinding(root) {
    val primaryAction: TextView = root.findViewById(R.id.primary_action)
    val secondaryAction: View = root.findViewById(R.id.secondary_action)
    var item: CommonMenuBean? by bound()

    override fun executeBindings() {
        primaryAction.text = item?.title
    }
}

/**
 * Binds only the title; the container and the play button are left to the caller.
 */
class DubbingRecordItemBinding(root: View) : ViewDataBinding(root) {
    val container: View = root.findViewById(R.id.container)
    val playButton: View = root.findViewById(R.id.play_button)
    private val nameText: TextView = root.findViewById(R.id.name_text)
    var item: DubbingTaskInfoBean? by bound()

    override fun executeBindings() {
        nameText.text = item?.title
    }
}

/** A row showing a menu item's title (tools and profile menus). */
open class MenuItemBinding(root: View) : ViewDataBinding(root) {
    private val nameText: TextView = root.findViewById(R.id.name_text)
    var item: CommonMenuBean? by bound()

    override fun executeBindings() {
        nameText.text = item?.title
    }
}

/**
 * Adds nothing to MenuItemBinding, so the two row types bind the same way and differ only by type.
 */
class DubbingToolsItemBinding(root: View) : MenuItemBinding(root)

class ProfileMenuItemBinding(root: View) : MenuItemBinding(root)

class MaterialPicItemBinding(root: View) : ViewDataBinding(root) {
    val picImage: ImageView = root.findViewById(R.id.pic_image)
    var item: PicBean? by bound()

    override fun executeBindings() {
        // Glide.with(picImage) ties the load to the view's host, and into() cancels any earlier
        // load on the same view, so a reused row does not end up showing the old picture.
        Glide.with(picImage).load(item?.url).into(picImage)
    }
}

class VipPackageItemBinding(root: View) : ViewDataBinding(root) {
    private val nameText: TextView = root.findViewById(R.id.name_text)
    var item: MemberPackageBean? by bound()

    override fun executeBindings() {
        // Integer division drops the cents: 1990 shows "¥19", and 99 shows "¥0".
        nameText.text = item?.let { "${it.desc}  ¥${it.actualPrice / 100}" }
    }
}

/**
 * Binds only the title; the play button is left to the caller.
 */
class PromotionTemplateItemBinding(root: View) : ViewDataBinding(root) {
    val titleText: TextView = root.findViewById(R.id.title_text)
    val playButton: View = root.findViewById(R.id.play_button)
    var item: TemplateBean? by bound()

    override fun executeBindings() {
        titleText.text = item?.title
    }
}

/** member_activity: the header views, the package tabs and list, the permanent card with its
 *  price, the pay way and the pay button. */
class ActivityMemberBinding(root: View) : ViewDataBinding(root) {
    val back: View = root.findViewById(R.id.back)
    val header: View = root.findViewById(R.id.header)
    val headerTitle: View = root.findViewById(R.id.header_title)
    val headerSubtitle: View = root.findViewById(R.id.header_subtitle)
    val payWay: RadioGroup = root.findViewById(R.id.pay_way)
    val packageList: RecyclerView = root.findViewById(R.id.package_list)
    val tabs: TabLayout = root.findViewById(R.id.tabs)
    val payButton: View = root.findViewById(R.id.pay_button)
    /**
     * There is no item here, so the screen fills cardPrice and the list itself.
     */
    val cardPrice: TextView = root.findViewById(R.id.card_price)
    val card: View = root.findViewById(R.id.card)
}
