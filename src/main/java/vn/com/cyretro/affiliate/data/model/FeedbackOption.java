/*
 * Wraps one FeedbackType so it can be offered as a choice: name and hint are localized text looked
 * up with the application context, and toString returns the name for display.
 */
package vn.com.cyretro.affiliate.data.model;

import vn.com.cyretro.affiliate.app.MISAPartnerApplication;
import vn.com.cyretro.affiliate.data.enumeration.FeedbackType;

/**
 * Class chứa loại góp ý
 */

public class FeedbackOption {

    /**
     * Loại góp ý
     */
    private FeedbackType type = FeedbackType.ERROR;

    /**
     * The ERROR default on the field is replaced by this argument, even when it is null.
     */
    public FeedbackOption(FeedbackType type) {
        this.type = type;
    }

    public String getHint() {
        return FeedbackType.getTextHint(MISAPartnerApplication.getContext(), type);
    }

    public String getName() {
        return FeedbackType.getTextDisplay(MISAPartnerApplication.getContext(), type);
    }

    /**
     * A null type passed to the constructor makes this throw NullPointerException.
     */
    public int getType() {
        return type.getValue();
    }

    @Override
    public String toString() {
        return getName();
    }
}
