/*
 * Opens MemberActivity and runs the main looper until the prices and package rows are filled. It
 * then prints what the tabs, the permanent card and each row show, and draws the whole window into
 * a PNG. Native graphics mode makes the drawing produce real pixels.
 */
package com.calleza.duoduopy

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import com.calleza.duoduopy.ui.member.MemberActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app's launcher screen against a stand-in server already running (README), prints
 * what it shows and saves target/member-screen.png. Not a test: Surefire's default names skip it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MemberActivity::class.java).setup().get()
        val b = activity.mBinding
        // A lambda, so each call reads the list's current children.
        val rows = { (0 until b.packageList.childCount).map { (b.packageList.getChildAt(it) as TextView).text.toString() } }
        // Loaded means the price is set, the row count equals sVipList's size and no row is blank.
        waitFor { b.cardPrice.text.isNotEmpty() && rows().size == activity.sVipList.size && rows().none { it.isEmpty() } }
        println("tabs: " + (0 until b.tabs.tabCount).joinToString(" | ") { b.tabs.getTabAt(it)!!.text.toString() } +
            " (selected: ${b.tabs.getTabAt(b.tabs.selectedTabPosition)!!.text})")
        println("permanent card: ${b.cardPrice.text} (selected: ${b.card.isSelected})")
        rows().forEach { println("package: $it") }
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The path is relative to the working directory, and PNG, being lossless, ignores the
        // quality of 100.
        File("target/member-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/member-screen.png")
    }
}
