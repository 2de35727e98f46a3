/*
 * Builds a bank-account form (bank, province, branch, account number, owner name, note) by
 * inflating a layout and binding its fields through ButterKnife, then pre-fills it from
 * AppSettings. The source of the pre-filled values depends on the host: an UpdateCompanyActivity
 * context reads the sales agent record, any other context reads the affiliator record. The
 * province box gets its suggestion list from provinces cached in AppSettings, or fetches them
 * through DataManager and caches them when none are held. A province counts only while the field's
 * selection-from-popup flag is set; both the blur handler and isValid enforce this. Callers read
 * values through the string getters after isValid returns true.
 */
package vn.com.cyretro.affiliate.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.reflect.TypeToken;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.data.DataManager;
import vn.com.cyretro.affiliate.data.enumeration.LocationKind;
import vn.com.cyretro.affiliate.data.model.Bank;
import vn.com.cyretro.affiliate.data.model.Location;
import vn.com.cyretro.affiliate.data.model.ServiceResult;
import vn.com.cyretro.affiliate.ui.updatecompany.UpdateCompanyActivity;
import vn.com.cyretro.affiliate.util.AppConstants;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;

/**
 * Registers itself as the focus listener of actProvince only, so onFocusChange handles that one
 * view.
 */
public class BankView extends BaseLinearView implements View.OnFocusChangeListener{

    @BindView(R.id.edtBank)
    TextInputEditText edtBank;
    @BindView(R.id.tilSelectBank)
    TextInputLayout tilSelectBank;
    @BindView(R.id.edtBranch)
    TextInputEditText edtBranch;
    @BindView(R.id.edtBankNumber)
    TextInputEditText edtBankNumber;
    @BindView(R.id.edtFullName)
    TextInputEditText edtFullName;
    @BindView(R.id.edtNote)
    TextInputEditText edtNote;
    /**
     * Its selection-from-popup flag, not just its text, decides whether a province is accepted.
     */
    @BindView(R.id.actProvince)
    NiceAutoCompleteTextView actProvince;

    public BankView(Context context) {
        super(context);
        init();
    }

    public BankView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters: bind must run before any field is touched, and any exception stops the
     * remaining steps, so a failed pre-fill also leaves the province listener and list unset.
     */
    private void init() {
        try {
            // Inflated with attachToRoot false and then added, so the layout root becomes a single
            // child of this LinearLayout.
            addView(LayoutInflater.from(getContext()).inflate(R.layout.layout_bank_info, this, false));
            // Fills the @BindView fields by looking up their ids under this view; until then every
            // field is null.
            ButterKnife.bind(this, this);
            edtBank.setSelected(true);
            initBankInfo();
            actProvince.setOnFocusChangeListener(this);
            initLocation();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * For each field, copies the stored value when it is non-empty and otherwise writes an empty
     * string, so every field ends up set.
     */
    private void initBankInfo() {
            if (!TextUtils.isEmpty(getInitNote())) {
                setNote(getInitNote());
            } else {
                setNote("");
            }

            if (!TextUtils.isEmpty(getInitBankName())) {
                setBankName(getInitBankName());
            } else {
                setBankName("");
            }

            if (!TextUtils.isEmpty(getInitBankBranchName())) {
                setBranchName(getInitBankBranchName());
            } else {
                setBranchName("");
            }

            if (!TextUtils.isEmpty(getInitBankAccount())) {
                setBankAccount(getInitBankAccount());
            } else {
                setBankAccount("");
            }

            if (!TextUtils.isEmpty(getInitBankAccountOwner())) {
                setBankAccountOwner(getInitBankAccountOwner());
            } else {
                setBankAccountOwner("");
            }

            if (!TextUtils.isEmpty(getInitBankCardProvider())) {
                setBankCardProvider(getInitBankCardProvider());
            } else {
                setBankCardProvider("");
            }
    }

    /**
     * Picks the record by host type, for example a view inside UpdateCompanyActivity reads the
     * sales agent's owner name, and one inside any other activity reads the affiliator's; the
     * other getInit methods follow the same rule.
     */
    private String getInitBankAccountOwner(){
        if(getContext() instanceof UpdateCompanyActivity){
            return AppSettings.getSalesAgent().getBankAccountOwner();
        } else {
            return AppSettings.getAffiliator().getBankAccountOwner();
        }
    }

    private String getInitBankAccount(){
        if(getContext() instanceof UpdateCompanyActivity){
            return AppSettings.getSalesAgent().getBankAccount();
        } else {
            return AppSettings.getAffiliator().getBankAccount();
        }
    }

    private String getInitBankBranchName(){
        if(getContext() instanceof UpdateCompanyActivity){
            return AppSettings.getSalesAgent().getBankBranchName();
        } else {
            return AppSettings.getAffiliator().getBankBranchName();
        }
    }

    private String getInitBankName(){
        if(getContext() instanceof UpdateCompanyActivity){
            return AppSettings.getSalesAgent().getBankName();
        } else {
            return AppSettings.getAffiliator().getBankName();
        }
    }

    private String getInitBankCardProvider(){
        if(getContext() instanceof UpdateCompanyActivity){
            return AppSettings.getSalesAgent().getBankCardProvider();
        } else {
            return AppSettings.getAffiliator().getBankCardProvider();
        }
    }

    private String getInitNote(){
        if(getContext() instanceof UpdateCompanyActivity){
            return AppSettings.getSalesAgent().getNote();
        } else {
            return AppSettings.getAffiliator().getNote();
        }
    }

    /**
     * Like the other getters here, reports any exception and returns an empty string instead of
     * throwing.
     */
    public String getBankName() {
        try {
            return edtBank.getText().toString();
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return "";
        }
    }

    public String getBranchName() {
        try {
            return edtBranch.getText().toString();
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return "";
        }
    }

    public void setBranchName(String branchName) {
        try {
            edtBranch.setText(branchName);
        } catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    public String getBankAccountOwner() {
        try {
            return edtFullName.getText().toString();
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return "";
        }
    }

    public String getBankAccount() {
        try {
            return edtBankNumber.getText().toString();
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return "";
        }
    }

    public String getBankCardProvider() {
        try {
            return actProvince.getText().toString();
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return "";
        }
    }

    public String getNote() {
        try {
            return edtNote.getText().toString();
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return "";
        }
    }

    public void setBankName(String bankName){
        try {
            edtBank.setText(bankName);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * A null bank leaves the field unchanged.
     */
    public void setBankName(Bank bank) {
        if (bank != null) {
            try {
                setBankName(bank.getBankName());
            } catch (Exception e) {
                CommonUtils.handleException(e);
            }
        }
    }

    public TextInputEditText getEdtBank() {
        return edtBank;
    }

    public void setNote(String note){
        try {
            edtNote.setText(note);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }
    public void setBankAccount(String account){
        try {
            edtBankNumber.setText(account);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }
    public void setBankAccountOwner(String owner){
        try {
            edtFullName.setText(owner);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }
    /**
     * Used by pre-fill to put a stored province in place without the user picking it from the
     * list.
     */
    public void setBankCardProvider(String card){
        try {
            actProvince.setText(card);
            // Marks the value as chosen from the list so a pre-filled province survives the blur
            // check and isValid; an empty value still fails isValid's non-empty check, which runs
            // before the flag check.
            actProvince.setSelectionFromPopUp(true);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Checks fields top to bottom and stops at the first failure, putting an error on it and
     * focusing it, so at most one error is shown per call; the note field is never checked.
     * Returns false also when anything throws.
     */
    public boolean isValid() {
        try {
            if (TextUtils.isEmpty(edtBank.getText())) {
                edtBank.setError(getString(R.string.bank_required));
                edtBank.requestFocus();
                return false;
            } else {
                edtBank.setError(null);
            }
            if (TextUtils.isEmpty(actProvince.getText().toString())) {
                actProvince.setError(getString(R.string.bank_province_required));
                actProvince.requestFocus();
                return false;
            } else {
                actProvince.setError(null);
            }
            // Typed text that was not picked from the list is wiped, so the next call fails the
            // non-empty check instead.
            if (!actProvince.isSelectionFromPopUp()){
                actProvince.setError(getString(R.string.alert_must_select_province_from_list));
                actProvince.setText("");
                actProvince.requestFocus();
                actProvince.dismissDropDown();
                return false;
            }
            if (TextUtils.isEmpty(edtBranch.getText())) {
                edtBranch.setError(getString(R.string.bank_branch_is_not_empty));
                edtBranch.requestFocus();
                return false;
            } else {
                edtBranch.setError(null);
            }
            if (TextUtils.isEmpty(edtBankNumber.getText())) {
                edtBankNumber.setError(getString(R.string.bank_number_is_not_empty));
                edtBankNumber.requestFocus();
                return false;
            } else {
                edtBankNumber.setError(null);
            }
            if (TextUtils.isEmpty(edtFullName.getText())) {
                edtFullName.setError(getString(R.string.bank_user_full_name_is_not_empty));
                edtFullName.requestFocus();
                return false;
            } else {
                edtFullName.setError(null);
            }
            return true;
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return false;
        }

    }

    public TextInputEditText getEdtBranch() {
        return edtBranch;
    }

    /**
     * On blur of the province box, typed text that was not picked from the list is cleared with an
     * error; a listed pick clears any old error.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {
            if (!hasFocus) {
                if (v == actProvince) {
                    if(!actProvince.isSelectionFromPopUp()){
                        actProvince.setError(getString(R.string.alert_must_select_province_from_list));
                        actProvince.setText("");
                        actProvince.dismissDropDown();
                    } else {
                        actProvince.setError(null);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }


    }

    /**
     * Uses the cached province list when one is present; otherwise it requests the provinces of
     * the AppConstants.LOCATION_VN location and builds the list later in handleResult.
     */
    public void initLocation() {
        try {
            if (AppSettings.getProvinces() != null && !AppSettings.getProvinces().isEmpty()) {
                actProvince.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_dropdown_spinner, AppSettings.getProvinces()));
            } else {
                //khi app chưa có dữ liệu thì dùng cái này
                DataManager.getInstance().getLocations(LocationKind.PROVINCE, AppConstants.LOCATION_VN, new SingleObserver<ServiceResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ServiceResult serviceResult) {
                        handleResult(serviceResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed request the province box keeps no adapter, so it offers no
                        // suggestions.
                        CommonUtils.handleException(e);
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Does nothing unless the result reports success.
     */
    private void handleResult(ServiceResult result){
        try {
            if(result.isSuccess()){
                // Parses the result data into a list of Location through a Gson TypeToken, which
                // keeps the element type that plain Class tokens lose.
                List<Location> provinces = GsonHelper.getInstance().convertJsonToList(result.getData(), new TypeToken<List<Location>>() {
                }.getType());
                // Caching here lets the next BankView take the fast branch of initLocation without
                // a request.
                AppSettings.setProvinces(provinces);
                actProvince.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_dropdown_spinner, AppSettings.getProvinces()));
            }
        } catch (Exception e){
            CommonUtils.handleException(e);
        }
    }
}
