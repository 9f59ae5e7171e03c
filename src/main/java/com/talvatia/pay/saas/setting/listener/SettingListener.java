/*
 * Set through AppSettingConfig.setSettingListener, which calls it from notifyInitDataList with the
 * loaded select items.
 */
package com.talvatia.pay.saas.setting.listener;

import com.talvatia.pay.saas.setting.item.TextItem;

import java.util.List;

/**
 * 设置项加载完成后，补充选择项的可选数据
 */
public interface SettingListener {
    void onSettingInitSelectList(List<TextItem> selectItems);
}
