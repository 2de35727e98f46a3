/*
 * Names the update personal info view contract for this screen without adding any members.
 */
package vn.com.cyretro.affiliate.ui.pupdatepersonalinfo;

import vn.com.cyretro.affiliate.ui.updatepersonalinfo.UpdatePersonalInfoView;

public interface IView extends UpdatePersonalInfoView {
}
