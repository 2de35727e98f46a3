/*
 * Fragment base that creates a new presenter on each onViewCreated, before BaseFragment's setup,
 * so setUp and the role hooks can use getPresenter(). Before that, getPresenter() returns null.
 */
package vn.com.cyretro.affiliate.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

public abstract class BaseMvpFragment<P extends MvpPresenter> extends BaseFragment {

    private P mPresenter;

    protected abstract P initPresenter();

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mPresenter = initPresenter();
        super.onViewCreated(view, savedInstanceState);
    }
}
