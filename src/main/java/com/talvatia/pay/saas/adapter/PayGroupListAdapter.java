/*
 * A RecyclerView adapter that lists the group-buying coupon payments on an order. setDataList
 * flattens GroupPayDisInfo entries into dataList through OrderGroupListModel.parseData, and each
 * row becomes a title row or a detail row depending on whether it carries a payDetail. A detail
 * row's remove button picks a cancellation flow by coupon kind. Depending on the kind, the flow
 * may query or refund on the server, show confirmation or outcome dialogs, and then report the
 * removal through OnPayGroupListener. The listener and orderModel are adapter fields shared by
 * every holder, so clicks do nothing until a listener is set.
 */
package com.talvatia.pay.saas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcUtils;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.jarmodel.OneCouponPayModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.manager.AppCouponManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.model.OrderGroupListModel;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.GroupPayDetail;
import com.talvatia.saas.order.client.data.GroupPayDisInfo;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class PayGroupListAdapter extends RecyclerView.Adapter<PayGroupListAdapter.BaseHolder> {

    /**
     * The same list instance is handed to parseData on every setDataList call and returned by
     * getDataList, so callers holding it see later updates.
     */
    List<OrderGroupListModel> dataList = new LinkedList<>();
    /**
     * Shared by all holders: it is read while binding to choose the displayed price and is passed
     * as is to every coupon query and refund call.
     */
    OrderModel orderModel;

    public PayGroupListAdapter(Context context) {

    }


    /**
     * The order is stored before the list is filled and the rebind is requested, because binding
     * reads orderModel. notifyDataSetChanged redraws every row, without item animations.
     */
    public void setDataList(List<GroupPayDisInfo> list, OrderModel orderModel) {
        this.orderModel = orderModel;
        OrderGroupListModel.parseData(list, dataList);
        notifyDataSetChanged();
    }


    /**
     * Callbacks for the outcome of a detail row's actions. The list variant gets coupon strings
     * when a refund had a non-empty coupon list. Otherwise the single GroupPayDetail is passed,
     * and the add-product callback fires from the error action.
     */
    public interface OnPayGroupListener {
        void onPayGroupRemoveList(List<String> list);

        void onPayGroupRemove(GroupPayDetail model);

        void onPayGroupAddProduct(GroupPayDetail model);
    }

    private OnPayGroupListener onPayGroupListener;

    public void setOnPayGroupListener(OnPayGroupListener onPayGroupListener) {
        this.onPayGroupListener = onPayGroupListener;
    }

    public List<OrderGroupListModel> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public OrderGroupListModel getItem(int position) {
        return dataList.get(position);
    }

    // 1: coupon detail row, 0: pay group title row
    @Override
    public int getItemViewType(int position) {
        OrderGroupListModel orderGroupListModel = dataList.get(position);
        return orderGroupListModel.payDetail != null ? 1 : 0;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Type 1 gets the detail layout and holder; any other value falls through to the title
        // row.
        if (viewType == 1) {
            view = layoutInflater.inflate(R.layout.item_pay_group_list_info_layout, parent, false);
            return new PayTypeInfoHolder(view);
        } else {
            view = layoutInflater.inflate(R.layout.item_pay_group_list_layout, parent, false);
            return new PayTypeTitleHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // index and listModel must be set before update(), since every holder's update reads
        // listModel.
        OrderGroupListModel listModel = dataList.get(position);
        holder.index = position;
        holder.listModel = listModel;
        holder.update();
    }


    /**
     * Common holder type for both row kinds. onBindViewHolder fills index and listModel and then
     * calls update, which this base class leaves empty for subclasses to override.
     */
    public class BaseHolder extends RecyclerView.ViewHolder {

        int index;
        OrderGroupListModel listModel;

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }

        @SuppressLint("SetTextI18n")
        public void update() {
        }

    }


    private class PayTypeTitleHolder extends BaseHolder {

        ImageView logoIv;
        TextView countTv;
        TextView nameTv;
        TextView priceTv;

        public PayTypeTitleHolder(@NonNull View itemView) {
            super(itemView);
            logoIv = itemView.findViewById(R.id.logoIv);
            nameTv = itemView.findViewById(R.id.nameTv);
            priceTv = itemView.findViewById(R.id.priceTv);
            countTv = itemView.findViewById(R.id.countTv);
        }

        @Override
        public void update() {
            // icon holds a drawable resource id. couponCount is prefixed with "x", so 3 shows as
            // "x3", and totalDisAmt is an amount in fen formatted with the currency symbol.
            logoIv.setImageResource(listModel.icon);
            nameTv.setText(listModel.payName);
            countTv.setText("x" + listModel.couponCount);
            priceTv.setText(StringHelp.formatSymbolMoneyFen(listModel.totalDisAmt));
        }

    }


    private class PayTypeInfoHolder extends BaseHolder {

        TextView nameTv;
        TextView priceTv;
        TextView codeTv;
        Button removeBtn;
        TextView errorAlertTv;
        TextView errorActionTv;

        public PayTypeInfoHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.nameTv);
            priceTv = itemView.findViewById(R.id.priceTv);
            codeTv = itemView.findViewById(R.id.codeTv);

            removeBtn = itemView.findViewById(R.id.removeBtn);
            // The double-click guard stops two dialog flows from starting for one row. The
            // listener check exists because every flow ends by notifying the listener.
            removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) return;
                    if (onPayGroupListener == null) return;
                    refundCouponAlert();
                }
            });
            errorAlertTv = itemView.findViewById(R.id.errorAlertTv);
            errorActionTv = itemView.findViewById(R.id.errorActionTv);
            errorActionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) return;
                    if (onPayGroupListener == null) return;

                    // Passes the detail bound by the latest update call, so the action always
                    // refers to the row currently shown.
                    onPayGroupListener.onPayGroupAddProduct(model);
                }
            });
        }

        private void refundCouponAlert() {
            // The detail is copied into a local so async callbacks and dialogs still refer to the
            // clicked coupon even if this holder is recycled and rebound to another row.
            GroupPayDetail localModel = model;
            // The flow is chosen in this order: the one-coupon pay check first, then the
            // third-party check, and any other detail gets a local-only confirmation.
            if (AppCalcUtils.isOneCouponPay(localModel)) {
                // Coupon details are queried before any dialog is shown. A timeout or network
                // error leads to the uncertain-state dialog and any other failure to the failure
                // dialog, both with a null coupon list. Success passes the result to
                // oneCouponPayAlert.
                AppCouponManager.getInstance().queryGroupVoucher(orderModel, localModel.getCashierCouponId(), new OnDataListener<OneCouponPayModel>() {
                    @Override
                    public void callBack(HttpStatus<OneCouponPayModel> status) {
                        if (status.isTimeOut() || status.isNetworkError()) {
                            refundResultNetwork(status, localModel, null);
                            return;
                        }

                        if (!status.success) {
                            refundResultError(status, localModel, null);
                            return;
                        }

                        oneCouponPayAlert(localModel, status.obj);
                    }
                });
            } else if (AppCalcUtils.isThirdCoupon(localModel)) {
                thirdAlert();
            } else {
                defaultAlert();
            }
        }

        private void oneCouponPayAlert(GroupPayDetail localModel, OneCouponPayModel oneCouponPayModel) {
            // The confirmation text is built from the queried coupon data rather than from the
            // row's own fields.
            CharSequence cs = AppCalcUtils.getOneCouponPayRefundMsg(oneCouponPayModel);
            XLog.d("oneCouponPayAlert orderModel=" + orderModel + " " + cs);
            DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(), cs,
                    Gravity.CENTER_VERTICAL | Gravity.LEFT, -1, null, I18nUtils.getString(R.string.que_ren_che_xiao), I18nUtils.getString(R.string.zan_bu_che_xiao), null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            List<String> couponList = oneCouponPayModel.getCouponList();
                            // The refund uses the coupon list returned by the query. On success
                            // the returned order is pushed through OrderManager.notifyOrder rather
                            // than the listener. Failures carry couponList, so removal is reported
                            // by list when that list is non-empty.
                            AppCouponManager.getInstance().offlineCouponRefund(orderModel, localModel, couponList, new OnDataListener<OrderModel>() {
                                @Override
                                public void callBack(HttpStatus<OrderModel> status) {
                                    if (errorHandler(status, localModel, couponList)) return;
                                    OrderManager.getInstance().notifyOrder(status.obj);
                                }
                            });
                        }
                    });
        }

        private void thirdAlert() {
            GroupPayDetail localModel = model;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // The prompt puts the detail's discount name between two fixed strings. The next call
            // adds a further string with Color.RED, and a closing line follows.
            spannableStringBuilder.append(I18nUtils.getString(R.string.shi_fou_que_ren_qu_xiao) + localModel.getCashierDiscountName() + I18nUtils.getString(R.string.yan_quan_j));
            StringHelp.hignStr(spannableStringBuilder, I18nUtils.getString(R.string.ngai_tuan_gou_quan_hui_shi_shi_che_xiao_bing_tui_ji_gu_ke_i), Color.RED);
            spannableStringBuilder.append(I18nUtils.getString(R.string.nru_xu_ji_xu_xiao_fei_dqing_rang_gu_ke_zhong_xin_chu_shi_quan_ma_he_xiao));
            XLog.d("thirdAlert orderModel=" + orderModel + " " + spannableStringBuilder);
            DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(), spannableStringBuilder,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // A progress dialog is shown before the refund request, and
                            // errorHandler dismisses it on the failure paths.
                            ActivityManager.getInstance().showDialog();
                            // Only this detail's own coupon id is refunded, as a one-element list.
                            // Success and both failure paths pass a null list, so removal is
                            // always reported through onPayGroupRemove.
                            AppCouponManager.getInstance().couponRefund(orderModel, localModel, Arrays.asList(localModel.getCashierCouponId()), new OnDataListener() {
                                @Override
                                public void callBack(HttpStatus status) {
                                    if (errorHandler(status, localModel, null)) return;
                                    removeGroupData(localModel, null);
                                }
                            });
                        }
                    });
        }

        /**
         * Returns true when the response was a failure and a dialog now handles it, and false to
         * let the caller continue with the success path. Timeout and network errors are checked
         * before the success flag, so an unreachable server leads to the uncertain-state dialog
         * rather than the plain failure dialog.
         */
        private boolean errorHandler(HttpStatus status, GroupPayDetail localModel, List<String> couponList) {
            if (status.isTimeOut() || status.isNetworkError()) {
                ActivityManager.getInstance().dismissDialog();
                refundResultNetwork(status, localModel, couponList);
                return true;
            }

            if (!status.success) {
                ActivityManager.getInstance().dismissDialog();
                refundResultError(status, localModel, couponList);
                return true;
            }
            return false;
        }

        private void defaultAlert() {
            GroupPayDetail localModel = model;
            // No server call is made here; confirming only reports the removal with a null list.
            String content = I18nUtils.getString(R.string.shi_fou_que_ren_qu_xiao) + localModel.getCashierDiscountName() + I18nUtils.getString(R.string.yan_quan_j);
            XLog.d("thirdAlert orderModel=" + orderModel + " " + content);
            DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(), content,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            removeGroupData(localModel, null);
                        }
                    });
        }

        /**
         * Used when the refund outcome is unknown. The dialog has a single acknowledging listener,
         * which still removes the record and forwards the coupon list unchanged.
         */
        private void refundResultNetwork(HttpStatus status, GroupPayDetail detail, List<String> list) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(I18nUtils.getString(R.string.dang_qian_tuan_gou_quan_zhi_fu_ji_lu_yi_qu_xiao_i));
            StringHelp.hignStr(builder, I18nUtils.getString(R.string.ntuan_gou_quan_che_xiao_zhuang_tai_bu_ming_dqing_zhi_tuan_gou_quan_ping_tai_he_shi_i), Color.RED);

            XLog.d("thirdAlert orderModel=" + orderModel + " " + builder);
            DialogUtils.showAlert(ActivityManager.getInstance().getCurrentActivity(), builder, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    removeGroupData(detail, list);
                }
            });
        }

        /**
         * The server's status.msg is inserted between full-width parentheses after the red failure
         * line. The one listener given to the dialog still removes the record despite the failure,
         * while the other slot passes null.
         */
        private void refundResultError(HttpStatus status, GroupPayDetail detail, List<String> list) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            StringHelp.hignStr(builder, I18nUtils.getString(R.string.tuan_gou_quan_che_xiao_shi_bai), Color.RED);
            builder.append("（" + status.msg + "）");
            builder.append(I18nUtils.getString(R.string.nshi_fou_ji_xu_qu_xiao_dang_qian_quan_zhi_fu_ji_lu_jruo_ji_xu_dqing_zhi_tuan_gou_quan_ping_tai_che_xiao));

            DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(),
                    "", builder, I18nUtils.getString(R.string.goon), I18nUtils.getString(R.string.cancel), null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            removeGroupData(detail, list);
                        }
                    });
        }

        /**
         * The listener is checked again because dialogs and callbacks can run after it changes.
         * For example, a list ["A","B"] goes to onPayGroupRemoveList, while a null or empty list
         * reports the detail through onPayGroupRemove.
         */
        private void removeGroupData(GroupPayDetail detail, List<String> list) {
            if (onPayGroupListener == null) return;

            if (list != null && !list.isEmpty()) {
                onPayGroupListener.onPayGroupRemoveList(list);
            } else {
                onPayGroupListener.onPayGroupRemove(detail);
            }
        }

        /**
         * The payDetail of the bound row, refreshed in every update and read by the click handlers
         * and dialogs.
         */
        GroupPayDetail model;

        @SuppressLint("SetTextI18n")
        @Override
        public void update() {
            model = listModel.payDetail;
            // For example, the name "Set A" with count 2 shows as "Set A\t\tX2".
            nameTv.setText(model.getCashierDiscountName() + "\t\tX" + model.getCashierDiscountNum());

            // TextUtils.isEmpty is true for both null and "", so either hides the code line.
            // Setting visibility in both branches keeps recycled views from showing a previous
            // row's code.
            if (!TextUtils.isEmpty(model.getCashierCouponId())) {
                codeTv.setVisibility(View.VISIBLE);
                codeTv.setText(I18nUtils.getString(R.string.quan_ma_b) + model.getCashierCouponId());
            } else {
                codeTv.setVisibility(View.GONE);
            }

            // True only when the dish group type is the string "2" and the goods id is positive.
            boolean heavyOrderGroup = "2".equals(model.getDishGroupType()) && model.getGoodsId() > 0L;
            // The face value is shown instead of the discount amount only when the order is heavy,
            // the detail is a heavyOrderGroup, and no coupon number is assigned yet (couponNo <=
            // 0). For example, faceValue 5000 with couponNo 0 on such an order shows 5000 fen. Any
            // other case shows cashierDiscountAmt.
            if (orderModel != null && orderModel.isHeavyOrder() && heavyOrderGroup && model.getCouponNo() <= 0L) {
                priceTv.setText(StringHelp.formatSymbolMoneyFen(model.getFaceValue()));
            } else {
                priceTv.setText(StringHelp.formatSymbolMoneyFen(model.getCashierDiscountAmt()));
            }

            // The error line appears when a coupon with a positive face value has a number but a
            // discount amount of zero or less. For example, faceValue 3000, couponNo 12 and
            // discountAmt 0 shows it, and the add-product action is offered only for
            // heavyOrderGroup details.
            if (model.getFaceValue() > 0 && model.getCouponNo() > 0 && model.getCashierDiscountAmt() <= 0) {
                errorAlertTv.setVisibility(View.VISIBLE);
                if (heavyOrderGroup) {
                    errorActionTv.setVisibility(View.VISIBLE);
                } else {
                    errorActionTv.setVisibility(View.GONE);
                }
            } else {
                // Both views are hidden explicitly so a recycled holder does not keep the alert
                // from an earlier row.
                errorAlertTv.setVisibility(View.GONE);
                errorActionTv.setVisibility(View.GONE);
            }
        }
    }
}
