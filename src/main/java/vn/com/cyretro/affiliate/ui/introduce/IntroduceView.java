/*
 * Callbacks the introduce presenter uses to deliver banners, edit permission, update reminders and
 * notifications, plus inherited loading methods.
 */
package vn.com.cyretro.affiliate.ui.introduce;

import java.util.List;

import vn.com.cyretro.affiliate.data.model.Banner;
import vn.com.cyretro.affiliate.ui.base.MvpViewLoading;

public interface IntroduceView extends MvpViewLoading {

    void onLoadBannerDone(List<Banner> data);

    void allowEditCode();

    void remindUpdateInfo(boolean shouldRemind);

    void showNotification(String content ,String title);
}
