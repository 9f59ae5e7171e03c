/*
 * Shows tables that have pending call notifications, with the tables in one list and the selected
 * table's messages in another. show() copies DeskStateManager's notify map, fixes the table order
 * in tableIdArray and selects the first table. Each table selected is added to delteIdList. On
 * dismiss those table ids are removed from the live map, a CUSTOMER_MESSAGE_CALL event is posted
 * and the callback is told. Viewing a table's messages therefore clears them once the dialog
 * closes.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.NotifyDeskModel;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeskNotifyListDialog extends BaseDialog implements View.OnClickListener {
    private final static String TAG = "DeskNotifyListDialog";
    private ListView deskListView;
    /**
     * Taken from a HashMap key set, so the table order is not defined.
     */
    private String[] tableIdArray;
    private LayoutInflater inflater;
    /**
     * A new HashMap over DeskStateManager's map: the keys are copied, but the lists inside are the
     * same objects.
     */
    Map<String, List<NotifyDeskModel>> map;
    private List<NotifyDeskModel> list;

    private ListView notifyListView;

    /**
     * Table ids viewed while the dialog is open; as a Set, selecting a table twice adds it once.
     */
    private Set<String> delteIdList = new HashSet<>();
    int selectDeskIndex;
    Callback callback;
    private Activity activity;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Only this constructor stores the activity; a non-Activity context makes the cast throw
     * ClassCastException.
     */
    public DeskNotifyListDialog(Context context) {
        super(context, R.style.fullDialog);
        activity = (Activity) context;
    }

    public DeskNotifyListDialog(Context context, int theme) {
        super(context, theme);
    }

    protected DeskNotifyListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_desk_notify_list);
        init();
    }

    private void init() {
        // The inflater set here is used by both adapters, so init must run before either adapter
        // builds rows.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        deskListView = (ListView) findViewById(R.id.deskListView);
        deskListView.setAdapter(deskAdapter);
        deskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                selectDesk(position);
            }

        });

        notifyListView = (ListView) findViewById(R.id.notifyListView);
        notifyListView.setAdapter(notifyAdapter);

        findViewById(R.id.cancelBtn).setOnClickListener(this);
    }

    private BaseAdapter notifyAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // A null list, which selectDesk sets when no table is at the index, shows an empty
            // message list.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return "";
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NotifyHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_notify_msg_info, null);
                holder = new NotifyHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (NotifyHolder) convertView.getTag();
            }

            NotifyDeskModel info = list.get(position);
            // getMqttSendTime is treated as epoch milliseconds and formatted with the cached
            // year-to-second formatter.
            holder.timeTv.setText(DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date(info.getMqttSendTime())));
            holder.msgTv.setText(String.format(I18nUtils.getString(R.string.msnzhuo_tai_hu_jiao_fu_wu_dqing_jin_kuai_chu_li), info.getTableName()));
            return convertView;
        }

    };


    /**
     * super.show() comes first because it runs onCreate, and so init, the first time; the adapters
     * need the inflater before they are refreshed here.
     */
    public void show() {
        super.show();
        map = new HashMap<>(DeskStateManager.getInstance().getNotifyMap());
        delteIdList.clear();
        tableIdArray = new String[map.size()];
        map.keySet().toArray(tableIdArray);
        deskAdapter.notifyDataSetChanged();
        // With an empty map, selectDesk(0) finds 0 >= 0, clears the message list and marks
        // nothing.
        selectDesk(0);
    }

    private BaseAdapter deskAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return tableIdArray != null ? tableIdArray.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return "";
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeskHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_notify_desk_name, null);
                holder = new DeskHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (DeskHolder) convertView.getTag();
            }

            String tableId = tableIdArray[position];
            List<NotifyDeskModel> infoList = map.get(tableId);
            // A table with a missing or empty list shows a blank name and no count.
            if (infoList != null && infoList.size() > 0) {
                NotifyDeskModel info = infoList.get(0);
                holder.nameTv.setText(info.getTableName());
                holder.countTv.setText("" + infoList.size());
                holder.countTv.setVisibility(View.VISIBLE);
            } else {
                holder.nameTv.setText("");
                holder.countTv.setVisibility(View.GONE);
            }

            // The selected table gets the main_bg colour and the rest white; convertView is
            // reused, so both branches must set it.
            if (position == selectDeskIndex) {
                convertView.setBackgroundColor(convertView.getResources().getColor(R.color.main_bg));
            } else {
                convertView.setBackgroundColor(convertView.getResources().getColor(R.color.white));
            }
            return convertView;
        }

    };

    /**
     * An index past the end clears the message list. Otherwise the table's messages are shown and
     * its id is marked for removal on dismiss.
     */
    private void selectDesk(int position) {
        selectDeskIndex = position;
        if (position >= tableIdArray.length) {
            list = null;
        } else {
            String tableId = tableIdArray[position];
            list = map.get(tableId);
            delteIdList.add(tableId);
        }
        deskAdapter.notifyDataSetChanged();
        notifyAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        // Removes the marked ids from the live map, not the copy. Any exception is printed and
        // swallowed, which also skips the later steps.
        try {
            Map<String, List<NotifyDeskModel>> originMap = DeskStateManager.getInstance().getNotifyMap();
            Iterator<String> iterator = delteIdList.iterator();
            while (iterator.hasNext()) {
                originMap.remove(iterator.next());
            }
            super.dismiss();
            // Posted after closing so listeners see the map with the viewed tables already
            // removed.
            EventBusHelp.post(new BaseMessage(MessageType.CUSTOMER_MESSAGE_CALL));

            if (callback != null) {
                // Always reports true with an empty message.
                callback.onCallback(true, "", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class NotifyHolder {
        private TextView timeTv;
        private TextView msgTv;

        public NotifyHolder(View view) {
            timeTv = (TextView) view.findViewById(R.id.timeTv);
            msgTv = (TextView) view.findViewById(R.id.msgTv);
        }

    }

    private class DeskHolder {
        private TextView nameTv;
        private TextView countTv;

        public DeskHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.nameTv);
            countTv = (TextView) view.findViewById(R.id.countTv);
        }

    }

    /**
     * The cancel button is the in-dialog way to close, and it also clears the viewed tables
     * through dismiss.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelBtn:
                dismiss();
                break;
        }
    }

}
