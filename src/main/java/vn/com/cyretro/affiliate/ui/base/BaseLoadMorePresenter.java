/*
 * Presenter base for paged lists. It stores whether a next-page request is in flight and whether
 * more pages remain, and fixes the page size at 10 items.
 */
package vn.com.cyretro.affiliate.ui.base;

public abstract class BaseLoadMorePresenter<V extends MvpView> extends BasePresenter<V> {

    public static final int PAGE_SIZE = 10;

    /**
     * Both flags start false and change only through the setters.
     */
    private boolean isLoadingMore = false;
    private boolean hasMoreData = false;

    public BaseLoadMorePresenter(V mvpView) {
        super(mvpView);
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        isLoadingMore = loadingMore;
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public static int getPageSize() {
        return PAGE_SIZE;
    }
}
