/*
 * Dialog for choosing customer list filters: status and product single-choice lists, plus an
 * employee row whose selection is handed to the listener. setUp fills the lists and pre-checks the
 * entries that match the filter it was given. Apply reads the first checked status and product
 * into that same filter object and passes it to onAcceptBtnClick, so the caller sees the change;
 * Clear unchecks both lists and calls onClearFilterClick without touching the filter. setSelectAff
 * writes the chosen affiliator into the filter and updates the employee text.
 */
package vn.com.cyretro.affiliate.ui.customer;

import android.annotation.SuppressLint;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Arrays;
import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.data.enumeration.Status;
import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.data.model.AffiliatorProduct;
import vn.com.cyretro.affiliate.data.model.param.CustomerFilter;
import vn.com.cyretro.affiliate.ui.base.BaseDialogFragment;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.ViewUtils;

@SuppressLint("ValidFragment")
public class FilterDialog extends BaseDialogFragment {

  @BindView(R.id.lvStatus)
  ListView lvStatus;

  @BindView(R.id.lvProduct)
  ListView lvProduct;

  @BindView(R.id.tvEmployee)
  TextView tvEmployee;

  @BindView(R.id.btnClear)
  Button btnClear;

  @BindView(R.id.btnApply)
  Button btnApply;

  @BindView(R.id.llEmployee)
  LinearLayout llEmployee;

  private OnFilterListener mListener;

  /**
   * Changed in place by Apply and setSelectAff; it is the caller's own object whenever a non-null
   * one was passed.
   */
  private final CustomerFilter filter;

  private final List<Status> statuses;
  /**
   * Read once from AppSettings when the dialog object is created; indexes in this list match
   * lvProduct positions.
   */
  private final List<AffiliatorProduct> products = AppSettings.getProducts();
  private FilterAdapter mAdapter;

  public FilterDialog(CustomerFilter filter, OnFilterListener listener) {
    // A null filter becomes an empty one (ALL, no product), so Apply and the employee pick have one to fill.
    this.filter = filter != null ? filter : new CustomerFilter(Status.ALL);
    this.mListener = listener;
    // The order fixes list positions: index 0 is NOT_BUY_YET, 1 is BUY, 2 is NOT_BUY. ALL is not
    // in the list, so it can never be checked.
    statuses = Arrays.asList(new Status[] {Status.NOT_BUY_YET, Status.BUY, Status.NOT_BUY});
  }

  @Override
  public void setUp(View view) {
    mAdapter = new FilterAdapter(getContext(), R.layout.item_single_choice, statuses);
    lvStatus.setAdapter(mAdapter);
    lvProduct.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_single_choice, products));
    // With a null filter, or the empty one the constructor makes for it, nothing is pre-checked.
    if (filter != null) {
      for (int i = 0; i < statuses.size(); i++) {
        Status status = statuses.get(i);
        if (status == filter.getStatus()) {
          lvStatus.setItemChecked(i, true);
        }
      }

      for (int i = 0; i < products.size(); i++) {
        AffiliatorProduct product = products.get(i);
        // equalsIgnoreCase with a null product code returns false, so a filter with a status but
        // no product checks no product row.
        if (product.getProductCode().equalsIgnoreCase(filter.getProductCode())) {
          lvProduct.setItemChecked(i, true);
        }
      }
    }
  }

  /**
   * Scans positions in list order and returns the first checked status; with none checked, or on
   * an exception, it falls back to ALL.
   */
  private Status getSelectedStatus() {
    try {
      SparseBooleanArray checked = lvStatus.getCheckedItemPositions();
      for (int i = 0; i < statuses.size(); i++) {
        if (checked.get(i)) {
          return statuses.get(i);
        }
      }
    } catch (Exception e) {
      CommonUtils.handleException(e);
    }
    return Status.ALL;
  }

  @Override
  public void setUpForAdmin() {
    try {
      super.setUpForAdmin();
      // Runs the affiliator setup after the base admin setup, which sets llEmployee to GONE here
      // too.
      setUpForAffiliator();
    } catch (Exception e) {
      CommonUtils.handleException(e);
    }
  }

  @Override
  public void setUpForAffiliator() {
    try {
      super.setUpForAffiliator();
      llEmployee.setVisibility(View.GONE);
    } catch (Exception e) {
      CommonUtils.handleException(e);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_filter;
  }

  @Override
  public float getWidthRatio() {
    return 0.8f;
  }

  @OnClick(R.id.btnClear)
  public void onBtnClearClicked(View view) {
    try {
      ViewUtils.enableViewClick(view);
      // Without a listener the click does nothing, not even unchecking the lists.
      if (mListener != null) {
        for (int i = 0; i < statuses.size(); i++) {
          lvStatus.setItemChecked(i, false);
        }

        for (int i = 0; i < products.size(); i++) {
          lvProduct.setItemChecked(i, false);
        }
        // The filter object itself is not reset here; clearing is left to the listener.
        mListener.onClearFilterClick(this);
      }
    } catch (Exception e) {
      CommonUtils.handleException(e);
    }
  }

  @OnClick(R.id.btnApply)
  public void onBtnApplyClicked(View view) {
    try {
      ViewUtils.enableViewClick(view);
      if (mListener != null) {
        // Example: BUY checked at position 1 and no product checked gives status BUY and a null
        // product code.
        filter.setStatus(getSelectedStatus());
        filter.setProductCode(getSelectedProductCode());
        mListener.onAcceptBtnClick(this, filter);
      }
    } catch (Exception e) {
      CommonUtils.handleException(e);
    }
  }

  /**
   * Same first-checked scan as getSelectedStatus, over lvProduct; returns null when nothing is
   * checked or on an exception.
   */
  private String getSelectedProductCode() {
    try {
      SparseBooleanArray checked = lvProduct.getCheckedItemPositions();
      for (int i = 0; i < products.size(); i++) {
        if (checked.get(i)) {
          return products.get(i).getProductCode();
        }
      }
    } catch (Exception e) {
      CommonUtils.handleException(e);
    }
    return null;
  }

  @OnClick(R.id.tvEmployee)
  public void onTvEmployeeClicked(View view) {
    try {
      ViewUtils.enableViewClick(view);
      if (mListener != null) {
        mListener.onOpenSelectEmployee();
      }
    } catch (Exception e) {
      CommonUtils.handleException(e);
    }
  }

  /**
   * A null affiliator clears the employee choice in the filter and shows the all-employees text.
   */
  public void setSelectAff(Affiliator affiliator) {
    try {
      filter.setAffiliator(affiliator);
      if (affiliator != null) {
        tvEmployee.setText(getContext().getString(R.string.aff_code_name, affiliator.getFullName(),
            affiliator.getAffiliatorCode()));
      } else {
        tvEmployee.setText(getContext().getString(R.string.all_employee));
      }
    } catch (Exception e) {
      CommonUtils.handleException(e);
    }
  }

  /**
   * Each dialog callback receives the dialog itself so the caller can act on this instance, for
   * example by calling setSelectAff once an employee is chosen.
   */
  public interface OnFilterListener {
    void onAcceptBtnClick(FilterDialog dialog, CustomerFilter filter);

    void onClearFilterClick(FilterDialog dialog);

    void onOpenSelectEmployee();
  }
}
