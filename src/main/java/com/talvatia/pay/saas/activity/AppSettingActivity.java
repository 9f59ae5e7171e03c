/*
 * Builds its layout in code: a top menu, a menu list, and on the right an item list and a fragment
 * container stacked in one FrameLayout with only one visible. Menu positions below
 * groupList.size() pick a settings group whose rows refreshItemList rebuilds in the shared
 * itemList; the two positions after them swap in the account or about fragment. The item adapter
 * calls back into refreshItemList when a change may alter which settings show, and finish() saves
 * and notifies before closing.
 */
package com.talvatia.pay.saas.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.AppSettingAdapter;
import com.talvatia.pay.saas.fragment.config.AboutUsFragment;
import com.talvatia.pay.saas.fragment.config.AccountSetFragment;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.setting.AppSettingConfig;
import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.setting.item.TextItem;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.views.TopMenuView;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统设置：左侧为设置分组（一级设置项）及账号设置、关于我们；右侧为所选分组下的二级分组和其中显示的设置项。
 * 设置变更即时保存，离开页面时在后台保存并通知主界面刷新样式（消息 25）。
 */
public class AppSettingActivity extends BaseActivity implements AppSettingAdapter.OnSettingDataListener {

    /**
     * menuList mirrors the group titles and then adds two fixed entries, so both lists share
     * indexes up to groupList.size().
     */
    private final List<TextItem> groupList = new ArrayList<>();
    private final List<String> menuList = new ArrayList<>();
    /**
     * Rebuilt in place on every refresh and handed to the adapter.
     */
    private final List<TextItem> itemList = new ArrayList<>();
    private ArrayAdapter<String> menuAdapter;
    private AppSettingAdapter itemAdapter;
    private ListView itemListView;
    private FrameLayout fragmentLayout;
    /**
     * Menu position last chosen; refreshItemList reads it, so selectMenu sets it before
     * refreshing.
     */
    private int selectIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
    }

    private View createContentView() {
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        TopMenuView topMenu = new TopMenuView(this, null);
        topMenu.setId(R.id.topMenuView);
        rootLayout.addView(topMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout contentLayout = new LinearLayout(this);
        ListView menuListView = new ListView(this);
        menuListView.setBackgroundColor(Color.WHITE);
        // The activated-row layout with single choice mode highlights the tapped menu entry.
        menuAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, menuList);
        menuListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemClickListener((parent, view, position, id) -> selectMenu(position));
        // Weights 1 and 3 give the menu a quarter of the width.
        contentLayout.addView(menuListView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        FrameLayout rightLayout = new FrameLayout(this);
        itemListView = new ListView(this);
        rightLayout.addView(itemListView);
        fragmentLayout = new FrameLayout(this);
        // A generated id lets the FragmentManager address this container.
        fragmentLayout.setId(View.generateViewId());
        rightLayout.addView(fragmentLayout);
        contentLayout.addView(rightLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));
        rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return rootLayout;
    }

    @Override
    protected void initViews() {
        setTitle(I18nUtils.getString(R.string.setting));
        itemAdapter = new AppSettingAdapter(this);
        itemAdapter.setOnSettingDataListener(this);
        // Adapter-triggered refreshes rebuild the current group without changing the selection.
        itemAdapter.setOnRefreshDataListener(this::refreshItemList);
        itemListView.setAdapter(itemAdapter);

        groupList.addAll(AppSettingConfig.getUIDataList());
        for (TextItem item : groupList) {
            menuList.add(item.settingKey.title);
        }
        // Appended after all group titles, so their positions depend on the group count.
        menuList.add(I18nUtils.getString(R.string.zhang_hao_she_zhi));
        menuList.add(I18nUtils.getString(R.string.guan_yu_wo_men));
        menuAdapter.notifyDataSetChanged();
        // Opens the first group; with no groups, position 0 equals groupList.size() and the
        // account fragment opens instead.
        selectMenu(0);
    }

    /**
     * 前面为设置分组，最后两项为账号设置、关于我们
     */
    private void selectMenu(int position) {
        selectIndex = position;
        // Example with three groups: positions 0 to 2 show items, 3 the account fragment, 4 the
        // about fragment.
        if (position < groupList.size()) {
            fragmentLayout.setVisibility(View.GONE);
            itemListView.setVisibility(View.VISIBLE);
            refreshItemList();
        } else {
            // A new fragment is created each time, so returning to the entry starts from fresh
            // state.
            Fragment fragment = position == groupList.size() ? new AccountSetFragment() : new AboutUsFragment();
            itemListView.setVisibility(View.GONE);
            fragmentLayout.setVisibility(View.VISIBLE);
            // commitAllowingStateLoss avoids an exception if state was already saved, at the cost
            // that the change may be lost on restore.
            getSupportFragmentManager().beginTransaction().replace(fragmentLayout.getId(), fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 二级分组作为标题行，其后为按当前业态过滤后的设置项
     */
    private void refreshItemList() {
        // Nothing to rebuild while an account or about entry is selected, since the item list is
        // hidden then.
        if (selectIndex >= groupList.size()) {
            return;
        }
        itemList.clear();
        List<TextItem> boxList = groupList.get(selectIndex).childList;
        if (boxList != null) {
            for (TextItem boxItem : boxList) {
                List<TextItem> showList = AppSettingManager.getInstance().filterShowList(boxItem);
                // A second-level group with no visible items is left out entirely, so no empty
                // heading appears.
                if (!showList.isEmpty()) {
                    itemList.add(boxItem);
                    itemList.addAll(showList);
                }
            }
        }
        itemAdapter.setDataList(itemList);
    }

    @Override
    public void onSettingRefresh(int action) {
        // The action code is ignored; any change rebuilds the visible group.
        refreshItemList();
    }

    @Override
    protected void onKeyBoardHide() {
        super.onKeyBoardHide();
        // 输入框失去焦点时保存其内容
        itemAdapter.onKeyBoardHide();
    }

    @Override
    public void finish() {
        // Saving and the config-change message happen on every finish, whether or not a setting
        // changed.
        AppSettingManager.getInstance().asyncSaveSetting();
        EventBusHelp.post(new BaseMessage(MessageType.CONFIG_CHANGE));
        super.finish();
    }
}
