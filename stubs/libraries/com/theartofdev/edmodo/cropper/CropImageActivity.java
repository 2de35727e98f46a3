// Stand-in for Android-Image-Cropper (not served here), written from the app's calls: the crop screen started by
// CropImage.activity(uri).start(activity). It shows the image with a crop window and, on "Cắt", writes the part
// inside the window as a JPEG file to the cache folder and returns its Uri (RESULT_OK), or the error
// (CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) when the image could not be loaded or written.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private CropImageView mCropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCropImageView = new CropImageView(this, null);
        mCropImageView.mShowCropOverlay = true;
        Button crop = new Button(this);
        crop.setText("Cắt");
        crop.setOnClickListener(v -> cropAndFinish());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(mCropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(crop, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        mCropImageView.setImageUriAsync(getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE));
    }

    private void cropAndFinish() {
        Intent result = new Intent();
        try {
            Bitmap bitmap = mCropImageView.getCroppedImage();
            if (bitmap == null) {
                throw new IllegalStateException("Không tải được ảnh");
            }
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(file)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result.putExtra(CropImage.CROP_IMAGE_EXTRA_ERROR, e));
        }
        finish();
    }
}
