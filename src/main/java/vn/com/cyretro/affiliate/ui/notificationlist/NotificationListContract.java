package vn.com.cyretro.affiliate.ui.notificationlist;

import java.util.List;

import vn.com.cyretro.affiliate.data.model.Notification;
import vn.com.cyretro.affiliate.ui.base.MvpViewLoading;

public interface NotificationListContract {
    interface IView extends MvpViewLoading {
        void onGetNotisDone(List<Notification> data);

        /**
         * position is the row's index in the adapter, and it is used to update that row. open is
         * true only for a tapped row, whose screen then opens.
         */
        void onMarkReadDone(Notification notification, int position, boolean open);
    }
}
