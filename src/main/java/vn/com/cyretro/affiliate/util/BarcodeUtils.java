/*
 * Builds QR code bitmaps with ZXing, with an optional logo drawn in the centre. The logo variant
 * decodes a drawable resource and scales it to 48x48 with resizeBitmap. It then generates the
 * plain 150x150 code and has mergeBitmaps paint the logo over the middle. High error correction
 * keeps the code readable with its centre covered, and both creators return null on failure
 * instead of throwing.
 */
package vn.com.cyretro.affiliate.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.HashMap;
import java.util.Map;

public class BarcodeUtils {
    public static Bitmap createQRCode(String value) {
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            Map<EncodeHintType, ErrorCorrectionLevel> hints = new HashMap<>();
            // Level H can recover about 30% of damaged codewords, which is what lets the logo hide
            // part of the code.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // BarcodeEncoder turns set matrix bits into black pixels and clear bits into white
            // ones.
            BitMatrix matrix = writer.encode(value, BarcodeFormat.QR_CODE, 150, 150, hints);
            return new BarcodeEncoder().createBitmap(matrix);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
        return null;
    }

    public static Bitmap createQRCode(Context context, String value, int logo) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 keeps the logo's alpha channel, so its transparent areas let the code
            // underneath show through.
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), logo, options);
            logoBitmap = resizeBitmap(logoBitmap, 48, 48);
            // If the plain code fails, createQRCode returns null and mergeBitmaps throws. The
            // catch below then makes this method return null as well.
            return mergeBitmaps(logoBitmap, createQRCode(value));
        } catch (Exception ex) {
            Log.e("QrGenerate", ex.getMessage());
        }
        return null;
    }

    /**
     * Draws the source centred on the target's midpoint and then scales around that midpoint, so
     * it fills the target, with width and height scaled separately. Example: a 96x96 source into
     * 48x48 gives a scale of 0.5 and is drawn at (-24,-24). Scaling about 24 maps -24 to 0 and 72
     * to 48.
     */
    public static Bitmap resizeBitmap(Bitmap srcImage, int newWidth, int newHeight) {
        Bitmap newImage = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        float scaleX = (float) newWidth / srcImage.getWidth();
        float scaleY = (float) newHeight / srcImage.getHeight();
        float pivotX = (float) newWidth / 2;
        float pivotY = (float) newHeight / 2;

        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, pivotX, pivotY);

        Canvas canvas = new Canvas(newImage);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(srcImage, pivotX - srcImage.getWidth() / 2, pivotY - srcImage.getHeight() / 2,
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return newImage;
    }

    /**
     * The result takes the base bitmap's size and config. The overlay is centred using integer
     * division: for example, (150-48)/2 = 51.
     */
    private static Bitmap mergeBitmaps(Bitmap overlay, Bitmap bitmap) {
        int height = bitmap.getHeight();
        Bitmap combined = Bitmap.createBitmap(bitmap.getWidth(), height, bitmap.getConfig());
        Canvas canvas = new Canvas(combined);
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        canvas.drawBitmap(bitmap, new Matrix(), null);

        int centreX = (canvasWidth - overlay.getWidth()) / 2;
        int centreY = (canvasHeight - overlay.getHeight()) / 2;

        canvas.drawBitmap(overlay, centreX, centreY, null);
        return combined;
    }
}
