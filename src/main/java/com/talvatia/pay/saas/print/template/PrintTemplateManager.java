/*
 * Keeps one registry of print templates, keyed by the type code each template returns from
 * getType(). init() must run before lookups: it loads the local template ids, registers a fixed
 * set of templates plus some chosen by SettingConst flags, loads every registered template through
 * TemplateUtils, then loads the print typeface. getTemplate returns the registered instance,
 * refreshes its language config and logs the lookup.
 */
package com.talvatia.pay.saas.print.template;

import android.graphics.Typeface;

import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;

public class PrintTemplateManager {
    /**
     * Created eagerly at class load, and the constructor is private, so getTemplast() is the only
     * way to get an instance.
     */
    private static final PrintTemplateManager property = new PrintTemplateManager();

    /**
     * A template whose type matches one already stored replaces the earlier entry, because put
     * overwrites the key.
     */
    private HashMap<String, ? super BaseTemplate> templateHashMap;

    public static PrintTemplateManager getTemplast() {
        return property;
    }

    private PrintTemplateManager() {
        templateHashMap = new HashMap<>(10);
    }

    public void init() {
        com.talvatia.pay.saas.print.TemplateUtils.loadLocalTemplateIds();
        addTemplate(new TemplateLabelOrder());
        addTemplate(new TemplateLabelMake());
        addTemplate(new TemplateLabelPrePackage());
        addTemplate(new TemplateLabelValid());
        addTemplate(new TemplateTicketMake());
        addTemplate(new TemplateTicketPlaceGoods());
        addTemplate(new TemplateTicketRefund());
        // The same class is registered under different type codes through its constructor
        // argument, so each instance is its own map entry.
        addTemplate(new TemplateTicketCustomer("02"));
        addTemplate(new TemplateTicketCustomer("104"));
        addTemplate(new TemplateTicketOrder("07"));
        addTemplate(new TemplateTicketOrder("20"));
        addTemplate(new TemplateTicketOrder("27"));
        addTemplate(new TemplateTicketOrder("103"));
        addTemplate(new TemplateTicketOrder("19"));
        addTemplate(new TemplateTicketOrder("21"));
        addTemplate(new TemplateTicketChangeDesk());
        addTemplate(new TemplateTicketChangeGoods());
        addTemplate(new TemplateTicketBackNotify());
        addTemplate(new TemplateTicketMemberRecharge());
        addTemplate(new TemplateTicketShiftChange());
        addTemplate(new TemplateTicketShiftChange("213"));
        addTemplate(new TemplateGetWine());
        addTemplate(new TemplateTicketUnit());
        addTemplate(new TemplateTicketPeroid());
        addTemplate(new TemplateTicketGoodsSale());
        addTemplate(new TemplateTicketOrderChannel());
        addTemplate(new TemplateTicketSk());
        addTemplate(new TemplateTicketReserveDesk());
        addTemplate(new TemplateLabelPrice());
        addTemplate(new TemplateTicketKdsFinish());
        addTemplate(new TemplateTicketXReading());
        addTemplate(new TemplateTicketZReading());
        addTemplate(new TemplateTicketShiftProxy());
        // These flags add optional templates; exactly one of the Japanese invoice label and the
        // standard invoice template is registered.
        if (SettingConst.isChangeLanguage) {
            addTemplate(new TemplateTicketGoodsOrder());
        }
        if (SettingConst.isJpApp) {
            addTemplate(new TemplateJPInvoiceLabel());
        } else {
            addTemplate(new TemplateTicketInvoice());
        }
        if (SettingConst.isRetailApp) {
            addTemplate(new TemplateWholesale());
        }

        // Runs after all registrations so that every registered type gets loaded.
        loadTemplastList();
        // 设置打印字体
        printFontTypeface = Typeface.createFromAsset(CrashReport.getContext().getAssets(), "fonts/WRYH.TTF");
    }

    private void loadTemplastList() {
        // Going through getTemplate means each load also runs checkLanguageConfig(true) and writes
        // a debug log.
        for (String templateType : templateHashMap.keySet()) {
            TemplateUtils.loadTemplate(getTemplate(templateType));
        }
    }

    public void addTemplate(BaseTemplate template) {
        templateHashMap.put(template.getType(), template);
    }

    public <T extends BaseTemplate> T getTemplate(String type) {
        // Unchecked cast: if the caller asks for the wrong subclass, the ClassCastException
        // surfaces at the call site. An unknown type returns null, skips the language check and
        // logs an empty locale message.
        T template = (T) templateHashMap.get(type);

        String msg = "";
        if (template != null) {
            template.checkLanguageConfig(true);
            msg = " mainLocal: " + template.getMainLocale() + " secondLocal: " + template.getSecondLocale();
        }
        Log.d("getTemplate: ", "type: " + type + ", templateId: " + TemplateUtils.getTemplateId(type) + " localInfo: " + msg);
        return template;
    }

    /**
     * Stays null until init() has run.
     */
    public static Typeface printFontTypeface;
}
