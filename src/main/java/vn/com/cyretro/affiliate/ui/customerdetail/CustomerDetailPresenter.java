/*
 * Keeps the customer shown on the detail screen and loads that customer's conversation list. A
 * customer is set from JSON or through the setter. getConversations then asks the data manager for
 * the customer's conversations and hands the parsed page data to the view's
 * onLoadConversationsDone, or null on any failure. Results returned from the edit,
 * employee-selection and chat screens come in through the handleRequest methods. They replace the
 * stored customer, update its affiliator ID or reload the conversations.
 */
package vn.com.cyretro.affiliate.ui.customerdetail;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.data.model.Customer;
import vn.com.cyretro.affiliate.data.model.CustomerConversation;
import vn.com.cyretro.affiliate.data.model.PageResponse;
import vn.com.cyretro.affiliate.data.model.ServiceResult;
import vn.com.cyretro.affiliate.ui.base.BasePresenter;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;

public class CustomerDetailPresenter extends BasePresenter<CustomerDetailContract.IView> implements CustomerDetailContract.IPresenter {

    /**
     * Null until initCustomer or setCustomer runs. While it is null, getConversations does nothing
     * and getCustomerID returns an empty string.
     */
    private Customer customer;

    public CustomerDetailPresenter(CustomerDetailContract.IView mMvpView) {
        super(mMvpView);
    }

    public void getConversations() {
        try {
            // Returning before showLoading means no loading indicator is left waiting for a
            // hideLoading that never comes.
            if (customer == null) return;
            getMvpView().showLoading();
            getDataManager().getConversations(customer.getCustomerID(), "", "",
                    new SingleObserver<ServiceResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(ServiceResult serviceResult) {
                            handleConversationResult(serviceResult);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request still ends with onLoadConversationsDone(null), so
                            // the view can leave its loading state. If logging or hiding the
                            // loader throws, the inner catch makes that call again after showing a
                            // generic error.
                            try {
                                CommonUtils.handleException(e);
                                getMvpView().hideLoading();
                                getMvpView().onLoadConversationsDone(null);
                            } catch (Exception ex) {
                                CommonUtils.handleException(ex);
                                getMvpView().showCommonErrorMsg();
                                getMvpView().onLoadConversationsDone(null);

                            }
                        }
                    });
        } catch (Exception e) {
            // Failures while starting the request hide the loader but do not call
            // onLoadConversationsDone.
            CommonUtils.handleException(e);
            getMvpView().showCommonErrorMsg();
            getMvpView().hideLoading();
        }
    }

    /**
     * The loader is hidden first, so it goes away whatever the outcome. Gson needs the TypeToken
     * because PageResponse<CustomerConversation> loses its item type at runtime. Only the page
     * data reaches the view. An unsuccessful result, or any parse error, gives the view null and a
     * common error message.
     */
    private void handleConversationResult(ServiceResult serviceResult) {
        try {
            getMvpView().hideLoading();
            if (serviceResult.isSuccess()) {
                PageResponse<CustomerConversation> response = GsonHelper.getGson().fromJson(serviceResult.getData(), new TypeToken<PageResponse<CustomerConversation>>() {
                }.getType());
                getMvpView().onLoadConversationsDone(response.getPageData());
            } else {
                getMvpView().onLoadConversationsDone(null);
                getMvpView().showCommonErrorMsg();
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
            getMvpView().showCommonErrorMsg();
            getMvpView().hideLoading();
            getMvpView().onLoadConversationsDone(null);
        }
    }

    /**
     * If showCustomerInfo is the step that throws, customer already holds the newly parsed value.
     * The exception is only logged.
     */
    public void initCustomer(String customerJson) {
        try {
            customer = GsonHelper.getInstance().convertJsonToObj(customerJson, Customer.class);
            getMvpView().showCustomerInfo(customer);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getCustomerID() {
        try {
            return customer != null ? customer.getCustomerID() : "";
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return "";
        }

    }

    /**
     * Only an OK result that carries a BUNDLE_KEY_CUSTOMER extra replaces the stored customer, and
     * that OK code is then passed to the view's setResultCode. Any other result leaves everything
     * unchanged.
     */
    public void handleRequestEditCustomerResult(int resultCode, Intent data) {
        try {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.hasExtra("BUNDLE_KEY_CUSTOMER")) {
                    initCustomer(data.getStringExtra("BUNDLE_KEY_CUSTOMER"));
                    getMvpView().setResultCode(resultCode);
                }
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }


    /**
     * On an OK result, the chosen affiliator is parsed from JSON and its ID is written into the
     * stored customer before the view shows it.
     */
    public void handleRequestSelectEmployeeResult(int resultCode, Intent data) {
        try {
            if (resultCode == Activity.RESULT_OK && data.hasExtra("KEY_BUNDLE_EMPLOYEE")) {
                Affiliator affiliator = GsonHelper.getInstance().convertJsonToObj(data.getStringExtra("KEY_BUNDLE_EMPLOYEE"), Affiliator.class);
                customer.setAffiliatorID(affiliator.getAffiliatorID());
                getMvpView().showEmployeeInfo(affiliator);
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Conversations are reloaded only when the chat screen returns OK.
     */
    public void handleRequestOpenChat(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                getConversations();
            } catch (Exception e) {
                CommonUtils.handleException(e);
            }
        }
    }
}
