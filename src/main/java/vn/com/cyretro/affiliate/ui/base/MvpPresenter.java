/*
 * Presenter contract in which onDetach releases the view the presenter holds.
 */
package vn.com.cyretro.affiliate.ui.base;

public interface MvpPresenter<V extends MvpView> {

    void onDetach();
}
