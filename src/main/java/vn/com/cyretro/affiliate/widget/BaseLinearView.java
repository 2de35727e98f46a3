/*
 * Shared base for the form views, giving them a getString that reports any failure and returns an
 * empty string instead of throwing.
 */
package vn.com.cyretro.affiliate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import vn.com.cyretro.affiliate.util.CommonUtils;

public abstract class BaseLinearView extends LinearLayout {
  public BaseLinearView(Context context) {
    super(context);
  }

  public BaseLinearView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseLinearView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Callers pass the result straight to setError, so a failed lookup gives an empty error text
   * rather than an exception.
   */
  public String getString(int id) {
    try {
      return getContext().getString(id);
    } catch (Exception e) {
      CommonUtils.handleException(e);
      return "";
    }

  }
}
