/*
 * Lets staff look up a customer's stored-goods records by phone number or member name and take
 * items out of one chosen record. A search from the search dialog, the query button, a phone
 * passed in the intent, or a change of the status filter goes through queryWineRecords. Its
 * callback refills wineStoreRecordModelList and picks one record through selectWineRecord. That
 * sets curretnRecordModel, which the detail rows, wineRecordInfoUI, printing, the expiry dialog,
 * the SMS code request and takeWine all read. Each detail row writes a pending take amount into
 * its WineInfoModel, and takeWine collects the positive amounts into one request, then prints and
 * searches again on success.
 */
package com.talvatia.pay.saas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.QuickAdapter;
import com.talvatia.pay.saas.adapter.StoreWineRecordAdapter;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.InputMemberDialog;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.model.EnumFunctionModel;
import com.talvatia.pay.saas.model.PrintTakeWineModel;
import com.talvatia.pay.saas.model.WineInfoModel;
import com.talvatia.pay.saas.model.WineStoreRecordModel;
import com.talvatia.pay.saas.model.vipModels.QueryShortPhoneVipInfoModel;
import com.talvatia.pay.saas.params.TakeWineParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.GlideHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.NoDataView;
import com.talvatia.pay.saas.views.NumberCountInputLayout;
import com.talvatia.pay.saas.views.recyclerview.BaseAdapter;
import com.talvatia.pay.saas.views.recyclerview.RecycleViewDivider;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 存酒取酒功能类
 **/
public class WineCupboradActivity extends BaseActivity {
    /**
     * Extra key used both to read a phone number when this screen opens and to read one back from
     * the result of StoreWineActivity.
     */
    public static final String INTENT_PHONE = "intent_phone";
    /**
     * Serves as the request code when starting StoreWineActivity, while onActivityResult compares
     * it against the result code instead.
     */
    public static final int RESULT_BACK = 99;
    RecyclerView wineDetailsRw;
    RecyclerView wineRecordRw;
    private QuickAdapter<WineInfoModel> wineInfoAdapter;
    private StoreWineRecordAdapter wineRecordAdapter;
    /**
     * Both lists are shared with their adapters and only cleared and refilled in place, so each
     * adapter keeps the same list and only needs a notify call.
     */
    private List<WineInfoModel> wineInfoModelList = new ArrayList<>();
    private List<WineStoreRecordModel> wineStoreRecordModelList = new ArrayList<>();
    private TextView takeWinBtn, searchEt;
    private TextView changeTimeBtn,getCheckCodeBtn;
    private TextView cashierNameTv, customerNameTv, lastTakeTmTv, remarkTv, takeWineTotalCountTv;
    private TextView printBtn;
    private TextView remarkTitleTv, sysTemRemarkTv;
    private NoDataView noInfoDataView, noRecordDataView;
    private Spinner screenSp;
    private View takeWineLy;
    private ImageView picIv;
    /**
     * The selected record; null until a query returns records, and reset to null when a selection
     * falls on an empty list. Handlers that act on it check for null first.
     */
    private WineStoreRecordModel curretnRecordModel;
    /**
     * Read once in initViews from the logged-in user; it picks between two sets of titles, labels
     * and toasts.
     */
    private boolean isDeskBusi = false;

    private TextView checkCodeEt;
    private View checkCodeLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wine_cupborad);
    }

    /**
     * Starts from the shop's SMS setting; toggling it stores the new value and redraws the
     * selected record's panel.
     */
    private CheckBox checkBox;

    @Override
    protected void initViews() {
        // Maps each localized filter label to the status code sent with a query: 0, 1, 2 and 3.
        // The spinner's item text must equal these strings exactly, or the query falls back to 0.
        screenSpMap.put(I18nUtils.getString(R.string.all), 0);
        screenSpMap.put(I18nUtils.getString(R.string.dai_qu), 1);
        screenSpMap.put(I18nUtils.getString(R.string.guo_qi), 2);
        screenSpMap.put(I18nUtils.getString(R.string.yi_qu), 3);

        isDeskBusi = LoginCtrl.getInstance().getUserModel().isDeskBusi();

        takeWinBtn = findViewById(R.id.takeWinBtn);
        printBtn = findViewById(R.id.printBtn);
        changeTimeBtn = findViewById(R.id.changeTimeBtn);

        checkCodeEt = findViewById(R.id.checkCodeEt);
        checkCodeEt.setOnClickListener(this);
        checkCodeLl = findViewById(R.id.checkCodeLl);

        screenSp = findViewById(R.id.screenSp);
        remarkTitleTv = findViewById(R.id.remarkTitleTv);
        sysTemRemarkTv = findViewById(R.id.sysTemRemarkTv);

        checkBox = findViewById(R.id.checkBox);
        // setChecked runs before the listener is attached, so this initial value is not written
        // back to the setting.
        checkBox.setChecked(SSAppConfig.getShopConfig().isFetchGoodsNeedSms());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettingManager.getInstance().putData(SettingKey.L3_CJQWXYYZM,isChecked,true);
                // Redraws the panel so the code input row follows the new state; it does nothing
                // when no record is selected.
                wineRecordInfoUI();
            }
        });

        wineDetailsRw = findViewById(R.id.wineDetailsList);
        wineRecordRw = findViewById(R.id.wineRecordList);

        takeWinBtn.setOnClickListener(this);
        changeTimeBtn.setOnClickListener(this);
        printBtn.setOnClickListener(this);

        customerNameTv = findViewById(R.id.customerNameTv);
        cashierNameTv = findViewById(R.id.cashierNameTv);
        takeWineLy = findViewById(R.id.takeWineLy);
        lastTakeTmTv = findViewById(R.id.lastTakeTmTv);
        remarkTv = findViewById(R.id.remarkTv);

        noInfoDataView = findViewById(R.id.noInfoDataView);
        noRecordDataView = findViewById(R.id.noRecordDataView);
        // Both empty views get the same text, chosen by isDeskBusi.
        noRecordDataView.setNoDataTv(!isDeskBusi ? I18nUtils.getString(R.string.wine_no_product_record) : I18nUtils.getString(R.string.wine_no_wine_record));
        noInfoDataView.setNoDataTv(!isDeskBusi ? I18nUtils.getString(R.string.wine_no_product_record) : I18nUtils.getString(R.string.wine_no_wine_record));
        takeWineTotalCountTv = findViewById(R.id.takeWineTotalCountTv);
        picIv = findViewById(R.id.picIv);
        // The method reference routes this click through the same onClick dispatch as the views
        // registered with this.
        findViewById(R.id.queryTv).setOnClickListener(this::onClick);
        wineDetailsRw.setLayoutManager(new LinearLayoutManager(this));
        wineRecordRw.setLayoutManager(new LinearLayoutManager(this));
        wineRecordRw.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(this,R.color.black)));

        getCheckCodeBtn = findViewById(R.id.getCheckCodeBtn);
        getCheckCodeBtn.setOnClickListener(this::onClick);

        wineRecordAdapter = new StoreWineRecordAdapter(this, wineStoreRecordModelList, R.layout.item_wine_record);
        // Tapping a record row makes it the current record and reloads the detail rows from it.
        wineRecordAdapter.setOutOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, View v, Object data) {
                selectWineRecord(pos);
            }
        });

        if(!isDeskBusi){
            takeWinBtn.setText(I18nUtils.getString(R.string.wine_pick_up));
            titleBarLayout.setTitle(I18nUtils.getString(R.string.wine_title_deposit_service));
        } else {
            takeWinBtn.setText(I18nUtils.getString(R.string.qu_jiu));
            titleBarLayout.setTitle(I18nUtils.getString(R.string.wine_title_wine_service));
        }

        wineInfoAdapter = new QuickAdapter<WineInfoModel>(wineInfoModelList) {
            @Override
            public void convert(VH holder, WineInfoModel data, int position) {
                // Row numbers are 1-based: position 0 shows "1".
                holder.setText(R.id.numTv, position + 1 + "");
                holder.setText(R.id.wineNameTv, data.getGoodsName());
                holder.setText(R.id.uintTv, data.getGoodsUnit());
                holder.setText(R.id.storeCountTv, StringHelp.formatDoubleCount(data.getKeepNumber()));
                holder.setText(R.id.canTakeWineCountTv, StringHelp.formatDoubleCount(data.getRemainNumber()));
                holder.setText(R.id.takeWineCountTv, data.getAlreadyTakeWineCountStr());

                NumberCountInputLayout ncl = (NumberCountInputLayout) holder.getView(R.id.ncl);
                TextView statusTv = (TextView) holder.getView(R.id.statusTv);

                // curretnRecordModel is read without a null check because rows exist only after
                // selectWineRecord filled the list from a non-null record. An input is offered
                // only while the record is not expired and the item still has a positive
                // remainder.
                if(!curretnRecordModel.isExpired() && data.getRemainNumber() > 0){
                    ncl.setMaxCount(data.getCanTakeWineCount());
                    ncl.keyBoradInputSupportDecimalInput(true);
                    ncl.setOnNumberCountChange(new NumberCountInputLayout.OnNumberCountChange() {
                        @Override
                        public void numberChange(double count) {
                            // Counts above the allowed maximum are ignored, so the pending amount
                            // keeps its last valid value: with a maximum of 3, entering 5 leaves
                            // the previous amount in place.
                            if(data.getCanTakeWineCount() < count){
                                return;
                            }
                            data.setTmpTakeNumber(count);
                        }
                    });
                    // Restores the pending amount kept in the model, so a recycled row shows the
                    // value for its own item rather than the previous one.
                    ncl.setCount(data.getTmpTakeNumber());
                    ncl.setMaxCount(data.getCanTakeWineCount());
                    ncl.setVisibility(View.VISIBLE);
                    statusTv.setVisibility(View.GONE);
                } else {
                    ncl.setVisibility(View.INVISIBLE);
                    statusTv.setVisibility(View.VISIBLE);
                    // An expired record shows the out-of-time status and forces the can-take
                    // column to 0, whatever the remainder is. Otherwise the item is shown as
                    // finished.
                    if(curretnRecordModel.isExpired()){
                        statusTv.setText(I18nUtils.getString(R.string.wine_out_time));
                        holder.setText(R.id.canTakeWineCountTv, StringHelp.formatDoubleCount(0d));
                    } else {
                        statusTv.setText(I18nUtils.getString(R.string.wine_finished));
                    }
                }
            }

            @Override
            public int getLayoutId(int pos) {
                return R.layout.item_wine_detail;
            }
        };

        // A 60-second countdown that ticks each second for the SMS code button. Each tick disables
        // the button and shows the whole seconds left, by integer division: 42,700 ms left shows
        // 42.
        timer = new CountDownTimer(60 * 1000, 1 * 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                getCheckCodeBtn.setEnabled(false);
                getCheckCodeBtn.setText(I18nUtils.getString(R.string.huo_qu_yan_zheng_ma_2) + millisUntilFinished / 1000 + "）");
            }

            @Override
            public void onFinish() {
                // Re-enables the button and restores its label; other code also calls it directly
                // after cancel to reset the button at once.
                getCheckCodeBtn.setEnabled(true);
                getCheckCodeBtn.setText(I18nUtils.getString(R.string.huo_qu_yan_zheng_ma));
            }

        };

        wineDetailsRw.setAdapter(wineInfoAdapter);
        wineRecordRw.setAdapter(wineRecordAdapter);

        searchEt = findViewById(R.id.search_et);
        searchEt.setHint(I18nUtils.getString(R.string.qing_shu_ru) + I18nUtils.getString(R.string.ding_dan_hao_ashou_ji_hao_ake_hu_ming_cheng));
        searchEt.setOnClickListener(this);
        findViewById(R.id.search_iv_delete).setOnClickListener(this);
        findViewById(R.id.storeWinePostionTv).setOnClickListener(this);

        findViewById(R.id.newStoreWineBtn).setOnClickListener(this);

        screenSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first selection callback is consumed by clearing isQueryFirst; later filter
                // changes re-run the search.
                if (isQueryFirst) {
                    isQueryFirst = false;
                    return;
                }
                String phone = searchEt.getText().toString();
                // Empty search text clears both lists and shows the hint. Text that fails
                // isVerityPhone clears them without a query, so a member name found through the
                // dialog is cleared by a filter change. Only a valid phone is searched again with
                // the new filter.
                if (TextUtils.isEmpty(phone)) {
                    wineStoreRecordModelList.clear();
                    wineInfoModelList.clear();
                    wineRecordAdapter.notifyDataSetChanged();
                    wineInfoAdapter.notifyDataSetChanged();
                    AppInfoUtils.toast(searchEt.getHint().toString());
                } else if (!StringHelp.isVerityPhone(phone)) {
                    wineStoreRecordModelList.clear();
                    wineInfoModelList.clear();
                    wineRecordAdapter.notifyDataSetChanged();
                    wineInfoAdapter.notifyDataSetChanged();
                } else {
                    queryWineRecords(phone);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A phone passed by the caller fills the search field and is searched at once; without one
        // the screen waits for input.
        String intentPhone = getIntent().getStringExtra(INTENT_PHONE);

        searchEt.setText(intentPhone);
        if(!TextUtils.isEmpty(intentPhone)){
            queryWineRecords(intentPhone);
        }

    }

    private CountDownTimer timer;
    /**
     * Set before the spinner's first selection callback and cleared by it.
     */
    boolean isQueryFirst = true;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Fast repeated clicks are dropped for every view after the base class has handled the
        // click.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        // Read once before the switch; only the new-deposit branch uses it.
        String phone = searchEt.getText().toString();

        switch (v.getId()) {
            case R.id.search_et: {
                // The dialog reports either a member found by short phone, whose full phone is
                // searched after the empty check, or a typed member name, which is searched as-is
                // with keepNo 0.
                InputMemberDialog dialog = new InputMemberDialog(EnumFunctionModel.WINE_CUPBOARD);
                dialog.setPhoneNum(searchEt.getText().toString());
                dialog.setOnInputCustomerListener(new InputMemberDialog.OnInputMemberListener() {
                    @Override
                    public void onMemberShort(QueryShortPhoneVipInfoModel model) {
                        searchEt.setText(model.phone);
                        if (!checkPhone()) {
                            return;
                        }
                        queryWineRecords(searchEt.getText().toString());
                    }

                    @Override
                    public void onMemberName(String memberName) {
                        searchEt.setText(memberName);
                        queryWineRecords(memberName,0);
                    }
                });
                dialog.show();
            }
            break;
            case R.id.storeWinePostionTv:
                //存酒位置
                DialogUtils.showWinePlaceDialog(this, "", null);
                break;
            case R.id.search_iv_delete:
                searchEt.setText("");
                break;
            case R.id.newStoreWineBtn:
                //新建存酒
                MemberInfoModel tmpMem = AppWorkManager.getInstance().getTempMemberModel();
                // A temporary member whose phone differs from the searched phone is dropped before
                // opening the new-deposit screen. An empty search keeps it.
                if (!TextUtils.isEmpty(phone) && tmpMem != null && !phone.equals(tmpMem.getPhone())) {
                    AppWorkManager.getInstance().setTempMemberModel(null);
                }

                Intent intent = new Intent(this, StoreWineActivity.class);
                // The result is handled by resultCode in onActivityResult, not by this request
                // code.
                startActivityForResult(intent, RESULT_BACK);
                break;
            case R.id.queryTv: {
                if (!checkPhone()) {
                    return;
                }
                queryWineRecords(searchEt.getText().toString());
            }
            break;
            case R.id.changeTimeBtn:
                if(curretnRecordModel == null){
                    return;
                }
                // After the expiry change, the search runs again with the record's phone and keep
                // number, so the same record is selected after reloading. The lambda reads
                // curretnRecordModel when it runs, not when the dialog opens.
                DialogUtils.showChangeExpiredTimeDialog(curretnRecordModel.getKeepNo(), curretnRecordModel.getExpireTimeO(), getActivity(), () -> {
                    queryWineRecords(curretnRecordModel.getPhone(),curretnRecordModel.getKeepNo());
                });
                break;
            case R.id.takeWinBtn:
                takeWine();
                break;
            case R.id.printBtn:
                if(curretnRecordModel == null){
                    return;
                }
                // Prints the current record's remaining amounts; the builder returns null only
                // without a record, which the check above rules out.
                PrintTakeWineModel printModel = getKeepWinePrintInfo();
                PrintManager.getInstance().printWineOrder(printModel);
                break;
            case R.id.getCheckCodeBtn:
                if(curretnRecordModel == null){
                    return;
                }
                // The code is requested for the phone with its area code, while the plain phone is
                // masked in the toast. Records without an area-code phone can't request a code.
                String userId = curretnRecordModel.getPhoneWithAreaCode();
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                String tmpPhone = curretnRecordModel.getPhone();

                // Disabled before the request so repeat taps can't send a second one. Success
                // starts the countdown, which keeps the button disabled. Failure cancels it and
                // calls onFinish to re-enable the button at once.
                getCheckCodeBtn.setEnabled(false);
                DataManager.getInstance().getSmsCode(userId, new OnDataListener() {
                    @Override
                    public void callBack(HttpStatus status) {
                        if (status.success) {
                            AppInfoUtils.toast(I18nUtils.getString(R.string.yi_xiang) + StringHelp.keepPhoneScreat(tmpPhone) + I18nUtils.getString(R.string.fa_song_yan_zheng_ma_dqing_cha_shou));
                            timer.start();
                        } else {
                            timer.cancel();
                            timer.onFinish();
                            AppInfoUtils.toast(status.msg);
                        }
                    }
                });
                break;
            case R.id.checkCodeEt:
                // The keyboard's maximum value is reset to 999999 each time the code field is
                // tapped.
                AppViewManager.getInstance().getNumKeyConfig().setMaxValue("999999").reset();
                AppViewManager.getInstance().showNumKeyBoard(checkCodeEt, checkCodeEt, null);
                break;
        }
    }

    /**
     * A field initializer, so it is filled before initViews runs, even though it is declared below
     * it.
     */
    private Map<String, Integer> screenSpMap = new ArrayMap<>();

    private void selectWineRecord(int position) {
        // For an empty list or an out-of-range position, the details are cleared and both empty
        // views are shown. curretnRecordModel is cleared and the pick-up and print buttons are hidden.
        if (wineStoreRecordModelList.isEmpty() || position >= wineStoreRecordModelList.size()) {
            curretnRecordModel = null;
            takeWinBtn.setVisibility(View.GONE);
            printBtn.setVisibility(View.GONE);
            wineInfoModelList.clear();
            noInfoDataView.setVisibility(View.VISIBLE);
            noRecordDataView.setVisibility(View.VISIBLE);
            wineInfoAdapter.notifyDataSetChanged();
            return;
        }

        // The current record is set before the adapter is notified, because each row's binding
        // reads it. The panel is redrawn first, then the detail rows.
        curretnRecordModel = wineStoreRecordModelList.get(position);
        wineRecordInfoUI();
        wineInfoModelList.clear();
        wineInfoModelList.addAll(curretnRecordModel.getDetailList());
        wineInfoAdapter.notifyDataSetChanged();
        noRecordDataView.setVisibility(View.GONE);
        noInfoDataView.setVisibility(View.GONE);

    }

    /**
     * Checks only that the field is not empty; the phone format is checked elsewhere.
     */
    private boolean checkPhone() {
        if (TextUtils.isEmpty(searchEt.getText().toString())) {
            AppInfoUtils.toast(searchEt.getHint());
            return false;
        }
        return true;
    }

    /**
     * keepNo 0 means no particular record is wanted, so the first result is selected.
     */
    private void queryWineRecords(String phone) {
        queryWineRecords(phone,0);
    }

    private void queryWineRecords(String phone, long keepNo) {
        // The status code comes from the selected spinner label through screenSpMap. An empty or
        // unknown label sends 0; selecting the third label sends 2.
        String screenStr = screenSp.getAdapter().getItem(screenSp.getSelectedItemPosition()).toString();
        int screenInt = !TextUtils.isEmpty(screenStr) && screenSpMap.containsKey(screenStr) ? screenSpMap.get(screenStr) : 0;
        DataManager.getInstance().getKeepWineRecords(phone, screenInt, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                // The keyboard is hidden on both success and failure.
                KeyboardUtils.hideInput(searchEt, WineCupboradActivity.this);
                if (status.success) {
                    wineStoreRecordModelList.clear();
                    // The response object is cast to a list of records without checking.
                    wineStoreRecordModelList.addAll((List<WineStoreRecordModel>) status.obj);

                    //查询成功后，默认选择第一条，如果有需要选择指定单据则找到指定单据选中
                    int pos = 0;
                    // Looks for the record with the wanted keep number and falls back to 0 when it
                    // is missing. With keep numbers 7, 12 and 15 and keepNo 12, pos becomes 1. An
                    // empty result leaves pos at 0, and selectWineRecord then takes its empty
                    // branch.
                    if(keepNo > 0){
                        for (int i = 0; i < wineStoreRecordModelList.size(); i++) {
                            if(wineStoreRecordModelList.get(i).getKeepNo() == keepNo){
                                pos = i;
                                break;
                            }
                        }
                    }

                    // Marks the row in the record list before the panel and details are filled for
                    // it.
                    wineRecordAdapter.setCheckedIndex(pos);

                    selectWineRecord(pos);
                } else {
                    // On failure both lists are cleared and both empty views are shown.
                    // curretnRecordModel is not reset here.
                    wineStoreRecordModelList.clear();
                    wineInfoModelList.clear();
                    wineRecordAdapter.notifyDataSetChanged();
                    wineInfoAdapter.notifyDataSetChanged();
                    noInfoDataView.setVisibility(View.VISIBLE);
                    noRecordDataView.setVisibility(View.VISIBLE);
                    AppInfoUtils.toast(I18nUtils.getString(R.string.wine_failed_to_query_storage_record));
                }
            }
        });
    }

    /**
     * Fills the panel from the current record; each optional text view is hidden when its value is
     * empty.
     */
    private void wineRecordInfoUI() {
        if(curretnRecordModel == null){
            return;
        }

        takeWineTotalCountTv.setText(I18nUtils.getString(R.string.ke_qu_zong_shu_b) + StringHelp.formatDoubleCount(curretnRecordModel.getTotalRemainNumber()));

        if (!TextUtils.isEmpty(curretnRecordModel.getPicUrl())) {
            GlideHelp.requestManager().load(curretnRecordModel.getPicUrl()).into(picIv);
            picIv.setVisibility(View.VISIBLE);
            // The listener is replaced on every redraw and reads the record's picture URL at click
            // time, previewing it as a one-item list starting at index 0.
            picIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**本地文件类型*/
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(curretnRecordModel.getPicUrl());

                    /**要预览的图片集合*/
                    List<LocalMedia> picList = new ArrayList<>();
                    picList.add(localMedia);

                    PictureSelector.create(WineCupboradActivity.this)
                            .themeStyle(R.style.picture_default_style)
                            .openExternalPreview(0, picList);
                }
            });
        } else {
            picIv.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(curretnRecordModel.getCashierIdTxt())) {
            cashierNameTv.setVisibility(View.GONE);
        } else {
            cashierNameTv.setText(curretnRecordModel.getCashierIdTxt());
            cashierNameTv.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(curretnRecordModel.getCustomerNameTxt())) {
            customerNameTv.setVisibility(View.GONE);
        } else {
            customerNameTv.setText(curretnRecordModel.getCustomerNameTxt());
            customerNameTv.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(curretnRecordModel.getLastTakeTimeTxt())) {
            lastTakeTmTv.setText(curretnRecordModel.getLastTakeTimeTxt());
            lastTakeTmTv.setVisibility(View.VISIBLE);
        } else {
            lastTakeTmTv.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(curretnRecordModel.getReserve1())) {
            remarkTitleTv.setVisibility(View.GONE);
            sysTemRemarkTv.setVisibility(View.GONE);
        } else {
            remarkTitleTv.setVisibility(View.VISIBLE);
            sysTemRemarkTv.setVisibility(View.VISIBLE);
            sysTemRemarkTv.setText(curretnRecordModel.getReserve1());
        }

        if (TextUtils.isEmpty(curretnRecordModel.getRemrakTxt())) {
            remarkTv.setVisibility(View.GONE);
        } else {
            remarkTv.setText(curretnRecordModel.getRemrakTxt());
            remarkTv.setVisibility(View.VISIBLE);
        }

        // A takeable record shows the pick-up area, the pick-up button and the print button. The
        // code row appears only when the record has a phone and the shop requires SMS. INVISIBLE
        // keeps its space in the layout, unlike GONE.
        if (curretnRecordModel.isCanTakeWine()) {
            takeWineLy.setVisibility(View.VISIBLE);
            takeWinBtn.setVisibility(View.VISIBLE);
            printBtn.setVisibility(View.VISIBLE);

            //取酒验证码功能
            if (!TextUtils.isEmpty(curretnRecordModel.getPhone()) && SSAppConfig.getShopConfig().isFetchGoodsNeedSms()) {
                checkCodeLl.setVisibility(View.VISIBLE);
            } else {
                checkCodeLl.setVisibility(View.INVISIBLE);
            }
        } else {
            printBtn.setVisibility(View.GONE);
            takeWinBtn.setVisibility(View.GONE);
            checkCodeLl.setVisibility(View.INVISIBLE);
        }

        // The expiry button shows only while something remains. A positive remainder also shows
        // takeWineLy even for a record that can't be taken; this method only ever shows
        // takeWineLy.
        if(curretnRecordModel.getTotalRemainNumber() <= 0){
            changeTimeBtn.setVisibility(View.GONE);
        } else {
            takeWineLy.setVisibility(View.VISIBLE);
            changeTimeBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a ticket of each item's remaining amount, with no take counts. The ticket name is
     * chosen from the user model's desk flag, read again here.
     */
    private PrintTakeWineModel getKeepWinePrintInfo(){
        if(curretnRecordModel == null){
            return null;
        }

        PrintTakeWineModel printTakeWineModel = new PrintTakeWineModel();

        printTakeWineModel.phone = curretnRecordModel.getPhone();
        printTakeWineModel.keepPosition = curretnRecordModel.getKeepPlace();
        printTakeWineModel.opertarName = LoginCtrl.getInstance().getUserModel().getCashierName();
        printTakeWineModel.customerName = curretnRecordModel.getCustomerName();
        // The login field repeats the cashier name.
        printTakeWineModel.loginId = printTakeWineModel.opertarName;
        printTakeWineModel.overTime = curretnRecordModel.getExpireTimeO();
        printTakeWineModel.keepTime = curretnRecordModel.getKeepTime();
        printTakeWineModel.remark = curretnRecordModel.getRemrak();
        printTakeWineModel.shopName = LoginCtrl.getInstance().getUserModel().getShopName();
        printTakeWineModel.printerTime = StringHelp.formatDateSDF10(System.currentTimeMillis());
        printTakeWineModel.isLatePlay = true;
        printTakeWineModel.ticketName = LoginCtrl.getInstance().getUserModel().isDeskBusi() ? I18nUtils.getString(R.string.print_wine_ticket) : I18nUtils.getString(R.string.ffcun_fang_dan_ff);

        for (WineInfoModel model: curretnRecordModel.getDetailList()) {
            PrintTakeWineModel.Wine wine = new PrintTakeWineModel.Wine();
            wine.residueCount = StringHelp.formatDoubleCount(model.getRemainNumber());
            wine.goodsId = model.getGoodsId();
            wine.productName = model.getGoodsName();
            wine.unint = model.getGoodsUnit();
            printTakeWineModel.list.add(wine);
        }
        return printTakeWineModel;
    }

    /**
     * One instance is reused for every pick-up and cleared at the start of each one. The success
     * callback reads its phone later.
     */
    TakeWineParams params = new TakeWineParams();

    private void takeWine() {
        // Shows the progress indicator before any check; the early exits further down dismiss it
        // again.
        showProgress();

        if(curretnRecordModel == null){
            return;
        }
        params.clear();
        PrintTakeWineModel printModel = new PrintTakeWineModel();
        double totalCount = 0;
        for (WineInfoModel model :curretnRecordModel.getDetailList()) {
            // Items with a zero or negative pending amount are left out of both the request and
            // the ticket.
            if(model.getTmpTakeNumber() <= 0){
                continue;
            }
            TakeWineParams.TakeWine takeWine = new TakeWineParams.TakeWine();
            takeWine.detailNo = model.getDetailNo();
            takeWine.takeNumber = model.getTmpTakeNumber();
            totalCount += takeWine.takeNumber;
            takeWine.goodsId = model.getGoodsId();
            params.keepWineDetail.add(takeWine);

            PrintTakeWineModel.Wine pwine = new PrintTakeWineModel.Wine();
            pwine.takeCount = StringHelp.formatDoubleCount(takeWine.takeNumber);
            // The printed remainder is the amount left after this take: remain 5 and take 2 print
            // 3.
            pwine.residueCount = StringHelp.formatDoubleCount(model.getRemainNumber() - takeWine.takeNumber);
            pwine.productName = model.getGoodsName();
            pwine.goodsId = model.getGoodsId();
            pwine.unint = model.getGoodsUnit();

            printModel.list.add(pwine);
        }

        // When nothing was picked, the request is not sent.
        if(totalCount == 0){
            dismissProgress();
            AppInfoUtils.toast(I18nUtils.getString(!isDeskBusi ? R.string.wine_toast_num_error : R.string.qu_jiu_shu_liang_bu_neng_wei_ling));
            return;
        }

        // The code is required and sent only while the shop setting asks for SMS. ignoreCheckCode
        // below is set to the opposite of that same setting.
        if (SSAppConfig.getShopConfig().isFetchGoodsNeedSms()) {
            String code = checkCodeEt.getText().toString();
            if (TextUtils.isEmpty(code)) {
                dismissProgress();
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_yan_zheng_ma_i));
                return;
            }
            params.checkCode = code;
        }

        // The keep number is sent as a string.
        params.keepNo = curretnRecordModel.getKeepNo() + "";
        params.phone = curretnRecordModel.getPhone();
        params.ignoreCheckCode = !SSAppConfig.getShopConfig().isFetchGoodsNeedSms();

        printModel.phone = params.phone;
        printModel.totalCount = StringHelp.formatDoubleCount(totalCount);
        printModel.keepPosition = curretnRecordModel.getKeepPlace();
        printModel.opertarName = LoginCtrl.getInstance().getUserModel().getCashierName();
        printModel.customerName = curretnRecordModel.getCustomerName();
        printModel.loginId = printModel.opertarName;
        printModel.overTime = curretnRecordModel.getExpireTimeO();
        printModel.keepTime = curretnRecordModel.getKeepTime();
        printModel.shopName = LoginCtrl.getInstance().getUserModel().getShopName();
        printModel.ticketName = I18nUtils.getString(LoginCtrl.getInstance().getUserModel().isDeskBusi() ? R.string.wine_take_wine_ticket : R.string.wine_take_out_ticket);
        printModel.isKeepWine = false;

        DataManager.getInstance().takeWine(params, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                if (status.success) {

                    // Take and print times are stamped only after the server accepts the request,
                    // so both show the same moment.
                    printModel.takeTime = StringHelp.formatDateSDF10(System.currentTimeMillis());
                    printModel.printerTime = printModel.takeTime;
                    // The search runs again with the record's phone, or with the search text when
                    // the record has none. That search passes keepNo 0, so the first record is
                    // selected afterwards.
                    if (!TextUtils.isEmpty(params.phone)) {
                        queryWineRecords(params.phone);
                    } else if (!TextUtils.isEmpty(searchEt.getText().toString())) {
                        queryWineRecords(searchEt.getText().toString());
                    }
                    // Clears the used code and resets the countdown button so a new code can be
                    // requested at once.
                    checkCodeEt.setText("");
                    timer.cancel();
                    timer.onFinish();
                    checkCodeEt.clearFocus();
                    PrintManager.getInstance().printWineOrder(printModel);
                    AppInfoUtils.toast(I18nUtils.getString(!isDeskBusi ? R.string.qu_chu_cheng_gong : R.string.qu_jiu_cheng_gong));
                } else {
                    AppInfoUtils.toast(I18nUtils.getString(!isDeskBusi ? R.string.qu_chu_shi_bai : R.string.qu_jiu_shi_bai));
                }

                // Runs for both outcomes, so the progress indicator always closes once the request
                // answers.
                dismissProgress();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned phone only fills the search field; no search runs until the user starts
        // one.
        if (resultCode == RESULT_BACK) {
            String phone = data.getStringExtra(INTENT_PHONE);
            if (!TextUtils.isEmpty(phone)) {
                searchEt.setText(phone);
            }
        }
    }

    @Override
    public void finish() {
        // The shared temporary member is cleared when the screen finishes, and again in onDestroy.
        AppWorkManager.getInstance().setTempMemberModel(null);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppWorkManager.getInstance().setTempMemberModel(null);
        // Stops the countdown and restores the button through onFinish. The field is then set to
        // null so the check above skips it on any later call.
        if(timer != null){
            timer.cancel();
            timer.onFinish();
            timer = null;
        }

    }
}
