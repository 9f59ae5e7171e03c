/*
 * Abstract base for print jobs that turn template fields into ticket lines on a TicketPrintBean
 * and then send the finished ticket to local, network or cloud printers. Subclasses implement
 * work() and, for each PrintField, call isBasePrint, which switches on fieldId for shop, header
 * and tax-registration fields. Every emitted line is wrapped by addBeanBefour/addBeanAfter spacing
 * and followed by its remark; column helpers build ColumnLineBean rows whose widths and aligns
 * come from the template. Subclasses set the protected fields (template, invoiceName, printTime,
 * printIndex, printDeskInfoModel) before the field methods read them; most builders use template
 * without a null check. startPrint and startPrintOrder append a version line, then route by
 * printer id; the cloud methods copy the ticket once per matching cloud printer and submit the
 * copies as one batch.
 */
package com.talvatia.pay.saas.print.task;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.AbstractLineBean;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.NetTicketBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketImageBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DBConstHelps;
import com.talvatia.pay.saas.model.BirCompanyInf;
import com.talvatia.pay.saas.model.BirDeviceModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.BitmapUtils;
import com.talvatia.pay.saas.utils.FileUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.utils.StringUtil;
import com.talvatia.pay.saas.utils.TicketHelps;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Abstract base for print jobs. Subclasses supply work() and may override the isInvoiceReprint and
 * isIntercptor hooks, which both return false here, to change how isBasePrint behaves.
 */
public abstract class PrintQueueTask {
    public static final String TAG = "PrintQueueTask";
    /**
     * Supplies the print type, the main and second locales, the image-field check and the
     * per-count column widths and aligns; nearly every builder below reads it.
     */
    protected BaseTemplate template;
    /**
     * When non-empty, replaces both the edited field title and the template name as the text of
     * the invoiceName field.
     */
    protected String invoiceName;
    /**
     * When non-empty, printed as an extra line directly under the invoice title.
     */
    protected String invoiceNameExt;
    /**
     * When non-empty, used instead of the current clock for the printTime field, whether or not
     * the title is hidden.
     */
    protected String  printTime;
    protected int[] doubleWeight;
    /**
     * Only when this is non-null does the tableQrCodeUrl field produce a QR line.
     */
    protected DeskInfoModel printDeskInfoModel;
    /**
     * Printed between two localized strings by the printIndex field.
     */
    protected int printIndex;
    /**
     * Buffer that printEnd passes to DeviceLogUtils.packageLogEnd.
     */
    StringBuffer logInfo = new StringBuffer();

    /**
     * Debug log with TAG and a fixed queue marker prepended so queue messages can be filtered.
     */
    protected void printLog(String log){
        XLog.d(TAG + "【打印队列任务】" +log);
    }

    /**
     * Entry point that each concrete task implements to build and dispatch its ticket.
     */
    public abstract void work();

    protected void printEnd(){
        DeviceLogUtils.packageLogEnd(logInfo);
    }

    /**
     * 获取小票的标题名称
     * @return
     */
    protected String getInvoiceName(){
        // Template display name looked up from the template type and main locale; isBasePrint uses
        // it only when neither invoiceName nor an edited field title is present.
        return DBConstHelps.getTemplateName(template.getType(),template.getMainLocale());
    }


    protected String getCashierName(){
        // Login name of the current user; unlike some isBasePrint cases, the user model is not
        // checked for null here.
        return LoginCtrl.getInstance().getUserModel().getLoginName();
    }
    /**
     * 每一条数据打印前空白行 和横线
     * emptyLineCount 空白行
     * rowLineCount 横线
     * @param f
     * @param task
     */
    protected void addBeanBefour(PrintField f, TicketPrintBean task){
        // Only presence matters: an emptyLineCount of 3 still adds one blank line, and
        // rowLineCount works the same way for the rule.
        if(f.emptyLineCount > 0){
            task.addEmptyLine();
        }
        if(f.rowLineCount > 0){
            task.addLineStr();
        }
        // A parent field without team children gets its English column header row here (isEN
        // true). A parent with team children gets no header at this point; addHorizontalTeamRows
        // emits its English titles instead.
        if(f.isParent()){
            if(f.teamChildList.isEmpty()){
                addColumnTitleEn(f ,task);
            }
        }else {
            // Image fields never get a title line. Team children get one only in a vertical team;
            // horizontal children have their titles printed as a row by addHorizontalTeamRows.
            if(!template.isImage(f) &&  (!f.isTeamChild || f.isVerticalTeam())){
                addTitleEN(f, task);
            }
        }
    }

    private void addColumnTitleEn(PrintField f ,TicketPrintBean task){
        task.addLineBean(getColumnTitleNew(f,false,true));
    }

    /**
     * Mirror of addBeanBefour in reverse order: the bottom rule comes first, then the blank line,
     * and each appears at most once regardless of the count.
     */
    public void addBeanAfter(PrintField f, TicketPrintBean task){
        if(f.rowBottomLineCount > 0){
            task.addLineStr();
        }
        if(f.emptyBottomLineCount > 0){
            task.addEmptyLine();
        }
    }

    /**
     * 基本的打印
     */
    protected boolean isBasePrint(PrintField f, TicketPrintBean task) {
        // Returns true when the field was handled, even if nothing was printed. It returns false
        // only for fieldIds missing from the switch, so that the subclass can handle them. The
        // print type is set first, so the ticket carries the template type even when the field is
        // hidden.
        task.setPrintType(template.getType());
        // Hidden fields count as handled and produce no output, not even spacing.
        if (f.printTextSize == TicketTextSize.HIDE) {
            return true;
        }
        // Subclass hook; when it claims the field, nothing further is added here.
        if(isIntercptor(f,task)){
            return true;
        }
        // A field without an id is free text. It prints only its remark, wrapped in its spacing;
        // with an empty remark it prints nothing.
        if (f.fieldId == null) {
            if (!TextUtils.isEmpty(f.remark)) {
                addBeanBefour(f, task);
                SimpleLineBean simpleLineBean = getSimpleLineBean(f, f.remark);
                task.addLineBean(simpleLineBean);
                addBeanAfter(f, task);
            }
            return true;
        }

        // user is null-checked only in the shopPhone, shopAddr and mchntQRCode cases; other cases
        // call getUserModel() directly.
        UserModel user = LoginCtrl.getInstance().getUserModel();
        // lineB is the field's main line. list collects extra lines that are appended right after
        // it, all inside the same spacing.
        AbstractLineBean lineB = null;
        List<SimpleLineBean> list = new ArrayList<>(5);
        switch (f.fieldId){
            // The logo is printed only when the shared image bean actually holds a bitmap;
            // otherwise lineB stays null and the field leaves no trace.
            case mchntLogo:
                if(PrintUtils.getTicketImageBean().image != null){
                    lineB = PrintUtils.getTicketImageBean();
                }
                break;
            case shopLogo:
                if(PrintUtils.getTicketShopLogoImageBean().image != null){
                    lineB = PrintUtils.getTicketShopLogoImageBean();
                }
                break;
            case shopName:
                lineB = getSimpleLineBean(f,LoginCtrl.getInstance().getUserModel().getShopName());
                break;
            case appSn:
                lineB = getSimpleLineBean(f, f.title +": "+ LMAppConfig.appSn);
                break;
            case shopPhone:
                if(user != null && !TextUtils.isEmpty(user.getPhone())){
                    lineB = getSimpleLineBean(f, f.title +": "+user.getPhone());
                }
                break;
            case shopAddr:
                if(user != null && !TextUtils.isEmpty(user.getAddress())){
                    // hideTitle() drops the "title: " prefix, so the address prints alone.
                    lineB = getSimpleLineBean(f, hideTitle() ? user.getAddress() :f.title +": "+ user.getAddress());
                }
                break;
            case printTime:
                // For SG order templates this line is written straight into the task, so it lands
                // before the blank line and rule that addBeanBefour adds later for the time
                // itself.
                if (SettingConst.isCountrySG && TemplateUtils.isOrderTicketTemplate(template.getType())) {//专门传close time
                    task.addLineStr("Check Closed");
                }
                // Example: with printTime empty and hideTitle() true, SG prints the full date and
                // time while other regions print the short form; with hideTitle() false the full
                // date and time get the "title: " prefix.
                String time =!TextUtils.isEmpty(printTime) ? printTime :  StringHelp.currentDateAndTime();
                if(hideTitle()){
                    if (!TextUtils.isEmpty(printTime)) {
                        time = printTime;
                    } else if (SettingConst.isCountrySG) {
                        time = StringHelp.currentDateAndTime();
                    } else {
                        time =StringHelp.currentShortDateAndTime();
                    }
                    lineB = getSimpleLineBean(f,time);
                }else {
                    lineB = getSimpleLineBean(f,f.title +": "+ time);
                }

                break;
            case mchntQRCode:
                if(user != null && !TextUtils.isEmpty(user.getReceiptAdUrl())){
                    lineB = PrintUtils.createTicketQrBean(f, user.getReceiptAdUrl(),task.getWidth());
                }
                break;
            case invoiceName:
                // Precedence is invoiceName, then the edited field title, then the template name.
                // The result is also stored in task.invoiceName for use beyond this line.
                if (TextUtils.isEmpty(invoiceName)) {
                    if (f.hasEditedTitle()) {
                        task.invoiceName = f.title;
                        // The reprint marker applies only on the edited-title path. When the
                        // language change setting is on, the marker is its own line under the
                        // title; otherwise it is glued in front of the title text.
                        if (isInvoiceReprint()) {
                            if (SettingConst.isChangeLanguage) {
                                list.add(getSimpleLineBean(f, getString(R.string.bu_da)));
                            } else {
                                task.invoiceName = getString(R.string.bu_da) + task.invoiceName;
                            }
                        }
                    } else {
                        task.invoiceName = getInvoiceName();
                    }
                } else {
                    task.invoiceName = invoiceName;
                }
                lineB = getSimpleLineBean(f, task.invoiceName);

                // Because list is appended after lineB, a reprint marker line (if any) comes
                // before this extension line.
                if (!TextUtils.isEmpty(invoiceNameExt)) {
                    list.add(getSimpleLineBean(f,invoiceNameExt));
                }
                break;
            case printIndex:
                lineB = getSimpleLineBean(f,getString(R.string.order_print_print_time_start_text)+ printIndex + getString(R.string.order_print_print_time_end_text));
                break;
            case topRemark:
            case remark:
                // Remark fields print their remark, and fall back to the demo text when the remark
                // is empty.
                lineB = TextUtils.isEmpty(f.remark) ? getSimpleLineBean(f, f.demoText) : getSimpleLineBean(f,f.remark);
                break;
            case printerName:
                if(!TextUtils.isEmpty(task.printerName)){
                    // Prints the task's printer name with its cut type in parentheses; nothing is
                    // printed when the task has no printer name.
                    lineB = getSimpleLineBean(f, f.title + ": " + task.printerName +"(" + task.cutType + ")");
                }

                break;
            case tableQrCodeUrl:
                if (printDeskInfoModel != null) {
                    lineB = PrintUtils.createTicketQrBean(f,CartHelps.getQrCodeUrl(printDeskInfoModel),task.getWidth());
                }
                break;
            case shopAddress:
                // shopAddress, companyName and businessEntity add lines straight into the task and
                // leave lineB null. They therefore get no spacing from addBeanBefour/addBeanAfter
                // and no remark.
                if (SettingConst.isCountryPH) {
                    if(LoginCtrl.getInstance().getUserModel().getBirCompanyInf() != null){
                        BirCompanyInf birCompanyInf = LoginCtrl.getInstance().getUserModel().getBirCompanyInf();
                        if(!TextUtils.isEmpty(birCompanyInf.getCompanyAddress())){
                            task.addLineBean(new SimpleLineBean(f.printTextSize, f.align,
                                    birCompanyInf.getCompanyAddress()));
                        }
                    }
                }
                break;
            case businessEntity:
                // Outside PH nothing is printed. In PH the fixed lines are added even without
                // company info; the PTU lines follow only when a device matching this appSn is
                // found.
                if (SettingConst.isCountryPH) {
                    if(LoginCtrl.getInstance().getUserModel().getBirCompanyInf() != null){
                        task.addLineBean(new SimpleLineBean(f.printTextSize, f.align,
                                "Sample Systems Ltd."));
                    }
                    task.addLineBean(new SimpleLineBean(f.printTextSize, f.align,
                            "1 Example Street, Sample City"));
                    task.addLineBean(new SimpleLineBean(f.printTextSize, f.align,
                            "VAT Reg TIN: 000-000-000-00000"));
                    task.addLineBean(new SimpleLineBean(f.printTextSize, f.align,
                            "Accred. No: 0000000000000000000000"));
                    task.addLineBean(new SimpleLineBean(f.printTextSize, f.align,
                            "Date Issued: September 17, 2026"));
                    BirCompanyInf birCompanyInf = LoginCtrl.getInstance().getUserModel().getBirCompanyInf();
                    BirDeviceModel birDeviceModel = birCompanyInf == null ? null : birCompanyInf.findDeviceByAppSn(LMAppConfig.appSn);
                    if(birDeviceModel != null){
                        task.addLineBean(new SimpleLineBean(f.printTextSize, f.align,
                                "PTU No: "+birDeviceModel.getPtuNumber()));
                        task.addLineBean(new SimpleLineBean(f.printTextSize, f.align,
                                getString(R.string.vat_ptu_util)+": "+birDeviceModel.getPtuValidityStart()));
                    }
                }
                break;
            case vatRegTin: {
                // The label depends on isRegistVat. The line is built with only size, align and
                // text, unlike getSimpleLineBean, which also passes f.isBold, f.isRedPrint and
                // f.key.
                BirCompanyInf birCompanyInf = LoginCtrl.getInstance().getUserModel().getBirCompanyInf();
                if(birCompanyInf != null){
                    String title = getString(birCompanyInf.isRegistVat() ? R.string.vat_reg_tin : R.string.no_vat_reg_tin);
                    lineB = new SimpleLineBean(f.printTextSize, f.align,title +": "+ LoginCtrl.getInstance().getUserModel().getBirCompanyInf().getTin());
                }
                break;
            }
            case companyName:
                if (SettingConst.isCountryPH) {
                    if(LoginCtrl.getInstance().getUserModel().getBirCompanyInf() != null){
                        BirCompanyInf birCompanyInf = LoginCtrl.getInstance().getUserModel().getBirCompanyInf();
                        if(!TextUtils.isEmpty(birCompanyInf.getCompanyName())){
                            task.addLineBean(new SimpleLineBean(f.printTextSize, f.align,
                                    birCompanyInf.getCompanyName()));
                        }
                    }
                }
                break;
            case vatMin:
                // The device entry is looked up by this terminal's appSn. No company info, or no
                // matching device, leaves the field empty.
                BirCompanyInf bir1 = LoginCtrl.getInstance().getUserModel().getBirCompanyInf();
                BirDeviceModel birDeviceModel = bir1 == null ? null : bir1.findDeviceByAppSn(LMAppConfig.appSn);
                if(birDeviceModel != null){
                    lineB = new SimpleLineBean(f.printTextSize, f.align,f.title +": "+ birDeviceModel.getMin());
                }
                break;
            case vatSn:
                BirCompanyInf birCompanyInf1 = LoginCtrl.getInstance().getUserModel().getBirCompanyInf();
                BirDeviceModel birDeviceModel1 = birCompanyInf1 == null ? null : birCompanyInf1.findDeviceByAppSn(LMAppConfig.appSn);
                if(birDeviceModel1 != null){
                    lineB = new SimpleLineBean(f.printTextSize, f.align,f.title +": "+ birDeviceModel1.getSerialNumber());
                }
                break;
            case regShopName:
                // Each registration field prints only when the user model holds a non-empty value,
                // with or without the title prefix as shown.
                if(!TextUtils.isEmpty(LoginCtrl.getInstance().getUserModel().getRegName())){
                    lineB = getSimpleLineBean(f, LoginCtrl.getInstance().getUserModel().getRegName());
                }
                break;
            case regTaxNo:
                if(!TextUtils.isEmpty(LoginCtrl.getInstance().getUserModel().getTaxNumber())){
                    lineB = getSimpleLineBean(f, f.title +": "+LoginCtrl.getInstance().getUserModel().getTaxNumber());
                }
                break;
            case regNo:
                if(!TextUtils.isEmpty(LoginCtrl.getInstance().getUserModel().getRegNo())){
                    lineB = getSimpleLineBean(f, f.title +": "+LoginCtrl.getInstance().getUserModel().getRegNo());
                }
                break;
            case custImage:
                // The bitmap comes from the local shop picture stored under f.key, scaled to the
                // width PrintUtils allows while keeping the aspect ratio.
                if (!TextUtils.isEmpty(f.picUrl)) {
                    int w = PrintUtils.getCustomImagePrintWidth(f, task.getWidth());
                    Bitmap bitmap = BitmapUtils.getImageKeepAspect(FileUtils.getShopPic(f.key), w);
                    if (bitmap != null) {
                        TicketImageBean imageBean = new TicketImageBean(f.align, bitmap);
                        imageBean.url = f.picUrl;
                        lineB = imageBean;
                    } else {
                        // If the bitmap cannot be loaded, a cloud ticket still gets a URL-only
                        // image bean for the cloud side to render, while a local ticket gets
                        // nothing.
                        if(task.isCloud()){
                            TicketImageBean imageBean = new TicketImageBean();
                            imageBean.align = f.align;
                            imageBean.url = f.picUrl;
                            lineB = imageBean;
                        }
                    }
                }
                break;
            case poweredBy:
                lineB = getSimpleLineBean(f, getString(R.string.power_by));
                break;
            // Field ids not listed above are left to the caller.
            default:return false;
        }
        // Spacing, the extra list and the remark are emitted only when a main line exists, so
        // empty fields leave no blank lines behind.
        if (lineB != null) {
            // Image beans without a key inherit the field id's key, which identifies the image by
            // the field it came from.
            if(lineB instanceof TicketImageBean && TextUtils.isEmpty(((TicketImageBean)lineB).imageKey) && f.fieldId != null){
                ((TicketImageBean)lineB).imageKey = f.fieldId.key;
            }
            addBeanBefour(f, task);
            task.addLineBean(lineB);
            task.addLineBeanList(list);
            addBeanAfter(f, task);
            printRemark(f, task);
        }
        return true;
    }




    /**
     * 打印备注
     * @param f
     * @param task
     */
    protected void printRemark(PrintField f, TicketPrintBean task) {
        // Remark fields are excluded because their remark is already the main line printed by
        // isBasePrint. Other fields print their remark text as resolved by
        // PrintUtils.getFieldRemark.
        if (!TextUtils.isEmpty(f.remark) && f.fieldId.equals(FieldKey.remark) == false
                && f.fieldId.equals(FieldKey.topRemark) == false) {
            SimpleLineBean simpleLineBean = getSimpleLineBean(f, PrintUtils.getFieldRemark(f, template));
            task.addLineBean(simpleLineBean);
        }
    }


    /**
     * Draws a closing rule only when the field has no bottom rule of its own (which addBeanAfter
     * would draw) and the language change setting is off, so two rules never stack.
     */
    protected void addEndLine(PrintField f, TicketPrintBean task) {
        if (f.rowBottomLineCount == 0 && !SettingConst.isChangeLanguage) {
            task.addLineStr();
        }
    }


    private ColumnLineBean createColumnLineBean(PrintField f){
        return createColumnLineBean(f, f.printTextSize);
    }

    /**
     * Copies only the field's style (bold, red) onto a new column row; texts, widths and aligns
     * are left for the caller.
     */
    private ColumnLineBean createColumnLineBean(PrintField f, TicketTextSize textSize){
        ColumnLineBean columnLineBean = new ColumnLineBean();
        columnLineBean.textSize = textSize;
        columnLineBean.textEmphasized = f.isBold;
        columnLineBean.isRedPrint = f.isRedPrint;
        return  columnLineBean;
    }

    /**
     * Clones only the style and isByWidthsPrintLine of another row; texts, widths and aligns are
     * not copied.
     */
    private  ColumnLineBean createColumnLineBean(ColumnLineBean bean){
        ColumnLineBean columnLineBean = new ColumnLineBean();
        columnLineBean.textSize = bean.textSize;
        columnLineBean.textEmphasized = bean.textEmphasized;
        columnLineBean.isRedPrint = bean.isRedPrint;
        columnLineBean.isByWidthsPrintLine = bean.isByWidthsPrintLine;
        return  columnLineBean;
    }

    /**
     * 订单的标题 金额 数量。。。
     * @param f
     * @return
     */
    protected ColumnLineBean getColumnTitle(PrintField f){
        return getColumnTitleNew(f, false);
    }

    protected ColumnLineBean getColumnTitleNew(PrintField f,boolean isDemo){
        return getColumnTitleNew(f, isDemo,false);
    }

    protected ColumnLineBean getColumnTitleNew(PrintField f,boolean isDemo,boolean isEN){
        // Only the goods name header uses the field's own title size; all other column headers
        // print at normal size.
        TicketTextSize  textSize = FieldKey.goodsName.key.equals(f.key) ? PrintUtils.getTextSize(f.titleTextSize)
                : TicketTextSize.FONT_SIZE_NORMAL;
        ColumnLineBean columnLineBean = createColumnLineBean(f,textSize);
        if(isDemo){
            // Demo mode uses the sample values; otherwise the titles are used, in English when
            // isEN is set.
            columnLineBean.texts = ArrayUtils.listToArray(f.columDemoList());
        }else {
            columnLineBean.texts = ArrayUtils.listToArray(f.columTitleList(isEN));
        }

        int len = columnLineBean.texts.length;
        //列数不在1~6之间 就放弃
        if(len <= 0 || len >=7){
            return columnLineBean;
        }
        // A single column is forced to full width 100 whatever the template gives for one column.
        columnLineBean.widths = template.getColumnPerByCount(len);
        if(len == 1){
            columnLineBean.widths = new int[]{100};
        }

        // The default passed to the template is first column left and the rest right.
        columnLineBean.aligns = template.getColumnAlignByCount(len,getDefaultColumnAligns(len));
        return columnLineBean;
    }

    /**
     * 零售模板特价 打包
     */
    protected ColumnLineBean getRetailGoodsColumnTitle(ColumnLineBean columnLineBean,List<String> goodsPriceList){
        //合并特价 原价
        ColumnLineBean newColumnLineBean = createColumnLineBean(columnLineBean);
        // Merges the first two column widths so the price list can share one wider first cell.
        // Example: widths {30,20,25,25} become {50,25,25}. With an empty price list, or fewer than
        // two widths, only the style copy is returned, without texts.
        if(!goodsPriceList.isEmpty() && columnLineBean.widths.length >=2){
            int len = columnLineBean.widths.length - 1;
            int[] widths = new int[len];
            for(int i = 0; i < len; i ++){
                if(i == 0){
                    widths[i] = columnLineBean.widths[0] + columnLineBean.widths[1];
                }else {
                    widths[i] = columnLineBean.widths[i+1];
                }
            }
            newColumnLineBean.texts = ArrayUtils.listToArray(goodsPriceList);
            newColumnLineBean.widths = widths;

            int length = newColumnLineBean.texts.length;
            // With 0 or 6 and more price texts, the row is returned without aligns; otherwise
            // every column is right-aligned.
            if(length <= 0 || length >= 6){
                return newColumnLineBean;
            }
            if(length == 1){
                newColumnLineBean.widths = new int[]{100};
            }
            if(length == 5){
                newColumnLineBean.aligns = new TicketAlign[]{TicketAlign.RIGHT, TicketAlign.RIGHT, TicketAlign.RIGHT,TicketAlign.RIGHT, TicketAlign.RIGHT};
            }else if(length == 4){
                newColumnLineBean.aligns = new TicketAlign[]{TicketAlign.RIGHT, TicketAlign.RIGHT, TicketAlign.RIGHT,TicketAlign.RIGHT};
            }else if(length == 3){
                newColumnLineBean.aligns = new TicketAlign[]{TicketAlign.RIGHT, TicketAlign.RIGHT, TicketAlign.RIGHT};
            }else if(length == 2){
                newColumnLineBean.aligns = new TicketAlign[]{TicketAlign.RIGHT, TicketAlign.RIGHT};
            }else {
                newColumnLineBean.aligns = new TicketAlign[]{TicketAlign.RIGHT};
            }
        }
        return newColumnLineBean;
    }


    /**
     * 水平团 打印
     */
    protected void addHorizontalTeamRows(PrintField f, TicketPrintBean task){
        TicketAlign align = f.align;
        // The team's own text size applies only when the parent field is shown; otherwise the row
        // prints at normal size.
        ColumnLineBean columnLineBean = createColumnLineBean(f,f.show ? f.printTextSize: TicketTextSize.FONT_SIZE_NORMAL);
        List<String> demoList = new ArrayList<>(6);
        List<String> titleList = new ArrayList<>(6);
        boolean isNotHaveEN = false;
        // Only children that are shown and have demo text become columns. Each gets an English
        // title entry, empty if missing, so titles stay index-aligned with values.
        for(PrintField field : f.teamChildList){
            if(field.show && !TextUtils.isEmpty(field.demoText)){
                demoList.add(field.demoText);
                String title = field.titleEN == null ? "" : field.titleEN;
                titleList.add(title);
                // Despite its name, the flag becomes true as soon as any collected English title
                // is non-empty, and it then enables the title row.
                isNotHaveEN |= !TextUtils.isEmpty(title);
            }
        }
        // When no child qualifies, the method returns without adding spacing or a title.
        if(demoList.isEmpty()){//如果已经没有打印，就不打印标题了
            return;
        }
        //打印水平 列的数据
        columnLineBean.texts = ArrayUtils.listToArray(demoList);
        int len = columnLineBean.texts.length;
        // Custom percentages are used only when their count equals the column count; otherwise the
        // template's widths for that count apply.
        if(f.percentage != null && f.percentage.length == len){
            columnLineBean.widths = f.percentage;
        }else {
            columnLineBean.widths = template.getColumnPerByCount(len);
        }
        if(len == 1){
            columnLineBean.widths = new int[]{100};
        }
        // The default passed to the template is first column left and all others following the
        // team's align.
        columnLineBean.aligns = template.getColumnAlignByCount(len, getDefaultTeamColumnAligns(len,align));

        addBeanBefour(f, task);
        // The English title row shares the value row's widths and aligns, so each title sits
        // directly above its value.
        if(isNotHaveEN){
            ColumnLineBean columnLineBean1 = createColumnLineBean(columnLineBean);
            columnLineBean1.texts = ArrayUtils.listToArray(titleList);
            columnLineBean1.widths = columnLineBean.widths;
            columnLineBean1.aligns = columnLineBean.aligns;
            task.addLineBean(columnLineBean1);
        }
        task.addLineBean(columnLineBean);
        addBeanAfter(f, task);
    }

    /**
     * 获取默认的列对齐 左对齐 其余的右对齐
     * @param len
     */
    protected TicketAlign[] getDefaultColumnAligns(int len){
        // Example: len 3 gives {LEFT, RIGHT, RIGHT}; len 0 gives an empty array.
        TicketAlign[] aligns = new TicketAlign[len];
        for(int i=0; i<len; i++){
            aligns[i] = i == 0 ? TicketAlign.LEFT : TicketAlign.RIGHT;
        }
        return aligns;
    }

    protected TicketAlign[] getDefaultTeamColumnAligns(int len,TicketAlign tAlign){
        TicketAlign[] aligns = new TicketAlign[len];
        for(int i=0; i<len; i++){
            aligns[i] = i == 0 ? TicketAlign.LEFT : tAlign;
        }
        return aligns;
    }

    /**
     * 垂直团 打印处理
     */
    protected void handleVerticalTeam(PrintField f, int index, SimpleLineBean simpleLineBean){
        // Prefixes the line text in place. Example: with teamPrefixes 5, index 2 and text "Rice",
        // the line becomes "2.Rice"; with 1 it is indented by two spaces; any other value takes
        // its prefix from PrintUtils.getTeamPrefix.
        switch (f.teamPrefixes){
            case 5:
               String  text = index + ".";
                simpleLineBean.text = text+simpleLineBean.text;
                break;
            case 1:
                simpleLineBean.text = "  "+simpleLineBean.text;
                break;
            default:
                String pre = PrintUtils.getTeamPrefix(f.teamPrefixes);
                simpleLineBean.text = pre + simpleLineBean.text;
                break;
        }
    }

    /**
     * 添加列 的标题
     */
    protected void addTitleColumn(ColumnLineBean columnLineBean, PrintField f, TicketPrintBean task){
        // With rowLineCount above 0, addBeanBefour draws a rule above the header and this draws
        // one below it, framing the header. With showColumnTitle off, nothing is added, not even
        // spacing.
        if(f.showColumnTitle){
            addBeanBefour(f, task);
            task.addLineBean(columnLineBean);
            if(f.rowLineCount>0){
                task.addLineStr();
            }
        }
    }

    protected void addColumnBitmapBean(PrintField f, List<String> list, ColumnLineBean tbean, TicketPrintBean task) {
        addColumnBitmapBean(f,ArrayUtils.listToArray(list),tbean,task);
    }


    /**
     * 批量打印 商品 打印会慢很多 建议直接使用文字
     */
    protected void addColumnBitmapBean(PrintField f,String[] values,ColumnLineBean tbean,TicketPrintBean task) {
        // One value needing image printing is enough to render the whole row as a bitmap. The
        // bitmap is made only for local printers; cloud tickets always take the text path.
        boolean isBitmap = false;
        for(String s : values){
            isBitmap = StringUtil.isPrintImage(s);
            if(isBitmap){
                break;
            }
        }
        if(isBitmap && !task.isCloud()){
            ColumnLineBean bean = getColumnBean(f, values, tbean, task);
            Bitmap bitmap = PrintUtils.createColumnBitmap(f,bean,task);
            if (bitmap != null) {
                Log.d(TAG, "addColumnBitmap");
                // The image bean keeps the column row's JSON in originJson and logoType 3; if
                // bitmap creation fails, the plain column row is added instead.
                TicketImageBean imageBean = new TicketImageBean(f.align, bitmap, false);
                imageBean.logoType = 3;
                imageBean.originJson = bean.getJSONObject().toString();
                task.addLineBean(imageBean);
            }else {
                task.addLineBean(bean);
            }
        }else {
            addColumnValue(f, values, tbean, task);
        }
    }

    protected void addColumnValue(PrintField f, List<String> list, ColumnLineBean tbean, TicketPrintBean task) {
        addColumnValue(f,ArrayUtils.listToArray(list),tbean,task);
    }

    /**
     * 批量处理列
     * @param
     */
    protected void addColumnValue(PrintField f, String[] values,ColumnLineBean tbean, TicketPrintBean task) {
        // Adds one text column row, with values filtered by handleColumnValue and the layout taken
        // from tbean.
        ColumnLineBean bean = getColumnBean(f, values, tbean, task);
        task.addLineBean(bean);
    }

    protected ColumnLineBean getColumnBean(PrintField f, String[] values,ColumnLineBean tbean, TicketPrintBean task) {
        // Style comes from f, while aligns, widths and isByWidthsPrintLine come from the template
        // row tbean. The filtered values must match tbean's column count to line up.
        String[] newValues = handleColumnValue(f,values);
        ColumnLineBean columnLineBean = createColumnLineBean(f);
        columnLineBean.texts = newValues;
        columnLineBean.aligns = tbean.aligns;
        columnLineBean.widths = tbean.widths;
        columnLineBean.isByWidthsPrintLine = tbean.isByWidthsPrintLine;
        return columnLineBean;
    }

    protected void addOtherField(PrintField f, TicketPrintBean task){
        // Fields not handled elsewhere contribute only their remark.
        printRemark(f, task);
    }

    /**
     * Demo 值处理 靠左还是靠右 根据实际 打印的判断
     */
    protected void addDemoField(PrintField f, TicketPrintBean task){
        // A hidden field returns before any spacing; a shown field with empty demo text still gets
        // its spacing and remark.
        if(!f.show){
            return;
        }
        addBeanBefour(f,task);
        if(!TextUtils.isEmpty(f.demoText)){
            if(f.fieldId != null && f.fieldId.titleAlign != 0){
                // A titleAlign of 2 prints title and demo text as a two-column row split 60/40.
                // Any other non-zero value adds nothing between the spacing lines.
                switch (f.fieldId.titleAlign){
                    case 1://前缀 title：demo
                        task.addLineBean(getSimpleLineBean(f, f.title +": "+f.demoText));
                        break;
                    case 2:
                        ColumnLineBean columnLineBean = createColumnLineBean(f);
                        columnLineBean.texts = new String[]{f.title,f.demoText};
                        columnLineBean.widths = new int[]{60,40};
                        columnLineBean.aligns = new TicketAlign[]{TicketAlign.LEFT,TicketAlign.RIGHT};
                        task.addLineBean(columnLineBean);
                        break;
                    default:
                        break;
                }

            }else {
                task.addLineBean(getSimpleLineBean(f, f.demoText));
            }
        }
        addBeanAfter(f,task);
        printRemark(f, task);
    }


    /**
     * 添加英文标题
     * @param f
     * @param bean
     */
    protected void addTitleEN(PrintField f,TicketPrintBean bean){
        // Nothing is added when the field has no English title.
        if(!TextUtils.isEmpty(f.titleEN)){
            bean.addLineBean(getSimpleLineBean(f,f.titleEN));
        }
    }



    /**
     * The version line is added before any copies are made, so every printer's ticket carries it.
     * Printer ids are taken from the order for type "4".
     */
    protected void startPrintOrder(final OrderModel orderInfo, TicketPrintBean ticketTask) {
        addEndVersion(ticketTask);
        List<String> printId = TicketHelps.getPrintId(orderInfo, "4");

        boolean isTableAreaPrint=SSAppConfig.getTicketConfig().isWlanPrintArea();
        XLog.d("PrintQueueTask 提交客单打印 startPrintOrder orderNo="+orderInfo.getOrderNoStr()+" thirdOrderNo="+orderInfo.getThirdOrderNo()+
                " useDeskPrint: "+orderInfo.useDeskPrint+" printIds:  "+printId+" isTableAreaPrint："+isTableAreaPrint);

        // The first id reuses ticketTask and each later id gets a new bean filled by copy(), so a
        // device set for one printer is not set on the bean sent to another. With an empty id list
        // nothing is printed in this branch.
        if (orderInfo.useDeskPrint||isTableAreaPrint) {
            int i=0;
            for (String printerId : printId) {
                TicketPrintBean bean=ticketTask;
                if (i!=0){
                    bean=new TicketPrintBean();
                    bean.copy(ticketTask);
                }
                // Ids other than the main ticket printer go out as network tickets, using the
                // configured device from the ticket device map when one exists. The main id is
                // executed by the local ticket task.
                if(!TicketHelps.isMainTicket(printerId)){

                    PrintDeviceModel tmp = DataManager.getInstance().getPrintTicketDeviceHash().get(printerId);
                    if (tmp!=null) {
                        bean.setPrintDevice(tmp);
                        XLog.d("PrintQueueTask 提交客单打印使用区域打印机 "+tmp);
                    }
                    SSDeviceManager.getInstance().printTicket(new NetTicketBean(printerId,bean));
                }else {
                    SSDeviceManager.getInstance().getTicketTask().execute(bean);
                }
                i++;
            }
        } else {
            SSDeviceManager.getInstance().getTicketTask().execute(ticketTask);
        }
        // Cloud printing follows the local dispatch only when the order is flagged for it.
        if (orderInfo.isCashPrintCloud()) {
            startPrintCloudCustomTicket(orderInfo, ticketTask);
        }else {
            XLog.d("PrintQueueTask 订单标记不打印云打印   提交客单云打印 startPrintOrder orderNo=" + orderInfo.getOrderNoStr());
        }
    }

    /**
     * 启动自定义打印  桌台二维码
     *
     * @param bean
     * @param ticketTask
     */
    protected void startPrintCloudCustomQRTicket(DeskInfoModel bean, TicketPrintBean ticketTask) {
        // For each cloud printer bound to this desk that has custom ticket printing enabled, a
        // copy of the ticket is made with that printer and its count for type "4". The list is
        // submitted even when no printer matched.
        HashMap<String, PrintDeviceModel> cloudPrinters = DataManager.getInstance().getPrintCloudTicketDeviceHash();
        XLog.d("PrintQueueTask 提交客单桌台码云打印");
        if (cloudPrinters == null || cloudPrinters.isEmpty()) {
            XLog.d("PrintQueueTask 未配置客单云打印");
            return;
        }
        List<TicketPrintBean> prints = new ArrayList<>();
        for (PrintDeviceModel printer : cloudPrinters.values()) {
            if (!TicketHelps.isBackBindDesk(bean, printer)) {
                continue;
            }
            if (printer.isCustomTicketPrint()) {
                TicketPrintBean ticket = new TicketPrintBean();
                ticket.copy(ticketTask);
                ticket.setPrintDevice(printer);
                int printCount = printer.getPrintCountByType("4");
                ticket.setPrintCount(printCount);
                prints.add(ticket);
            }
        }
        CloudPrintTask.getInstance().printCloud(prints);
    }

    /**
     * 启动自定义打印
     *
     * @param orderModel
     * @param ticketTask
     */
    protected void startPrintCloudCustomTicket(OrderModel orderModel, TicketPrintBean ticketTask) {
        // Same per-printer copying as the desk QR variant, but desk binding is checked against the
        // order.
        HashMap<String, PrintDeviceModel> cloudPrinters = DataManager.getInstance().getPrintCloudTicketDeviceHash();
        XLog.d("PrintQueueTask 提交客单云打印 startPrintOrder orderNo=" + orderModel.getOrderNoStr());
        if (cloudPrinters == null || cloudPrinters.isEmpty()) {
            XLog.d("PrintQueueTask 未配置客单云打印");
            return;
        }
        List<TicketPrintBean> prints = new ArrayList<>();
        for (PrintDeviceModel printer : cloudPrinters.values()) {
            if (!TicketHelps.isBackBindDesk(orderModel, printer)) {
                continue;
            }
            if (printer.isCustomTicketPrint()) {
                TicketPrintBean ticket = new TicketPrintBean();
                ticket.copy(ticketTask);
                ticket.setPrintDevice(printer);
                int printCount = printer.getPrintCountByType("4");
                ticket.setPrintCount(printCount);
                prints.add(ticket);
            }
        }
        CloudPrintTask.getInstance().printCloud(prints);

    }


    /**
     * Each cloud printer bound to the order's desk gets its own copy. A payable order goes only to
     * printers with wait-pay printing on; any other order goes only to printers with order ticket
     * printing on.
     */
    protected void startPrintCloudOrderTicket(OrderModel orderModel, TicketPrintBean ticketTask) {
        HashMap<String, PrintDeviceModel> cloudPrinters = DataManager.getInstance().getPrintCloudTicketDeviceHash();
        if (cloudPrinters == null || cloudPrinters.isEmpty()) {
            XLog.d("PrintQueueTask 未配置结账单云打印");
            return;
        }
        List<TicketPrintBean> prints = new ArrayList<>();
        for (PrintDeviceModel printer : cloudPrinters.values()) {
            //判断当前处理的是否是绑定桌台
            if (!TicketHelps.isBackBindDesk(orderModel, printer)) {
                continue;
            }
            //判断是提交订单还是待结帐的打印机
            if (orderModel.isCanPay() && !printer.isOrderWaitPayTicketPrint()) {
                continue;
            }
            if (!orderModel.isCanPay() && !printer.isOrderTicketPrint()) {
                XLog.d("PrintQueueTask 未开启结账单云打印，跳过 printer=" + printer.getTmNameCn() + " actionId=" + ticketTask.getActionId());
                continue;
            }
            {
                TicketPrintBean ticket = new TicketPrintBean();
                ticket.copy(ticketTask);
                ticket.setPrintDevice(printer);
                // A ticket print type of "20" looks up the count for "3", and every other type
                // looks up "1". The count also depends on whether the order's channel type belongs
                // to FyMinApp.
                String printType = "20".equals(ticketTask.getPrintType()) ? "3" : "1";
                int printCount = printer.getPrintCountByType(printType, DataConstants.ChannelType.FyMinApp.contains(orderModel.getChannelType()));
                ticket.setPrintCount(printCount);
                prints.add(ticket);
            }
        }
        CloudPrintTask.getInstance().printCloud(prints);


    }


    /**
     * Unlike startPrintOrder, the same ticketTask instance is sent to every id without copying,
     * and no cloud printing is done.
     */
    protected void startPrint(List<String> printIds, TicketPrintBean ticketTask) {
        addEndVersion(ticketTask);
        if (SSAppConfig.getTicketConfig().isWlanPrintArea()) {//打印到指定机器
            for (String id : printIds) {
                if(!TicketHelps.isMainTicket(id)){
                    SSDeviceManager.getInstance().printTicket(new NetTicketBean(id, ticketTask));
                }else {
                    SSDeviceManager.getInstance().getTicketTask().execute(ticketTask);
                }
            }
        } else {
            SSDeviceManager.getInstance().getTicketTask().execute(ticketTask);
        }
    }

    protected void addEndVersion(TicketPrintBean task) {
        // Adds a small centered line "V" + version name + "(" + version code + ")". The template
        // type is filled in only when no print type has been set yet, so an earlier setPrintType
        // call is kept.
        SimpleLineBean simpleLineBean = getSimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL,TicketAlign.CENTER,
                "V" + AppInfoUtils.VERSION_NAME
                +"("+ AppInfoUtils.VERSION_CODE+")");
        task.addLineBean(simpleLineBean);
        if(TextUtils.isEmpty(task.getPrintType())){
            task.setPrintType(template.getType());
        }
    }



    /**
     * 判断是否为文字图片类型 并且是否符合开关 如果封装的为AbstractLineBean
     * 外面就不用在判断了
     *
     * @param size
     * @param text
     * @param f
     * @param task
     */
    protected AbstractLineBean checkTextBitmapBean(TicketTextSize size,String text, PrintField f, TicketPrintBean task){
        // The text line is built either way. When a bitmap is made, the line's JSON is kept in
        // originJson with logoType 4, and the image is returned instead of the text.
        Bitmap bitmap = getTextBitmap(f, text, task);
        SimpleLineBean simpleLineBean = getSimpleLineBean(f, size, f.align,text);
        if (bitmap != null) {
            //可打印文字转成图片就可以了
            TicketImageBean imageBean = new TicketImageBean(f.align, bitmap);
            imageBean.logoType = 4;
            imageBean.originJson = simpleLineBean.getJSONObject().toString();
            return imageBean;
        }else {
            return simpleLineBean;
        }
    }

    /**
     * 获取文字打印else null
     * @param f
     * @param text
     * @param task
     * @return
     */
    protected Bitmap getTextBitmap(PrintField f, String text, TicketPrintBean task){
        // A bitmap is made only for local printers, with the goods name bitmap setting on, and
        // only for text that needs image printing; otherwise the result is null and callers fall
        // back to text.
        if (!task.isCloud() && SSAppConfig.getTicketConfig().isPrintGoodsNameBitmap() && StringUtil.isPrintImage(text)) {
            return  PrintUtils.createPrintBitmapNew(text, f, task.getWidth());
        }
        return  null;
    }


    /**
     * 判断是否为文字图片类型 并且是否符合开关 如果封装的为AbstractLineBean
     * 外面就不用在判断了
     *
     * @param size
     * @param text
     * @param f
     * @param task
     */
    protected void checkAddTextBitmapBean(TicketTextSize size,String text, PrintField f, TicketPrintBean task){
        // Adds whichever bean checkTextBitmapBean chose, image or text.
        task.addLineBean(checkTextBitmapBean(size, text, f,task));
    }

    protected void addBitmapAmt(String amt){

    }

    protected void addTextBitmapBean(String text, PrintField f, TicketPrintBean task) {
        Bitmap bitmap = null;
        // Unlike getTextBitmap, this ignores the goods name bitmap setting and uses the field's
        // own text size for the fallback line.
        if (!task.isCloud() && StringUtil.isPrintImage(text)) {
            bitmap = PrintUtils.createPrintBitmapNew(text, f, task.getWidth());
        }
        SimpleLineBean simpleLineBean = getSimpleLineBean(f, text);
        if (bitmap != null) {
            //可打印文字转成图片就可以了
            TicketImageBean imageBean = new TicketImageBean(f.align, bitmap);
            imageBean.logoType = 4;
            imageBean.originJson = simpleLineBean.getJSONObject().toString();
            task.addLineBean(imageBean);
        }else {
            task.addLineBean(simpleLineBean);
        }
    }

    /**
     * Subclass hook; when true, isBasePrint adds the reprint marker to an edited invoice title.
     */
    protected boolean isInvoiceReprint(){
        return false;
    }

    /**
     * Subclass hook; returning true makes isBasePrint treat the field as handled without printing
     * it.
     */
    protected boolean isIntercptor(PrintField f, TicketPrintBean task){
        return false;
    }


    /**
     * Values are filtered only when column titles are shown and the value count equals the child
     * count; otherwise they are returned unchanged. Example: children shown [true,false,true] with
     * values {a,b,c} give {a,c}. Any exception also falls back to the original values.
     */
    protected String[] handleColumnValue(PrintField f,String[] values){
        try {
            if(!f.showColumnTitle){
                return values;
            }
            if(values == null || values.length != f.childList.size()){
                return  values;
            }
            List<String> showValues = new ArrayList<>(f.childList.size());
            for(int i = 0; i < f.childList.size(); i++){
                if(f.childList.get(i).show){
                    String value = values[i];
                    showValues.add(value);
                }
            }
            return showValues.toArray(new String[0]);
        }catch (Exception e){
            Log.d(TAG,"getColumnValue error: " +e);
            return  values;
        }
    }

    /**
     * Uses the template's main locale when a template exists, and the default lookup otherwise.
     */
    protected String getString(int id){
        if (template == null) {
            return I18nUtils.getString(id);
        }
        return I18nUtils.getString(id, template.getMainLocale());
    }

    protected String getString(int id, Locale locale){
        return I18nUtils.getString(id, locale);
    }

    /**
     * Reads template without a null check, so it needs a template to be set.
     */
    protected String getSecondString(int id){
        return I18nUtils.getString(id, template.getSecondLocale());

    }

    /**
     * Titles are hidden for every SG ticket and for JP app back templates; with no template,
     * titles are always shown.
     */
    protected boolean hideTitle(){
        if(template == null){
            return false;
        }
        return (SettingConst.isJpApp && TemplateUtils.isBackTemplate(template.getType())) || SettingConst.isCountrySG;
    }
    
    /**
     * This overload carries the field's bold, red and key. The size-and-align overloads below drop
     * the key, and the plain one drops the field style entirely.
     */
    protected SimpleLineBean getSimpleLineBean(PrintField f,String text){
        return new SimpleLineBean(f.printTextSize, f.align, text, f.isBold,f.isRedPrint,f.key);
    }

    protected SimpleLineBean getSimpleLineBean(PrintField f,String text,boolean isLargeText, boolean isRedPrint){
        return new SimpleLineBean(f.printTextSize, f.align, text, isLargeText,isRedPrint,f.key);
    }

    protected SimpleLineBean getSimpleLineBean(PrintField f,TicketTextSize size,TicketAlign align,String text){
        return new SimpleLineBean(size, align, text, f.isBold,f.isRedPrint);
    }

    protected SimpleLineBean getSimpleLineBean(TicketTextSize size,TicketAlign align,String text){
        return new SimpleLineBean(size, align, text);
    }

    protected SimpleLineBean getSimpleLineBean(PrintField f,TicketAlign align,String text){
        return new SimpleLineBean(f.printTextSize, align, text, f.isBold,f.isRedPrint,f.key);
    }
}
