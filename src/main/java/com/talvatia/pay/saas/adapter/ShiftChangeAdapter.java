/*
 * Feeds a ViewPager2 with nine statistics pages, built in order from a fixed list of fragment
 * classes. createFragment creates subclasses of ShiftSummaryFragment directly by reflection. Every
 * other class is handed to ShiftChangeBaseFragment.newInstance together with the current
 * parentHeight. refreshShiftStatistics walks the fragments the FragmentManager holds and refreshes
 * the two known kinds. getFragment finds an existing page by the tag FragmentStateAdapter gives
 * it.
 */
package com.talvatia.pay.saas.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.fragment.BehalfStatisticsFragment;
import com.talvatia.pay.saas.fragment.BusinessOverviewFragment;
import com.talvatia.pay.saas.fragment.CollectionOverviewFragment;
import com.talvatia.pay.saas.fragment.CommodityOrderOverviewFragment;
import com.talvatia.pay.saas.fragment.CommoditySalesOverviewFragment;
import com.talvatia.pay.saas.fragment.PeriodStatisticsFragment;
import com.talvatia.pay.saas.fragment.ShiftChangeBaseFragment;
import com.talvatia.pay.saas.fragment.ShiftSummaryFragment;
import com.talvatia.pay.saas.fragment.TableSalesStatisticsFragment;
import com.talvatia.pay.saas.fragment.UnitSalesStatisticsFragment;
import com.talvatia.pay.saas.fragment.WithdrawSummaryFragment;

import java.util.ArrayList;
import java.util.List;

public class ShiftChangeAdapter extends FragmentStateAdapter {

    /**
     * The list order is the page order; createFragment and getItemCount both index this list.
     */
    ArrayList<Class> fragmentList = new ArrayList<>();

    /**
     * Passed to pages created later, and updated by refreshShiftStatistics so that pages built
     * afterwards get the new height.
     */
    private int parentHeight;
    private final FragmentManager fragmentManager;

    public ShiftChangeAdapter(FragmentManager manager, Lifecycle lifecycle, int parentHeight) {
        super(manager, lifecycle);
        this.fragmentManager = manager;
        this.parentHeight = parentHeight;
        initFragment();
    }

    private void initFragment() {
        fragmentList.add(BusinessOverviewFragment.class); //营业总和统计
        fragmentList.add(CollectionOverviewFragment.class); //收款概览统计
        fragmentList.add(CommoditySalesOverviewFragment.class); //商品销售概览统计
        fragmentList.add(CommodityOrderOverviewFragment.class); //商品订单概括统计
        fragmentList.add(TableSalesStatisticsFragment.class); //桌号销售统计
        fragmentList.add(PeriodStatisticsFragment.class); //时段统计
        fragmentList.add(UnitSalesStatisticsFragment.class); //单位销售统计
        fragmentList.add(BehalfStatisticsFragment.class); //代点统计
        fragmentList.add(WithdrawSummaryFragment.class); //提现统计
    }

    @Override
    public Fragment createFragment(int position) {
        try {
            Class summry = ShiftSummaryFragment.class;
            Class clazz = fragmentList.get(position);
            // isAssignableFrom is true for ShiftSummaryFragment itself and any subclass of it;
            // those pages need a no-argument constructor for newInstance.
            if (summry.isAssignableFrom(clazz)) {
                return (Fragment) clazz.newInstance();
            } else {
                return ShiftChangeBaseFragment.newInstance(clazz, parentHeight);
            }
        } catch (Exception e) {
            Log.e("ShiftChangeAdapter", "ShiftChangeAdapter " + e);
            return new Fragment();
        }
    }

    public Fragment getFragment(int position) {
        // FragmentStateAdapter tags its fragments "f" plus the item id, and the default getItemId
        // is the position; the result is null if that page has not been created yet.
        return fragmentManager.findFragmentByTag("f" + getItemId(position));
    }

    //刷新所有已添加的统计Fragment
    public void refreshShiftStatistics(int height) {
        // Stored first so that pages created after this call also use the new height.
        parentHeight = height;
        List<Fragment> fragments = fragmentManager.getFragments();
        // The manager may hold fragments that belong to neither type; those are skipped.
        // ShiftChangeBaseFragment is checked first, so a fragment matching both types only gets
        // refreshShiftStatistics.
        for (Fragment fragment : fragments) {
            if (fragment instanceof ShiftChangeBaseFragment) {
                ShiftChangeBaseFragment baseFragment = (ShiftChangeBaseFragment) fragment;
                baseFragment.refreshShiftStatistics(height);
            } else {
                if (fragment instanceof ShiftSummaryFragment) {
                    ((ShiftSummaryFragment) fragment).refreshSummary();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return fragmentList.size();
    }
}
