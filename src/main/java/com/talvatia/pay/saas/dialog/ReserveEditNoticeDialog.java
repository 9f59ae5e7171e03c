/*
 * Shows a confirmation dialog before a reservation edit is committed. Each time it is shown, it
 * lists the selected desks by table name and each goods line with its per-table split, then
 * reports a confirm tap to the listener. Callers must set the desk keys, order model and listener
 * before show(), because setData reads them only at show time. The goods come from the cart's new
 * products when there are any, otherwise from the order's detail lines. The inner adapter's isNew
 * flag tells it which of the two element types the raw list holds.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.server.model.OrderUnionDetailModel;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.List;

public class ReserveEditNoticeDialog extends BaseDialog {
    private TextView selectDeskTv;

    private ListView listView;

    private OnConfirmListener listener;

    private OrderModel orderModel;

    /**
     * Desk keys looked up one by one in the local database; null or empty shows the no-desk
     * placeholder.
     */
    private List<String> selectList;

    public ReserveEditNoticeDialog(Context context) {
        super(context);
    }

    /**
     * Fired only from the confirm button, not from cancel; the dialog dismisses itself after
     * either button.
     */
    public interface OnConfirmListener{
        void onConfirm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_reserve_notice);
        selectDeskTv = findViewById(R.id.selectDeskTv);
        listView = findViewById(R.id.listView);
        findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap inside the fast-click window is dropped, so onConfirm cannot fire
                // twice for one confirmation.
                if (DoubleUtils.isFastDoubleClick()){
                    return;
                }
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }


    @Override
    public void show() {
        super.show();
        // Runs after super.show() because on first show that call creates the dialog and runs
        // onCreate, which binds the views setData writes to.
        setData();
    }

    private void setData() {
        if (selectList != null && !selectList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            // Keys with no desk record are skipped; names are joined with a full-width comma, e.g.
            // two desks A1 and A2 build "A1，A2，" before trimming.
            for (String key : selectList) {
                DeskInfoModel infoModel = SqliteProductManager.getInstance().findDeskInfo(key);
                if (infoModel != null) {
                    sb.append(infoModel.getTableNm()).append("，");
                }
            }
            // Cuts the trailing separator; if no key resolved to a desk, it falls back to the same
            // placeholder as an empty list.
            if (sb.length() > 0) {
                selectDeskTv.setText(sb.substring(0, sb.length() - 1));
            } else {
                selectDeskTv.setText(I18nUtils.getString(R.string.wei_xuan_ze_zhuo_wei));
            }
        } else {
            selectDeskTv.setText(I18nUtils.getString(R.string.wei_xuan_ze_zhuo_wei));
        }

        // Cart new products win over the order's detail lines; the raw List cast lets either
        // element type into the adapter's List<Object>.
        if (!ShopCartManager.getInstance().getNewProductList().isEmpty()) {
            List<CartProductModel> dataList = ShopCartManager.getInstance().getNewProductList();
            NoticeAdapter adapter = new NoticeAdapter(getContext(), (List) dataList, true);
            listView.setAdapter(adapter);
        } else if (orderModel != null) {
            List<OrderProductModel> details = orderModel.getDetailList();
            // With no detail lines, the list view keeps whatever adapter it already had.
            if (details.isEmpty()) {
                return;
            }
            NoticeAdapter adapter = new NoticeAdapter(getContext(), (List) details, false);
            listView.setAdapter(adapter);
        }
    }

    public void setDeskList(List<String> deskList) {
        this.selectList = deskList;
    }

    public void setOrderModel(OrderModel orderModel) {
        this.orderModel = orderModel;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Renders one row per goods line; getView casts each item to CartProductModel when isNew is
     * true and to OrderProductModel otherwise, so the flag must match the list or a
     * ClassCastException is thrown.
     */
    public class NoticeAdapter extends BaseAdapter {
        private Context context;
        private List<Object> dataList;

        private boolean isNew;

        public NoticeAdapter(Context context, List<Object> dataList, boolean isNew) {
            this.context = context;
            this.dataList = dataList;
            this.isNew = isNew;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is offered and caches its three text views
            // in a tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.reserve_edit_goods_item, parent, false);

                holder = new ViewHolder();
                holder.goodsNameTv = convertView.findViewById(R.id.goodsNameTv);
                holder.goodsNumTv = convertView.findViewById(R.id.goodsNumTv);
                holder.targetTableTv = convertView.findViewById(R.id.targetTableTv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Collects "table x count" pairs, e.g. tables T1 with 2 and T2 with 1 give "T1x2，T2x1"
            // once the trailing comma is cut.
            StringBuilder sb = new StringBuilder();
            if (isNew) {
                CartProductModel product = (CartProductModel) getItem(position);
                holder.goodsNameTv.setText(product.getProductModel().getProductSpecName());
                holder.goodsNumTv.setText("x " + StringHelp.formatDoubleCount(product.getCount()));
                List<OrderUnionDetailModel> list = product.getUnionDetailList();
                if (list != null && !list.isEmpty()) {
                    for (OrderUnionDetailModel model : list) {
                        sb.append(model.getTableTermName()).append("x").append(StringHelp.formatDoubleCount(model.getGoodsNumber())).append("，");
                    }
                }
            } else {
                OrderProductModel product = (OrderProductModel) getItem(position);
                holder.goodsNameTv.setText(product.getProductSpecNameMainLanguage());
                holder.goodsNumTv.setText("x " + StringHelp.formatDoubleCount(product.getGoodsNumber()));
                List<OrderUnionDetailModel> list = product.getUnionDetailList();
                if (list != null && !list.isEmpty()) {
                    for (OrderUnionDetailModel model :  product.getUnionDetailList()) {
                        sb.append(model.getTableTermName()).append("x").append(StringHelp.formatDoubleCount(model.getGoodsNumber())).append("，");
                    }
                }

            }

            // A line with no per-table split shows the unallocated placeholder instead of an empty
            // text.
            if (sb.length() > 0) {
                holder.targetTableTv.setText(sb.substring(0, sb.length() - 1));
            } else {
                holder.targetTableTv.setText(I18nUtils.getString(R.string.wei_fen_pei_zhuo_tai));
            }
            return convertView;
        }

        class ViewHolder {
            TextView goodsNameTv;
            TextView goodsNumTv;
            TextView targetTableTv;
        }
    }
}
