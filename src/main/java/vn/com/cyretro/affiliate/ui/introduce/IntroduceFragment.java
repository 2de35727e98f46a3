/*
 * Runs the main affiliate screen, which shows the user's code, a QR code of the selected product's
 * website with its logo, a header image and a slider of banners. The user switches products by
 * swiping. The selected product lives in AppSettings and is the state every switch reads and
 * writes; registeredList gives the swipe order and mBanners maps a product to its slider page.
 * setUp prepares the layout listener, the option menu and the first product, then asks the
 * presenter for banners. onLoadBannerDone builds the slider, finishes the layout after a short
 * delay and handles a product passed in the launching intent, which brings a success dialog
 * followed by the guidelines.
 */
package vn.com.cyretro.affiliate.ui.introduce;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.data.enumeration.AffStatus;
import vn.com.cyretro.affiliate.data.model.AffiliatorProduct;
import vn.com.cyretro.affiliate.data.model.Banner;
import vn.com.cyretro.affiliate.ui.SwipeGuidelineDialog;
import vn.com.cyretro.affiliate.ui.base.BaseMvpFragment;
import vn.com.cyretro.affiliate.ui.customerinfo.CustomerInfoActivity;
import vn.com.cyretro.affiliate.ui.dialogmessage.MessageDialog;
import vn.com.cyretro.affiliate.ui.editcode.EditCodeDialog;
import vn.com.cyretro.affiliate.ui.guideline.GuidelineDialog;
import vn.com.cyretro.affiliate.ui.notificationlist.NotificationListFragment;
import vn.com.cyretro.affiliate.ui.productlist.ProductListFragment;
import vn.com.cyretro.affiliate.ui.updateallpersonalinfo.UpdateAllInfoActivity;
import vn.com.cyretro.affiliate.ui.voucher.createvoucher.CreateVoucherActivity;
import vn.com.cyretro.affiliate.util.BarcodeUtils;
import vn.com.cyretro.affiliate.util.CacheUtils;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.DialogUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;
import vn.com.cyretro.affiliate.util.SwipeDetector;
import vn.com.cyretro.affiliate.util.ViewUtils;
import vn.com.cyretro.affiliate.widget.CustomViewPager;

/**
 * Hiển thị thông tin affiliate
 */
public class IntroduceFragment extends BaseMvpFragment<IntroducePresenter> implements IntroduceView {

    private static final String TAG = "IntroduceFragment";

    @BindView(R.id.ibEdit)
    ImageButton ibEdit;
    @BindView(R.id.edtCode)
    TextInputEditText edtCode;
    @BindView(R.id.pager)
    CustomViewPager mPager;
    @BindView(R.id.indicator)
    CirclePageIndicator mIndicator;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.llContainer)
    LinearLayout llContainer;
    @BindView(R.id.llSlider)
    LinearLayout llSlider;
    @BindView(R.id.tvRemindUpdate)
    TextView tvRemindUpdate;
    @BindView(R.id.ivBannerHeader)
    ImageView ivBannerHeader;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.llCodeContainer)
    LinearLayout llCodeContainer;
    @BindView(R.id.llWarningCode)
    LinearLayout llWarningCode;
    @BindView(R.id.ivBarcode)
    ImageView ivBarcode;
    @BindView(R.id.flBarcode)
    FrameLayout flBarcode;

    private PopupMenu popupMenu;
    /**
     * Holds the banners from the last non-null load in slider order; findCurrentBanner searches it
     * by product code.
     */
    List<Banner> mBanners;
    /**
     * Kept so that onLoadBannerDone can remove the same listener that initGlobalLayoutListener
     * added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    /**
     * Holds the products in swipe order; getNext and getPrevious return indexes into it.
     */
    private List<AffiliatorProduct> registeredList;

    public IntroduceFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_introduce;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setUp(View view) {
        try {
            // Added first so the QR code area is sized on every layout pass until the banners have
            // loaded.
            initGlobalLayoutListener();

            registeredList = AppSettings.getRegisteredProducts();
            // changeShowingProduct hides the first item of this menu, so the menu must exist
            // before the first product switch below and later ones by swipe or banner load.
            initPopupMenu(view);
            // A selected product that is not registered is replaced by the first registered one.
            if (registeredList.indexOf(AppSettings.getSelectedProduct()) < 0){
                changeShowingProduct(registeredList.get(0));
            }

            // Banners are requested only for an active account; a deactivated one sees the reason
            // text instead of its code.
            if (getSalesAgent().getStatus() == AffStatus.DEACTIVED) {
                String msgReason = getString(R.string.warning_inactive_account, AppSettings.getRoleName());
                tvMsg.setText(msgReason);
            } else {
                showCodeInfo();
                getPresenter().getBanner();
            }
            // These presenter checks run for every account, active or not.
            getPresenter().checkAffHasCustomerBuy();
            getPresenter().checkValidAffiliatorDocument();
            getPresenter().showLastestNotification();
            initSwipeLeftRightListener();
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
    }


    /**
     * Runs once per launching intent: the product JSON under BUNDLE_KEY_PRODUCT becomes the
     * selected product and brings up the success dialog. Removing the extra afterwards keeps later
     * banner loads from showing the dialog again.
     */
    private void handleExtraData() {
        try{
            Intent intent = getBaseActivity().getIntent();
            if(intent.hasExtra("BUNDLE_KEY_PRODUCT")){
                AffiliatorProduct product = GsonHelper.getInstance().convertJsonToObj(intent.getStringExtra("BUNDLE_KEY_PRODUCT"), AffiliatorProduct.class);

                changeShowingProduct(product);
                showRegisterSuccessDialog(product);

                intent.removeExtra("BUNDLE_KEY_PRODUCT");
            }
        }catch (Exception e){
            CommonUtils.handleException(e);
        }

    }

    private void showRegisterSuccessDialog(AffiliatorProduct product) {
        MessageDialog messageDialog = MessageDialog.Companion.newInstance(getResources().getString(product.getRegisterSuccessTextRes(getContext())), "");
        messageDialog.show(getFragmentManager(), null);
        // dong dialog sau 2.5 giay
        new Handler().postDelayed(() -> {
            // Người dùng có thể đã rời ứng dụng (trạng thái đã lưu), khi đó dismiss() sẽ ném lỗi
            messageDialog.dismissAllowingStateLoss();
            // Both guideline dialogs are shown only on this path, after the registration message
            // closes.
            showGuidelineIfNeed();
            showSwipeGuideline();
        }, 2500);
    }

    /**
     * Shows the swipe guideline when the presenter says so, first storing false under its cache
     * key. The dialog's only action is to dismiss itself.
     */
    private void showSwipeGuideline(){
        try{
            boolean shouldShow = getPresenter().shouldShowSwipeGuideline();
            if(shouldShow){
                CacheUtils.getInstance().putBoolean("CACHED_KEY_SHOULD_SHOW_SWIPE_GUIDELINE", false);
                SwipeGuidelineDialog.Companion.newInstance((dialog) -> dialog.dismiss()).show(getFragmentManager(), null);
            }
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    private void initGlobalLayoutListener() {
        try{
            onGlobalLayoutListener = () -> {
                if(flBarcode != null) {
                    // lay kich thuoc chieu cao wraplayout
                    int height = flBarcode.getMeasuredHeight();
                    // The barcode frame becomes a square whose side is its measured height, with
                    // layout weight 1 in its row.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height, 1);
                    flBarcode.setLayoutParams(params);

                    // hien thi qrcode, sau do moi tinh duoc logo cua app ben trong
                    ivBarcode.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    ivBarcode.setScaleType(ImageView.ScaleType.FIT_XY);


                    // The logo is centered at 1/3.5 of the frame height, so a 350 px frame gives a
                    // 100 px logo.
                    int logoHeight = (int) (flBarcode.getMeasuredHeight()/3.5f);
                    FrameLayout.LayoutParams params_1 = new FrameLayout.LayoutParams(logoHeight, logoHeight);
                    params_1.gravity = Gravity.CENTER;
                    ivLogo.setLayoutParams(params_1);
                }

            };

            // The listener stays attached, running on every layout, until onLoadBannerDone removes
            // it.
            flBarcode.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    private void initSwipeLeftRightListener() {
        try{
            // A left-to-right swipe moves to the previous registered product and a right-to-left
            // swipe to the next one.
            SwipeDetector.onSwipeEvent swipeEventListener = (v, ste) -> {
                if (ste == SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT) {
                    changeShowingProduct(registeredList.get(getPrevious()));
                } else if (ste == SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT) {
                    changeShowingProduct(registeredList.get(getNext()));
                }
            };
            // The same listener is attached to the container, the code field and the code row, so
            // a swipe over any of them switches product.
            new SwipeDetector(llContainer).setOnSwipeListener(swipeEventListener);
            new SwipeDetector(edtCode).setOnSwipeListener(swipeEventListener);
            new SwipeDetector(llCodeContainer).setOnSwipeListener(swipeEventListener);
        }catch (Exception e){
            CommonUtils.handleException(e);
        }

    }

    /**
     * Cycles forward: with three products and the third selected, the index becomes 3, equals the
     * size and wraps to 0. A selection not in the list, or a failure, gives 0.
     */
    public int getNext() {
        try{
            int index = registeredList.indexOf(AppSettings.getSelectedProduct());
            if (index >= 0) {
                index++;
                index = index==registeredList.size() ? 0 : index;
            } else{
                index = 0;
            }
            return index;
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
        return 0;
    }

    public int getPrevious() {
        try{
            int index = registeredList.indexOf(AppSettings.getSelectedProduct());
            // Stops at the first product rather than wrapping: index 2 gives 1 and index 0 stays
            // 0. A selection not in the list also gives 0.
            if (index > 0) {
                index--;
            } else {
                index = 0;
            }
            return index;
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
        return 0;
    }

    private void initPopupMenu(View view) {
        try{
            // create popup menu
            popupMenu = new PopupMenu(new ContextThemeWrapper(getContext(), R.style.style_popup_menu), view.findViewById(R.id.ibOption));

            // add menu items
            popupMenu.getMenu().add(0, 0, 0, R.string.send_cus_to_misa);
            // All three items share id 0 and sit in groups 0, 1 and 2, so the click listener tells
            // them apart by title. The groups also place the dividers that are enabled below on
            // API 28 and later.
            popupMenu.getMenu().add(1, 0, 0, R.string.create_voucher);
            popupMenu.getMenu().add(2, 0, 0, R.string.create_share_link);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                popupMenu.getMenu().setGroupDividerEnabled(true);
            }
            // set listener for menu item click
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                // Titles are compared without case to the current string resources, and every
                // click returns true as handled.
                if(isMenuItemEqualTitle(menuItem, R.string.send_cus_to_misa )){
                    openActivity(CustomerInfoActivity.class);
                }else if (isMenuItemEqualTitle(menuItem, R.string.create_voucher)){
                    openActivity(CreateVoucherActivity.class);
                }else if (isMenuItemEqualTitle(menuItem, R.string.create_share_link)){
                    showFeatureDevelopingMsg();
                }
                return true;
            });
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    private boolean isStartbooksSelected() {
        try{
            // Matches the product code without case; a missing selection or code ends in the
            // handler and returns false.
            return AppSettings.getSelectedProduct().getProductCode().equalsIgnoreCase("startbooks");
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
        return false;
    }

    private void changeShowingProduct(AffiliatorProduct product){
        if(product != null) {
            try{
                Log.i(TAG, "Change product info!");

                // Written first because the QR code below, getNext and getPrevious all read the
                // selected product back from AppSettings.
                AppSettings.setSelectedProduct(product);

                // change barcode
                ivBarcode.setImageBitmap(BarcodeUtils.createQRCode(AppSettings.getSelectedProduct().getWebsiteUrl()));
                // The logo and header images are resource ids that the product resolves with this
                // fragment's context.
                ivLogo.setImageResource(product.getLogoRes(getContext()));
                ivBannerHeader.setImageResource(product.getHeaderImageRes(getContext(), "ic_header_"));

                // change popup menu
                popupMenu.getMenu().getItem(0).setVisible(!isStartbooksSelected());

                // change banner image
                int currentBannerIndex = findCurrentBanner(product.getProductCode());
                // Before banners load, or when no banner matches the product, findCurrentBanner
                // gives 0 and the pager shows the first page.
                mPager.setCurrentItem(currentBannerIndex);
            }catch (Exception e){
                CommonUtils.handleException(e);
            }
        }
    }

    private int findCurrentBanner(String productCode) {
        try{
            // Returns the first banner whose product code matches without case, or 0 when none
            // does or the lookup fails.
            for (int i = 0; i < mBanners.size(); i++){
                if(productCode.equalsIgnoreCase(mBanners.get(i).getProductCode())){
                    return i;
                }
            }
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
        return 0;
    }

    private boolean isMenuItemEqualTitle(MenuItem item, int idRes){
        try{
            return item.getTitle().toString().equalsIgnoreCase(getString(idRes));
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
        return false;
    }

    private void showCodeInfo() {
        try {
            llWarningCode.setVisibility(View.GONE);
            llCodeContainer.setVisibility(View.VISIBLE);

            // Admins see the sales agent code and everyone else the affiliator code; the warning
            // row is hidden in both cases.
            String affCode = isAdmin() ? getSalesAgent().getSalesAgentCode() : getAffiliator().getAffiliatorCode();
            edtCode.setText(affCode);
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    @Override
    protected IntroducePresenter initPresenter() {
        return new IntroducePresenter(this);
    }

    @Override
    public void allowEditCode() {
        try{
            ibEdit.setVisibility(View.VISIBLE);
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void remindUpdateInfo(boolean shouldRemind) {
        try{
            // The reminder is shown only to affiliators, and it is hidden whenever the presenter
            // reports no need.
            if (shouldRemind && isAffiliator()) {
                tvRemindUpdate.setVisibility(View.VISIBLE);
                tvRemindUpdate.setText(getString(R.string.need_update_info_with_link));
            } else {
                tvRemindUpdate.setVisibility(View.GONE);
            }
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void showNotification(String content, String title) {
        // Closing the alert with its button also opens the notification list.
        DialogUtils.showAlert1Btn(getContext(), content, title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try{
                    dialog.dismiss();
                    getBaseActivity().replaceFragment(new NotificationListFragment());
                }catch (Exception e){
                    CommonUtils.handleException(e);
                }
            }
        });
    }

    @Override
    public void onLoadBannerDone(List<Banner> banners) {
        try {
            // The slider is built at once and the rest waits 100 ms. The layout listener is then
            // removed, leaving the QR frame at its last computed size. The selected product is
            // applied again so that, with mBanners now set, the pager moves to its banner.
            showBanner(banners);

            // dung lai 100ms
            new Handler().postDelayed(() -> {
                try{
                    if(flBarcode != null){
                        // xoa global layout listener
                        flBarcode.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);

                        changeShowingProduct(AppSettings.getSelectedProduct());
                        // The barcode background is set only here, after a banner load.
                        ivBarcode.setBackgroundResource(R.drawable.bg_barcode);

                        // Show container
                        llContainer.setVisibility(View.VISIBLE);

                        // Runs after the container is made visible, so a product from the intent
                        // is applied on the finished screen.
                        handleExtraData();
                    }
                }catch (Exception e){
                    CommonUtils.handleException(e);
                }
            }, 100);
        }catch (Exception e){
            CommonUtils.handleException(e);
        }

    }

    private void showBanner(List<Banner> banners) {
        // A null list is ignored, and any earlier mBanners is kept.
        if(banners != null) {
            try{
                this.mBanners = banners;

                llSlider.setVisibility(View.VISIBLE);
                List<InfoFragment> mFragments = new ArrayList<>();
                for (Banner banner : banners) {
                    // Adds one page per banner in list order, so slider index i matches mBanners
                    // index i, as findCurrentBanner relies on.
                    InfoFragment fragment = new InfoFragment(banner);
                    mFragments.add(fragment);
                }
                InfoPagerAdapter adapter = new InfoPagerAdapter(getFragmentManager(), mFragments);
                mPager.setAdapter(adapter);
                // The page listener reacts to nothing, so paging the slider by hand does not
                // change the selected product.
                mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                mIndicator.setViewPager(mPager);
                //Set circle indicator radius
                mIndicator.setRadius(5);
            }catch (Exception e){
                CommonUtils.handleException(e);
            }
        }
    }

    @OnClick(R.id.ibEdit)
    public void onViewClicked(View view) {
        try {
            ViewUtils.enableViewClick(view);
            // The dialog starts with the code currently shown. On success, onEditCodeSuccess shows
            // a toast and reloads the displayed code through showCodeInfo.
            EditCodeDialog dialog = new EditCodeDialog(edtCode.getText().toString(), code -> onEditCodeSuccess(code));
            dialog.show(getFragmentManager(), null);
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    @OnClick(R.id.btnRegisterProduct)
    public void onOpenRegisterProductClick(View view) {
        try {
            ViewUtils.enableViewClick(view);
            replaceFragment(new ProductListFragment());
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    @OnClick(R.id.ibOption)
    public void onIbOptionClick(View view) {
        try {
            ViewUtils.enableViewClick(view);
            // show popup menu
            popupMenu.show();
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    @OnClick(R.id.ivBarcode)
    public void onBarCodeClick(View view) {
        try {
            ViewUtils.enableViewClick(view);
            Intent intent = new Intent(getBaseActivity(), ShareQRCodeActivity.class);
            getBaseActivity().openActivity(intent);
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    @OnClick(R.id.tvRemindUpdate)
    public void onRemindUpdateClick(View view) {
        // Opens the screen for updating personal info; the reminder text itself is set in
        // remindUpdateInfo.
        try {
            openActivity(UpdateAllInfoActivity.class);
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    /**
     * Shows the guideline only when the presenter says so, posted to run with a 1 ms delay. The
     * cache flag is set to false before the dialog is shown, and the dialog receives the
     * affiliator code and flBarcode.
     */
    private void showGuidelineIfNeed(){
        try{
            boolean shouldShow = getPresenter().shouldShowGuideline();
            if(shouldShow){
                // hien thi guideline sau 1 milisecond
                new Handler().postDelayed(() -> {
                    try{
                        // The dialog is skipped when the fragment has no fragment manager by the
                        // time the post runs.
                        if(getFragmentManager() != null){
                            CacheUtils.getInstance().putBoolean("CACHED_KEY_SHOULD_SHOW_GUIDELINE", false);

                            GuidelineDialog guidelineDialog = new GuidelineDialog(getAffiliator().getAffiliatorCode(), flBarcode, (dialog) -> dialog.dismiss());
                            guidelineDialog.show(getFragmentManager(), null);
                        }
                    }catch (Exception e){
                        CommonUtils.handleException(e);
                    }
                }, 1);
            }
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    private void onEditCodeSuccess(String code) {
        try{
            Toast.makeText(getContext(), getString(R.string.msg_update_code_success), Toast.LENGTH_SHORT).show();
            showCodeInfo();
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

}
