/*
 * Feeds recharge rules to a list-style widget, showing each as a localized charge amount plus
 * optional gift text. setSelectIndex highlights one row and rebinds, and getView reuses convert
 * views through a RuleHoder kept in the view tag.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.RechargeRuleModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

public class RechargeRuleAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<RechargeRuleModel> rechargeRuleModels;

    private int selectColor;
    private int noSelectColor;
    /**
     * -1 means no row is highlighted.
     */
    private int selectIndex = -1;

    private Context context;

    public RechargeRuleAdapter(List<RechargeRuleModel> rechargeRuleModels, Context context) {
        this.rechargeRuleModels = rechargeRuleModels;
        this.context = context;
        this.selectColor = context.getResources().getColor(R.color.black);
        this.noSelectColor = context.getResources().getColor(R.color.white);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The rule list must not be null; there is no null check here.
        return rechargeRuleModels.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; getView reads rules straight from the list.
        return null;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;

        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RechargeRuleModel model = rechargeRuleModels.get(i);
        RuleHoder hoder;
        // A new view is inflated only when none is offered for reuse, and its holder is stored in
        // the tag for later binds.
        if (view == null){
            view = inflater.inflate(R.layout.item_recharge, null);
            hoder = new RuleHoder(view);
            view.setTag(hoder);
        }else {
            hoder = (RuleHoder) view.getTag();
        }
        // Both branches set background and text colours, so a reused view never keeps the previous
        // row's highlight.
        if (selectIndex == i){
            hoder.rechagreRuleLy.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_charge_select));
            hoder.rechagreTv.setTextColor(selectColor);
            hoder.giveTxtTv.setTextColor(selectColor);
        }else{
            hoder.rechagreRuleLy.setSelected(false);
            hoder.rechagreRuleLy.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_charge_un_select));
            hoder.rechagreTv.setTextColor(noSelectColor);
            hoder.giveTxtTv.setTextColor(noSelectColor);
        }
        if (TextUtils.isEmpty(model.getGvieTxt())){
            hoder.giveTxtTv.setVisibility(View.GONE);
        }else {
            hoder.giveTxtTv.setVisibility(View.VISIBLE);
            hoder.giveTxtTv.setText(model.getGvieTxt());
        }

        // The amount goes through StringHelp.formatMoneyFen, prefixed by the localized label and
        // the money symbol from the general config.
        hoder.rechagreTv.setText(I18nUtils.getString(R.string.chong)+" "+ SSAppConfig.getGeneralConfig().getMoneySymbol()+ StringHelp.formatMoneyFen(model.getCharge()));
        return view;
    }

    /**
     * Used only as a field holder for this BaseAdapter; the RecyclerView base class provides the
     * itemView reference.
     */
    private class RuleHoder extends RecyclerView.ViewHolder{
        TextView rechagreTv;
        TextView giveTxtTv;
        View rechagreRuleLy;

        public RuleHoder(View v){
            super(v);
            rechagreTv = (TextView) v.findViewById(R.id.rechagreTv);
            giveTxtTv = (TextView) v.findViewById(R.id.giveTxtTv);
            rechagreRuleLy = v.findViewById(R.id.rechagreRuleLy);
        }
    }
}
