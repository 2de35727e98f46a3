/*
 * Runs the employee search through the data manager and translates each reply for the view. A
 * successful non-empty payload is parsed from JSON into employees. A successful empty payload or a
 * failed result becomes an empty list, and a parse failure or transport error becomes null. Only
 * the latest request is kept, because each new subscription disposes the previous one.
 */
package vn.com.cyretro.affiliate.ui.misaemployeelist

import android.util.Log

import com.google.gson.reflect.TypeToken

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import vn.com.cyretro.affiliate.data.model.MISAEmployee
import vn.com.cyretro.affiliate.data.model.ServiceResult
import vn.com.cyretro.affiliate.ui.base.BasePresenter
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.GsonHelper

class MISAEmployeeListPresenter(view: IView) : BasePresenter<IView>(view) {
    /**
     * The search still running; the next search disposes it, so an older answer cannot replace
     * the newer list.
     */
    private var search: Disposable? = null

    fun searchEmployee(keyword: String, productCode: String) {
        try {
            dataManager
                .searchMISAEmployee(keyword, productCode, object : SingleObserver<ServiceResult> {
                    override fun onSuccess(result: ServiceResult) {
                        try {
                            // A result that is not a success logs the server message. It still
                            // shows the no-employee state rather than the error row.
                            if (result.isSuccess) {
                                if (result.data.isNotEmpty()) {
                                    mvpView.onSearchEmployeeDone(
                                        GsonHelper.getInstance().convertJsonToList(
                                            result.data,
                                            object : TypeToken<List<MISAEmployee>>() {}.type
                                        ) as List<MISAEmployee>
                                    )
                                } else {
                                    mvpView.onSearchEmployeeDone(ArrayList())
                                }
                            } else {
                                mvpView.onSearchEmployeeDone(ArrayList())
                                Log.d(MISAEmployeeListPresenter::class.java.simpleName, result.message)
                            }
                        } catch (e: Exception) {
                            // A payload that fails to parse lands here, so the view shows the
                            // error row instead of a partial list.
                            CommonUtils.handleException(e)
                            mvpView.onSearchEmployeeDone(null)
                        }
                    }

                    // Example: typing "an" and then "anh" subscribes twice. The second
                    // subscription disposes the first, so only the later search stays live.
                    override fun onSubscribe(d: Disposable) {
                        search?.dispose()
                        search = d
                    }

                    override fun onError(e: Throwable) {
                        mvpView.onSearchEmployeeDone(null)
                        CommonUtils.handleException(e)
                    }
                })
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }
}
