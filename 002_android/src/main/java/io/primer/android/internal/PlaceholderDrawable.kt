/*
 * Draws a circular placeholder filled with a resource colour and centred text, with no intrinsic
 * size, so it takes whatever bounds it is given.
 */
package io.primer.android.internal

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.TypedValue
import io.primer.android.R

internal class PlaceholderDrawable(
    private val resources: Resources,
    private val text: String
) : Drawable() {

    /**
     * This is the text paint; setAlpha and setColorFilter apply only to it, not to the circle
     * paint created in draw.
     */
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
    }

    override fun draw(canvas: Canvas) {
        val bounds = RectF(getBounds())
        val circlePaint = Paint().apply {
            color = resources.getColor(R.color.primer_bank_selection_placeholder_color)
        }

        // The radius is half the height, so for 200x100 bounds the circle has a radius of 50 and
        // does not fill the width.
        canvas.drawCircle(
            bounds.centerX(),
            bounds.centerY(),
            bounds.height() / 2,
            circlePaint
        )
        val save = canvas.save()
        // After this translate, the text coordinates below are relative to the top-left corner of
        // the bounds; restoreToCount undoes the translation.
        canvas.translate(getBounds().left.toFloat(), getBounds().top.toFloat())
        val width = getBounds().width()
        val height = getBounds().height()

        val textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            16f,
            resources.displayMetrics
        )
        paint.textSize = textSize

        // Subtracting the average of descent and ascent (ascent is negative) centres the glyphs
        // vertically on height / 2 instead of putting the baseline there.
        canvas.drawText(
            text,
            (width / 2).toFloat(),
            height / 2 - ((paint.descent() + paint.ascent()) / 2),
            paint
        )
        canvas.restoreToCount(save)
    }

    override fun getOpacity(): Int =
        PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int =
        INTRINSIC_DIM

    override fun getIntrinsicHeight(): Int =
        INTRINSIC_DIM

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

}

/**
 * -1 is the Drawable convention for having no intrinsic width or height.
 */
private const val INTRINSIC_DIM = -1
