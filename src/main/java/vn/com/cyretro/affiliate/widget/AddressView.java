/*
 * Compound address form with a province picker, a district picker and a free-text street address.
 * Provinces come from the AppSettings cache or, if that is empty, from one DataManager request
 * whose result is then cached. Picking a province clears the district field and loads that
 * province's districts, which are not cached. Once the province list is set, the fields are
 * prefilled from the saved SalesAgent when the host is UpdateCompanyActivity, and from the saved
 * Affiliator otherwise. Both pickers accept only values chosen from their drop-downs: focus loss
 * and isValid clear typed text that was not picked from the list.
 */
package vn.com.cyretro.affiliate.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.reflect.TypeToken;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.data.DataManager;
import vn.com.cyretro.affiliate.data.enumeration.LocationKind;
import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.data.model.Location;
import vn.com.cyretro.affiliate.data.model.SalesAgent;
import vn.com.cyretro.affiliate.data.model.ServiceResult;
import vn.com.cyretro.affiliate.ui.updatecompany.UpdateCompanyActivity;
import vn.com.cyretro.affiliate.util.AppConstants;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;
import vn.com.cyretro.affiliate.util.ViewUtils;

public class AddressView extends BaseLinearView implements View.OnFocusChangeListener {
    /**
     * Filled by ButterKnife.bind in init. The fields are null until then.
     */
    @BindView(R.id.actProvince)
    NiceAutoCompleteTextView actProvince;
    @BindView(R.id.actDistrict)
    NiceAutoCompleteTextView actDistrict;
    @BindView(R.id.edtAddress)
    TextInputEditText edtAddress;

    public AddressView(Context context) {
        super(context);
        init();
    }

    public AddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AddressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The layout is inflated without attaching and then added by hand. Binding must happen before
     * the focus listeners and initLocation touch the fields.
     */
    private void init() {
        try {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_address, this, false);
            addView(view);
            ButterKnife.bind(this, this);
            actProvince.setOnFocusChangeListener(this);
            actDistrict.setOnFocusChangeListener(this);
            initLocation();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Checks run in a fixed order: province and district present, both picked from their lists,
     * then address present. The first failure sets an error, moves focus there and returns false
     * without checking later fields. An unpicked value is also wiped so the user has to choose
     * again. Any exception also yields false.
     */
    public boolean isValid() {
        try {
            if (TextUtils.isEmpty(actProvince.getText().toString())) {
                actProvince.setError(getString(R.string.province_required));
                actProvince.requestFocus();
                return false;
            } else {
                actProvince.setError(null);
            }
            if (TextUtils.isEmpty(actDistrict.getText().toString())) {
                actDistrict.setError(getString(R.string.district_required));
                actDistrict.requestFocus();
                return false;
            } else {
                actDistrict.setError(null);
            }

            if (!actProvince.isSelectionFromPopUp()) {
                actProvince.setError(getString(R.string.alert_must_select_province_from_list));
                actProvince.setText("");
                actProvince.requestFocus();
                actProvince.dismissDropDown();
                return false;
            } else if (!actDistrict.isSelectionFromPopUp()) {
                actDistrict.setError(getString(R.string.alert_must_select_district_from_list));
                actDistrict.setText("");
                actDistrict.requestFocus();
                actDistrict.dismissDropDown();
                return false;
            }

            if (TextUtils.isEmpty(edtAddress.getText().toString())) {
                edtAddress.setError(getString(R.string.address_required));
                edtAddress.requestFocus();
                return false;
            } else {
                edtAddress.setError(null);
            }
            return true;
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return false;
    }

    /**
     * getCity, getDistrict and getAddress return the raw field text, or "" if reading it throws.
     */
    public String getCity() {
        try {
            return actProvince.getText().toString();
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return "";
        }
    }

    public String getDistrict() {
        try {
            return actDistrict.getText().toString();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return "";
    }

    public String getAddress() {
        try {
            return edtAddress.getText().toString();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return "";
    }

    public void initLocation() {
        try {
            // A null or empty cache triggers a network load. The list is stored in AppSettings
            // first and then read back from there, so the view and the cache hold the same data.
            if (AppSettings.getProvinces() == null || AppSettings.getProvinces().isEmpty()) {
                DataManager.getInstance().getLocations(LocationKind.PROVINCE, AppConstants.LOCATION_VN, new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object value) {
                        handleProvinceResult((ServiceResult) value);
                    }

                    private void handleProvinceResult(ServiceResult serviceResult) {
                        try {
                            // A result that is not a success is ignored, so the province picker
                            // gets no adapter and no prefill happens.
                            if (serviceResult.isSuccess()) {
                                AppSettings.setProvinces(GsonHelper.getInstance().convertJsonToList(serviceResult.getData(), new TypeToken<List<Location>>() {
                                }.getType()));
                                initActProvince(AppSettings.getProvinces());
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
            } else {
                initActProvince(AppSettings.getProvinces());
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Requests the districts under the given province id on every call. A result that is not a
     * success leaves the current district adapter in place.
     */
    public void getDistricts(String parentId) {
        DataManager.getInstance().getLocations(LocationKind.DISTRICT, parentId, new SingleObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object value) {
                handleDistrictResult((ServiceResult) value);
            }

            private void handleDistrictResult(ServiceResult serviceResult) {
                try {
                    if (serviceResult.isSuccess()) {
                        List<Location> districts = GsonHelper.getInstance().convertJsonToList(serviceResult.getData(), new TypeToken<List<Location>>() {
                        }.getType());
                        onLoadDistrictsDone(districts);
                    }
                } catch (Exception e) {
                    CommonUtils.handleException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    e.printStackTrace();
                } catch (Exception exception) {
                    CommonUtils.handleException(exception);
                }
            }
        });
    }

    /**
     * A threshold of 2 means suggestions appear only after two characters are typed.
     */
    public void onLoadDistrictsDone(List districts) {
        try {
            actDistrict.setAdapter(new ArrayAdapter(getContext(), R.layout.item_dropdown_spinner, districts));
            actDistrict.setThreshold(2);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    public void initActProvince(List<Location> locations) {
        try {
            actProvince.setAdapter(new ArrayAdapter(getContext(), R.layout.item_dropdown_spinner, locations));
            actProvince.setThreshold(2);

            actProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Briefly disables the tapped drop-down row to absorb a repeated tap. The
                        // district text is cleared because the old district may not belong to the
                        // newly picked province.
                        ViewUtils.enableViewClick(view);
                        actDistrict.setText("");
                        Location item = (Location) parent.getItemAtPosition(position);
                        getDistricts(item.getLocationID());
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }
            });

            // The host activity decides which saved profile fills the form. If that profile is
            // null, the call throws inside this try and the prefill is skipped.
            if (getContext() instanceof UpdateCompanyActivity) {
                initAddress(locations, getSalesAgent().getCity(), getSalesAgent().getDistrict(), getSalesAgent().getAddress());
            } else {
                initAddress(locations, getAffiliator().getCity(), getAffiliator().getDistrict(), getAffiliator().getAddress());
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    private Affiliator getAffiliator() {
        return AppSettings.getAffiliator();
    }

    private SalesAgent getSalesAgent() {
        return AppSettings.getSalesAgent();
    }

    /**
     * Prefilled values are marked as picked from the list, so validation and focus-loss checks
     * accept them without a new pick. Districts are loaded for the first province whose name
     * equals the trimmed city, ignoring case; for example, " Hanoi" matches "HANOI". If no name
     * matches, no district list is loaded, and the district value is never checked against any
     * list.
     */
    private void initAddress(List<Location> locations, String city, String district, String address) {
        try {
            if (!TextUtils.isEmpty(city)) {
                actProvince.setText(city);
                actProvince.setSelectionFromPopUp(true);
                for (Location location : locations) {
                    if (location.getLocationName().equalsIgnoreCase(city.trim())) {
                        getDistricts(location.getLocationID());
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(district)) {
                actDistrict.setText(district);
                actDistrict.setSelectionFromPopUp(true);
            }

            if (!TextUtils.isEmpty(address)) {
                edtAddress.setText(address);
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    public NiceAutoCompleteTextView getActProvince() {
        return actProvince;
    }

    public NiceAutoCompleteTextView getActDistrict() {
        return actDistrict;
    }

    public TextInputEditText getEdtAddress() {
        return edtAddress;
    }

    /**
     * Acts only when focus leaves a picker. Typed text that was not picked from the list is
     * cleared and marked with an error, but unlike isValid, focus is not pulled back.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {
            if (!hasFocus) {
                if (v == actProvince) {
                    if (!actProvince.isSelectionFromPopUp()) {
                        actProvince.setError(getString(R.string.alert_must_select_province_from_list));
                        actProvince.setText("");
                        actProvince.dismissDropDown();
                    } else {
                        actProvince.setError(null);
                    }
                } else if (v == actDistrict) {
                    if (!actDistrict.isSelectionFromPopUp()) {
                        actDistrict.setError(getString(R.string.alert_must_select_district_from_list));
                        actDistrict.setText("");
                        actDistrict.dismissDropDown();
                    } else {
                        actDistrict.setError(null);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Sets only the street field. The pickers and their picked-from-list flags stay as they are.
     */
    public void setAddress(String address) {
        try {
            edtAddress.setText(address);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }
}
