/*
 * Shows order statuses in a list, reusing ArrayAdapter's row inflation and replacing the text1
 * label with a localized string for the three known statuses. Any other status keeps the label
 * ArrayAdapter produced from the item.
 */
package vn.com.cyretro.affiliate.ui.customer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.enumeration.Status;

public class FilterAdapter extends ArrayAdapter<Status> {

    public FilterAdapter(@NonNull Context context, int resource, @NonNull List<Status> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Status status = getItem(position);
        // super.getView inflates or recycles the row and fills text1 first, so the resource text
        // set below overwrites it; the row layout must contain android.R.id.text1.
        View view = super.getView(position, convertView, parent);
        if (status == Status.NOT_BUY_YET) {
            TextView tv = view.findViewById(android.R.id.text1);
            tv.setText(R.string.not_buy_yet);
        } else if (status == Status.BUY) {
            TextView tv = view.findViewById(android.R.id.text1);
            tv.setText(R.string.have_bought);
        } else if (status == Status.NOT_BUY) {
            TextView tv = view.findViewById(android.R.id.text1);
            tv.setText(R.string.not_buy_item);
        }

        return view;
    }
}
