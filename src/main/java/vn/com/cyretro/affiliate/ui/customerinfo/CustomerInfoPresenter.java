/*
 * Runs the add or edit customer screen. initData picks the mode from the intent, shows an existing
 * customer, loads provinces and gives the view the registered products; getDistricts loads the
 * districts of one province, and sendInfo posts the form with the current mode. Provinces are read
 * from AppSettings when cached, otherwise fetched from the server and cached there. isEdit and
 * customer are filled only by initData, and customer again after a successful send, so initData
 * must run before the others.
 */
package vn.com.cyretro.affiliate.ui.customerinfo;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.data.enumeration.LocationKind;
import vn.com.cyretro.affiliate.data.model.Customer;
import vn.com.cyretro.affiliate.data.model.Location;
import vn.com.cyretro.affiliate.data.model.ServiceResult;
import vn.com.cyretro.affiliate.ui.base.BasePresenter;
import vn.com.cyretro.affiliate.util.AppConstants;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;

/**
 * Presenter màn gửi / sửa thông tin khách hàng. Có khách hàng trong intent thì là sửa, không có
 * thì là thêm mới.
 */
public class CustomerInfoPresenter extends BasePresenter<CustomerInfoContract.IView> implements CustomerInfoContract.IPresenter {

    /**
     * Khách hàng đang sửa; sau khi gửi thành công là bản đã sửa, để trả về màn gọi.
     */
    private Customer customer;

    /**
     * True only when the intent held a customer that parsed to non-null; every sendInfo passes it
     * to sendCustomerInfo.
     */
    private boolean isEdit;

    public CustomerInfoPresenter(CustomerInfoContract.IView mvpView) {
        super(mvpView);
    }

    @Override
    public void initData(Intent intent) {
        try {
            if (intent != null && intent.hasExtra("BUNDLE_KEY_CUSTOMER")) {
                // If parsing gives null, isEdit stays false and the screen works as an add form.
                customer = GsonHelper.getInstance().convertJsonToObj(intent.getStringExtra("BUNDLE_KEY_CUSTOMER"), Customer.class);
                isEdit = customer != null;
                if (isEdit) getMvpView().showCustomerInfo(customer);
            }
            // Runs after isEdit and customer are set, because onLoadProvincesDone reads them, and
            // with cached provinces it runs right away.
            getProvinces();
            // Chỉ gửi khách hàng cho các sản phẩm đã đăng ký
            getMvpView().initSpnProducts(AppSettings.getRegisteredProductsExceptStartBook());
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Tỉnh/thành lấy từ cache, chưa có thì lấy từ server rồi lưu cache.
     */
    private void getProvinces() {
        try {
            // A null or empty cache counts as missing, so an empty province list is fetched again.
            if (AppSettings.getProvinces() != null && !AppSettings.getProvinces().isEmpty()) {
                onLoadProvincesDone(AppSettings.getProvinces());
                return;
            }
            getDataManager().getLocations(LocationKind.PROVINCE, AppConstants.LOCATION_VN, new SingleObserver<ServiceResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(ServiceResult serviceResult) {
                    try {
                        if (serviceResult.isSuccess()) {
                            // The list is cached first and read back, so the view gets exactly
                            // what AppSettings holds.
                            AppSettings.setProvinces(GsonHelper.getInstance().convertJsonToList(serviceResult.getData(), new TypeToken<List<Location>>() {
                            }.getType()));
                            onLoadProvincesDone(AppSettings.getProvinces());
                        } else {
                            // On a failed reply the province field is not initialised; only the
                            // generic error is shown.
                            getMvpView().showCommonErrorMsg();
                        }
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CommonUtils.handleException(e);
                    getMvpView().showCommonErrorMsg();
                }
            });
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Called synchronously from the cache path or later from the server reply.
     */
    private void onLoadProvincesDone(List<Location> provinces) {
        getMvpView().initActProvince(provinces);
        // Khi sửa: nạp sẵn quận/huyện của tỉnh đang lưu trên khách hàng
        if (isEdit && !TextUtils.isEmpty(customer.getCity())) {
            for (Location province : provinces) {
                if (customer.getCity().equalsIgnoreCase(province.getLocationName())) {
                    getDistricts(province.getLocationID());
                    break;
                }
            }
        }
    }

    @Override
    public void getDistricts(String locationId) {
        try {
            // Unsuccessful replies and errors are only logged, so the view is not told and keeps
            // its current district list.
            getDataManager().getLocations(LocationKind.DISTRICT, locationId, new SingleObserver<ServiceResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(ServiceResult serviceResult) {
                    try {
                        if (serviceResult.isSuccess()) {
                            List<Location> districts = GsonHelper.getInstance().convertJsonToList(serviceResult.getData(), new TypeToken<List<Location>>() {
                            }.getType());
                            getMvpView().onLoadDistrictsDone(districts);
                        }
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CommonUtils.handleException(e);
                }
            });
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void sendInfo(Customer info) {
        try {
            // getCustomer() của màn hình trả null khi dựng dữ liệu lỗi
            if (info == null) {
                getMvpView().showCommonErrorMsg();
                return;
            }
            // Shown only after the null check, so a rejected call leaves no indicator on.
            getMvpView().showLoading();
            getDataManager().sendCustomerInfo(isEdit, info, new SingleObserver<ServiceResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(ServiceResult serviceResult) {
                    try {
                        getMvpView().hideLoading();
                        if (serviceResult.isSuccess()) {
                            // isEdit is left as it was, so after a successful add a later send
                            // from this presenter still goes with isEdit false.
                            customer = info;
                            getMvpView().onSendInfoDone();
                        } else if (!TextUtils.isEmpty(serviceResult.getMessage())) {
                            getMvpView().showMessage(serviceResult.getMessage());
                        } else {
                            getMvpView().showCommonErrorMsg();
                        }
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                        getMvpView().showCommonErrorMsg();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CommonUtils.handleException(e);
                    getMvpView().hideLoading();
                    getMvpView().showCommonErrorMsg();
                }
            });
        } catch (Exception e) {
            CommonUtils.handleException(e);
            // Clears the indicator in case the exception came after showLoading.
            getMvpView().hideLoading();
        }
    }

    @Override
    public boolean isEdit() {
        return isEdit;
    }

    @Override
    public Customer getCustomer() {
        // Null in add mode until a send succeeds.
        return customer;
    }
}
