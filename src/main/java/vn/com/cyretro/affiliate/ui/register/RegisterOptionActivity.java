/*
 * Shows the register choice screen: a greeting with the user's full name, a policy sentence whose
 * collaborator and partner words are coloured, clickable links, and tiles for collaborator,
 * partner and logout. A link opens PolicyActivity for a result, and on RESULT_OK this screen opens
 * StepUpdateInfoActivity and finishes. A tile sets the type on the affiliator from getAffiliator()
 * and opens StepUpdateInfoActivity. Logout clears cached and app-wide data and then shows the
 * login screen.
 */
package vn.com.cyretro.affiliate.ui.register;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.data.enumeration.AffiliatorType;
import vn.com.cyretro.affiliate.data.enumeration.PolicyType;
import vn.com.cyretro.affiliate.ui.base.BaseActivity;
import vn.com.cyretro.affiliate.ui.policy.PolicyActivity;
import vn.com.cyretro.affiliate.ui.stepupdateinfo.StepUpdateInfoActivity;
import vn.com.cyretro.affiliate.util.CacheUtils;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.ViewUtils;

public class RegisterOptionActivity extends BaseActivity {
    /**
     * Identifies the policy screen's result when it comes back to onActivityResult.
     */
    private static final int REQUEST_CODE_OPEN_POLICY = 1207;
    @BindView(R.id.tvRegisterPolicy)
    TextView tvRegisterPolicy;
    @BindView(R.id.tvHelloUser)
    TextView tvHelloUser;

    @Override
    public void setUp() {
        try {
            String textCollaborator = getString(R.string.collaborator);
            String textPartner = getString(R.string.partner);
            // Both words are inserted into the policy string as format arguments, so their
            // positions are found afterwards by searching the formatted text.
            String text = getString(R.string.register_policy, textCollaborator, textPartner);
            SpannableString spannableString = new SpannableString(text);
            // indexOf gives the first match: a word of length 12 found at 10 is spanned from 10 to
            // 22, with the end exclusive. If a word is not found, the start of -1 makes setSpan
            // throw, and the outer catch ends setUp before any text is set.
            int startCollaborator = text.indexOf(textCollaborator);
            int endCollaborator = startCollaborator + textCollaborator.length();
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), startCollaborator, endCollaborator, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int startPartner = text.indexOf(textPartner);
            int endPartner = startPartner + textPartner.length();
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), startPartner, endPartner, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The collaborator range gets both a colour span and this clickable span, and a tap
            // opens the collaborator policy.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        openPolicy(PolicyType.COLLABORATOR);
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Keeps the default link drawing but removes the underline, so only the colour
                    // span marks the word.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan, startCollaborator, endCollaborator, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The variable is reused for the partner span; the first span is already attached, so
            // reassigning the variable leaves that range unchanged.
            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        openPolicy(PolicyType.PARTNER);
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan, startPartner, endPartner, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvRegisterPolicy.setText(spannableString);
            // A ClickableSpan responds to taps in a TextView only with LinkMovementMethod set. The
            // transparent highlight hides the tap flash.
            tvRegisterPolicy.setMovementMethod(new LinkMovementMethod());
            tvRegisterPolicy.setHighlightColor(Color.TRANSPARENT);
            // The full name is substituted into hello_user first, and then Html.fromHtml renders
            // any markup in the result.
            tvHelloUser.setText(Html.fromHtml(getString(R.string.hello_user, getAffiliator().getFullName())));
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    private void openPolicy(PolicyType policyType) {
        try {
            Intent intent = new Intent(this, PolicyActivity.class);
            // The policy type travels as its value under a string key, which the policy screen
            // must read with the same key.
            intent.putExtra("BUNDLE_KEY_POLICY_TYPE", policyType.getValue());
            startActivityForResult(intent, REQUEST_CODE_OPEN_POLICY);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_option;
    }

    @OnClick({R.id.llCollaborator, R.id.llPartner, R.id.btnLogout})
    public void onViewClicked(View view) {
        try {
            ViewUtils.enableViewClick(view);
            switch (view.getId()) {
                case R.id.btnLogout:
                    // Local data is cleared before the login screen is shown, so it starts without
                    // the old affiliator or sales agent.
                    clearLocalData();
                    showLogin();
                    break;
                case R.id.llCollaborator:
                    // The chosen type is written onto the affiliator object before
                    // StepUpdateInfoActivity opens. This screen is not finished here, so back
                    // returns to it.
                    getAffiliator().setAffiliatorType(AffiliatorType.AFFILIATE);
                    openStepUpdate();
                    break;
                case R.id.llPartner:
                    getAffiliator().setAffiliatorType(AffiliatorType.ADMIN);
                    openStepUpdate();
                    break;
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    private void clearLocalData() {
        try {
            // Clears the cache, the affiliator and sales agent, and the app-wide product list,
            // selected product and document lists.
            CacheUtils.getInstance().clearCached();
            setAffiliator(null);
            setSalesAgent(null);
            AppSettings.setProducts(null);
            AppSettings.setSelectedProduct(null);
            AppSettings.setDocuments(null);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    private void openStepUpdate() {
        openActivity(StepUpdateInfoActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the policy request is handled; other request codes and non-OK results are ignored
        // and this screen stays open.
        switch (requestCode) {
            case REQUEST_CODE_OPEN_POLICY:
                if (resultCode == RESULT_OK) {
                    try {
                        openActivity(StepUpdateInfoActivity.class);
                        // Finishing after the policy path means back from the next screen does not
                        // return here, unlike the tile path.
                        finish();
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }
                break;
        }
    }
}
