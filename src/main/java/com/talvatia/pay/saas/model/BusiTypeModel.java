package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.R;

public class BusiTypeModel extends BaseModel {
    private int icon;
    private String busiModelType;
    private String busiModelName;

    /**
     * The icon set on the model; a model from the shop's data has none, and shows the icon of its
     * type: light meals (1), retail (5) or the goods mode (9). Other types have none.
     */
    public int getIcon() {
        if (icon == 0 && "1".equals(busiModelType)) {
            return R.mipmap.busi_model_qingcan;
        }
        if (icon == 0 && "5".equals(busiModelType)) {
            return R.mipmap.busi_model_lingshou;
        }
        if (icon == 0 && "9".equals(busiModelType)) {
            return R.mipmap.busi_model_meiye;
        }
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getBusiModelType() {
        return busiModelType;
    }

    public String getBusiModelName() {
        return busiModelName;
    }

    public BusiTypeModel() {
    }

    public BusiTypeModel(String busiModelName, String busiModelType) {
        this.busiModelName = busiModelName;
        this.busiModelType = busiModelType;
    }
}
