/*
 * Decides whether kitchen-printer information applies and, when it does, maps each product's goods
 * id to the kitchen printers that product prints on. init disables everything in retail mode or
 * when no printer is flagged for back-of-house or cloud labels. Otherwise initPrinters sorts each
 * kitchen printer into one binding bucket (group, stall, goods, all, or skipped practice) and
 * initProductPrinterMap merges those buckets for each product. Lookups then go through
 * getBoundPrinters and getBoundPrinterCount. Because initPrinters returns early when its list is
 * already filled, release must run before init to rebuild from changed printer data.
 */
package com.talvatia.pay.saas.manager;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.StallModel;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 后厨小票配置管理器
 * 负责获取后厨打印机和建立商品-打印机映射关系
 */
public class KitchenPrinterManager {

    /**
     * Filled by initPrinters from DataManager's print map and emptied only by release.
     */
    List<PrintDeviceModel> kitchenPrinters = new LinkedList<>();
    /**
     * 商品ID -> 绑定的打印机列表映射
     */
    private Map<Long, List<KitchenPrinterEntry>> productPrinterMap = new HashMap<>();
    /**
     * 档口打印机列表（用于延迟映射）
     */
    private List<KitchenPrinterEntry> stallPrinterEntries = new ArrayList<>();
    /**
     * 商品ID -> 绑定该商品的打印机列表（按商品绑定模式）
     */
    private Map<String, List<KitchenPrinterEntry>> goodsIdToEntryMap = new HashMap<>();
    /**
     * 分组ID -> 绑定该分组的打印机列表（按分组绑定模式）
     */
    private Map<Long, List<KitchenPrinterEntry>> typeIdToEntryMap = new HashMap<>();
    /**
     * 全部绑定打印机列表（全部商品绑定模式，对所有商品生效）
     */
    private List<KitchenPrinterEntry> allBoundEntries = new ArrayList<>();

    /**
     * Set by init and turned off in retail mode or when no kitchen printer exists; release leaves
     * it unchanged.
     */
    private boolean enabled = false;

    /**
     * 初始化（同时调用 initPrinters + initProductPrinterMap）
     *
     * @param products 商品列表
     */
    public boolean init(List<ProductModel> products) {
        boolean retailMode = isRetailMode();
        enabled = !retailMode;
        XLog.d("KitchenPrinterManager init: isRetailMode=%b, enabled=%b", retailMode, enabled);
        // In retail mode only the product map is reset; printer caches from an earlier init stay
        // until release.
        if (!enabled) {
            this.productPrinterMap = new HashMap<>();
            XLog.d("KitchenPrinterManager init: 零售模式，不显示后厨信息");
            return false;
        }
        initPrinters();
        // initPrinters turns enabled off when it finds no kitchen printers.
        if (!enabled) {
            return false;
        }
        initProductPrinterMap(products);
        return true;
    }

    public void initPrinters() {
        // An already filled list skips both collection and cache rebuilding, even if printer data
        // has changed since.
        if (!kitchenPrinters.isEmpty()) {
            return;
        }

        for (PrintDeviceModel model : DataManager.getInstance().getPrintHashMap().values()) {
            // Either flag is enough to make a printer a kitchen printer.
            if ((model.isBindBack() || model.isCloudLabel())) {
                kitchenPrinters.add(model);
            }
        }
        XLog.d("KitchenPrinterManager init: 后厨打印机数=%d", kitchenPrinters.size());
        if (kitchenPrinters.isEmpty()) {
            enabled = false;
            XLog.d("KitchenPrinterManager init: 无后厨打印机，不显示后厨信息");
            return;
        }
        buildPrinterBindingCache();
        XLog.d("KitchenPrinterManager init: 档口打印机数=%d, 全部绑定打印机数=%d",
                stallPrinterEntries.size(), allBoundEntries.size());

    }

    /**
     * 构建打印机绑定缓存
     * <p>
     * - 分组绑定 → 按 printer.getTypesList() 建立分组映射
     * - 档口绑定 → 延迟到商品映射时用 isUseStalls 匹配
     * - 做法绑定 → 后厨不处理
     * - getGoodsList() 非空 (商品绑定) → 按商品ID建立映射
     * - 其余 (全部绑定) → 对所有商品生效
     */
    private void buildPrinterBindingCache() {
        goodsIdToEntryMap = new HashMap<>();
        typeIdToEntryMap = new HashMap<>();
        allBoundEntries = new ArrayList<>();
        stallPrinterEntries = new ArrayList<>();

        // Each printer lands in exactly one bucket, tested in the order group, stall, practice,
        // goods, all; resolveBindModeStr checks in the same order, so the label matches the
        // bucket. One entry object may be shared across several keys.
        for (PrintDeviceModel printer : kitchenPrinters) {
            String modeStr = resolveBindModeStr(printer);
            KitchenPrinterEntry entry = new KitchenPrinterEntry(printer, modeStr);

            if (printer.isProductTypeBind()) {
                // 分组绑定 → 后厨使用 typesList
                List<Long> typesList = printer.getTypesList();
                for (Long typeId : typesList) {
                    List<KitchenPrinterEntry> entries = typeIdToEntryMap.get(typeId);
                    if (entries == null) {
                        entries = new ArrayList<>();
                        typeIdToEntryMap.put(typeId, entries);
                    }
                    entries.add(entry);
                }
            } else if (printer.isStalls()) {
                // 档口绑定 → 延迟映射到商品
                stallPrinterEntries.add(entry);
            } else if (printer.isPracticeBind()) {
                // 做法绑定 → 后厨不处理
                continue;
            } else {
                // 商品绑定 或 全部绑定
                List<String> goodsList = printer.getGoodsList();
                // An empty goods list means the printer covers every product.
                if (goodsList.size() > 0) {
                    // 按商品绑定 → 加入 goodsIdToEntryMap
                    for (String goodsId : goodsList) {
                        List<KitchenPrinterEntry> entries = goodsIdToEntryMap.get(goodsId);
                        if (entries == null) {
                            entries = new ArrayList<>();
                            goodsIdToEntryMap.put(goodsId, entries);
                        }
                        entries.add(entry);
                    }
                } else {
                    // 全部绑定（goodsList为空） → 对所有商品生效
                    allBoundEntries.add(entry);
                }
            }
        }
    }

    /**
     * 初始化商品-打印机映射关系
     * <p>
     * 合并所有绑定来源：
     * 1. 全部绑定打印机 → 对所有商品生效
     * 2. 档口绑定打印机 → 用 isUseStalls 匹配商品
     * 3. 商品绑定打印机 → 按 goodsList 匹配
     * 4. 分组绑定打印机 → 按 typesList 匹配
     *
     * @param products 商品列表
     */
    private void initProductPrinterMap(List<ProductModel> products) {
        Map<Long, List<KitchenPrinterEntry>> map = new HashMap<>();
        if (products != null) {
            for (ProductModel item : products) {
                // For example, with printer A bound to all goods, B bound to goods "42" and C
                // bound to group 3, product 42 with typeId "3, x" gets [A, B, C], and the
                // unparsable "x" is skipped.
                List<KitchenPrinterEntry> printers = new ArrayList<>();

                // 1. 全部绑定打印机 → 对所有商品生效
                printers.addAll(allBoundEntries);

                // 2. 档口绑定打印机 → 延迟映射到商品（用 isUseStalls 按商品匹配）
                for (KitchenPrinterEntry entry : stallPrinterEntries) {
                    // Stall matching is decided per product by the printer model.
                    if (entry.printer.isUseStalls(item)) {
                        printers.add(entry);
                    }
                }

                // 3. 商品绑定打印机 → 按商品ID精确匹配
                List<KitchenPrinterEntry> goodsEntries = goodsIdToEntryMap.get(String.valueOf(item.getGoodsId()));
                if (goodsEntries != null) {
                    printers.addAll(goodsEntries);
                }

                // 4. 分组绑定打印机 → 按商品分组匹配
                String typeIdStr = item.getTypeId();
                if (typeIdStr != null && typeIdStr.length() > 0) {
                    String[] typeIds = typeIdStr.split(",");
                    for (String typeIdString : typeIds) {
                        try {
                            long typeId = Long.parseLong(typeIdString.trim());
                            List<KitchenPrinterEntry> typeEntries = typeIdToEntryMap.get(typeId);
                            if (typeEntries != null) {
                                for (KitchenPrinterEntry entry : typeEntries) {
                                    // Only this group step checks for duplicates, and it compares
                                    // entries by reference because KitchenPrinterEntry does not
                                    // override equals; a group printer reached through two of the
                                    // product's type ids is added once.
                                    if (!printers.contains(entry)) {
                                        printers.add(entry);
                                    }
                                }
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }

                // 只有有绑定打印机才存入映射
                if (!printers.isEmpty()) {
                    map.put(item.getGoodsId(), printers);
                }
            }
        }
        // Replaces the previous map as a whole, so products no longer in the list drop out.
        this.productPrinterMap = map;
        XLog.d("KitchenPrinterManager init: 初始化成功，绑定商品数=%d, enabled=%b", map.size(), enabled);
    }

    /**
     * 解析绑定模式的显示文字
     */
    private String resolveBindModeStr(PrintDeviceModel printer) {
        if (printer.isProductTypeBind()) {
            return I18nUtils.getString(R.string.fen_zu);
        } else if (printer.isStalls()) {
            return I18nUtils.getString(R.string.dang_kou_3);
        } else if (printer.isPracticeBind()) {
            return I18nUtils.getString(R.string.product_add_make_way);
        } else if (printer.getGoodsList().size() > 0) {
            return I18nUtils.getString(R.string.bang_ding_shang_pin);
        } else {
            return I18nUtils.getString(R.string.quan_bu_shang_pin);
        }
    }

    /**
     * 获取商品绑定的打印机列表
     *
     * @param goodsId 商品ID
     * @return 绑定的打印机列表，无绑定返回null
     */
    public List<KitchenPrinterEntry> getBoundPrinters(long goodsId) {
        // Returns null for any product without a bound printer.
        return productPrinterMap.get(goodsId);
    }

    /**
     * 获取商品绑定的打印机数量
     */
    public int getBoundPrinterCount(long goodsId) {
        List<KitchenPrinterEntry> printers = productPrinterMap.get(goodsId);
        return printers == null ? 0 : printers.size();
    }

    /**
     * 检查后厨打印机模块是否启用
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 清除映射关系
     */
    public void release() {
        // Collections are cleared in place and enabled keeps its value; the next init rebuilds
        // everything.
        productPrinterMap.clear();
        kitchenPrinters.clear();
        stallPrinterEntries.clear();
        goodsIdToEntryMap.clear();
        typeIdToEntryMap.clear();
        allBoundEntries.clear();
    }

    private boolean isRetailMode() {
        // Retail applies when either the build-wide flag or the logged-in user's business type
        // says so.
        return SettingConst.isRetailApp || LoginCtrl.getInstance().getUserModel().isRetailBusi();
    }

    public static String getKitchenPrinterNames(List<KitchenPrinterEntry> printers) {
        StringBuilder sb = new StringBuilder();
        // Entries with an empty name are skipped, and names are joined with the ideographic comma.
        for (KitchenPrinterEntry entry : printers) {
            String printName = entry.printer.getTmNameCn();
            if (TextUtils.isEmpty(printName)) continue;
            // A stall printer is named once, and only if at least one of its stall ids resolves in
            // DataManager; for example, a plain printer "Hot" and a stall printer "Cold" with no
            // known stall give "Hot".
            if (entry.printer.isStalls()) {
                for (String stallId : new ArrayList<>(entry.printer.getStallsList())) {
                    StallModel bindStall = DataManager.getInstance().getStallModel(stallId);
                    if (bindStall == null) continue;
                    if (sb.length() > 0) sb.append("、");
                    sb.append(printName);
                    break;
                }
            } else {
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(printName);
            }
        }
        return sb.toString();
    }

    public static String getBindInfo(PrintDeviceModel printer) {
        // Non-stall printers use the shared binding message; stall printers list the names of the
        // stalls that resolve and skip unknown ids.
        if (!printer.isStalls()) {
            return DBConstHelps.getPrintBindMsg(printer);
        }
        StringBuilder sb = new StringBuilder();
        for (String stallId : new ArrayList<>(printer.getStallsList())) {
            StallModel bindStall = DataManager.getInstance().getStallModel(stallId);
            if (bindStall == null) continue;
            if (sb.length() > 0) sb.append("、");
            sb.append(bindStall.getStallName());
        }
        return sb.toString();
    }

    /**
     * 卡片打印机信息
     */
    public static class KitchenPrinterEntry {
        /**
         * Immutable pairing of a printer with its binding label; with no equals override, list
         * lookups compare entries by reference.
         */
        public final PrintDeviceModel printer;
        public final String bindModeStr;

        public KitchenPrinterEntry(PrintDeviceModel printer, String bindModeStr) {
            this.printer = printer;
            this.bindModeStr = bindModeStr;
        }
    }
}
