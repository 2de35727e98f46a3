/*
 * Wraps one FeedbackEntity in feedbackCust, set only by the constructor; ApiService.sendFeedback
 * posts it as a body.
 */
package vn.com.cyretro.affiliate.data.model.param;

import vn.com.cyretro.affiliate.data.model.FeedbackEntity;

public class FeedbackParam {

    private FeedbackEntity feedbackCust;

    public FeedbackParam(FeedbackEntity feedbackCust) {
        this.feedbackCust = feedbackCust;
    }
}
