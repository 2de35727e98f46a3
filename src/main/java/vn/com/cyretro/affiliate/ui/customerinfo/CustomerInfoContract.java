package vn.com.cyretro.affiliate.ui.customerinfo;

import android.content.Intent;

import java.util.List;

import vn.com.cyretro.affiliate.data.model.AffiliatorProduct;
import vn.com.cyretro.affiliate.data.model.Customer;
import vn.com.cyretro.affiliate.data.model.Location;
import vn.com.cyretro.affiliate.ui.base.MvpPresenter;
import vn.com.cyretro.affiliate.ui.base.MvpViewLoading;

/**
 * Contract giữa màn gửi / sửa thông tin khách hàng và presenter của nó.
 */
public interface CustomerInfoContract {

    interface IView extends MvpViewLoading {

        void showCustomerInfo(Customer customer);

        /**
         * districts là danh sách Location của tỉnh vừa chọn.
         */
        void onLoadDistrictsDone(List districts);

        void initActProvince(List<Location> provinces);

        void initSpnProducts(List<AffiliatorProduct> products);

        void onSendInfoDone();
    }

    interface IPresenter extends MvpPresenter<IView> {

        void initData(Intent intent);

        boolean isEdit();

        Customer getCustomer();

        void sendInfo(Customer customer);

        void getDistricts(String locationId);
    }
}
