/*
 * Hosts the main screen: a bottom navigation bar whose listener swaps in a fragment for each tab,
 * and a presenter that loads the device token, products and documents when setUp runs. The
 * introduce tab's fragment comes from a product passed in the launching intent or from the
 * products stored in AppSettings, and onLoadProductDone repeats that choice while the tab is still
 * selected. Three seconds after setUp, an update runner starts and expired customers are checked,
 * which can lead to the expired-customers dialog. Activity results are passed on to every attached
 * fragment.
 */
package vn.com.cyretro.affiliate.ui.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.app.AppSettings
import vn.com.cyretro.affiliate.data.enumeration.ProductRegisterStatus
import vn.com.cyretro.affiliate.data.enumeration.Status
import vn.com.cyretro.affiliate.data.model.AffiliatorProduct
import vn.com.cyretro.affiliate.data.model.Customer
import vn.com.cyretro.affiliate.ui.base.BaseFragment
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity
import vn.com.cyretro.affiliate.ui.customer.CustomerListFragment
import vn.com.cyretro.affiliate.ui.customerexpired.CustomerExpiredDialog
import vn.com.cyretro.affiliate.ui.introduce.IntroduceFragment
import vn.com.cyretro.affiliate.ui.notificationlist.NotificationListFragment
import vn.com.cyretro.affiliate.ui.others.OthersFragment
import vn.com.cyretro.affiliate.ui.overview.OverviewFragment
import vn.com.cyretro.affiliate.ui.poverview.POverviewFragment
import vn.com.cyretro.affiliate.ui.productlist.ProductListFragment
import vn.com.cyretro.affiliate.util.BottomNavigationViewHelper
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.GsonHelper
import vn.com.cyretro.affiliate.util.UpdateRunnable
import vn.com.cyretro.affiliate.util.ViewUtils

class MainActivity : BaseMvpActivity<MainPresenter>(), IView {

    override fun getLayoutId(): Int = R.layout.activity_main

    /**
     * Each handled tab marks its item checked, replaces the shown fragment and returns true; the
     * introduce tab also asks the presenter for products before choosing its screen from what is
     * stored at that moment.
     */
    private val mOnNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            ViewUtils.enableViewClick(findViewById<BottomNavigationView>(R.id.navigation))
            item.isChecked = true
            when (item.itemId) {
                R.id.navigation_introduce ->{
                    presenter.getProducts()
                    replaceFragment(getFragmentToReplace())
                    return true
                }
                R.id.navigation_notification -> {
                    replaceFragment(NotificationListFragment())
                    return true
                }
                R.id.navigation_customer ->{
                    replaceFragment(CustomerListFragment(Status.ALL))
                    return true
                }
                R.id.navigation_overview -> {
                    // Users for whom isAffiliator() is true get OverviewFragment; all others get
                    // POverviewFragment.
                    replaceFragment(if (isAffiliator())OverviewFragment()else POverviewFragment())
                    return true
                }
                R.id.navigation_others ->{
                    replaceFragment(OthersFragment())
                    return true
                }
            }
            return false
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            // The safe call leaves the bar without a listener, rather than throwing, when the
            // layout has no navigation view.
            findViewById<BottomNavigationView>(R.id.navigation)?.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun initPresenter(): MainPresenter {
        return MainPresenter(this)
    }

    override fun setUp() {
        try {
            BottomNavigationViewHelper.removeShiftMode(findViewById<BottomNavigationView>(R.id.navigation)!!)
            // Setting the selected id runs the listener as a tap would, so the first screen shown
            // is the one the introduce branch picks.
            findViewById<BottomNavigationView>(R.id.navigation)!!.selectedItemId = R.id.navigation_introduce
            // The block runs 3000 ms later, after the outer try has ended, so it catches its own
            // exceptions.
            Handler().postDelayed({
                try {
                    UpdateRunnable(this, Handler()).start()
                    presenter.checkCustomersExpired()
                } catch (e: Exception) {
                    CommonUtils.handleException(e)
                }

            }, 3000)
            presenter.getDeviceToken()
            presenter.getProducts()
            presenter.getDocuments()

        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * itemId must be a menu item id. Selecting it runs the navigation listener, like a tap.
     */
    fun setBottomNavSelection(itemId: Int) {
        findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = itemId
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // Each result reaches every attached fragment, so a fragment must ignore request codes
            // that are not its own.
            val fragments = supportFragmentManager.fragments
            if (fragments != null) {
                for (fragment in fragments) {
                    fragment.onActivityResult(requestCode, resultCode, data)
                }
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }

    }

    override fun showCustomersExpiredDialog(customers: List<Customer>, day: Int) {
        try {
            // With a null tag the dialog cannot be looked up later, and each call adds a new
            // dialog even if one is already showing.
            val dialog = CustomerExpiredDialog.newInstance(customers, day)
            dialog.show(supportFragmentManager, null)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }

    }

    override fun onLoadProductDone() {
        try {
            // Only the introduce tab picks its screen again; a load that ends after the user
            // switched to another tab leaves that tab's screen.
            if (findViewById<BottomNavigationView>(R.id.navigation).selectedItemId == R.id.navigation_introduce) {
                replaceFragment(getFragmentToReplace())
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }

    }

    /**
     * Checks run in order: a product in the intent that is waiting for approval wins; otherwise
     * any stored product with REGISTERED status gives IntroduceFragment, and none gives
     * ProductListFragment. For example, an intent product in any other status falls through, and
     * stored products with one waiting and one registered status then yield IntroduceFragment; an
     * empty stored list yields ProductListFragment.
     */
    private fun getFragmentToReplace(): BaseFragment {
        // Nếu product = Trạng thái đk = đang chờ phê duyêt => vào màn danh sách chờ phê duyệt
        if (this.intent.hasExtra("BUNDLE_KEY_PRODUCT")) {
            val strProduct = this.intent.getStringExtra("BUNDLE_KEY_PRODUCT")
            val product = GsonHelper.getInstance().convertJsonToObj<AffiliatorProduct>(strProduct, AffiliatorProduct::class.java)
            if (product.isStatus(ProductRegisterStatus.WAITING_APPROVE)) {
                return ProductListFragment()
            }
        }

        // Nếu product trạng thái đăng ký đã dc phê duyệt chờ giới thiệu => vào màn giới thiệu
        var products = AppSettings.getProducts()
        var listRegistered = products.filter { it.status == ProductRegisterStatus.REGISTERED.value }
        if (listRegistered.isNotEmpty()) {
            return IntroduceFragment()
        } else {
            return ProductListFragment()
        }
    }

}
