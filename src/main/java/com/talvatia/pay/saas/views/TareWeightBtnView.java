/*
 * A three-column grid of up to three tare weight presets read from the product config. Each box
 * acts as a toggle. Tapping the checked box clears the choice and reports 0, and tapping another
 * selects it and reports its weight. currentPosition is shared between binding and clicks, and
 * every click rebinds the whole list. initData rebuilds the presets and decides whether the view
 * is shown; setUse reruns it.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.QuickAdapter;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.RecyclerViewUitl;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;

//皮重选择按钮
public class TareWeightBtnView extends LinearLayout {
    RecyclerView tareNetRw;

    QuickAdapter<Double> adapter;
    private ArrayList<Double> list = new ArrayList<>();
    private View rootView;
    private TareWeightListener listener;
    /**
     * Index of the checked preset in the list, or -1 for none.
     */
    private int currentPosition = -1;
    //是否使用皮重
    private boolean isUse = true;

    public TareWeightBtnView(Context context) {
        this(context, null);
    }

    public TareWeightBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TareWeightBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_tare_weight, this);
        setGravity(Gravity.CENTER);
        initView();
    }

    public void setListener(TareWeightListener listener) {
        this.listener = listener;
    }

    private void initView() {
        tareNetRw = rootView.findViewById(R.id.tareNetRw);
        RecyclerViewUitl.setGrid(tareNetRw, 3);
        adapter = new QuickAdapter<Double>(list) {
            @Override
            public void convert(VH holder, Double data, int position) {
                CheckBox cb = (CheckBox) holder.getView(R.id.textTv);
                // The label uses the list position, not the config slot. With weight 1 at 0 and
                // weight 2 at 1.2, the first box ends with "1\n(1.2kg)".
                cb.setText(I18nUtils.getString(R.string.more_peele) + (position + 1) + "\n"
                        + "(" + data + "kg" + ")");
                cb.setChecked(currentPosition == position);
                cb.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        double tareNet = data;
                        // Tapping the checked box reports 0 and clears the choice. Any other box
                        // becomes the single choice and reports its weight.
                        if (currentPosition == position) {
                            currentPosition = -1;
                            tareNet = 0;
                        } else {
                            currentPosition = position;
                        }
                        if (listener != null) {
                            listener.selectTareNet(tareNet);
                        }
                        // Rebinding every item refreshes each check box, so only the current
                        // choice stays checked.
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_tare_net;
            }
        };
        // initData must come after the adapter is created, because it calls notifyDataSetChanged
        // on it.
        tareNetRw.setAdapter(adapter);
        initData();
    }

    /**
     * Stores the flag and runs initData again, which shows or hides the view.
     */
    public void setUse(boolean use) {
        isUse = use;
        initData();
    }

    private void initData() {
        list.clear();
        // Only positive presets are kept, in config order 1, 2, 3, so the list has at most three
        // entries.
        if (SSAppConfig.getProductConfig().getGrossWeight1() > 0) {
            list.add(SSAppConfig.getProductConfig().getGrossWeight1());
        }
        if (SSAppConfig.getProductConfig().getGrossWeight2() > 0) {
            list.add(SSAppConfig.getProductConfig().getGrossWeight2());
        }
        if (SSAppConfig.getProductConfig().getGrossWeight3() > 0) {
            list.add(SSAppConfig.getProductConfig().getGrossWeight3());
        }
        // The view is shown only with at least one preset, isUse true, and a user whose isDeskBusi
        // is false.
        if (list.size() > 0 && isUse && !LoginCtrl.getInstance().getUserModel().isDeskBusi()) {
            rootView.setVisibility(VISIBLE);
        } else {
            rootView.setVisibility(GONE);
        }
        adapter.notifyDataSetChanged();
    }

    public interface TareWeightListener {
        void selectTareNet(double weight);
    }
}
