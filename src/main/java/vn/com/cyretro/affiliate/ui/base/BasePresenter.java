/*
 * Presenter base that holds its view and the DataManager singleton, and passes the current
 * affiliator and sales agent through to the view. The view is set in the constructor and cleared
 * by onDetach. After that, the affiliator and sales-agent calls throw a NullPointerException,
 * isViewAttached reports false, and checkViewAttached throws MvpViewNotAttachedException.
 */
package vn.com.cyretro.affiliate.ui.base;

import android.content.Context;

import vn.com.cyretro.affiliate.data.DataManager;
import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.data.model.SalesAgent;
import vn.com.cyretro.affiliate.util.CommonUtils;

public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {
    private final static String TAG = BasePresenter.class.getSimpleName();

    private V mMvpView;
    private final DataManager mDataManager;

    public BasePresenter(V mvpView) {
        mDataManager = DataManager.getInstance();
        mMvpView = mvpView;
    }

    @Override
    public void onDetach() {
        mMvpView = null;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public V getMvpView() {
        return mMvpView;
    }

    public void checkViewAttached() {
        if (!isViewAttached()) {
            throw new MvpViewNotAttachedException();
        }
    }

    public DataManager getDataManager() {
        return mDataManager;
    }

    public Affiliator getAffiliator() {
        return mMvpView.getAffiliator();
    }

    public void setAffiliator(Affiliator affiliator) {
        mMvpView.setAffiliator(affiliator);
    }

    public SalesAgent getSalesAgent() {
        return mMvpView.getSalesAgent();
    }

    public void setSalesAgent(SalesAgent salesAgent) {
        mMvpView.setSalesAgent(salesAgent);
    }

    /**
     * Resolves strings only when the view is itself a Context, such as an activity. A fragment
     * view, a detached view or a failed lookup yields an empty string.
     */
    public String getString(int id) {
        try {
            if (mMvpView instanceof Context) {
                Context context = (Context) mMvpView;
                return context.getString(id);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
        return "";
    }

    public Context getContext() {
        // Returns null for any view that is not a Context, fragments included.
        if (mMvpView instanceof Context) {
            return (Context) mMvpView;
        }
        return null;
    }

    /**
     * Thrown by checkViewAttached.
     */
    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call Presenter.onAttach(MvpView) before"
                    + " requesting data to the Presenter");
        }
    }
}
