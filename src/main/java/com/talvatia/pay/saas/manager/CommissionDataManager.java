/*
 * Keeps one shared, in-memory catalogue of commission schemes and commission employees, keyed by
 * id and filled from a JSON config by loadConfigJSON, and answers which employees and strategies
 * apply to an order or to one goods item. The query methods first filter employees by scheme, then
 * run date, holiday, weekday, time and goods-scope checks on their strategies. The strategies that
 * pass are written into each employee's showStrategyList, and one is preselected when exactly one
 * passes. These lists live on the model objects stored in the map, so each query overwrites what
 * the last one left, and checkValue later reads them to require a choice. The remaining helpers
 * work on lists of OrderCommissionModel, and most of them skip hidden entries.
 */
package com.talvatia.pay.saas.manager;

import android.util.Log;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.offline.request.OrderCommissionCalcData;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.OrderCommissionModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.CommissionStrategyInfoModel;
import com.talvatia.pay.saas.model.EmployeeCommissionInfoModel;
import com.talvatia.pay.saas.model.EmployeeFuncInfoModel;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.PromotionHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 提成 (员工和商品的对应关系)
 */
public class CommissionDataManager {

    /**
     * Used only by the Log.d call in isContainsDateStrategy; the other log lines go through XLog.
     */
    private static final String TAG = "CommissionDataManager";
    /**
     * Created eagerly, so every caller of getInstance sees the same two maps and the same loaded
     * data.
     */
    private static CommissionDataManager instance = new CommissionDataManager();

    public static CommissionDataManager getInstance() {
        return instance;
    }

    //==========================================================================================
    private LinkedHashMap<Long, EmployeeCommissionInfoModel> commissionEmployeeMap = new LinkedHashMap<>(8);
    /**
     * Keyed by funcId. Insertion order is kept, so lists built from values() follow the order of
     * the config's funcList; a repeated funcId replaces the value but keeps its first position.
     */
    private LinkedHashMap<Long, EmployeeFuncInfoModel> employeeFuncInfoMap = new LinkedHashMap<>(8);


    /**
     * Private so that the static instance stays the only one.
     */
    private CommissionDataManager() {
    }

    /**
     * Returns the live map, not a copy, so a caller's changes affect every lookup in this class.
     */
    public LinkedHashMap<Long, EmployeeCommissionInfoModel> getCommissionEmployeeMap() {
        return commissionEmployeeMap;
    }

    public LinkedHashMap<Long, EmployeeFuncInfoModel> getEmployeeFuncInfoMap() {
        return employeeFuncInfoMap;
    }

    /**
     * 查找员工提成方案
     *
     * @param id
     * @return
     */
    public EmployeeFuncInfoModel findEmployeeFunc(long id) {
        // Returns null when no scheme with this funcId was loaded.
        return employeeFuncInfoMap.get(id);
    }

    public EmployeeCommissionInfoModel findEmployeeModel(String employeeId) {
        // Returns null when nothing is loaded, before any parsing is done.
        if (commissionEmployeeMap == null || commissionEmployeeMap.isEmpty()) {
            return null;
        }
        // A null or non-numeric id makes parseLong throw, and the exception is swallowed, so _id
        // stays 0. Zero and negative ids then count as absent: "abc" gives 0 and "-5" gives -5,
        // and both return null.
        long _id = 0;
        try {
            _id = Long.parseLong(employeeId);
        } catch (Exception e) {
        }
        if (_id <= 0) {
            return null;
        }
        return findEmployeeModel(_id);
    }

    public EmployeeCommissionInfoModel findEmployeeModel(long employeeId) {
        return commissionEmployeeMap.get(employeeId);
    }

    /**
     * 获取员工名称
     * @param employeeId
     * @return
     */
    public String findEmployeeName(long employeeId) {
        // Falls back to the numeric id as text: an unknown id 1024 gives "1024", so the caller
        // never gets null.
        EmployeeCommissionInfoModel m = findEmployeeModel(employeeId);
        if (m != null) {
            return m.getEmployeeName();
        }
        return "" + employeeId;
    }

    /**
     * 清空当前数据并加载提成配置
     */
    public void loadConfigJSON(JSONObject result) {
        // Both maps are cleared before parsing, so a null result leaves them empty. Any exception
        // during parsing is logged and ends the load, and only the entries put before it remain.
        commissionEmployeeMap.clear();
        employeeFuncInfoMap.clear();
        if (result != null) {
            try {
                JSONArray funcArray = result.optJSONArray("funcList");
                JSONArray employeeArray = result.optJSONArray("employeeList");
                List<EmployeeFuncInfoModel> itemFuncList = ObjectJsonMapper.parseJsonList(funcArray.toString(), new TypeToken<List<EmployeeFuncInfoModel>>() {
                });
                if (itemFuncList != null && !itemFuncList.isEmpty()) {
                    for (EmployeeFuncInfoModel model : itemFuncList) {
                        // A later entry with the same funcId overwrites the earlier one.
                        employeeFuncInfoMap.put(model.getFuncId(), model);
                    }
                }
                List<EmployeeCommissionInfoModel> employeeList = ObjectJsonMapper.parseJsonList(employeeArray.toString(), new TypeToken<List<EmployeeCommissionInfoModel>>() {
                });
                if (employeeList != null && !employeeList.isEmpty()) {
                    for (EmployeeCommissionInfoModel model : employeeList) {
                        // Employees are keyed by employeeId; findEmployeeModel and
                        // findEmployeeName look them up here.
                        commissionEmployeeMap.put(model.getEmployeeId(), model);
                    }
                }
            } catch (Exception e) {
                XLog.e("CommissionDataManager解析数据出错", e);
            }
        }
        // Logs the employee count and the scheme count after every load, including an empty or
        // failed one.
        XLog.d("CommissionDataManager loadConfigJSON: " + commissionEmployeeMap.size() + " " + employeeFuncInfoMap.size());
    }

    /**
     * 单据内全部个员工用英文","连接
     *
     * @return
     */
    public String getEmployeeNames(List<OrderCommissionModel> orderCommissionList) {
        // Hidden entries are left out. Names are joined by a bare comma: visible ids 7 (named "X")
        // and 9 (unknown) give "X,9". A null or empty list gives "".
        if (orderCommissionList != null && !orderCommissionList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (OrderCommissionModel model : orderCommissionList) {
                if (model.isHide()) {
                    continue;
                }
                String empName = findEmployeeName(model.getEmployeeId());
                // The comma is added only before the second and later names, so the result has no
                // leading or trailing separator.
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(empName);
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * 判断员工是否选中
     * @param model
     * @param orderCommissionList
     * @return
     */
    public boolean isEmployeeSelected(EmployeeCommissionInfoModel model, List<OrderCommissionModel> orderCommissionList) {
        // Compares only visible entries by employeeId. model is dereferenced and must not be null.
        if (orderCommissionList != null && !orderCommissionList.isEmpty()) {
            for (OrderCommissionModel m : orderCommissionList) {
                if (m.isHide()) {
                    continue;
                }
                if (m.getEmployeeId() == model.getEmployeeId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取 已选择的员工Id
     * @param orderCommissionList
     * @return
     */
    public Set<Long> getSelectEmployeeIdSet(List<OrderCommissionModel> orderCommissionList){
        // Always returns a new set, which is empty for a null or empty list. An employee listed
        // twice appears once.
        Set<Long> idSet = new HashSet<>();
        if (orderCommissionList != null && !orderCommissionList.isEmpty()) {
            for (OrderCommissionModel m : orderCommissionList) {
                if (m.isHide()) {
                    continue;
                }
                idSet.add(m.getEmployeeId());
            }
        }
        return idSet;
    }

    /**
     * 移除选中的员工提成
     *
     * @param model
     * @param orderCommissionList
     */
    public void removeEmployeeCommissions(EmployeeCommissionInfoModel model, List<OrderCommissionModel> orderCommissionList) {
        // Visible entries are matched by their own employeeId, while hidden entries are matched by
        // refEmployeeId. Removing an employee therefore also removes the hidden entries that point
        // to that employee.
        if (model == null || orderCommissionList == null || orderCommissionList.isEmpty()) {
            return;
        }
        // Removal goes through the iterator so that the list can shrink while it is walked without
        // a ConcurrentModificationException. The list passed in must support remove.
        Iterator<OrderCommissionModel> iterator = orderCommissionList.iterator();
        while (iterator.hasNext()) {
            OrderCommissionModel m = iterator.next();
            if (m.isHide() && m.getRefEmployeeId() == model.getEmployeeId()) {
                iterator.remove();
            } else if (!m.isHide() && m.getEmployeeId() == model.getEmployeeId()) {
                iterator.remove();
            }
        }
    }


    /**
     * 获取当前提成方案列表
     *
     * @return
     */
    public List<EmployeeFuncInfoModel> getEmployeeFuncInfoList(String useTo) {
        // A goodsId of 0 selects the order-level path in the overload below.
        return getEmployeeFuncInfoList(useTo, 0);
    }

    /**
     * 获取当前提成方案列表
     * @param useTo
     * @param goodsId
     * @return
     */
    public List<EmployeeFuncInfoModel> getEmployeeFuncInfoList(String useTo, long goodsId) {
        // useTo is compared with each scheme's funcType and must not be null. itemCount becomes
        // the number of eligible employees, and schemes with none are dropped. As a side effect,
        // each counted query rewrites the strategy lists of the matching employees.
        if (employeeFuncInfoMap == null || employeeFuncInfoMap.isEmpty()) {
            return new ArrayList<>(0);
        }
        List<EmployeeFuncInfoModel> itemList = new ArrayList<>(employeeFuncInfoMap.size());
        for (EmployeeFuncInfoModel m : employeeFuncInfoMap.values()) {
            if (!useTo.equals(m.getFuncType())) {
                continue;
            }
            if (goodsId > 0) {
                // With a goods id, only employees whose funcType is "02" and whose goods
                // strategies (or superiors' strategies) match that goods are counted.
                m.itemCount = getGoodsEmployeeInfoList(m.getFuncId(), goodsId).size();
            } else {
                m.itemCount = getTableEmployeeInfoList(m.getFuncId()).size();
            }
            if (m.itemCount > 0) {
                itemList.add(m);
            }
        }
        return itemList;
    }

    /**
     * 获取当前提成方案列表
     *
     * @param funcType 用途(useTo)
     * @return
     */
    public List<EmployeeFuncInfoModel> getEmployeeFuncInfoListWithUseTo(String funcType) {
        // Works like the two-argument overload, except that it compares funcType with each
        // scheme's useTo and always counts employees on the order-level path.
        if (employeeFuncInfoMap == null || employeeFuncInfoMap.isEmpty()) {
            return new ArrayList<>(0);
        }
        List<EmployeeFuncInfoModel> itemList = new ArrayList<>(employeeFuncInfoMap.size());
        for (EmployeeFuncInfoModel m : employeeFuncInfoMap.values()) {
            if (!funcType.equals(m.getUseTo())) {
                continue;
            }
            m.itemCount = getTableEmployeeInfoList(m.getFuncId()).size();
            if (m.itemCount > 0) {
                itemList.add(m);
            }
        }
        return itemList;
    }

    /**
     * 获取当前用来实际订单的员工列表
     *
     * @param orderFuncId
     * @return
     */
    public List<EmployeeCommissionInfoModel> getTableEmployeeInfoList(long orderFuncId) {
        // Runs in two passes: first it collects the employees of this scheme, then it removes
        // those that fail isContainsTabletrategy. That check also rebuilds each employee's
        // showStrategyList.
        List<EmployeeCommissionInfoModel> itemList = new ArrayList<>();

        for (EmployeeCommissionInfoModel m : commissionEmployeeMap.values()) {
            if (m.getFuncId() != orderFuncId) {
                continue;
            }
            itemList.add(m);
        }
        Iterator<EmployeeCommissionInfoModel> iterator = itemList.iterator();
        while (iterator.hasNext()) {
            EmployeeCommissionInfoModel m = iterator.next();
            if (!isContainsTabletrategy(m)) {
                iterator.remove();
            }
        }
        // This must run after the filter pass, because the default selection reads the
        // showStrategyList that the filter has just written.
        employeeSelectDefault(itemList);
        return itemList;
    }


    /**
     * 获取员工列表
     * @param funcType
     * @return
     */
    public List<EmployeeCommissionInfoModel> getTableEmployeeInfoList(String funcType) {
        // Matches on useTo alone and does no strategy filtering or default selection, so each
        // employee's showStrategyList and selectStrategyList keep whatever the last query left.
        List<EmployeeCommissionInfoModel> itemList = new ArrayList<>();
        for (EmployeeCommissionInfoModel m : commissionEmployeeMap.values()) {
            if (m.getUseTo().equals(funcType)) {
                itemList.add(m);
                boolean showEmpty = m.showStrategyList.isEmpty();
                boolean selectEmpty = m.selectStrategyList.isEmpty();
            }
        }
        return itemList;
    }

    /**
     * 初始规则设置
     *
     * @param itemList
     */
    private void employeeSelectDefault(List<EmployeeCommissionInfoModel> itemList) {
        // The previous selection is always cleared, so any choice made on these shared objects is
        // reset by every query. With zero or several shown strategies the selection stays empty,
        // and checkValue later requires one when the list is non-empty.
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        for (EmployeeCommissionInfoModel m : itemList) {
            m.selectStrategyList.clear();
            if (m.showStrategyList.size() == 1) {
                //只有一个时自动选择
                m.selectStrategyList.add(m.showStrategyList.get(0));
            }
        }
    }


    /**
     * 判断订单对应的员工信息
     * EmployeeCommissionInfoModel
     *
     * @param model
     * @return
     */
    public boolean isContainsTabletrategy(EmployeeCommissionInfoModel model) {
        // A fresh showStrategyList is set before any check. An employee with no order strategies
        // is eligible with an empty list, so no selection is ever required for them. Otherwise the
        // employee is eligible only if at least one strategy passes the date checks. Goods scope
        // is ignored here because the one-argument overload passes no product types.
        model.showStrategyList = new ArrayList<>();
        if (model.getOrderStrategyList() == null || model.getOrderStrategyList().isEmpty()) {
            return true;
        }
        //自身判断
        List<CommissionStrategyInfoModel> commissionStrategyList = model.getOrderStrategyList();
        for (CommissionStrategyInfoModel cModel : commissionStrategyList) {
            boolean isContains = isContainsStrategy(cModel);
            if (isContains) {
                model.showStrategyList.add(cModel);
            }
        }
        if (model.showStrategyList.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * 获取商品对应的员工列表
     *
     * @param funcId
     * @param goodsId
     * @return
     */
    public List<EmployeeCommissionInfoModel> getGoodsEmployeeInfoList(long funcId, long goodsId) {
        // A funcId of 0 or less accepts any scheme, but only employees whose funcType is "02" are
        // kept. The goods' bound product type ids are read once from SqliteProductManager and
        // reused for every employee.
        if (commissionEmployeeMap.isEmpty()) {
            return new ArrayList<>(0);
        }
        List<EmployeeCommissionInfoModel> itemList = new ArrayList<>();
        for (EmployeeCommissionInfoModel m : commissionEmployeeMap.values()) {
            if (funcId > 0 && m.getFuncId() != funcId) {
                continue;
            }
            if (!"02".equals(m.getFuncType())) {
                continue;
            }
            itemList.add(m);
        }
        List<Long> productTypeIds = SqliteProductManager.getInstance().getBindProductTypeIdsByProductId(goodsId);
        Iterator<EmployeeCommissionInfoModel> iterator = itemList.iterator();
        while (iterator.hasNext()) {
            EmployeeCommissionInfoModel m = iterator.next();
            if (!isContainsGoodsStrategy(m, productTypeIds, goodsId)) {
                iterator.remove();
            }
        }
        employeeSelectDefault(itemList);
        return itemList;
    }

    /**
     * 判断商品对应的员工信息
     * EmployeeCommissionInfoModel
     *
     * @param model
     * @param productTypeIds
     * @param goodsId
     * @return
     */
    public boolean isContainsGoodsStrategy(EmployeeCommissionInfoModel model, List<Long> productTypeIds, long goodsId){
        // The employee's own goods strategies are checked first. If that list is non-empty and
        // none of its strategies match, the result is false and superiors are not consulted.
        model.showStrategyList = new ArrayList<>();
        if (model.getGoodsStrategyList() != null && !model.getGoodsStrategyList().isEmpty()) {
            //自身判断
            List<CommissionStrategyInfoModel> commissionStrategyList = model.getGoodsStrategyList();
            for (CommissionStrategyInfoModel cModel : commissionStrategyList) {
                boolean isContains = isContainsStrategy(cModel, productTypeIds, goodsId);
                if (isContains) {
                    model.showStrategyList.add(cModel);
                }
            }
            if (model.showStrategyList.isEmpty()) {
                return false;
            }
        }
        // Only reachable with a non-empty list when at least one of the employee's own strategies
        // matched.
        if (!model.showStrategyList.isEmpty()) {
            return true;
        }
        /**********************上级判断*******************************************/
        //上级员工方案中有满足条件的即有效
        if (model.getSuperEmployeeList() == null || model.getSuperEmployeeList().isEmpty()) {
            return false;
        }
        boolean isContains = false;
        List<EmployeeCommissionInfoModel.EmployeeLevelModel> superList = model.getSuperEmployeeList();
        for (EmployeeCommissionInfoModel.EmployeeLevelModel m : superList) {
            // Superiors that are missing from the loaded map are skipped.
            EmployeeCommissionInfoModel superModel = findEmployeeModel(m.getEmployeeId());
            if (superModel == null) {
                continue;
            }
            //上级方案
            if (superModel.getPersonStrategyList() == null || superModel.getPersonStrategyList().isEmpty()) {
                continue;
            }
            List<CommissionStrategyInfoModel> commissionStrategyList = superModel.getPersonStrategyList();
            for (CommissionStrategyInfoModel cModel : commissionStrategyList) {
                boolean isSuperContains = isContainsStrategy(cModel, productTypeIds, goodsId);
                if (isSuperContains) {
                    isContains = true;
                    // The break ends only the inner loop. Later superiors are still checked, but
                    // the result cannot turn back to false.
                    break;
                }
            }
        }
        return isContains;
    }

    /**
     * 判断日期策略是否满足
     * 日期+星期+时间
     *
     * @param cStrategyModel
     * @return false 不满足 true满足
     */
    private boolean isContainsStrategy(CommissionStrategyInfoModel cStrategyModel) {
        // Passing null and 0 turns off goods matching, so only the date rules decide.
        return isContainsStrategy(cStrategyModel, null, 0);
    }

    /**
     * 判断日期策略是否满足及 商品类型匹配
     * 日期+星期+时间
     *
     * @param cStrategyModel
     * @param productTypeIds
     * @param goodsId
     * @return false 不满足 true满足
     */
    private boolean isContainsStrategy(CommissionStrategyInfoModel cStrategyModel, List<Long> productTypeIds, long goodsId) {
        // A null strategy counts as matching.
        if (cStrategyModel == null) {
            return  true;
        }
        if (!isContainsDateStrategy(cStrategyModel)) {
            return false;
        }
        boolean isMatchProduct = true;
        // Without product types, or with a goodsId of 0 or less, passing the date checks is
        // enough.
        if (productTypeIds == null || goodsId <= 0) {
            return isMatchProduct;
        }
        String goodsScopeType = cStrategyModel.getGoodsScope();// 00全部 01包含 02排除
        String goodsSelectType = cStrategyModel.getGoodsSelectType();
        // Scope "00" returns true before the select type is read, so it wins even when the select
        // type is "2".
        if ("00".equals(goodsScopeType)) {
            //全部商品
            return true;
        }
        boolean isInclude = "01".equals(goodsScopeType);
        boolean isExclude = "02".equals(goodsScopeType);
        // Select type "2" is always rejected and logged. "1" matches by product type, and any
        // other value, including null, matches by goods id. In each branch, a scope other than
        // "01" or "02" gives false.
        if ("2".equals(goodsSelectType)) {
            XLog.d("CommissionDataManager 提成策略goodsSelectType=2(按商品类型)暂不支持，跳过 strategyId=" + cStrategyModel.getRowId());
            return false;
        } else if ("1".equals(goodsSelectType)) {
            //按商品类型
            if (isInclude){
                // The include-by-type rule requires ArrayUtils.setContains to accept the goods'
                // type ids against the strategy's type list.
                if (!ArrayUtils.setContains(productTypeIds, cStrategyModel.getTypeIdList())) {
                    return false;
                }
                // The black list is consulted only when hasBlackGoods is "1". A blacklisted goods
                // item fails even when its type is included.
                if ("1".equals(cStrategyModel.getHasBlackGoods()) && ArrayUtils.setContains(cStrategyModel.getBlackGoodsIdList(), goodsId)){
                    return  false;
                }
                return true;
            }else if (isExclude){
                // For exclusion by type, goods whose types fail the type check match at once.
                if (!ArrayUtils.setContains(productTypeIds, cStrategyModel.getTypeIdList())) {
                    return true;
                }
                // When the type check succeeds, the result is true only if hasBlackGoods is "1"
                // and the goods id is on the black list.
                return "1".equals(cStrategyModel.getHasBlackGoods()) && ArrayUtils.setContains(cStrategyModel.getBlackGoodsIdList(), goodsId);
            }
            return false;
        }else {
            //按商品ID
            if (isInclude){
                // For inclusion by id, the goods must be in goodsIdList and must not be
                // blacklisted while hasBlackGoods is "1".
                if (!ArrayUtils.setContains(cStrategyModel.getGoodsIdList(), goodsId)) {
                    return false;
                }
                if ("1".equals(cStrategyModel.getHasBlackGoods()) && ArrayUtils.setContains(cStrategyModel.getBlackGoodsIdList(), goodsId)){
                    return  false;
                }
                return true;
            }else if (isExclude){
                // For exclusion by id, any goods not in goodsIdList matches; the black list is not
                // consulted.
                return !ArrayUtils.setContains(cStrategyModel.getGoodsIdList(), goodsId);
            }
            return false;
        }
    }

    /**
     * 判断日期策略是否满足
     * 日期+星期+时间
     * @param cStrategyModel
     * @return false 不满足 true满足
     */
    public boolean isContainsDateStrategy(CommissionStrategyInfoModel cStrategyModel) {
        // Only a hasExpire of "1" turns on the limits. The checks then run in order: holiday, date
        // range (skipped when isForever is "1"), weekday and time of day. The first failure
        // returns false. Holidays are read from the logged-in user model, so a user must be
        // loaded.
        if (!"1".equals(cStrategyModel.getHasExpire())) {
            //无限制是否
            return true;
        }
        //是否节假日可用
        boolean isHolidayUse = PromotionHelp.isHolidayUse(cStrategyModel.getIsAvailableHoliday(), LoginCtrl.getInstance().getUserModel().getHolidays());
        if (!isHolidayUse) {
            Log.d(TAG, "提成策略在法定节假日内不可用");
            return false;
        }
        if (!("1".equals(cStrategyModel.getIsForever())) && !PromotionHelp.isDateBetween(cStrategyModel.getStartTm(), cStrategyModel.getEndTm())) {
            XLog.d("CommissionDataManager 提成策略不在指定日期范围内 strategyId=" + cStrategyModel.getRowId());
            return false;
        }
        if (!PromotionHelp.isWeekDay(cStrategyModel.getDayOfWeek())) {
            XLog.d("CommissionDataManager 提成策略不在指定星期范围内 strategyId=" + cStrategyModel.getRowId());
            return false;
        }
        if (!PromotionHelp.isTimeBetween(cStrategyModel.getSellTime())) {
            XLog.d("CommissionDataManager 提成策略不在指定时间段内 strategyId=" + cStrategyModel.getRowId());
            return false;
        }
        return true;
    }

    /**
     * 根据使用于订单 处理 订单参数
     *
     * @param data
     * @param isBackOrder
     */
    public void formatOrderParams(OrderParams data, boolean isBackOrder) {
        // Back orders are left unchanged. For other orders, only entries with refEmployeeId > 0
        // lose their thirdDetailNo, and the entries are changed in place.
        if (isBackOrder) {
            return;
        }
        if (data.getCommissionCalcList() == null || data.getCommissionCalcList().isEmpty()) {
            return;
        }
        for (OrderCommissionCalcData m : data.getCommissionCalcList()) {
            if (m.getRefEmployeeId() > 0) {
                //被调改的人员订单详情无效
                m.setThirdDetailNo(null);
            }
        }
        return;
    }

    /**
     * 组装请求订单参数时  业务归属员工订单详情数据无效处理。
     *
     * @param itemList
     * @param isBackOrder
     */
    public void formatOrderParams(List<OrderCommissionModel> itemList, boolean isBackOrder) {
        if (isBackOrder) {
            return;
        }
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        for (OrderCommissionModel m : itemList) {
            if (m.getRefEmployeeId() > 0) {
                //被调改的人员订单详情无效
                m.setThirdDetailNo(null);
            }
            // Unlike the OrderParams overload, this one also clears thirdOrderNo on every entry,
            // reassigned or not.
            m.setThirdOrderNo(null);
        }
    }


    /**
     * 获取第一个方案名称
     *
     * @param strategyList
     * @return
     */
    public String getStrategyName(List<CommissionStrategyInfoModel> strategyList) {
        // Only the first strategy's name is used. A null or empty list gives "".
        if (strategyList != null && !strategyList.isEmpty()) {
            return strategyList.get(0).getStrategyName();
        }
        return "";
    }

    /**
     * 检查提成选中
     *
     * @param funcList
     * @param employeeAllList
     * @return
     */
    public boolean checkValue(List<EmployeeFuncInfoModel> funcList, List<EmployeeCommissionInfoModel> employeeAllList) {
        // An empty scheme list or an empty employee list means there is nothing to check, so the
        // result is true.
        if (funcList == null || funcList.isEmpty()) {
            return true;
        }
        if (employeeAllList == null || employeeAllList.isEmpty()) {
            return true;
        }
        return checkValue(employeeAllList);
    }

    /**
     * 检查员工提成方案
     * @param employeeAllList
     * @return
     */
    public boolean checkValue(List<EmployeeCommissionInfoModel> employeeAllList) {
        // Relies on the showStrategyList and selectStrategyList left by the last query. It stops
        // at the first employee with shown strategies but no selection, shows a toast naming that
        // employee and returns false. For example, two shown strategies and none selected gives
        // false.
        if (employeeAllList == null || employeeAllList.isEmpty()) {
            return true;
        }
        for (EmployeeCommissionInfoModel m : employeeAllList) {
            if (m.showStrategyList != null && !m.showStrategyList.isEmpty()) {
                if (m.selectStrategyList == null || m.selectStrategyList.isEmpty()) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_2) + m.getEmployeeName() + I18nUtils.getString(R.string.dui_ying_de_ti_cheng_ce_lve));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 获取已选择的员工列表
     *
     * @param itemList
     * @return
     */
    public List<EmployeeCommissionInfoModel> getSelectEmployeeList(List<EmployeeFuncInfoModel> itemList) {
        // Flattens each scheme's selectOrderCommissionList into employee models from the map.
        // Unknown ids are skipped, and hidden flags are not checked. An employee picked in two
        // schemes appears twice. The capacity of 30 is only an initial size.
        if (itemList == null || itemList.isEmpty()) {
            return new ArrayList<>(0);
        }
        List<EmployeeCommissionInfoModel> employeeAllList = new ArrayList<>(30);
        for (EmployeeFuncInfoModel m : itemList) {
            if (m.selectOrderCommissionList == null || m.selectOrderCommissionList.isEmpty()) {
                continue;
            }
            for (OrderCommissionModel cModel : m.selectOrderCommissionList) {
                EmployeeCommissionInfoModel employeeModel = findEmployeeModel(cModel.getEmployeeId());
                if (employeeModel == null) {
                    continue;
                }
                employeeAllList.add(employeeModel);
            }
        }
        return employeeAllList;
    }

}
