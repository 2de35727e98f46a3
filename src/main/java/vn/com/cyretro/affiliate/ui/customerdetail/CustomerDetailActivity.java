/*
 * Shows one customer's details and conversation list, and sends the screen's actions to other
 * screens. setUp takes the customer as JSON from the launching intent and hands it to
 * CustomerDetailPresenter. The class implements the contract's IView callbacks (showCustomerInfo,
 * showEmployeeInfo, onLoadConversationsDone, setResultCode) through which the screen is filled and
 * its result is set. Clicks arrive in onViewClicked and open the edit, employee-picker, chat or
 * contact-insert screen. Results from the first three come back through onActivityResult and go to
 * the presenter. The stored result code is set on the activity in close().
 */
package vn.com.cyretro.affiliate.ui.customerdetail;

import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.enumeration.AffiliatorType;
import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.data.model.Customer;
import vn.com.cyretro.affiliate.data.model.CustomerConversation;
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity;
import vn.com.cyretro.affiliate.ui.chat.ChatActivity;
import vn.com.cyretro.affiliate.ui.customerinfo.CustomerInfoActivity;
import vn.com.cyretro.affiliate.ui.employeelist.EmployeeListActivity;
import vn.com.cyretro.affiliate.util.AppConstants;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;
import vn.com.cyretro.affiliate.util.ViewUtils;

public class CustomerDetailActivity extends
        BaseMvpActivity<CustomerDetailPresenter> implements CustomerDetailContract.IView {
    @BindView(R.id.ibBack)
    ImageButton ibBack;
    @BindView(R.id.tvContactName)
    TextView tvContactName;
    @BindView(R.id.tvContactMobile)
    TextView tvContactMobile;
    @BindView(R.id.edtCompanyName)
    TextInputEditText edtCompanyName;
    @BindView(R.id.edtTaxCode)
    TextInputEditText edtTaxCode;
    @BindView(R.id.edtEmail)
    TextInputEditText edtEmail;
    @BindView(R.id.rcvDiaryTransaction)
    RecyclerView rcvDiaryTransaction;
    @BindView(R.id.tvBadge)
    TextView tvBadge;
    @BindView(R.id.tvContact)
    TextView tvContact;
    @BindView(R.id.actProvince)
    AutoCompleteTextView actProvince;
    @BindView(R.id.actDistrict)
    AutoCompleteTextView actDistrict;
    @BindView(R.id.actJobTitle)
    AutoCompleteTextView actJobTitle;
    @BindView(R.id.edtNote)
    TextInputEditText edtNote;
    @BindView(R.id.llMoreInfo)
    LinearLayout llMoreInfo;
    @BindView(R.id.llMessage)
    FrameLayout flMessage;
    @BindView(R.id.tvViewMore)
    TextView tvViewMore;
    @BindView(R.id.ivExpand)
    ImageView ivExpand;
    @BindView(R.id.ibEdit)
    ImageButton ibEdit;
    @BindView(R.id.tvEmployeeLabel)
    TextView tvEmployeeLabel;
    @BindView(R.id.tvEmployeeName)
    TextView tvEmployeeName;
    @BindView(R.id.tvAddContact)
    TextView tvAddContact;
    @BindView(R.id.llSelectEmployee)
    LinearLayout llSelectEmployee;
    /**
     * Holds the conversation rows. setUp gives it an empty list, and onLoadConversationsDone later
     * fills it or switches it to its empty state.
     */
    private ConversationRVAdapter mAdapter;
    /**
     * Result handed back to the calling screen by close(). It stays RESULT_CANCELED until
     * setResultCode replaces it.
     */
    private int resultCode = RESULT_CANCELED;

    @Override
    public void setUp() {
        try {
            mAdapter = new ConversationRVAdapter(this, new ArrayList<>());
            rcvDiaryTransaction.setAdapter(mAdapter);
            // Draws bg_divider between rows of the vertical list.
            DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            decoration.setDrawable(getResources().getDrawable(R.drawable.bg_divider));
            rcvDiaryTransaction.addItemDecoration(decoration);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            rcvDiaryTransaction.setLayoutManager(manager);
            rcvDiaryTransaction.setNestedScrollingEnabled(false);
            tvContact.setSelected(true);
            tvAddContact.setSelected(true);
            // The customer JSON goes to the presenter before the conversation load starts. Without
            // extras neither call runs, and the list keeps its empty adapter.
            if (getIntent().getExtras() != null) {
                getPresenter().initCustomer(getIntent().getExtras().getString("BUNDLE_KEY_CUSTOMER"));
                getPresenter().getConversations();
            }

        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void setUpForAdmin() {
        try {
            // Runs the base admin setup and then the affiliator setup, so admins also get the
            // message button made visible.
            super.setUpForAdmin();
            setUpForAffiliator();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void setUpForAffiliator() {
        try {
            flMessage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_detail;
    }


    @OnClick({R.id.ibBack, R.id.ibEdit, R.id.llAddContact, R.id.llMessage, R.id.llPhone, R.id.llSelectEmployee, R.id.llViewMore})
    public void onViewClicked(View view) {
        ViewUtils.enableViewClick(view);
        switch (view.getId()) {
            case R.id.ibBack:
                close();
                break;
            case R.id.ibEdit:
                openEdit();
                break;
            case R.id.llSelectEmployee:
                openSelectEmployee();
                break;
            case R.id.llAddContact:
                addContact();
                break;
            case R.id.llMessage:
                openMessage();
                break;
            case R.id.llPhone:
                // Dials the mobile of the customer the presenter holds, not the text currently
                // shown in tvContactMobile.
                makeCall(getPresenter().getCustomer().getMobile());
                break;
            case R.id.llViewMore:
                // Passes the state before the click. When llMoreInfo is VISIBLE the call gets true
                // and collapses the panel; otherwise it expands it.
                showHideViewMore(llMoreInfo.getVisibility() == View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void openSelectEmployee() {
        try {
            openActivity(EmployeeListActivity.class, AppConstants.REQUEST_SELECT_EMPLOYEE);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Both the system back key and ibBack go through close(), so the stored result code is set
     * either way.
     */
    @Override
    public void onBackPressed() {
        try {
            close();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    private void close() {
        try {
            // setResult has to run before finish() for the caller to receive resultCode.
            setResult(resultCode);
            finish();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    private void openEdit() {
        Intent intent = new Intent(this, CustomerInfoActivity.class);
        // Sends the presenter's customer as JSON under the same key that setUp reads, so the edit
        // screen gets it in the same form.
        intent.putExtra("BUNDLE_KEY_CUSTOMER", GsonHelper.getInstance().convertObjToJson(getPresenter().getCustomer()));
        openActivity(intent, AppConstants.REQUEST_EDIT_CUSTOMER);
    }

    private void openMessage() {
        try {
            Intent intent = new Intent(CustomerDetailActivity.this, ChatActivity.class);
            // Passes only the customer ID, under BUNDLE_KEY_CUS_ID. The chat result comes back
            // under REQUEST_OPEN_CHAT.
            intent.putExtra("BUNDLE_KEY_CUS_ID", getPresenter().getCustomerID());
            openActivity(intent, AppConstants.REQUEST_OPEN_CHAT);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * isExpanded is the state before the click. Collapsing sets the view-more label and plays the
     * collapse rotation on the arrow. Expanding sets the hide label and plays the expand rotation.
     */
    private void showHideViewMore(boolean isExpanded) {
        try {
            if (isExpanded) {
                ViewUtils.collapse(llMoreInfo);
                tvViewMore.setText(R.string.view_more_info);
                ivExpand.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_collapse_arrow));
            } else {
                ViewUtils.expand(llMoreInfo);
                tvViewMore.setText(R.string.hide_more_info);
                ivExpand.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_expand_arrow));
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    private void addContact() {
        try {
            // Opens the contact-insert screen prefilled from what is currently displayed: the
            // company name as the contact name, the shown mobile and the shown email. It is opened
            // without a request code, so no result is routed back here.
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
            intent.putExtra(ContactsContract.Intents.Insert.NAME, edtCompanyName.getText());
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, tvContactMobile.getText());
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, edtEmail.getText());
            openActivity(intent);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    protected CustomerDetailPresenter initPresenter() {
        return new CustomerDetailPresenter(this);
    }


    @Override
    public void onLoadConversationsDone(List<CustomerConversation> conversations) {
        try {
            // A null or empty list shows the adapter's empty state instead of setting items.
            if (conversations != null && conversations.size() > 0) {
                mAdapter.setItems(conversations);
            } else {
                mAdapter.showEmptyData();
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void showCustomerInfo(Customer customer) {
        // A null customer leaves every field as it was.
        if (customer != null) {
            try {
                // Each of these six fields gets an explicit empty string when its value is null or
                // empty, so text from an earlier call is replaced.
                if (!TextUtils.isEmpty(customer.getCustomerName())) {
                    edtCompanyName.setText(customer.getCustomerName());
                } else {
                    edtCompanyName.setText("");
                }
                if (!TextUtils.isEmpty(customer.getCustomerTaxCode())) {
                    edtTaxCode.setText(customer.getCustomerTaxCode());
                } else {
                    edtTaxCode.setText("");
                }
                if (!TextUtils.isEmpty(customer.getCity())) {
                    actProvince.setText(customer.getCity());
                } else {
                    actProvince.setText("");
                }
                if (!TextUtils.isEmpty(customer.getDistrict())) {
                    actDistrict.setText(customer.getDistrict());
                } else {
                    actDistrict.setText("");
                }
                if (!TextUtils.isEmpty(customer.getJobTitle())) {
                    actJobTitle.setText(customer.getJobTitle());
                } else {
                    actJobTitle.setText("");
                }
                if (!TextUtils.isEmpty(customer.getDescription())) {
                    edtNote.setText(customer.getDescription());
                } else {
                    edtNote.setText("");
                }
                // Email, contact name and mobile go to setText without the empty check.
                edtEmail.setText(customer.getEmail());
                tvContactName.setText(customer.getContactName());
                tvContactMobile.setText(customer.getMobile());
            } catch (Exception e) {
                CommonUtils.handleException(e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == AppConstants.REQUEST_EDIT_CUSTOMER) {
                getPresenter().handleRequestEditCustomerResult(resultCode, data);
            } else if (requestCode == AppConstants.REQUEST_SELECT_EMPLOYEE) {
                getPresenter().handleRequestSelectEmployeeResult(resultCode, data);
            } else if (requestCode == AppConstants.REQUEST_OPEN_CHAT) {
                // The chat result is forwarded without its data intent.
                getPresenter().handleRequestOpenChat(resultCode);
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public void showEmployeeInfo(Affiliator affiliator) {
        try {
            // ADMIN gets the manager label; every other type gets the employee label.
            tvEmployeeLabel.setText(affiliator.getAffiliatorType() == AffiliatorType.ADMIN ? R.string.manager : R.string.employee);
            // Builds "code - full name": code E01 with name Full Name gives "E01 - Full Name". A
            // null code or name throws inside concat, the exception goes to handleException, and
            // the previous text stays.
            tvEmployeeName.setText(affiliator.getAffiliatorCode().concat(" - ").concat(affiliator.getFullName()));
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onCallPermGranted() {
        // Calls the base hook first, then dials the presenter's customer mobile with call().
        super.onCallPermGranted();
        call(getPresenter().getCustomer().getMobile());
    }
}
