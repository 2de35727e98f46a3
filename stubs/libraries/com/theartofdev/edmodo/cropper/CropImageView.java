// Stand-in for Android-Image-Cropper (not served here), written from the app's calls: an image view that loads an
// image from a Uri (asynchronously, on the main looper) and hands it back as getCroppedImage. In CropImageActivity
// it also shows the crop window, which the finger moves (inside) or resizes (near a corner).
package com.theartofdev.edmodo.cropper;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {
    private static final int MAX_SIDE = 2048;
    private Bitmap mBitmap;
    private Uri mImageUri;
    // crop window in bitmap pixels; only CropImageActivity shows one
    boolean mShowCropOverlay;
    private RectF mCropRect;
    private int mTouchCorner = -1;
    private float mLastX, mLastY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The Uri of the loaded image; null once a bitmap is set directly. */
    public Uri getImageUri() {
        return mImageUri;
    }

    /** Loads the image after the current message, as the library's background load would. */
    public void setImageUriAsync(final Uri uri) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Bitmap bitmap = decode(uri);
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                    mImageUri = uri;
                }
            } catch (Exception e) {
                Log.e("CropImageView", "Failed to load image " + uri, e);
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        mImageUri = null;
        mCropRect = mShowCropOverlay && bm != null
                ? new RectF(bm.getWidth() * 0.1f, bm.getHeight() * 0.1f, bm.getWidth() * 0.9f, bm.getHeight() * 0.9f) : null;
        super.setImageBitmap(bm);
    }

    /** The part of the image inside the crop window (all of it without a window), or null before an image is set. */
    public Bitmap getCroppedImage() {
        if (mBitmap == null || mCropRect == null) {
            return mBitmap;
        }
        Rect r = new Rect();
        mCropRect.round(r);
        return Bitmap.createBitmap(mBitmap, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()));
    }

    private Bitmap decode(Uri uri) throws Exception {
        ContentResolver resolver = getContext().getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** The crop window in view pixels. */
    private RectF windowOnView() {
        RectF r = new RectF();
        getImageMatrix().mapRect(r, mCropRect);
        r.offset(getPaddingLeft(), getPaddingTop());
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropRect == null) {
            return;
        }
        RectF r = windowOnView();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        canvas.drawRect(0, 0, getWidth(), r.top, mPaint);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), mPaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, mPaint);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(r, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCropRect == null) {
            return super.onTouchEvent(event);
        }
        // the touch in bitmap pixels
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        inverse.mapPoints(p);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // a corner within 24dp is resized (0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left)
            float reach = inverse.mapRadius(24f * getResources().getDisplayMetrics().density);
            float[][] corners = {{mCropRect.left, mCropRect.top}, {mCropRect.right, mCropRect.top},
                    {mCropRect.right, mCropRect.bottom}, {mCropRect.left, mCropRect.bottom}};
            mTouchCorner = -1;
            for (int i = 0; i < 4; i++) {
                if (Math.hypot(p[0] - corners[i][0], p[1] - corners[i][1]) < reach) {
                    mTouchCorner = i;
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = p[0] - mLastX, dy = p[1] - mLastY, w = mBitmap.getWidth(), h = mBitmap.getHeight();
            float min = Math.min(w, h) / 10f;
            RectF r = mCropRect;
            if (mTouchCorner < 0) {
                r.offset(Math.max(-r.left, Math.min(dx, w - r.right)), Math.max(-r.top, Math.min(dy, h - r.bottom)));
            } else {
                if (mTouchCorner == 0 || mTouchCorner == 3) {
                    r.left = Math.max(0f, Math.min(r.left + dx, r.right - min));
                } else {
                    r.right = Math.min(w, Math.max(r.right + dx, r.left + min));
                }
                if (mTouchCorner < 2) {
                    r.top = Math.max(0f, Math.min(r.top + dy, r.bottom - min));
                } else {
                    r.bottom = Math.min(h, Math.max(r.bottom + dy, r.top + min));
                }
            }
            invalidate();
        }
        mLastX = p[0];
        mLastY = p[1];
        return true;
    }
}
