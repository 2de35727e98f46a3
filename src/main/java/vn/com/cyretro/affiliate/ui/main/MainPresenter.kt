/*
 * Drives the main screen's background work through the presenter's view. It fetches customers in
 * the not-bought state, shows at most one expiry dialog and caches notification JSON for the 29,
 * 23 and 15 day windows. It also fetches the push device token once, registers it with the server,
 * and loads the product and document lists into AppSettings. Each request goes through DataManager
 * with an anonymous SingleObserver, and the ServiceResult data is parsed as JSON with Gson.
 * Exceptions are passed to CommonUtils.handleException and never reach the caller.
 */
package vn.com.cyretro.affiliate.ui.main

import android.text.TextUtils
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.gson.reflect.TypeToken
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.app.AppSettings
import vn.com.cyretro.affiliate.data.DataManager
import vn.com.cyretro.affiliate.data.enumeration.NotiType
import vn.com.cyretro.affiliate.data.enumeration.Status
import vn.com.cyretro.affiliate.data.model.AffiliatorDocument
import vn.com.cyretro.affiliate.data.model.AffiliatorProduct
import vn.com.cyretro.affiliate.data.model.Customer
import vn.com.cyretro.affiliate.data.model.Notification
import vn.com.cyretro.affiliate.data.model.PageResponse
import vn.com.cyretro.affiliate.data.model.ServiceResult
import vn.com.cyretro.affiliate.data.model.param.CustomerParam
import vn.com.cyretro.affiliate.push.PushService
import vn.com.cyretro.affiliate.ui.base.BasePresenter
import vn.com.cyretro.affiliate.util.CacheUtils
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.DateTimeUtils
import vn.com.cyretro.affiliate.util.GsonHelper

/**
 * Presenter bound to an IView. The mvpView, context and dataManager used below come from
 * BasePresenter.
 */
class MainPresenter(view: IView?) : BasePresenter<IView>(view) {

    companion object {
        val TAG: String = MainPresenter::class.java.simpleName
    }

    /**
     * Fetches customers with the NOT_BUY_YET status. On success it runs the dialog check and then
     * the notification caching over the same sorted list; results reach the view or the cache, not
     * the caller.
     */
    fun checkCustomersExpired() {
        try {
            DataManager.getInstance().getCustomers(
                CustomerParam(9999, 0, "", Status.NOT_BUY_YET.value, null, null),
                object : SingleObserver<ServiceResult> {
                    override fun onSuccess(result: ServiceResult) {
                        try {
                            if (result.isSuccess && result.hasNoErrors()) {
                                // data is a JSON page string. The TypeToken keeps the Customer
                                // element type, so Gson builds Customer objects rather than maps.
                                val response = GsonHelper.getGson().fromJson<PageResponse<Customer>>(
                                    result.data,
                                    object : TypeToken<PageResponse<Customer>>() {}.type
                                )
                                val customers = response.pageData
                                if (customers.size > 1) {
                                    // Sorts newest created first. Because filter keeps this order,
                                    // first() in each window's list is its most recently created
                                    // customer.
                                    customers.sortByDescending { it.createdDate }
                                }

                                // The dialog check runs before notification caching. Both read the
                                // same list and neither changes it.
                                handleCustomerNotBuyResult(customers)
                                buildNotBuyCustomerNotis(customers)
                            }
                        } catch (ex: Exception) {
                            CommonUtils.handleException(ex)
                        }
                    }

                    // Checks the windows in the order 29, 23, 15 and shows a dialog for the first
                    // window whose newest customer is not yet cached for it. The break stops after
                    // one dialog, so a call shows at most one.
                    private fun handleCustomerNotBuyResult(customers: List<Customer>) {
                        try {
                            val expiredDays = listOf(29, 23, 15)
                            for (expired in expiredDays) {
                                // The windows overlap and all end at 29. A customer created 25
                                // days ago misses the 29 window, which needs exactly 29, but falls
                                // in both 23..29 and 15..29. Customers older than 29 days fall in
                                // none.
                                val tempList: List<Customer> = when (expired) {
                                    29 -> customers.filter { getDateDiffNow(it) == 29 }
                                    23 -> customers.filter { getDateDiffNow(it) in 23..29 }
                                    15 -> customers.filter { getDateDiffNow(it) in 15..29 }
                                    else -> emptyList()
                                }

                                if (tempList.isNotEmpty()) {
                                    // IDs already shown for this expiry window are cached so the dialog is not repeated
                                    val cusIdString = CacheUtils.getInstance().getString("CACHED_KEY_CUS_IDS_$expired")
                                    // Each window has its own cache key holding a semicolon-joined
                                    // list of IDs.
                                    val cusIds = cusIdString.split(";")
                                    val currentCusID = tempList.first().customerID
                                    // Only the window's first (newest) customer decides whether
                                    // the dialog is due. If that ID is already cached for the
                                    // window, the window is skipped and the loop moves on.
                                    if (cusIds.isNullOrEmpty() || !cusIds.contains(currentCusID)) {
                                        // Appends every ID in the window to the cached ones, so
                                        // the cache can hold repeats when older customers match
                                        // again.
                                        var ids = cusIds?.plus(tempList.map { it.customerID }) ?: tempList.map { it.customerID }
                                        if (ids!!.size > 50) {
                                            // Keeps only the last 50 IDs. For example, with 53
                                            // entries, drop(3) removes the three oldest.
                                            ids = ids.drop(ids.size - 50)
                                        }

                                        CacheUtils.getInstance().putString("CACHED_KEY_CUS_IDS_$expired", ids.joinToString(";"))
                                        // Passes the window value so the view can word the dialog
                                        // by day count.
                                        mvpView.showCustomersExpiredDialog(tempList, expired)
                                        break
                                    }
                                }
                            }
                        } catch (ex: Exception) {
                            CommonUtils.handleException(ex)
                        }
                    }

                    // Every window test uses this: the days between now and the customer's
                    // creation date, as DateTimeUtils computes them.
                    private fun getDateDiffNow(it: Customer) =
                        DateTimeUtils.getDaysBetweenNow(it.createdDate)

                    // Unlike the dialog check, this visits every window and rewrites the cached
                    // notification for each window that has matches, with no seen-ID check. A
                    // window without matches keeps whatever was cached before.
                    private fun buildNotBuyCustomerNotis(customers: List<Customer>) {
                        try {
                            var tempList = emptyList<Customer>()
                            val expiredDays = listOf(29, 23, 15)
                            for (expired in expiredDays) {
                                tempList = when (expired) {
                                    29 -> customers.filter { getDateDiffNow(it) == 29 }
                                    23 -> customers.filter { getDateDiffNow(it) in 23..29 }
                                    15 -> customers.filter { getDateDiffNow(it) in 15..29 }
                                    else -> emptyList()
                                }

                                if (tempList.isNotEmpty()) {
                                    // One customer gives the singular string with the name and day
                                    // count. More customers give the plural string with the first
                                    // name and the count of others; for example, 4 customers give
                                    // tempList.size - 1 = 3.
                                    val content = if (tempList.size == 1)
                                        context.getString(
                                            R.string.customer_expired,
                                            tempList[0].contactName, expired
                                        )
                                    else
                                        context.getString(
                                            R.string.customers_expired, tempList[0].contactName,
                                            tempList.size - 1, expired
                                        )

                                    // Notifications are keyed per window, so at most three are
                                    // held, under the 29, 23 and 15 keys.
                                    CacheUtils.getInstance()
                                        .putString("CACHED_KEY_NOTI_CUS_EXPIRED_$expired", getNotiCusExpired(content, expired))
                                }
                            }
                        } catch (ex: Exception) {
                            CommonUtils.handleException(ex)
                        }
                    }

                    // Serializes a Notification holding the content, an empty second field, the
                    // current time, the customer-expired type and the window as text.
                    private fun getNotiCusExpired(content: String, day: Int): String {
                        return GsonHelper.getInstance().convertObjToJson(
                            Notification(
                                content, "", DateTimeUtils.getCurrentDateTime(),
                                NotiType.NOTI_CUSTOMER_EXPIRED, day.toString()
                            )
                        )
                    }

                    // A failed request is only reported. Neither the dialog nor the cached
                    // notifications change.
                    override fun onError(e: Throwable) {
                        try {
                            CommonUtils.handleException(e)
                        } catch (ex: java.lang.Exception) {
                            CommonUtils.handleException(ex)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                })
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    /**
     * Requests the Firebase instance ID only when no token is cached, so after one successful
     * fetch, later calls return at once.
     */
    fun getDeviceToken() {
        try {
            if (!TextUtils.isEmpty(CacheUtils.getInstance().getString("CACHED_KEY_FMC_DEVICE_TOKEN"))) {
                return
            }

            val instanceId = FirebaseInstanceId.getInstance()
            instanceId.getInstanceId()
                .addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
                    override fun onComplete(task: Task<InstanceIdResult>) {
                        if (task.isSuccessful) {
                            Log.d(TAG, "Get fcm device token: ${task.result?.token}")
                            // Registration runs before the token is cached. registerDeviceToken
                            // therefore reads the cache value from before this fetch, which the
                            // early return showed to be empty or absent.
                            registerDeviceToken(task.result?.token)
                            // The token is cached whatever the registration result, so later calls
                            // skip both the fetch and the registration.
                            CacheUtils.getInstance()
                                .putString("CACHED_KEY_FMC_DEVICE_TOKEN", task.result?.token)
                        } else {
                            // On failure nothing is cached, so the next call tries again.
                            Log.e(TAG, "Get fcm device token failed!")
                        }
                    }
                })
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    /**
     * Sends the new token, together with the token currently in the cache, to the server. An
     * unsuccessful result is only logged under PushService's tag.
     */
    private fun registerDeviceToken(token: String?) {
        try {
            dataManager.registerPush(token,
                CacheUtils.getInstance().getString("CACHED_KEY_FMC_DEVICE_TOKEN"),
                object : SingleObserver<ServiceResult> {
                    override fun onSuccess(result: ServiceResult) {
                        try {
                            if (!result.isSuccess) {
                                Log.e(PushService.TAG, result.message)
                            }
                        } catch (ex: Exception) {
                            CommonUtils.handleException(ex)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        Log.i(TAG, "disposable event")
                    }

                    override fun onError(e: Throwable) {
                        CommonUtils.handleException(e)
                    }

                }
            )
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    /**
     * Loads the product list into AppSettings each time it is called, with no check for an
     * existing list.
     */
    fun getProducts() {
        DataManager.getInstance().getProducts(object : SingleObserver<ServiceResult> {
            override fun onSuccess(result: ServiceResult) {
                try {
                    if (result.isSuccess) {
                        // The parsed list is cast to MutableList before it is stored.
                        AppSettings.setProducts(GsonHelper.getInstance()
                            .convertJsonToList(result.data, object : TypeToken<List<AffiliatorProduct>>() {}.type) as MutableList<AffiliatorProduct>)
                    }
                } catch (ex: Exception) {
                    CommonUtils.handleException(ex)
                } finally {
                    // finally tells the view that loading finished even when the result is
                    // unsuccessful or parsing throws. onError does not call it.
                    mvpView.onLoadProductDone()
                }
            }

            override fun onError(e: Throwable) {
                try {
                    e.printStackTrace()
                } catch (ex: Exception) {
                    CommonUtils.handleException(ex)
                }
            }

            override fun onSubscribe(d: Disposable) {
            }

        })
    }

    /**
     * Fetches documents only while AppSettings holds none, so once stored they are not requested
     * again.
     */
    fun getDocuments() {
        if (AppSettings.getDocuments() == null) {
            DataManager.getInstance().getDocuments(object : SingleObserver<ServiceResult> {
                override fun onSuccess(result: ServiceResult) {
                    try {
                        if (result.isSuccess) {
                            AppSettings.setDocuments(GsonHelper.getInstance()
                                .convertJsonToList(result.data, object : TypeToken<List<AffiliatorDocument>>() {}.type) as MutableList<AffiliatorDocument>)
                        }
                    } catch (ex: Exception) {
                        CommonUtils.handleException(ex)
                    } finally {
                        // Reports completion through the same onLoadProductDone callback that
                        // getProducts uses, including on unsuccessful or unparsable results.
                        mvpView.onLoadProductDone()
                    }
                }

                override fun onError(e: Throwable) {
                    try {
                        e.printStackTrace()
                    } catch (ex: Exception) {
                        CommonUtils.handleException(ex)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                }

            })
        }
    }
}
