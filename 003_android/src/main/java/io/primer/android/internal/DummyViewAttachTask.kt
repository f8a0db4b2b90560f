/*
 * Runs on a Timer thread to stop the shared timer and detach the layout listener from the Klarna
 * payment view. It then moves that view into the visible container on the dummy container's UI
 * queue. The view sits in a Ref.ObjectRef, so the task reads whatever value is current when it
 * runs.
 */
package io.primer.android.internal

import android.view.View
import android.widget.FrameLayout
import io.primer.android.ui.fragments.klarna.components.KlarnaPaymentCategoryLayout
import java.util.TimerTask
import kotlin.jvm.internal.Ref

internal class DummyViewAttachTask(
    private val timerHolder: KlarnaCategoryLayoutListener,
    private val klarnaPaymentView: Ref.ObjectRef<View?>,
    private val klarnaCategoryLayoutChangeListener: KlarnaCategoryLayoutListener,
    private val categoryLayout: KlarnaPaymentCategoryLayout,
    private val viewContainer: FrameLayout,
) : TimerTask() {
    override fun run() {
        // Cancelling and clearing the holder's timer first stops any further scheduled runs of
        // this task.
        timerHolder.timer?.cancel()
        timerHolder.timer = null
        val paymentView = klarnaPaymentView.element
            ?: throw UninitializedPropertyAccessException(
                "lateinit property klarnaPaymentView has not been initialized"
            )
        paymentView.removeOnLayoutChangeListener(
            klarnaCategoryLayoutChangeListener,
        )
        // View changes must happen on the UI thread, so the move is posted through the dummy
        // container. If that container is null, nothing is moved.
        categoryLayout
            .dummyKlarnaPaymentViewContainer
            ?.post {
                attachPaymentView(
                    categoryLayout,
                    viewContainer,
                    klarnaPaymentView
                )
            }
    }

    companion object {
        // Moves the payment view out of the dummy container into the visible one.
        @JvmStatic
        fun attachPaymentView(
            categoryLayout: KlarnaPaymentCategoryLayout,
            viewContainer: FrameLayout,
            klarnaPaymentView: Ref.ObjectRef<View?>,
        ) {
            categoryLayout.dummyKlarnaPaymentViewContainer?.removeAllViews()
            val paymentView = klarnaPaymentView.element
                ?: throw UninitializedPropertyAccessException(
                    "lateinit property klarnaPaymentView has not been initialized"
                )
            viewContainer.addView(paymentView)
        }
    }
}
