/*
 * Shows a dialog saying that one or more customers have not bought within a given number of days,
 * and offers to open the list of customers who have not bought yet. newInstance turns the
 * customers into JSON and stores it, with the day count, in the fragment arguments. setUp reads
 * both back, picks the singular or plural message, and wires the two buttons. Any exception while
 * building the view goes to CommonUtils.handleException instead of propagating.
 */
package vn.com.cyretro.affiliate.ui.customerexpired

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.enumeration.Status
import vn.com.cyretro.affiliate.data.model.Customer
import vn.com.cyretro.affiliate.ui.base.BaseActivity
import vn.com.cyretro.affiliate.ui.base.BaseDialogFragment
import vn.com.cyretro.affiliate.ui.customer.CustomerListFragment
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.GsonHelper

/**
 * Instances come from newInstance, which stores the customer list and the day count in the
 * arguments. The constructor stays public and empty, so the system can re-create the dialog.
 */
class CustomerExpiredDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_alert_customer_expired
    }

    override fun setUp(view: View?) {
        try {
            // Null only when there are no arguments at all; a missing key gives 0.
            val numOfDays = arguments?.getInt("KEY_NUM_OF_DAY")
            // The TypeToken carries the generic List<Customer> type, so the JSON array is read
            // back as Customer objects.
            val listCustomerNotBuy = GsonHelper.getInstance().convertJsonToList(
                arguments?.getString("KEY_BUNDLE_CUSTOMER_NOT_BUY"),
                object : TypeToken<List<Customer>>() {}.type
            ) as ArrayList<Customer>
            // One customer gets a message naming that customer. Otherwise the first customer is
            // named and the rest are counted, so 4 customers give the first name plus 3. An empty
            // list fails at index 0, so tvMsg is not set and neither button gets a listener.
            if (listCustomerNotBuy.size == 1) {
                requireView().findViewById<TextView>(R.id.tvMsg).text =
                    Html.fromHtml(getString(R.string.customer_expired, listCustomerNotBuy[0].contactName, numOfDays))
            } else {
                requireView().findViewById<TextView>(R.id.tvMsg).text =
                    Html.fromHtml(getString(R.string.customers_expired, listCustomerNotBuy[0].contactName, listCustomerNotBuy.size - 1, numOfDays))
            }
            requireView().findViewById<Button>(R.id.btnViewDetail).setOnClickListener {
                showCustomersFragment()
                dismiss()
            }
            requireView().findViewById<Button>(R.id.btnLater).setOnClickListener {
                dismiss()
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    private fun showCustomersFragment() {
        try {
            (activity as BaseActivity).replaceFragment(CustomerListFragment(Status.NOT_BUY_YET))
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    companion object {
        /**
         * Passing the list as a JSON string in the Bundle lets a re-created dialog rebuild it from
         * its arguments.
         */
        fun newInstance(customers: List<Customer>, day: Int) = CustomerExpiredDialog().apply {
            arguments = Bundle().apply {
                putString("KEY_BUNDLE_CUSTOMER_NOT_BUY", GsonHelper.getInstance().convertListToJson(customers))
                putInt("KEY_NUM_OF_DAY", day)
            }
        }
    }

    override fun getWidthRatio(): Float {
        return 0.95f
    }
}
