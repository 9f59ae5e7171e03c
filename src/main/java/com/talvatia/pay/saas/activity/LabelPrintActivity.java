/*
 * Label printing on the two-pane cart screen: LabelCartFragment fills the left pane and
 * LabelProductFragment the right, and this class sets no title itself.
 */
package com.talvatia.pay.saas.activity;

import com.talvatia.pay.saas.fragment.labelprint.LabelCartFragment;
import com.talvatia.pay.saas.fragment.labelprint.LabelProductFragment;

/**
 * 标签打印：右侧选择商品加入待打印的标签（商品标签或价签），左侧列出待打印的标签并一起打印
 */
public class LabelPrintActivity extends BaseCartActivity {

    @Override
    protected void initViews() {
        super.initViews();
        // 标题由 LabelProductFragment 按标签类型设置
        showViewInfo();
    }

    @Override
    protected void showViewInfo() {
        setLeftFragment(new LabelCartFragment());
        setRightFirstFragment(new LabelProductFragment());
    }
}
