/*
 * Shows one banner image as a page of the introduce slider and lets the user pass its text on. A
 * tap opens the system share sheet with the banner's description and title, and a long press
 * copies the description to the clipboard. Both actions need a non-empty affiliator code, and a
 * tap on a deactivated account only shows a warning. The banner comes in through the constructor
 * and is read in setUp and in both actions.
 */
package vn.com.cyretro.affiliate.ui.introduce;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.data.enumeration.AffStatus;
import vn.com.cyretro.affiliate.data.model.Banner;
import vn.com.cyretro.affiliate.ui.base.BaseFragment;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.ViewUtils;

/**
 * The lint warning is suppressed because of the constructor that takes a Banner; a fragment
 * recreated by the system goes through the no-argument constructor and has no banner.
 */
@SuppressLint("ValidFragment")
public class InfoFragment extends BaseFragment implements View.OnLongClickListener {

    @BindView(R.id.ivInfo)
    ImageView ivInfo;

    private Banner banner;

    public InfoFragment(){
    }

    public InfoFragment(Banner banner) {
        this.banner = banner;
    }

    public Banner getBanner() {
        return banner;
    }

    /**
     * Loads the image from the banner path with Glide and sizes it to the full screen width with
     * half that height, so a width of 1080 gives a height of 540. Without a banner nothing is
     * loaded and no long-press listener is attached.
     */
    @Override
    public void setUp(View view) {
        try{
            if(this.banner != null){
                RequestOptions options = new RequestOptions();
                Glide.with(this).setDefaultRequestOptions(options).load(Uri.parse(banner.getPath())).into(ivInfo);
                ivInfo.setOnLongClickListener(this);
                LinearLayout.LayoutParams lpInfo = new LinearLayout.LayoutParams(AppSettings.screenWidth, (int) (AppSettings.screenWidth/2f));
                ivInfo.setLayoutParams(lpInfo);
            }
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_info;
    }

    @OnClick({R.id.ivInfo})
    public void onViewClicked(View view) {
        try{
            ViewUtils.enableViewClick(view);
            switch (view.getId()){
                case R.id.ivInfo:{
                    onBannerClick();
                    break;
                }
            }
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    private void onBannerClick() {
        try{
            // A deactivated account gets the warning with the role name filled in. Otherwise
            // sharing needs a non-empty affiliator code, and with none the tap does nothing.
            if(getAffiliator().getAffStatus() == AffStatus.DEACTIVED){
                showMessage(getString(R.string.warning_share_when_account_de_act, AppSettings.getRoleName()));
            }else if (!TextUtils.isEmpty(AppSettings.getAffiliator().getAffiliatorCode())){
                shareFriend();
            }
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    private void shareFriend() {
        try{
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, banner.getDescription());
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, banner.getTitle());

            // Wrapping the send intent in a chooser makes the user pick the target app on each
            // share.
            Intent shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_friend));
            getBaseActivity().openActivity(shareIntent);
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            // Returning true in every path consumes the long press, so no click follows it. With
            // no affiliator code nothing is copied.
            if (TextUtils.isEmpty(AppSettings.getAffiliator().getAffiliatorCode())){
                return true;
            }
            ClipboardManager clipboard = (ClipboardManager) getBaseActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText(getString(R.string.share_now), banner.getDescription());
                clipboard.setPrimaryClip(clip);
                showMessage(R.string.promotion_copied);
            }
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
        return true;
    }
}
