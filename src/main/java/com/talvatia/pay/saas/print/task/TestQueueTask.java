/*
 * Renders a sample ticket from a template's field list and queues it under the action id
 * "printTest". printTicketField walks the fields by index. Group fields render each visible child,
 * copy the first meaningful text line back into that child's demoText and, for horizontal groups,
 * swap those lines for the rows built by addHorizontalTeamRows. Column fields print a header and a
 * sample row; for the goods-name column they also print package and package-child rows. Other
 * ungrouped fields print their demo text. printOtherField covers hidden fields, images, QR codes
 * and barcodes, and the group step changes the children's title and demoText along the way.
 */
package com.talvatia.pay.saas.print.task;

import android.text.TextUtils;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.AbstractLineBean;
import com.talvatia.pay.device.bean.BarCodeBean;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketImageBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

public class TestQueueTask extends PrintQueueTask {
    /**
     * 调整字段
     */
    private List<PrintField> printFields ;

    public TestQueueTask(BaseTemplate template) {
        this.template = template;
        // Takes every field of the template, while the other constructor takes a list chosen by
        // the caller.
        printFields = template.getTemplateFields();
    }

    public TestQueueTask(List<PrintField> printFields, BaseTemplate template) {
        this.template = template;
        this.printFields = printFields;
    }

    @Override
    public void work() {
        printTicketField();
    }

    private void printTicketField() {
        TicketPrintBean bean = new TicketPrintBean();
        // The width is read back later through bean.getWidth() to size custom images and QR codes.
        bean.setWidth(template.getTicketWidth());
        int i = 0;
        while (i < printFields.size()) {
            PrintField field = printFields.get(i);
            if (field.isTeamKey) {
                int groupStart = i;
                try {
                    List<PrintField> teamList = field.teamChildList;
                    if (!teamList.isEmpty()) {
                        // Marks where the current child's lines begin in the bean, so the lines
                        // that child added can be cut out after it renders.
                        int lastStartIndex = bean.getLineList().size();
                        for (int k = 0; k < teamList.size(); k++) {
                            PrintField childField = teamList.get(k);
                            // Incremented before the show check, so hidden children also move i
                            // forward; after the loop i equals groupStart plus the child count.
                            i++;
                            if (childField.show) {
                                // Tries isBasePrint first, then printOtherField, and falls back to
                                // addDemoField only when both leave the field unhandled.
                                if (!isBasePrint(childField, bean) && !printOtherField(childField, bean)) {
                                    addDemoField(childField, bean);
                                }
                                //如果没有新增，不可见
                                int newIndex = bean.getLineList().size();
                                // When the child added no lines, the else branch fills its title
                                // and demoText from the matching FieldKey entry instead; any
                                // exception from that lookup goes to the catch below.
                                if (lastStartIndex < newIndex) {
                                    // subList is a view of the list that getLineList returns, so
                                    // the clear() in the horizontal case drops exactly this
                                    // child's lines from that list.
                                    List<AbstractLineBean> beanLines = bean.getLineList().subList(lastStartIndex, bean.getLineList().size());
                                    for (int j = 0; j < beanLines.size(); j++) {
                                        // Column and image lines carry no single text and are
                                        // skipped.
                                        if (!(beanLines.get(j) instanceof SimpleLineBean)) {
                                            continue;
                                        }
                                        SimpleLineBean lineBean = (SimpleLineBean) beanLines.get(j);
                                        // Divider lines starting with "-----" and blank lines are
                                        // skipped, so the first line with real text is taken and
                                        // the break below ends the scan.
                                        if (lineBean.text.startsWith("-----") || TextUtils.isEmpty(lineBean.text.trim()) || TextUtils.isEmpty(lineBean.text)) {
                                            continue;
                                        }
                                        if (field.isVerticalTeam() && !childField.isTeamKey) {
                                            // In a vertical group the non-key children go to
                                            // handleVerticalTeam with their position k; the key
                                            // child and every child of a horizontal group take
                                            // their text directly.
                                            handleVerticalTeam(field, k, lineBean);
                                        } else {
                                            if (childField.titleAlign == 1) {
                                                // With titleAlign 1 the "title: " prefix is removed:
                                                // for "Table: 12" indexOf returns 5 and substring(7)
                                                // leaves "12"; a line without ": " is kept whole.
                                                int sps = lineBean.text.indexOf(": ");
                                                if(sps<0){
                                                    childField.demoText=lineBean.text;
                                                }else{
                                                    childField.demoText = lineBean.text.substring(sps+2);
                                                }

                                            } else {
                                                childField.demoText=lineBean.text;
                                            }
                                        }
                                        break;
                                    }
                                    if (!field.isVerticalTeam()) {
                                        // Horizontal groups remove the child's own lines because
                                        // addHorizontalTeamRows later prints the collected demo
                                        // texts side by side.
                                        beanLines.clear();
                                    }
                                }else{
                                    childField.title=FieldKey.valueOf(childField.key).title;
                                    childField.demoText=FieldKey.valueOf(childField.key).demoText;
                                }
                                // Read again after every visible child, because the clear() above
                                // may have shrunk the list.
                                lastStartIndex = bean.getLineList().size();
                            }
                        }
                        if (!field.isVerticalTeam()) {
                            // Runs after all children, so the rows are built from demoText values
                            // that were just harvested.
                            addHorizontalTeamRows(field, bean);

                            // Once the rows exist, every child except remark gets its title and
                            // demoText back from FieldKey and goes through
                            // template.resetFieldData, so the harvested sample text stays only in
                            // the printed rows.
                            for(PrintField hField:field.teamChildList){
                                Log.d("PrintQueueTask","field: "+hField.demoText);
                                if(!FieldKey.remark.key.equals(hField.key)){
                                    hField.title=FieldKey.valueOf(hField.key).title;
                                    hField.demoText=FieldKey.valueOf(hField.key).demoText;
                                    template.resetFieldData(hField);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d("printTeam", "printTeamError: " + e);
                    if (field.teamChildList != null) {
                        // Jumps to the same position a successful pass would reach, so a failure
                        // in one group neither reprints its children nor stops the loop.
                        i = groupStart + field.teamChildList.size();
                        if (!field.isVerticalTeam()) {
                            for (PrintField hField : field.teamChildList) {
                                if (!FieldKey.remark.key.equals(hField.key)) {
                                    // Each child is restored in its own try, so one bad key does
                                    // not stop the restore of the others.
                                    try {
                                        hField.title = FieldKey.valueOf(hField.key).title;
                                        hField.demoText = FieldKey.valueOf(hField.key).demoText;
                                        template.resetFieldData(hField);
                                    } catch (Exception resetError) {
                                        Log.d("printTeam", "printTeamError: " + resetError);
                                    }
                                }
                            }
                        }
                    }
                }
                // 组字段的下标已随子字段推进
                if (i == groupStart) {
                    // A group with an empty or null child list leaves i at groupStart; without
                    // this step the loop would read the same field forever.
                    i++;
                }
                // Skips the shared i++ at the end of the loop, since i has already moved past the
                // group.
                continue;
            } else if (printOtherField(field, bean)) {
            } else if (field.isColumn() && field.show) {
                //表格字段
                addBeanBefour(field, bean);
                //配置组
                ColumnLineBean columnTitle = getColumnTitleNew(field, false);//只要表头的
                // Header size starts at printTextSize; the goods-name column replaces it just
                // below with its own title size.
                columnTitle.textSize = field.printTextSize;
                template.getTextSize(FieldKey.productType.key);

                if (FieldKey.goodsName.key.equals(field.key)) {
                    columnTitle.textSize = PrintUtils.getTextSize(field.titleTextSize);
                }
                bean.addLineBean(columnTitle);
                // A positive rowLineCount puts a divider under the header; rowBottomLineCount
                // controls the one after the goods rows.
                if (field.rowLineCount > 0) {
                    //绘制表头横线
                    bean.addLineStr();
                }
                //商品分类标题
                PrintField productTypeField = template.getField(FieldKey.productType);
                if (!TextUtils.isEmpty(field.goodsTypeDemoTxt())) {
                    bean.addLineBean(getSimpleLineBean(productTypeField, bean.getLineStr(field.goodsTypeDemoTxt(), field.printTextSize)));
                }
                //普通菜品列
                ColumnLineBean productColumn = getColumnTitleNew(field, true);
                productColumn.textSize = PrintUtils.getTextSize(field.textSize);


                //套餐名称
                ColumnLineBean tcNameColumn = getColumnTitleNew(field, true);
                tcNameColumn.textSize = PrintUtils.getTextSize(field.textSize);
                if (FieldKey.goodsName.key.equals(field.key)) {
                    TicketTextSize tcChildSize = PrintUtils.getTextSize(field.childTextSize);

                    TicketTextSize tcNewTp = PrintUtils.getTextSize(field.pkgTitleTextSize);
                    TicketTextSize tcNewSize = PrintUtils.getTextSize(field.pkgTextSize);

                    TicketTextSize tcNewTp1 = PrintUtils.getTextSize(field.pkgChildTitleTextSize);
                    TicketTextSize tcNewSize1 = PrintUtils.getTextSize(field.pkgChildTextSize);

                    tcNameColumn.textSize = tcNewSize;
                    //是否套餐名换行
                    boolean showTcNameNextLine = false;
                    // The goodsBreak child's show flag decides whether each item name goes on its
                    // own line above its row.
                    for (PrintField pkField : field.childList) {
                        if (FieldKey.goodsBreak.key.equals(pkField.key)) {
                            showTcNameNextLine = pkField.show;
                            break;
                        }
                    }

                    //套餐子商品列
                    ColumnLineBean tcChildColumn = getColumnTitleNew(field, true);
                    tcChildColumn.textSize = tcNewSize1;

                    String[] values = productColumn.texts;
                    // The goods-name branch only runs when the name column index fits the row;
                    // otherwise none of the goods-name rows or the lines under them are printed.
                    int index = field.getColumnIndex(FieldKey.goodsName);
                    if (index >= 0 && index < values.length) {
                        PrintField attrsField = template.getField(FieldKey.attrs);//属性字段
                        PrintField goodsDesc = template.getField(FieldKey.goodsDesc);//商品规格字段
                        PrintField discountReason = template.getField(FieldKey.discountReason);//商品折扣原因
                        PrintField dishCashierMemoField = template.getField(FieldKey.dishCashierMemo);
                        PrintField dishCancelReasonField=template.getField(FieldKey.dishCancelReason);
                        // A hidden attrs field is joined to the name as "name/attrs"; a shown one
                        // gets its own lines after the row instead.
                        if (attrsField != null && !attrsField.show) {
                            values[index] = values[index] + "/" + attrsField.demoText;
                        }
                        if (field.hasEnDemo()) {
                            bean.addLineBean(getSimpleLineBean(field, PrintUtils.getTextSize(field.textSize), TicketAlign.LEFT, field.demoTextEn));
                        }
                        //如果商品名称换行，则不打印商品名称
                        if (showTcNameNextLine) {
                            String proName = values[index];
                            values[index] = " ";
                            bean.addLineBean(getSimpleLineBean(field, PrintUtils.getTextSize(field.textSize), TicketAlign.LEFT, proName));
                            productColumn.textSize = tcChildSize;
                        }
                        bean.addLineBean(productColumn);

                        if (attrsField != null && attrsField.show) {
                            if (attrsField.hasEnDemo()) {
                                bean.addLineBean(getSimpleLineBean(attrsField, PrintUtils.getTextSize(attrsField.textSize), TicketAlign.LEFT, attrsField.demoTextEn));
                            }
                            bean.addLineBean(getSimpleLineBean(attrsField, attrsField.demoText));
                        }

                        if (goodsDesc != null && goodsDesc.show) {
                            bean.addLineBean(getSimpleLineBean(goodsDesc, goodsDesc.demoText));
                        }

                        if (discountReason != null && discountReason.show) {
                            bean.addLineBean(getSimpleLineBean(discountReason, discountReason.demoText));
                        }

                        if(dishCashierMemoField!=null && dishCashierMemoField.show){
                            bean.addLineBean(getSimpleLineBean(dishCashierMemoField, dishCashierMemoField.demoText));
                        }

                        if(dishCancelReasonField!=null&& dishCancelReasonField.show){
                            bean.addLineBean(getSimpleLineBean(dishCancelReasonField, dishCancelReasonField.demoText));
                        }

                        if (field.rowBottomLineCount > 0) {
                            //绘制底部横线
                            bean.addLineStr();
                        }

                        if (!TextUtils.isEmpty(field.goodsTypeDemoTxt())) {
                            // The product-type line is printed again with the product word swapped
                            // for the package word, to head the package rows.
                            bean.addLineBean(getSimpleLineBean(productTypeField, bean.getLineStr(field.goodsTypeDemoTxt().replace(I18nUtils.getString(R.string.product), I18nUtils
                                    .getString(R.string.tao_can_2)), field.printTextSize)));
                        }

                        String[] newValues = tcNameColumn.texts;
                        // A name such as "1、X" keeps only the part after "、", becomes "2、X", and
                        // the goods-name demo text inside it is swapped for the localized
                        // multi-person package string; a name that splits into fewer than two
                        // parts is left as it is.
                        if (newValues[index].contains("、")) {
                            String[] values1 = newValues[index].split("、");
                            if (values1.length > 1) {
                                newValues[index] = "2、" + values1[1].replace(FieldKey.goodsName.demoText, I18nUtils.getString(R.string.duo_ren_tao_can, template.getMainLocale()));
                            }
                        }

                        if (attrsField != null && !attrsField.show) {
                            newValues[index] = newValues[index] + "/" + attrsField.demoText;
                        }
                        //多人套餐
                        if (field.hasEnDemo()) {
                            bean.addLineBean(getSimpleLineBean(field, tcNewTp, TicketAlign.LEFT, I18nUtils.getUniString(R.string.duo_ren_tao_can, template.getSecondLocale())));
                        }
                        if (showTcNameNextLine) {
                            String proName = newValues[index];
                            newValues[index] = " ";
                            bean.addLineBean(getSimpleLineBean(field, tcNewTp, TicketAlign.LEFT, proName));
                        }
                        bean.addLineBean(tcNameColumn);
                        PrintField showPackagePre = template.getField(FieldKey.showPackagePre.key);
                        String pText = "";
                        // The package prefix is added to the package-child name only when the
                        // showPackagePre field exists and is shown.
                        if (showPackagePre != null && showPackagePre.show) {
                            pText = I18nUtils.getString(R.string.tao, template.getMainLocale());
                        }
                        //套餐子商品
                        String[] tcChilds = tcChildColumn.texts;
                        // The child row's name cell is built from localized strings, not from the
                        // sample row text, so attrs are not appended to it.
                        tcChilds[index] = pText + I18nUtils.getString(R.string.ftao_can_zi_shang_pin, template.getMainLocale());

                        if (field.hasEnDemo()) {
                            bean.addLineBean(getSimpleLineBean(field, tcNewTp1, TicketAlign.LEFT, I18nUtils.getUniString(R.string.ftao_can_zi_shang_pin, template.getSecondLocale())));
                        }
                        if (showTcNameNextLine) {
                            String proName = tcChilds[index];
                            tcChilds[index] = " ";
                            bean.addLineBean(getSimpleLineBean(field, tcNewTp1, TicketAlign.LEFT, proName));
                        }
                        bean.addLineBean(tcChildColumn);

                        // The same attribute, spec, memo and cancel-reason lines follow the
                        // package-child row as follow the plain product row.
                        if (attrsField != null && attrsField.show) {
                            if (attrsField.hasEnDemo()) {
                                bean.addLineBean(getSimpleLineBean(attrsField, PrintUtils.getTextSize(attrsField.textSize), TicketAlign.LEFT, attrsField.demoTextEn));
                            }
                            bean.addLineBean(getSimpleLineBean(attrsField, attrsField.demoText));
                        }

                        if (goodsDesc != null && goodsDesc.show) {
                            bean.addLineBean(getSimpleLineBean(goodsDesc, goodsDesc.demoText));
                        }

                        if(dishCashierMemoField!=null && dishCashierMemoField.show){
                            bean.addLineBean(getSimpleLineBean(dishCashierMemoField, dishCashierMemoField.demoText));
                        }
                        if(dishCancelReasonField!=null&& dishCancelReasonField.show){
                            bean.addLineBean(getSimpleLineBean(dishCancelReasonField, dishCancelReasonField.demoText));
                        }
                    }
                } else {
                    // Columns other than goods name print only the sample product row, without
                    // package rows or detail lines.
                    bean.addLineBean(productColumn);
                }
                // Remark, then the after block, then the end line: the order in which these blocks
                // appear on paper.
                printRemark(field,bean);
                //追加分割线
                addBeanAfter(field, bean);

                addEndLine(field, bean);
            } else if (field.parentId == null) {
                //默认字段，未分组
                if (field.fieldId.equals(FieldKey.remark)) {
                    addBeanBefour(field, bean);
                    // Remark prints the field's own remark text rather than a demo value.
                    bean.addLineBean(getSimpleLineBean(field, field.remark));
                    addBeanAfter(field, bean);
                } else {
                    addDemoField(field, bean);
                }
            }
            i++;
        }
        bean.setActionId("printTest");
        SSDeviceManager.getInstance().getTicketTask().execute(bean);
    }


    /* 打印其他字段
     * @param field
     * @param bean
     * @return boolean true， 已处理（或不可见），false， 需走正常流程*/

    private boolean printOtherField(PrintField field, TicketPrintBean bean) {
        // A hidden field counts as handled, so the caller's later branches never print it.
        if (field.show == false) {
            return true;
        }

        switch (field.fieldId) {
            case shopLogo:
            case custImage:
            case mchntLogo:
                addBeanBefour(field, bean);
                TicketImageBean logoBean = new TicketImageBean();
                logoBean.align = field.align;
                logoBean.logoType = 1;
                // Custom images are sized from the field and the ticket width; the logo types use
                // 200 by 200.
                logoBean.image = PrintUtils.getLogoImage(1.0F, field.fieldId == FieldKey.custImage ? PrintUtils.getCustomImagePrintWidth(field, bean.getWidth()) : 200, 200, CustomApplicaiton.applicaiton, field);
                // A null image adds no picture, but the before and after blocks around it are
                // still printed.
                if (logoBean.image != null) {
                    logoBean.url = field.picUrl;
                    bean.addLineBean(logoBean);
                }
                addBeanAfter(field, bean);
                break;
            case integralQrCode:
            case payQRCode:
            case billQRCode:
            case mchntQRCode:
            case tableQrCodeUrl://桌台二维码打印
                // The Japan-app build skips the bill QR code entirely, without the before and
                // after blocks.
                if (SettingConst.isJpApp && FieldKey.billQRCode.equals(field.fieldId)) {
                    return true;
                }
                addBeanBefour(field, bean);
                TicketImageBean qrBean = PrintUtils.createTicketQrBean(field, field.demoText, bean.getWidth());
                if (qrBean != null) {
                    bean.addLineBean(qrBean);
                }
                // The remark line under the QR code is added even when qrBean is null.
                bean.addLineBean(getSimpleLineBean(field, PrintUtils.getFieldRemark(field, template)));
                addBeanAfter(field, bean);
                break;
            case orderBarCode:
            case kdsMealBarCode:
                addBeanBefour(field, bean);
                bean.addLineBean(new BarCodeBean(field.demoText));
                addBeanAfter(field, bean);
                break;
            case dishCashierMemo:
            case dishCancelReason:
            case attrs:
                // These fields print nothing here and still count as handled; the goods-name
                // column prints them under its rows.
                break;
            default:
                // Any other field is left for the normal path only when isBasePrint also returns
                // false.
                if (!isBasePrint(field, bean)) {
                    return false;
                }
                break;
        }
        return true;
    }


    /**
     * 打印商品属性
     */
    private void printProductInfo() {
        PrintField field = template.getField(FieldKey.attrs);
        if (field.show) {
            getSimpleLineBean(field, "-" + field.demoText);
        }
        String mainTitle = template.getField(FieldKey.goodsName).demoText;
        //是否折叠套餐子商品
        boolean isPrintPackageDetail = SSAppConfig.getTicketConfig().isPrintPackageDetail();
        if (!isPrintPackageDetail) {
            mainTitle += I18nUtils.getString(R.string.tao);
        }
    }
}
