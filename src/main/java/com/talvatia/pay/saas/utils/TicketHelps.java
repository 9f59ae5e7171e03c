/*
 * Helpers for receipt printing: choosing which network printers get a ticket for an order,
 * grouping an order's products into type, basket and order-time sections for the ticket body, and
 * turning printer type codes into localized labels. Printer choice reads desk data through
 * SqliteProductManager and the live printers from SSDeviceManager. When no printer matches, it
 * falls back to the "_ticket" id, which isMainTicket recognises. The grouping methods all end in
 * the six-argument productListToTypeMap, which can merge equal rows and sort buckets by their sort
 * value. Every method is static and the class holds no fields.
 */
package com.talvatia.pay.saas.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArraySet;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.ticket.company.NetworkTicketPrint;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DishTimeProductListModel;
import com.talvatia.pay.saas.model.NetPrintSatusModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.TypeProductListModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TicketHelps {

    /**根据商品的加菜渠道获取打印机id列表, pad 操作的商品按 "00" 渠道处理*/
    public static List<String> getPrintId(OrderModel orderModel, OrderProductModel op, String ticketType) {
        // A product added from a pad is routed as channel "00" whatever its own add-dish channel
        // is, so it reaches the same printers as an order with usePadPrint set.
        if (op.isOprByPad()) {
            return getPrintId(orderModel, "00", ticketType);
        } else {
            return getPrintId(orderModel, op.getAddDishChannel(), ticketType);
        }

    }

    public static List<String> getPrintId(OrderModel orderModel, String ticketType) {
        // usePadPrint overrides the order's channel type with "00", matching the per-product
        // overload above.
        if (orderModel.usePadPrint) {
            return getPrintId(orderModel, "00", ticketType);
        } else {
            return getPrintId(orderModel,orderModel.getChannelType(), ticketType);
        }
    }

    public static List<String> getPrintId(OrderModel orderModel,String addDishChannel, String ticketType) {
        // From here on only the order's table id is used; the rest of the order plays no part in
        // the choice.
        return getPrintId(orderModel.getTableTalvatiaId(), addDishChannel, ticketType);
    }

    public static List<String> getPrintId(String termId, String addDishChannel, String ticketType) {
        // A child desk shares its parent's printer binding, so the parent term id is what gets
        // matched against each printer's table list.
        DeskInfoModel deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(termId);
        if (deskInfoModel != null && deskInfoModel.isChildDeskModel()) {
            termId = deskInfoModel.getParentTermId();
        }
        Map<String, NetworkTicketPrint> sets = SSDeviceManager.getInstance().getSmallNetTicketActions();
        List<String> list = new ArrayList<>(sets.size());
        // With no network printers or an empty table id the loop is skipped, and the result drops
        // to the "_ticket" fallback below.
        if (!sets.isEmpty() && !TextUtils.isEmpty(termId)) {
            //"01" 渠道的单 只有开启打印区域 或者网络打印与小票任务都不可用时 才走网络打印机
            if (!"01".equals(addDishChannel)
                    || SSAppConfig.getTicketConfig().isWlanPrintArea() || (!(SSDeviceManager.getInstance().getNetworkTicketPrint().isCanTask())
                    && !(SSDeviceManager.getInstance().getTicketTask().isCanTask()))) {
                // A printer qualifies only when it has a device model, its table list holds this
                // table, and it accepts the ticket type. For example, a table bound to two kitchen
                // printers yields both of their ids.
                for (NetworkTicketPrint networkTicketPrint : sets.values()) {
                    if (networkTicketPrint.getPrintDeviceModel() == null) {
                        continue;
                    }
                    //包含桌台
                    if (!networkTicketPrint.getPrintDeviceModel().getTableList().contains(termId)) {
                        continue;
                    }
                    //包含类型 后厨还是小票
                    if (networkTicketPrint.getPrintDeviceModel().isContainsTypes(ticketType)) {
                        list.add(networkTicketPrint.getId());
                    }
                }
            }
        }
        // The fallback keeps the result non-empty, so callers always get at least one target id,
        // and isMainTicket reads "_ticket" as the main ticket printer.
        if (list.isEmpty()) {
            list.add("_ticket");
        }
        return list;
    }


    public static HashMap<String,PrintDeviceModel> getPrintDeviceMap( OrderModel orderModel){
        HashMap<String,PrintDeviceModel> dataHash;
        // Cell orders draw on the cell printer hashes and other orders on the back printer hashes.
        // The cloud hash is put in second, so on a duplicate key the cloud model replaces the
        // local one. The result is a new HashMap, so adding or removing entries does not touch
        // DataManager's hashes.
        if (orderModel.isCellOrder()) {
            dataHash = new HashMap<>(DataManager.getInstance().getPrintCellDeviceHash());
            dataHash.putAll(DataManager.getInstance().getPrintCloudCellDeviceHash());

        } else {
            dataHash = new HashMap<>(DataManager.getInstance().getPrintBackDeviceHash());
            dataHash.putAll(DataManager.getInstance().getPrintCloudDeviceHash());
        }

        return dataHash;
    }


    public static boolean isMainTicket(String id) {
        // An empty or null id also counts as the main ticket, matching the "_ticket" fallback in
        // getPrintId.
        return TextUtils.isEmpty(id) ||"_ticket".equals(id);
    }

    /**
     * @param orderModel 订单详情
     * @param showGoupName 是否显示分组信息
     * @param merge 商品列表是否合并
     * @param list 商品列表
     **/
    public static Map<Long, TypeProductListModel> productListToTypeMap(OrderModel orderModel, boolean showGoupName, boolean merge, Collection<OrderProductModel> list) {
        // Delegates with isDeleteSortEnd false, so the deleted-products bucket is not moved to the
        // end.
        return productListToTypeMap(orderModel, false, showGoupName, merge, list);
    }
    /**
     * 计算套餐子商品合并 合并以获取最终数量 **/
    public static Map<OrderProductModel, Double> getMergedPackageChildCountMap(List<OrderProductModel> list) {
         // Insertion order is kept, so the first model of each mergeable group stays the key and
         // keeps its position; a null or empty list gives an empty map.
         Map<OrderProductModel, Double> map = new LinkedHashMap<>();
        if(list == null || list.isEmpty()){
             return map;
        }
        double number;
        // Each item joins the first existing key with the same goods id, dish state, spec name and
        // package memo and a sign that does not conflict. For example, [id 5 ×2, id 5 ×1, id 5
        // ×-1] gives {first: 3.0, third: -1.0}.
        for(OrderProductModel opm : list){
            number = opm.getGoodsNumber();
            OrderProductModel realOpm = null;
            for(OrderProductModel key : map.keySet() ){
                // The sign test compares against the key's own goods number, not its running
                // total, and a zero on either side never counts as a conflict.
                if (key.getGoodsNumber()>0&&number < 0 || key.getGoodsNumber()<0&&number > 0) {//跳过与当前正负数不同的对象
                    continue;
                }

                if(key.getGoodsId() != opm.getGoodsId()// 必须id相同
                        || !key.getDishState().equals(opm.getDishState())//必须做法相同
                        || !key.getProductSpecNameMainLanguage().equals(opm.getProductSpecNameMainLanguage())//规格必须相同
                        || !key.getPackageDishMemo().equals(opm.getPackageDishMemo())//套餐子商品备注一样才可以合并
                ){//需要有一个不满足条件  则不合并
                    // This log is written only when the ids match but another field differs, and
                    // it records which field blocked the merge.
                    if(key.getGoodsId() == opm.getGoodsId()){// 必须id相同
                        XLog.d("套餐子商品未合并 goodsId=" + opm.getGoodsId() + " sameState=" + key.getDishState().equals(opm.getDishState()) +
                                " sameSpec=" + key.getProductSpecNameMainLanguage().equals(opm.getProductSpecNameMainLanguage()) + "("+key.getProductSpecNameMainLanguage()+"/"+opm.getProductSpecNameMainLanguage()+")" +
                                " sameMemo=" + key.getPackageDishMemo().equals(opm.getPackageDishMemo()) + "("+key.getPackageDishMemo()+"/"+opm.getPackageDishMemo()+")"
                        );
                    }
                    continue;
                }

                realOpm = key;
                break;
            }

            if(realOpm == null){
                map.put(opm,opm.getGoodsNumber());
            }else{
                // The key model itself is not changed; the merged count exists only in the map
                // value.
                number += map.get(realOpm);
                map.put(realOpm,number);
            }
        }

        return map;
    }
    /**
     * @param orderModel 订单详情
     * @param isDeleteSortEnd 撤销类商品是否放在最后
     * @param showGoupName 是否显示分组信息
     * @param merge 商品列表是否合并
     * @param list 商品列表
     **/
    public static Map<Long, TypeProductListModel> productListToTypeMap(OrderModel orderModel, boolean isDeleteSortEnd, boolean showGoupName, boolean merge, Collection<OrderProductModel> list) {
        // Delegates with ignoreGroup false, so the parent-type-level ticket setting can take
        // effect.
        return productListToTypeMap(orderModel,isDeleteSortEnd, showGoupName, merge, list, false);
    }
    /**
     * @param orderModel 订单详情
     * @param isDeleteSortEnd 撤销类商品是否放在最后
     * @param showGoupName 是否显示分组信息
     * @param merge 商品列表是否合并
     * @param list 商品列表  套餐子商品不合并
     * @param ignoreGroup 为true时不按父级分类分组
     **/
    public static Map<Long, TypeProductListModel> productListToTypeMap(OrderModel orderModel, boolean isDeleteSortEnd, boolean showGoupName, boolean merge, Collection<OrderProductModel> list, boolean ignoreGroup) {
        // A null list returns null rather than an empty map, so callers must check for it.
        if (list == null) {
            return null;
        }
        XLog.d("productListToTypeMap actionId=" + orderModel + " isDeleteSortEnd=" + isDeleteSortEnd+ " showGoupName=" + showGoupName+ " merge=" + merge+ " list.size=" + list.size());

        Map<Long, TypeProductListModel> typeMap = new LinkedHashMap<Long, TypeProductListModel>();
        TypeProductListModel listModel;
        OrderProductModel realOp;
        boolean isPackage;
        ProductTypeModel typeModel = null;
        ProductTypeModel listTypeModel = null;
        long typeId = 0;


        //是否是根据父级商品分类 显示
        boolean recordPraantType = SSAppConfig.getTicketConfig().isTicketProductTypeLevelParent() && !ignoreGroup;
        for (OrderProductModel op : list) {

            // Package products and package parts skip both the reset and merging, so each one
            // stays its own row.
            isPackage = op.isPackage() ||op.isPckProduct();
            if (!isPackage) {
                op.resetApplyOrderProduct();
            }
            //判断撤销分类信息
            if (op.isDelete() ) {
                // Every deleted product goes to the fixed 999999 bucket, whatever its product
                // type.
                typeId = 999999L;
                typeModel = listTypeModel = null;
            } else {

                // Two type models are looked up from the product's bound type ids, one with the
                // flag true and one with it false. When either is missing it takes the other's
                // value, and getTypeId picks the bucket key from both together with the
                // parent-level setting.
                if (showGoupName) {
                    long[] typeIdArray = SqliteProductManager.getInstance()
                            .getBindProductTypeIdArrays(op.getGoodsId());
                    if (typeIdArray != null && typeIdArray.length > 0) {
                        typeModel = listTypeModel = SqliteProductManager.getInstance()
                                .findProductType(typeIdArray, true);
                        listTypeModel = SqliteProductManager.getInstance()
                                .findProductType(typeIdArray, false);
                        if (typeModel != null) {
                            if (listTypeModel == null) {
                                listTypeModel = typeModel;
                            }
                        } else if (listTypeModel != null) {
                            typeModel = listTypeModel;
                        }
                    } else {
                        typeModel = listTypeModel = null;
                    }
                    typeId = TypeProductListModel.getTypeId(recordPraantType , typeModel, listTypeModel);
                } else {
                    // With group names off, every non-deleted product shares the single 999998
                    // bucket.
                    typeId = 999998L;
                    typeModel = listTypeModel = null;
                }

            }
            listModel = typeMap.get(typeId);//获取到此分类对象
            if (listModel == null) {
                // A bucket with no resolved type gets a placeholder ProductTypeModel named by
                // resource: yi_tui_shang_pin for the 999999 bucket and wei_fen_zu_shang_pin for
                // any other.
                if (typeModel == null) {
                    typeModel = new ProductTypeModel();
                    typeModel.setTypeId(typeId);
                    if (typeId == 999999L) {
                        typeModel.strResId = R.string.yi_tui_shang_pin;
                        typeModel.setTypeName(I18nUtils.getString( R.string.yi_tui_shang_pin));
                    } else {
                        typeModel.strResId = R.string.wei_fen_zu_shang_pin;
                        typeModel.setTypeName( I18nUtils.getString(R.string.wei_fen_zu_shang_pin));
                    }
                }
                listModel = new TypeProductListModel(recordPraantType,typeId, typeModel, listTypeModel,new ArrayList<OrderProductModel>(10));
                typeMap.put(typeId, listModel);
                // The first product in a new bucket never merges, because there is no row yet to
                // merge into.
                realOp = null;
            } else {
                realOp = null;

                // Rows merge only when sign, goods id, dish state, cashier price, spec name and
                // cashier memo all match, and the first matching row wins. For example, two ×1
                // rows of the same dish with equal fields become one row, while a ×-1 row of that
                // dish stays separate.
                if (!isPackage && merge) {
                    int size = listModel.list.size();
                    for (int i = 0; i < size; i++) {
                        OrderProductModel tempOp = listModel.list.get(i);
                        if(tempOp.getGoodsNumber()>0 && op.getGoodsNumber()<0 || tempOp.getGoodsNumber()<0 && op.getGoodsNumber()>0){//跳过与正负数不同的对象
                            continue;
                        }
                        if (tempOp.getGoodsId() != op.getGoodsId() ) {//跳过id不同的
                            continue;
                        }
                        if ( tempOp.getDishState() .equals( op.getDishState())//必须做法相同
                                && tempOp.getCashierDisPrice() == op.getCashierDisPrice()//收银调价也要相同
                                && tempOp.getProductSpecNameMainLanguage().equals(op.getProductSpecNameMainLanguage())//规格必须相同
                                && tempOp.getDishCashierMemo().equals(op.getDishCashierMemo())){//收银备注相同
                            realOp = tempOp;
                            break;
                        }
                    }
                }
            }

            // The totals include every product, merged or not. Counts use absolute values, so ×2
            // and ×-1 give a totalCount of 3.
            listModel.totalAmt += op.getTotalDisAmt(); //计算当前分组总金额
            //计算当前分组总数量 商品按绝对值累加
            listModel.totalCount += Math.abs(op.getGoodsNumber());
            if (realOp == null) {
                // When merging is on, the bucket holds a fresh model seeded by
                // resetApplyOrderProduct(op), so later merges go into that row and not into the
                // caller's op. Otherwise op itself is added.
                if(!isPackage && merge){
                    realOp = new OrderProductModel();
                    realOp.resetApplyOrderProduct(op);
                }else{
                    realOp = op;
                }
                listModel.list.add(realOp);
            } else {
                // A matching row absorbs op through applyOrderProductModel.
                realOp.applyOrderProductModel(op);
            }


        }
        for (TypeProductListModel model : typeMap.values()) {
            XLog.d("productListToTypeMap actionId=" + orderModel.getActionId() + " typeName=" + model.getTypeName(null)+ " listModel.list.size=" + model.list.size());
            // removeSomeProductList runs on each bucket only after every product is placed, so it
            // sees the merged rows.
            model.removeSomeProductList();
        }
        //按分组排序
        if (showGoupName && typeMap.size() > 1) {
            List<TypeProductListModel> tempList = new ArrayList<TypeProductListModel>(typeMap.values());
            // List.sort needs API level 24. Below that the list keeps insertion order, but the map
            // is still rebuilt.
            if (Build.VERSION.SDK_INT >= 24) {
                tempList.sort(Comparator.comparingLong(p -> p.sort));
            }
            // A new LinkedHashMap is filled in sorted order, because the original keeps first-seen
            // order.
            typeMap = new LinkedHashMap<Long, TypeProductListModel>(tempList.size());
            for (TypeProductListModel model : tempList) {
                typeMap.put(model.typeId, model);
            }
        }
        // Removing the key and putting it back moves the deleted-products bucket to the end of the
        // LinkedHashMap.
        if (isDeleteSortEnd && typeMap.containsKey(999999L)) {
            typeMap.put(999999L, typeMap.remove(999999L));
        }
        return typeMap;
    }


    /**
     * @param orderModel 订单详情
     * @param isDeleteSortEnd 撤销类商品是否放在最后
     * @param showGoupName 是否显示分组信息
     * @param merge 商品列表是否合并
     * @param list 商品列表
     **/
    public static Map<String, Map<Long, TypeProductListModel>> productListToBasketMap(OrderModel orderModel, boolean isDeleteSortEnd, boolean showGoupName, boolean merge, Collection<OrderProductModel> list) {
        //按篮子分成多份商品列表
        Map<String, List<OrderProductModel>> map = new LinkedHashMap<String, List<OrderProductModel>>();//真实分组
        // Products are split by basket name in first-seen order. A null name is a valid
        // LinkedHashMap key, so all such products share one group.
        String basketName;
        List<OrderProductModel> tmpList;
        for (OrderProductModel op : list) {
            basketName = op.getGoodsBasketName();
            tmpList = map.get(basketName);
            if (tmpList == null) {
                tmpList = new ArrayList<OrderProductModel>();
                map.put(basketName, tmpList);
            }
            tmpList.add(op);
        }
        Map<String, Map<Long, TypeProductListModel>> resultMap = new LinkedHashMap<String, Map<Long, TypeProductListModel>>(map.size());
        // Each basket is grouped on its own, so merging and totals never cross baskets.
        for (String name : map.keySet()) {
            resultMap.put(name, productListToTypeMap(orderModel, isDeleteSortEnd, showGoupName, merge, map.get(name)));
        }
        return resultMap;
    }


    /**
     * Groups products by their exact getDishCrtTm string in first-seen order; products are added
     * as given, with no merging or sorting.
     */
    public static List<DishTimeProductListModel> productListToDishTmMap( Collection<OrderProductModel> list) {
        //按点菜时间分组
        Map<String, DishTimeProductListModel> map = new LinkedHashMap<String, DishTimeProductListModel>();
        String datatime;
        DishTimeProductListModel model;
        for (OrderProductModel op : list) {
            datatime = op.getDishCrtTm();
            model = map.get(datatime);
            if (model == null) {
                model = new DishTimeProductListModel(datatime);
                map.put(datatime, model);
            }
            model.list.add(op);
        }
        return new ArrayList<>(map.values());
    }

    /**
     * @param cloud 是否是云打印
     * */
    public static String getDeviceTypeStr(boolean cloud, String t) {
        // An empty code gives an empty string, and so does any code the switch does not list.
        if (TextUtils.isEmpty(t)) {
            return "";
        }
        String str = "";
        switch (t) {
            case "1":
                str = I18nUtils.getString( R.string.jie_zhang_dan);//结账单
                break;
            case "4":
                str = I18nUtils.getString( R.string.ke_dan);//客单
                break;
            case "0":
                str = I18nUtils.getString( R.string.tang_shi_hou_chu_dan);//堂食后厨单
                break;
            case "2":
                str = I18nUtils.getString( R.string.print_wai_mai_ticket);//外卖单
                break;
            case "5":
                // Code "5" gets the jiao_ban_dan label on cloud printers and otherwise the same
                // label as "6".
                if (cloud) {
                    str = I18nUtils.getString(R.string.jiao_ban_dan);
                } else {
                     str = I18nUtils.getString(R.string.hou_chu_tong_zhi_dan);//后厨通知单
                }
                break;
            case "6":
                str = I18nUtils.getString(R.string.hou_chu_tong_zhi_dan);//后厨通知单
                break;
            case "3":
                str = I18nUtils.getString( R.string.yu_jie_dan);//预结单
                break;

        }
        return str;
    }

    /**
     * @param cloud 是否是云打印
     * */
    public static String getLabelDeviceTypeStr(boolean cloud, String t) {
        // Label printers use their own code set, where only "3", "4" and "5" have labels; any
        // other code gives an empty string.
        if (TextUtils.isEmpty(t)) {
            return "";
        }
        String str = "";
        switch (t) {
            case "3":
                str = I18nUtils.getString( R.string.tang_shi);//堂食
                break;
            case "4":
                str = I18nUtils.getString( R.string.base_to_go);//打包
                break;
            case "5":
                str = I18nUtils.getString( R.string.base_take_out);//外卖
                break;

        }
        return str;
    }


    /**获取打印机适用类型 字符串
     * @param deviceModel 打印机设备*/
    public static String getDeviceTypeStrs(PrintDeviceModel deviceModel) {
        // Codes are joined with commas in list order, and an unknown code still adds its
        // separator. For example, ["1","9"] gives the label for "1" followed by a bare comma.
        List<String> list = deviceModel.getNewTypeList();
        StringBuffer strBuffer = new StringBuffer("");
        // A null or empty type list yields an empty string.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String str = list.get(i);
                strBuffer.append(deviceModel.isLabelDevice() ? getLabelDeviceTypeStr(deviceModel.isCloud(),str) : getDeviceTypeStr(deviceModel.isCloud(),str));
                if (i < list.size() - 1) {
                    strBuffer.append(",");
                }
            }
        }
        return strBuffer.toString();
    }

    /**查看打印机列表**/
    public static List<NetPrintSatusModel> getNetPrintList(int type) {
       // Local network printers go in first, then cloud devices, each wrapped in a
       // NetPrintSatusModel.
       List<NetPrintSatusModel> dataList = new ArrayList<NetPrintSatusModel>(15);
        try {

            List<NetworkTicketPrint> list = SSDeviceManager.getInstance().getNetTicketActions(type);
            for (NetworkTicketPrint networkTicketPrint : list) {
                if (networkTicketPrint.getPrintDeviceModel() == null) {
                    continue;
                }
                NetPrintSatusModel model = new NetPrintSatusModel();
                model.setNetworkTicketPrint(networkTicketPrint);
                dataList.add(model);
            }

            //查看云端打印机
            Set<PrintDeviceModel> deviceSet = new ArraySet<>(10);
            // Type 1 takes both cloud hashes, 2 takes the small-ticket hash, and 3 takes the back
            // hash; any other type adds no cloud devices.
            switch (type) {
                case 1:
                    //判断小票的时候也判断后厨
                    deviceSet.addAll(SSDeviceManager.getInstance().getCloudSmallTicketDeviceHash().values());
                    deviceSet.addAll(SSDeviceManager.getInstance().getCloudBackTicketDeviceHash().values());
                    break;
                case 2:
                    deviceSet.addAll(SSDeviceManager.getInstance().getCloudSmallTicketDeviceHash().values());
                    break;
                case 3:
                    deviceSet.addAll(SSDeviceManager.getInstance().getCloudBackTicketDeviceHash().values());
                    break;
            }
            if (deviceSet.size() > 0) {
                NetPrintSatusModel nsm;
                for (PrintDeviceModel pdm : deviceSet) {
                    nsm = new NetPrintSatusModel(pdm);
                    dataList.add(nsm);
                }
            }

        } catch (Exception e) {
            // Any exception is only printed, and the list built up to that point is still
            // returned.
            e.printStackTrace();
        }
        return dataList;
    }

    /**桌记或后厨的打印机是否包含当前单的桌台*/
    public static boolean isBackBindDesk(OrderModel orderInfoModel, PrintDeviceModel deviceModel){
        //没有关联桌台 或者设置为空 即 包含所有桌台
        if ((!orderInfoModel.isHeavyOrder() && TextUtils.isEmpty(orderInfoModel.getTableTalvatiaId())) || deviceModel.getTableList().isEmpty()) {
            // Reached when the order is not a heavy order and has no table, or when the printer
            // has no table list; either case counts as covering all tables.
            return true;
        }
        String tableId =orderInfoModel. getTableTalvatiaId();
        DeskInfoModel infoModel = SqliteProductManager.getInstance().findDeskInfo(tableId);
        // An unknown desk matches only a printer whose table list holds "0".
        if(infoModel ==null){//找不到信息  记录包含全部
            return deviceModel.getTableList().contains("0");
        }
        // A child desk is matched by its parent's term id, as in getPrintId.
        if(infoModel!=null && infoModel.isChildDeskModel()){//子桌 找父级信息
            tableId = infoModel.getParentTermId();
        }

        return deviceModel.getTableList().contains(tableId);
    }

    /**桌记或后厨的打印机是否包含当前桌台*/
    public static boolean isBackBindDesk(DeskInfoModel deskInfoModel, PrintDeviceModel deviceModel){
        //没有关联桌台 或者设置为空 即 包含所有桌台
        if (deviceModel.getTableList().isEmpty()) {
            // An empty table list matches every desk. Unlike the order overload, there is no "0"
            // check, because the desk model is passed in directly.
            return true;
        }
        String tableId =deskInfoModel. getTermId();
       // A child desk is matched by its parent's term id.
       if(deskInfoModel.isChildDeskModel()){//子桌 找父级信息
            tableId = deskInfoModel.getParentTermId();
        }

        return deviceModel.getTableList().contains(tableId);
    }
    public static String getCloudPrintType(String ticketType,boolean isWlan){
        // Empty input and any template type not matched below both map to "0".
        if (TextUtils.isEmpty(ticketType)) {
            return "0";
        }
        if("17".equals(ticketType)){
            return "6";
        }else if("20".equals(ticketType)){
            return "3";
        }else if(DataConstants.TicketTemplateType.ORDER_TICKET_LIST.contains(ticketType)){
            return "1";
        }else if("02".contains(ticketType)){
            return "4";
        }else if("03".equals(ticketType) && isWlan){
            // Template "03" maps to "2" only when isWlan is set; otherwise it falls through to
            // "0".
            return "2";
        }else{
            return "0";
        }
    }
}
