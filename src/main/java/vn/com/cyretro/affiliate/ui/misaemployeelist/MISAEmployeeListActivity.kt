/*
 * Lets the user search employees by keyword and returns the chosen one to the launching screen as
 * a JSON string extra. Typing is debounced through a Handler: each edit cancels any pending search
 * and schedules a new one 300 ms later. That search shows a loading row and asks the presenter to
 * query with the keyword and the product code the caller passed in. The presenter answers through
 * onSearchEmployeeDone, which turns the adapter content into an error row, an empty row or the
 * result list. Tapping a row sets RESULT_OK and finishes.
 */
package vn.com.cyretro.affiliate.ui.misaemployeelist

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_misa_employee_list.*

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.enumeration.ItemType
import vn.com.cyretro.affiliate.data.model.BaseItem
import vn.com.cyretro.affiliate.data.model.MISAEmployee
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.GsonHelper

class MISAEmployeeListActivity : BaseMvpActivity<MISAEmployeeListPresenter>(), TextWatcher, View.OnClickListener,
    IView {

    override fun getLayoutId() = R.layout.activity_misa_employee_list

    override fun initPresenter() = MISAEmployeeListPresenter(this)


    /**
     * Danh sách nhân viên
     */
    lateinit var mAdapter: MISAEmployeeRVAdapter

    /**
     * Handler tìm kiếm
     */
    private val searchHandler = Handler()

    override fun setUp() {
        try {
            // click button xóa giá trị đang tìm kiếm trên search view
            tilSearch.setEndIconOnClickListener { etFilter.setText("");etFilter.setHint(R.string.hint_search_employee) }
            // Setting list các nhân viên MISA
            rcvEmployee.layoutManager = LinearLayoutManager(this)
            // The adapter starts with no employees. Tapping one serialises it with Gson into this
            // activity's own intent under KEY_BUNDLE_EMPLOYEE, and setResult hands that intent
            // back to the caller.
            mAdapter = MISAEmployeeRVAdapter(this, ArrayList(), object : MISAEmployeeRVAdapter.OnMISAEmployeeClickListener{
                override fun onMISAEmployeeClick(misaEmployee: MISAEmployee) {
                    // Ẩn bàn phím
                    hideKeyboard()
                    // truyền dữ liệu về activity gọi để xử lý tiếp
                    intent.putExtra("KEY_BUNDLE_EMPLOYEE", GsonHelper.getInstance().convertObjToJson(misaEmployee))
                    setResult(RESULT_OK, intent)
                    finish()
                }
            })
            rcvEmployee.adapter = mAdapter
            // A START placeholder row fills the list until the first search runs, so the screen is
            // not blank on open.
            val item = BaseItem()
            item.itemType = ItemType.START
            mAdapter.addItem(item)

            ibBack.setOnClickListener(this)
            etFilter.addTextChangedListener(this)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun onClick(v: View?) {
        try {
            when (v?.id) {
                R.id.ibBack -> {
                    finish()
                }
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Clearing the field through the end icon also ends up here, so an empty keyword is searched
     * as well.
     */
    override fun afterTextChanged(s: Editable?) {
        try {
            // Xóa toàn bộ handler cũ, đăng ném 1 handler mới sau 300ms
            // Tránh gọi quá nhiều request khi user tìm kiếm
            searchHandler.removeCallbacksAndMessages(null)
            // The text is read from the live Editable when the delayed block fires, not when it
            // was posted. The keyword is therefore the field's content 300 ms after the last edit.
            searchHandler.postDelayed({
                mAdapter.showSearching()
                val keyword = s.toString()
                val product = intent.getStringExtra("BUNDLE_KEY_PRODUCT")
                presenter.searchEmployee(keyword, product)
            }, 300)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Null comes from the presenter's error paths and shows the error row. An empty list shows the
     * no-employee row, and any other list is passed to setItems.
     */
    override fun onSearchEmployeeDone(employeeList: List<MISAEmployee>?) {
        try {
            when {
                employeeList == null -> {
                    mAdapter.addErrorView()
                }
                employeeList.isEmpty() -> {
                    mAdapter.addEmptyView()
                }
                else -> {
                    mAdapter.setItems(employeeList)
                }
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }
}
