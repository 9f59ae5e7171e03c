/*
 * Binds a list of printer device models to the rows of an AdapterView, showing each printer's
 * name, connection target, status dot, cut type, print mode and binding summaries. getView reuses
 * rows through a holder kept in the row view's tag, and update() rewrites every field from the
 * holder's current model each time a row is bound. The row's click handlers read the holder's
 * model when the click happens, so after a row is recycled they act on whichever device it now
 * shows. Binding summaries look names up through SqliteProductManager and DataManager and show
 * them in an alert on the current activity. Clicking the host opens an edit dialog that receives
 * the adapter's refresh listener.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.command.ESCTicketHelps;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.AppQrType;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.InputDeviceDialog;
import com.talvatia.pay.saas.listener.OnRefreshDataListener;
import com.talvatia.pay.saas.manager.DBConstHelps;
import com.talvatia.pay.saas.manager.NetPrintStatusManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.AppQrInfoModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.StallModel;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.NullCheck;
import com.talvatia.pay.saas.utils.TicketHelps;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class PrintDeviceAdapter extends BaseAdapter {

    /**
     * The adapter keeps the list reference it is given and reads it again on every getView, so
     * changes to that list appear after notifyDataSetChanged.
     */
    List<PrintDeviceModel> dataList;

    private LayoutInflater inflater;
    private Context context;

    /**
     * Handed to InputDeviceDialog when the host label is clicked; it stays null until
     * setOnRefreshDataListener is called, and the dialog then receives null.
     */
    public OnRefreshDataListener onRefreshDataListener;


    /**
     * Starts at 0; setting it through setSelectIndex redraws all rows.
     */
    private int selectIndex;

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Calls notifyDataSetChanged so visible rows are rebound after the index changes.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public List<PrintDeviceModel> getDataList() {
        return dataList;
    }

    /**
     * Replaces the list reference, not its contents, then redraws every row.
     */
    public void setDataList(List<PrintDeviceModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public PrintDeviceAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so getView is not asked for any position.
        return this.dataList != null ? this.dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // The adapter API does not return items; the model for a position is read as
        // dataList.get(position), the way getView does.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id names a different device once the list is
        // reordered or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrintDeviceModel itemData = dataList.get(position);
        PrintDeviceHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_print_device_layout, null);
            // The holder's constructor stores the holder in the view's tag, which is what the else
            // branch reads back when a row is reused.
            holder = new PrintDeviceHolder(convertView);
        } else {
            holder = (PrintDeviceHolder) convertView.getTag();
        }
        // Position and model have to be set before update(), and the click listeners read the same
        // model later, so a reused row always acts on its newest device.
        holder.index = position;
        holder.model = itemData;
        holder.update();
        return convertView;
    }

    public void setOnRefreshDataListener(OnRefreshDataListener onRefreshDataListener) {
        this.onRefreshDataListener = onRefreshDataListener;
    }

    /**
     * Only the itemView-holding base of RecyclerView.ViewHolder is used here; row reuse is handled
     * by getView through the view tag.
     */
    private class PrintDeviceHolder extends RecyclerView.ViewHolder {
        View stateIv;
        TextView printModeTv;
        TextView nameTv;
        TextView hostTv;
        TextView cutTypeTv;
        TextView termIdTv;
        TextView printTypeTv;
        TextView editBtn;
        TextView bindDishBtn;
        TextView bindProductTv;
        TextView bindDeskTv;

        int index;
        PrintDeviceModel model;

        public PrintDeviceHolder(@NonNull View itemView) {
            super(itemView);

            // Lets getView get this holder back from a recycled convertView without calling
            // findViewById again.
            itemView.setTag(this);

            stateIv = itemView.findViewById(R.id.stateIv);
            printModeTv = itemView.findViewById(R.id.printModeTv);
            nameTv = itemView.findViewById(R.id.nameTv);
            hostTv = itemView.findViewById(R.id.hostTv);
            cutTypeTv = itemView.findViewById(R.id.cutTypeTv);
            termIdTv = itemView.findViewById(R.id.termIdTv);
            printTypeTv = itemView.findViewById(R.id.printTypeTv);
            editBtn = itemView.findViewById(R.id.editBtn);
            bindDishBtn = itemView.findViewById(R.id.bindDishBtn);
            bindProductTv = itemView.findViewById(R.id.bindProductTv);
            bindProductTv.getPaint().setAntiAlias(true);
            // setFlags replaces the whole flag set with underline plus anti-alias, so this label
            // and the two below it are drawn underlined like links.
            bindProductTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            bindDeskTv = itemView.findViewById(R.id.bindDeskTv);
            bindDeskTv.getPaint().setAntiAlias(true);
            bindDeskTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            hostTv.getPaint().setAntiAlias(true);
            hostTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // Builds the list of bound names, checking the binding kinds in the same order
            // update() uses for the label: product groups, stalls, practice, then goods.
            bindProductTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    StringBuffer sb = new StringBuffer("");
                    // For product groups an empty id list does nothing at all, and more than 400
                    // ids shows a too-many alert in place of looking up names.
                    if (model.isProductTypeBind()) {
                        List<String> list = model.getTypesList().stream().map(String::valueOf).collect(Collectors.toList());
                        if (list.size() < 1) {
                            return;
                        }
                        if (list.size() > 400) {
                            DialogUtils.showAlert(ActivityManager.getInstance().getCurrentActivity(), I18nUtils.getString(R.string.bang_ding_shang_pin_fen_zu_tai_duo_dqing_zai_guan_li_hou_tai_cha_kan_i), null);
                            return;
                        }
                        // Each group found is added as " 【name】 ,", and the trailing comma is
                        // trimmed further down.
                        List<ProductTypeModel> typeModels = SqliteProductManager.getInstance().findProductTypes(list);
                        for (ProductTypeModel typeModel : typeModels) {
                            sb.append(" 【" + typeModel.getTypeNameMainLanguage() + "】 ,");
                        }
                    } else if (model.isStalls()) {
                        // The stall list is copied before use, and more than 100 entries shows an
                        // alert in place of the names.
                        List<String> list = new ArrayList<>(model.getStallsList());
                        if (list.isEmpty()) {
                            return;
                        }
                        if (list.size() > 100) {
                            DialogUtils.showAlert(ActivityManager.getInstance().getCurrentActivity(), I18nUtils.getString(R.string.bang_ding_dang_kou_tai_duo_dqing_zai_guan_li_hou_tai_cha_kan_i), null);
                            return;
                        }
                        for (String stallPrintTplNo : list) {
                            StallModel stallModel = DataManager.getInstance().getStallModel(stallPrintTplNo);
                            // A stall number with no StallModel is skipped, so the alert can list
                            // fewer names than the count on the label.
                            if (stallModel == null) {
                                continue;
                            }
                            sb.append(" 【" + stallModel.getAdapterName() + "】 ,");
                        }
                    } else if (model.isPracticeBind()) {
                        // No lookup happens here: the text is the id count placed between three
                        // string resources, and it has no trailing comma for the trim step to
                        // remove.
                        List<String> list = model.getBindPrintSpecIdList();
                        sb.append(I18nUtils.getString(R.string.yi_bang_ding));
                        sb.append(list.size() + I18nUtils.getString(R.string.ge));
                        sb.append(I18nUtils.getString(R.string.zuo_fa));
                    } else {
                        List<String> list = model.getGoodsList();
                        // An empty goods list means every product is bound, which matches update()
                        // showing the quan_bu_shang_pin label in the same case.
                        if (list.size() < 1) {
                            DialogUtils.showAlert(ActivityManager.getInstance().getCurrentActivity(), I18nUtils.getString(R.string.yi_bang_ding_quan_bu_shang_pin_i), null);
                            return;
                        }
                        if (list.size() > 400) {
                            DialogUtils.showAlert(ActivityManager.getInstance().getCurrentActivity(), I18nUtils.getString(R.string.bang_ding_shang_pin_tai_duo_dqing_zai_guan_li_hou_tai_cha_kan_i), null);
                            return;
                        }
                        long[] data = new long[list.size()];
                        for (int i = 0; i < data.length; i++) {
                            try {
                                // Ids are parsed as long. An id that does not parse throws, is
                                // caught, and leaves the default 0 in its slot.
                                data[i] = Long.parseLong(list.get(i));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A null result leaves the buffer empty, and the alert below then shows an
                        // empty message.
                        List<ProductModel> productModels = SqliteProductManager.getInstance().findProductsTable(data);
                        if (productModels != null) {
                            for (ProductModel productModel : productModels) {
                                sb.append(" 【" + productModel.getGoodsNameMainLanguage() + "】 ,");
                            }
                        }
                    }
                    // List entries end with ",", so removing the last character drops the trailing
                    // comma, e.g. " 【A】 , 【B】 ," becomes " 【A】 , 【B】 ".
                    if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
                        sb.delete(sb.length() - 1, sb.length());
                    }
                    // The dialog is shown on ActivityManager's current activity, not on the
                    // context passed to the adapter.
                    DialogUtils.showAlert(ActivityManager.getInstance().getCurrentActivity(),
                            sb.toString(), null);
                }
            });

            bindDeskTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    List<String> list = model.getTableList();
                    // With no tables bound the click does nothing; update() hides this label in
                    // that case anyway.
                    if (list.size() < 1) {
                        return;
                    }
                    StringBuffer sb = new StringBuffer("");
                    for (String tableId : list) {
                        DeskInfoModel deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(tableId);
                        // Table ids that findDeskInfo cannot resolve are skipped.
                        if (deskInfoModel == null) {
                            continue;
                        }
                        sb.append(" " + deskInfoModel.getTableNm() + " ,");
                    }
                    if (sb.length() > 0) {
                        // Every entry ends with ",", so cutting the last character removes the
                        // final comma, e.g. " T1 , T2 ," becomes " T1 , T2 ".
                        sb.delete(sb.length() - 1, sb.length());
                    }
                    DialogUtils.showAlert(ActivityManager.getInstance().getCurrentActivity(),
                            sb.toString(), null);
                }
            });

            hostTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host label is debounced with DoubleUtils, while the other buttons use
                    // ClickUtils.
                    if (DoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    showEditHost();
                }
            });

            bindDishBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    // The QR dialog is keyed by the device's tmTalvatiaId. The edit button below uses
                    // the same id with a different QR type.
                    DialogUtils.showAppQrInfoDialog(new AppQrInfoModel(AppQrType.PrintBindInfo, model.getTmTalvatiaId()));
                }
            });
            // Opens the same QR dialog as the bind button for the same tmTalvatiaId, but with the
            // PrintEditInfo type.
            editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    DialogUtils.showAppQrInfoDialog(new AppQrInfoModel(AppQrType.PrintEditInfo, model.getTmTalvatiaId()));
                }
            });
        }

        /**
         * Every view is set on both branches, shown and hidden, because a recycled row would
         * otherwise keep values from the device it showed before.
         */
        public void update() {
            // The binding label appears only for isBindBack devices, and the kinds are checked
            // with the same precedence as the click handler.
            if (model.isBindBack()) {
                bindProductTv.setVisibility(View.VISIBLE);
                if (model.isProductTypeBind()) {
                    // The label is "[" plus the count plus a resource string, e.g. 5 groups gives
                    // "[5" followed by the shang_pin_fen_zu_3 text.
                    bindProductTv.setText("[" + model.getTypesList().size() + I18nUtils.getString(R.string.shang_pin_fen_zu_3));
                } else if (model.isStalls()) {
                    bindProductTv.setText("[" + model.getStallsList().size() +
                            I18nUtils.getString(R.string.dang_kou_3));
                } else if (model.isPracticeBind()) {
                    bindProductTv.setText("[" + model.getBindPrintSpecIdList().size()
                            + I18nUtils.getString(R.string.product_add_make_way));
                } else if (model.getGoodsList().size() > 0) {
                    bindProductTv.setText("[" + model.getGoodsList().size() + I18nUtils.getString(R.string.shang_pin_17));
                } else {
                    bindProductTv.setText(I18nUtils.getString(R.string.quan_bu_shang_pin));
                }
            } else {
                bindProductTv.setVisibility(View.GONE);
            }

            // The desk label is hidden when desk binding is off or the table list is empty, and it
            // is shown with the table count otherwise.
            if (!model.isBindDesk() || model.getTableList().size() <= 0) {
                bindDeskTv.setVisibility(View.GONE);
            } else {
                bindDeskTv.setVisibility(View.VISIBLE);
                bindDeskTv.setText("[" + model.getTableList().size() + I18nUtils.getString(R.string.zhuo_tai_2));
            }

            String producer = model.getTmProducer();
            boolean isCloud = model.isCloud();
            String namePrefix = isCloud ? I18nUtils.getString(R.string.yun_da_yin_1) : "";
            // Label devices show the label width string, and other printers show their numeric
            // width, e.g. width 80 and name "X" give "X—80", plus the yun_da_yin_1 prefix for
            // cloud printers.
            String spec = model.isLabelDevice() ? model.getLabelWidthStr() : "" + model.getWidth();
            String name = namePrefix + model.getTmNameCn() + "—" + spec;
            // When a producer is set, it goes in front of the name, joined by "-".
            if (TextUtils.isEmpty(producer)) {
                nameTv.setText(NullCheck.getString(name));
            } else {
                nameTv.setText(NullCheck.getString(producer) + "-" + NullCheck.getString(name));
            }
            String position = "";
            if (model.isLabelDevice()) {
                position = model.getLabelDirectionStr();
            }
            // The device types appear in parentheses, followed by the label direction for label
            // devices and by nothing for other printers.
            printTypeTv.setText("(" + TicketHelps.getDeviceTypeStrs(model) + ")  " + position);

            // Cloud printers show their serial number, and the status dot is set INVISIBLE so it
            // still takes up its space in the layout.
            if (isCloud) {
                termIdTv.setText(I18nUtils.getString(R.string.login_serial_no) + NullCheck.getString(model.getTmSerialNo()));
                if (SSDeviceManager.getInstance().useUSBPrint(model.getUUID())) {
                    hostTv.setText(I18nUtils.getString(R.string.ben_di_da_yin));
                } else {
                    hostTv.setText(I18nUtils.getString(R.string.pei_zhi_da_yin_ji));
                }
                stateIv.setVisibility(View.INVISIBLE);
            } else {
                termIdTv.setText(I18nUtils.getString(R.string.zhong_duan_hao_b) + NullCheck.getString(model.getUUID()));
                boolean canTask = false;
                // A local USB printer's readiness comes from the ticket task, and a network
                // printer's readiness comes from NetPrintStatusManager looked up by its IP.
                if (SSDeviceManager.getInstance().useUSBPrint(model.getUUID())) {
                    hostTv.setText(I18nUtils.getString(R.string.ben_di_da_yin));
                    canTask = SSDeviceManager.getInstance().getTicketTask().isCanTask();
                } else {
                    hostTv.setText(model.getPrintIp());
                    canTask = NetPrintStatusManager.getInstance().getPrintCanUse(model.getPrintIp());
                }
                // An empty IP leaves the host blank, so the configure-printer text is shown in its
                // place.
                if (hostTv.getText().length() == 0) {
                    hostTv.setText(I18nUtils.getString(R.string.pei_zhi_da_yin_ji));
                }

                // Green means the printer can take a task and red means it cannot; the drawable is
                // reset on every bind.
                stateIv.setBackgroundResource(canTask ? R.drawable.round_green_bg : R.drawable.round_red_bg);
                stateIv.setVisibility(View.VISIBLE);
            }

            cutTypeTv.setText(DBConstHelps.getTicketPrintTypeStr(model));

            updatePrintMode();
        }

        /**
         * Hides and clears the mode text first so a recycled row never keeps an old mode. Label
         * devices, and cloud printers not printing over USB, show no mode.
         */
        private void updatePrintMode() {
            printModeTv.setVisibility(View.GONE);
            printModeTv.setText(null);

            boolean useUSB = SSDeviceManager.getInstance().useUSBPrint(model.getUUID());
            if (model.isLabelDevice() || (model.isCloud() && !useUSB)) {
                return;
            }

            // The bean only gets the device model for network printers, so over USB
            // isConfiguredBitmapPrint reports a fresh bean's setting.
            TicketPrintBean printBean = new TicketPrintBean();
            if (!useUSB) {
                printBean.setPrintDevice(model);
            }

            boolean isBitmapMode = printBean.isConfiguredBitmapPrint();
            // Models in STAR_RASTER_LIST force bitmap mode whatever the bean reports.
            if (DataConstants.TmModelType.STAR_RASTER_LIST.contains(model.getTmModel())) {
                isBitmapMode = true;
            }

            // Network dot-matrix printers print text unless their model is known to need bitmaps
            if (!useUSB && ESCTicketHelps.isPointPrint(printBean)
                    && !DataConstants.TmModelType.BITMAP_PRINT_LIST.contains(model.getTmModel())) {
                // This runs after the raster override, so a network dot-matrix model in
                // STAR_RASTER_LIST but not in BITMAP_PRINT_LIST still ends up in text mode.
                isBitmapMode = false;
            }

            StringBuilder sb = new StringBuilder();
            // The text is the da_yin_fang_shi_b label followed by the image-mode or text-mode
            // string.
            sb.append(I18nUtils.getString(R.string.da_yin_fang_shi_b))
                    .append(I18nUtils.getString(isBitmapMode ? R.string.printer_mode_image : R.string.printer_mode_text));
            printModeTv.setText(sb.toString());
            printModeTv.setVisibility(View.VISIBLE);
        }

        /**
         * The dialog gets the current model and the adapter's listener, which is null if
         * setOnRefreshDataListener was never called.
         */
        private void showEditHost() {
            (new InputDeviceDialog(model, onRefreshDataListener)).show();
        }
    }

}
