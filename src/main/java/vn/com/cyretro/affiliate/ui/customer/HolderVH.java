/*
 * A holder whose onBind is empty, used by RVEmployeeAdapter for the loading and empty-data rows,
 * which need no per-item data.
 */
package vn.com.cyretro.affiliate.ui.customer;

import android.view.View;

import vn.com.cyretro.affiliate.data.model.BaseItem;
import vn.com.cyretro.affiliate.ui.base.BaseVH;

public class HolderVH extends BaseVH<BaseItem> {

    public HolderVH(View itemView) {
        super(itemView);
    }

    @Override
    public void onBind(BaseItem item, int position) {

    }
}
