/*
 * Recycler adapter for the employee picker that draws either a placeholder row or an employee row,
 * chosen by the item's view type. Empty-data, start, error and loading placeholders each get a
 * plain holder. Any other type inflates the employee row layout and binds name, code, contact and
 * an avatar loaded by Glide from an image endpoint keyed on the employee ID. Row taps go to the
 * listener given to the three-argument constructor.
 */
package vn.com.cyretro.affiliate.ui.misaemployeelist

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bumptech.glide.Glide

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.enumeration.ItemType
import vn.com.cyretro.affiliate.data.model.BaseItem
import vn.com.cyretro.affiliate.data.model.MISAEmployee
import vn.com.cyretro.affiliate.ui.base.BaseRVAdapter
import vn.com.cyretro.affiliate.ui.base.BaseVH
import vn.com.cyretro.affiliate.ui.customer.HolderVH
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.widget.CircleImageView

class MISAEmployeeRVAdapter : BaseRVAdapter<BaseVH<BaseItem>> {
    /**
     * Assigned only in the three-argument constructor, and read by each employee row when it is
     * tapped.
     */
    lateinit var onEmployeeListener: OnMISAEmployeeClickListener

    constructor(context: Context, employeeList: List<MISAEmployee>) : super(context, employeeList)

    constructor(
        context: Context,
        employeeList: List<MISAEmployee>,
        onEmployeeListener: OnMISAEmployeeClickListener
    ) : this(context, employeeList) {
        this.onEmployeeListener = onEmployeeListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVH<BaseItem> {
        // Empty-data and error rows share one layout and differ only in the message text set on
        // tvEmpty.
        return if (viewType == ItemType.EMPTY_DATA.value) {
            val view = LayoutInflater.from(context).inflate(R.layout.empty_data, parent, false)
            (view.findViewById(R.id.tvEmpty) as TextView).setText(R.string.no_employee)
            HolderVH(view)
        } else if (viewType == ItemType.START.value) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_start_search_employee, parent, false)
            HolderVH(view)
        } else if (viewType == ItemType.ERROR.value) {
            val view = LayoutInflater.from(context).inflate(R.layout.empty_data, parent, false)
            (view.findViewById(R.id.tvEmpty) as TextView).setText(R.string.error_try_again)
            HolderVH(view)
        } else if (viewType == ItemType.LOADING.value) {
            val view = LayoutInflater.from(context).inflate(R.layout.loading, parent, false)
            HolderVH(view)
        } else {
            // Every view type not matched above falls through to the employee layout. The cast
            // widens the employee holder to the adapter's BaseItem holder type.
            val view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false)
            ViewHolder(view, this) as BaseVH<BaseItem>
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_misa_employee
    }

    class ViewHolder : BaseVH<MISAEmployee> {
        var adapter: MISAEmployeeRVAdapter

        constructor(itemView: View, adapter: MISAEmployeeRVAdapter) : super(itemView) {
            this.adapter = adapter
        }

        override fun onBind(employee: MISAEmployee, position: Int) {
            try {
                itemView.findViewById<TextView>(R.id.tvName).text = employee.fullName
                itemView.findViewById<TextView>(R.id.tvEmployeeID).text = employee.employeeCode
                itemView.findViewById<TextView>(R.id.tvPhone).text = employee.contactInfo
                // Marquee scrolling, if the layout enables it for this TextView, only runs while
                // the view is selected.
                itemView.findViewById<TextView>(R.id.tvPhone).isSelected = true
                // The avatar address is built by inserting the employee ID into a fixed query
                // string.
                Glide.with(itemView.context)
                    .load(
                        Uri.parse(String.format("https://api.company.example/Handler/ImageHandler.ashx?UserID=%s&CompanyCode=companycode&H=80&W=80", employee.employeeID))
                    )
                    .into(itemView.findViewById<CircleImageView>(R.id.ivAvatar))
                // The click listener is set again on every bind, so a recycled row reports the
                // employee it currently shows.
                itemView.setOnClickListener {
                    adapter.onEmployeeListener.onMISAEmployeeClick(employee)
                }
            } catch (e: Exception) {
                CommonUtils.handleException(e)
            }
        }
    }

    interface OnMISAEmployeeClickListener {
        fun onMISAEmployeeClick(misaEmployee: MISAEmployee)
    }
}
