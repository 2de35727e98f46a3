/*
 * Reuses UpdatePersonalInfoPresenter unchanged, typed to this package's IView so this activity can
 * serve as its view.
 */
package vn.com.cyretro.affiliate.ui.pupdatepersonalinfo;

import vn.com.cyretro.affiliate.ui.updatepersonalinfo.UpdatePersonalInfoPresenter;

public class PUpdatePersonalInfoPresenter extends UpdatePersonalInfoPresenter {

    public PUpdatePersonalInfoPresenter(IView view) {
        super(view);
    }

}
