/*
 * Pairs a policy view that can close itself with a presenter that sends the agreement acceptance.
 */
package vn.com.cyretro.affiliate.ui.policy;

import vn.com.cyretro.affiliate.ui.base.MvpPresenter;
import vn.com.cyretro.affiliate.ui.base.MvpViewLoading;

public interface PolicyContract {
    interface IView extends MvpViewLoading {
        void close();
    }

    interface IPresenter extends MvpPresenter<IView> {
        void acceptAgreement();
    }
}
