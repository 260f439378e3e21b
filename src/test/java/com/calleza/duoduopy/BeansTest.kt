/*
 * Calls the helper methods of several beans on instances built with fixed field values. It also
 * posts a DubberVideoBean on LiveEventBus and checks that a forever observer gets the same object,
 * field change included.
 */
package com.calleza.duoduopy

import android.os.Looper
import androidx.lifecycle.Observer
import com.bellelin.arch.model.bean.*
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The beans' own methods, and a DubberVideoBean on the event bus. */
@RunWith(RobolectricTestRunner::class)
class BeansTest {

    @Test
    fun copywritingList() {
        fun bean(duration: Int, words: List<String>) = CopywritingListBean(true, 1, "节日", "", duration, 1, "", 0, "春节", "", 0, words)
        // 125 seconds gives 2 minutes and 5 seconds.
        assertEquals("2分5秒", bean(125, listOf()).getDurationStr())
        // Under a minute, the minute part is left out.
        assertEquals("45秒", bean(45, listOf()).getDurationStr())
        // Each string is split at the full-width full stop and all pieces go into one list: the
        // doubled stop yields an empty entry, a trailing one yields none.
        assertEquals(listOf("新年好", "万事如意", "", "阖家欢乐"), bean(0, listOf("新年好。万事", "如意。。阖家欢乐。")).getFormatTextList())
        assertEquals(listOf("新年好", "恭喜"), bean(0, listOf("新年好。恭喜")).getFormatTextList())
    }

    @Test
    fun copywritingRecordTitle() {
        fun title(summary: String) = CopywritingRecordBean("", 1, "", summary, 0, "", "", "").getTitle()
        // An empty summary gives a fixed placeholder title.
        assertEquals("暂无标题", title(""))
        assertEquals("欢迎光临", title("欢迎光临"))
        // The title ends before the first full-width comma.
        assertEquals("欢迎光临", title("欢迎光临，本店今日八折。"))
        // Even with a comma in the text, a head longer than ten characters is cut to its first
        // ten.
        assertEquals("一二三四五六七八九十", title("一二三四五六七八九十一二三四五六七八九十一，完"))
    }

    @Test
    fun dubberDetails() {
        fun details(audios: Int, emotions: Int) = DubberDetailsBean(
            List(audios) { AudioBean("情绪$it") }, true, "", 0, listOf(), "", "",
            List(emotions) { EmotionBean("情绪$it") }, 1, "", false, "小美", 0, listOf(), listOf(), listOf(), 0)
        val three = details(3, 2)
        assertTrue(three.hasEmotions())
        assertEquals(2, three.getEmotionsNum())
        assertEquals(3, three.getEmotionAudioList().size)
        // The count shown is 3, the audio list's size, not getEmotionsNum's 2.
        assertEquals("（3种情绪）", three.getEmotionsStr())
        val one = details(1, 1)
        // With one audio and one emotion, hasEmotions is false and the text is empty.
        assertFalse(one.hasEmotions())
        assertEquals("", one.getEmotionsStr())
    }

    @Test
    fun dubberVideoOnEventBus() {
        val received = mutableListOf<DubberVideoBean>()
        val observer = Observer<DubberVideoBean> { received += it }
        LiveEventBus.get(DubberVideoBean::class.java).observeForever(observer)
        val video = DubberVideoBean(true, DubberConciseBean("小美"), 9, 7, "", "", "店铺宣传", "", "", 0, false)
        video.isCollect = true
        LiveEventBus.get(DubberVideoBean::class.java).post(video)
        // The post is delivered on the main looper, which must run before the list is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(video), received)
        assertTrue(received[0].isCollect)
    }
}
