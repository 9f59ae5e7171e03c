/*
 * Renders order rows for a list, either plain orders or error entries that wrap an order, by
 * supplying getItemView to a StableListAdapter. getItemView reuses the OrderListHolder stored in
 * the row's tag, binds the item and calls update, which fills text, colors, background and channel
 * icon from the order and from adapter-wide flags. Check state lives either in a caller-supplied
 * set of order numbers or, when no set is given, in each order's isConfirmOrder field. A check box
 * click toggles that state, redraws the list and tells the listener. Channel codes with no fixed
 * icon but present in the overseas channel map get an icon drawn at runtime by
 * createChannelBitmap.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.baselibrary.LanguageUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.model.ErrorOrderModel;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NewOrderListAdapter extends StableListAdapter<Object> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Decides how getItemView casts items; setDataList and setErrorDataList set it before setData,
     * so it always matches the kind of list passed last.
     */
    boolean isError = false;
    private boolean useChecked;
    /**
     * When true, a check box click on an order that is not done is refused with a toast instead of
     * toggling.
     */
    private boolean checkDoneOrderLimit = true;
    private boolean useDeliverTime;
    private OnItemClickListener onItemClickListener;
    /**
     * When null, check state is kept on each model; otherwise the set is held by reference and
     * changed in place by toggleOrderChecked, so the caller's own set reflects every toggle.
     */
    private Set<String> checkedOrderNoSet;
    /**
     * Never null, because the setter maps null to an empty string; update compares it with
     * equalActionId to highlight one row.
     */
    private String selectOrderNo = "";

    public NewOrderListAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Clears isError before setData so getItemView casts every item to OrderModel.
     */
    public void setDataList(List<OrderModel> dataList) {
        isError = false;
        setData(dataList);
    }

    public void setUseChecked(boolean useChecked) {
        this.useChecked = useChecked;
        notifyDataSetChanged();
    }

    /**
     * No redraw here, because this flag is only read when a check box is clicked.
     */
    public void setCheckDoneOrderLimit(boolean checkDoneOrderLimit) {
        this.checkDoneOrderLimit = checkDoneOrderLimit;
    }

    public void setUseDeliverTime(boolean useDeliverTime) {
        this.useDeliverTime = useDeliverTime;
        notifyDataSetChanged();
    }

    public void setCheckedOrderNoSet(Set<String> checkedOrderNoSet) {
        this.checkedOrderNoSet = checkedOrderNoSet;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Each ErrorOrderModel supplies its order through getOrderInfo and a remark that update shows
     * in errorMsgTv.
     */
    public void setErrorDataList(List<ErrorOrderModel> errorOrderModels) {
        isError = true;
        setData(errorOrderModels);
    }

    public void setSelectOrderNo(String selectOrderNo) {
        this.selectOrderNo = selectOrderNo == null ? "" : selectOrderNo;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int index, Object item, View convertView, ViewGroup parent) {
        OrderListHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_new_order_list_layout, null);
            holder = new OrderListHolder(convertView);
        } else {
            holder = (OrderListHolder) convertView.getTag();
        }

        holder.index = index;
        if (isError) {
            holder.errorOrderModel = (ErrorOrderModel) item;
            holder.model = holder.errorOrderModel.getOrderInfo();
        } else {
            holder.errorOrderModel = null;
            holder.model = (OrderModel) item;
        }
        holder.update();
        return convertView;
    }

    private class OrderListHolder extends RecyclerView.ViewHolder {
        int index;
        OrderModel model;
        ErrorOrderModel errorOrderModel;
        View contentView;
        View minPayLayout;
        View groupLayout;
        TextView codeTv;
        TextView offlineTagTv;
        TextView groupCodeTv;
        TextView groupTitleTv;
        TextView indexTv;
        TextView orderSiNoTv;
        TextView errorMsgTv;
        TextView orderNoTv;
        TextView orderAmtTv;
        TextView stateTv;
        TextView timeTv;
        ImageView channelIv;
        CheckBox checkBox;
        ImageView orderRightIv;

        public OrderListHolder(View itemView) {
            super(itemView);
            // Storing the holder in the tag is what lets getItemView recover it when the view is
            // reused.
            itemView.setTag(this);
            contentView = itemView.findViewById(R.id.contentView);
            minPayLayout = itemView.findViewById(R.id.minPayLayout);
            groupLayout = itemView.findViewById(R.id.groupLayout);
            codeTv = itemView.findViewById(R.id.codeTv);
            offlineTagTv = itemView.findViewById(R.id.offlineTagTv);
            offlineTagTv.setText(I18nUtils.getString(R.string.li_xian));
            groupCodeTv = itemView.findViewById(R.id.groupCodeTv);
            groupTitleTv = itemView.findViewById(R.id.groupTitleTv);
            indexTv = itemView.findViewById(R.id.indexTv);
            orderSiNoTv = itemView.findViewById(R.id.orderSiNoTv);
            errorMsgTv = itemView.findViewById(R.id.errorMsgTv);
            orderNoTv = itemView.findViewById(R.id.orderNoTv);
            orderAmtTv = itemView.findViewById(R.id.orderAmtTv);
            stateTv = itemView.findViewById(R.id.stateTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            channelIv = itemView.findViewById(R.id.channelIv);
            checkBox = itemView.findViewById(R.id.checkBox);
            orderRightIv = itemView.findViewById(R.id.orderRightIv);

            indexTv.setText("");
            // The listener is created once per row and reads the holder's model at click time, so
            // it always acts on the order the row is bound to now.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model == null) {
                        return;
                    }

                    // The box has already flipped visually by the time onClick runs, so setChecked
                    // restores the stored state after the toast.
                    if (checkDoneOrderLimit && !model.isDoneOrder()) {
                        AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xian_wan_cheng_ding_dan_hou_zai_shi_i));
                        checkBox.setChecked(isOrderChecked(model));
                        return;
                    }


                    toggleOrderChecked(model);
                    // Redraws every row instead of only this one, then reports the toggled model
                    // to the listener.
                    notifyDataSetChanged();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemChecked(model);
                    }
                }
            });
        }

        public void update() {
            if (errorOrderModel != null) {
                errorMsgTv.setText(errorOrderModel.getRemark());
                errorMsgTv.setVisibility(View.VISIBLE);
            } else {
                errorMsgTv.setVisibility(View.GONE);
            }

            // Cleared first so a recycled row cannot keep the serial number of a previous order;
            // the text is only set when ticket info carries a serial number.
            orderSiNoTv.setText("");
            orderSiNoTv.setVisibility(SettingConst.isCountryPH ? View.VISIBLE : View.GONE);

            if (model.getTicketInfo() != null && model.getTicketInfo().getSerNo() != null) {
                orderSiNoTv.setText(I18nUtils.getString(R.string.vat_invoice_b) + model.getTicketInfo().getSerNo());
            }
            orderNoTv.setText(model.isVaildOrderNo() ? I18nUtils.getString(R.string.ding_dan_hao_b) + model.getOrderNo() : I18nUtils.getString(R.string.liu_shui_hao_b) + model.getThirdOrderNo());
            offlineTagTv.setVisibility(model.isMealConfirmOffline() ? View.VISIBLE : View.GONE);
            // Orders still payable show their discount amount; all others show the paid amount.
            // Both values are formatted as money from fen.
            if (model.isCanPay()) {
                orderAmtTv.setText(StringHelp.formatSymbolMoneyFen(model.getOrderDisAmt()));
            } else {
                orderAmtTv.setText(StringHelp.formatSymbolMoneyFen(model.getPayAmt()));
            }
            if (useDeliverTime) {
                timeTv.setText(formatEmpty(model.getDeliverTm(), I18nUtils.getString(R.string.song_da_shi_jian_dai_fan_hui)));
            } else {
                timeTv.setText(model.getPayTm());
            }
            stateTv.setText(ConstHelps.getOrderStatusTx(model));

            // The color is picked in order of precedence: refund red first, then the payable
            // highlight, else black.
            if (model.isRefundOrder()) {
                stateTv.setTextColor(Color.RED);
            } else if (model.isCanPay()) {
                stateTv.setTextColor(LanguageUtils.getColor(R.color.orange_hign));
            } else {
                stateTv.setTextColor(Color.BLACK);
            }

            if (model.equalActionId(selectOrderNo)) {
                contentView.setBackgroundResource(R.drawable.style_view_selected);
            } else {
                contentView.setBackgroundResource(R.drawable.round_all_whilte_gray_line_bg);
            }

            // When checking is off, the box is hidden but the stored check state is left
            // untouched.
            if (useChecked) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(isOrderChecked(model));
            } else {
                checkBox.setVisibility(View.GONE);
            }

            // Ungrouped orders join the meal code and table name. For example, code "12" and table
            // "A3" give "#12\t\tA3", a table name alone gives "A3", and when both are empty the
            // text is blank.
            if (model.isNoGroupOrder()) {
                groupLayout.setVisibility(View.GONE);
                StringBuffer buffer = new StringBuffer();
                if (!TextUtils.isEmpty(model.getSimleMealCode())) {
                    buffer.append("#" + model.getSimleMealCode());
                }
                if (!TextUtils.isEmpty(model.getTableTermName())) {
                    if (buffer.length() > 0) {
                        buffer.append("\t\t");
                    }
                    buffer.append(model.getTableTermName());
                }
                codeTv.setText(buffer);
            } else {
                // Grouped orders show the group meal code, and the title tells a child order apart
                // from the order it is sent with.
                groupLayout.setVisibility(View.VISIBLE);
                groupCodeTv.setText(model.getGroupOneMealCode());
                codeTv.setText("#" + model.getSimleMealCode());
                if (model.isGroupChild()) {
                    groupTitleTv.setText(I18nUtils.getString(R.string.zi_dan));
                } else {
                    groupTitleTv.setText(I18nUtils.getString(R.string.yi_qi_song));
                }
            }
            orderRightIv.setVisibility(model.isThirdIsBasketsBooking() ? View.VISIBLE : View.GONE);
            minPayLayout.setVisibility(model.isMtMinPayOrder() ? View.VISIBLE : View.GONE);

            updateChannelIv();
        }

        /**
         * Reads from the same store that toggleOrderChecked writes, so the check box and the
         * toggle agree in both modes.
         */
        private boolean isOrderChecked(OrderModel model) {
            if (checkedOrderNoSet == null) {
                return model.isConfirmOrder;
            } else {
                return checkedOrderNoSet.contains(model.getOrderNoStr());
            }
        }

        /**
         * In set mode, an order with an empty number is ignored, so no empty key is added. The
         * click handler still redraws and calls the listener.
         */
        private void toggleOrderChecked(OrderModel model) {
            if (checkedOrderNoSet == null) {
                model.isConfirmOrder = !model.isConfirmOrder;
            } else {
                String orderNo = model.getOrderNoStr();
                if (TextUtils.isEmpty(orderNo)) {
                    return;
                }
                if (checkedOrderNoSet.contains(orderNo)) {
                    checkedOrderNoSet.remove(orderNo);
                } else {
                    checkedOrderNoSet.add(orderNo);
                }
            }
        }

        private void updateChannelIv() {
            // The default branch checks the overseas channel map first, then light coupon orders,
            // and otherwise clears the icon with resource 0 so a recycled row shows no stale
            // image.
            switch (model.getChannelType()) {
                case "02": //Ele
                    channelIv.setImageResource(R.mipmap.order_ele);
                    break;
                case "03": //美团
                case "04": //美团
                case "21":
                    channelIv.setImageResource(R.mipmap.order_meituan);
                    break;
                case "05": //Wechat
                case "06":
                    channelIv.setImageResource(R.mipmap.order_wx_app);
                    break;
                case "09": // Douyin
                    channelIv.setImageResource(R.mipmap.order_douyin);
                    break;
                case "13":
                    channelIv.setImageResource(R.mipmap.order_dy_app);
                    break;
                case "14": //Aomi
                    channelIv.setImageResource(R.mipmap.order_aomi);
                    break;
                case "15": // Douyin hourly
                    channelIv.setImageResource(R.mipmap.order_douyin_hour);
                    break;
                case "16": //京东
                    channelIv.setImageResource(R.mipmap.order_jd);
                    break;
                case "17":
                    channelIv.setImageResource(R.mipmap.order_mtsg);
                    break;
                case "18":
                    channelIv.setImageResource(R.mipmap.order_kt);
                    break;
                case "19":
                    channelIv.setImageResource(R.mipmap.order_ele_ls);
                    break;
                case "00":
                    channelIv.setImageResource(R.mipmap.order_wx_app);
                    break;
                case "51":// doordash
                    channelIv.setImageResource(R.mipmap.order_doordash);
                    break;
                case "52":// ubereats
                    channelIv.setImageResource(R.mipmap.order_ubereats);
                    break;
                case "53":// grubhub
                    channelIv.setImageResource(R.mipmap.order_grubhub);
                    break;
                case "55":// foodpanda
                    channelIv.setImageResource(R.mipmap.order_foodpanda);
                    break;
                case "56":// Deliveroo
                    channelIv.setImageResource(R.mipmap.order_deliveroo);
                    break;
                case "57":// Deliverect
                    channelIv.setImageResource(R.mipmap.order_deliverect);
                    break;
                default:
                    if (DataConstants.ChannelType.OVERSEAS_THIRD_CHANNEL.containsKey(model.getChannelType())) {
                        channelIv.setImageBitmap(createChannelBitmap(model));
                    } else if (model.isLightCouponOrder()) {
                        channelIv.setImageResource(R.mipmap.order_verity_coupon);
                    } else {
                        channelIv.setImageResource(0);
                    }
                    break;

            }
        }

    }

    /**
     * Returns defaultValue when value is null or empty.
     */
    private String formatEmpty(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Draws a square icon as wide as the order_grab resource, which is decoded only to read that
     * width and then recycled. The icon is a shadowed white corner shape with the channel tag text
     * written along its diagonal. An unknown or empty tag gives the shape with no visible text.
     */
    private Bitmap createChannelBitmap(OrderModel orderModel) {
        String channelTag = DataConstants.ChannelType.OVERSEAS_THIRD_CHANNEL.get(orderModel.getChannelType());
        if (TextUtils.isEmpty(channelTag)) {
            channelTag = "";
        }

        Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.order_grab);
        int size = bgBitmap.getWidth();
        bgBitmap.recycle();

        // Every measurement is a fraction of size. With size 100 this gives shadowOffset 4,
        // shadowBlur 5, curveOffset 10 and curveRadius 12.
        int shadowOffset = (int) (size * 0.04f);
        int shadowBlur = (int) (size * 0.05f);
        int curveOffset = (int) (size * 0.10f);
        int curveRadius = (int) (size * 0.12f);

        Bitmap resultBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawColor(Color.TRANSPARENT);

        // With size 100, the path runs from (22,10) along the top to (97,10), down the diagonal to
        // (10,97), up to (10,22), and the arc over the rect (10,10,34,34) rounds the top-left
        // corner back to the start.
        Path curvePath = new Path();
        curvePath.moveTo(curveOffset + curveRadius, curveOffset);
        curvePath.lineTo(size - (int) (size * 0.03f), curveOffset);
        curvePath.lineTo(curveOffset, size - (int) (size * 0.03f));
        curvePath.lineTo(curveOffset, curveOffset + curveRadius);
        curvePath.arcTo(new RectF(curveOffset, curveOffset, curveOffset + curveRadius * 2, curveOffset + curveRadius * 2), 180f, 90f);
        curvePath.close();

        Paint shadowDarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowDarkPaint.setColor(Color.parseColor("#33000000"));
        shadowDarkPaint.setMaskFilter(new BlurMaskFilter(shadowBlur, BlurMaskFilter.Blur.NORMAL));
        // A blurred dark copy is drawn first, then the white fill with its own offset shadow on
        // top, so the shape gets a soft edge plus a drop shadow.
        canvas.drawPath(curvePath, shadowDarkPaint);

        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.WHITE);
        bgPaint.setShadowLayer(shadowBlur, shadowOffset, shadowOffset, Color.parseColor("#44000000"));
        canvas.drawPath(curvePath, bgPaint);
        bgPaint.setShadowLayer(0, 0, 0, 0);

        String rawText = channelTag;
        List<String> lines = new ArrayList<>();
        // Each space-separated word becomes its own line, and empty pieces from repeated spaces
        // are skipped; for example "AB  CD" gives the lines "AB" and "CD". An empty tag leaves one
        // empty line, so the layout below still has a line count of at least one.
        String[] words = rawText.split(" ");
        for (String word : words) {
            if (!word.isEmpty()) lines.add(word);
        }
        if (lines.isEmpty()) lines.add(rawText);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#00B14F"));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // With size 100: contentWidth is 100-10-3=87, maxWidth is about 47.85, and the starting
        // text size is 26.
        float contentWidth = size - curveOffset - (int) (size * 0.03f);
        float maxWidth = contentWidth * 0.55f;
        float textSize = size * 0.26f;
        textPaint.setTextSize(textSize);

        // One text size is shared by all lines and shrinks by 1 until each line fits or the size
        // reaches 10. Later lines keep the already reduced size, so the widest line decides the
        // final size.
        for (String line : lines) {
            while (textPaint.measureText(line) > maxWidth && textSize > 10f) {
                textSize -= 1;
                textPaint.setTextSize(textSize);
            }
        }

        float lineHeight = textSize * 1.3f;
        float totalTextHeight = lines.size() * lineHeight;
        // startX and startY are equal, so the text center lies on the shape's diagonal; with size
        // 100 both are 10+87*0.28, about 34.36.
        float startX = curveOffset + contentWidth * 0.28f;
        float startY = startX;

        canvas.save();
        // Rotating by -45 degrees around that center lays the text along the shape's diagonal.
        canvas.rotate(-45, startX, startY);

        // Centers the text block vertically on startY; textSize*0.85 moves from a line's top to
        // its baseline. With two lines at size 26: lineHeight 33.8, total 67.6, and firstY =
        // 34.36-33.8+22.1, about 22.66.
        float firstY = startY - totalTextHeight / 2f + textSize * 0.85f;
        for (int i = 0; i < lines.size(); i++) {
            canvas.drawText(lines.get(i), startX, i * lineHeight + firstY, textPaint);
        }

        canvas.restore();
        return resultBitmap;
    }


    /**
     * Called only after a click passes the done-order check and the state has been toggled, with
     * the order whose state changed.
     */
    public interface OnItemClickListener {
        void onItemChecked(OrderModel model);
    }

}
