/*
 * Extends MvpView with a screen's feedback: loading indicator, keyboard hiding, errors and
 * messages as text or string resource, and a network check.
 */
package vn.com.cyretro.affiliate.ui.base;

import androidx.annotation.StringRes;

public interface MvpViewLoading extends MvpView {

    void showLoading();

    void hideLoading();

    void hideKeyboard();

    void onError(String message);

    void onError(@StringRes int resId);

    void showMessage(String message);

    void showMessage(@StringRes int resId);

    boolean isNetworkConnected();

    void showCommonErrorMsg();
}
