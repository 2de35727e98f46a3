package vn.com.cyretro.affiliate.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.View
import kotlin.math.max

import vn.com.cyretro.affiliate.util.CommonUtils

class CircleClearModeView(context: Context?) : View(context) {
    lateinit var mBitmap: Bitmap
    var mCanvas = Canvas()
    var mPaint: Paint = Paint()

    init {
        try {
            // CLEAR turns every pixel this paint covers fully transparent, whatever its colour.
            mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        try {
            super.onSizeChanged(w, h, oldw, oldh)
            // Size comes from layoutParams, not w and h. MATCH_PARENT and WRAP_CONTENT are
            // negative, so createBitmap throws, handleException receives it and mBitmap stays
            // unset.
            mBitmap = Bitmap.createBitmap(
                layoutParams.width,
                layoutParams.height,
                Bitmap.Config.ARGB_8888
            )
            mCanvas.setBitmap(mBitmap)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        try {
            // The radius is the larger side: a 200x100 view at x=0, y=0 gets radius 200, centred
            // at (100, 50).
            if (canvas != null) {
                // Clear-mode circle large enough to cover the whole view
                canvas.drawCircle(
                    (this.x + layoutParams.width) / 2,
                    (this.y + layoutParams.height) / 2,
                    max(layoutParams.width, layoutParams.height).toFloat(),
                    mPaint
                )
            }

        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }
}
