/*
 * Serves a fixed list of fragments to a ViewPager, one page per entry in list order.
 */
package vn.com.cyretro.affiliate.ui.introduce;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import vn.com.cyretro.affiliate.ui.base.BaseFragment;
import vn.com.cyretro.affiliate.util.CommonUtils;

/**
 * Adapter hiển thị thông tin trên slide
 */
public class InfoPagerAdapter<T extends BaseFragment> extends FragmentStatePagerAdapter {


    private List<T> fragments;
    private int mCount;

    public InfoPagerAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        this.fragments = fragments;
        // The count is taken once here, so later changes to the list's size are not reflected in
        // getCount.
        this.mCount = fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        try{
            return fragments.get(position);
        }catch (Exception e){
            CommonUtils.handleException(e);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mCount;
    }
}
