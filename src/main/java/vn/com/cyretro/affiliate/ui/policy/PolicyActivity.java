/*
 * Shows either the collaborator or the partner policy page in a scroll-aware web view and lets the
 * user accept it. setUp reads the policy type from the intent, picks the title and local asset
 * page, and sets the agree button's enabled state. The button is enabled if the agreement was
 * already accepted, or once the web view reports a scroll to the end. A tap on agree goes to
 * PolicyPresenter, which calls close() only after the service confirms. close() returns RESULT_OK
 * to the caller and finishes.
 */
package vn.com.cyretro.affiliate.ui.policy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.enumeration.PolicyType;
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.ViewUtils;
import vn.com.cyretro.affiliate.widget.EndingDetectWebView;

public class PolicyActivity extends BaseMvpActivity<PolicyPresenter> implements PolicyContract.IView {
    public static final String BUNDLE_KEY_POLICY_TYPE = "BUNDLE_KEY_POLICY_TYPE";
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.wvPolicy)
    EndingDetectWebView wvPolicy;
    @BindView(R.id.llAgreement)
    LinearLayout llAgreement;
    @BindView(R.id.btnAgree)
    Button btnAgree;

    /**
     * Used when the intent has no extras at all, so the collaborator page is the fallback.
     */
    private PolicyType policyType = PolicyType.COLLABORATOR;

    @Override
    public void setUp() {
        try {
            // Lấy về loại để cập nhật lên giao diện
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Bundle.getInt yields 0 when the key is absent, and PolicyType.getType then maps
                // that 0.
                policyType = PolicyType.getType(extras.getInt(BUNDLE_KEY_POLICY_TYPE));
            }

            // Any type other than COLLABORATOR, not just a partner type, gets the partner title
            // and page.
            if (policyType == PolicyType.COLLABORATOR) {
                tvTitle.setText(R.string.agreement_collaborator);
                wvPolicy.loadUrl("file:///android_asset/policy_collaborator.html");
            } else {
                tvTitle.setText(R.string.agreement_partner);
                wvPolicy.loadUrl("file:///android_asset/policy_partner.html");
            }

            // Cập nhật trạng thái nút đồng ý
            if (getAffiliator() != null) {
                // Without an affiliator the button keeps whatever enabled state the layout gives
                // it.
                btnAgree.setEnabled(getAffiliator().isAccepedAgreement());
            }

            // The callback only ever enables the button, so scrolling back up after reaching the
            // end does not lock it again.
            wvPolicy.setEvent(new EndingDetectWebView.OnScrollEvent() {
                @Override
                public void onScrollToEnd() {
                    if (!btnAgree.isEnabled()) {
                        btnAgree.setEnabled(true);
                    }
                }
            });

        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @OnClick({R.id.btnClose, R.id.btnAgree})
    public void onViewClicked(View view) {
        ViewUtils.enableViewClick(view);
        switch (view.getId()) {
            case R.id.btnClose:
                finish();
                break;
            case R.id.btnAgree:
                getPresenter().acceptAgreement();
                break;
        }
    }

    @Override
    protected PolicyPresenter initPresenter() {
        return new PolicyPresenter(this);
    }

    @Override
    public void close() {
        try {
            // RESULT_OK tells the opening screen that the agreement was accepted, because the
            // presenter calls close() only on a successful response.
            setResult(RESULT_OK);
            finish();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_policy;
    }
}
