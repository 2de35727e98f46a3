/*
 * Activity base that creates its presenter from initPresenter before running BaseActivity's
 * onCreate, so the presenter is already set while the parent's onCreate runs.
 */
package vn.com.cyretro.affiliate.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import vn.com.cyretro.affiliate.util.CommonUtils;

public abstract class BaseMvpActivity<P extends MvpPresenter> extends BaseActivity implements BaseFragment.Callback, MvpViewLoading {

    P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // An exception from either step is passed to CommonUtils.handleException.
        try {
            // initPresenter được hiện thực trong các class con
            mPresenter = initPresenter();
            super.onCreate(savedInstanceState);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    protected abstract P initPresenter();

    public P getPresenter() {
        return mPresenter;
    }
}
