/*
 * Shows one product passed in the intent and lets the user register it, or register again after it
 * stopped, with an optional employee as owner. ProductListPresenter does the requests: policy text
 * returns in onLoadPolicyDone and opens PolicyActivity, and a successful registration returns in
 * onRegisterProductSuccess, which reloads the product list to learn the stored status and then
 * reopens MainActivity with the product as JSON. The product object is the shared state that the
 * owner choice, entity state and status are written onto.
 */
package vn.com.cyretro.affiliate.ui.introduceproduct;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.DataManager;
import vn.com.cyretro.affiliate.data.enumeration.EntityState;
import vn.com.cyretro.affiliate.data.enumeration.ProductRegisterStatus;
import vn.com.cyretro.affiliate.data.model.AffiliatorProduct;
import vn.com.cyretro.affiliate.data.model.MISAEmployee;
import vn.com.cyretro.affiliate.data.model.ServiceResult;
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity;
import vn.com.cyretro.affiliate.ui.main.MainActivity;
import vn.com.cyretro.affiliate.ui.misaemployeelist.MISAEmployeeListActivity;
import vn.com.cyretro.affiliate.ui.productlist.IView;
import vn.com.cyretro.affiliate.ui.productlist.PolicyActivity;
import vn.com.cyretro.affiliate.ui.productlist.ProductListPresenter;
import vn.com.cyretro.affiliate.util.AppConstants;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;
import vn.com.cyretro.affiliate.util.ViewUtils;

/**
 * Giới thiệu và đăng ký (lại) một sản phẩm (extra BUNDLE_KEY_PRODUCT). Đăng ký xong thì mở lại
 * MainActivity với sản phẩm đó để màn chính hiện thông báo kết quả.
 */
public class IntroduceProductActivity extends BaseMvpActivity<ProductListPresenter> implements IView, View.OnClickListener {

    /**
     * Parsed in setUp; every click and callback below reads it, so setUp must have succeeded
     * first.
     */
    private AffiliatorProduct product;

    /**
     * Kept so onActivityResult can show the chosen employee.
     */
    private TextView tvEmployeeName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_introduce_product;
    }

    @Override
    protected ProductListPresenter initPresenter() {
        return new ProductListPresenter(this);
    }

    @Override
    protected void setUp() {
        try {
            product = GsonHelper.getInstance().convertJsonToObj(getIntent().getStringExtra("BUNDLE_KEY_PRODUCT"), AffiliatorProduct.class);
            // Only STOP_AFFILIATE picks the register-again texts and, in onClick, the UPDATE
            // entity state; any other status gets the plain register path.
            boolean isRegisterAgain = product.isStatus(ProductRegisterStatus.STOP_AFFILIATE);
            ((TextView) findViewById(R.id.tvTitle)).setText(isRegisterAgain ? R.string.register_again : R.string.register);
            ((TextView) findViewById(R.id.btnRegister)).setText(isRegisterAgain ? R.string.register_again : R.string.register);
            // The discount rate is a fraction shown as a rounded percent, e.g. 0.155 →
            // Math.round(15.5) = 16, put into discount_amount and read as HTML.
            findViewById(R.id.ivProductLogo).setBackgroundResource(product.getLogoRes(this));
            ((TextView) findViewById(R.id.tvProductName)).setText(product.getProductName());
            ((TextView) findViewById(R.id.tvProductDescription)).setText(product.getDescription());
            ((TextView) findViewById(R.id.tvDiscountRate)).setText(Html.fromHtml(getString(R.string.discount_amount,
                    String.valueOf(Math.round(product.getDiscountRate() * 100)))));
            tvEmployeeName = findViewById(R.id.tvEmployeeName);
            // Video giới thiệu chỉ hiện khi sản phẩm có
            findViewById(R.id.tvVideo).setVisibility(TextUtils.isEmpty(product.getVideoUrl()) ? View.GONE : View.VISIBLE);
            // All five views share this activity's onClick, which switches on the view id.
            for (int id : new int[]{R.id.ibBack, R.id.tvPolicy, R.id.tvVideo, R.id.llEmployee, R.id.btnRegister}) {
                findViewById(id).setOnClickListener(this);
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            ViewUtils.enableViewClick(view);
            switch (view.getId()) {
                case R.id.ibBack:
                    finish();
                    break;
                case R.id.tvPolicy:
                    getPresenter().getPolicyContent(product);
                    break;
                case R.id.tvVideo:
                    showVideo(product.getVideoUrl());
                    break;
                case R.id.llEmployee:
                    // Chọn nhân viên giới thiệu trong danh sách nhân viên phụ trách sản phẩm
                    Intent intent = new Intent(this, MISAEmployeeListActivity.class);
                    // Only the product code is sent, under the same key this screen reads a whole
                    // product JSON from.
                    intent.putExtra("BUNDLE_KEY_PRODUCT", product.getProductCode());
                    // The pick comes back in onActivityResult under REQUEST_SELECT_EMPLOYEE.
                    openActivity(intent, AppConstants.REQUEST_SELECT_EMPLOYEE);
                    break;
                case R.id.btnRegister:
                    // Đăng ký lại sau khi ngừng giới thiệu được gửi với trạng thái UPDATE
                    if (product.isStatus(ProductRegisterStatus.STOP_AFFILIATE)) {
                        product.setMISAEntityState(EntityState.UPDATE.getValue());
                    }
                    // Position 0 because there is one product; onRegisterProductSuccess does not
                    // use it.
                    getPresenter().registerProduct(product, 0);
                    break;
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Cancelling the picker or a result without the employee extra leaves owner and label
            // unchanged.
            if (requestCode == AppConstants.REQUEST_SELECT_EMPLOYEE && resultCode == RESULT_OK && data != null && data.hasExtra("KEY_BUNDLE_EMPLOYEE")) {
                MISAEmployee employee = GsonHelper.getInstance().convertJsonToObj(data.getStringExtra("KEY_BUNDLE_EMPLOYEE"), MISAEmployee.class);
                // The owner code is set on the product so the next registration sends it; the
                // label reads code, a dash, then full name.
                product.setOwnerCode(employee.getEmployeeCode());
                tvEmployeeName.setText(employee.getEmployeeCode() + " - " + employee.getFullName());
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onRegisterProductSuccess(int position) {
        // Server lưu đăng ký ở trạng thái chờ duyệt (hoặc duyệt ngay): đọc lại trạng thái đã lưu
        product.setStatus(ProductRegisterStatus.WAITING_APPROVE.getValue());
        // The status set just before is the fallback: if the reload fails or no code matches,
        // MainActivity still gets waiting-approve.
        DataManager.getInstance().getProducts(new SingleObserver<ServiceResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(ServiceResult result) {
                try {
                    List<AffiliatorProduct> products = GsonHelper.getInstance().convertJsonToList(result.getData(),
                            new TypeToken<List<AffiliatorProduct>>() {}.getType());
                    // Codes compare ignoring case and the loop does not stop at a match, so with
                    // duplicates the last matching entry's status wins.
                    for (AffiliatorProduct p : products) {
                        if (p.getProductCode().equalsIgnoreCase(product.getProductCode())) product.setStatus(p.getStatus());
                    }
                } catch (Exception e) {
                    CommonUtils.handleException(e);
                }
                // Reached after a parse error too, and onError does the same, so the screen always
                // moves on to MainActivity.
                openMain();
            }

            @Override
            public void onError(Throwable e) {
                CommonUtils.handleException(e);
                openMain();
            }
        });
    }

    /**
     * Chờ duyệt: màn chính mở danh sách sản phẩm và báo kết quả; đã duyệt: mở màn giới thiệu sản phẩm
     */
    private void openMain() {
        try {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP closes the activities above an existing MainActivity in the task instead
            // of stacking a new one on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Sent under the same key this screen read the product from, now carrying the updated
            // status.
            intent.putExtra("BUNDLE_KEY_PRODUCT", GsonHelper.getInstance().convertObjToJson(product));
            openActivity(intent);
            finish();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onLoadPolicyDone(@NonNull String title, @NonNull String content) {
        try {
            // Title and content are passed as extras for PolicyActivity to show.
            Intent intent = new Intent(this, PolicyActivity.class);
            intent.putExtra("KEY_BUNDLE_TITLE", title);
            intent.putExtra("KEY_BUNDLE_CONTENT", content);
            openActivity(intent);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void showProducts(@NonNull List<AffiliatorProduct> products) {
        // Màn này chỉ có một sản phẩm
    }
}
