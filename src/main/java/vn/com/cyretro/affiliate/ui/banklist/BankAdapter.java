/*
 * Supplies bank rows, each with a name and an icon, to a list, and filters them by name or code.
 * originBanks keeps the full list passed to the constructor, while getCount, getItem and getView
 * read filteredBanks. BankFilter builds a new list from originBanks in performFiltering, and
 * publishResults puts that list into filteredBanks. Row positions therefore refer to
 * filteredBanks, which getFilteredBanks makes available to callers. Icons arrive as Base64 text,
 * are decoded to bytes and loaded with Glide; a bundled drawable is used when a bank has no icon.
 */
package vn.com.cyretro.affiliate.ui.banklist;

import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.model.Bank;
import vn.com.cyretro.affiliate.util.CommonUtils;

public class BankAdapter extends ArrayAdapter<Bank> {
    /**
     * Danh sách các bank trong danh sách gốc
     */
    private List<Bank> originBanks;
    /**
     * danh sách các bank khi đã được lọc
     */
    private List<Bank> filteredBanks;
    private BankFilter mFilter = new BankFilter();

    public BankAdapter(@NonNull Context context, int resource, @NonNull List<Bank> objects) {
        super(context, resource, objects);
        // Both fields start out as the same list object, so every bank is shown until the first
        // filter runs, and filtering never changes the original list.
        this.originBanks = objects;
        this.filteredBanks = objects;
    }

    public List<Bank> getFilteredBanks() {
        return filteredBanks;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        try {
            // A recycled blank row (from the catch below) has no children, so it is inflated anew.
            if (convertView == null || convertView.findViewById(android.R.id.text1) == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_bank, parent, false);
            }
            // getItem returns null for a position outside the list; the name lookup below then
            // throws, and the catch below returns an empty row.
            Bank model = getItem(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(model.getBankName());
            if (model.getIcon() != null) {
                // Flag 0 is Base64.DEFAULT; malformed text throws IllegalArgumentException, which
                // the catch below handles.
                byte[] decodedBytes = Base64.decode(model.getIcon(), 0);
                Glide.with(getContext()).load(decodedBytes).into((ImageView) convertView.findViewById(R.id.ivIcon));
            } else {
                // Banks without an icon get ic_bank, which also replaces any image left over in a
                // recycled row.
                Glide.with(getContext()).load(R.drawable.ic_bank).into((ImageView) convertView.findViewById(R.id.ivIcon));
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
            // On any failure, a plain View with no children is returned so the list still receives
            // a row; the check above inflates a fresh row when this blank view is recycled.
            convertView = new View(getContext());
        }
        return convertView;
    }

    @Override
    public int getCount() {
        try {
            // The count comes from filteredBanks rather than from the list held by the superclass,
            // which is what lets filtering change the rows shown.
            return filteredBanks.size();
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return 0;
        }
    }

    @Nullable
    @Override
    public Bank getItem(int position) {
        try {
            return filteredBanks.get(position);
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return null;
        }
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return mFilter;
    }

    class BankFilter extends Filter {

        private BankFilter() {
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            try {
                // Matching is a case-insensitive substring test on the trimmed query, so "  VI "
                // matches a bank named "Vietnam Bank".
                String queryText = constraint.toString().toLowerCase().trim();
                FilterResults results = new FilterResults();

                // Filtering always starts from originBanks, so both narrowing and widening the
                // query work against the full list.
                List<Bank> list = originBanks;
                List<Bank> dataFilter = new ArrayList<>();
                if (list != null) {
                    for (final Bank entity : list) {
                        // A bank is kept if either its name or its code matches, and the order of
                        // originBanks is preserved.
                        if (entity.getBankName().toLowerCase().contains(queryText) ||
                                entity.getBankCode().toLowerCase().contains(queryText)) {
                            dataFilter.add(entity);
                        }
                    }
                }
                results.values = dataFilter;
                results.count = dataFilter.size();
                return results;
            } catch (Exception e) {
                CommonUtils.handleException(e);
                return null;
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            try {
                // Android's Filter calls publishResults on the main thread, so the list is swapped
                // there, and notifyDataSetChanged redraws the rows using the new count.
                filteredBanks = (List<Bank>) results.values;
                notifyDataSetChanged();
            } catch (Exception e) {
                CommonUtils.handleException(e);
            }
        }
    }
}
