/*
 * Lists the network printers found by PrintIPChangeManager, with row buttons to change a printer's
 * IP or send a test print. show() starts a search with onPrintIpChangeListener. Its callbacks
 * clear or replace the shared list, refresh the adapter and spin the refresh button, and
 * onEndSearch stops the spin through endSearch. The refresh button starts a new search and stays
 * disabled until endSearch enables it again. dismiss() runs endSearch and then releases the
 * manager.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.manager.PrintIPChangeManager;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.views.NoDataView;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName SearchPrintListDialog
 * @Description 搜索打印机列表
 */
public class SearchPrintListDialog extends BaseDialog implements View.OnClickListener {

        private final static String TAG = "SearchPrintListDialog";
        private ListView listView;
        private Activity activity;
        private LayoutInflater inflater;
        /**
         * Shared by the listener callbacks, which fill it, and the adapter, which reads it by
         * position; each result replaces the whole contents.
         */
        private List<PrintIPChangeManager.SearchPrintModel> list = new ArrayList<>();
        private PrintIPChangeManager.OnPrintIpChangeListener onPrintIpChangeListener = new PrintIPChangeManager.OnPrintIpChangeListener() {
            @Override
            public void onPreSearch() {
                // The empty view shows a searching message while the cleared list has no rows.
                noDataView.setNoDataTv(I18nUtils.getString(R.string.zheng_zai_sou_suo_zhong));
                list.clear();
                searchPrintAdapter.notifyDataSetChanged();
                // The background is removed while the button spins; endSearch restores it.
                refreshBtn.setBackgroundResource(0);
                // One full turn per second about the button's center, repeated with no end until
                // endSearch cancels it.
                RotateAnimation rotateAnim = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                        0.5F);
                rotateAnim.setDuration(1000);
                rotateAnim.setFillAfter(true);
                rotateAnim.setInterpolator(new LinearInterpolator());
                rotateAnim.setRepeatMode(Animation.RESTART);
                rotateAnim.setRepeatCount(Animation.INFINITE);
                refreshBtn.startAnimation(rotateAnim);
            }

            @Override
            public void onSearchResultChange(List<PrintIPChangeManager.SearchPrintModel> searchPrintModels) {
                list.clear();
                list.addAll(searchPrintModels);
                searchPrintAdapter.notifyDataSetChanged();
            }

            @Override
            public void onEndSearch() {
                endSearch();
            }

            @Override
            public void onPrintIPChange() {
            }
        };

        /**
         * getItem and getItemId return fixed placeholders, so row data comes only from
         * list.get(position) in getView.
         */
        private BaseAdapter searchPrintAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return list != null ? list.size() : 0;
            }

            @Override
            public Object getItem(int i) {
                return "";
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                SearchPrintHolder holder;
                // A recycled row reuses the holder kept in its tag instead of looking up its views
                // again.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_search_print_info, null);
                    holder = new SearchPrintHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (SearchPrintHolder) convertView.getTag();
                }
                PrintIPChangeManager.SearchPrintModel model = list.get(i);
                // Example: a printer with company name Acme and MAC string 00:11 shows as "Acme
                // (00:11)".
                holder.macTv.setText(model.getCompanyNm() + " (" + model.macStr + ")");
                holder.ipTv.setText(model.ipStr);
                // Listeners are bound again on every call, so a recycled row acts on the model now
                // at its position.
                holder.changeIpBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // DoubleUtils drops a second tap that comes too soon after the first.
                        if (DoubleUtils.isFastDoubleClick()) {
                            return;
                        }
                        showChangeIpDialog(model);
                    }
                });
                holder.printBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DoubleUtils.isFastDoubleClick()) {
                            return;
                        }
                        onTestPrint(model);
                    }
                });
                return convertView;
            }
        };


        View refreshBtn;

        private class SearchPrintHolder {
            private TextView macTv, ipTv;
            Button changeIpBtn, printBtn;

            public SearchPrintHolder(View convertView) {
                macTv = convertView.findViewById(R.id.macTv);
                ipTv = convertView.findViewById(R.id.ipTv);
                changeIpBtn = convertView.findViewById(R.id.changeIpBtn);
                printBtn = convertView.findViewById(R.id.printBtn);
            }
        }

        /**
         * The context is cast to Activity, so a context that is not an Activity throws
         * ClassCastException. The other constructors leave activity null.
         */
        public SearchPrintListDialog(Context context) {
            super(context, R.style.fullDialog);
            activity = (Activity) context;
        }

        public SearchPrintListDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        protected SearchPrintListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }


        Callback callback;

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_search_print_list_layout);
            init();
        }

        NoDataView noDataView;

        private void init() {
            // The inflater must be set before the adapter inflates rows.
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            noDataView = findViewById(R.id.noDataView);
            listView = findViewById(R.id.listView);
            // noDataView appears whenever the adapter reports zero rows.
            listView.setEmptyView(noDataView);
            listView.setAdapter(searchPrintAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectIndex(position);
                }
            });
            findViewById(R.id.cancelBtn).setOnClickListener(this);
            refreshBtn = findViewById(R.id.refreshBtn);
            refreshBtn.setOnClickListener(this);
        }

        @Override
        public void show() {
            super.show();
            // The search starts after super.show, which runs onCreate on the first show, so the
            // views the listener touches already exist.
            PrintIPChangeManager.getInstance().startSearchPrints(onPrintIpChangeListener);
            searchPrintAdapter.notifyDataSetChanged();
        }

        private void endSearch() {
            // Re-enables the refresh button that onClick disabled when it started a search.
            refreshBtn.setEnabled(true);
            noDataView.setNoDataTv(I18nUtils.getString(R.string.mei_you_da_yin_ji_xin_xi));
            try {
                // getAnimation() is null if no search has animated the button, and dismiss() calls
                // endSearch regardless, so the exception is swallowed.
                refreshBtn.getAnimation().cancel();
            } catch (Exception e) {
            }

            refreshBtn.setBackgroundResource(R.drawable.cart_action_bg);
        }

        @Override
        public void dismiss() {
            endSearch();
            // The manager is released after endSearch has stopped the animation.
            PrintIPChangeManager.getInstance().release();
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cancelBtn:
                    dismiss();
                    break;
                case R.id.refreshBtn:
                    // The button stays disabled until onEndSearch reaches endSearch.
                    PrintIPChangeManager.getInstance().startSearch();
                    refreshBtn.setEnabled(false);
                    break;
            }
        }

        private void showChangeIpDialog(PrintIPChangeManager.SearchPrintModel searchPrintModel) {
            // The dialog is prefilled with the printer's current IP.
            new InputDeviceDialog(I18nUtils.getString(R.string.xiu_gai_wang_luo_da_yin_ji_ip),
                    searchPrintModel.ipStr, new Callback() {
                @Override
                public void onCallback(boolean isChange, String message, Object data) {
                    // The callback data is converted with toString and passed to changeIP as the
                    // new IP, together with the model.
                    PrintIPChangeManager.getInstance().changeIP(searchPrintModel, data.toString());
                }
            }).show();
        }

        private void onTestPrint(PrintIPChangeManager.SearchPrintModel searchPrintModel) {
            // The test print goes to the IP shown in the row.
            PrintManager.getInstance().testPrint(searchPrintModel.ipStr);
        }

        private void selectIndex(int i) {

        }

}
