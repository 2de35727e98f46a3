/*
 * Callback contract through which the search presenter hands employee results back to the screen.
 */
package vn.com.cyretro.affiliate.ui.misaemployeelist

import vn.com.cyretro.affiliate.data.model.MISAEmployee
import vn.com.cyretro.affiliate.ui.base.MvpViewLoading

interface IView : MvpViewLoading {
    /**
     * Null signals a failed search, and an empty list signals no matches.
     */
    fun onSearchEmployeeDone(employeeList: List<MISAEmployee>?)
}
