/*
 * Static helpers for Android views, each wrapping its work in a try/catch that passes any
 * exception to CommonUtils.handleException and then returns a fallback: nothing, false, an empty
 * string or a plain divider. expand and collapse form a toggle. expand measures the view; if the
 * view is already shown it hands off to collapse, otherwise it grows the view from zero height,
 * and collapse shrinks it and finally hides it with GONE. The other helpers set link text without
 * underlines, briefly block repeat clicks, color shape backgrounds, build list dividers and read
 * or change view state.
 */
package vn.com.cyretro.affiliate.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import vn.com.cyretro.affiliate.R;

public class ViewUtils {

    /**
     * Parses the HTML and lays a non-underlining span over the exact range of every link span, so
     * links stay clickable but are drawn without underlines. If the parsed result is not a
     * Spannable, the cast throws and the TextView keeps its old text.
     */
    public static void setNoUnderlineLink(TextView textView, String htmlText) {
        try {
            Spannable spannable = (Spannable) Html.fromHtml(htmlText);
            for (URLSpan u : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
                spannable.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);
                    }
                }, spannable.getSpanStart(u), spannable.getSpanEnd(u), 0);
            }
            textView.setText(spannable);
            // Without LinkMovementMethod the URL spans render but taps on them do nothing.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }

    /**
     * Guards against double taps: the view is disabled at once and its earlier enabled state is
     * restored 500 ms later, so a view that was already disabled stays disabled. new Handler()
     * binds to the calling thread's Looper, so this must run on a thread that has one, such as the
     * UI thread.
     */
    public static void enableViewClick(final View view) {
        if (view == null) return;
        try {
            boolean viewEnabled = view.isEnabled();
            view.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(viewEnabled);
                }
            }, 500);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }

    /**
     * The measure call runs before the isShown check, so when the view is visible, collapse starts
     * from this freshly measured height.
     */
    public static void expand(final View v) {
        try {
            v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final int targetHeight = v.getMeasuredHeight();

            if (v.isShown()) {
                ViewUtils.collapse(v);
                return;
            }

            v.getLayoutParams().height = 0;
            v.setVisibility(View.VISIBLE);
            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // Height grows linearly with animation progress, e.g. a target of 300 px gives
                    // 150 px at 0.5. At the end it switches to WRAP_CONTENT so the view can later
                    // resize with its content.
                    v.getLayoutParams().height = interpolatedTime == 1
                            ? ViewGroup.LayoutParams.WRAP_CONTENT
                            : (int) (targetHeight * interpolatedTime);
                    v.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    // Reports that the animation changes layout bounds, which matches the height
                    // changes made on each frame.
                    return true;
                }
            };

            // Duration in ms equals the target height in px
            a.setDuration(targetHeight);
            v.startAnimation(a);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }

    /**
     * Shrinks from the measured height to nothing, e.g. from 200 px it is 150 px at 0.25 progress.
     * On the last frame it sets GONE instead of height 0, so the layout params keep the last
     * partial height.
     */
    public static void collapse(final View v) {
        try {
            final int initialHeight = v.getMeasuredHeight();

            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    if (interpolatedTime == 1) {
                        v.setVisibility(View.GONE);
                    } else {
                        v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                        v.requestLayout();
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            // After a finished expand the height is WRAP_CONTENT (-2), so the collapse lasts 498
            // ms; a fixed pixel height h gives h + 500 ms.
            a.setDuration(v.getLayoutParams().height + 500);
            v.startAnimation(a);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }

    /**
     * Builds a vertical divider using the app's bg_divider drawable. The fallback decoration draws
     * with the theme's default list divider.
     */
    public static RecyclerView.ItemDecoration getItemDecorator(Context context) {
        try {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.bg_divider));
            return dividerItemDecoration;
        } catch (Exception e) {
            CommonUtils.handleException(e);
            //Bỏ qua divider line nếu không tìm thấy resource;
            return new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        }
    }

    public static void setShapeColor(View view, int color) {
        try {
            if (view.getBackground() != null) {
                // mutate() gives this view its own drawable state, so recoloring does not change
                // other views that share the same background resource. Backgrounds that are not
                // GradientDrawable are left unchanged.
                Drawable drawable = view.getBackground().mutate();
                if (drawable instanceof GradientDrawable) {
                    GradientDrawable shape = (GradientDrawable) drawable;
                    shape.setColor(color);
                }
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Compares measured sizes, so a view that has not been measured yet reports 0 == 0 and counts
     * as square.
     */
    public static boolean isSquareSize(View view) {
        try {
            return view.getMeasuredWidth() == view.getMeasuredHeight();
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return false;
        }
    }


    public static String getTextOrEmpty(EditText editText) {
        try {
            return editText.getText() != null ? editText.getText().toString() : "";
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return "";
        }
    }

    public static void setGroupVisibility(ConstraintLayout constraintLayout, Group group, int visibility) {
        try {
            // Each referenced id is looked up inside the given layout. If an id is not found
            // there, findViewById returns null, the loop stops in the catch, and the remaining
            // views keep their visibility.
            int[] ids = group.getReferencedIds();
            for (int id : ids) {
                constraintLayout.findViewById(id).setVisibility(visibility);
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }
}
