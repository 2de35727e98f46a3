/*
 * Base fragment that inflates getLayoutId, binds ButterKnife fields, and forwards view work to the
 * BaseActivity it is attached to: loading, errors, messages, keyboard, navigation, affiliator and
 * sales agent. onAttach stores that activity and tells it a fragment attached, and onDetach clears
 * it. While detached, most forwarders do nothing or return null or false. Once the view exists,
 * onViewCreated runs setUp, then the activity's extra setup for this view, then one hook chosen by
 * the affiliator's type.
 */
package vn.com.cyretro.affiliate.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import vn.com.cyretro.affiliate.data.enumeration.AffiliatorType;
import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.data.model.SalesAgent;
import vn.com.cyretro.affiliate.util.CommonUtils;

public abstract class BaseFragment extends Fragment implements MvpViewLoading {

    private Unbinder unbinder;
    /**
     * Held only between onAttach and onDetach, and only when the host context is a BaseActivity.
     * Any other context leaves it null.
     */
    private BaseActivity mActivity;

    @Override
    public Affiliator getAffiliator() {
        if (mActivity != null) {
            return mActivity.getAffiliator();
        }
        return null;
    }

    @Override
    public void setSalesAgent(SalesAgent salesAgent) {
        // Unlike the getters, both setters have no null check, so they need an attached
        // BaseActivity.
        mActivity.setSalesAgent(salesAgent);
    }

    @Override
    public SalesAgent getSalesAgent() {
        if (mActivity != null) {
            return mActivity.getSalesAgent();
        }
        return null;
    }

    @Override
    public void setAffiliator(Affiliator affiliator) {
        mActivity.setAffiliator(affiliator);
    }

    public abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment adds no options-menu items. A subclass must call setHasOptionsMenu(true) to
        // change that.
        setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If inflation or binding fails, the exception is handled and null is returned, so the
        // fragment has no view and unbinder stays null.
        try {
            View view = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, view);
            return view;
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
        return null;
    }

    protected abstract void setUp(View view);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            setUp(view);
            // Order matters: setUp first prepares the subclass's view, then the activity receives
            // getView() for its extra setup, then the role hook runs.
            setUpForAdditional();

            // The affiliator is fetched from the activity on each check. If it is null, the
            // resulting exception is handled and no role hook runs, and a type other than the
            // three listed also runs no hook.
            if (getAffiliator().getAffiliatorType() == AffiliatorType.ADMIN) {
                setUpForAdmin();
            }
            else if (getAffiliator().getAffiliatorType() == AffiliatorType.EMPLOYEE) {
                setUpForEmployee();
            }
            else if (getAffiliator().getAffiliatorType() == AffiliatorType.AFFILIATE) {
                setUpForAffiliator();
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void setUpForAdditional() {
        try {
            // getView() already returns the new view here, because the fragment stores its view
            // before calling onViewCreated.
            getBaseActivity().setUpForAdditional(getView());
        }
        catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Role checks here ask the activity, while onViewCreated chooses hooks from the affiliator's
     * type; the two paths are separate.
     */
    public boolean isAdmin() {
        if (getBaseActivity() != null) {
            return getBaseActivity().isAdmin();
        }
        return false;
    }

    public void setUpForAdmin() {
        // override ở các fragment con khi cần
    }

    public boolean isAffiliator() {
        if (getBaseActivity() != null) {
            return getBaseActivity().isAffiliator();
        }
        return false;
    }

    public void setUpForAffiliator() {
        // override ở các fragment con khi cần
    }

    public void setUpForEmployee() {
        // override ở các fragment con khi cần
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is notified through onFragmentAttached from the Callback contract below.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            this.mActivity = activity;
            activity.onFragmentAttached();
        }
    }

    /**
     * Forwards to the activity's no-argument showLoading().
     */
    public void showLoading(String msg) {
        try {
            if (getBaseActivity() != null) {
                getBaseActivity().showLoading();
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    @Override
    public void hideLoading() {
        try {
            if (getBaseActivity() != null) {
                getBaseActivity().hideLoading();
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    @Override
    public void onError(String message) {
        if (mActivity != null) {
            mActivity.onError(message);
        }
    }

    @Override
    public void onError(@StringRes int resId) {
        if (mActivity != null) {
            mActivity.onError(resId);
        }
    }

    @Override
    public void showMessage(String message) {
        if (mActivity != null) {
            mActivity.showMessage(message);
        }
    }

    @Override
    public void showMessage(@StringRes int resId) {
        if (mActivity != null) {
            mActivity.showMessage(resId);
        }
    }

    @Override
    public boolean isNetworkConnected() {
        if (mActivity != null) {
            return mActivity.isNetworkConnected();
        }
        return false;
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so that forwarders called afterwards fall into their null
        // branches.
        mActivity = null;
        super.onDetach();
    }

    @Override
    public void hideKeyboard() {
        if (mActivity != null) {
            mActivity.hideKeyboard();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView for this view.
        unbinder.unbind();
    }

    public void showFeatureDevelopingMsg() {
        try {
            if (getBaseActivity() != null) {
                getBaseActivity().showFeatureDevelopingMsg();
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * The activity performs the swap, and nothing happens while detached.
     */
    public void replaceFragment(BaseFragment fragment) {
        try {
            if (getBaseActivity() != null) {
                getBaseActivity().replaceFragment(fragment);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    @Override
    public void showLoading() {
        // This overload calls the activity without a null check, unlike showLoading(String), so it
        // needs an attached activity.
        getBaseActivity().showLoading();
    }

    @Override
    public void showCommonErrorMsg() {
        try {
            if (getBaseActivity() != null) {
                getBaseActivity().showCommonErrorMsg();
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void openWeb(String url) {
        try {
            if (getBaseActivity() != null) {
                getBaseActivity().openWeb(url);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void openActivity(Class clazz) {
        try {
            if (getBaseActivity() != null) {
                getBaseActivity().openActivity(clazz);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void openActivity(Intent intent) {
        try {
            if (getBaseActivity() != null) {
                getBaseActivity().openActivity(intent);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public BaseActivity getBaseActivity() {
        return mActivity;
    }

    /**
     * Implemented by the host activity; BaseMvpActivity declares it. onFragmentAttached is called
     * from onAttach.
     */
    public interface Callback {

        void onFragmentAttached();

        void onFragmentDetached(String tag);
    }
}
