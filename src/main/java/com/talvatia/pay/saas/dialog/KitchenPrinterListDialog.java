/*
 * Shows a read-only list of kitchen printer entries, split into non-label printers and label
 * printers, each group under its own header. Within each group, configured printers come first. A
 * printer counts as configured when a cloud printer has a serial number, a non-cloud printer
 * prints over USB, or it has an IP. The adapter flattens the groups into one list of header and
 * printer items when it is created, so later changes to the entry list are not shown. Unconfigured
 * rows are dimmed, and the name carries a coloured configured or unconfigured tag. The confirm
 * button only closes the dialog.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.baselibrary.LanguageUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.manager.DBConstHelps;
import com.talvatia.pay.saas.manager.KitchenPrinterManager;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.utils.NullCheck;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class KitchenPrinterListDialog extends BaseDialog {

    private RecyclerView printerRv;
    private Button confirmBtn;

    /**
     * May be null or empty. The adapter then builds an empty display list and no headers appear.
     */
    private List<KitchenPrinterManager.KitchenPrinterEntry> printerEntries;

    public KitchenPrinterListDialog(@NonNull Context context,
                                     List<KitchenPrinterManager.KitchenPrinterEntry> printerEntries) {
        super(context, R.style.Dialog);
        this.printerEntries = printerEntries;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_kitchen_printer_list);
        initView();
    }

    private void initView() {
        printerRv = findViewById(R.id.printerRv);
        confirmBtn = findViewById(R.id.confirmBtn);

        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(RecyclerView.VERTICAL);
        printerRv.setLayoutManager(lm);

        PrinterEntryAdapter adapter = new PrinterEntryAdapter();
        printerRv.setAdapter(adapter);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The view type is derived from the class of each display item. onBindViewHolder relies on the
     * header holder being created only for HeaderItem positions, and the printer holder only for
     * PrinterItem positions.
     */
    private class PrinterEntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int TYPE_HEADER = 0;
        private final int TYPE_PRINTER = 1;

        // 展示列表（分组排序后）
        private final List<Object> displayList;

        PrinterEntryAdapter() {
            // Built once here. The display list is not rebuilt, so the adapter shows a snapshot of
            // printerEntries as it was when the dialog was shown.
            this.displayList = buildDisplayList();
        }

        /**
         * 列表项：分组标题
         */
        private class HeaderItem {
            final String title;

            HeaderItem(String title) {
                this.title = title;
            }
        }

        private class PrinterItem {
            final KitchenPrinterManager.KitchenPrinterEntry entry;

            PrinterItem(KitchenPrinterManager.KitchenPrinterEntry entry) {
                this.entry = entry;
            }
        }

        /**
         * 构建分组排序后的展示列表
         */
        private List<Object> buildDisplayList() {
            List<Object> list = new ArrayList<>();
            if (printerEntries == null || printerEntries.isEmpty()) {
                return list;
            }

            // 1) 按是否标签机分离打印机和标签机
            List<KitchenPrinterManager.KitchenPrinterEntry> kitchens = new ArrayList<>();
            List<KitchenPrinterManager.KitchenPrinterEntry> labels = new ArrayList<>();
            for (KitchenPrinterManager.KitchenPrinterEntry e : printerEntries) {
                // Each entry goes to exactly one group based on isLabelDevice. An empty group
                // produces no header.
                if (e.printer.isLabelDevice()) {
                    labels.add(e);
                } else {
                    kitchens.add(e);
                }
            }

            // 2) 每组内：已配置排前面，未配置排后面
            Comparator<KitchenPrinterManager.KitchenPrinterEntry> comparator = new Comparator<KitchenPrinterManager.KitchenPrinterEntry>() {
                @Override
                public int compare(KitchenPrinterManager.KitchenPrinterEntry a, KitchenPrinterManager.KitchenPrinterEntry b) {
                    // The USB and serial checks run on every comparison, not once per printer.
                    boolean aConf = isPrinterConfigured(a.printer);
                    boolean bConf = isPrinterConfigured(b.printer);
                    // 未配置排后面
                    int ai = aConf ? 0 : 1;
                    int bi = bConf ? 0 : 1;
                    return ai - bi;
                }
            };

            Collections.sort(kitchens, comparator);
            Collections.sort(labels, comparator);

            // 3) 展开成展示列表：Header + Item
            if (!kitchens.isEmpty()) {
                list.add(new HeaderItem(I18nUtils.getString(R.string.hou_chu_da_yin_ji_2)));
                for (KitchenPrinterManager.KitchenPrinterEntry e : kitchens) {
                    list.add(new PrinterItem(e));
                }
            }

            if (!labels.isEmpty()) {
                list.add(new HeaderItem(I18nUtils.getString(R.string.biao_qian_ji_2)));
                for (KitchenPrinterManager.KitchenPrinterEntry e : labels) {
                    list.add(new PrinterItem(e));
                }
            }

            return list;
        }

        @Override
        public int getItemViewType(int position) {
            Object item = displayList.get(position);
            return item instanceof HeaderItem ? TYPE_HEADER : TYPE_PRINTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_kitchen_printer_header, parent, false);
                return new HeaderHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_kitchen_printer_info, parent, false);
                return new PrinterEntryHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object item = displayList.get(position);

            if (holder instanceof HeaderHolder) {
                HeaderHolder hh = (HeaderHolder) holder;
                HeaderItem group = (HeaderItem) item;
                // 绑定分组标题
                hh.headerTitleTv.setText(group.title);
                return;
            }

            // 绑定打印机条目
            PrinterItem printerItem = (PrinterItem) item;
            KitchenPrinterManager.KitchenPrinterEntry entry = printerItem.entry;
            PrintDeviceModel printer = entry.printer;

            PrinterEntryHolder ph = (PrinterEntryHolder) holder;

            // 打印机名称 + 配置状态（已配置/未配置）
            ph.printerNameTv.setText(formatPrinterName(printer));
            ph.cutTypeTv.setText(DBConstHelps.getTicketPrintTypeStr(printer));
            ph.bindModeTv.setText(KitchenPrinterManager.getBindInfo(printer));

            // 判断是否已配置
            boolean isConfigured = isPrinterConfigured(printer);

            // 根据配置状态设置透明度
            ph.itemView.setAlpha(isConfigured ? 1.0f : 0.4f);

            // 终端号/序列号
            boolean isCloud = printer.isCloud();
            boolean isLocal = SSDeviceManager.getInstance().useUSBPrint(printer.getUUID());
            String tmIp = NullCheck.getString(printer.getPrintIp());
            // Cloud printers are identified by their serial number, and all others by their UUID
            // under the terminal-number label.
            if (isCloud) {
                ph.printerSerialTv.setText(I18nUtils.getString(R.string.login_serial_no) + NullCheck.getString(printer.getTmSerialNo()));
            } else {
                ph.printerSerialTv.setText(I18nUtils.getString(R.string.zhong_duan_hao_b) + NullCheck.getString(printer.getUUID()));
            }

            // IP / 本地打印
            if (isLocal) {
                ph.printerIpTv.setText(I18nUtils.getString(R.string.ben_di_da_yin));
                ph.printerIpTv.setVisibility(View.VISIBLE);
            } else if (tmIp.length() > 0) {
                ph.printerIpTv.setText("IP: " + tmIp);
                ph.printerIpTv.setVisibility(View.VISIBLE);
            } else {
                // 本地+IP都没有，隐藏行
                ph.printerIpTv.setVisibility(View.GONE);
            }
        }

        /**
         * 格式化打印机名称，包含是否已配置
         */
        private CharSequence formatPrinterName(PrintDeviceModel printer) {
            String producer = NullCheck.getString(printer.getTmProducer());
            String nameCn = NullCheck.getString(printer.getTmNameCn());

            // 判断是否已配置
            boolean isConfigured = isPrinterConfigured(printer);

            StringBuilder sb = new StringBuilder();
            // The dash separator is added only when a producer exists, so a missing producer
            // leaves just the name.
            if (producer.length() > 0) {
                sb.append(producer);
                sb.append("—");
            }
            sb.append(nameCn);

            // 添加配置状态和间隔
            String configStatus = I18nUtils.getString(isConfigured ? R.string.yi_pei_zhi : R.string.wei_pei_zhi);
            String nameNonSpan = sb + "\t\t" + configStatus;
            SpannableString ss = new SpannableString(nameNonSpan);
            // 创建颜色 Span，SPAN_EXCLUSIVE_EXCLUSIVE 使 span 不扩展到相邻文本
            int start = sb.length() + 2;
            int end = start + configStatus.length();
            ss.setSpan(new ForegroundColorSpan(
                            LanguageUtils.getColor(isConfigured ? R.color.green : R.color.red)),
                    start, end,
                    android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return ss;
        }

        /**
         * 判断打印机是否已配置
         */
        private boolean isPrinterConfigured(PrintDeviceModel printer) {
            // Checks run in a fixed order. A cloud printer without a serial is unconfigured even
            // when USB or an IP is available. A non-cloud printer on USB is configured without an
            // IP.
            boolean isCloud = printer.isCloud();
            boolean isLocal = SSDeviceManager.getInstance().useUSBPrint(printer.getUUID());

            // 云打印：有云SN才算配置
            if (isCloud) {
                return !NullCheck.getString(printer.getTmSerialNo()).isEmpty();
            }

            // 本地打印：本地就算配置
            if (isLocal) {
                return true;
            }

            // 其他：有IP就算配置
            return !NullCheck.getString(printer.getPrintIp()).isEmpty();
        }

        @Override
        public int getItemCount() {
            return displayList.size();
        }

        // ViewHolders
        class HeaderHolder extends RecyclerView.ViewHolder {
            TextView headerTitleTv;

            HeaderHolder(View itemView) {
                super(itemView);
                headerTitleTv = itemView.findViewById(R.id.headerTitleTv);
            }
        }

        class PrinterEntryHolder extends RecyclerView.ViewHolder {
            TextView printerNameTv;
            TextView printerIpTv;
            TextView printerSerialTv;
            TextView cutTypeTv;
            TextView bindModeTv;

            PrinterEntryHolder(View itemView) {
                super(itemView);
                printerNameTv = itemView.findViewById(R.id.printerNameTv);
                printerIpTv = itemView.findViewById(R.id.printerIpTv);
                printerSerialTv = itemView.findViewById(R.id.printerSerialTv);
                cutTypeTv = itemView.findViewById(R.id.cutTypeTv);
                bindModeTv = itemView.findViewById(R.id.bindModeTv);
            }
        }
    }
}
