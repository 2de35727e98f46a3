/*
 * Builds and shows the app's alert dialogs, a spinning loading dialog and a dialog for typing a
 * reason. The alert helpers build an AlertDialog inside a try block and pass any exception to
 * handleException, so a failure to show never reaches the caller; showLoadingDialog has no such
 * guard. showReasonDiscount ties the pieces together. It shows an input dialog and checks the
 * reason, then covers the screen with showLoadingDialog while DataManager sends a deny request.
 * Afterwards it either tells the caller through OnReasonDiscountEvent or shows an error toast.
 */
package vn.com.cyretro.affiliate.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.data.DataManager;
import vn.com.cyretro.affiliate.data.enumeration.AcceptStatus;
import vn.com.cyretro.affiliate.data.model.ServiceResult;
import vn.com.cyretro.affiliate.data.model.param.AcceptPaymentParam;

import static vn.com.cyretro.affiliate.util.CommonUtils.handleException;
import static vn.com.cyretro.affiliate.util.CommonUtils.showToast;

public class DialogUtils {
    /**
     * Hiển thị 1 cảnh báo dạng alert 1 button.
     */
    public static void showAlert1Btn(Context context, @StringRes int titleResId, @StringRes int messageResId,
                                     @StringRes int btnTitleResId, DialogInterface.OnClickListener onClickListener) {
        // Any exception from building or showing goes to handleException, so the caller is not
        // told and its listener never runs; the other alert helpers below follow the same pattern.
        try {
            new AlertDialog.Builder(context)
                    .setTitle(titleResId)
                    .setMessage(messageResId)
                    .setPositiveButton(btnTitleResId, onClickListener)
                    .setCancelable(false)
                    .create().show();
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    /**
     * Hiển thị 1 cảnh báo dạng alert 1 button.
     * Nút xác nhận tên là "Đồng ý"
     */
    public static void showAlert1Btn(Context context, @StringRes int messageResId,
                                     final DialogInterface.OnClickListener onClickListener) {
        try {
            // The title is always the app name and the only button reads R.string.accept. With
            // setCancelable(false), back presses and outside taps are ignored, so that button is
            // the only way to close the dialog.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.app_name)
                    .setMessage(messageResId)
                    .setPositiveButton(R.string.accept, onClickListener)
                    .setCancelable(false)
                    .create().show();
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    /**
     * Hiển thị 1 cảnh báo dạng alert 1 button.
     * Nút xác nhận tên là "Đồng ý"
     */

    public static void showAlert1Btn(Context context, String message, String title, final DialogInterface.OnClickListener onClickListener) {
        try {
            // Unlike the other helpers, this one uses the R.style.AlertDialog theme and parses the
            // message as HTML, so tags in it are rendered and links become spans.
            AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.AlertDialog)
                    .setTitle(title)
                    .setMessage(Html.fromHtml(message))
                    .setPositiveButton(R.string.accept, onClickListener)
                    .setCancelable(false).create();
            // Dialog.setCanceledOnTouchOutside(true) also turns cancelable back on, so this
            // overrides setCancelable(false). Back presses and outside taps then close the dialog
            // without calling onClickListener.
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
            // Make the textview clickable. Must be called after show()
            ((TextView) alertDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    /**
     * Hiển thị 1 cảnh báo dạng alert 2 button.
     * Nút xác nhận tên là "Đồng ý". Nút huỷ bỏ tên là "Huỷ bỏ"
     */
    public static void showAlert2Btn(Context context, @StringRes int messageResId, DialogInterface.OnClickListener positiveListener,
                                     DialogInterface.OnClickListener negativeListener) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.app_name)
                    .setMessage(messageResId)
                    .setPositiveButton(R.string.accept, positiveListener)
                    .setNegativeButton(R.string.cancel, negativeListener)
                    .setCancelable(false)
                    .create().show();
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    /**
     * The message is parsed with Html.fromHtml, so markup in htmlString is rendered, but links are
     * not made clickable the way the three-argument showAlert1Btn makes them.
     */
    public static void showAlert2Btn(Context context, int titleResId, String htmlString, DialogInterface.OnClickListener positiveListener,
                                     DialogInterface.OnClickListener negativeListener) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(titleResId)
                    .setMessage(Html.fromHtml(htmlString))
                    .setPositiveButton(R.string.accept, positiveListener)
                    .setNegativeButton(R.string.cancel, negativeListener)
                    .setCancelable(false)
                    .create().show();
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    /**
     * Hiển thị 1 cảnh báo dạng alert 2 button.
     */
    public static void showAlert2Btn(Context context, @StringRes int titleResId, @StringRes int messageResId,
                                     @StringRes int positiveBtnResId, @StringRes int negativeBtnResId, DialogInterface.OnClickListener posListener,
                                     DialogInterface.OnClickListener negListener) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(titleResId)
                    .setMessage(messageResId)
                    .setPositiveButton(positiveBtnResId, posListener)
                    .setNegativeButton(negativeBtnResId, negListener)
                    .setCancelable(false)
                    .create().show();
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    /**
     * View và trả về 1 dialog chờ load
     */
    public static ProgressDialog showLoadingDialog(Context context) {
        // The dialog is returned already showing and the user cannot close it, so the caller owns
        // it and must call dismiss, as sendReason does in each of its outcomes.
        ProgressDialog progressDialog = new ProgressDialog(context);
        // show comes before setContentView because the dialog installs its own layout when it is
        // first created during show, and a custom view set earlier would be replaced.
        progressDialog.show();
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.setContentView(R.layout.progress_dialog);

        // Makes one full turn from 0 to 360 degrees around the image's own center, at 0.5 of its
        // width and height.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        // Each turn lasts 500 ms and repeats until the view goes away, easing in and out on every
        // turn, so the speed varies within each turn.
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // progress_dialog must contain ivLoading and pbProgress; with no try block here, a missing
        // view throws to the caller after the dialog is already on screen.
        progressDialog.findViewById(R.id.ivLoading).setAnimation(rotateAnimation);

        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        ProgressBar progressBar = progressDialog.findViewById(R.id.pbProgress);
        // Tints the bar's indeterminate drawable with colorPrimary; SRC_ATOP keeps the drawable's
        // shape and alpha and replaces only its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        return progressDialog;
    }

    /**
     * Shows a non-cancelable dialog asking why a payment is denied. After a successful send it
     * passes the still-open dialog to onReasonDiscountEvent, which has to dismiss it; after a
     * failure the dialog stays open so the user can try again.
     */
    public static void showReasonDiscount(Context context, final int affiliateId, final int paymentId, final OnReasonDiscountEvent onReasonDiscountEvent) {
        try {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
            alertBuilder.setCancelable(false);
            alertBuilder.setTitle(R.string.input_reason_discount);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_input_reason_discount, null);
            alertBuilder.setView(view);
            TextInputEditText edtReason = view.findViewById(R.id.edtReason);
            // Puts the cursor after any text the layout prefills; with an empty field this is
            // position 0.
            edtReason.setSelection(edtReason.getText().length());

            // The positive button gets no listener here because AlertDialog closes itself after a
            // builder-set listener runs. The real handler is attached in the show listener, so an
            // empty reason can keep the dialog open. Cancel keeps the default behaviour and just
            // dismisses.
            alertBuilder.setPositiveButton(R.string.send_2, null);
            alertBuilder.setNegativeButton(R.string.cancel, null);

            final AlertDialog alertDialog = alertBuilder.create();
            // getButton returns the buttons only once the dialog is showing, so the click handler
            // is set in onShow; this listener is registered before alertDialog.show is called
            // below.
            alertDialog.setOnShowListener(dialogInterface ->
                    ((AlertDialog) dialogInterface)
                            .getButton(DialogInterface.BUTTON_POSITIVE)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        String reason = edtReason.getText().toString();
                                        // Only an empty string is rejected; a reason made only of
                                        // spaces passes TextUtils.isEmpty and is sent as it is.
                                        if (TextUtils.isEmpty(reason)) {
                                            edtReason.setError(context.getString(R.string.alert_reason_discount_required));
                                            edtReason.requestFocus();
                                        } else {
                                            sendReason(reason);
                                        }
                                    } catch (Exception ex) {
                                        handleException(ex);
                                    }
                                }

                                // Builds a deny request from AcceptStatus.DENY, both ids and the
                                // current affiliator's code, then sends it. The loading dialog
                                // opened first is dismissed in whichever of the three outcomes
                                // follows.
                                private void sendReason(String reason) {
                                    ProgressDialog dialog = showLoadingDialog(context);
                                    try {
                                        AcceptPaymentParam acceptPaymentParam = new AcceptPaymentParam(affiliateId, paymentId, AcceptStatus.DENY.getValue(), reason, AppSettings.getAffiliator().getAffiliatorCode());
                                        // The result arrives in the SingleObserver callbacks; the
                                        // Disposable from onSubscribe is not kept, so the request
                                        // cannot be cancelled from here.
                                        DataManager.getInstance().acceptPayment(acceptPaymentParam, new SingleObserver<ServiceResult>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onSuccess(ServiceResult result) {
                                                try {
                                                    dialog.dismiss();
                                                    // ServiceResult.isSuccess decides the outcome; with
                                                    // a null onReasonDiscountEvent, a successful send
                                                    // leaves the input dialog open and nothing further
                                                    // happens.
                                                    if (result.isSuccess()) {
                                                        if (onReasonDiscountEvent != null) {
                                                            onReasonDiscountEvent.onReasonSent(alertDialog);
                                                        }
                                                    } else {
                                                        // A rejected request keeps the input dialog open
                                                        // with the typed reason, so tapping send again
                                                        // resends it.
                                                        showToast(R.string.error_try_again);
                                                    }
                                                } catch (Exception ex) {
                                                    handleException(ex);
                                                }

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                try {
                                                    // An error delivered by the Single is handled like a
                                                    // rejected result: the toast is shown and the input
                                                    // dialog stays open.
                                                    dialog.dismiss();
                                                    showToast(R.string.error_try_again);
                                                    e.printStackTrace();
                                                } catch (Exception ex) {
                                                    handleException(ex);
                                                }
                                            }
                                        });
                                    } catch (Exception ex) {
                                        // Reached when building the parameter or starting the
                                        // request throws before any callback runs. The loading
                                        // dialog is closed first, because nothing else would close
                                        // it.
                                        dialog.dismiss();
                                        handleException(ex);
                                        showToast(R.string.error_try_again);
                                    }
                                }
                            })
            );
            alertDialog.show();

        } catch (Exception e) {
            handleException(e);
        }
    }

    public void deny(AcceptPaymentParam acceptPaymentParam) {

    }

    /**
     * Receives the reason dialog, which is still showing after a successful send, so the
     * implementer decides when to dismiss it.
     */
    public interface OnReasonDiscountEvent {
        void onReasonSent(AlertDialog alertDialog);
    }
}
