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
            // The bitmap takes the view's measured size.
            mBitmap = Bitmap.createBitmap(
                w,
                h,
                Bitmap.Config.ARGB_8888
            )
            mCanvas.setBitmap(mBitmap)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        try {
            // The radius is the larger side: a 200x100 view gets radius 200, centred at (100, 50)
            // in its own coordinates, wherever it sits in its parent.
            if (canvas != null) {
                // Clear-mode circle large enough to cover the whole view
                canvas.drawCircle(
                    width / 2f,
                    height / 2f,
                    max(width, height).toFloat(),
                    mPaint
                )
            }

        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }
}
