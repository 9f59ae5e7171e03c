/*
 * Prints goods labels by filling an editable copy of the label template with the values the user
 * ticked, then printing it printCount times. LABEL_ID_FIELDS maps each LabelModel id to a template
 * field key. Fields without a ticked value are hidden, and ticked fields show the value as their
 * text. Subclasses can change the template type and the value format. Edits go to the result of
 * copyTemplate, not to the template held by PrintTemplateManager.
 */
package com.talvatia.pay.saas.print.task;

import android.util.Size;
import android.view.View;

import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.dialog.printset.LabelModel;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.print.view.EditTemplateView;
import com.talvatia.pay.saas.print.view.PrintCanvas;

import java.util.HashMap;
import java.util.List;

/**
 * 商品标签：标签打印页按模板字段填写的内容（{@link LabelModel}）画到模板上，按份数打印
 */
public class GoodsLabelQueueTask extends PrintQueueTask {
    /**
     * 标签打印页给每项内容的 id 与模板字段的对应关系
     */
    private static final FieldKey[] LABEL_ID_FIELDS = {null, FieldKey.shopName, FieldKey.goodsName, FieldKey.goodsUnitPrice,
            FieldKey.goodsBarNum, FieldKey.goodsBarCode, FieldKey.unit, FieldKey.printTime, FieldKey.expirationDate,
            FieldKey.goodsRemark, null, FieldKey.goodsSpec, FieldKey.goodsLevel, FieldKey.produceAddress, FieldKey.produceTime,
            FieldKey.goodsMemberUnitPrice, FieldKey.goodsDesc, FieldKey.price, FieldKey.mchntLogo, FieldKey.expirationTime};

    protected final List<LabelModel> labelList;
    protected final ProductModel productModel;
    protected final int printCount;

    public GoodsLabelQueueTask(List<LabelModel> labelList, ProductModel productModel, int printCount) {
        this.labelList = labelList;
        this.productModel = productModel;
        this.printCount = printCount;
    }

    /**
     * Type code looked up in PrintTemplateManager. Subclasses override it to print a different
     * label template.
     */
    protected String getTemplateType() {
        return "01";
    }

    /**
     * 勾选项写入的值，子类可改写格式
     */
    protected String getLabelValue(LabelModel labelModel) {
        // A null value is printed as an empty string by work.
        return labelModel.getVal();
    }

    @Override
    public void work() {
        printLog("打印商品标签 type=" + getTemplateType() + " goods=" + (productModel == null ? "" : productModel.getGoodsName()));
        BaseTemplate labelTemplate;
        try {
            // Any failure while fetching or copying the template, such as a missing template, is
            // logged and nothing is printed.
            labelTemplate = PrintTemplateManager.getTemplast().getTemplate(getTemplateType()).copyTemplate();
        } catch (Exception e) {
            Log.d(TAG, "print goods label error: " + e);
            return;
        }
        HashMap<FieldKey, LabelModel> checkedMap = new HashMap<>();
        for (LabelModel labelModel : labelList) {
            // The range check drops id 0 and ids of 20 or more. For example, a ticked id 3 fills
            // goodsUnitPrice. Id 10 maps to null and is stored under a null key that is never
            // looked up, because fields with a null fieldId are hidden first. When two ticked
            // items share a key, the later one wins.
            if (labelModel.isCheck() && labelModel.getId() > 0 && labelModel.getId() < LABEL_ID_FIELDS.length) {
                checkedMap.put(LABEL_ID_FIELDS[labelModel.getId()], labelModel);
            }
        }
        EditTemplateView templateView = new EditTemplateView(CustomApplicaiton.applicaiton);
        templateView.setTemplate(labelTemplate);
        templateView.setTemplateLabelSize(new Size(labelTemplate.getLabelWidth(), labelTemplate.getLabelHeight()));
        PrintCanvas canvas = templateView.getCanvas();
        canvas.resetPrintText();
        canvas.setIsPrint(true);
        for (PrintField printField : templateView.getPrintFieldList()) {
            LabelModel labelModel = printField.fieldId == null ? null : checkedMap.get(printField.fieldId);
            // 未勾选的项不打印
            if (labelModel == null) {
                printField.show = false;
                continue;
            }
            String value = getLabelValue(labelModel);
            printField.demoText = value == null ? "" : value;
            // The barcode field also receives the value as its remark.
            if (printField.fieldId == FieldKey.goodsBarCode) {
                printField.remark = printField.demoText;
            }
        }
        // 任务中的视图没有挂到窗口上，手动测量布局后才有画布尺寸
        templateView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        templateView.layout(0, 0, templateView.getMeasuredWidth(), templateView.getMeasuredHeight());
        // A printCount of zero or less prints nothing.
        for (int i = 0; i < printCount; i++) {
            templateView.printLabelTest(1);
        }
    }
}
