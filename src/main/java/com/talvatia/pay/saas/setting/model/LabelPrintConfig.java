package com.talvatia.pay.saas.setting.model;

public class LabelPrintConfig extends BaseConfig {
    private String labelChannelPrint;
    private int markPrintCount;
    private String kdsPrintLabelScene;
    private String width;
    private String height;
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

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public double getGap() {
        return gap;
    }

    public boolean isKdsPrintScene() {
        return kdsPrintScene;
    }
}
