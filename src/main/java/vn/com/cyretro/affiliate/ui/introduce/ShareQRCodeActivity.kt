/*
 * Displays a QR code built from the selected product's website URL, together with that product's
 * logo, and lets the user save the image to the public DCIM folder or share it. Both actions need
 * write-storage permission. onClick requests it through checkPermission with a separate request
 * code for each action, and onRequestPermissionsResult uses that code to resume the matching
 * action after access is granted. Sharing saves the image first, then passes the same file to
 * other apps through a FileProvider URI.
 */
package vn.com.cyretro.affiliate.ui.introduce

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView

import androidx.core.content.FileProvider

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.app.AppSettings
import vn.com.cyretro.affiliate.ui.base.BaseActivity
import vn.com.cyretro.affiliate.util.AppConstants
import vn.com.cyretro.affiliate.util.BarcodeUtils
import vn.com.cyretro.affiliate.util.CommonUtils

class ShareQRCodeActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_share_qrcode
    }

    override fun setUp() {
        val ivBarcode = findViewById<ImageView>(R.id.ivBarcode)
        val selectedProduct = AppSettings.getSelectedProduct()
        ivBarcode.setImageBitmap(BarcodeUtils.createQRCode(selectedProduct.websiteUrl))

        val ivLogo = findViewById<ImageView>(R.id.ivLogo)
        ivLogo.setImageResource(AppSettings.getSelectedProduct().getLogoRes(this))

        findViewById<ImageButton>(R.id.ibBack).setOnClickListener(this)
        findViewById<Button>(R.id.btnSaveImage).setOnClickListener(this)
        findViewById<Button>(R.id.btnShare).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        try {
            when (v?.id) {
                R.id.ibBack -> {
                    finish()
                }

                R.id.btnSaveImage -> {
                    val message = getString(R.string.write_storage_permission_required)

                    // This request code lets onRequestPermissionsResult resume the save if the
                    // permission has to be asked for first.
                    checkPermission(AppConstants.REQUEST_WRITE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE, message) {
                        saveBarcode()

                        showMessage(R.string.save_image_success)
                    }
                }

                R.id.btnShare -> {
                    val message = getString(R.string.write_storage_permission_required)

                    checkPermission(AppConstants.REQUEST_SHARE_BARCODE, Manifest.permission.WRITE_EXTERNAL_STORAGE, message) {
                        share()
                    }
                }
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    private fun saveBarcode() {
        try {
            val flBarcode = findViewById<FrameLayout>(R.id.flBarcode)
            // With the drawing cache on, getDrawingCache returns a bitmap of the frame as it is
            // currently drawn. The saved image is therefore whatever the frame shows, not a
            // freshly generated code.
            flBarcode.isDrawingCacheEnabled = true

            val bitmap = flBarcode.getDrawingCache()
            val bytes = ByteArrayOutputStream()
            // Quality 100 is the highest JPEG setting. The whole encoded image is held in memory
            // before anything is written to disk.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

            // The file name is fixed, so each save replaces the previous image instead of adding a
            // new file. share() rebuilds this exact path and depends on it matching.
            val destination = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "misa_qr_code.jpg")

            if (destination.exists())
                destination.delete()

            destination.createNewFile()
            FileOutputStream(destination).use { fo ->
                fo.write(bytes.toByteArray())
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    private fun share() {
        try {
            // The file is written first, so the URI built below points at the current image.
            saveBarcode()

            val intent = Intent(Intent.ACTION_SEND)

            intent.type = "image/jpeg"

            val destination = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "misa_qr_code.jpg")

            // getUriForFile throws if no FileProvider is registered with this authority or if its
            // paths do not cover this file. The catch below handles that.
            val photoURI = FileProvider.getUriForFile(this, "vn.com.cyretro.affiliate.provider", destination)
            intent.putExtra(Intent.EXTRA_STREAM, photoURI)

            // These flags let the receiving app open the content URI. Without them it would be
            // denied access to the file.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION

            val title = getString(R.string.share_friend)
            val chooser = Intent.createChooser(intent, title)

            startActivity(chooser)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        try {
            // Only the first result is checked, since each call above passes one permission. An
            // empty array, which Android delivers when a request is interrupted, throws here and
            // ends in the catch.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A denial does nothing. A grant replays the action whose request code came back.
                when(requestCode) {
                    AppConstants.REQUEST_WRITE_PERMISSION -> {
                        saveBarcode()
                        showMessage(R.string.save_image_success)
                    }

                    AppConstants.REQUEST_SHARE_BARCODE -> {
                        share()
                    }
                }
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }
}
