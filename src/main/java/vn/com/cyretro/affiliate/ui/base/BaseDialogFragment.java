/*
 * Base for dialogs that are sized from the screen width. onCreateDialog removes the title and
 * background and applies getCancellable. onCreateView inflates getLayoutId and binds ButterKnife
 * fields. onViewCreated runs setUp and then one role hook, and onResume sizes the window from
 * getWidthRatio and getHeight.
 */
package vn.com.cyretro.affiliate.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.util.CommonUtils;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onCreateView and released in onDestroyView, so onDestroyView expects onCreateView to
     * have run.
     */
    private Unbinder unbinder;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature is requested here, before the dialog gets its content view, as the
        // platform requires. The transparent background leaves only the inflated layout visible.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Both the back button and an outside touch follow getCancellable(). By default it is
        // false, so the dialog closes only from code. The fragment's own flag is set too, as
        // DialogFragment applies it to the dialog again later.
        setCancelable(getCancellable());
        dialog.setCancelable(getCancellable());
        dialog.setCanceledOnTouchOutside(getCancellable());
        return dialog;
    }

    /**
     * Fraction of the screen width used as the dialog width in onResume, for example 0.9.
     */
    public abstract float getWidthRatio();

    public abstract int getLayoutId();

    public boolean getCancellable() {
        return false;
    }

    /**
     * Height applied in onResume. Subclasses may return a pixel value or another LayoutParams
     * constant.
     */
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through a new inflater from getContext() instead of the one passed in, using
        // container only for layout params without attaching to it.
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    protected abstract void setUp(View view);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // If setUp throws, neither role hook runs and the exception goes to
        // CommonUtils.handleException.
        try {
            setUp(view);
            if (isAdmin()) {
                setUpForAdmin();
            }
            else {
                setUpForAffiliator();
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public boolean isAdmin() {
        return AppSettings.isAdmin();
    }

    public void setUpForAdmin() {
        // override ở các dialog con
    }

    public void setUpForAffiliator() {
        // override ở các dialog con
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Runs on every resume, so the size is applied again each time the dialog returns.
            // Width is (int)(ratio × AppSettings.screenWidth): 0.85 × 1080 gives 918, and 0.33 ×
            // 1080 = 356.4 truncates to 356.
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = (int) (getWidthRatio() * AppSettings.screenWidth);
            params.height = getHeight();
            getDialog().getWindow().setAttributes(params);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }
}
