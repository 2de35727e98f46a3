/*
 * Main-screen callbacks for the presenter: show expired customers, and react once products load.
 */
package vn.com.cyretro.affiliate.ui.main

import vn.com.cyretro.affiliate.data.model.Customer
import vn.com.cyretro.affiliate.ui.base.MvpView

interface IView : MvpView{
    fun showCustomersExpiredDialog(customers: List<Customer>, day: Int)
    fun onLoadProductDone()
}
