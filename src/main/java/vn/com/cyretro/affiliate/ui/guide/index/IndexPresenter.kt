/*
 * Turns the index JSON passed from the activity into the list the adapter shows.
 */
package vn.com.cyretro.affiliate.ui.guide.index

import vn.com.cyretro.affiliate.ui.base.BasePresenter
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.GsonHelper

/**
 * Presenter màn Mục lục
 */
class IndexPresenter(view: IndexView?) : BasePresenter<IndexView>(view) {
    /**
     * The result is cast to MutableList<Any>? to fit the adapter's constructor; if parsing throws,
     * an empty list is returned and not null.
     */
    fun getData(bundleContent: String?): MutableList<Any>? = try {
        GsonHelper.getInstance().convertJsonToList(bundleContent, IndexContentListType().type) as MutableList<Any>?
    } catch (e: Exception) {
        CommonUtils.handleException(e)
        mutableListOf()
    }
}
