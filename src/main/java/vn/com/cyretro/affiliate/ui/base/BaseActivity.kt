/*
 * Provides the shared base for screens. onCreate inflates the subclass layout, binds views with
 * ButterKnife, then calls the subclass's setUp hook and one role hook chosen from AppSettings
 * (admin, then affiliator, otherwise employee). It also implements the MvpViewLoading callbacks
 * for loading, messages, the keyboard and session data, and delegates storage of the affiliator
 * and sales agent to AppSettings. Navigation goes through NavUtils, except that requests for
 * CustomerInfoActivity are first checked against the account status and may show a guideline
 * dialog. Phone calls and other runtime permissions share one request flow that can send the user
 * to app settings and reports call grants through onCallPermGranted.
 */
package vn.com.cyretro.affiliate.ui.base

import android.Manifest
import android.annotation.TargetApi
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import butterknife.ButterKnife
import butterknife.Unbinder
import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.app.AppSettings
import vn.com.cyretro.affiliate.data.enumeration.AffStatus
import vn.com.cyretro.affiliate.data.model.Affiliator
import vn.com.cyretro.affiliate.data.model.SalesAgent
import vn.com.cyretro.affiliate.misaid.AuthActivity
import vn.com.cyretro.affiliate.ui.customerinfo.CustomerInfoActivity
import vn.com.cyretro.affiliate.ui.customerinfo.GuidelineSendCusInfoDialog
import vn.com.cyretro.affiliate.ui.guide.video.VideoActivity
import vn.com.cyretro.affiliate.util.AppConstants
import vn.com.cyretro.affiliate.util.CacheUtils
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.DialogUtils
import vn.com.cyretro.affiliate.util.NavUtils
import vn.com.cyretro.affiliate.util.NetworkUtils

abstract class BaseActivity : AppCompatActivity(), BaseFragment.Callback, MvpViewLoading {
    /**
     * Role checks read AppSettings on each call, so they reflect the current session rather than a
     * value captured when the activity was created.
     */
    fun isAdmin(): Boolean = AppSettings.isAdmin()
    fun isAffiliator(): Boolean = AppSettings.isAffiliator()

    //For butter knife
    private var unbinder: Unbinder? = null
    /**
     * Holds the one loading dialog, so showLoading can skip creating a second one while it is
     * showing and hideLoading can cancel it.
     */
    private var mProgressDialog: ProgressDialog? = null

    /**
     * Order matters here. The layout must be set before ButterKnife.bind, and bind must run before
     * setUp, so that subclasses find their views ready. The role hook runs last. Any exception
     * during creation, including one from super.onCreate, is passed to
     * CommonUtils.handleException, and the activity keeps whatever was set up before it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(getLayoutId())
            //handle to make statusbar with black text and icon
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val decorView = window.decorView
                // Assigning this flag replaces any other system UI visibility flags. It is applied
                // only from API 23, where the light status bar flag first exists.
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            unbinder = ButterKnife.bind(this)

            // The screen size is measured once per process: a stored width of zero means
            // CommonUtils.initScreenSize has not run yet.
            if (AppSettings.screenWidth == 0) {
                CommonUtils.initScreenSize(this)
            }
            //resize layout when keyboard shows
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

            setUp()
            // android.R.id.content is the container holding the inflated layout, so the button is
            // found only when the subclass layout contains btn_notification.
            setUpForAdditional(findViewById(android.R.id.content))
            // Exactly one role hook runs. Admin wins if both checks return true, and anyone
            // matching neither is treated as an employee.
            if (isAdmin()) {
                setUpForAdmin()
            } else if (isAffiliator()) {
                setUpForAffiliator()
            } else {
                setUpForEmployee()
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * The button is made INVISIBLE, which keeps its space in the layout, when the selected product
     * code equals "startbooks" ignoring case. With no product selected, productCode is null, the
     * nullable equals returns false, and the button stays visible.
     */
    fun setUpForAdditional(view: View) {
        try {
            val btnNotification =
                view.findViewById<ImageButton>(R.id.btn_notification)
            if (btnNotification != null) {
                val product = AppSettings.getSelectedProduct()
                if (product?.productCode.equals("startbooks", ignoreCase = true))
                    btnNotification.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Opens AuthActivity with the logout extra set, then finishes this activity so Back does not
     * return to it.
     */
    fun showLogin() {
        try {
            val intent = Intent(this, AuthActivity::class.java)
            intent.putExtra(AuthActivity.BUNDLE_KEY_IS_LOGOUT, true)
            openActivity(intent)
            finish()
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Below API 23 this does nothing, and no permission result callback follows.
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun requestPermissionsSafely(permissions: Array<String>, requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode)
        }
    }

    /**
     * Below API 23 every permission counts as held, because permissions there are granted at
     * install time.
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun hasPermission(permission: String): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Calling this twice keeps a single dialog. Once the dialog has been cancelled, the isShowing
     * check lets a new one be created.
     */
    override fun showLoading() {
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            return
        }
        mProgressDialog = DialogUtils.showLoadingDialog(this)
    }

    override fun hideLoading() {
        try {
            if (mProgressDialog != null && mProgressDialog!!.isShowing) {
                mProgressDialog!!.cancel()
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * A null message falls back to the generic R.string.error text.
     */
    override fun onError(message: String?) {
        if (message != null) {
            showSnackBar(message)
        } else {
            showSnackBar(getString(R.string.error))
        }
    }

    override fun onError(@StringRes resId: Int) {
        onError(getString(resId))
    }

    /**
     * Uses the same null fallback as onError, shown as a short Toast.
     */
    override fun showMessage(message: String?) {
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
        }
    }

    override fun showMessage(@StringRes resId: Int) {
        showMessage(getString(resId))
    }

    override fun isNetworkConnected(): Boolean {
        return NetworkUtils.isNetworkConnected(applicationContext)
    }

    /**
     * super.onDestroy runs first, then the ButterKnife binding is released. If onCreate failed
     * before bind, unbinder is null, and the resulting exception is handled here.
     */
    override fun onDestroy() {
        try {
            super.onDestroy()
            unbinder!!.unbind()
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * The keyboard is closed through the focused view's window token; with no focused view nothing
     * happens.
     */
    override fun hideKeyboard() {
        try {
            val view = currentFocus
            if (view != null) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * These empty BaseFragment.Callback methods can be overridden by subclasses, since override
     * members stay open.
     */
    override fun onFragmentAttached() {}

    override fun onFragmentDetached(tag: String) {}

    fun showFeatureDevelopingMsg() {
        try {
            Toast.makeText(this, R.string.feature_developing, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Layout resource that onCreate inflates before binding views.
     */
    abstract fun getLayoutId(): Int

    /**
     * Called once from onCreate, after views are bound and before the role hook.
     */
    protected abstract fun setUp()

    fun replaceFragment(newFragment: BaseFragment) {
        try {
            NavUtils.replaceFragment(this, newFragment)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * CustomerInfoActivity is never started directly: it goes through handleForSenCusActivity with
     * request code 0, so it still starts for a result.
     */
    fun openActivity(clazz: Class<*>) {
        try {

            if (clazz == CustomerInfoActivity::class.java) {
                handleForSenCusActivity(0)
            } else {
                NavUtils.startActivity(this, clazz)
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Blocks adding customers when the affiliator status is DEACTIVED and shows a toast naming the
     * role from AppSettings. If reading the status throws, the error is handled and true is
     * returned, so adding is allowed.
     */
    private fun allowAddCustomer(): Boolean {
        try {
            if (affiliator.affStatus == AffStatus.DEACTIVED) {
                showMessage(
                    getString(
                        R.string.warning_add_customer_when_account_de_act,
                        AppSettings.getRoleName()
                    )
                )
                return false
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
        return true
    }

    fun openActivity(clazz: Class<*>, requestCode: Int) {
        try {
            if (clazz == CustomerInfoActivity::class.java) {
                handleForSenCusActivity(requestCode)
            } else {
                NavUtils.startActivityForResult(this, clazz, requestCode)
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    fun openActivity(intent: Intent, requestCode: Int) {
        try {
            NavUtils.startActivityForResult(this, intent, requestCode)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * A deactivated account gets only the warning toast, and nothing opens. Otherwise the
     * guideline dialog is shown unless the cached CACHED_KEY_SHOW_SEND_CUS_GUIDELINE flag is
     * false; the flag defaults to true when unset. CustomerInfoActivity then opens after the
     * dialog's understand button is tapped, or at once when the flag is off. Nothing here writes
     * the flag.
     */
    private fun handleForSenCusActivity(requestCode: Int) {
        try {
            //CHECK ĐỂ HIỆN THỊ HOẶC THÔNG BÁO QUYỀN LẬP ĐƠN HÀNG
            if (allowAddCustomer()) {
                if (CacheUtils.getInstance().getBoolean(
                        AppConstants.CACHED_KEY_SHOW_SEND_CUS_GUIDELINE, true)) {
                    val listener: GuidelineSendCusInfoDialog.OnEvent = object : GuidelineSendCusInfoDialog.OnEvent {
                        override fun onUnderStandClick() {
                            try {
                                //handle after click button okay
                                NavUtils.startActivityForResult(
                                    this@BaseActivity,
                                    CustomerInfoActivity::class.java,
                                    requestCode
                                )
                            } catch (ex: Exception) {
                                CommonUtils.handleException(ex)
                            }
                        }
                    }
                    // The dialog is added with a null tag, so it cannot be found later with
                    // findFragmentByTag.
                    GuidelineSendCusInfoDialog(listener).show(
                        supportFragmentManager, null
                    )
                } else {
                    NavUtils.startActivityForResult(
                        this,
                        CustomerInfoActivity::class.java,
                        requestCode
                    )
                }
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    fun openActivity(intent: Intent) {
        try {
            NavUtils.startActivity(this, intent)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun showCommonErrorMsg() {
        showMessage(R.string.error_try_again)
    }

    /**
     * Falls back to an empty Affiliator when AppSettings throws, so callers such as
     * allowAddCustomer always get an object.
     */
    override fun getAffiliator(): Affiliator = try {
            AppSettings.getAffiliator()
        } catch (e: Exception) {
            CommonUtils.handleException(e)
            Affiliator()
        }

    /**
     * Same fallback as getAffiliator, returning an empty SalesAgent.
     */
    override fun getSalesAgent(): SalesAgent = try {
            AppSettings.getSalesAgent()
        } catch (e: Exception) {
            CommonUtils.handleException(e)
            SalesAgent()
        }

    override fun setSalesAgent(salesAgent: SalesAgent?) {
        try {
            AppSettings.setSalesAgent(salesAgent)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Unlike setSalesAgent, this setter does not catch exceptions from AppSettings, so they reach
     * the caller.
     */
    override fun setAffiliator(affiliator: Affiliator?) {
        AppSettings.setAffiliator(affiliator)
    }

    private fun showSnackBar(message: String) {}
    fun openWeb(url: String) {
        try {
            NavUtils.openWeb(this, url)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    fun showVideo(url: String) {
        try {

            // overridePendingTransition(0, 0), called right after starting, turns off the
            // transition animations for this switch.
            val intent = Intent(this, VideoActivity::class.java)
            intent.putExtra(AppConstants.KEY_BUNDLE_VIDEO_URL, url)
            openActivity(intent)
            overridePendingTransition(0, 0)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    fun call(phone: String) {
        try {
            // ACTION_CALL dials without user confirmation and needs CALL_PHONE; makeCall checks
            // that permission before calling this. For example, "123" becomes the URI tel:123.
            val intent =
                Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse("tel:$phone")
            openActivity(intent)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    fun shareLink(url: String) {
        // Wrapping the plain-text intent in a chooser titled with R.string.share_friend makes the
        // user pick the receiving app each time.
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, url)
        val shareIntent = Intent.createChooser(
            sendIntent,
            getString(R.string.share_friend)
        )
        openActivity(shareIntent)
    }

    /**
     * If the permission is missing, this only requests CALL_PHONE and does not dial. The number is
     * not stored, so any dialing after a grant depends on a subclass overriding onCallPermGranted.
     */
    fun makeCall(phone: String) {
        try {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CALL_PHONE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // shouldShowRequestPermissionRationale is false both on the first request and
                    // after "don't ask again", so the settings prompt appears in both cases,
                    // alongside the system request.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                        showMsgConfirmPermission(getString(R.string.call_permission_reason))
                    }
                }
                ActivityCompat.requestPermissions(
                    this, arrayOf(
                        Manifest.permission.CALL_PHONE
                    ),
                    CALL_PERMISSION_REQUEST_CODE
                )
            } else {
                call(phone)
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Works like makeCall for any permission: action runs at once when the permission is held,
     * otherwise the permission is requested with the caller's requestCode. Here action is not run
     * after a later grant, because onRequestPermissionsResult handles only the call code.
     */
    fun checkPermission(requestCode: Int, permission: String, message: String, action: () -> Unit) {
        try {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        showMsgConfirmPermission(message)
                    }
                }
                ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
            } else {
                action()
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * The dialog cannot be cancelled by touching outside it, so the user must choose: OK opens
     * this app's settings page and Cancel only closes the dialog.
     */
    private fun showMsgConfirmPermission(message: String) {
        try {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(message).setPositiveButton(
                R.string.ok
            ) { dialog, which ->
                dialog.dismiss()
                openSettings()
            }.setNegativeButton(
                R.string.cancel
            ) { dialog, which -> dialog.dismiss() }
            val alertDialog = builder.create()
            alertDialog.setCancelable(false)
            alertDialog.show()
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Only the call request code is handled, and the first grant result decides. An empty
     * grantResults array, as when a request is interrupted, throws on index 0, and the catch hands
     * that to CommonUtils.handleException.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            CALL_PERMISSION_REQUEST_CODE -> {
                try {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        onCallPermGranted()
                    }
                } catch (e: Exception) {
                    CommonUtils.handleException(e)
                }
            }
        }
    }

    /**
     * Hook that runs after CALL_PHONE is granted; by default it does nothing.
     */
    open fun onCallPermGranted() {}
    private fun openSettings() {
        try {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // ACTION_APPLICATION_DETAILS_SETTINGS needs a package URI naming this app to open its
            // details page.
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            openActivity(intent)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Role hooks called from onCreate. The admin and affiliator hooks are open for subclasses.
     */
    open fun setUpForAdmin() {}
    fun setUpForEmployee() {}
    open fun setUpForAffiliator() {}

    companion object {
        /**
         * Both the makeCall request and onRequestPermissionsResult use this value, so they match
         * on the same code.
         */
        private const val CALL_PERMISSION_REQUEST_CODE = AppConstants.REQUEST_PHONE_CALL
    }
}
