/*
 * Backs a ListView of setting rows, where each TextItem's settingKey.dataType chooses a row layout
 * and a TextHolder subclass. The holder's update() fills the row from the item and from
 * AppSettingConfig or AppSettingManager. Row actions write new values back through
 * AppSettingConfig: check boxes, seek bars, option lists, custom keyboards, text fields and the
 * deposit list. Most actions then call OnSettingDataListener.onSettingRefresh(2) or open a device
 * dialog that receives the OnRefreshDataListener. selectIndex together with topBg/topSelectBg
 * decides each row's background, and focusEditText lets onKeyBoardHide end a pending text edit.
 * setDataList and both listeners must be set before rows are shown and tapped.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.ActionEnum;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.dialog.AiProductSettingDialog;
import com.talvatia.pay.saas.dialog.CallNumSettingDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.ExtBindProductDialog;
import com.talvatia.pay.saas.dialog.InputDeviceDialog;
import com.talvatia.pay.saas.dialog.LcdDeviceDialog;
import com.talvatia.pay.saas.dialog.NfcSettingDialog;
import com.talvatia.pay.saas.dialog.PayPosSettingDialog;
import com.talvatia.pay.saas.dialog.PlateDeviceDialog;
import com.talvatia.pay.saas.dialog.SelectListDialog;
import com.talvatia.pay.saas.dialog.TableTimeManageDialog;
import com.talvatia.pay.saas.dialog.WeightDeviceDialog;
import com.talvatia.pay.saas.fragment.config.KDSManagerFragment;
import com.talvatia.pay.saas.fragment.config.LangSettingFragment;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnRefreshDataListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.FyScreenManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.BusiTypeModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.setting.AppSettingConfig;
import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.setting.ext.DepositListModel;
import com.talvatia.pay.saas.setting.item.ProgressItem;
import com.talvatia.pay.saas.setting.item.SelectItem;
import com.talvatia.pay.saas.setting.item.TextItem;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统设置适配器
 */

public class AppSettingAdapter extends BaseAdapter {

    /**
     * Callback to the owning screen after a setting changes; every call made from this adapter
     * passes action 2.
     */
    public interface OnSettingDataListener {
        void onSettingRefresh(int action);
    }

    /**
     * Used to read colors and to build the nested DepositListAdapter.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stays null until setDataList; only getCount tolerates null, while getItem, getItemViewType
     * and getView index into it directly.
     */
    List<TextItem> dataList;
    private OnSettingDataListener onSettingDataListener;

    /**
     * Handed to the device and option dialogs opened from click and select rows, so they can
     * report changes.
     */
    private OnRefreshDataListener onRefreshDataListener;

    /**
     * Drawable resources used only for the row at position 0, whereas every other row gets a plain
     * color background.
     */
    int topBg;
    int topSelectBg;
    /**
     * Position drawn as highlighted; it defaults to the first row.
     */
    private int selectIndex = 0;

    public AppSettingAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnSettingDataListener(OnSettingDataListener listener) {
        this.onSettingDataListener = listener;
    }

    public void setOnRefreshDataListener(OnRefreshDataListener onRefreshDataListener) {
        this.onRefreshDataListener = onRefreshDataListener;
    }

    /**
     * Keeps the caller's list reference as is and redraws every row.
     */
    public void setDataList(List<TextItem> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw, so call it before the rows are bound or follow it with a notifying call.
     */
    public void setTopBg(int topBg, int topSelectBg) {
        this.topBg = topBg;
        this.topSelectBg = topSelectBg;
    }

    /**
     * Clearing focus makes EditInputHolder's focus listener save the field's text, so a half-typed
     * value is stored before another keyboard opens.
     */
    public void onKeyBoardHide() {
        if(focusEditText != null) {
            focusEditText.clearFocus();
            focusEditText = null;
        }
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Passing false only records the index, which is useful when the caller triggers its own
     * redraw afterwards.
     */
    public void setSelectIndex(int index,boolean isNotify) {
        this.selectIndex = index;
        if(isNotify){
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public TextItem getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView recycles views only within the same type, so using dataType here means a
     * convertView always carries the holder class that getView casts it to; dataType must stay
     * between 0 and 14 to fit getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).settingKey.dataType;
    }

    @Override
    public int getViewTypeCount() {
        // Enough types for dataType values 0 through 14.
        return 15;
    }

    /**
     * On the first bind of a type, the layout is inflated and the new holder stores itself as the
     * view's tag. Recycled views get their holder back from that tag. For example, dataType 6
     * shares the input layout with types 4, 5, 7 and 8 and gets a TextInputHolder. Values outside
     * 1 to 14 fall to the default icon layout with a plain TextHolder.
     */
    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        TextItem textItem = dataList.get(index);
        TextHolder textHolder = null;
        switch (textItem.settingKey.dataType) {
            case 1:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.setting_item_text_icon_layout, null);
                    textHolder = new TextIconHolder(convertView);
                } else {
                    textHolder = (TextIconHolder) convertView.getTag();
                }
                break;
            case 2:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.setting_item_text_click_layout, null);
                    textHolder = new TextClickHolder(convertView);
                } else {
                    textHolder = (TextClickHolder) convertView.getTag();
                }
                break;
            case 3:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.setting_item_text_check_layout, null);
                    textHolder = new TextCheckHolder(convertView);
                } else {
                    textHolder = (TextCheckHolder) convertView.getTag();
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.setting_item_text_input_layout, null);
                    textHolder = new TextInputHolder(convertView);
                } else {
                    textHolder = (TextInputHolder) convertView.getTag();
                }
                break;
            case 9:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.setting_item_edit_input_layout, null);
                    textHolder = new EditInputHolder(convertView);
                } else {
                    textHolder = (EditInputHolder) convertView.getTag();
                }
                break;
            case 10:
            case 11:
            case 12:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.setting_item_text_select_layout, null);
                    textHolder = new TextSelectHolder(convertView);
                } else {
                    textHolder = (TextSelectHolder) convertView.getTag();
                }
                break;
            case 13:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.setting_item_text_progress_layout, null);
                    textHolder = new TextProgressHolder(convertView);
                } else {
                    textHolder = (TextProgressHolder) convertView.getTag();
                }
                break;
            case 14:
                // Type 14 has a layout here only for L3_ZDYJY, which shows the editable deposit
                // list.
                if (textItem.settingKey == SettingKey.L3_ZDYJY) {
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.setting_item_deposit_list_layout, null);
                        textHolder = new DepositListHolder(convertView);
                    } else {
                        textHolder = (DepositListHolder) convertView.getTag();
                    }
                }
                break;
            default:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.setting_item_text_icon_layout, null);
                    textHolder = new TextHolder(convertView);
                } else {
                    textHolder = (TextHolder) convertView.getTag();
                }
                break;
        }
        // A recycled holder may previously have shown another position, so its index and item are
        // reset before update() reads them.
        textHolder.index = index;
        textHolder.model = textItem;
        textHolder.update();

        return convertView;
    }


    /**
     * Base row holder that extends RecyclerView.ViewHolder only to keep itemView. Subclasses call
     * super.update() first, then bind their own control.
     */
    private class TextHolder extends RecyclerView.ViewHolder {
        int index;
        TextItem model;
        TextView nameTv;
        TextView infoMsgTv;
        ImageView logoIv;

        public TextHolder(View v) {
            super(v);
            // getView's convertView.getTag() casts depend on this tag being the holder itself.
            v.setTag(this);
            nameTv = (TextView) v.findViewById(R.id.nameTv);
            infoMsgTv = v.findViewById(R.id.infoMsgTv);
            logoIv = v.findViewById(R.id.logoIv);
        }

        public void update() {
            nameTv.setText(model.settingKey.title);
            // Not every row layout contains an info text or an icon, so both views are optional.
            if (infoMsgTv != null) {
                if (!TextUtils.isEmpty(model.settingKey.infoMsg)) {
                    infoMsgTv.setVisibility(View.VISIBLE);
                    infoMsgTv.setText("（" + model.settingKey.infoMsg + "）");
                } else {
                    infoMsgTv.setVisibility(View.GONE);
                }
            }
            if (logoIv != null) {
                // An icon value of 0 or less means no icon, and the view is hidden.
                if (model.settingKey.icon > 0) {
                    logoIv.setImageResource(model.settingKey.icon);
                    logoIv.setVisibility(View.VISIBLE);
                } else {
                    logoIv.setVisibility(View.GONE);
                }
            }
            // Suppose selectIndex is 3: row 3 gets the setting_item_selected color, other rows get
            // tran, and row 0 gets topBg because only row 0 uses the top drawables.
            if (index == 0) {
                itemView.setBackgroundResource(index == selectIndex ? topSelectBg : topBg);
            } else {
                itemView.setBackgroundColor(context.getResources().getColor(index == selectIndex ? R.color.setting_item_selected : R.color.tran));
            }
        }
    }

    private class TextIconHolder extends TextHolder {
        public TextIconHolder(View v) {
            super(v);
        }
    }

    /**
     * Row for an on/off setting. The new state is stored as soon as the box is clicked, and some
     * keys also refresh other parts of the app.
     */
    private class TextCheckHolder extends TextHolder {
        CheckBox checkBox;

        public TextCheckHolder(View v) {
            super(v);
            checkBox = (CheckBox) v.findViewById(R.id.checkBox);
            // A CheckBox toggles itself before onClick runs, so isChecked() inside the handler
            // already gives the new state.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For these two keys, when the HIDE_TEMP_PRODUCT permission check passes, the
                    // user's toggle is discarded. Both settings are stored as false, the box is
                    // unchecked again and a toast explains why.
                    if ((SettingKey.L3_MGFZDXSLSC == model.settingKey ||
                            SettingKey.L3_SPLBXSLSC == model.settingKey) &&
                            AppPermissionHelps.actionCheckPermission(null, VerifyAction.HIDE_TEMP_PRODUCT)) {
                        AppSettingManager.getInstance().putData(SettingKey.L3_MGFZDXSLSC, false, false);
                        AppSettingManager.getInstance().putData(SettingKey.L3_SPLBXSLSC, false, true);
                        checkBox.setChecked(false);
                        AppInfoUtils.toast(I18nUtils.getString(R.string.men_dian_yi_jin_zhi_xian_shi_lin_shi_shang_pin_i));
                    } else {
                        // Saved first, so the side effects in the switch below already see the new
                        // value.
                        boolean isCheck = checkBox.isChecked();
                        AppSettingConfig.putData(model.settingKey, isCheck);

                        switch (model.settingKey) {
                            case L3_KQFPXS:
                                //购物车点击刷新
                                FyScreenManager.getInstance().showCartShop();
                                break;
                            case L3_KQBYJGN:
                            case L3_WMDDLDYJ:
                                onSettingDataListener.onSettingRefresh(2);
                                break;
                            // L3_FPXFXF resets the tip setting and also pushes the config to the
                            // secondary screen, while L3_SYTMRJSXF only resets the tip setting.
                            case L3_FPXFXF:
                                AppCalcManager.getInstance().resetCalcTipEnabled();
                                //分评屏刷新
                                FyScreenManager.getInstance().updateConfig();
                                break;
                            case L3_SYTMRJSXF:
                                AppCalcManager.getInstance().resetCalcTipEnabled();
                                break;
                            case L3_XFQMQM:
                            case L3_FPXPDYMS:
                            case L3_FPSPMCWDH:
                            case L3_FPXSZDMX:
                                //分评屏刷新
                                FyScreenManager.getInstance().updateConfig();
                                break;
                        }

                        // The partner is cleared only when a switch is turned on; turning one off
                        // leaves the other unchanged.
                        if (isCheck) {
                            // 互斥的开关，开启一个时关闭另一个
                            switch (model.settingKey) {
                                case L3_KTSC:
                                    AppSettingConfig.putData(SettingKey.L3_KTSJ, false);
                                    break;
                                case L3_KTSJ:
                                    AppSettingConfig.putData(SettingKey.L3_KTSC, false);
                                    break;
                                case L3_DBHASPSLTJ:
                                    AppSettingConfig.putData(SettingKey.L3_DBHASPSZDCHFJSTJ, false);
                                    break;
                                case L3_DBHASPSZDCHFJSTJ:
                                    AppSettingConfig.putData(SettingKey.L3_DBHASPSLTJ, false);
                                    break;
                            }
                        }
                        // Runs after every write, including a cleared partner switch, so the
                        // refreshed rows show both states.
                        onSettingDataListener.onSettingRefresh(2);
                    }
                }
            });
        }

        @Override
        public void update() {
            super.update();
            // Read from config on every bind, because a recycled box may still show another row's
            // state.
            checkBox.setChecked(AppSettingConfig.valueToBool(model));
        }
    }

    /**
     * Row that opens a dialog or fragment for its key and shows the current value as text on the
     * right.
     */
    private class TextClickHolder extends TextHolder {
        TextView rightTextView;

        public TextClickHolder(View v) {
            super(v);
            rightTextView = (TextView) v.findViewById(R.id.rightTextView);
            // A tap anywhere on the row goes through rightTextView, so both share one handler and
            // one fast-double-click guard.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightTextView.callOnClick();
                }
            });
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores a second tap that follows too quickly, which would otherwise open
                    // the same dialog twice.
                    if (DoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    // Keys not listed here do nothing when tapped.
                    switch (model.settingKey) {
                        case L3_JYMS:
                        case L3_JYMS_R:
                            showBusiDialog();
                            break;
                        case L3_AISBSP:
                            new AiProductSettingDialog(onRefreshDataListener).show();
                            break;
                        case L3_DZC:
                            new WeightDeviceDialog(onRefreshDataListener).show();
                            break;
                        case L3_KXP:
                            new LcdDeviceDialog(onRefreshDataListener).show();
                            break;
                        case L3_ZNCP:
                            new PlateDeviceDialog(onRefreshDataListener).show();
                            break;
                        case L3_JPDYJ:
                        case L3_BQDYJ:
                        case L3_PDDXPDYJ:
                        case L3_WDXPDYJ:
                        case L3_WMXPDYJ:
                        case L3_XPDYJ:
                        case L3_TMC:
                            new InputDeviceDialog(model.settingKey, onRefreshDataListener).show();
                            break;
                        case L3_ZFSB:
                            new PayPosSettingDialog(onRefreshDataListener).show();
                            break;
                        case L3_KDSGL:
                            new KDSManagerFragment().show();
                            break;
                        case L3_JHBSZ://呼叫屏设置
                            new CallNumSettingDialog(onRefreshDataListener).show();
                            break;
                        case L3_DKQSQ:
                            new NfcSettingDialog(onRefreshDataListener).show();
                            break;
                        case L3_YYSZ:
                            new LangSettingFragment().show();
                            break;
                        case L3_BDSP:
                            new ExtBindProductDialog(onRefreshDataListener).show();
                            break;
                        case L3_JCSCGL:
                            new TableTimeManageDialog().show();
                            break;
                    }
                }
            });
        }

        @Override
        public void update() {
            super.update();
            // Shows the summary text AppSettingManager builds for this item, for example the
            // chosen device.
            rightTextView.setText(AppSettingManager.getShowText(model));
        }

    }

    /**
     * Slider row: the bar always runs from 0 to 100, and the ProgressItem converts between bar
     * position, stored value and shown text.
     */
    private class TextProgressHolder extends TextHolder {
        SeekBar seekBar;
        TextView valueTv;
        ProgressItem progressItem;

        public TextProgressHolder(View v) {
            super(v);
            valueTv = (TextView) v.findViewById(R.id.valueTv);
            seekBar = (SeekBar) v.findViewById(R.id.seekBar);
            seekBar.setMax(100);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // update() sets the progress in code; ignoring those changes stops a plain
                    // redraw from writing the value back to config.
                    if(!fromUser){
                        return;
                    }
                    // progressItem is set in update(), which getView always runs before the row
                    // can be dragged.
                    progressItem.setProgress(progress);
                    valueTv.setText(progressItem.getProgressText());
                    // The stored value is whatever progressItem.value holds after setProgress has
                    // mapped the bar position.
                    AppSettingConfig.putData(model.settingKey, progressItem.value);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        @Override
        public void update() {
            super.update();
            // Items of dataType 13 must be ProgressItem instances, or this cast fails.
            this.progressItem = (ProgressItem) model;
            // An exception from setProgress is only logged, so the value text below is still
            // filled in.
            try {
                seekBar.setProgress(progressItem.getProgress());
            }catch (Exception e){
                e.printStackTrace();
            }
            valueTv.setText(progressItem.getProgressText());
        }
    }

    /**
     * Row for types 10 to 12 that opens a list of options; type 11 allows several choices.
     */
    private class TextSelectHolder extends TextHolder {
        TextView valueTv;
        SelectItem selectItem;

        public TextSelectHolder(View v) {
            super(v);
            valueTv = (TextView) v.findViewById(R.id.valueTv);
            valueTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    showSelectDialog();
                }
            });
        }

        private void showSelectDialog() {
            // A disabled item ignores taps, and update() gives it the et_unenable background to
            // show this.
            if(!model.enable){
                return;
            }
            // L3_DKQSQ opens the NFC settings dialog instead of an option list.
            switch (model.settingKey){
                case L3_DKQSQ://设置弹出NFC设置
                    new NfcSettingDialog(onRefreshDataListener).show();
                    return;
            }
            selectItem = (SelectItem) model;
            // 类型11为多选
            if (selectItem.settingKey.dataType == 11) {
                moreSelectClick();
            } else {
                oneSelectClick();
            }
        }

        /**
         * The dialog works on dialogOptions, a separate SelectItem with its own value and option
         * entries. The preselected indexes come from valueToIndexList, and at most selectMax
         * choices are allowed. On confirm, getValue turns the chosen indexes back into a value,
         * which is stored before the owner refreshes.
         */
        private void moreSelectClick() {
            SelectItem dialogOptions = new SelectItem(selectItem.settingKey);
            dialogOptions.value = selectItem.value;
            dialogOptions.dataArray.putAll(selectItem.dataArray);
            SelectListDialog<String> selectListDialog = new SelectListDialog<>(null, selectItem.selectMax, AppSettingConfig.valueToIndexList(dialogOptions),
                    dialogOptions.selectList(), new SelectListDialog.OnSelectListListener<String>() {
                @Override
                public void onSelectListConfirm(List<Integer> selectList, List<String> selectValueList) {
                    AppSettingConfig.putData(dialogOptions.settingKey, AppSettingConfig.getValue(dialogOptions, selectList));
                    onSettingDataListener.onSettingRefresh(2);
                    // Changing L3_QYYC also posts DESK_LOAD_ALL on the event bus so listeners
                    // reload.
                    if(dialogOptions.settingKey == SettingKey.L3_QYYC){
                        EventBusHelp.post(new BaseMessage(MessageType.DESK_LOAD_ALL));
                    }
                }

                @Override
                public String getItemText(String value) {
                    return value;
                }
            });
            selectListDialog.show();
        }

        /**
         * Single choice: the stored value is the index-th key of dataArray in key-set order. With
         * keys a, b, c and index 1, "b" is saved. This matches the row the user picked only when
         * selectList() lists options in that same order.
         */
        private void oneSelectClick() {
            SelectListDialog<String> selectListDialog = new SelectListDialog<>(null, AppSettingConfig.valueToIndex(selectItem),
                    selectItem.selectList(), new SelectListDialog.OnSelectListListener<String>() {
                @Override
                public void onSelectConfirm(int index, String value) {
                    AppSettingConfig.putData(model.settingKey, new ArrayList<>(selectItem.dataArray.keySet()).get(index));
                    // Most keys only need the owner to refresh. L3_QCMS and L3_SPFYYSZ also return
                    // to the home screen, and L3_SPFYYSZ first leaves the current shop cart scene.
                    // Any other key just redraws this list.
                    switch (model.settingKey){
                        case L3_PHSCGZ:
                        case L3_PHSCFS:
                        case L3_MLSZ:
                        case L3_SZYJXX:
                        case L3_YGTCSZ:
                            onSettingDataListener.onSettingRefresh(2);
                            break;
                        case L3_QCMS:
                            onSettingDataListener.onSettingRefresh(2);
                            AppViewManager.getInstance().goHomeIndex();
                            notifyDataSetChanged();
                            break;
                        case L3_DYZZKD:
                            onSettingDataListener.onSettingRefresh(2);
                            break;
                        case L3_SPFYYSZ:
                            ShopCartManager.getInstance().exitSceneType();
                            AppViewManager.getInstance().goHomeIndex();
                            notifyDataSetChanged();
                            break;
                        default:
                            notifyDataSetChanged();
                            break;
                    }

                }

                @Override
                public String getItemText(String value) {
                    return value;
                }
            });
            selectListDialog.show();
        }

        @Override
        public void update() {
            super.update();
            // Kept up to date on each bind because the select dialogs read selectItem.
            selectItem = (SelectItem) model;
            valueTv.setBackgroundResource(model.enable ? R.drawable.et_unselected:R.drawable.et_unenable);
            valueTv.setText(AppSettingManager.getShowText(selectItem));
        }
    }

    /**
     * Row for types 4 to 8. Type 4 is edited in a plain EditText and saved when it loses focus.
     * Types 5 to 8 hide the EditText and show editTextView, which opens the app's own keyboard: a
     * full keyboard for type 8 and a number pad for 5 to 7. The value is saved on confirm.
     */
    private class TextInputHolder extends TextHolder {
        EditText editText;
        TextView editTextView;

        public TextInputHolder(View v) {
            super(v);
            editText = (EditText) v.findViewById(R.id.editText);
            editTextView = (TextView) v.findViewById(R.id.editTextView);
            editTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    // Ends any open EditInputHolder edit first, which saves that field before the
                    // new keyboard takes over.
                    onKeyBoardHide();
                    if(model.settingKey.dataType == 8){
                        showKeyboard();
                    }else {
                        showNumInputKeyboard();
                    }
                }
            });
            // Only type 4 shows this EditText, so this focus-loss save applies to type 4 rows.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String text = editText.getText().toString();
                        AppSettingConfig.putData(model.settingKey, text);
                    }
                }
            });
        }

        @Override
        public void update() {
            super.update();
            editText.setEnabled(model.enable);
            // Type 7 is stored as a long and shown through formatMoneyFen; on confirm the entry is
            // turned back into a long with yuanFormatFen.
            if (model.settingKey.dataType == 7) {
                editText.setText(StringHelp.formatMoneyFen(AppSettingConfig.valueToLong(model)));
            } else {
                String value = AppSettingConfig.valueToString(model);
                editText.setText(value);
            }
            // The text view mirrors the EditText so both modes show the same value.
            editTextView.setText(editText.getText().toString());
            // 类型5-8通过自定义键盘输入
            if (model.settingKey.dataType == 5
                    || model.settingKey.dataType == 6
                    || model.settingKey.dataType == 7
                    || model.settingKey.dataType == 8) {
                editTextView.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);
            } else {
                editTextView.setVisibility(View.GONE);
                editText.setVisibility(View.VISIBLE);
            }

        }

        private void showKeyboard() {
            AppViewManager.getInstance().showFullKeyBoard(editTextView, editTextView, onKeyboardListener);
        }

        /**
         * The number pad config comes from a shared AppViewManager instance. reset() clears the
         * previous row's settings before this row sets its input type: whole numbers for type 5,
         * counts for type 6 and amounts for type 7.
         */
        private void showNumInputKeyboard() {
            switch (model.settingKey.dataType){
                case 5:
                      AppViewManager.getInstance().getNumKeyConfig().reset().setInputType(KeyboardConfig.TextInputType.INT);
                    break;
                case 6:
                    AppViewManager.getInstance().getNumKeyConfig().reset().setInputType(KeyboardConfig.TextInputType.COUNT);
                    break;
                case 7:
                    AppViewManager.getInstance().getNumKeyConfig().reset().setInputType(KeyboardConfig.TextInputType.AMT);
                    break;
            }
           // Range limits apply only to these four keys; for example, L3_SJJGS accepts 2 to 10 and
           // L3_SPFZXSGS accepts 1 to 12.
           if(model.settingKey == SettingKey.L3_PHFWQ
                || model.settingKey == SettingKey.L3_PHFWZ){
                AppViewManager.getInstance().getNumKeyConfig().setMaxValue("99999").setMinValue("0");
            }else if(model.settingKey == SettingKey.L3_SJJGS){
                AppViewManager.getInstance().getNumKeyConfig().setMaxValue("10").setMinValue("2");
            }else if(model.settingKey == SettingKey.L3_GDJGS){
               AppViewManager.getInstance().getNumKeyConfig().setMaxValue("10").setMinValue("1");
           }else if(model.settingKey == SettingKey.L3_SPFZXSGS){
               AppViewManager.getInstance().getNumKeyConfig().setMaxValue("12").setMinValue("1");
           }

            AppViewManager.getInstance().showNumKeyBoard(editTextView, editTextView, onKeyboardListener);
        }

        /**
         * One listener per holder. It reads model when the user confirms, so it uses the item
         * bound at that moment.
         */
        private OnKeyboardListener onKeyboardListener = new OnKeyboardListener() {
            @Override
            public void onKeyboardConfirm(String value) {
                super.onKeyboardConfirm(value);
                switch (model.settingKey.dataType) {
                    case 5:
                        // The double from formatDoubleCount is cast to int, which drops any
                        // fraction.
                        int countInt = (int) StringHelp.formatDoubleCount(value);
                        if(model.settingKey == SettingKey.L3_PHFWQ || model.settingKey == SettingKey.L3_PHFWZ){
                            // 牌号前缀与牌号范围总长度不能超过6位
                            if (SSAppConfig.getShopConfig().getMealPrefix().length() + value.length() > 6) {
                                AppInfoUtils.toast(I18nUtils.getString(R.string.pai_hao_qian_zhui_hpai_hao_fan_wei_zhang_du_bu_neng_chao_guo_liuwei_dqing_zhong_xin_she_zhi));
                                return;
                            }
                        }
                        else if (model.settingKey == SettingKey.L3_SJJGS) {
                            // Stored values are floored again here, on top of the keyboard's own
                            // minimum; an entry of 0 for L3_SJJGS is saved as 2.
                            if (countInt < 2) {
                                countInt = 2;
                            }
                        }
                        else if (model.settingKey == SettingKey.L3_GDJGS || model.settingKey == SettingKey.L3_SPFZXSGS) {
                            if (countInt < 1) {
                                countInt = 1;
                            }
                        }
                        // Only type 5 refreshes the owner; types 6 to 8 save without calling
                        // onSettingRefresh.
                        AppSettingConfig.putData(model.settingKey, countInt);
                        onSettingDataListener.onSettingRefresh(2);
                        return;
                    case 6:
                        double countDouble = StringHelp.formatDoubleCount(value);
                        AppSettingConfig.putData(model.settingKey, countDouble);
                        return;
                    case 7:
                        long valueLong = StringHelp.yuanFormatFen(value);
                        AppSettingConfig.putData(model.settingKey, valueLong);
                        return;
                    case 8:
                        // Mirror of the type 5 range check: the digits of the meal code end plus
                        // the new prefix may not exceed 6 characters, or a toast is shown and
                        // nothing is saved.
                        if (model.settingKey == SettingKey.L3_PHQZ) {
                            if (("" + SSAppConfig.getShopConfig().getMealCodeEnd()).length() + value.length() > 6) {
                                AppInfoUtils.toast(I18nUtils.getString(R.string.pai_hao_qian_zhui_hpai_hao_fan_wei_zhang_du_bu_neng_chao_guo_liuwei_dqing_zhong_xin_she_zhi));
                                return;
                            }
                        }
                        AppSettingConfig.putData(model.settingKey, value);
                        return;
                }
            }
        };
    }

    /**
     * Type 9 free-text row, edited with the system keyboard and saved when the field loses focus.
     */
    private class EditInputHolder extends TextHolder {
        EditText editText;

        public EditInputHolder(View v) {
            super(v);
            editText = (EditText) v.findViewById(R.id.editText);
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String text = editText.getText().toString();
                        AppSettingConfig.putData(model.settingKey, text);
                        // Once saved, the adapter no longer needs to clear this field on keyboard
                        // hide.
                        focusEditText = null;
                    }
                }
            });
            // Recording the field on touch lets onKeyBoardHide clear its focus later, and that
            // triggers the save above.
            editText.setOnTouchListener((view, event) -> {
                focusEditText = editText;
                // Returning false lets the EditText still handle the touch, so it takes focus and
                // places the cursor.
                return false;
            });
        }

        @Override
        public void update() {
            super.update();
            editText.setEnabled(model.enable);
            String value = AppSettingConfig.valueToString(model);
            editText.setText(value);

        }
    }


    /**
     * Row for L3_ZDYJY: a nested list of deposit entries that can be added, edited and deleted.
     * Each change is written back as JSON and then reloaded from the shop config.
     */
    private class DepositListHolder extends TextHolder{
        ListView listView;
        TextView addBtn;

        List<DepositListModel> list;
        DepositListAdapter listAdapter;

        public DepositListHolder(View v) {
            super(v);
            listView = v.findViewById(R.id.listView);
            addBtn = v.findViewById(R.id.addBtn);

            // The nested adapter is created once per holder and reused on every bind.
            listAdapter = new DepositListAdapter(true,context);
            listView.setAdapter(listAdapter);
            addBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (DoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    showDepositEditDialog(null);
                }
            });
            listAdapter.setOnDepositActionListener(new DepositListAdapter.OnDepositActionListener() {
                @Override
                public void onDepositAction(ActionEnum action, DepositListModel model) {
                    switch (action){
                        case ADD:
                            showDepositEditDialog(null);
                            break;
                        case EDIT:
                            showDepositEditDialog(model);
                            break;
                        case DELETE:
                            String msg = I18nUtils.getString(R.string.shi_fou_que_ren_shan_chu_m)+model.showGuestsStr()+"\r"+"\r "+StringHelp.formatSymbolMoneyFen(model.depositAmt)+"】？";
                            DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(), msg, new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // list is the list loaded by the last update(), so removing
                                    // from it and saving persists the deletion.
                                    list.remove(model);
                                    saveData();
                                }
                            });
                            break;
                    }
                }
            });
        }

        private void showDepositEditDialog(DepositListModel model) {
            DialogUtils.showEditDepositAmtDialog(model, new Callback<DepositListModel>() {
                @Override
                public void onCallback(boolean success, String msg, DepositListModel model) {
                    //判断是否新增项
                    if(!model.isEdit){
                        list.add(model);
                    }
                    saveData();
                }
            });
        }

        /**
         * Saves the whole list as JSON under L3_ZDYJY, then update() reloads it from the shop
         * config so the nested list shows what is now stored.
         */
        private void saveData() {
            AppSettingConfig.putData(SettingKey.L3_ZDYJY, DepositListModel.getDepositJson(list));
            update();
        }

        @Override
        public void update() {
            super.update();
            // Replaced with a fresh list on every bind, so later add and remove calls act on the
            // currently stored entries.
            list = SSAppConfig.getShopConfig().getDepositList();
            listAdapter.setList(list);
        }
    }

    /**
     * The EditInputHolder field last touched, or null once it lost focus or onKeyBoardHide ran.
     */
    EditText focusEditText;

    /**
     * Business mode can be changed only when the user has at least two supported modes: none gives
     * a toast to sync store data first, one gives a toast that changing is not supported. After a
     * choice in the dialog, the app restarts via appErrorRestart(false) whatever isSuccess
     * reports.
     */
    private void showBusiDialog(){
        int busiSize = LoginCtrl.getInstance().getUserModel().getSupportBusiModelList().size();
        if (busiSize < 1) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.ni_xian_mtong_bu_men_dian_shu_ju_nzai_shi));
        } else if (busiSize < 2) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_men_dian_bu_zhi_chi_xiu_gai_jing_ying_mo_shi_i));
        } else {
            DialogUtils.showBusiDialog(ActivityManager.getInstance().getCurrentActivity(), false, new Callback<BusiTypeModel>() {
                @Override
                public void onCallback(boolean isSuccess, String msg, BusiTypeModel result) {
                    ActivityManager.getInstance().appErrorRestart(false);
                }
            });
        }
    }
}
