/*
 * Glide bitmap transformation that fills the right half of an output-sized bitmap with white and
 * draws a downscaled copy of the source there. It then paints a white-to-transparent gradient over
 * that copy so the image's left edge fades into white. transform runs the steps in order:
 * downscale, then chooseFitMode picks how the image fits vertically, then destRect and sourceRect
 * turn that choice into the drawing rectangles.
 */
package reminder.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.Log
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.abs

class FadeEdgeTransform : BitmapTransformation() {

    /**
     * Output width is divided by this, so the image area is the right half and the source is
     * downscaled toward that width.
     */
    private val divisor = 2

    /**
     * FIT_CENTER fills the full output height and crops the source; FIT_WIDTH keeps the image's
     * own height, centered vertically.
     */
    enum class FitMode {
        FIT_CENTER,
        FIT_WIDTH
    }

    /**
     * The class name is written, so results of this transform are cached apart from other images.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(FadeEdgeTransform::class.java.name.toByteArray())
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        Log.i(FadeEdgeTransform::class.java.simpleName, "out width: $outWidth out height: $outHeight")
        val result = pool.get(outWidth, outHeight, toTransform.config)
        val canvas = Canvas(result)
        // Right half of the output; the left edge is outWidth minus the integer half, so width 401
        // gives x 201..401.
        val targetRect = Rect(
            outWidth - (outWidth / divisor),
            0,
            outWidth,
            outHeight
        )
        val downscaled = downscale(toTransform, outWidth / divisor)
        val mode = chooseFitMode(downscaled, outHeight)
        val destRect = destRect(downscaled, outWidth, outHeight, mode)
        val srcRect = sourceRect(downscaled, destRect, mode)
        val paint = Paint().apply {
            color = Color.WHITE
        }
        // The white fill comes first so that, under FIT_WIDTH, the bands above and below the image
        // stay white.
        canvas.drawRect(targetRect, paint)
        // Runs across the image span from opaque white at its left edge to transparent at its
        // right edge; CLAMP keeps the end colours outside that span.
        val gradient = LinearGradient(
            destRect.left.toFloat(), 0f, destRect.right.toFloat(), 1f,
            intArrayOf(Color.WHITE, Color.TRANSPARENT), null, Shader.TileMode.CLAMP
        )
        canvas.drawBitmap(downscaled, srcRect, destRect, null)
        val shaderPaint = Paint().apply {
            shader = gradient
        }
        // Drawn after the bitmap so the gradient lies over it, across the full output height.
        canvas.drawRect(destRect.left.toFloat(), 0f, destRect.right.toFloat(), outHeight.toFloat(), shaderPaint)
        return result
    }

    private fun downscale(bitmap: Bitmap, newWidth: Int): Bitmap {
        // A source narrower than newWidth keeps its size (ratio 1).
        val ratio = (bitmap.width / newWidth).coerceAtLeast(1)
        // The integer ratio can leave the result wider than newWidth: width 1000 toward 300 gives
        // ratio 3 and width 333. The aspect ratio is kept up to rounding.
        return Bitmap.createScaledBitmap(bitmap, bitmap.width / ratio, bitmap.height / ratio, false)
    }

    private fun chooseFitMode(bitmap: Bitmap, outHeight: Int): FitMode {
        val fitLimit = 1.4
        // With outHeight 500, height 400 gives 560 > 500, so FIT_CENTER; height 300 gives 420, so
        // FIT_WIDTH.
        if (bitmap.height * fitLimit > outHeight) {
            return FitMode.FIT_CENTER
        }
        return FitMode.FIT_WIDTH
    }

    private fun destRect(bitmap: Bitmap, outWidth: Int, outHeight: Int, fitMode: FitMode): Rect {
        val destRect: Rect
        when (fitMode) {
            FitMode.FIT_CENTER -> {
                destRect = Rect(
                    outWidth - (outWidth / divisor),
                    0,
                    outWidth,
                    outHeight
                )
            }
            FitMode.FIT_WIDTH -> {
                // Centers the image band: outHeight 500 and height 300 give top 100, so the rect
                // spans y 100..400.
                val top = (outHeight - bitmap.height) / 2
                destRect = Rect(
                    outWidth - (outWidth / divisor),
                    top,
                    outWidth,
                    outHeight - top
                )
            }
        }
        return destRect
    }

    private fun sourceRect(bitmap: Bitmap, destRect: Rect, fitMode: FitMode): Rect {
        val srcRect: Rect
        when (fitMode) {
            FitMode.FIT_CENTER -> {
                val diff = abs(bitmap.height - destRect.height())
                val padding = diff / 2
                // When the source is shorter than the target, it crops equally from left and right
                // by a fraction of the height instead of vertically: height 400 into 500 gives
                // scale 0.2, so 40 px go from each side.
                if (bitmap.height - destRect.height() < 0) {
                    // The original bitmap's height is smaller than Dest Rect
                    // so we need to use prescale instead
                    val scale = abs(bitmap.height - destRect.height()) / destRect.height().toFloat()
                    srcRect = Rect(
                        (bitmap.height * scale).toInt() / 2,
                        0,
                        bitmap.width - (bitmap.height * scale).toInt() / 2,
                        bitmap.height
                    )
                } else {
                    // When the source is taller than the target, it crops rows equally from top
                    // and bottom: height 600 into 500 gives padding 50, so rows 50..550.
                    srcRect = Rect(
                        0,
                        padding,
                        bitmap.width,
                        bitmap.height - padding
                    )
                }
            }
            FitMode.FIT_WIDTH -> {
                // The whole bitmap is drawn, scaled to destRect's width and the band height.
                srcRect = Rect(
                    0,
                    0,
                    bitmap.width,
                    bitmap.height
                )
            }
        }
        return srcRect
    }
}
