/*
 * A LinearLayout that shows one table reservation: setShowDate fills text views from a
 * DeskReserveModel, groups the reserved tables by area into rows for deskDetailRy, and shows the
 * ordered goods in orderGoodsRy. Goods come from the order already cached on the model, or else
 * from an asynchronous DataManager fetch whose result is cached on the requesting model and
 * rendered only if that model is still the one shown. The deskReserveModel field links
 * setShowDate, that callback and getOrderModel, so setShowDate must run before getOrderModel,
 * which would otherwise dereference null.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.ReserveDeskInfoAdapter;
import com.talvatia.pay.saas.adapter.ReserveProductInfoAdapter;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.model.ReserveDeskTableInfoModel;
import com.talvatia.pay.saas.utils.CalendarUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ReserveDeskInfoView extends LinearLayout {
    private TextView orderCuNameTv,orderPhoneTv,orderStateTv,oderTimeTv,orderPersonNumTv,
            orderNumTv,orderCreTimeTv,orderDeskNumTv,orderGoodsTv;
    private RecyclerView deskDetailRy,orderGoodsRy;
    /**
     * The model currently shown; the fetch callback compares against it by identity so a late
     * response for an earlier model is cached but not drawn.
     */
    private DeskReserveModel deskReserveModel;
    /**
     * Built on the first setShowDate together with its layout manager, then reused with new data
     * on later calls.
     */
    private ReserveDeskInfoAdapter reserveDeskInfoAdapter;


    /**
     * Every constructor runs initView, so the child views exist whichever constructor the
     * framework uses.
     */
    public ReserveDeskInfoView(Context context) {
        super(context);
        initView();
    }


    public ReserveDeskInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ReserveDeskInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // With this as the root, the layout is attached to this view, so the lookups below find
        // its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_reserve_desk_info, this);

        orderCuNameTv =view.findViewById(R.id.orderCuNameTv);
        orderPhoneTv =view.findViewById(R.id.orderPhoneTv);
        orderStateTv =view.findViewById(R.id.orderStateTv);
        oderTimeTv =view.findViewById(R.id.oderTimeTv);
        orderPersonNumTv =view.findViewById(R.id.orderPersonNumTv);
        orderNumTv =view.findViewById(R.id.orderNumTv);
        orderCreTimeTv =view.findViewById(R.id.orderCreTimeTv);
        orderDeskNumTv =view.findViewById(R.id.orderDeskNumTv);
        orderGoodsTv =view.findViewById(R.id.orderGoodsTv);
        deskDetailRy =view.findViewById(R.id.deskDetailRy);
        orderGoodsRy =view.findViewById(R.id.orderGoodsRy);

    }


    /**
     * The model must be non-null and its reserve state must be non-null, because the state check
     * calls equals on it; the method may be called again for another model.
     */
    public void setShowDate(DeskReserveModel deskReserveModel){
        this.deskReserveModel = deskReserveModel;
        final String yi = I18nUtils.getString(R.string.xian_sheng_gnu_shi);
        String contactName = deskReserveModel.getContactName();
        // English, Malay and Indonesian put the yi string before the name with a space; other
        // locales put it after, with no space in a Chinese locale, e.g. name "Lee" gives yi + "
        // Lee" or "Lee" + yi.
        if (isSexTitleBeforeName()) {
            orderCuNameTv.setText( yi + " " + contactName);
        } else {
            String space = I18nUtils.isChineseLocale() ? "" : " ";
            orderCuNameTv.setText(contactName + space + yi);
        }
        // The area code and a trailing space prefix the phone, e.g. "60" and "123" give "60 123";
        // the exact code "86" drops both.
        String areaCode = deskReserveModel.getAreaCode() + " ";
        if("86".equals(deskReserveModel.getAreaCode())) {
            areaCode = "";
        }
        orderPhoneTv.setText(areaCode+deskReserveModel.getPhone());
        // Only the exact state "03" gets yi_dao_dian in green; any other state gets wei_dao_dian
        // in red.
        if (deskReserveModel.getReserveState().equals("03")){
            orderStateTv.setText(I18nUtils.getString(R.string.yi_dao_dian));
            orderStateTv.setTextColor(getContext().getResources().getColor(R.color.green));
        }else {
            orderStateTv.setText(I18nUtils.getString(R.string.wei_dao_dian));
            orderStateTv.setTextColor(getContext().getResources().getColor(R.color.red));
        }

        String reserveTime = deskReserveModel.getReserveTime();
        // A null or empty reserve time leaves oderTimeTv untouched; otherwise the text is yu_ding,
        // the formatted date, the week and the time, joined by spaces.
        if (!TextUtils.isEmpty(reserveTime)){
            String yearAndMonth = CalendarUtils.getTimeYearAndMonth(reserveTime);
            String year = CalendarUtils.formatDisplayDate(yearAndMonth);
            String time = CalendarUtils.getTime(reserveTime);
            String week = CalendarUtils.getWeek(reserveTime);
            oderTimeTv.setText(I18nUtils.getString(R.string.yu_ding)+year+" "+week+" "+time);
        }
        orderPersonNumTv.setText(deskReserveModel.getGuestsNum()+I18nUtils.getString(R.string.day_order_people_unit));
        // Appending "" makes the argument a String, so setText treats it as text.
        orderNumTv.setText(deskReserveModel.getReserveNo() + "");

        String createTime = deskReserveModel.getCreateTime();
        String time = CalendarUtils.formatDisplayDate(createTime);
        orderCreTimeTv.setText(time);


        List<DeskReserveModel.DeskReserveTableModel> reserveTables = deskReserveModel.getReserveTables();
        List<ReserveDeskTableInfoModel> infoModels = new ArrayList<>();
        // Without a table list no rows are built, so the adapter below receives an empty list and
        // the table area is cleared.
        if (reserveTables==null){
            orderDeskNumTv.setText(I18nUtils.getString(R.string.wei_xuan_zhuo));
            orderGoodsTv.setText(I18nUtils.getString(R.string.wei_dian_can));
            orderGoodsRy.setVisibility(GONE);
        }else{
            int size = reserveTables.size();
            // The count appears twice around zhuo_yi_xuan and ends with a full-width bracket, e.g.
            // 2 tables give "2" + zhuo_yi_xuan + "2）"; an empty list gives 0 and no rows.
            orderDeskNumTv.setText(size+ I18nUtils.getString(R.string.zhuo_yi_xuan) + size+"）");
            long reserveOrderNo = deskReserveModel.getReserveOrderNo();
            // An order number of 0 means no goods are shown; otherwise the list is made visible
            // and setOrderView later replaces yi_dian_can with the item count.
            if (reserveOrderNo==0){
                orderGoodsTv.setText(I18nUtils.getString(R.string.wei_dian_can));
                orderGoodsTv.setTextColor(getContext().getResources().getColor(R.color.gray_80));
                orderGoodsRy.setVisibility(GONE);
            }else{
                orderGoodsRy.setVisibility(VISIBLE);
                orderGoodsTv.setText(I18nUtils.getString(R.string.yi_dian_can));
                orderGoodsTv.setTextColor(getContext().getResources().getColor(R.color.gray_80));
                // An order already cached on the model is drawn directly, so showing the same
                // model again does not fetch it a second time.
                if (deskReserveModel.getOrderModel()==null){
                    getOrderData(reserveOrderNo);
                }else{
                    setOrderView(deskReserveModel.getOrderModel());
                }
            }

            // Tables whose id is not found in SQLite are skipped; the others are grouped by area
            // name, e.g. A1 and A2 in "Hall" and B1 in "Room" give the rows "Hall（2" + zhuo_1 with
            // "A1、A2" and "Room（1" + zhuo_1 with "B1".
            HashMap<String, ArrayList<String>> areaNameMap = new HashMap<>();
            for (DeskReserveModel.DeskReserveTableModel reserveTable : reserveTables) {
                DeskInfoModel deskInfoModel =SqliteProductManager.getInstance().findDeskInfo(reserveTable.getTableId());
                if (deskInfoModel!=null){
                    String areaName = SqliteProductManager.getInstance().findDeskArea(deskInfoModel.getAreaId()).getAreaName();

                    ArrayList<String> arrayList = areaNameMap.get(areaName);
                    if (arrayList==null){
                        arrayList = new ArrayList<>();
                    }
                    arrayList.add(deskInfoModel.getTableNm());
                    // The put stores a newly created list; for an existing list it just replaces
                    // the entry with the same object.
                    areaNameMap.put(areaName,arrayList);
                }
            }
            // HashMap key order is unspecified, so area rows do not follow the order of the
            // tables.
            Set<String> strings = areaNameMap.keySet();
            for (String key : strings) {
                ArrayList<String> arrayList = areaNameMap.get(key);
                int size1 = arrayList.size();
                String join = String.join("、", arrayList);
                infoModels.add(  new ReserveDeskTableInfoModel(key+"（"+ size1+I18nUtils.getString(R.string.zhuo_1), join  ) );
            }

        }
        if (reserveDeskInfoAdapter==null) {
            reserveDeskInfoAdapter = new ReserveDeskInfoAdapter();
            reserveDeskInfoAdapter.setDataList(infoModels);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            deskDetailRy.setLayoutManager(layoutManager);
            deskDetailRy.setAdapter(reserveDeskInfoAdapter);
        }else {
            reserveDeskInfoAdapter.setDataList(infoModels);
            reserveDeskInfoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * True only for English, Malay and Indonesian.
     */
    private boolean isSexTitleBeforeName() {
        return I18nUtils.isEN() || I18nUtils.isMalay() || I18nUtils.isIndonesiaLang();
    }

    /**
     * Fetches the order asynchronously. On success it parses the JSON, caches the order on the
     * model it was requested for, and renders it if that model is still shown. On failure or an empty result the goods list
     * stays unchanged.
     */
    private void getOrderData(long orderId){
        final DeskReserveModel requestModel = deskReserveModel;
        DataManager.getInstance().getOrderInfo(orderId, new OnDataListener() {
            @Override
            public void callBack(HttpStatus hs) {
                if (hs.success && hs.obj != null) {
                    OrderModel orderModel = (OrderModel) hs.obj;
                    orderModel.parseWithJSON();
                    requestModel.setOrderModel(orderModel);
                    if (requestModel == deskReserveModel) {
                        setOrderView(orderModel);
                    }
                }
            }
        });
    }

    /**
     * The header shows the number of detail lines. The list gets a new adapter when there is
     * at least one line, and is emptied otherwise.
     */
    private void setOrderView(OrderModel orderModel){
        List detailList = orderModel.getDetailList();
        // The header is history_order_goods_num_all, the number of detail lines and
        // xiang_yi_dian_can, e.g. 3 lines give that prefix + "3" + suffix; the detail list must be
        // non-null.
        orderGoodsTv.setText(I18nUtils.getString(R.string.history_order_goods_num_all)+detailList.size()+I18nUtils.getString(R.string.xiang_yi_dian_can));
        if (!detailList.isEmpty()){
            ReserveProductInfoAdapter adapter = new ReserveProductInfoAdapter(false);
            adapter.setDataList(detailList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            orderGoodsRy.setLayoutManager(layoutManager);
            orderGoodsRy.setAdapter(adapter);
        }else{
            orderGoodsRy.setAdapter(null);
        }

    }

    /**
     * Returns null until an order is cached on the shown model, either passed in or stored by the
     * fetch callback.
     */
    public OrderModel getOrderModel(){
        return deskReserveModel.getOrderModel();
    }
}
