/*
 * Serializable pair of a goods alias type and alias name, built either empty or with both values.
 */
package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * 商品不同类型名称
 */
public class TScteGoodsAlias implements Serializable {

    public String aliasType;
    public String aliasName;

    public TScteGoodsAlias() {
    }

    public TScteGoodsAlias(String aliasType, String aliasName) {
        this.aliasType = aliasType;
        this.aliasName = aliasName;
    }
}
