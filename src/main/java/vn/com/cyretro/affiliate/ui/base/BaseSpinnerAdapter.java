/*
 * Spinner adapter whose open-list rows use dropdownRes instead of layoutRes.
 */
package vn.com.cyretro.affiliate.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class BaseSpinnerAdapter extends ArrayAdapter {

    private int dropdownRes;

    public BaseSpinnerAdapter(@NonNull Context context, int layoutRes, int dropdownRes, @NonNull List objects) {
        super(context, layoutRes, objects);
        this.dropdownRes = dropdownRes;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A fresh dropdownRes view is inflated on every call and given to ArrayAdapter as the view
        // to fill, so the passed convertView is never reused. Because no text view id is given,
        // ArrayAdapter needs the root of that layout to be a TextView.
        return super.getDropDownView(position,
                LayoutInflater.from(getContext()).inflate(dropdownRes, parent, false), parent);
    }
}
