/*
 * Declares the two sides of the customer detail screen. IView lists the callbacks that fill the
 * screen and set its result. IPresenter lists what the screen asks of its presenter: loading a
 * customer from JSON, fetching conversations, and reading the current customer and its ID.
 */
package vn.com.cyretro.affiliate.ui.customerdetail;

import java.util.List;

import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.data.model.BaseItem;
import vn.com.cyretro.affiliate.data.model.Customer;
import vn.com.cyretro.affiliate.data.model.CustomerConversation;
import vn.com.cyretro.affiliate.ui.base.MvpPresenter;
import vn.com.cyretro.affiliate.ui.base.MvpViewLoading;

public interface CustomerDetailContract {

    interface IView extends MvpViewLoading {

        void onLoadConversationsDone(List<CustomerConversation> conversations);

        void showCustomerInfo(Customer customer);

        void setResultCode(int resultCode);

        void showEmployeeInfo(Affiliator affiliator);
    }

    interface IPresenter extends MvpPresenter<IView> {

        void initCustomer(String customerJson);

        void getConversations();

        Customer getCustomer();

        String getCustomerID();
    }
}
