// Stand-in for the Android data-binding runtime (ViewDataBinding), which no registry here serves.
package androidx.databinding

import android.view.View
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

/**
 * A binding holds a layout's root and its views. Setting a bound value (see [bound]) marks it
 * pending; the values are written into the views at the next frame or by executePendingBindings().
 */
abstract class ViewDataBinding(val root: View) {
    private var pending = false
    private val rebind = Runnable { executePendingBindings() }

    fun hasPendingBindings(): Boolean = pending

    fun executePendingBindings() {
        if (pending) {
            pending = false
            root.removeCallbacks(rebind)
            executeBindings()
        }
    }

    /** A property whose assignment marks the binding pending. */
    protected fun <T> bound(): ReadWriteProperty<Any?, T?> = Delegates.observable<T?>(null) { _, _, _ ->
        if (!pending) {
            pending = true
            root.post(rebind)
        }
    }

    /** Writes the bound values into the views. */
    protected open fun executeBindings() {}
}
