/*
 * Declares the calls between the auth screen and its presenter: the presenter fetches user info,
 * and the view opens the next screen, shows the deactivated-account message, or shows errors.
 */
package vn.com.cyretro.affiliate.misaid;

import vn.com.cyretro.affiliate.ui.base.MvpPresenter;
import vn.com.cyretro.affiliate.ui.base.MvpViewLoading;

public interface AuthContract {
    interface IPresenter extends MvpPresenter<IView> {
        void getUserInfo();

    }

    interface IView extends MvpViewLoading {
        void openRegister();

        void openMain();

        void openUpdateInfo();

        void showDeactivedAccMsg();

        void hideProgress();

        void onLoadingError();
    }
}
