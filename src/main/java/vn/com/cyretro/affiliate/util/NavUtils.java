/*
 * Wraps fragment swaps, activity starts and URL opening so that any exception goes to
 * handleException instead of reaching the caller. The Class-based and URL-based starts build an
 * Intent and end in startActivity(BaseActivity, Intent). The result-based starts fall back to it
 * when requestCode is 0.
 */
package vn.com.cyretro.affiliate.util;

import android.content.Intent;
import android.net.Uri;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.ui.base.BaseActivity;
import vn.com.cyretro.affiliate.ui.base.BaseFragment;

import static vn.com.cyretro.affiliate.util.CommonUtils.handleException;

/**
 * Chứa các method liên quan tới điều hướng ( nếu cần )
 */
public class NavUtils {
    /**
     * Hàm thay thế 1 fragment vào activity
     */
    public static void replaceFragment(BaseActivity activity, BaseFragment targetFragment) {
        try {
            // Replaces whatever is in frmContent and tags the fragment with its simple class name,
            // so it can be found by tag later. The transaction is not added to the back stack and
            // commits asynchronously. A commit made after the activity has saved its state throws,
            // and the catch below handles it.
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frmContent, targetFragment, targetFragment.getClass().getSimpleName())
                    .commit();
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    /**
     * Hàm start 1 activity mới
     */
    public static void startActivity(BaseActivity activityFrom, Class activityToClass) {
        try {
            Intent intent = new Intent(activityFrom, activityToClass);
            startActivity(activityFrom, intent);
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    public static void openWeb(BaseActivity activity, String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // If no installed app can open the URL, activity.startActivity throws, and the Intent
            // overload of startActivity catches it.
            i.setData(Uri.parse(url));
            startActivity(activity, i);
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    /**
     * Hàm start 1 activity mới có kèm theo kết quả trả về
     */

    public static void startActivityForResult(BaseActivity activityFrom, Class activityToClass, int requestCode) {
        try {
            // A requestCode of 0 means no result is wanted: the activity starts normally and
            // onActivityResult is not called for it.
            if (requestCode == 0) {
                startActivity(activityFrom, activityToClass);
            } else {
                activityFrom.startActivityForResult(new Intent(activityFrom, activityToClass), requestCode);
            }
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    /**
     * Hàm start 1 activity mới có kèm theo kết quả trả về
     */

    public static void startActivityForResult(BaseActivity activityFrom, Intent intent, int requestCode) {
        try {
            if (requestCode == 0) {
                startActivity(activityFrom, intent);
            } else {
                activityFrom.startActivityForResult(intent, requestCode);
            }
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    /**
     * Hàm chuyển activity đã xử lý lỗi
     */
    public static void startActivity(BaseActivity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception ex) {
            handleException(ex);
        }
    }
}
