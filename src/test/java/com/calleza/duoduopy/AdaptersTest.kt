/*
 * Robolectric tests that put each list adapter into a RecyclerView inside a started activity and
 * check its rows: text shown, selection, visibility, tap reports and partial redraws. show builds
 * a fresh RecyclerView, fills the adapter and calls waitFor until every row is bound, and the
 * other helpers find rows and views by adapter position. Tap listeners are dynamic proxies that
 * append each call's arguments to the shared taps list, which the assertions compare with expected
 * lists. Native graphics mode lets drawables render real pixels, so pictures can be told apart by
 * colour.
 */
package com.calleza.duoduopy

import android.graphics.*
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bellelin.arch.base.BaseRecyclerAdapter
import com.bellelin.arch.model.bean.*
import com.calleza.duoduopy.adapter.*
import java.io.File
import java.lang.reflect.Proxy
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Each adapter's rows in a laid-out RecyclerView. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdaptersTest {
    /**
     * setup() takes the activity through create, start and resume, so views set as its content get
     * laid out.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Each recorded tap is one list of the listener method's arguments, kept in call order for the
     * whole test.
     */
    private val taps = mutableListOf<List<Any>>()
    private lateinit var rv: RecyclerView

    /**
     * Each call replaces rv, so all later helpers read the list shown last.
     */
    private fun <T> show(adapter: BaseRecyclerAdapter<T>, vararg items: T) {
        rv = RecyclerView(activity)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
        activity.setContentView(rv)
        adapter.refreshList(items.toList())
        // The condition needs one child per item and non-empty text in each, so it holds only once
        // the rows are bound; picture rows pass through text's "pic" default.
        waitFor { rv.childCount == items.size && (0 until rv.childCount).none { text(it).isEmpty() } }
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position with no laid-out holder, and !!
     * then fails the test.
     */
    private fun row(i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView

    private fun <V : View> view(i: Int, id: Int) = row(i).findViewById<V>(id)

    /** The item's own text in row i. */
    private fun text(i: Int) = (listOf(R.id.name_text, R.id.title_text, R.id.primary_action)
        .firstNotNullOfOrNull { view<TextView>(i, it) } ?: row(i) as? TextView)?.text?.toString() ?: "pic"

    /**
     * Child indexes are used as adapter positions, which holds because every test shows few enough
     * items to fit on screen.
     */
    private fun texts() = (0 until rv.childCount).map { text(it) }

    private fun selected(id: Int) = (0 until rv.childCount).map { view<View>(it, id).isSelected }

    private fun tap(i: Int, id: Int) = view<View>(i, id).performClick()

    /** A partial redraw: notify every row with a payload, wait for the layout and what it posts. */
    private fun redraw() {
        // The payload "part" marks the change as partial; the tests then expect selection and
        // icons to follow the new item state while names keep their first-bound text.
        rv.adapter!!.notifyItemRangeChanged(0, rv.childCount, "part")
        // Waits until the change notification has been laid out, so the rows read afterwards show
        // the rebound state.
        waitFor { !rv.isLayoutRequested }
        // idle runs the tasks queued on the main looper, so anything the rebind posted has been
        // applied before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Whether the picture an ImageView shows is the pause one (orange) rather than start (green). */
    private fun ImageView.isPause(): Boolean {
        waitFor { drawable != null }
        // The test renders a 48x48 ARGB bitmap and samples the pixel at (24, 6), near the top
        // middle; red above green counts as the orange pause picture.
        val b = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)
        // A drawable's bounds start empty, so without setBounds nothing would be drawn into the
        // bitmap.
        drawable.setBounds(0, 0, 48, 48)
        drawable.draw(Canvas(b))
        return b.getPixel(24, 6).let { Color.red(it) > Color.green(it) }
    }

    /** A listener of any adapter: records each tap as [position, item] or [position, item, type]. */
    private inline fun <reified L> listener(): L =
        Proxy.newProxyInstance(L::class.java.classLoader, arrayOf(L::class.java)) { _, _, args -> taps += args.toList(); null } as L

    /** Expected taps, given as position to type. */
    private fun tapped(vararg taps: Pair<Int, Int>) =
        taps.map { (i, type) -> listOf(i, (rv.adapter as BaseRecyclerAdapter<*>).getItem(i)!!, type) }

    /** Each row is tapped (its root, or the view [id]); each tap reports position and item. */
    private fun <T> assertTaps(items: List<T>, id: Int = 0) {
        // id 0 clicks the row's root and any other id clicks that child; rows are tapped in order,
        // so taps lines up with items index by index.
        items.indices.forEach { if (id == 0) row(it).performClick() else tap(it, id) }
        // Only two-argument taps, [position, item], are expected, exactly one per row.
        assertEquals(items.mapIndexed { i, item -> listOf(i, item) }, taps)
    }

    @Test
    fun dubberList() {
        val adapter = DubberListAdapter(activity)
        adapter.setOnItemClickListener(listener())
        // Item 0 is selected and playing and item 1 is neither, so the two rows show both states.
        show(adapter, DubberBean("小美", "（3种情绪）", select = true, audioStart = true), DubberBean("阿强"))
        assertEquals(listOf("小美", "阿强"), texts())
        assertEquals("（3种情绪）", view<TextView>(0, R.id.emotions_text).text.toString())
        // Selection shows on the row root, and the playing item's icon is the pause picture.
        assertTrue(row(0).isSelected && !row(1).isSelected && view<ImageView>(0, R.id.play_icon).isPause())
        // Item 1, neither selected nor playing, has its play icon GONE.
        assertEquals(View.GONE, view<View>(1, R.id.play_icon).visibility)
        // Three parts of row 0 report types 0, 1 and 2 in that order; row 1's item_layout then
        // adds position 1 with type 0.
        listOf(R.id.item_layout, R.id.play_icon, R.id.option_icon).forEach { tap(0, it) }
        tap(1, R.id.item_layout)
        // tapped reads items from the adapter, so this also checks that each tap carries its row's
        // item.
        assertEquals(tapped(0 to 0, 0 to 1, 0 to 2, 1 to 0), taps)

        // The list is changed in place without notifying the adapter; redraw then sends the
        // payload notification.
        adapter.list!![0].select = false
        adapter.list!![1] = DubberBean("阿珍", "（2种情绪）", select = true)
        redraw()
        assertTrue(!row(0).isSelected && row(1).isSelected && !view<ImageView>(1, R.id.play_icon).isPause())
        assertEquals(View.GONE, view<View>(0, R.id.play_icon).visibility)
        assertEquals("（2种情绪）", view<TextView>(1, R.id.emotions_text).text.toString())
        // The names stay as first bound: the payload rebind updated selection, icon and emotions
        // text, but "阿珍" does not replace "阿强".
        assertEquals(listOf("小美", "阿强"), texts())
    }

    @Test
    fun dubberFlatList() {
        val adapter = DubberFlatListAdapter(activity)
        adapter.setOnItemClickListener(listener())
        show(adapter, DubberBean("小美"), DubberBean("阿强"))
        assertEquals(listOf("小美", "阿强"), texts())
        // The flat list reports root taps as [position, item], with no type.
        assertTaps(adapter.list!!)
    }

    @Test
    fun dubberEmotionFlat() {
        val adapter = DubberEmotionFlatAdapter(activity)
        adapter.setOnItemClickListener(listener())
        // Only item 0 is created with true, and only its mark is expected to be visible.
        show(adapter, AudioBean("开心", true), AudioBean("悲伤"))
        // This is a lambda, so the marks are read again after redraw.
        val marks = { (0..1).map { view<View>(it, R.id.selected_mark).visibility } }
        assertEquals(listOf(View.VISIBLE, View.GONE), marks())
        row(1).performClick()
        assertEquals(tapped(1 to 0), taps)

        // Item 0 is replaced by an unselected one and item 1 becomes selected; the marks follow,
        // while the texts keep their old names.
        adapter.list!![0] = AudioBean("愤怒")
        adapter.list!![1].select = true
        redraw()
        assertEquals(listOf(View.GONE, View.VISIBLE), marks())
        assertEquals(listOf("开心", "悲伤"), texts())
    }

    @Test
    fun dubberTags() {
        val titles = listOf("电台", "影视", "搞笑", "美食", "其他")
        // No listener is given; this test checks only the titles and colours.
        show(DubberTagAdapter(activity), *titles.map { TagBean(it) }.toTypedArray())
        assertEquals(titles, texts())
        val colour = { d: Any -> (d as GradientDrawable).color!!.defaultColor }
        // Expected fills by position come from the drawables named shape_dubber_tag_bg_ plus two,
        // one, three, four and one, so the first and last rows share a colour.
        val shapes = listOf("two", "one", "three", "four", "one").map {
            colour(activity.getDrawable(activity.resources.getIdentifier("shape_dubber_tag_bg_$it", "drawable", activity.packageName))!!)
        }
        // Fill colours are compared rather than drawables, since each lookup yields its own
        // drawable object.
        assertEquals(shapes, titles.indices.map { colour(row(it).background) })
        // Every tag row is itself a TextView with white text.
        assertTrue(titles.indices.all { (row(it) as TextView).currentTextColor == Color.WHITE })
    }

    @Test
    fun dubbingDownload() {
        val adapter = DubbingDownloadAdapter(activity)
        adapter.setOnItemClickListener(listener())
        show(adapter, CommonMenuBean("保存到相册"), CommonMenuBean("导出音频"))
        assertEquals(listOf("保存到相册", "导出音频"), texts())
        // Row 1's two buttons report types 0 and 1, each with position 1 and its item.
        tap(1, R.id.primary_action)
        tap(1, R.id.secondary_action)
        assertEquals(tapped(1 to 0, 1 to 1), taps)
    }

    @Test
    fun dubbingRecord() {
        val adapter = DubbingRecordAdapter(activity)
        adapter.setOnItemClickListener(listener())
        // The true given to item 0 shows as a selected play_button in row 0 only.
        show(adapter, DubbingTaskInfoBean("早安问候", true), DubbingTaskInfoBean("店铺广告"))
        assertEquals(listOf(true, false), selected(R.id.play_button))
        tap(1, R.id.container)
        tap(1, R.id.play_button)
        assertEquals(tapped(1 to 0, 1 to 1), taps)

        // Item 0 is replaced by one that is not playing and item 1 is set to play; the cast
        // reaches play on the list's element type.
        adapter.list!![0] = DubbingTaskInfoBean("新录音")
        (adapter.list!![1] as DubbingTaskInfoBean).play = true
        redraw()
        assertEquals(listOf(false, true), selected(R.id.play_button))
        // After the payload redraw the buttons follow the new play states while the titles stay as
        // first bound.
        assertEquals(listOf("早安问候", "店铺广告"), texts())
    }

    @Test
    fun homeTools() {
        val adapter = HomeToolsAdapter(activity)
        adapter.setOnItemClickListener(listener())
        show(adapter, CommonMenuBean("文字转语音"), CommonMenuBean("视频配音"))
        assertEquals(listOf("文字转语音", "视频配音"), texts())
        assertTaps(adapter.list!!)
    }

    @Test
    fun materialPic() {
        val adapter = MaterialPicAdapter(activity)
        adapter.setOnItemClickListener(listener())
        // The pictures are the pause and start icon files from src/main/res/drawable, given as
        // absolute paths, so isPause should read true then false.
        show(adapter, *listOf("pause", "start").map { PicBean(File("src/main/res/drawable/icon_white_$it.png").absolutePath) }.toTypedArray())
        assertEquals(listOf(true, false), (0..1).map { view<ImageView>(it, R.id.pic_image).isPause() })
        // Taps go to pic_image rather than the row root, and still report [position, item].
        assertTaps(adapter.list!!, R.id.pic_image)
    }

    @Test
    fun mineMenus() {
        val adapter = MineMenusAdapter(activity)
        adapter.setOnItemClickListener(listener())
        show(adapter, CommonMenuBean("我的作品"), CommonMenuBean("设置"))
        assertEquals(listOf("我的作品", "设置"), texts())
        assertTaps(adapter.list!!)
    }

    @Test
    fun templateList() {
        val adapter = TemplateListAdapter(activity)
        adapter.setOnItemClickListener(listener())
        // Only item 1 is created with true, so only its play_button starts selected.
        show(adapter, TemplateBean("开业大吉"), TemplateBean("限时特惠", true))
        assertEquals(listOf(false, true), selected(R.id.play_button))
        // A tap on the title reports type 0 and one on the play button type 1, both at position 0.
        tap(0, R.id.title_text)
        tap(0, R.id.play_button)
        assertEquals(tapped(0 to 0, 0 to 1), taps)

        // Replacing item 0 with a playing one selects its button on redraw, but row 0 keeps the
        // title "开业大吉".
        adapter.list!![0] = TemplateBean("新模板", true)
        redraw()
        assertEquals(listOf(true, true), selected(R.id.play_button))
        assertEquals("开业大吉", text(0))
    }
}
