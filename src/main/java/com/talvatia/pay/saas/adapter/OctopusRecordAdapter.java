/*
 * Lists up to four OctopusRecordModel entries in a BaseAdapter, with each row showing a
 * same-device mark, the amount, the machine id and the time. getCount caps the row count at four,
 * so only the first four list entries are ever drawn. getView reuses rows through a ViewHolder
 * kept in the view tag.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.OctopusRecordModel;

import java.util.List;

/**
 * Description : 八达通使用记录适配器
 *             显示最多4条交易记录，同设备标记为#
 */
public class OctopusRecordAdapter extends BaseAdapter {

    private static final int MAX_RECORD_COUNT = 4;

    private Context context;
    private List<OctopusRecordModel> list;
    private String currentDeviceId;

    public OctopusRecordAdapter(Context context, List<OctopusRecordModel> list, String currentDeviceId) {
        this.context = context;
        this.list = list;
        this.currentDeviceId = currentDeviceId;
    }

    /**
     * Rows pick up the new device id only when they are next drawn; nothing here triggers a
     * refresh.
     */
    public void setCurrentDeviceId(String deviceId) {
        this.currentDeviceId = deviceId;
    }

    @Override
    public int getCount() {
        // A null list yields no rows; otherwise there are min(size, 4) rows, so a list of 6 shows
        // 4.
        if (list == null) {
            return 0;
        }
        // 最多显示4条
        return Math.min(list.size(), MAX_RECORD_COUNT);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to reuse; a reused row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_octopus_record, null);
            holder = new ViewHolder();
            holder.sameDeviceMarkTv = convertView.findViewById(R.id.sameDeviceMarkTv);
            holder.amountTv = convertView.findViewById(R.id.amountTv);
            holder.deviceTv = convertView.findViewById(R.id.deviceTv);
            holder.timeTv = convertView.findViewById(R.id.timeTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OctopusRecordModel model = list.get(position);
        // 同设备标记
        holder.sameDeviceMarkTv.setText(model.isSameDevice(currentDeviceId) ? "#" : "");
        // 金额
        holder.amountTv.setText(model.getAmountStr());
        // 设备号
        holder.deviceTv.setText(model.getMachineId());
        // 时间
        holder.timeTv.setText(model.getDateTimeStr());

        return convertView;
    }

    static class ViewHolder {
        TextView sameDeviceMarkTv;
        TextView amountTv;
        TextView deviceTv;
        TextView timeTv;
    }
}
