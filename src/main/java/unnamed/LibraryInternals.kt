package unnamed

import android.graphics.Rect
import android.view.View
import android.widget.OverScroller
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

/*
 * Members of library classes that the libraries keep to themselves (NestedScrollView and
 * RecyclerView of core 1.6.0 and recyclerview 1.2.1). TaskDispatcher works on them as the library
 * code it was taken from does; they are reached here by reflection under the libraries' own names.
 */

private fun declaredField(owner: Class<*>, name: String): java.lang.reflect.Field =
    owner.getDeclaredField(name).also { it.isAccessible = true }

private fun declaredMethod(owner: Class<*>, name: String, vararg types: Class<*>): java.lang.reflect.Method =
    owner.getDeclaredMethod(name, *types).also { it.isAccessible = true }

/** The scroller that runs the view's flings. */
internal val NestedScrollView.mScroller: OverScroller
    get() = declaredField(NestedScrollView::class.java, "mScroller").get(this) as OverScroller

/** Pixels scrolled per unit of a vertical scroll event. */
internal fun NestedScrollView.getVerticalScrollFactorCompat(): Float =
    declaredMethod(NestedScrollView::class.java, "getVerticalScrollFactorCompat").invoke(this) as Float

/** Tells the list, its adapter and its listeners that the child leaves the window. */
internal fun RecyclerView.dispatchChildDetached(child: View) {
    declaredMethod(RecyclerView::class.java, "dispatchChildDetached", View::class.java).invoke(this, child)
}

/** The space item decorations take around the child. */
internal val RecyclerView.LayoutParams.decorInsets: Rect
    get() = declaredField(RecyclerView.LayoutParams::class.java, "mDecorInsets").get(this) as Rect

/** Width of the list the layout manager lays out. */
internal val RecyclerView.LayoutManager.layoutWidth: Int
    get() = width
