/*
 * Debounces layout changes: each change cancels the pending Timer and schedules a
 * DummyViewAttachTask 300 ms later, so only the last change in a burst runs the task. That task
 * runs on the Timer's own background thread.
 */
package io.primer.android.internal

import android.view.View
import android.widget.FrameLayout
import io.primer.android.ui.fragments.klarna.components.KlarnaPaymentCategoryLayout
import java.util.Timer
import kotlin.jvm.internal.Ref

internal class KlarnaCategoryLayoutListener(
    private val layout: KlarnaPaymentCategoryLayout,
    private val container: FrameLayout,
    private val layoutRef: Ref.ObjectRef<View?>
) : View.OnLayoutChangeListener {
    /**
     * Replaced on every layout change. It holds the only pending task.
     */
    internal var timer: Timer? = null
    override fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Cancelling first drops the task scheduled by the previous change.
        timer?.cancel()
        timer = Timer().apply {
            schedule(
                DummyViewAttachTask(
                    this@KlarnaCategoryLayoutListener,
                    layoutRef,
                    this@KlarnaCategoryLayoutListener,
                    layout,
                    container
                ),
                300
            )
        }
    }
}
