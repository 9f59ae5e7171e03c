/*
 * Holds one sales-goods statistics snapshot: a flat list of per-spec sale rows, the product and
 * finance type catalogue, running totals, and check lists for spec and group filters that are
 * built lazily. Rows are split by channel by matching localized channel labels inside goodsName.
 * getCheckedChannelDataList chains channel, group, spec, merge and finance-binding filters, and
 * getPrintStatistics wraps that result in a fresh model with recomputed totals. The grouping
 * methods emit member rows together with synthetic isStatis subtotal rows, including an ungrouped
 * section. Each grouping method resets and refills the shared groupList, while the check lists are
 * built once and then reused.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.utils.NullCheck;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * <description>
 *     销售商品统计数据
 * </description>
 */
public class SalesGoodsStatisModel {

    private static final String TAG = SalesGoodsStatisModel.class.getSimpleName();

    /**
     * Localized channel labels. A row belongs to a channel when its goodsName contains the label
     * as a substring, so a name holding several labels matches several channels.
     */
    private static final String CHANNEL_ELM = I18nUtils.getString(R.string.e_le_me_1);;//饿了么

    private static final String CHANNEL_MT = I18nUtils.getString(R.string.mei_tuan_wai_mai);;//美团

    private static final String CHANNEL_XCX = I18nUtils.getString(R.string.xiao_cheng_xu_1);;//小程序

    /**
     * Stripped from names when third-party rows are merged, then put in front of the merged row's
     * name.
     */
    private static final String FLAG_THIRD = I18nUtils.getString(R.string.san_fang_wai_mai);;//第三方外卖

    //-----------门店代运费服务费-------------------

    /**
     * 门店代运费标签商品名, 固定
     */
    private static final String FM_DELIVER_FEE_TAG_GOODS_NAME = I18nUtils.getString(R.string.product_expressAmt);//运费

    /**
     * 门店代运费标签商品号, 固定
     */
    private static final String FM_DELIVER_FEE_TAG_GOODS_ID = "0";

    /**
     * Summary totals: counts are doubles and amounts are longs. excludeServiceTips and
     * getPrintStatistics recompute them from the rows, and the amounts drop any fractional part of
     * the double prices they sum.
     */
    public double totalNumber = 0;

    public long totalSaleAmt;

    public double totalFreeNum = 0;//赠送总数

    public long totalFreeAmt;//赠送金额

    public double totalBackNum = 0;

    public long totalBackAmt;

    public long totalBackBackGoodsPrice;

    /**
     * Chooses which type list of each row is read: financeTypeModels when true, productTypeModels
     * when false. It also picks financeCheckModels over groupCheckModels wherever a check list is
     * chosen.
     */
    public boolean isFinanceGroup;//是否按财务分组

    /**
     * Rebuilt from scratch by getGroupSpecDataList, getGroupDetailDataList and
     * getPrintGroupDataList. It holds only types that got at least one row, or in
     * getPrintGroupDataList a positive total number. getGroupList fills it on demand when it is
     * empty.
     */
    public Set<ProductTypeModel> groupList;//分组列表

    /**
     * 规格列表, 包括所有查询到的
     */
    public List<SalesGoodsSpacModel> specDataList;

    /**
     * 待处理列表, getPrintStatistics()中用contains区分待处理与已处理数据
     */
    public List<SalesGoodsSpacModel> pendingGoodsDataList;

    public List<SalesGoodsModel> goodsDataList;

    /**
     * Built lazily by getSpecCheckModels and getGroupCheckModels and then kept, so check state
     * survives between calls. getPrintStatistics hands these same list objects to the model it
     * returns.
     */
    private List<BaseSalesCheckModel> specCheckModels = new ArrayList<>();

    private List<BaseSalesCheckModel> groupCheckModels = new ArrayList<>();

    private List<BaseSalesCheckModel> financeCheckModels = new ArrayList<>();

    /**
     * Type catalogue walked by the grouping methods. getCheckedGroupList iterates it without a
     * null check, so it must be set before any group filtering runs.
     */
    public List<ProductTypeModel> productTypeModels;

    /**
     * Copied as is into the model built by getPrintStatistics.
     */
    public String loginTimeStr;//登陆时间
    public String logoutTimeStr;//退出时间

    //------------------------------------

    /**
     * 删除服务费相关数据, 并重新计算总量
     */
    public void excludeServiceTips(){
        // <editor-fold defaultstate="collapsed" desc="删除未处理表中服务费">
        if(null != pendingGoodsDataList) {
            // The pending list is filtered on every call, even when no service tip exists. Null
            // entries are dropped here, unlike in the specDataList pass below.
            List<SalesGoodsSpacModel> tempList = new ArrayList<>();
            for (SalesGoodsSpacModel model : pendingGoodsDataList) {
                if(null == model){
                    continue;
                }
                if(!"GOODS_SERVICE_TIP".equals(model.detailType) ){
                    tempList.add(model);
                    continue;
                }
            }
            pendingGoodsDataList = tempList;
        }
        // </editor-fold>

        if(null == specDataList){
            return;
        }

        List<SalesGoodsSpacModel> tempList = new ArrayList<>();

        BigDecimal totalGoodsPrice = BigDecimal.ZERO;
        boolean hasDeliveryFee = false;//是否存在服务费


        // Null rows are kept in the rebuilt list; only rows whose detailType equals the
        // service-tip marker are left out.
        for (SalesGoodsSpacModel model : specDataList) {
            if(null != model && "GOODS_SERVICE_TIP".equals(model.detailType) ){
                hasDeliveryFee = true;
                continue;
            }
            tempList.add(model);

        }

        // With no service tip present, both specDataList and the existing totals stay untouched.
        if(!hasDeliveryFee){
            return;
        }

        specDataList = tempList;

        // <editor-fold defaultstate="collapsed" desc="重新计算总量">
        totalBackNum = 0;
        totalFreeNum = 0;
        totalNumber = 0;

        totalBackAmt = 0;
        totalFreeAmt = 0;
        totalSaleAmt = 0;

        // Null rows and synthetic isStatis subtotal rows are skipped, so subtotals are not counted
        // a second time.
        for (SalesGoodsSpacModel salesGoodsSpacModel : tempList) {
            if(null == salesGoodsSpacModel || salesGoodsSpacModel.isStatis){
                continue;
            }
            totalNumber = StringHelp.getDoubleNum(totalNumber, salesGoodsSpacModel.goodsNumber);
            // Sale amount is summed as BigDecimal from the double row prices and truncated only
            // once, by longValue below. For example, 10.5 + 2.7 gives 13.2 and then 13.
            totalGoodsPrice = totalGoodsPrice.add(BigDecimal.valueOf(salesGoodsSpacModel.totalGoodsPrice));
            totalFreeNum = StringHelp.getDoubleNum(totalFreeNum, salesGoodsSpacModel.freeGoodsNumber);
            totalBackNum = StringHelp.getDoubleNum(totalBackNum, salesGoodsSpacModel.backGoodsNumber);
            totalFreeAmt += salesGoodsSpacModel.freeGoodsPrice;
            totalBackAmt += salesGoodsSpacModel.backGoodsPrice;

        }

        totalSaleAmt = totalGoodsPrice.longValue();
        // </editor-fold>
    };

    /**
     * 返回规格不重复名称
     * @return
     */
    private Set<String> getSpecList() {
        // Collects each distinct spec name across all rows, skipping entries equal to "/". Both
        // branches collect the same way, and getSpacList of every row is read without a null
        // check.
        Set<String> specList = new HashSet<>();
        if (isFinanceGroup) {
            if (null != specDataList) {
                for (SalesGoodsSpacModel specDataModel : specDataList) {
                    List<String> list = specDataModel.getSpacList();
                    for (String spec : list) {
                        if ("/".equals(spec)) {
                            continue;
                        }
                        specList.add(spec);
                    }
                }
            }
        } else {
            if (null != specDataList) {
                for (SalesGoodsSpacModel specDataModel : specDataList) {
                    List<String> list = specDataModel.getSpacList();
                    for (String spec : list) {
                        if ("/".equals(spec)) {
                            continue;
                        }
                        specList.add(spec);
                    }
                }
            }
        }
        return specList;
    }

    /**
     * 返回所有类别ProductTypeModel, 不含具体金额
     * @return
     */
    public Set<ProductTypeModel> getGroupList(){
        // An empty groupList is treated as not built yet. It is filled as a side effect of
        // getGroupSpecDataList over specDataList, and the rows that call returns are discarded.
        if(null == groupList || groupList.isEmpty()){
            getGroupSpecDataList(false, true, true);
        }
        return groupList;
    }

    public List<ProductTypeModel> getCheckedGroupList(){
        // Keeps the catalogue order of productTypeModels, with the ungrouped entry appended last.
        // A type qualifies only if it is also in groupList and a checked check model has the same
        // typeId. Example: catalogue 1, 2, 3, groupList holding 1 and 3, checks on 2 and 3 gives
        // type 3 alone.
        Set<ProductTypeModel> targetList = new LinkedHashSet<>();
        if(null == groupList || groupList.isEmpty()){
            this.getGroupList();
        }
        // getGroupCheckModels fills the list for the current isFinanceGroup mode, and the same
        // flag picks the list read below.
        if(null == groupCheckModels || groupCheckModels.isEmpty()){
            this.getGroupCheckModels();
        }

        List<BaseSalesCheckModel> checkModelList = isFinanceGroup ? financeCheckModels : groupCheckModels;

        for (ProductTypeModel productTypeModel : productTypeModels) {
            if(!this.groupListContains(productTypeModel)){
                continue;
            }

            // The scan stops at the first checked model with a matching typeId, so a type is added
            // at most once even when several check models match it.
            for (BaseSalesCheckModel checkModel : checkModelList) {
                if(checkModel.isCheck() && productTypeModel.getTypeId() == checkModel.getTypeId()){
                    targetList.add(productTypeModel);
                    break;
                }
            }
        }

        for (BaseSalesCheckModel checkModel : checkModelList) {
            // The ungrouped entry is recognised by its localized name, not by a typeId. It is
            // represented by a fresh ProductTypeModel carrying only that name, which
            // containsUngrouped later looks for.
            if(I18nUtils.getString(R.string.print_ungrouped_product).equals(checkModel.getSpecName()) && checkModel.isCheck){
                //未分组
                ProductTypeModel notGroupModel = new ProductTypeModel();
                notGroupModel.setTypeName(checkModel.getSpecName());
                targetList.add(notGroupModel);
                break;
            }
        }

        return new ArrayList<>(targetList);
    }

    /**
     * 类model列表是否包含
     * @param productTypeModel
     * @return
     */
    private boolean groupListContains(ProductTypeModel productTypeModel){
        // Matches by typeId alone against groupList, which must be non-null here.
        boolean contain = false;
        for (ProductTypeModel productTypeModel2 : groupList) {
            if(productTypeModel2.getTypeId() == productTypeModel.getTypeId()){
                contain = true;
                break;
            }
        }
        return contain;
    }

    /**
     * 获取筛选规格
     * @return
     */
    public List<BaseSalesCheckModel> getSpecCheckModels() {
        // Built only on the first call that finds rows. Later calls return the same list with its
        // check state, even if specDataList has changed since.
        if (null != specDataList && specDataList.size() > 0 && specCheckModels.size() == 0) {
            Set<String> list = getSpecList();
            for (String name : list) {
                SpecCheckModel sm = new SpecCheckModel();
                sm.setSpecName(name);
                specCheckModels.add(sm);
            }

        }
        return specCheckModels;
    }

    /**
     * 获取分组列表-包括财务分组
     * @return
     */
    public List<BaseSalesCheckModel> getGroupCheckModels() {
        // With no rows nothing is built, and the current, possibly empty, list for the active mode
        // is returned.
        if(null == specDataList || specDataList.isEmpty()){
            return isFinanceGroup ? financeCheckModels : groupCheckModels;
        }
        if(isFinanceGroup) {
            // Each mode builds its own list once: one check model per type in groupList, plus an
            // ungrouped entry without a typeId when some row has an empty type list.
            if(financeCheckModels.isEmpty()) {
                //生成列表 财务分组
                Set<ProductTypeModel> productTypeModels = getGroupList();
                for (ProductTypeModel productTypeModel : productTypeModels) {
                    GroupCheckModel groupCheckModel = new GroupCheckModel();
                    groupCheckModel.isFinance = true;
                    groupCheckModel.setSpecName(productTypeModel.getTypeName());
                    groupCheckModel.setTypeId(productTypeModel.getTypeId());
                    financeCheckModels.add(groupCheckModel);
                }
                if(isHasNotGroupGoods()) {
                    //生成列表 添加未分组
                    GroupCheckModel groupCheckModel = new GroupCheckModel();
                    groupCheckModel.setSpecName(I18nUtils.getString(R.string.print_ungrouped_product));
                    groupCheckModel.isFinance = true;
                    financeCheckModels.add(groupCheckModel);
                }
            }
        }else{
            if(groupCheckModels.isEmpty()) {
                //生成列表 普通分组
                Set<ProductTypeModel> productTypeModels = getGroupList();
                for (ProductTypeModel productTypeModel : productTypeModels) {
                    GroupCheckModel groupCheckModel = new GroupCheckModel();
                    groupCheckModel.setSpecName(productTypeModel.getTypeName());
                    groupCheckModel.setTypeId(productTypeModel.getTypeId());
                    groupCheckModels.add(groupCheckModel);
                }
                if(isHasNotGroupGoods()) {
                    //生成列表 添加未分组
                    GroupCheckModel groupCheckModel = new GroupCheckModel();
                    groupCheckModel.setSpecName(I18nUtils.getString(R.string.print_ungrouped_product));
                    groupCheckModel.isFinance = true;
                    groupCheckModels.add(groupCheckModel);
                }
            }
        }
        return isFinanceGroup ? financeCheckModels : groupCheckModels;
    }

    /**
     * A row counts as ungrouped only if its type list for the active mode is non-null and empty. A
     * null list does not count, and null rows are skipped.
     */
    public boolean isHasNotGroupGoods(){
        boolean isHasNotGroupGoods = false;//是否有未分组商品
        if( null != specDataList ) {
            for (SalesGoodsSpacModel salesGoodsSpacModel : specDataList) {
                if(null == salesGoodsSpacModel){
                    continue;
                }
                if(isFinanceGroup){
                    if(null != salesGoodsSpacModel.financeTypeModels && salesGoodsSpacModel.financeTypeModels.isEmpty()){
                        isHasNotGroupGoods = true;
                        break;
                    }
                }else{
                    if(null != salesGoodsSpacModel.productTypeModels && salesGoodsSpacModel.productTypeModels.isEmpty()){
                        isHasNotGroupGoods = true;
                        break;
                    }
                }

            }
        }
        return isHasNotGroupGoods;
    }

    /**
     * 清空勾选
     * @param isLimitSell true: 清空分组勾选, false: 清空规格勾选
     */
    public void empty(boolean isLimitSell) {
        if (isLimitSell) {
            for (BaseSalesCheckModel m : getGroupCheckModels()) {
                // The model itself is passed to setCheck along with the flag, and gray state is
                // cleared together with the check. Only the group list of the active mode is
                // affected.
                m.setCheck(this, false);
                m.setGray(false);
            }
            return;
        }

        for (BaseSalesCheckModel m : getSpecCheckModels()) {
            m.setCheck(this, false);
            m.setGray(false);
        }
    }


    //---------------------获取打印用的统计数据

    /**
     * 获取打印信息数据, 不改变原来的对象
     * @param channelCode
     * @param isGroup 为0时合并相同商品
     * @param isPending 是否是未处理数据
     * @return
     */
    public SalesGoodsStatisModel getPrintStatistics(String channelCode, int isGroup, boolean isPending) {

        // <editor-fold defaultstate="collapsed" desc="查询全部数据">
        SalesGoodsStatisModel statisModel = new SalesGoodsStatisModel();

        //登陆时间和退出时间
        statisModel.loginTimeStr = this.loginTimeStr;
        statisModel.logoutTimeStr = this.logoutTimeStr;

        statisModel.isFinanceGroup = this.isFinanceGroup;
        statisModel.productTypeModels = this.productTypeModels;
        // The check lists are shared by reference, not copied, so check changes made through
        // either model are seen by both.
        statisModel.specCheckModels = this.specCheckModels;
        statisModel.groupCheckModels = this.groupCheckModels;
        statisModel.financeCheckModels = this.financeCheckModels;

        statisModel.specDataList = new ArrayList<>();
        // Requires this.specDataList to be non-null. A row is kept when its presence in
        // pendingGoodsDataList equals isPending. With no pending list every row counts as
        // processed, so isPending true then yields no rows.
        for (SalesGoodsSpacModel spacModel : this.specDataList) {//使用contains判断是否属于待处理数据
            if(((pendingGoodsDataList != null && pendingGoodsDataList.contains(spacModel)) == isPending)) {
                statisModel.specDataList.add(spacModel);
            }
        }

        //根据筛选信息, 对数据进行处理
        statisModel.specDataList = statisModel.getCheckedChannelDataList(channelCode, isGroup, this.isFinanceGroup);
        // Checked groups are read from this model, not from the new one.
        statisModel.productTypeModels = new ArrayList<>(getCheckedGroupList());
        if(statisModel.productTypeModels.isEmpty()) {//若无选中分组, 使用全部
            statisModel.productTypeModels = this.productTypeModels;
        }

        //计算筛选之后的总量
        for (SalesGoodsSpacModel salesGoodsSpacModel : statisModel.specDataList) {

            statisModel.totalNumber = StringHelp.getDoubleNum(statisModel.totalNumber, salesGoodsSpacModel.goodsNumber);

            // Totals are summed over the filtered rows, including any isStatis rows. The long
            // amounts use compound assignment, which truncates after each addition: 0 + 12.7 gives
            // 12, then 12 + 3.6 gives 15.
            statisModel.totalSaleAmt += salesGoodsSpacModel.totalGoodsPrice;

            // Free and back counts use plain double addition here, while totalNumber goes through
            // StringHelp.getDoubleNum.
            statisModel.totalFreeNum = statisModel.totalFreeNum + salesGoodsSpacModel.freeGoodsNumber;

            statisModel.totalFreeAmt += salesGoodsSpacModel.freeGoodsPrice;

            statisModel.totalBackNum = statisModel.totalBackNum + salesGoodsSpacModel.backGoodsNumber;

            statisModel.totalBackAmt += salesGoodsSpacModel.backGoodsPrice;

        }

        // </editor-fold>

        return statisModel;

    }

    /**
     * 根据渠道、分组、规格筛选信息, 对数据进行处理
     * @param channelCode 渠道码
     * @param isGroup 为0时合并相同商品
     * @param isFinance 是否按财务分组绑定状态过滤
     */
    public List<SalesGoodsSpacModel> getCheckedChannelDataList(String channelCode, int isGroup, boolean isFinance){

        //处理步骤:
        //第一步: 按渠道筛选
        //第二步: 按选中的分组筛选
        //第三步: 按选中的规格筛选
        //第四步: isGroup为0时合并相同商品
        //第五步: 按财务分组绑定状态过滤

        boolean isOnlyUnBindFinacial = SharedPreferencesUtil.get("statistics_unbind_finance", true);

        //0判断
        List<SalesGoodsSpacModel> salesGoodsSpacModelList = new ArrayList<>();

        // An empty, null or unlisted channelCode keeps every row. Each listed code routes to one
        // handler, and "13" uses the same handler as "00".
        if(TextUtils.isEmpty(channelCode)) {
            salesGoodsSpacModelList.addAll(this.specDataList);
        } else {

            switch (channelCode) {
                case "00"://小程序
                    // Each handler receives an empty list, so it takes rows by its label alone.
                    // handleXcxChannel, handleELMChannel and handleMTChannel read goodsName of
                    // every row without a null check.
                    handleXcxChannel(salesGoodsSpacModelList,false);
                    break;
                case "01"://收银机
                    handleSYJChannel(salesGoodsSpacModelList,false);
                    break;
                case "02"://饿了么外卖
                    handleELMChannel(salesGoodsSpacModelList,false);
                    break;
                case "03"://美团外卖
                    handleMTChannel(salesGoodsSpacModelList,false);
                    break;
                case "13":
                    handleXcxChannel(salesGoodsSpacModelList,false);
                    break;
                default://其他渠道码返回全部
                    salesGoodsSpacModelList.addAll(this.specDataList);
                break;
            }
        }

        // Each stage returns early on an empty result, so later stages never work on an empty
        // list.
        if(salesGoodsSpacModelList.isEmpty()){
            return salesGoodsSpacModelList;
        }

        //1判断
        List<SalesGoodsSpacModel> groupFinanceCheckedList = new ArrayList<>();

        // <editor-fold defaultstate="collapsed" desc="1判断">

        List<ProductTypeModel> checkedGroupList = new ArrayList<>(getCheckedGroupList());

        if (null == groupCheckModels || groupCheckModels.isEmpty()) {
            getGroupCheckModels();
        }

        // Works on clones. A row passes when any of its types for the active mode shares a typeId
        // with a checked group. A row with a null or empty type list passes only when the
        // ungrouped entry is checked. Example: checked group 3 plus ungrouped drops a row typed 5
        // and keeps a row with no types.
        if (NullCheck.listNotEmpty(checkedGroupList)) {
            //类别信息判断

            for (SalesGoodsSpacModel salesGoodsSpacModel : salesGoodsSpacModelList) {

                SalesGoodsSpacModel salesGoodsSpacModelClone = salesGoodsSpacModel.clone();

                if (null == salesGoodsSpacModelClone) {
                    continue;
                }


                List<ProductTypeModel> tempProductTypeModels = isFinanceGroup ? salesGoodsSpacModelClone.financeTypeModels :
                        salesGoodsSpacModelClone.productTypeModels;

                if (NullCheck.listNotEmpty(tempProductTypeModels)) {

                    boolean contains = containsAnyType(tempProductTypeModels, checkedGroupList);
                    if (contains) {
                        groupFinanceCheckedList.add(salesGoodsSpacModelClone);
                    }

                } else if (containsUngrouped(checkedGroupList)) {//处理未分组数据

                    XLog.i(TAG + " 未分组商品-goodsName: " + salesGoodsSpacModelClone.goodsName);
                    groupFinanceCheckedList.add(salesGoodsSpacModelClone);

                }
            }
        }else{
            //未选中分组，则使用全部数据
            groupFinanceCheckedList.addAll(salesGoodsSpacModelList);
        }

        if(groupFinanceCheckedList.isEmpty()){
            return groupFinanceCheckedList;
        }
        // </editor-fold>

        //2判断
        List<SalesGoodsSpacModel> checkedSpecAndGroupList = new ArrayList<>();

        // <editor-fold defaultstate="collapsed" desc="2判断">

        List<BaseSalesCheckModel> specCheckModels = getSpecCheckModels();
        List<BaseSalesCheckModel> specListCheckeds = new ArrayList<>();//只需要获取选中的规格
        // The spec filter applies only when at least one spec is checked. For each checked spec in
        // turn, every row whose spec list holds that name is cloned and tagged in specGroup, so
        // output is ordered by spec. A row matching two checked specs appears twice, once per tag.
        if (NullCheck.listNotEmpty(specCheckModels)) {

            //规格信息判断
            for (BaseSalesCheckModel baseSalesCheckModel : specCheckModels) {
                if(baseSalesCheckModel.isCheck()){
                    specListCheckeds.add(baseSalesCheckModel);
                }
            }

            if (specListCheckeds.isEmpty()) {//全部未勾选则原样保留
                checkedSpecAndGroupList.addAll(groupFinanceCheckedList);
            } else {

                for (BaseSalesCheckModel baseSalesCheckModel : specListCheckeds) {

                    for (SalesGoodsSpacModel salesGoodsSpacModel : groupFinanceCheckedList) {

                        SalesGoodsSpacModel salesGoodsSpacModelClone = salesGoodsSpacModel.clone();

                        if (salesGoodsSpacModelClone.getSpacList().contains(baseSalesCheckModel.getSpecName())) {

                            salesGoodsSpacModelClone.specGroup = baseSalesCheckModel.getSpecName();

                            checkedSpecAndGroupList.add(salesGoodsSpacModelClone);
                        }

                    }

                }

            }

        } else {
            //为空, 就没有规格信息判断步骤
            checkedSpecAndGroupList.addAll(groupFinanceCheckedList);
        }

        // </editor-fold>

        //3判断
        List<SalesGoodsSpacModel> mergedList = new ArrayList<>();

        // <editor-fold defaultstate="collapsed" desc="3判断">
        if (isGroup == 0) {//0表示合并相同商品

            // Rows merge when both goodsId and goodsName are equal, and both must be non-null. The
            // first clone stays in mergedList and absorbs counts and amounts of later matches,
            // with its specDescList emptied. Example: same id and name with goodsNumber 2 and 3
            // become one row of 5.
            if (!checkedSpecAndGroupList.isEmpty()) {

                boolean isContain = false;

                // <editor-fold defaultstate="collapsed" desc="查找是否包含这个商品, 即goodsId和goodsName是否相同">
                for (SalesGoodsSpacModel salesGoodsSpacModel : checkedSpecAndGroupList) {

                    isContain = false;

                    SalesGoodsSpacModel salesGoodsSpacModelClone = salesGoodsSpacModel.clone();

                    if (!mergedList.isEmpty()) {
                        for (SalesGoodsSpacModel existSpacModel : mergedList) {
                            //商品ID
                            if (salesGoodsSpacModelClone.goodsId.equals(existSpacModel.goodsId)

                                    //商品名称
                                    && salesGoodsSpacModelClone.goodsName.equals(existSpacModel.goodsName)) {

                                existSpacModel.totalGoodsPrice += salesGoodsSpacModelClone.totalGoodsPrice;
                                existSpacModel.totalOriginalPrice += salesGoodsSpacModelClone.totalOriginalPrice;

                                existSpacModel.goodsNumber += salesGoodsSpacModelClone.goodsNumber;

                                existSpacModel.freeGoodsNumber += salesGoodsSpacModelClone.freeGoodsNumber;
                                existSpacModel.freeGoodsPrice += salesGoodsSpacModelClone.freeGoodsPrice;

                                existSpacModel.backGoodsNumber += salesGoodsSpacModelClone.backGoodsNumber;
                                existSpacModel.backGoodsPrice += salesGoodsSpacModelClone.backGoodsPrice;

                                existSpacModel.specDescList = "";

                                isContain = true;
                                break;
                            }

                        }
                    }

                    if (!isContain) {
                        mergedList.add(salesGoodsSpacModelClone);
                    }

                }
            }
            // </editor-fold>

        } else {

            // Without merging, rows pass through as they are. With isGroup 0 they are clones, so
            // merging never alters the rows held in specDataList.
            for (SalesGoodsSpacModel salesGoodsSpacModel : checkedSpecAndGroupList) {

                mergedList.add(salesGoodsSpacModel);

            }

        }

        // </editor-fold>

        //4判断
        List<SalesGoodsSpacModel> checkedBindFinanceList = new ArrayList<>();

        // Applies only when isFinance is true, and reads financeTypeModels of every row without a
        // null check. With "statistics_unbind_finance" on (the default), rows bound to finance
        // types but not flagged isfinancialGroup are removed. With it off, only flagged rows with
        // at least one finance type stay.
        for (SalesGoodsSpacModel salesGoodsSpacModel : mergedList) {

            if(isFinance) {
                if(isOnlyUnBindFinacial) {
                    //排除非财务分组但已绑定财务分组的商品
                    if(!salesGoodsSpacModel.isfinancialGroup && !salesGoodsSpacModel.financeTypeModels.isEmpty() ){
                        continue;
                    }
                }else{
                    //仅显示已绑定财务分组的商品
                    if(!salesGoodsSpacModel.isfinancialGroup || salesGoodsSpacModel.financeTypeModels.isEmpty() ){
                        continue;
                    }
                }
            }

            checkedBindFinanceList.add(salesGoodsSpacModel);

        }

        return checkedBindFinanceList;

    }

    /**
     * 列表A是否存在列表B中的任意一个类型
     * @param listA
     * @param listB
     * @return
     */
    private boolean containsAnyType(List<ProductTypeModel> listA, List<ProductTypeModel> listB) {
        // True as soon as one entry of listB has a typeId present in listA; an empty listB gives
        // false.
        boolean contains = false;
        for (ProductTypeModel productTypeModel2 : listB) {
            if (isTypeContain(listA, productTypeModel2)) {//包含这个元素
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Finds the ungrouped entry by its localized type name, the same name getCheckedGroupList
     * gives its nameless-type model.
     */
    private boolean containsUngrouped(List<ProductTypeModel> list) {
        for (ProductTypeModel ptm : list) {
            if (I18nUtils.getString(R.string.print_ungrouped_product).equals(ptm.getTypeName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取统计单位信息
     */
    public List<UnitStaticsModel> getUnitStaticsList(){

        List<UnitStaticsModel> list = new ArrayList<>();

        // Requires specDataList and every row's stockZhUnit to be non-null. Rows are bucketed by
        // exact unit name in first-seen order, summing totalGoodsPrice into unitPrice and adding
        // up goodsNumber. Example: two rows in one unit priced 10 and 5 give one entry with
        // unitPrice 15.
        if(!specDataList.isEmpty()){

            for (SalesGoodsSpacModel salesGoodsSpacModel : specDataList) {

                SalesGoodsSpacModel salesGoodsSpacModelClone = salesGoodsSpacModel.clone();

                boolean isContain = false;
                if(!list.isEmpty()) {
                    for (UnitStaticsModel unitStaticsModel : list) {

                        if (salesGoodsSpacModelClone.stockZhUnit.equals(unitStaticsModel.unitName)) {

                            unitStaticsModel.unitPrice += salesGoodsSpacModelClone.totalGoodsPrice;
                            unitStaticsModel.goodsNumber += salesGoodsSpacModelClone.goodsNumber;
                            isContain = true;
                            break;
                        }
                    }
                }

                if(!isContain){

                    UnitStaticsModel unitStaticsModel = new UnitStaticsModel();
                    unitStaticsModel.unitName = salesGoodsSpacModelClone.stockZhUnit;
                    unitStaticsModel.goodsNumber = salesGoodsSpacModelClone.goodsNumber;
                    unitStaticsModel.unitPrice = salesGoodsSpacModelClone.totalGoodsPrice;
                    list.add(unitStaticsModel);

                }
            }

        }

        return list;

    }

    /**
     * 按照分组生成统计数据
     * @param isShowDetail: true 返回每个商品及分组小计  false 只返回分组汇总
     * @param isFillAllWhenEmpty: true 无统计数据时返回全部明细
     * @param isAddUngrouped: true 追加未分组汇总
     * @return
     */
    public List<SalesGoodsSpacModel> getGroupSpecDataList(boolean isShowDetail, boolean isFillAllWhenEmpty, boolean isAddUngrouped){
        boolean isOnlyUnBindFinacial = SharedPreferencesUtil.get("statistics_unbind_finance", true);

        List<SalesGoodsSpacModel> retail = new ArrayList<>();

        try{
            // groupList is reset first. If an exception is thrown later, it is only printed, and
            // both groupList and the returned list hold whatever was built up to that point.
            groupList = new HashSet<>();


            if(NullCheck.listNotEmpty(productTypeModels)){
                for (ProductTypeModel productTypeModel : productTypeModels) {

                    List<SalesGoodsSpacModel> retails = new ArrayList<>();
                    long totalGoodsPrice = 0;
                    long totalOriginalPrice = 0;
                    double totalNumber = 0;
                    double taxAmount = 0;

                    // A row counts under every type it carries, so a row typed 1 and 2 adds to
                    // both subtotals. Rows with a null type list for the active mode are skipped.
                    for (SalesGoodsSpacModel salesGoodsSpacModel : specDataList) {
                        if(null == salesGoodsSpacModel){
                            continue;
                        }

                        if(isFinanceGroup){
                            if(salesGoodsSpacModel.financeTypeModels == null || true != isTypeContain(salesGoodsSpacModel.financeTypeModels, productTypeModel)){
                                continue;
                            }
                        }else{
                            if(salesGoodsSpacModel.productTypeModels == null || (true != isTypeContain(salesGoodsSpacModel.productTypeModels, productTypeModel))){
                                continue;
                            }
                        }

                        // Truncation happens after each addition: 0 + 12.7 gives 12, then 12 + 3.6
                        // gives 15.6 and then 15. The subtotal can therefore fall below the exact
                        // 16.3.
                        totalGoodsPrice = (long)(totalGoodsPrice + salesGoodsSpacModel.totalGoodsPrice);
                        totalNumber = StringHelp.getDoubleNum(totalNumber,salesGoodsSpacModel.goodsNumber);
                        taxAmount+=salesGoodsSpacModel.totalTaxAmount;
                        totalOriginalPrice = (long)(totalOriginalPrice + salesGoodsSpacModel.totalOriginalPrice);

                        retails.add(salesGoodsSpacModel);
                    }
                    // 只保留有统计项的分组
                    if(retails.size() > 0) {
                        groupList.add(productTypeModel);
                        SalesGoodsSpacModel salesGoodsSpacModel = new SalesGoodsSpacModel();
                        // With detail, the subtotal row follows its member rows, and its name
                        // wraps the type name between a localized prefix and a closing
                        // parenthesis. Without detail the members are cleared, and only the
                        // subtotal, named by the type alone, is kept.
                        if (isShowDetail)
                            salesGoodsSpacModel.goodsName = I18nUtils.getString(R.string.fen_zu_xiao_ji)  + productTypeModel.getTypeName() + ")";
                        else
                            salesGoodsSpacModel.goodsName = ""  + productTypeModel.getTypeName();
                        salesGoodsSpacModel.isStatis = true;
                        salesGoodsSpacModel.goodsNumber = totalNumber;
                        salesGoodsSpacModel.totalTaxAmount = taxAmount;
                        salesGoodsSpacModel.totalGoodsPrice = totalGoodsPrice;
                        salesGoodsSpacModel.totalOriginalPrice = totalOriginalPrice;

                        if (!isShowDetail) {
                            retails.clear();
                        }

                        retails.add(salesGoodsSpacModel);
                        retail.addAll(retails);
                    }
                }
            }

            // The ungrouped pass reads the type list without a null check, so a null list throws
            // and ends the method through the catch. In finance mode, rows with no finance types
            // count only while "statistics_unbind_finance" is on.
            if(isAddUngrouped) {
                long totalGoodsPrice = 0;
                long totalOriginalPrice = 0;
                double totalNumber = 0;
                double taxAmount = 0;
                boolean bCheck = false;


                for (SalesGoodsSpacModel salesGoodsSpacModel : specDataList) {

                    if(null == salesGoodsSpacModel){
                        continue;
                    }

                    if(isFinanceGroup){

                        if(salesGoodsSpacModel.financeTypeModels.isEmpty() && isOnlyUnBindFinacial){
                            bCheck = true;

                            totalGoodsPrice = (long)(totalGoodsPrice + salesGoodsSpacModel.totalGoodsPrice);
                            totalNumber = StringHelp.getDoubleNum(totalNumber,salesGoodsSpacModel.goodsNumber);
                            taxAmount+=salesGoodsSpacModel.totalTaxAmount;
                            totalOriginalPrice = (long)(totalOriginalPrice + salesGoodsSpacModel.totalOriginalPrice);
                        }else{
                            continue;
                        }

                    }else{
                        if(salesGoodsSpacModel.productTypeModels.isEmpty()){
                            bCheck = true;

                            totalGoodsPrice = (long)(totalGoodsPrice + salesGoodsSpacModel.totalGoodsPrice);
                            totalNumber = StringHelp.getDoubleNum(totalNumber,salesGoodsSpacModel.goodsNumber);
                            taxAmount+=salesGoodsSpacModel.totalTaxAmount;
                            totalOriginalPrice = (long)(totalOriginalPrice + salesGoodsSpacModel.totalOriginalPrice);
                        }else{
                            continue;
                        }

                    }
                }

                if(bCheck) {
                    List<SalesGoodsSpacModel> addStatis = new ArrayList<>();
                    SalesGoodsSpacModel salesGoodsSpacModel = new SalesGoodsSpacModel();
                    salesGoodsSpacModel.goodsName = I18nUtils.getString(R.string.print_ungrouped_product);
                    salesGoodsSpacModel.isStatis = true;
                    salesGoodsSpacModel.goodsNumber = totalNumber;
                    salesGoodsSpacModel.totalTaxAmount = taxAmount;
                    salesGoodsSpacModel.totalGoodsPrice = totalGoodsPrice;
                    salesGoodsSpacModel.totalOriginalPrice = totalOriginalPrice;
                    addStatis.add(salesGoodsSpacModel);

                    retail.addAll(addStatis);
                }
            }

            // Falls back to the raw rows, not to subtotals, when nothing was produced and
            // isFillAllWhenEmpty is set.
            if(retail.size()==0 && isFillAllWhenEmpty) {
                retail.addAll(specDataList);
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        return retail;

    }

    /**
     * 获取分组明细信息
     * @return
     */
    public List<SalesGoodsSpacModel> getGroupDetailDataList(boolean isTax){
        return getGroupDetailDataList(isTax,false);
    }

    /**
     * 获取分组明细信息
     * @param isTax：true 按退货数据统计, 并汇总退税金额
     * @param isUseFree：true:赠送  false：正常
     * @return
     */
    public List<SalesGoodsSpacModel> getGroupDetailDataList(boolean isTax,boolean isUseFree){
        // Read once. In this method it only decides whether the ungrouped section is shown in
        // finance mode.
        boolean isOnlyUnBindFinacial = SharedPreferencesUtil.get("statistics_unbind_finance", true);
        boolean isAllGroup = SharedPreferencesUtil.get("print_sale_goods_type", false);//为false时商品只计入一个分组

        List<SalesGoodsSpacModel> retail = new ArrayList<>();

        // Identity-based set: a row counts as already grouped only if that very object was added,
        // whatever equals would say. This lets the clones built below be tracked one by one.
        Set<SalesGoodsSpacModel> set = Collections.newSetFromMap(new IdentityHashMap<SalesGoodsSpacModel, Boolean>());
        List<SalesGoodsSpacModel> specDataList1;

        // A null or empty specDataList becomes an empty list, so the loops below always have a
        // list to walk.
        if (!NullCheck.listNotEmpty(specDataList)) {
            specDataList1 = new ArrayList<>();
        }else{
            specDataList1 = specDataList;
        }
        //按赠送或退货数据统计
        if(isTax||isUseFree) {
            List<SalesGoodsSpacModel> specDatas = new ArrayList<>();
            for (SalesGoodsSpacModel salesGoodsSpacModel : specDataList1) {
                if(null == salesGoodsSpacModel){
                    continue;
                }
                double goodsNumber = isUseFree ? salesGoodsSpacModel.freeGoodsNumber : salesGoodsSpacModel.backGoodsNumber;
                if(goodsNumber<=0){
                    continue;
                }

                SalesGoodsSpacModel cloneSalesGoodsSpacModel = salesGoodsSpacModel.clone();
                cloneSalesGoodsSpacModel.goodsNumber = isUseFree ? cloneSalesGoodsSpacModel.freeGoodsNumber : cloneSalesGoodsSpacModel.backGoodsNumber;
                cloneSalesGoodsSpacModel.totalGoodsPrice = isUseFree ? cloneSalesGoodsSpacModel.freeGoodsPrice : cloneSalesGoodsSpacModel.backGoodsPrice;
                cloneSalesGoodsSpacModel.totalOriginalPrice = cloneSalesGoodsSpacModel.totalGoodsPrice;
                cloneSalesGoodsSpacModel.totalTaxAmount = 0;
                // Tax on these clones starts at zero. When isTax is set it becomes the sum of
                // refund amounts over the non-null tax info entries; otherwise it stays zero.
                if(isTax) {
                    if(NullCheck.listNotEmpty(cloneSalesGoodsSpacModel.taxInfoList)) {
                        for (TaxInfoModel taxInfoModel : cloneSalesGoodsSpacModel.taxInfoList) {
                            if (null == taxInfoModel){
                                continue;
                            }
                            cloneSalesGoodsSpacModel.totalTaxAmount+=taxInfoModel.getTotalGoodsTaxRefundAmt();
                        }
                    }
                }

                specDatas.add(cloneSalesGoodsSpacModel);
            }

            specDataList1 = specDatas;
        }

        try{
            groupList = new HashSet<>();

            if(NullCheck.listNotEmpty(productTypeModels)){

                // Walks types in print order, child types before top-level ones, so a row is first
                // claimed by its most specific group. In finance mode only types flagged
                // isFinanceGroup are used.
                List<ProductTypeModel> productTypeModels1 = getPrintTypeModels();

                for (ProductTypeModel productTypeModel : productTypeModels1) {

                    if(isFinanceGroup && !productTypeModel.isFinanceGroup)
                        continue;

                    List<SalesGoodsSpacModel> retails = new ArrayList<>();
                    long totalGoodsPrice = 0;
                    long totalOriginalPrice = 0;
                    double totalNumber = 0;
                    double taxAmount = 0;
                    for (SalesGoodsSpacModel salesGoodsSpacModel : specDataList1) {

                        // Rows with a null productTypeModels are skipped even in finance mode, and
                        // surcharge detail types never enter a group.
                        if(null == salesGoodsSpacModel || null == salesGoodsSpacModel.productTypeModels){
                            continue;
                        }
                        if(ProductConst.ALL_PRODUCT_GOODS_SURCHARGE.contains(salesGoodsSpacModel.detailType)){
                            continue;
                        }

                        //已计入其他分组的不重复算
                        if (!isAllGroup && set.contains(salesGoodsSpacModel)) {
                            continue;
                        }

                        //类别分到子分组 主分组不重复算
                        if(!isFinanceGroup){
                            // In product mode, a top-level type skips any row that also carries a
                            // child type from the print list, even with isAllGroup on. Parent
                            // totals therefore hold only rows with no child type.
                            if(productTypeModel.getPid() == 0 && hasMatchedChildType(salesGoodsSpacModel, productTypeModels1)) {
                                continue;
                            }
                        }

                        List<ProductTypeModel> typeList = isFinanceGroup ? salesGoodsSpacModel.financeTypeModels : salesGoodsSpacModel.productTypeModels;
                        if(true != isTypeContain(typeList, productTypeModel)){
                            continue;
                        }

                        //明细金额都是double
                        totalGoodsPrice = (long) (totalGoodsPrice + salesGoodsSpacModel.totalGoodsPrice);
                        totalNumber = StringHelp.getDoubleNum(totalNumber,salesGoodsSpacModel.goodsNumber);
                        taxAmount+=salesGoodsSpacModel.totalTaxAmount;
                        totalOriginalPrice = (long)(totalOriginalPrice + salesGoodsSpacModel.totalOriginalPrice);

                        retails.add(salesGoodsSpacModel);

                        if (!isAllGroup) {
                            set.add(salesGoodsSpacModel);
                        }
                    }


                    if(retails.isEmpty()){
                        continue;
                    }

                    // Unlike getGroupSpecDataList, the subtotal row comes before its member rows
                    // here.
                    groupList.add(productTypeModel);
                    List<SalesGoodsSpacModel> specDatasList = new ArrayList<>();
                    SalesGoodsSpacModel salesGoodsSpacModel1 = new SalesGoodsSpacModel();
                    salesGoodsSpacModel1.goodsName = productTypeModel.getTypeName();
                    salesGoodsSpacModel1.isStatis = true;
                    salesGoodsSpacModel1.goodsNumber = totalNumber;
                    salesGoodsSpacModel1.totalGoodsPrice = totalGoodsPrice;
                    salesGoodsSpacModel1.totalTaxAmount = taxAmount;
                    salesGoodsSpacModel1.totalOriginalPrice = totalOriginalPrice;

                    specDatasList.add(salesGoodsSpacModel1);
                    specDatasList.addAll(retails);
                    retail.addAll(specDatasList);
                }

            }


            List<SalesGoodsSpacModel> ungroupedList = new ArrayList<>();
            long totalGoodsPrice = 0;
            long totalOriginalPrice = 0;
            double totalNumber = 0;
            boolean bCheck = false;
            double taxAmount = 0;


            // The ungrouped pass scans all rows, surcharges included, and reads the active type
            // list without a null check.
            for (SalesGoodsSpacModel salesGoodsSpacModel : specDataList1) {

                if(salesGoodsSpacModel == null){
                    continue;
                }

                //未分组商品
                List<ProductTypeModel> typeList = isFinanceGroup ? salesGoodsSpacModel.financeTypeModels : salesGoodsSpacModel.productTypeModels;
                if(typeList.isEmpty()){
                    bCheck = true;
                } else {
                    continue;
                }

                totalGoodsPrice = (long)(totalGoodsPrice + salesGoodsSpacModel.totalGoodsPrice);
                taxAmount+=salesGoodsSpacModel.totalTaxAmount;
                totalNumber = StringHelp.getDoubleNum(totalNumber,salesGoodsSpacModel.goodsNumber);
                totalOriginalPrice = (long)(totalOriginalPrice + salesGoodsSpacModel.totalOriginalPrice);

                ungroupedList.add(salesGoodsSpacModel);

            }
            if(bCheck) {
                // The ungrouped section is dropped only in finance mode with
                // "statistics_unbind_finance" off.
                boolean isShowUnbindFinancial = !(isFinanceGroup && !isOnlyUnBindFinacial);
                if(isShowUnbindFinancial) {
                    List<SalesGoodsSpacModel> specDatasList = new ArrayList<>();
                    SalesGoodsSpacModel salesGoodsSpacModel1 = new SalesGoodsSpacModel();
                    salesGoodsSpacModel1.goodsName = I18nUtils.getString(R.string.print_ungrouped_product);
                    salesGoodsSpacModel1.isStatis = true;
                    salesGoodsSpacModel1.goodsNumber = totalNumber;
                    salesGoodsSpacModel1.totalGoodsPrice = totalGoodsPrice;
                    salesGoodsSpacModel1.totalTaxAmount = taxAmount;
                    salesGoodsSpacModel1.totalOriginalPrice = totalOriginalPrice;

                    specDatasList.add(salesGoodsSpacModel1);
                    specDatasList.addAll(ungroupedList);
                    retail.addAll(specDatasList);
                }
            }
            // With no groups and no ungrouped rows, the working rows themselves are returned. For
            // free or return queries these are the rewritten clones.
            if (retail.isEmpty()) {
                retail.addAll(specDataList1);
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        return retail;

    }

    /** 子分组在前, 一级分组在后的分组类型 */
    private List<ProductTypeModel> getPrintTypeModels(){
        // Finance mode returns the catalogue list object itself, in its original order.
        if(isFinanceGroup){
            return productTypeModels;
        }
        // Two passes keep catalogue order within each level: types whose pid is not 0 come first,
        // then the pid 0 types.
        List<ProductTypeModel> list = new ArrayList<>();
        for (ProductTypeModel ptm : productTypeModels){
            if(ptm.getPid() != 0){
                list.add(ptm);
            }
        }
        for (ProductTypeModel ptm : productTypeModels){
            if(ptm.getPid() == 0){
                list.add(ptm);
            }
        }
        return list;
    }

    /**
     * True when the row's product types share a typeId with any type in the list whose pid is not
     * 0. A null or empty row type list gives false.
     */
    private boolean hasMatchedChildType(SalesGoodsSpacModel salesGoodsSpacModel, List<ProductTypeModel> allTypeModels){
        if(!NullCheck.listNotEmpty(salesGoodsSpacModel.productTypeModels)){
            return false;
        }
        for (ProductTypeModel ptm : allTypeModels){
            if(ptm.getPid() != 0){
                if(isTypeContain(salesGoodsSpacModel.productTypeModels, ptm)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取打印分组汇总信息
     * @return
     */
    public List<SalesGoodsSpacModel> getPrintGroupDataList(List<SalesGoodsSpacModel> specDataList2){

        // Groups an externally supplied list that must be non-null, always by productTypeModels
        // whatever isFinanceGroup says. It produces subtotal rows only and resets groupList like
        // the other grouping methods.
        List<SalesGoodsSpacModel> retail = new ArrayList<>();

        try{
            groupList = new HashSet<>();

            if(NullCheck.listNotEmpty(productTypeModels)){
                for (ProductTypeModel productTypeModel : productTypeModels) {

                    long totalGoodsPrice = 0;
                    long totalOriginalPrice = 0;
                    double totalNumber = 0;
                    double taxAmount = 0;//外税
                    boolean isfinancialGroup = false;

                    // Each group's outside tax sums getOutTaxAmount over its rows, and the group
                    // is flagged isfinancialGroup when any member row is.
                    for (SalesGoodsSpacModel salesGoodsSpacModel : specDataList2) {
                        if(null == salesGoodsSpacModel){
                            continue;
                        }

                        if(salesGoodsSpacModel.productTypeModels == null || !isTypeContain(salesGoodsSpacModel.productTypeModels, productTypeModel)){
                            continue;
                        }


                        totalGoodsPrice = (long)(totalGoodsPrice + salesGoodsSpacModel.totalGoodsPrice);
                        totalNumber = StringHelp.getDoubleNum(totalNumber,salesGoodsSpacModel.goodsNumber);

                        totalOriginalPrice = (long)(totalOriginalPrice + salesGoodsSpacModel.totalOriginalPrice);
                        taxAmount+=getOutTaxAmount(salesGoodsSpacModel);

                        if(salesGoodsSpacModel.isfinancialGroup){
                            isfinancialGroup = true;
                        }
                    }
                    // 只保留有统计项的分组
                    if(totalNumber > 0) {
                        // Kept only when the summed number is positive, so a group whose rows all
                        // have goodsNumber 0 is left out of both the output and groupList.
                        groupList.add(productTypeModel);
                        SalesGoodsSpacModel salesGoodsSpacModel = new SalesGoodsSpacModel();
                        salesGoodsSpacModel.goodsName = productTypeModel.getTypeName();
                        salesGoodsSpacModel.isStatis = true;
                        salesGoodsSpacModel.goodsNumber = totalNumber;
                        salesGoodsSpacModel.totalGoodsPrice = totalGoodsPrice;
                        salesGoodsSpacModel.totalOriginalPrice = totalOriginalPrice;
                        salesGoodsSpacModel.outTaxAmount = taxAmount;
                        salesGoodsSpacModel.isfinancialGroup = isfinancialGroup;

                        retail.add(salesGoodsSpacModel);
                    }
                }
            }


            long totalGoodsPrice = 0;
            long totalOriginalPrice = 0;
            double totalNumber = 0;
            boolean bCheck = false;
            double totalTaxAmount = 0;//内税
            double taxAmount = 0;//外税

            // The ungrouped subtotal also carries the summed totalTaxAmount, which the group
            // subtotals above leave unset. Each row's productTypeModels must be non-null here.
            for (SalesGoodsSpacModel salesGoodsSpacModel : specDataList2) {

                if(salesGoodsSpacModel == null){
                    continue;
                }

                //未分组商品
                boolean isTypeContain;
                isTypeContain = salesGoodsSpacModel.productTypeModels.isEmpty();

                if(isTypeContain){
                    bCheck = true;
                } else {
                    continue;
                }

                totalGoodsPrice = (long)(totalGoodsPrice + salesGoodsSpacModel.totalGoodsPrice);
                totalNumber = StringHelp.getDoubleNum(totalNumber,salesGoodsSpacModel.goodsNumber);

                totalTaxAmount+=salesGoodsSpacModel.totalTaxAmount;
                taxAmount+=getOutTaxAmount(salesGoodsSpacModel);
                totalOriginalPrice = (long)(totalOriginalPrice + salesGoodsSpacModel.totalOriginalPrice);
            }
            if(bCheck) {
                SalesGoodsSpacModel salesGoodsSpacModel1 = new SalesGoodsSpacModel();
                salesGoodsSpacModel1.goodsName = I18nUtils.getString(R.string.print_ungrouped_product);
                salesGoodsSpacModel1.isStatis = true;
                salesGoodsSpacModel1.goodsNumber = totalNumber;
                salesGoodsSpacModel1.totalGoodsPrice = totalGoodsPrice;
                salesGoodsSpacModel1.totalTaxAmount = totalTaxAmount;
                salesGoodsSpacModel1.outTaxAmount = taxAmount;
                salesGoodsSpacModel1.totalOriginalPrice = totalOriginalPrice;

                retail.add(salesGoodsSpacModel1);
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        return retail;

    }

    /**
     * 有税信息时汇总外税金额(扣除退税), 否则取outTaxAmount
     * @param salesGoodsSpacModel
     * @return
     */
    private double getOutTaxAmount(SalesGoodsSpacModel salesGoodsSpacModel){
        // Example: entries of type "02" with total tax 1.2 and refund 0.2, and 0.5 and 0, give
        // 1.5. Entries of other types add nothing, and a non-empty list with no such entries gives
        // 0 rather than falling back to outTaxAmount.
        double taxAmount = 0;
        if(!NullCheck.listNotEmpty(salesGoodsSpacModel.taxInfoList)) {
            taxAmount = salesGoodsSpacModel.outTaxAmount;
        }else{
            for (TaxInfoModel taxInfoModel : salesGoodsSpacModel.taxInfoList) {
                if(null == taxInfoModel){
                    continue;
                }

                //外税
                if("02".equals(taxInfoModel.getTaxType())){
                    taxAmount+=taxInfoModel.getTotalTaxAmount() - taxInfoModel.getTotalGoodsTaxRefundAmt();
                }

            }
        }
        return taxAmount;
    }

    /**
     * 判断列表list中是否存在实体ProductTypeModel
     * @param list
     * @param ptm
     * @return
     */
    private boolean isTypeContain(List<ProductTypeModel> list, ProductTypeModel ptm) {
        // Matches by typeId alone. The list and each entry must be non-null, and an empty list
        // gives false.
        for (ProductTypeModel productTypeModel : list) {
            if (productTypeModel.getTypeId() == ptm.getTypeId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取按渠道整理的统计信息
     * @return
     */
    public List<SalesGoodsSpacModel> getChannelSpecDataList(boolean isAllChannel,boolean isSH){
        // Only handleMergeChannel reads isSH: when true, merged detail rows are kept ahead of the
        // third-party subtotal.
        List<SalesGoodsSpacModel> retail = new ArrayList<>();

        // The POS handler runs first. The other handlers skip any instance already taken here.
        handleSYJChannel(retail,isSH);

        if(isAllChannel) {
            handleMergeChannel(retail,isSH,true);
        }else{
            // Each handler receives the growing result, so rows already taken by an earlier
            // handler, compared by identity, are not added again.
            handleELMChannel(retail,isSH);
            handleMTChannel(retail,isSH);
        }

        // When no handler takes anything, the whole specDataList is returned instead.
        if(retail.size()==0) {
            retail.addAll(specDataList);
        }

        return retail;
    }

    private void handleSYJChannel(List<SalesGoodsSpacModel> retails,boolean isSH){

        if(NullCheck.listNotEmpty(specDataList)) {

            List<SalesGoodsSpacModel> retail = new ArrayList<>();

            long totalGoodsPrice = 0;
            {
                long totalOriginalPrice = 0;
                double totalNumber = 0;
                // A row belongs here when its name holds none of the three channel labels, and
                // null rows or names are skipped. Matches are appended to retails; nothing is
                // added for a null or empty specDataList.
                for (SalesGoodsSpacModel salesGoodsSpacModel : specDataList){
                    if(salesGoodsSpacModel == null || salesGoodsSpacModel.goodsName==null){
                        continue;
                    }

                    //排除外卖和小程序渠道的商品
                    if ((salesGoodsSpacModel.goodsName.contains(CHANNEL_ELM))
                            || (salesGoodsSpacModel.goodsName.contains(CHANNEL_MT))
                            || (salesGoodsSpacModel.goodsName.contains(CHANNEL_XCX))) {
                        continue;
                    }

                    totalGoodsPrice = totalGoodsPrice + (long)(salesGoodsSpacModel.totalGoodsPrice);
                    totalNumber = StringHelp.getDoubleNum(totalNumber,salesGoodsSpacModel.goodsNumber);
                    totalOriginalPrice = totalOriginalPrice + (long)(salesGoodsSpacModel.totalOriginalPrice);

                    retail.add(salesGoodsSpacModel);
                }
            }

            if(retail.size()>0) {
                retails.addAll(retail);
            }

        }

    }

    private void handleMTChannel(List<SalesGoodsSpacModel> retails,boolean isSH){
        List<SalesGoodsSpacModel> retail = new ArrayList<>();

        long totalGoodsPrice = 0;
        {
            long totalOriginalPrice = 0;
            double totalNumber = 0;
            for (SalesGoodsSpacModel salesGoodsSpacModel : specDataList){
                // With an empty retails, a row is taken by its label alone. Otherwise the loop
                // reaches the last entry only if no entry is the same object as the row, and only
                // then checks the label, so a row already present is never taken twice. Rows and
                // their goodsName must be non-null.
                boolean bCheck = retails.isEmpty() && salesGoodsSpacModel.goodsName.contains(CHANNEL_MT);

                //过滤重复数据
                for(int i =0;i<retails.size();i++){
                    if(salesGoodsSpacModel==retails.get(i)) {
                        break;
                    }
                    if(i==retails.size()-1 && salesGoodsSpacModel!=retails.get(i)){
                        if ((salesGoodsSpacModel.goodsName.contains(CHANNEL_MT))) {
                            bCheck = true;
                        }
                        break;
                    }
                }

                if(!bCheck){
                    continue;
                }

                totalGoodsPrice =totalGoodsPrice + (long)(salesGoodsSpacModel.totalGoodsPrice);
                totalNumber = StringHelp.getDoubleNum(totalNumber,salesGoodsSpacModel.goodsNumber);
                totalOriginalPrice = totalOriginalPrice + (long)(salesGoodsSpacModel.totalOriginalPrice);

                retail.add(salesGoodsSpacModel);
            }

        }
        // Matches are collected locally and appended after the scan, so identity checks compare
        // only against entries present before this handler ran.
        if(retail.size()>0) {
            retails.addAll(retail);
        }

    }

    private void handleXcxChannel(List<SalesGoodsSpacModel> retails,boolean isSH){
        List<SalesGoodsSpacModel> retail = new ArrayList<>();

        long totalGoodsPrice = 0;
        {
            long totalOriginalPrice = 0;
            double totalNumber = 0;
            for (SalesGoodsSpacModel salesGoodsSpacModel : specDataList){
                // Same selection rule as handleMTChannel, keyed on CHANNEL_XCX.
                boolean bCheck = retails.isEmpty() && salesGoodsSpacModel.goodsName.contains(CHANNEL_XCX);

                //过滤重复数据
                for(int i =0;i<retails.size();i++){
                    if(salesGoodsSpacModel==retails.get(i)) {
                        break;
                    }
                    if(i==retails.size()-1 && salesGoodsSpacModel!=retails.get(i)){
                        if ((salesGoodsSpacModel.goodsName.contains(CHANNEL_XCX))) {
                            bCheck = true;
                        }
                        break;
                    }
                }

                if(!bCheck){
                    continue;
                }

                totalGoodsPrice =totalGoodsPrice + (long)(salesGoodsSpacModel.totalGoodsPrice);
                totalNumber = StringHelp.getDoubleNum(totalNumber,salesGoodsSpacModel.goodsNumber);
                totalOriginalPrice = totalOriginalPrice + (long)(salesGoodsSpacModel.totalOriginalPrice);

                retail.add(salesGoodsSpacModel);
            }

        }
        if(retail.size()>0) {
            retails.addAll(retail);
        }

    }

    private void handleELMChannel(List<SalesGoodsSpacModel> retails,boolean isSH){
        List<SalesGoodsSpacModel> retail = new ArrayList<>();

        long totalGoodsPrice = 0;
        {
            long totalOriginalPrice = 0;
            double totalNumber = 0;
            for (SalesGoodsSpacModel salesGoodsSpacModel : specDataList){
                // Same selection rule as handleMTChannel, keyed on CHANNEL_ELM.
                boolean bCheck = retails.isEmpty() && salesGoodsSpacModel.goodsName.contains(CHANNEL_ELM);

                //过滤重复数据
                for(int i =0;i<retails.size();i++){
                    if(salesGoodsSpacModel==retails.get(i)) {
                        break;
                    }
                    if(i==retails.size()-1 && salesGoodsSpacModel!=retails.get(i)){
                        if ((salesGoodsSpacModel.goodsName.contains(CHANNEL_ELM))) {
                            bCheck = true;
                        }
                        break;
                    }
                }

                if(!bCheck){
                    continue;
                }

                totalGoodsPrice =totalGoodsPrice + (long)(salesGoodsSpacModel.totalGoodsPrice);
                totalNumber = StringHelp.getDoubleNum(totalNumber,salesGoodsSpacModel.goodsNumber);
                totalOriginalPrice = totalOriginalPrice + (long)(salesGoodsSpacModel.totalOriginalPrice);

                retail.add(salesGoodsSpacModel);
            }

        }
        if(retail.size()>0) {
            retails.addAll(retail);
        }
    }

    private void handleMergeChannel(List<SalesGoodsSpacModel> retails,boolean isSH,boolean isMergeSame){

        List<SalesGoodsSpacModel> retail = new ArrayList<>();

        long totalGoodsPrice = 0;
        {
            long totalOriginalPrice = 0;
            double totalNumber = 0;
            double taxAmount = 0;

            for (SalesGoodsSpacModel salesGoodsSpacModel : specDataList){
                // Each row is cloned, and the clone, not the original, is compared by identity
                // with retails. The label check sits inside that loop, so when retails is empty no
                // row is taken. A row qualifies when its name holds the CHANNEL_ELM or CHANNEL_MT
                // label.
                SalesGoodsSpacModel salesGoodsSpacModelCopy = salesGoodsSpacModel.clone();
                boolean bCheck = false;

                //过滤重复数据
                for(int i =0;i<retails.size();i++){
                    if(salesGoodsSpacModelCopy==retails.get(i)) {
                        break;
                    }
                    if(i==retails.size()-1 && salesGoodsSpacModelCopy!=retails.get(i)){
                        if ((salesGoodsSpacModelCopy.goodsName.contains(CHANNEL_ELM))
                                || (salesGoodsSpacModelCopy.goodsName.contains(CHANNEL_MT))) {
                            bCheck = true;
                        }
                        break;
                    }
                }

                if(!bCheck){
                    continue;
                }
                // Section totals, tax included, add every qualifying row before merging, so the
                // subtotal also covers rows merged away. Amounts truncate to long after each
                // addition.
                totalGoodsPrice = (long)(totalGoodsPrice + salesGoodsSpacModelCopy.totalGoodsPrice);
                taxAmount+=salesGoodsSpacModelCopy.totalTaxAmount;
                totalNumber = StringHelp.getDoubleNum(totalNumber,salesGoodsSpacModelCopy.goodsNumber);
                totalOriginalPrice = (long)(totalOriginalPrice + salesGoodsSpacModelCopy.totalOriginalPrice);

                boolean isExsit = false;
                if(isMergeSame) {
                    //剔除饿了么/美团的第三方外卖
                    String goodname = salesGoodsSpacModelCopy.goodsName.replace(CHANNEL_ELM, "").replace(CHANNEL_MT,"").replace(FLAG_THIRD,"");
                    String desc = salesGoodsSpacModelCopy.specDescList;
                    //合并重复的
                    for (SalesGoodsSpacModel salesGoodsSpacModel2 : retail) {

                        if ((goodname.equals(salesGoodsSpacModel2.goodsName.replace(CHANNEL_ELM, "").replace(CHANNEL_MT,"").replace(FLAG_THIRD,"")))
                                && (desc.equals(salesGoodsSpacModel2.specDescList))) {
                            XLog.i(TAG + " handleMergeChannel()-合并相同外卖商品");
                            XLog.i(TAG + " handleMergeChannel()-goodsName: " + salesGoodsSpacModelCopy.goodsName);
                            salesGoodsSpacModel2.goodsName = FLAG_THIRD + goodname;
                            salesGoodsSpacModel2.goodsNumber = StringHelp.getDoubleNum(salesGoodsSpacModel2.goodsNumber, salesGoodsSpacModelCopy.goodsNumber);
                            salesGoodsSpacModel2.totalGoodsPrice += salesGoodsSpacModelCopy.totalGoodsPrice;
                            salesGoodsSpacModel2.totalOriginalPrice += salesGoodsSpacModelCopy.totalOriginalPrice;

                            isExsit = true;
                            break;
                        }
                    }
                }

                if(!isExsit) {
                    retail.add(salesGoodsSpacModelCopy);
                }

            }

            if(retail.size()>0) {
                SalesGoodsSpacModel salesGoodsSpacModel = new SalesGoodsSpacModel();
                salesGoodsSpacModel.goodsName = I18nUtils.getString(R.string.qu_dao_xiao_ji_san_fang_wai_mai);
                salesGoodsSpacModel.isStatis = true;
                salesGoodsSpacModel.goodsNumber = totalNumber;
                salesGoodsSpacModel.totalTaxAmount = taxAmount;
                salesGoodsSpacModel.totalGoodsPrice = totalGoodsPrice;
                salesGoodsSpacModel.totalOriginalPrice = totalOriginalPrice;

                // With isSH off only the subtotal row is appended; with it on, the merged rows
                // come before the subtotal.
                if(!isSH)
                    retail.clear();

                retail.add(salesGoodsSpacModel);

                retails.addAll(retail);

            }
        }
    }

    /**
     * 获取门店代返回的快递费标签model
     * @return
     */
    public SalesGoodsSpacModel getFMDeliverFeeModel() {
        // Returns the first row whose name equals the localized freight label and whose goodsId
        // equals FM_DELIVER_FEE_TAG_GOODS_ID. Returns null when nothing matches or the list is
        // null or empty.
        if(NullCheck.listNotEmpty(specDataList)) {
            for (SalesGoodsSpacModel salesGoodsSpacModel : specDataList) {
                if(null == salesGoodsSpacModel){
                    continue;
                }
                if(FM_DELIVER_FEE_TAG_GOODS_NAME.equals(salesGoodsSpacModel.goodsName)
                        &&  FM_DELIVER_FEE_TAG_GOODS_ID.equals(salesGoodsSpacModel.goodsId)){
                    return salesGoodsSpacModel;
                }
            }
        }
        return null;
    }

}
