/*
 * Lists three feedback kinds, coded 0 to 2 for Gson and getType. Each kind becomes localized text,
 * either a display label or an input hint, read from string resources through the given Context.
 * getType and both text methods fall back to the CHANGE case when the input matches nothing.
 */
package vn.com.cyretro.affiliate.data.enumeration;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.util.CommonUtils;

public enum FeedbackType {
    /**
     * thay đổi
     */
    @SerializedName("0")
    CHANGE(0),
    /**
     * Góp ý cái mới
     */
    @SerializedName("1")
    NEW(1),
    /**
     * Báo cáo lỗi
     */
    @SerializedName("2")
    ERROR(2);

    int value;

    FeedbackType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


    /**
     * Any code other than 0, 1 or 2 yields CHANGE.
     */
    public static FeedbackType getType(int value) {
        switch (value) {
            case 0:
                return CHANGE;
            case 1:
                return NEW;
            case 2:
                return ERROR;
        }
        return CHANGE;
    }

    /**
     * The CHANGE label is loaded first, so a null type, which makes the switch throw, still
     * returns that label after the exception is logged.
     */
    public static String getTextDisplay(Context context, FeedbackType type) {
        String feedBack = context.getString(R.string.feedback_type_0);
        try {
            switch (type) {
                case CHANGE:
                    feedBack = context.getString(R.string.feedback_type_0);
                    break;
                case NEW:
                    feedBack = context.getString(R.string.feedback_type_1);
                    break;
                case ERROR:
                    feedBack = context.getString(R.string.feedback_type_2);
                    break;
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return feedBack;
    }

    /**
     * Follows the same pattern as getTextDisplay: the change hint is the default, and it is kept
     * for a null type.
     */
    public static String getTextHint(Context context, FeedbackType type) {
        String hint = context.getString(R.string.feedback_hint_change);
        try {
            switch (type) {
                case CHANGE:
                    hint = context.getString(R.string.feedback_hint_change);
                    break;
                case NEW:
                    hint = context.getString(R.string.feedback_hint_new);
                    break;
                case ERROR:
                    hint = context.getString(R.string.feedback_hint_error);
                    break;
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return hint;
    }
}
