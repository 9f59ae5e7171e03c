/*
 * Label-printing settings group filled by BaseConfig.setData by field name, with a per-scene
 * lookup over the comma-separated kdsPrintLabelScene list.
 */
package com.talvatia.pay.saas.setting.model;

import android.text.TextUtils;
import java.util.Arrays;

public class LabelPrintConfig extends BaseConfig {
    private String labelChannelPrint;
    private int markPrintCount;
    private String kdsPrintLabelScene;
    private int width;
    private int height;
    private double gap;
    private boolean kdsPrintScene;

    public String getLabelChannelPrint() {
        return labelChannelPrint;
    }

    public int getMarkPrintCount() {
        return markPrintCount;
    }

    public String getKdsPrintLabelScene() {
        return kdsPrintLabelScene;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getGap() {
        return gap;
    }

    /**
     * This no-argument check reads the kdsPrintScene flag and is separate from the per-scene list
     * check below.
     */
    public boolean isKdsPrintScene() {
        return kdsPrintScene;
    }

    /**
     * Labels print at the kitchen display for the scenes listed in kdsPrintLabelScene.
     */
    public boolean isKdsPrintScene(String scene) {
        // Each comma part must match exactly with no trimming, so "dine,take" matches "take" but
        // "dine, take" does not; an empty list or scene gives false.
        return !TextUtils.isEmpty(kdsPrintLabelScene) && !TextUtils.isEmpty(scene)
                && Arrays.asList(kdsPrintLabelScene.split(",")).contains(scene);
    }
}
