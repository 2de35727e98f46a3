/*
 * Adjusts the item views of a BottomNavigationView in place. Each item is re-checked to match its
 * menu item and marked selected. The item with id navigation_introduce has all of its children
 * hidden and a share icon added at full size. The lint suppression covers the restricted Material
 * internals this relies on, and an exception goes to handleException, leaving the later items
 * untouched.
 */
package vn.com.cyretro.affiliate.util;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import vn.com.cyretro.affiliate.R;

public class BottomNavigationViewHelper {

    @SuppressLint("RestrictedApi")
    public static void removeShiftMode(BottomNavigationView view) {
        // This cast happens before the try block, so if the first child is of another type, the
        // exception reaches the caller instead of handleException.
        final BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            for (int i = 0; i < menuView.getChildCount(); i++) {
                final View v = menuView.getChildAt(i);
                final BottomNavigationItemView itemView = (BottomNavigationItemView) v;
                itemView.setChecked(itemView.getItemData().isChecked());
                itemView.setSelected(true);

                if (itemView.getId() == R.id.navigation_introduce) {
                    // On a repeat call this loop also hides the ImageView that an earlier call
                    // added, and then a fresh one is added.
                    for (int index = 0; index < itemView.getChildCount(); index++) {
                        itemView.getChildAt(index).setVisibility(View.GONE);
                    }
                    ImageView imgIntro = new ImageView(itemView.getContext());
                    imgIntro.setImageResource(R.drawable.ic_item_share);
                    imgIntro.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // A 3dp inset, converted to pixels, is applied on every side of the icon.
                    int padding = (int) CommonUtils.convertDpToPixel(3);
                    layoutParams.setMargins(padding, padding, padding, padding);
                    itemView.addView(imgIntro, layoutParams);
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }
}
