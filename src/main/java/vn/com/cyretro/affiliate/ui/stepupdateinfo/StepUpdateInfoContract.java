/*
 * Declares the view callbacks the step-update-info presenter calls: build and validate the form,
 * and handle finished updates and uploads.
 */
package vn.com.cyretro.affiliate.ui.stepupdateinfo;

import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.ui.base.MvpViewLoading;

public interface StepUpdateInfoContract {
    interface IView extends MvpViewLoading {
        Affiliator buildInfo();
        boolean validateInfo();
        void onUpdateInfoDone();
        void onUploadImageDone();
    }
}
