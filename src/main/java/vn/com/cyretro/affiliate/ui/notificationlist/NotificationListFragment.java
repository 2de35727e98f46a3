/*
 * Shows the user's notifications in a RecyclerView with swipe-to-refresh and loads further pages
 * on scroll. setUp asks the presenter for offset 0, and every page comes back through
 * onGetNotisDone, which builds the adapter on the first result and afterwards replaces or appends
 * items depending on whether a refresh or a load-more is in progress. Taps on unread rows go
 * through the presenter's markRead first, and onMarkReadDone then updates the row and picks a
 * screen by notification type. The presenter's loading-more flag is shared state: it is set here
 * before a page request and cleared here when that page arrives.
 */
package vn.com.cyretro.affiliate.ui.notificationlist;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.enumeration.NotiType;
import vn.com.cyretro.affiliate.data.enumeration.Status;
import vn.com.cyretro.affiliate.data.model.Notification;
import vn.com.cyretro.affiliate.ui.base.BaseMvpFragment;
import vn.com.cyretro.affiliate.ui.confirmdiscount.ConfirmDiscountActivity;
import vn.com.cyretro.affiliate.ui.customer.CustomerListFragment;
import vn.com.cyretro.affiliate.ui.customerinfo.CustomerInfoActivity;
import vn.com.cyretro.affiliate.ui.knowledge.KnowledgeActivity;
import vn.com.cyretro.affiliate.ui.updateallpersonalinfo.UpdateAllInfoActivity;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.ViewUtils;

public class NotificationListFragment extends BaseMvpFragment<NotificationListPresenter> implements SwipeRefreshLayout.OnRefreshListener, NotificationListContract.IView {

    @BindView(R.id.rcvNotification)
    RecyclerView rcvNotification;
    @BindView(R.id.swNotification)
    SwipeRefreshLayout swNotification;

    /**
     * Null until the first page arrives; onGetNotisDone uses that null to decide whether to build
     * the adapter.
     */
    private NotificationRVAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notification_list;
    }

    @Override
    public void setUp(View view) {
        try {
            swNotification.setColorSchemeColors(getContext().getResources().getColor(R.color.colorPrimary),
                    getContext().getResources().getColor(R.color.green),
                    getContext().getResources().getColor(R.color.red));
            swNotification.setOnRefreshListener(this);
            initRecyclerView();
            // The presenter hides this indicator when the request ends, whether it succeeds or
            // fails.
            showLoading();
            getPresenter().getNotis(0);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }


    }

    private void initRecyclerView() {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            rcvNotification.setLayoutManager(layoutManager);
            rcvNotification.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    try {
                        // The end counts only when the last row is fully visible; isLoadingMore
                        // blocks a second request while one is pending, and hasMoreData comes from
                        // the presenter's check on the last page.
                        boolean isAtEnd = layoutManager.findLastCompletelyVisibleItemPosition() == mAdapter.size() - 1;
                        if (isAtEnd && !getPresenter().isLoadingMore() && getPresenter().hasMoreData()) {
                            // Set before the request so that onGetNotisDone takes the append
                            // branch for this page and later scroll events do nothing until the
                            // flag is cleared there.
                            getPresenter().setLoadingMore(true);
                            rcvNotification.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.addLoadMore(false);
                                }
                            });
                            // The runnable posted above runs on a later pass of the UI thread, so
                            // this count is read before addLoadMore runs; for example, 12 loaded
                            // rows request offset 12.
                            getPresenter().getNotis(mAdapter.getItemCount());
                        }
                    } catch (Exception ex) {
                        CommonUtils.handleException(ex);
                    }
                }
            });
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    private void initAdapter(List<Notification> data) {
        try {
            // Read items go straight to onMarkReadDone with open set to true; unread ones are
            // first marked through the presenter, which then calls onMarkReadDone.
            mAdapter = new NotificationRVAdapter(getContext(), data, (position, item) -> {
                try {
                    if (item.isRead()) {
                        onMarkReadDone(item, position, true);
                    } else {
                        getPresenter().markRead(item, position, true);
                    }
                } catch (Exception ex) {
                    CommonUtils.handleException(ex);
                }
            });
            rcvNotification.setAdapter(mAdapter);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    @Override
    public void onMarkReadDone(Notification notification, int position, boolean open) {
        try {
            if (!notification.isRead()) {
                mAdapter.markRead(position);
            }
            // "Đọc tất cả" chỉ đánh dấu đã đọc (thông báo lưu máy thì lưu lại trạng thái đã đọc),
            // không mở màn hình của từng thông báo
            if (!open) {
                if (notification.getNotificationType() == NotiType.NOTI_CUSTOMER_EXPIRED) {
                    getPresenter().updateNotiCusExpiredCached(notification);
                }
                return;
            }
            if (notification.getNotificationType() == NotiType.NOTI_ANNOUCEMENT) {
                // Only announcements whose title contains the confirm-discount string open a
                // screen; other announcements are just marked read.
                if (notification.getTitle().contains(getString(R.string.title_noti_confirm_discount))) {
                    openDiscount(notification);
                }
            } else if (notification.getNotificationType() == NotiType.NOTI_CUSTOMER_EXPIRED) {
                // Stores the notice under the cache key that the presenter reads back into the
                // first page, then replaces this fragment with the customer list filtered to
                // Status.NOT_BUY_YET.
                getPresenter().updateNotiCusExpiredCached(notification);
                replaceFragment(new CustomerListFragment(Status.NOT_BUY_YET));
            } else if (notification.getNotificationType() == NotiType.NOTI_SHARE_KNOWLEDGE) {
                openShareKnowledge(notification);
            } else if (notification.getNotificationType() == NotiType.NOTI_UPDATE_INFO) {
                openActivity(UpdateAllInfoActivity.class);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    private void openShareKnowledge(Notification notification) {
        try {
            Intent intent = new Intent(getActivity(), KnowledgeActivity.class);
            intent.putExtra("KEY_BUNDLE_TITLE", notification.getTitle());
            intent.putExtra("KEY_BUNDLE_CONTENT", notification.getContent());
            openActivity(intent);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    private void openDiscount(Notification notification) {
        try {
            Intent intent = new Intent(getBaseActivity(), ConfirmDiscountActivity.class);
            // Passes the second part of extraData split on ": ", so "a: 42" gives "42"; without
            // that separator the index is out of range, the catch block runs, and nothing opens.
            intent.putExtra("KEY_BUNDLE_SUM_ID", notification.getExtraData().split(": ")[1]);
            getBaseActivity().openActivity(intent);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    @OnClick(R.id.ibReadAll)
    public void onIbReadAllClicked(View view) {
        try {
            ViewUtils.enableViewClick(view);
            // After the adapter marks every row, one markRead request with open set to false goes
            // out for each notification that still reports unread, so no screen opens and
            // expired-customer notices are only re-cached.
            mAdapter.markAllRead();
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                Notification noti = mAdapter.getItems().get(i);
                if (!noti.isRead()) {
                    getPresenter().markRead(noti, i, false);
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    @OnClick(R.id.ibAddCustomer)
    public void onIbAddCustomerClicked(View view) {
        try {
            ViewUtils.enableViewClick(view);
            getBaseActivity().openActivity(CustomerInfoActivity.class);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    @Override
    public void onRefresh() {
        try {
            // Keeps the existing adapter; because the swipe layout is still refreshing,
            // onGetNotisDone replaces the list instead of appending to it.
            getPresenter().getNotis(0);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    @Override
    protected NotificationListPresenter initPresenter() {
        return new NotificationListPresenter(this);
    }

    @Override
    public void onGetNotisDone(List<Notification> data) {
        try {
            // Branch order matters: a refresh is checked before a load-more, and any other result
            // replaces the list.
            if (mAdapter == null) {
                initAdapter(data);
            } else if (swNotification.isRefreshing()) {
                swNotification.setRefreshing(false);
                mAdapter.setItems(data);
            } else if (getPresenter().isLoadingMore()) {
                // Removes the loader row that the scroll listener added, then clears the flag so
                // the next scroll to the end can request another page.
                mAdapter.removeLoadMore();
                mAdapter.addItems(data);
                getPresenter().setLoadingMore(false);
            } else {
                mAdapter.setItems(data);
            }

            // Runs after every branch, so any result that leaves the adapter empty shows the empty
            // state.
            if (mAdapter.getItems() == null || mAdapter.getItems().size() == 0) {
                mAdapter.showEmptyData();
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }
}
