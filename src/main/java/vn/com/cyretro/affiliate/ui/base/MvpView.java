/*
 * View contract that lets presenters read and replace the current affiliator and sales agent
 * through the view.
 */
package vn.com.cyretro.affiliate.ui.base;

import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.data.model.SalesAgent;

public interface MvpView {

    Affiliator getAffiliator();

    void setAffiliator(Affiliator affiliator);

    SalesAgent getSalesAgent();

    void setSalesAgent(SalesAgent salesAgent);
}
