/*
 * Shows a full-screen, two-step guide with the affiliate code in a text field and a QR code of the
 * selected product's website, the product logo centred over it. onCreateView relies on
 * super.onCreateView having bound the views before it fills them from the arguments. The button
 * first swaps step 1 for step 2; a second press passes the dialog to the listener, or dismisses it
 * when there is none.
 */
package vn.com.cyretro.affiliate.ui.guideline;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.ui.base.BaseDialogFragment;
import vn.com.cyretro.affiliate.util.BarcodeUtils;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.ViewUtils;

/**
 * Inputs come through the constructor, which also keeps the code and the QR frame size in the
 * fragment arguments so that the system can re-create the dialog (rotation, process restore)
 * through the no-arg constructor; a re-created dialog has no listener.
 */
@SuppressLint("ValidFragment")
public class GuidelineDialog extends BaseDialogFragment {
    /**
     * Not bound from the layout. The caller passes it in, and only its layout size is used.
     */
    FrameLayout flBarcode;
    @BindView(R.id.vBarcodeGuideline)
    LinearLayout vBarcodeGuideline;
    @BindView(R.id.btnUnderstand)
    Button btnUnderstand;
    @BindView(R.id.edtAffCode)
    TextInputEditText edtAffCode;
    @BindView(R.id.clGuideline)
    ConstraintLayout clGuideline;
    @BindView(R.id.groupStep1)
    Group groupStep1;
    @BindView(R.id.groupStep2)
    Group groupStep2;
    @BindView(R.id.clBarcode)
    ConstraintLayout clBarcode;
    private String affCode;
    OnFinishGuidelineListener mListener;

    /**
     * flBarcode must already have layout params, as its height is read for the arguments.
     */
    public GuidelineDialog(String affCode, FrameLayout flBarcode, OnFinishGuidelineListener listener) {
        this.affCode = affCode;
        this.flBarcode = flBarcode;
        this.mListener = listener;
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_AFF_CODE", affCode);
        args.putInt("BUNDLE_KEY_BARCODE_SIZE", flBarcode.getLayoutParams().height);
        setArguments(args);
    }

    /**
     * All fields stay null here; onCreateView reads only the arguments, so a dialog built this way
     * still shows the code and the QR frame.
     */
    public GuidelineDialog() {
    }

    public interface OnFinishGuidelineListener {
        void onFinishGuideline(GuidelineDialog dialogGuideline);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_guideline;
    }

    @Override
    public void setUp(View view) {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The flag hides the status bar while the guide is shown.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        edtAffCode.setText(requireArguments().getString("BUNDLE_KEY_AFF_CODE"));
        // The caller's barcode frame is square, so its height gives the QR frame the same size.
        int size = requireArguments().getInt("BUNDLE_KEY_BARCODE_SIZE");
        // The QR frame is added with equal width and height, both from the stored size.
        vBarcodeGuideline.addView(getBarcodeLayout(), new LinearLayout.LayoutParams(size, size));
        btnUnderstand.setOnClickListener(v1 -> {
            try {
                // The current step is kept only as groupStep1's visibility: visible means step 1,
                // so the first press moves to step 2 and any later press finishes.
                if (groupStep1.getVisibility() == View.VISIBLE) {
                    groupStep1.setVisibility(View.INVISIBLE);
                    ViewUtils.setGroupVisibility(clGuideline, groupStep1, View.INVISIBLE);
                    ViewUtils.setGroupVisibility(clGuideline, groupStep2, View.VISIBLE);
                } else {
                    if (mListener != null) {
                        // Dismissing is left to the listener, which receives this dialog.
                        mListener.onFinishGuideline(this);
                    } else {
                        dismiss();
                    }
                }
            } catch (Exception e) {
                CommonUtils.handleException(e);
            }
        });
        return v;
    }

    /**
     * show barcode
     */
    private FrameLayout getBarcodeLayout() {
        try {
            //create image qr_code
            FrameLayout frameParent = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            // The QR bitmap encodes the selected product's website URL.
            image.setImageBitmap(BarcodeUtils.createQRCode(AppSettings.getSelectedProduct().getWebsiteUrl()));
            image.setBackgroundResource(R.drawable.bg_barcode);
            FrameLayout.LayoutParams paramsImage = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int padding = getResources().getDimensionPixelSize(R.dimen.spacing_5dp);
            image.setPadding(padding, padding, padding, padding);
            // FIT_XY stretches the bitmap to fill the square frame, inside the padding.
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            paramsImage.gravity = (Gravity.CENTER);

            ImageView imgLogo = new ImageView(getContext());
            imgLogo.setImageResource(AppSettings.getSelectedProduct().getLogoRes(getContext()));
            imgLogo.setScaleType(ImageView.ScaleType.FIT_XY);
            int widthLogo = getResources().getDimensionPixelSize(R.dimen.menu_action_button_size);
            // Both sides come from the same dimension, so the logo is square.
            int heightLogo = getResources().getDimensionPixelSize(R.dimen.menu_action_button_size);
            FrameLayout.LayoutParams paramsLogo = new FrameLayout.LayoutParams(widthLogo, heightLogo);
            paramsLogo.gravity = (Gravity.CENTER);

            frameParent.addView(image, paramsImage);
            // The logo is added after the QR image, so it is drawn on top of it at the centre.
            frameParent.addView(imgLogo, paramsLogo);
            return frameParent;
        } catch (Exception e) {
            CommonUtils.handleException(e);
            // On failure an empty frame is returned, so the addView call in onCreateView still
            // gets a view.
            return new FrameLayout(getContext());
        }
    }

    @Override
    public float getWidthRatio() {
        return 1;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
