/*
 * Shows an Octopus card's number, balance and transaction records in a dialog, or a swipe-card
 * prompt with an animated reader image when no card data is available yet. initView picks the mode
 * from the card info given to the constructor. updateCardInfo later swaps in new card data and
 * switches to the record list. The adapter is built once on the field list, and both paths refill
 * that same list in place, so the adapter sees changes without being rebuilt.
 */
package com.talvatia.pay.saas.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.OctopusRecordAdapter;
import com.talvatia.pay.saas.model.OctopusCardInfo;
import com.talvatia.pay.saas.model.OctopusRecordModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 八達通交易記錄彈窗
 */
public class OctopusRecordDialog extends BaseDialogFragment implements View.OnClickListener {

    private ListView listView;
    private List<OctopusRecordModel> list = new ArrayList<>();
    private OctopusRecordAdapter adapter;
    private Button cancelBtn;
    private LinearLayout swipeCardLayout;
    private LinearLayout recordListLayout;
    private ImageView gifIv;
    
    private TextView octopusNoTv;
    private TextView octopusBalanceTv;
    /**
     * Card whose data is shown; null means the dialog opens in swipe-card mode until
     * updateCardInfo supplies one.
     */
    private OctopusCardInfo cardInfo;

    /**
     * Leaves the dialog waiting for a card, so initView shows the swipe-card layout.
     */
    public OctopusRecordDialog() {
        cardInfo = null;
    }

    public OctopusRecordDialog(OctopusCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }
    
    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        swipeCardLayout = (LinearLayout) findViewById(R.id.swipeCardLayout);
        recordListLayout = (LinearLayout) findViewById(R.id.recordListLayout);
        gifIv = (ImageView) findViewById(R.id.gifIv);
        octopusNoTv = (TextView) findViewById(R.id.octopusNoTv);
        octopusBalanceTv = (TextView) findViewById(R.id.octopusBalanceTv);
        // 设置卡片内容区域高度为屏幕的85%
        View contentView = findViewById(R.id.contentView);
        // The height is a fraction of the full screen height, truncated to int; on a
        // 1280-pixel-high screen the content gets 1088 pixels.
        if (contentView != null) {
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.height = (int) (screenHeight * 0.85);
            contentView.setLayoutParams(params);
        }
        
        cancelBtn.setOnClickListener(this);

        // 如果传入了cardInfo，直接绑定数据并显示记录列表
        if (this.cardInfo != null) {
            bindCardInfo(this.cardInfo);

            // 设置交易记录数据
            List<OctopusRecordModel> logs = this.cardInfo.getTransactionLogs();
            // The adapter is built on this same list, so later changes go through it. Null logs
            // leave the list as it is.
            if (logs != null) { list.clear(); list.addAll(logs); }
            // The adapter gets the card's device id here; in swipe-card mode it starts with an
            // empty id, which updateCardInfo replaces.
            adapter = new OctopusRecordAdapter(getContext(), list, cardInfo.getDeviceId());
            listView.setAdapter(adapter);
            showRecordList();
        } else {
            // 显示刷卡界面
            try {
                // The image load is wrapped so that a loading failure is only printed and the
                // swipe-card prompt still opens.
                Glide.with(this).load(R.drawable.or3_reader_with_stand).into(gifIv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter = new OctopusRecordAdapter(getContext(), list, "");
            listView.setAdapter(adapter);
        }
    }

    /**
     * Each view is null-checked, so a call made before initView has looked the views up changes
     * nothing on screen.
     */
    private void bindCardInfo(OctopusCardInfo info) {
        if (octopusNoTv != null) {
            octopusNoTv.setText(I18nUtils.getString(R.string.octopus_record_card) + info.getCardId());
        }
        if (octopusBalanceTv != null) {
            // 判断是否需要隐藏余额
            if (info.isHideBalance()) {
                octopusBalanceTv.setVisibility(View.GONE);
            } else {
                octopusBalanceTv.setVisibility(View.VISIBLE);
                octopusBalanceTv.setText(I18nUtils.getString(R.string.ba_da_tong_yu_e_b) + info.getRemainingValueStr());
            }
        }
    }
    
    /**
     * 更新八達通卡片信息并显示交易记录
     */
    public void updateCardInfo(OctopusCardInfo info) {
        // A null card is ignored, and the current display stays unchanged.
        if (info == null) {
            return;
        }
        // The card is stored first, so if this runs before initView, initView later binds it and
        // opens in record-list mode.
        this.cardInfo = info;
        bindCardInfo(info);

        if (adapter != null) {
            adapter.setCurrentDeviceId(info.getDeviceId());
        }

        // 更新交易记录
        List<OctopusRecordModel> logs = info.getTransactionLogs();
        // Null logs keep the rows already shown, but the dialog still switches to the record list
        // below.
        if (logs != null) {
            list.clear();
            list.addAll(logs);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // 显示交易记录列表
        showRecordList();
    }
    
    /**
     * 显示交易记录列表
     */
    private void showRecordList() {
        // Only toggles visibility; the callers set the list contents.
        if (swipeCardLayout != null) {
            swipeCardLayout.setVisibility(View.GONE);
        }
        if (recordListLayout != null) {
            recordListLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel is the only click handled, and it closes the dialog.
            case R.id.cancelBtn:
                dismiss();
                break;
        }
    }
    
    @Override
    protected int contentViewId() {
        return R.layout.dialog_octopus_record;
    }
}
