/*
 * Builds and orders the action-button lists shown for a desk, and holds the cashier, mechanic and
 * borrowed-permission selection that decides which user those actions and order lines are credited
 * to. Lists are filled through addCartAction, which filters by the current user's permissions
 * unless permission borrowing is on, and loadActions then drops ids by table type and reorders
 * them from a saved JSON order. Setting the cashier or mechanic posts a SELECT_CASHIER_INFO event
 * so listeners refresh. The same selection state feeds the id, name and commission lookups, while
 * a per-desk opening cashier id is kept in shared preferences. An after-eat order can also be
 * auto-confirmed through one create-order call.
 */
package com.talvatia.pay.saas.work.Action;

import android.app.Activity;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.Main2024Activity;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.SelectCashierListDialog;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.CommissionDataManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.CartActionModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.DeskAreaModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.model.EmployeeCommissionInfoModel;
import com.talvatia.pay.saas.model.MechanicModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.setting.AppSettingConfig;
import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.setting.model.CashierDisConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeskActionWorkManager {

    /**
     * Eager singleton: the constructor runs at class load, so the index and refund lists are
     * filtered against whatever user getCashierUserModel returns at that moment.
     */
    private static DeskActionWorkManager instance =new DeskActionWorkManager();

    public static DeskActionWorkManager getInstance(){
        return instance;
    }

    /**
     * Key in the saved sort JSON for the open-desk list; the value is an array of action ids in
     * display order.
     */
    public static final String SORT_TYPE_OPEN_DESK = "openDesk";
    /**
     * Key in the saved sort JSON for the order list.
     */
    public static final String SORT_TYPE_ORDER = "order";

    /**
     * Needed by selectDeskInfoModel and isHeavyTableList; stays null until setBaseActivity is
     * called.
     */
    private Main2024Activity baseActivity;

    List<CartActionModel> orderActionList = new ArrayList<>(15);
    List<CartActionModel> openDeskActionList = new ArrayList<>(10);
    List<CartActionModel> moreActionList = new ArrayList<>(6);
    List<CartActionModel> indexMenuActionList = new ArrayList<>(10);

    List<CartActionModel> refundActionList = new ArrayList<>(10);

    /**
     * The index and refund lists are filled only here and never rebuilt in this class, so a later
     * change of cashier does not refilter them.
     */
    private DeskActionWorkManager(){
        indexMenuActionList.clear();
        addCartAction(indexMenuActionList,"ca_47");
        addCartAction(indexMenuActionList,"ca_22");
        addCartAction(indexMenuActionList,"ca_35");
        addCartAction(indexMenuActionList,"ca_37");
        addCartAction(indexMenuActionList,"ca_7");
        addCartAction(indexMenuActionList,"ca_36");
        addCartAction(indexMenuActionList,"ca_20");
        addCartAction(indexMenuActionList,"ca_21");

        addCartAction(refundActionList,"ca_42");
        addCartAction(refundActionList,"ca_43");
    }


    /**
     * Rebuilds both desk lists from scratch on each call, then removes ids by table type and
     * applies the saved order. Calling it again after a cashier change or a sort reset is what
     * brings the lists up to date.
     */
    public void loadActions(DeskInfoModel deskInfoModel){
        openDeskActionList.clear();
        addCartAction(openDeskActionList,"ca_31");
        addCartAction(openDeskActionList,"ca_40");
        addCartAction(openDeskActionList,"ca_41");
        addCartAction(openDeskActionList,"ca_18");
        addCartAction(openDeskActionList,"ca_44");
        addCartAction(openDeskActionList,"ca_21");
        addCartAction(openDeskActionList,"501149");
        addCartAction(openDeskActionList,"501148");

        // Bar businesses always get 501145. Other businesses get it only when the desk's area is
        // all-before-pay, and they also get ca_22. So a non-bar desk in such an area gains both
        // 501145 and ca_22.
        if(LoginCtrl.getInstance().getUserModel().isBarBusi()){
            addCartAction(openDeskActionList,"501145");
        }else{
            if(deskInfoModel != null){
                DeskAreaModel areaModel = SqliteProductManager.getInstance().findDeskArea(deskInfoModel.getAreaId());
                if(areaModel != null && areaModel.isAllBefourPay()){
                    addCartAction(openDeskActionList,"501145");
                }
            }
            addCartAction(openDeskActionList,"ca_22");
        }

        addCartAction(openDeskActionList,"ca_29");

        addCartAction(openDeskActionList,"ca_47");

        addCartAction(openDeskActionList,"ca_32");





        orderActionList.clear();
        addCartAction(orderActionList,"ca_31");
        addCartAction(orderActionList,"ca_40");
        addCartAction(orderActionList,"ca_41");
        addCartAction(orderActionList,"ca_33");
        addCartAction(orderActionList,"ca_38");
        addCartAction(orderActionList,"ca_1");
        addCartAction(orderActionList,"ca_13");
        addCartAction(orderActionList,"501113");
        addCartAction(orderActionList,"501114");
        addCartAction(orderActionList,"501115");
        addCartAction(orderActionList,"501143");
        addCartAction(orderActionList,"ca_18");
        addCartAction(orderActionList,"ca_44");
        addCartAction(orderActionList,"ca_23");
        addCartAction(orderActionList,"ca_12");
        addCartAction(orderActionList,"501116");
        addCartAction(orderActionList,"ca_3");
        addCartAction(orderActionList,"ca_24");
        addCartAction(orderActionList,"ca_49");
        addCartAction(orderActionList,"ca_30");
        addCartAction(orderActionList,"501149");
        addCartAction(orderActionList,"ca_7");
        addCartAction(orderActionList,"501111");
        addCartAction(orderActionList,"ca_20");
        addCartAction(orderActionList,"ca_21");

        //按是否选择收银员列表切换文案
        CartActionModel ca_34 = CartActionModel.getCartActionModel("ca_34");
        // The label is set on the returned model before it is added, so it follows the current
        // shop setting on every load.
        if(ca_34 != null){
            ca_34.text = I18nUtils.getString(SSAppConfig.getShopConfig().isSelectCashierList()? R.string.xiu_gai_shou_yin_yuan :R.string.xiu_gai_ti_cheng_ren );
        }
        addCartAction(orderActionList,"ca_34");
        addCartAction(orderActionList,"ca_26");
        addCartAction(orderActionList,"ca_22");
        addCartAction(orderActionList,"ca_32");

        // Union tables and normal tables each drop their own id list from both lists; this runs
        // before sorting so removed ids never take a slot.
        if(deskInfoModel != null && deskInfoModel.isUnionTable()){
            igonreAction(openDeskActionList,DataConstants.CartAction.unionTableIgnoreAction);

            igonreAction(orderActionList,DataConstants.CartAction.unionTableIgnoreAction);
        }else{
            igonreAction(openDeskActionList,DataConstants.CartAction.normalTableIgnoreAction);
            igonreAction(orderActionList,DataConstants.CartAction.normalTableIgnoreAction);
        }

        //---------------排序
        JSONObject sortJson = getActionSortJson();

        sortActionList(openDeskActionList,sortJson.optJSONArray(SORT_TYPE_OPEN_DESK));
        sortActionList(orderActionList,sortJson.optJSONArray(SORT_TYPE_ORDER));
    }

    /**
     * Stores the id order of the given lists in both the setting store and the table config. It
     * then reorders the live lists in memory at once, so no reload is needed. A JSON error is only
     * logged, and in that case nothing after the failing step runs.
     */
    public void saveActionSort(List<CartActionModel> openDeskList,List<CartActionModel> orderList){
        JSONObject object = new JSONObject();
        try {
            object.put(SORT_TYPE_OPEN_DESK,getActionIdArray(openDeskList));
            object.put(SORT_TYPE_ORDER,getActionIdArray(orderList));

            AppSettingConfig.putData(SettingKey.L3_CDCDPX, object.toString());

            // getActionSortJson reads from the table config, so this is the value later loads will
            // use.
            SSAppConfig.getTableConfig().setCartActionSort(object.toString());

            //---------------排序
            sortActionList(openDeskActionList,object.optJSONArray(SORT_TYPE_OPEN_DESK));
            sortActionList(orderActionList,object.optJSONArray(SORT_TYPE_ORDER));
            XLog.d("saveActionSort:"+object);
            AppSettingManager.getInstance().saveLocalSetting();
            AppSettingManager.getInstance().backupLocalSetting();
        } catch (Exception e) {
            XLog.e("saveActionSort error",e);
        }
    }

    /**
     * Clears the stored order in both places and rebuilds the lists, leaving them in the order
     * addCartAction added them.
     */
    public void resetActionSort(DeskInfoModel deskInfoModel){
        AppSettingConfig.putData(SettingKey.L3_CDCDPX, "");
        SSAppConfig.getTableConfig().setCartActionSort("");

        AppSettingManager.getInstance().saveLocalSetting();
        AppSettingManager.getInstance().backupLocalSetting();
        loadActions(deskInfoModel);
    }

    /**
     * A null list gives an empty array, which sortActionList treats as no ordering.
     */
    private JSONArray getActionIdArray(List<CartActionModel> list){
        JSONArray jsonArray = new JSONArray();
        if(list == null){
            return jsonArray;
        }
        for(CartActionModel m:list){
            jsonArray.put(m.actionId);
        }
        return jsonArray;
    }

    private JSONObject getActionSortJson(){
        try {
            String con = SSAppConfig.getTableConfig().getCartActionSort();
            if(!TextUtils.isEmpty(con)){
                return new JSONObject(con);
            }
        } catch (Exception e) {
            XLog.e("getActionSortJson error",e);
        }
        return new JSONObject();
    }

    /**
     * Needs at least two items and a non-empty order array, otherwise the list is left unchanged.
     */
    private void sortActionList(List<CartActionModel> list,JSONArray jsonArray){
        if(list == null || list.size() < 2 || jsonArray == null||jsonArray.length() < 1){
            return;
        }

        // Maps each saved id to its position; if an id repeats, the later position wins.
        final Map<String,Integer> sortMap = new HashMap<>(jsonArray.length());
        for(int i = 0;i<jsonArray.length();i++){
            sortMap.put(jsonArray.optString(i),i);
        }

        Collections.sort(list, new Comparator<CartActionModel>() {
            @Override
            public int compare(CartActionModel o1, CartActionModel o2) {
                // Ids missing from the saved order get MAX_VALUE, so they sort after every saved
                // id. Collections.sort is stable, so unsaved ids keep their relative load order.
                // Example: saved [ca_40, ca_31] with list [ca_31, ca_40, ca_18] gives [ca_40,
                // ca_31, ca_18].
                int v1 = Integer.MAX_VALUE;
                int v2 = Integer.MAX_VALUE;
                if(sortMap.containsKey(o1.actionId)){
                    v1 = sortMap.get(o1.actionId);
                }
                if(sortMap.containsKey(o2.actionId)){
                    v2 = sortMap.get(o2.actionId);
                }
                // No overflow: indexes are non-negative, so the difference stays within int range
                // even against MAX_VALUE.
                return v1-v2;
            }
        });

    }

    /**
     * Removes in place through the iterator to avoid a ConcurrentModificationException, and
     * mutates the caller's list.
     */
    public void igonreAction(List<CartActionModel> list,List<String> ignorelist){
        for(Iterator<CartActionModel> iterator = list.iterator();iterator.hasNext();){
            CartActionModel t = iterator.next();
            if(ignorelist.contains(t.actionId)){
                iterator.remove();
            }
        }
    }

    public void setBaseActivity(Main2024Activity baseActivity){
        this.baseActivity = baseActivity;
    }


    /**
     * setBaseActivity must have been called first, or this dereferences null.
     */
    public void selectDeskInfoModel(DeskInfoModel deskInfoModel) {
        baseActivity.showOrderProductPayFragment(deskInfoModel);
    }

    /**
     * These getters return the live lists, not copies; changes made by a caller alter what this
     * manager holds.
     */
    public List<CartActionModel> getIndexMenuActionList(){
        return indexMenuActionList;
    }

    public List<CartActionModel> getMoreActionList(){
        return moreActionList;
    }

    public List<CartActionModel> getOrderActionList(){
        return orderActionList;
    }

    public List<CartActionModel> getOpenDeskActionList(){
        return openDeskActionList;
    }

    public List<CartActionModel> getRefundActionList(){
        return refundActionList;
    }

    /**
     * When borrowing is enabled, every known action is added unchecked; the check is deferred to
     * checkBorrowActionPermission when the action is used. Otherwise an action the current user
     * lacks is skipped. Ids unknown to getCartActionModel are dropped either way.
     */
    private void addCartAction(List<CartActionModel> list,String cartActionId){
        if(SSAppConfig.getGeneralConfig().isBorrowPermission()){
            //启用借权
        }else{
            //非借权 先判断权限
            if(!AppPermissionHelps.actionCheckPermission(getActionPermission(cartActionId),getCashierUserModel())){
                return;
            }
        }
        CartActionModel cartActionModel = CartActionModel.getCartActionModel(cartActionId);
        if(cartActionModel != null) {
            list.add(cartActionModel);
        }
    }

    /**
     * Cashier chosen at the till; when set, it takes precedence over the logged-in user for
     * permissions, order cashier id and commission.
     */
    private CashierInfoModel cashierInfoModel;

    private MechanicModel mechanicModel;

    /**
     * User whose permission is borrowed; hasActionPermission checks it in addition to the cashier
     * user. Its setter posts no event.
     */
    private CashierInfoModel permissionCashierInfoModel;

    public CashierInfoModel getCashierInfoModel() {
        return cashierInfoModel;
    }

    public CashierInfoModel getPermissionCashierInfoModel() {
        return permissionCashierInfoModel;
    }

    public void setPermissionCashierInfoModel(CashierInfoModel permissionCashierInfoModel) {
        this.permissionCashierInfoModel = permissionCashierInfoModel;
    }

    public void setCashierInfoModel(CashierInfoModel cashierInfoModel) {
        this.cashierInfoModel = cashierInfoModel;
        notifyCashierInfo();
    }

    public MechanicModel getMechanicModel() {
        return mechanicModel;
    }

    public void setMechanicModel(MechanicModel mechanicModel) {
        this.mechanicModel = mechanicModel;
        notifyCashierInfo();
    }

    /**
     * Falls back to the logged-in user when no cashier is chosen or the chosen cashier has no user
     * model.
     */
    public UserModel getCashierUserModel(){
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        if(cashierInfoModel != null && cashierInfoModel.getUserModel() != null){
            userModel = cashierInfoModel.getUserModel();
        }
        return userModel;
    }

    /**
     * 获取出单人员ID，未设置收银员或技师时取开台人员ID
     */
    public String getDishCashierId(){
        return getDishCashierId(null);
    }

    /**
     * Priority: chosen cashier, then mechanic, then the order's opening cashier. It returns null
     * when none is available, including from the no-argument overload when no cashier or mechanic
     * is set.
     */
    public String getDishCashierId(OrderModel orderModel){
        if(cashierInfoModel != null){
            return cashierInfoModel.getCashierId();
        }else if(mechanicModel != null){
            return mechanicModel.getMechanicId();
        }else if(orderModel != null){
            return orderModel.getOpenCashierId();
        }

        return null;
    }

    /**
     * Unlike getDishCashierId, this ignores the mechanic: cashier, else the logged-in user.
     */
    public String getOrderCashierId(){
        if(cashierInfoModel != null){
            return cashierInfoModel.getCashierId();
        }
        return LoginCtrl.getInstance().getUserModel().getCashierId();
    }

    /**
     * Commission follows the same cashier-else-login rule as getOrderCashierId.
     */
    public String getGoosCommission(){
        if(cashierInfoModel != null){
            return cashierInfoModel.getEmployeeCommission();
        }
        return LoginCtrl.getInstance().getUserModel().getEmployeeCommission();
    }

    /**
     * Checks in order: cashier name, mechanic name, then a name resolved from the order's or
     * desk's opening cashier id, and finally the login name. An order given with an empty opening
     * id returns "" instead of falling through to the desk.
     */
    public String getTableCashierName(OrderModel orderModel,DeskInfoModel deskInfoModel) {
        if(cashierInfoModel != null){
            return cashierInfoModel.getCashierName();
        }
        if(mechanicModel != null){
            return mechanicModel.getUserName();
        }

        if(orderModel != null){
            return getDishCashierName(orderModel.getOpenCashierId());
        }

        if(deskInfoModel != null){
            return getDishCashierName(deskInfoModel.getOpenCashierId());
        }
        return LoginCtrl.getInstance().getUserModel().getLoginName();
    }


    /**
     * 获取出单人员名称,根据合作提成ID
     * @param productModel
     * @return
     */
    public String getDishCashierName(OrderProductModel productModel) {
        // A positive employee id means a cooperating commission employee; if that id is not found
        // in the map, it falls back to resolving the line's dish cashier id.
        if(productModel.getEmployeeId() > 0){
            //设置了合作提成
            EmployeeCommissionInfoModel employeeCommissionInfoModel = CommissionDataManager.getInstance().getCommissionEmployeeMap().get(productModel.getEmployeeId());
            if(employeeCommissionInfoModel != null){
                return employeeCommissionInfoModel.getEmployeeName();
            }
        }
        return getDishCashierName(productModel.getDishCashierId());
    }

    /**
     * 获取出单人员名称
     * @param userId
     * @return
     */
    public String getDishCashierName(String userId){
        // Resolution order: cashier, mechanic, commission employee. When none match, the raw id
        // itself is shown, so the result is never null for a non-empty id.
        if(TextUtils.isEmpty(userId)){
            return "";
        }
        CashierInfoModel cashierInfoModel = DataManager.getInstance().getCashierInfoById(userId);
        if(cashierInfoModel != null){
            return cashierInfoModel.getCashierName();
        }
        MechanicModel mechanicModel = DataManager.getInstance().getMechanicModelById(userId);
        if(mechanicModel != null){
            return mechanicModel.getUserName();
        }

        EmployeeCommissionInfoModel  employeeCommissionInfoModel = CommissionDataManager.getInstance().findEmployeeModel(userId);
        if(employeeCommissionInfoModel != null){
            return employeeCommissionInfoModel.getEmployeeName();
        }
        return userId;
    }

    /**
     * Stamps every cart line with one cashier id and commission. A set mechanic overrides a chosen
     * cashier, which overrides the login user. Example: with both set, lines get the mechanic's id
     * and its sales commission as text. The list must not be null.
     */
    public void cartListUpdateCashierInfo(List<CartProductModel> mOrderProductList){

        String dishCashierId = LoginCtrl.getInstance().getUserModel().getCashierId();
        String goosCommission = LoginCtrl.getInstance().getUserModel().getEmployeeCommission();

        if(this.cashierInfoModel != null){
            goosCommission = cashierInfoModel.getEmployeeCommission();
            dishCashierId = cashierInfoModel.getCashierId();
        }

        if(mechanicModel != null){
            goosCommission = mechanicModel.getSalesCommission()+"";
            dishCashierId = mechanicModel.getMechanicId();
        }

        for (CartProductModel model : mOrderProductList) {
            model.setDishCashierId(dishCashierId);
            model.setGoodsEmployeeCommission(goosCommission);
        }
    }

    /**
     * The flag decides whether listeners are told; passing false lets a caller batch changes and
     * notify once.
     */
    public void resetMechanicInfo(boolean bFlag){
        mechanicModel = null;
        if(bFlag)notifyCashierInfo();
    }

    /**
     * Clears all three selections together, so a borrowed permission does not outlive the cashier.
     */
    public void resetCashier(boolean bFlag){
        cashierInfoModel = null;
        mechanicModel = null;
        permissionCashierInfoModel = null;
        if(bFlag)notifyCashierInfo();
    }

    /**
     * Returns true when the action may run now, either because borrowing is off or because a
     * current user holds it. Otherwise it shows a notice and a cashier picker and returns false.
     * The runnable then runs later, only if the re-check after a pick passes, so callers must not
     * run the action themselves on false.
     */
    public boolean checkBorrowActionPermission(Activity activity,String action,Runnable runnable){
        if(!SSAppConfig.getGeneralConfig().isBorrowPermission()){
            return true;
        }
        if(hasActionPermission(action)){
            return true;
        }
        AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_zhang_hao_mei_you_quan_xian));
        DialogUtils.selectCashierDialog(activity, 4, null,getOrderCashierId(), false,new SelectCashierListDialog.OnSelectCahierListener() {
            @Override
            public void onSelectCashier(CashierInfoModel cashierInfoModel) {

                // A null selection means the picker was cancelled; nothing runs and no notice is
                // shown.
                if(cashierInfoModel == null){
                    //取消选择
                    return;
                }
                // The re-check reads this manager's fields through hasActionPermission; the picked
                // model passed to this callback is not stored here.
                if(hasActionPermission(action)){
                    if(runnable != null){
                        runnable.run();
                    }
                    return;
                }
                AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_zhang_hao_mei_you_quan_xian));
            }
        });
        return false;
    }

    /**
     * Grants the action if either the borrowed-permission user or the current cashier user holds
     * the mapped permission code.
     */
    private boolean hasActionPermission(String action){
        boolean flag = false;
        String actionPermission = getActionPermission(action);
        if(permissionCashierInfoModel != null && permissionCashierInfoModel.getUserModel() != null){
            flag = AppPermissionHelps.actionCheckPermission(actionPermission, permissionCashierInfoModel.getUserModel());
        }
        return flag || AppPermissionHelps.actionCheckPermission(actionPermission, getCashierUserModel());
    }

    /**
     * Only ca_10 is remapped, to code 501144; every other action id is its own permission code.
     */
    private String getActionPermission(String action){
        if("ca_10".equals(action)){
            //ca_10 使用权限码 501144
            action = "501144";
        }
        return action;
    }

    public void notifyCashierInfo(){
        EventBusHelp.post(new BaseMessage(MessageType.SELECT_CASHIER_INFO));
    }

    /**
     * Takes the seat count from the reservation and the opening cashier from the reserving user.
     * The id is set to "" when that user is not a known cashier. It is saved before the
     * DESK_RESERVE_OPEN event is posted, so listeners can already read it.
     */
    public void deskRevserOpen(DeskInfoModel deskInfoModel,DeskReserveModel deskReserveModel){
        deskInfoModel.setCurSeatNum(deskReserveModel.getGuestsNum());
        CashierInfoModel cashierInfoModel = DataManager.getInstance().getCashierInfoById(deskReserveModel.getReserveUsr());
        if(cashierInfoModel != null){
            deskInfoModel.openCashierId = cashierInfoModel.getCashierId();
        }else{
            deskInfoModel.openCashierId = "";
        }
        saveOpenCashierId(deskInfoModel);

        ModelMessage<DeskInfoModel> modelMessage = new ModelMessage<>(deskInfoModel);
        modelMessage.what = MessageType.DESK_RESERVE_OPEN;
        EventBusHelp.post(modelMessage);
    }

    /**
     * Shared-preference key prefix; the full key is this plus the desk's term id, one entry per
     * desk.
     */
    private static final String PRE_OPEN_DESK = "openDesk_";

    public void saveOpenCashierId(DeskInfoModel deskInfoModel){
        // A null id is stored as "", which getOpenCashierId treats as unset.
        String cashierId = deskInfoModel.openCashierId == null? "":deskInfoModel.openCashierId;
        SharedPreferencesUtil.put(PRE_OPEN_DESK+deskInfoModel.getTermId(),cashierId);
    }

    /**
     * Stored per-desk id first, then the chosen cashier, then the login user's cashier id.
     */
    public String getOpenCashierId(DeskInfoModel deskInfoModel){
        String value = SharedPreferencesUtil.get(PRE_OPEN_DESK+deskInfoModel.getTermId(),"");
        if(!TextUtils.isEmpty(value)){
            return value;
        }
        if(cashierInfoModel != null){
            //已选择收银员
            return cashierInfoModel.getCashierId();
        }
        return LoginCtrl.getInstance().getUserModel().getCashierId();
    }
    public void clearOpenCashierId(DeskInfoModel deskInfoModel){
        SharedPreferencesUtil.put(PRE_OPEN_DESK+deskInfoModel.getTermId(),"");
    }
    /**
     * Moves the stored opening cashier from the first desk to the second. If the first has none,
     * the second is cleared so it does not keep an unrelated old id.
     */
    public void changeDeskOpenCashierId(DeskInfoModel QDeskInfoModel,DeskInfoModel ZDeskInfoModel){
        String preKey = PRE_OPEN_DESK;
        String value = SharedPreferencesUtil.get(preKey+QDeskInfoModel.getTermId(),"");
        if(!TextUtils.isEmpty(value)){
            clearOpenCashierId(QDeskInfoModel);
            SharedPreferencesUtil.put(preKey+ZDeskInfoModel.getTermId(),value);
        }else{
            clearOpenCashierId(ZDeskInfoModel);
        }
    }

    /**
     * Skips null orders, orders that are not all-before-pay, orders with unpaid mini-app details,
     * and state-01 orders from channels in the FyMinApp list.
     */
    public void payAfterEatConfirmPrint(OrderModel orderModel){
        if(orderModel == null || !orderModel.isAllBefourPay() ||
                orderModel.getWxAppNotPayDetailList().size() > 0 ||
                ("01".equals(orderModel.getOrderState()) && DataConstants.ChannelType.FyMinApp.contains(orderModel.getMealConfirmChannel()))){
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("payAfterEatConfirmPrint orderNo="+orderModel.getOrderNo()+" orderModel="+orderModel.getOrderModel()+
                " goodsDisAmt="+orderModel.getGoodsDisAmt()+" totalPayAmt="+orderModel.getMultiTotalPayAmt());
        // Nothing is confirmed when the paid total is below the goods discount amount; the reason
        // is only logged.
        if(orderModel.getMultiTotalPayAmt() < orderModel.getGoodsDisAmt()){
            sb.append(I18nUtils.getString(R.string.n_jin_e_bu_man_zu_i));
            XLog.d(sb);
            return;
        }

        List<OrderProductModel> list = orderModel.getDetailList();
        if(list != null && list.size() > 0){
            for(OrderProductModel model:orderModel.getDetailList()){
                // The loop only finds the first line that is neither deleted nor printable. Params
                // for the whole order are then built once and one create-order request is sent
                // before returning. Example: lines [deleted, printable, normal] trigger on the
                // third.
                if(model.isDelete() || model.isCanPrint()){
                    continue;
                }
                OrderParams orderParams = new OrderParams();
                orderParams.setOrderModel(orderModel.getOrderModel());
                orderParams.setShouldPayAmt(orderModel.getPayAmt());
                orderParams.setVerType("01");
                orderParams.setPartPay("1");
                orderParams.setPreOrder(false);
                orderParams.setHeavy(true);
                orderParams.setTableTermName(orderModel.getDeskName());
                orderParams.setTableTalvatiaId(orderModel.getTableTalvatiaId());
                orderParams.setOrderNo(orderModel.getOrderNo());
                orderParams.setThirdOrderNo(orderModel.getThirdOrderNo());
                orderParams.setGuestsCount(orderModel.getGuestsCount());
                orderParams.setCashierDisAmt(orderModel.getGoodsDisAmt());
                // Discount 100 with no extra exclusion, so only the order's goods discount amount
                // is carried over.
                orderParams.setCashierDiscount(100);
                orderParams.setNotInDiscountAmt(0);
                orderParams.setUserMemo(orderModel.getUserMemo());

                CartHelps.confirmOrderProductToParams(orderModel,orderParams);
                // Set after confirmOrderProductToParams so it cannot be changed by that call.
                orderParams.mustOnline = true;
                sb.append(I18nUtils.getString(R.string.n_fa_qi_zi_dong_que_ren_i));
                XLog.d(sb);
                DataManager.getInstance().saasCreateOrder(orderParams,null);
                return;
            }
            // Reached only when every line was deleted or printable.
            sb.append(I18nUtils.getString(R.string.n_mei_you_xu_yao_que_ren_de_shang_pin_i));
            XLog.d(sb);
        }else{
            sb.append(I18nUtils.getString(R.string.n_shang_pin_xin_xi_wei_kong_i));
            XLog.d(sb);
        }

    }

    public CashierDisConfig getCashierDisConfig(){
        CashierDisConfig cashierDisConfig = null;
        //已选择收银员时取其折扣配置
        if(cashierInfoModel != null){
            try {
                // Any null along this chain is caught and ignored, leaving the value null so the
                // shop default below is used.
                cashierDisConfig = cashierInfoModel.getUserModel().getCashierDis().getCashierDisConfig();
            } catch (Exception e) {
            }
        }
        //未取到时使用默认折扣配置
        if(cashierDisConfig == null){
            cashierDisConfig = SSAppConfig.getCashierDisConfig();
        }

        return cashierDisConfig;
    }

    /**
     * 由主界面判断当前是否为 heavy 桌台列表
     */
    public boolean isHeavyTableList() {
        // Reports false until setBaseActivity has supplied the main screen.
        if (baseActivity == null) {
            return false;
        }
        return baseActivity.isHeavyTableList();
    }
}
