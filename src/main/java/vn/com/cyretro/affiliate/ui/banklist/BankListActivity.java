/*
 * Bank picker screen. setUp asks BankListPresenter to load the banks, and onLoadBankDone fills the
 * list with a BankAdapter, checks the bank whose name arrived in BUNDLE_KEY_BANK_NAME, and turns
 * on the filter box. Typing is delayed by 500 ms on mHandle before the adapter's filter runs.
 * Tapping a row returns the chosen bank as JSON under "BUNDLE_KEY_BANK" in the result intent, with
 * RESULT_OK.
 */
package vn.com.cyretro.affiliate.ui.banklist;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.model.Bank;
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;
import vn.com.cyretro.affiliate.util.ViewUtils;

public class BankListActivity extends BaseMvpActivity<BankListPresenter> implements IView, TextWatcher {

    public static final String BUNDLE_KEY_BANK_NAME = "BUNDLE_KEY_BANK_NAME";
    @BindView(R.id.lvBank)
    ListView lvBank;
    @BindView(R.id.etFilter)
    EditText etFilter;

    private Handler mHandle;
    private BankAdapter mAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected BankListPresenter initPresenter() {
        return new BankListPresenter(this);
    }

    @Override
    public void setUp() {
        try {
            // The handler is created here, before any loading starts, so it already exists when
            // afterTextChanged is first called.
            mHandle = new Handler();
            getPresenter().getBanks();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onLoadBankDone(List<Bank> banks) {
        try {
            mAdapter = new BankAdapter(this, R.layout.item_single_choice, banks);
            lvBank.setAdapter(mAdapter);
            lvBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The bank is looked up in getFilteredBanks rather than banks, because
                        // once a filter has run the row positions refer to the filtered list; the
                        // extra is added to the intent that started this screen, and that same
                        // intent is returned.
                        getIntent().putExtra("BUNDLE_KEY_BANK", GsonHelper.getInstance().convertObjToJson(mAdapter.getFilteredBanks().get(position)));
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }
            });
            // When extras exist but hold no BUNDLE_KEY_BANK_NAME, bankName is null and
            // equalsIgnoreCase returns false for every bank, so no row is checked.
            if (getIntent().getExtras() != null) {
                String bankName = getIntent().getStringExtra(BUNDLE_KEY_BANK_NAME);
                for (int i = 0; i < banks.size(); i++) {
                    if (banks.get(i).getBankName().equalsIgnoreCase(bankName)) {
                        // The index comes from the unfiltered list, and it matches the row
                        // position because no filter has run yet.
                        lvBank.setItemChecked(i, true);
                        break;
                    }
                }
            }
            etFilter.setEnabled(true);
            // The text listener is attached only after the adapter is set, so a posted filter
            // always has a non-null mAdapter.
            etFilter.addTextChangedListener(this);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @OnClick(R.id.ibFinish)
    public void onViewClicked(View view) {
        try {
            ViewUtils.enableViewClick(view);
            finish();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            // All pending callbacks are removed before posting, so only the last edit within 500
            // ms triggers a filter; for example, typing "abc" quickly runs a single filter for
            // "abc".
            mHandle.removeCallbacksAndMessages(null);
            mHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The text is read when the runnable runs, so the filter uses the box's
                    // content at that moment.
                    mAdapter.getFilter().filter(editable.toString());
                }
            }, 500);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }
}
