package vn.com.cyretro.affiliate.ui.about;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Calendar;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.ui.base.BaseActivity;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.ViewUtils;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvCopyright)
    TextView tvCopyright;
    @BindView(R.id.rlBanner)
    RelativeLayout rlBanner;

    public static final String LINK_HELP = "https://partner.affiliate-partner.example/huong-dan.html";

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void setUp() {
        try {
            // The banner height is the screen width divided by 1.53 and truncated to an int. For
            // example, a width of 1080 gives 1080 / 1.53 ≈ 705.9, so the height is 705 pixels.
            rlBanner.setLayoutParams(new LinearLayout.LayoutParams(AppSettings.screenWidth, (int) (AppSettings.screenWidth / (1.53f))));
            // The version text is a fixed string in this code rather than a value read from the
            // package, so it changes only when it is edited here.
            tvVersion.setText(getString(R.string.about_version, "14.3.6"));
            ViewUtils.setNoUnderlineLink(tvCopyright, getString(R.string.copyright, Calendar.getInstance().get(Calendar.YEAR)));
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * ibClose closes the screen, and tvHelp opens LINK_HELP.
     */
    @OnClick({R.id.ibClose, R.id.tvHelp})
    public void onViewClicked(View view) {
        try {
            ViewUtils.enableViewClick(view);
            // An id that is not listed below falls through with no action.
            switch (view.getId()) {
                case R.id.ibClose:
                    finish();
                    break;
                case R.id.tvHelp:
                    openWeb(LINK_HELP);
                    break;
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }
}
