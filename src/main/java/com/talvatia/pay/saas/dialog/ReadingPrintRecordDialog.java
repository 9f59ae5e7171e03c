/*
 * Lets the user browse and reprint X and Z reading records whose logout time falls within a chosen
 * range. loadRecords clears all state and queries X records, then Z records, into allRecords. Only
 * after both callbacks does it apply the radio-group filter to fill records, the list the adapter
 * shows. Tapping a row marks it selected and enables the reprint button, which rebuilds a ticket
 * from the record's payload and sends it to the ticket task. queryGeneration ties each callback to
 * the load that started it.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.QuickAdapter;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.model.ReadingPrintRecordModel;
import com.talvatia.pay.saas.params.ReadingPrintRecordQueryParams;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.RecyclerViewUitl;
import com.talvatia.pay.saas.views.datepicker.CustomDatePicker;
import com.talvatia.pay.saas.views.datepicker.DateFormatUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReadingPrintRecordDialog extends BaseDialog {
    private final Activity activity;
    private TextView startTimeTv;
    private TextView endTimeTv;
    private TextView noDataTv;
    private RecyclerView recordRv;
    private Button reprintBtn;

    /**
     * Every record returned by the last load, X before Z; records holds the filtered subset shown
     * in the list.
     */
    private final List<ReadingPrintRecordModel> allRecords = new ArrayList<>();
    private final List<ReadingPrintRecordModel> records = new ArrayList<>();
    private QuickAdapter<ReadingPrintRecordModel> adapter;
    private ReadingPrintRecordModel selectedRecord;
    /**
     * 0 shows all records, 1 only X, 2 only Z; set by the radio group.
     */
    private int readingTypeFilter = 0;
    /**
     * Bumped on each load so callbacks of an earlier load are ignored.
     */
    private int queryGeneration = 0;

    public ReadingPrintRecordDialog(Activity activity) {
        super(activity, R.style.Dialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reading_print_record);
        // initView must run first, since it creates the adapter and finds reprintBtn, which
        // loadRecords uses. The default range must also be in the text views before loadRecords
        // reads them.
        initView();
        initDefaultTimeRange();
        loadRecords();
    }

    private void initView() {
        startTimeTv = findViewById(R.id.startTimeTv);
        endTimeTv = findViewById(R.id.endTimeTv);
        noDataTv = findViewById(R.id.noDataTv);
        recordRv = findViewById(R.id.recordRv);
        reprintBtn = findViewById(R.id.reprintBtn);

        findViewById(R.id.closeBtn).setOnClickListener(v -> dismiss());
        findViewById(R.id.queryBtn).setOnClickListener(v -> loadRecords());
        startTimeTv.setOnClickListener(v -> selectTime(true));
        endTimeTv.setOnClickListener(v -> selectTime(false));
        reprintBtn.setOnClickListener(v -> reprintSelected());
        RadioGroup readingTypeRg = findViewById(R.id.readingTypeRg);
        // Any checked id other than the X or Z buttons falls back to 0. The filter is re-applied
        // to the records already loaded, without a new query.
        readingTypeRg.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.xReadingRb) {
                readingTypeFilter = 1;
            } else if (checkedId == R.id.zReadingRb) {
                readingTypeFilter = 2;
            } else {
                readingTypeFilter = 0;
            }
            applyReadingTypeFilter();
        });

        RecyclerViewUitl.setVertcal(recordRv);
        adapter = new QuickAdapter<ReadingPrintRecordModel>(records) {
            @Override
            public void convert(VH holder, ReadingPrintRecordModel item, int position) {
                holder.setText(R.id.typeTv, getReadingTypeText(item.readingType));
                holder.setText(R.id.shiftDateTv, I18nUtils.getString(R.string.ban_ci_ri_qi_b)
                        + safeText(item.shiftDate));
                holder.setText(R.id.shiftTimeTv, formatReadingTime(item.loginTime)
                        + "  -  " + formatReadingTime(item.logoutTime));
                holder.setText(R.id.cashierTv, I18nUtils.getString(R.string.shou_yin_yuan_b)
                        + safeText(item.cashierId));
                // The background follows the item's selected flag, which selectRecord and
                // applyReadingTypeFilter keep up to date.
                holder.itemView.setBackgroundResource(item.selected
                        ? R.drawable.bg_item_shift_change_classes_select
                        : R.drawable.bg_item_shift_change_classes_normal);
                holder.itemView.setOnClickListener(v -> selectRecord(item));
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_reading_print_record;
            }
        };
        recordRv.setAdapter(adapter);
    }

    private void initDefaultTimeRange() {
        Calendar calendar = Calendar.getInstance();
        // The default range is the month ending now: end is set to the current time, then the
        // calendar moves back one month for the start.
        endTimeTv.setText(DateFormatUtils.long2Str(calendar.getTimeInMillis(), true, true));
        calendar.add(Calendar.MONTH, -1);
        startTimeTv.setText(DateFormatUtils.long2Str(calendar.getTimeInMillis(), true, true));
    }

    private void selectTime(boolean isStart) {
        TextView textView = isStart ? startTimeTv : endTimeTv;
        String maxTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true, true);
        CustomDatePicker mCustomDatePicker = new CustomDatePicker(activity, time -> {
            String selectedTime = DateFormatUtils.long2Str(time, true, true);
            // Times are compared as strings, so the order holds only while the text format puts
            // the year first with fixed-width fields. A start after the end, or an end before the
            // start, is refused with a toast and the text stays as it was.
            if (isStart && selectedTime.compareTo(endTimeTv.getText().toString()) > 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.kai_shi_shi_jian_bu_neng_wan_yu_jie_shu_shi_jian));
                return;
            }
            if (!isStart && selectedTime.compareTo(startTimeTv.getText().toString()) < 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.jie_shu_shi_jian_bu_neng_zao_yu_kai_shi_shi_jian));
                return;
            }
            textView.setText(selectedTime);
        }, "1979-10-17 00:00:00", maxTime, true);
        mCustomDatePicker.setCanShowPreciseTime(true);
        mCustomDatePicker.setCanShowSecondTime(true);
        mCustomDatePicker.setScrollLoop(false);
        mCustomDatePicker.show(textView.getText().toString());
    }


    private String formatReadingTime(String time) {
        String value = safeText(time).trim();
        if (value.isEmpty()) {
            return value;
        }
        // Patterns are tried in order, each strictly, and a parse counts only if it consumes the
        // whole string. For example, an ISO value with milliseconds parses under the third pattern
        // but leaves ".SSS" unread, so the index check rejects it and the fourth pattern takes it.
        String[] patterns = new String[]{
                "yyyy-MM-dd HH:mm:ss",
                "MMM d, yyyy h:mm:ss a",
                "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy-MM-dd'T'HH:mm:ss.SSS"
        };
        for (String pattern : patterns) {
            SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.US);
            parser.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = parser.parse(value, position);
            if (date != null && position.getIndex() == value.length()) {
                // Any accepted format is rewritten as yyyy-MM-dd HH:mm:ss. Text that no pattern
                // fits, including the "-" that safeText gives for null, is returned trimmed.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
            }
        }
        return value;
    }

    private void loadRecords() {
        // The bump makes callbacks of a load still in flight drop out; because they return before
        // onComplete, the old X-then-Z chain stops there.
        queryGeneration++;
        allRecords.clear();
        records.clear();
        selectedRecord = null;
        reprintBtn.setEnabled(false);
        // Shows the emptied list at once; the list and no-data visibility only change once
        // applyReadingTypeFilter runs after both queries.
        adapter.notifyDataSetChanged();
        queryRecords(true, new Runnable() {
            @Override
            public void run() {
                // Z is queried only after X has answered, so allRecords holds X items before Z
                // items.
                queryRecords(false, () -> applyReadingTypeFilter());
            }
        });
    }

    private void applyReadingTypeFilter() {
        records.clear();
        selectedRecord = null;
        reprintBtn.setEnabled(false);
        for (ReadingPrintRecordModel item : allRecords) {
            // Every item's selected flag is cleared, including those filtered out, so switching
            // the filter never leaves a hidden selection.
            item.selected = false;
            if (readingTypeFilter == 0
                    || readingTypeFilter == 1 && item.isXReading()
                    || readingTypeFilter == 2 && "Z".equals(item.readingType)) {
                records.add(item);
            }
        }
        adapter.notifyDataSetChanged();
        boolean empty = records.isEmpty();
        recordRv.setVisibility(empty ? View.GONE : View.VISIBLE);
        noDataTv.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void queryRecords(boolean isXReading, Runnable onComplete) {
        ReadingPrintRecordQueryParams params = new ReadingPrintRecordQueryParams();
        // The range filters on logout time, taken from the two text views as shown.
        params.logoutTimeStart = startTimeTv.getText().toString();
        params.logoutTimeEnd = endTimeTv.getText().toString();
        final int generation = queryGeneration;
        DataManager.getInstance().queryReadingPrintRecordList(isXReading, params, new OnDataListener<List<ReadingPrintRecordModel>>() {
            @Override
            public void callBack(HttpStatus<List<ReadingPrintRecordModel>> httpStatus) {
                if (generation != queryGeneration) {
                    return;
                }
                // A failure is toasted but onComplete still runs, so a failed X query does not
                // stop the Z query. A success with a null list adds nothing and shows no toast.
                if (httpStatus.success && httpStatus.obj != null) {
                    for (ReadingPrintRecordModel item : httpStatus.obj) {
                        // The type is stamped here from whichever query ran, since the X and Z
                        // results share one list.
                        item.readingType = isXReading ? "X" : "Z";
                        allRecords.add(item);
                    }
                } else if (!httpStatus.success) {
                    AppInfoUtils.toast(httpStatus.msg);
                }
                onComplete.run();
            }
        });
    }

    private void selectRecord(ReadingPrintRecordModel item) {
        for (ReadingPrintRecordModel record : records) {
            // Compared by identity, so exactly the tapped row is marked.
            record.selected = record == item;
        }
        selectedRecord = item;
        reprintBtn.setEnabled(true);
        adapter.notifyDataSetChanged();
    }

    private void reprintSelected() {
        // Refuses when nothing is selected or the payload is null or empty.
        if (selectedRecord == null || isEmpty(selectedRecord.payload)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.gai_da_yin_ji_lu_mei_you_xiao_piao_kuai_zhao));
            return;
        }
        // Any exception while building or sending the ticket shows the parse-failure toast and
        // leaves the dialog open; on success the dialog closes.
        try {
            TicketPrintBean printBean = PrintUtils.createReadingPrintBean(selectedRecord.payload);
            if (printBean.getLineList().isEmpty()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.xiao_piao_kuai_zhao_nei_rong_wei_kong));
                return;
            }
            SSDeviceManager.getInstance().getTicketTask().execute(printBean);
            AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_bu_da));
            dismiss();
        } catch (Exception e) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.xiao_piao_kuai_zhao_jie_xi_shi_bai));
        }
    }

    private static String safeText(String text) {
        // Null is shown as "-".
        return text == null ? "-" : text;
    }

    /**
     * Maps the "X" or "Z" stamped in queryRecords to a label; anything else shows "-".
     */
    private static String getReadingTypeText(String readingType) {
        if ("X".equals(readingType)) {
            return "X Reading";
        }
        if ("Z".equals(readingType)) {
            return "Z Reading";
        }
        return "-";
    }

    private static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
