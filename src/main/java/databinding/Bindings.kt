package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bellelin.arch.model.bean.AudioBean
import com.bellelin.arch.model.bean.CommonMenuBean
import com.bellelin.arch.model.bean.DubberBean
import com.calleza.duoduopy.R
import x0.BaseBinding

class DubberEmotionFlatRecyclerItemBinding(root: View) : BaseBinding(root) {
    val selectedMark: View = root.findViewById(R.id.selected_mark)
    private val nameText: TextView = root.findViewById(R.id.name_text)
    var item: AudioBean? by bound()

    override fun executeBindings() {
        nameText.text = item?.name
    }
}

class DubberFlatRecyclerItemBinding(root: View) : BaseBinding(root) {
    private val nameText: TextView = root.findViewById(R.id.name_text)
    var item: DubberBean? by bound()

    override fun executeBindings() {
        nameText.text = item?.nickname
    }
}

class DubberListRecyclerItemBinding(root: View) : BaseBinding(root) {
    val itemLayout: View = root.findViewById(R.id.item_layout)
    val playIcon: ImageView = root.findViewById(R.id.play_icon)
    val optionIcon: View = root.findViewById(R.id.option_icon)
    val emotionsText: TextView = root.findViewById(R.id.emotions_text)
    private val nameText: TextView = root.findViewById(R.id.name_text)
    var item: DubberBean? by bound()

    override fun executeBindings() {
        nameText.text = item?.nickname
        emotionsText.text = item?.emotionsStr
    }
}

class DubberTagsRecyclerViewBinding(root: View) : BaseBinding(root) {
    val tagText: TextView = root.findViewById(R.id.tag_text)
}

class DubbingDownloadRecyclerViewBinding(root: View) : BaseBinding(root) {
    val primaryAction: TextView = root.findViewById(R.id.primary_action)
    val secondaryAction: View = root.findViewById(R.id.secondary_action)
    var item: CommonMenuBean? by bound()

    override fun executeBindings() {
        primaryAction.text = item?.title
    }
}
