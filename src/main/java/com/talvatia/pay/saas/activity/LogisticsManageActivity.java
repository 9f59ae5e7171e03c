/*
 * Lists stock orders page by page, filtered by a type label and a keyword, and shows the selected
 * order's goods with only the actions its type and state allow. loadGoodsPurchaseList fills the
 * order list and hands the first order to updateGoodsUI, which picks one of five per-type methods
 * to set labels and button visibility. The buttons lead to dealGoodsPurchase, which maps order
 * type and button to a target state, totals the edited counts, posts them and reloads the list on
 * success. A barcode scan mode bumps matching goods counts, and edited counts can be cached per
 * order number in SharedPreferences and restored later.
 */
package com.talvatia.pay.saas.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.LogisticsManageGoodsAdapter;
import com.talvatia.pay.saas.adapter.LogisticsManageOrderAdapter;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.OnRemarkConfirmListener;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.model.LogisticsManageOrderModel;
import com.talvatia.pay.saas.model.LogistiscManageGoodsModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.params.DealGoodsPurchaseParams;
import com.talvatia.pay.saas.params.PageParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.NullCheck;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.NumberCountInputLayout;
import com.talvatia.pay.saas.views.recyclerview.BaseAdapter;
import com.talvatia.pay.saas.views.recyclerview.RecycleViewDivider;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * topMenuView, useScannerKey and the onClick it overrides come from BaseActivity. As an
 * OnScannerListener it gets scans only while registered with InputScannerManager, which happens
 * when scan mode is turned on or when the search field loses focus.
 */
public class LogisticsManageActivity extends BaseActivity implements OnScannerListener {
    /**
     * Paging state for the order list: pageIndex restarts at 1 on every fresh load and moves up by
     * one for each load-more.
     */
    private PageParams pageParams;
    private LogisticsManageGoodsAdapter logisticsManageGoodsAdapter;
    /**
     * Reused for every action: dealGoodsPurchase clears and refills it, and after a successful
     * post its orderState is copied onto the current order.
     */
    private DealGoodsPurchaseParams dealGoodsPurchaseParams = new DealGoodsPurchaseParams();
    private PageParams updateSingleParams;

    /**
     * Shows the counterpart company, warehouse or shops; each per-type method writes its own text
     * here.
     */
    private TextView stockUnitTv;

    /**
     * Evaluated once when the activity object is built, before onCreate runs. It decides whether
     * priceTv and totalAmtTv are shown, so a permission change only shows up in a new activity
     * instance.
     */
    boolean showPrice = AppPermissionHelps.actionCheckPermission("501138");
    /**
     * Each per-type UI method sets this to the localized type label; it is inserted into the
     * scan-miss toast and the cancel confirmation message, and stays empty until an order is
     * shown.
     */
    private String orderTypeName = "";//用于提示弹框


    /**
     * Maps each localized spinner label to the order-type code sent as the list filter; it is
     * filled in initViews. The all label maps to the empty string, which is also the code
     * loadGoodsPurchaseList keeps for an unknown label, so both send the same filter. The codes
     * match the cases in updateGoodsUI.
     */
    private HashMap<String, String> orderTypeMap = new HashMap<String, String>() {
    };
    /**
     * True only after getCacheData has replaced the current order's goods from the cache;
     * updateGoodsUI resets it before the type methods run and passes it to the goods adapter at
     * the end.
     */
    private boolean isHasFromCache = false;//商品列表是否来自缓存


    /**
     * Taken from the logged-in user; it changes which actions return-order state 17 offers and
     * hides scan mode for in-stock state 02.
     */
    private boolean isStoreLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_manage);
        // Read once per activity instance, so returnStockUI and inStockUI see the user who was
        // logged in when the screen opened.
        isStoreLogin = LoginCtrl.getInstance().getUserModel().isStoreHouse();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every resume. The fresh response reselects its first order, so
        // on-screen edits held in the previous model objects are replaced; cached edits come back
        // only through getCacheData.
        loadGoodsPurchaseList(false);
    }

    @Override
    public void finish() {
        // Detaches the scanner listener before finishing so scans stop reaching this activity; the
        // back-arrow handler also ends here because it calls finish.
        InputScannerManager.getInstance().resetScanListener();
        super.finish();
    }

    @Override
    protected void initViews() {

        // The labels must equal the spinner's item text exactly, because loadGoodsPurchaseList
        // looks codes up by that text.
        orderTypeMap.put(I18nUtils.getString(R.string.all), "");
        orderTypeMap.put(I18nUtils.getString(R.string.stock_in_stock), "01");
        orderTypeMap.put(I18nUtils.getString(R.string.chu_huo_dan), "07");
        orderTypeMap.put(I18nUtils.getString(R.string.stock_shift_stock), "03");
        orderTypeMap.put(I18nUtils.getString(R.string.stock_book_stock), "05");
        orderTypeMap.put(I18nUtils.getString(R.string.stock_return_stock), "02");
        // pageParams, screenSp and queryEt must exist before the first loadGoodsPurchaseList call
        // in onResume reads them.
        pageParams = new PageParams();
        updateSingleParams = new PageParams();
        updateSingleParams.pageSize = 1;
        refreshRl = findViewById(R.id.refreshRl);
        orderRv = findViewById(R.id.orderRv);
        orderId = findViewById(R.id.orderId);
        remarkTv = findViewById(R.id.remarkTv);
        priceTv = findViewById(R.id.priceTv);
        // The price column follows the same permission as the order total shown in updateGoodsUI.
        priceTv.setVisibility(showPrice ? View.VISIBLE : View.GONE);
        numTv = findViewById(R.id.numTv);
        queryEt = findViewById(R.id.queryEt);
        goodsRv = findViewById(R.id.goodsRv);
        screenSp = findViewById(R.id.screenSp);
        queryBtn = findViewById(R.id.queryBtn);
        goodsSumTv = findViewById(R.id.goodsSumTv);
        incomeCountTv = findViewById(R.id.incomeCountTv);
        submitOrCancelBtn = findViewById(R.id.submitOrCancelBtn);
        roadProductCountsTv = findViewById(R.id.roadProductCountsTv);
        realGoodsSumTv = findViewById(R.id.realGoodsSumTv);
        rejectBtn = findViewById((R.id.rejectBtn));
        printeBtn = findViewById(R.id.printeBtn);
        scanInStockTv = findViewById(R.id.scanInStockTv);
        stockUnitTv = findViewById(R.id.stockUnitTv);
        stockTimeTv = findViewById(R.id.stockTimeTv);
        advancePayTv = findViewById(R.id.advancePayTv);
        totalAmtTv = findViewById(R.id.totalAmtTv);
        cancelReasonTv = findViewById(R.id.cancelReasonTv);
        partInStockBtn = findViewById(R.id.partInStockBtn);

        setTitle(getString(R.string.title_logistics_manage));


        // The goods layout manager is kept in a field because onScannerResult uses it to scroll to
        // a scanned row and to find that row's view.
        goodsRv.setLayoutManager(goodsLayoutManager = new LinearLayoutManager(this));
        // Both adapters start with no data; loadGoodsPurchaseList fills the order list and
        // updateGoodsUI fills the goods list.
        goodsRv.setAdapter(logisticsManageGoodsAdapter = new LogisticsManageGoodsAdapter(null, R.layout.item_layout_logistics_manage_goods));

        orderRv.setLayoutManager(new LinearLayoutManager(this));
        orderRv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(this, R.color.black)));
        orderRv.setAdapter(logisticsManageOrderAdapter = new LogisticsManageOrderAdapter(this, null, R.layout.item_layout_logistics_manage_order));
        // Listeners are attached only after both adapters exist, since initEvent starts by
        // configuring the order adapter.
        initEvent();
    }

    private void initEvent() {
        // Tapping an order shows its goods directly through updateGoodsUI; unlike the back arrow
        // and the scan toggle, this path does not go through hintDialog.
        logisticsManageOrderAdapter.setOutOnItemClickListener(onItemClickListener);
        refreshRl.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        // These views route through onClick, whose switch picks the action by view id.
        submitOrCancelBtn.setOnClickListener(this);
        scanInStockTv.setOnClickListener(this);
        rejectBtn.setOnClickListener(this);
        printeBtn.setOnClickListener(this);
        queryBtn.setOnClickListener(this);
        screenSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any filter change reloads page 1 with the new type code and the current search
                // text.
                loadGoodsPurchaseList(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        queryEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the search field has focus, the scanner listener is dropped and
                // useScannerKey cleared, so scanner input is left to the field; the soft keyboard
                // is hidden anyway. Losing focus registers this activity for scans again.
                if (hasFocus) {
                    useScannerKey = false;
                    KeyboardUtils.hideInput(queryEt, LogisticsManageActivity.this);
                    InputScannerManager.getInstance().resetScanListener();
                } else {
                    useScannerKey = true;
                    InputScannerManager.getInstance().setOnScannerListener(true, LogisticsManageActivity.this);
                }

            }
        });
        topMenuView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow asks hintDialog with the save option. Once it may close, a chosen
                // save writes the edits through cacheCurrentInfo; otherwise the order's entry is
                // overwritten with an empty string, which getCacheData treats as no cache.
                // Example: with no edited counts hintDialog calls back with (false, true, false),
                // so the entry is cleared and the activity finishes.
                hintDialog(new Callback() {
                    @Override
                    public void callback(boolean isHasQingdan, boolean isClose, boolean isSave) {
                        if (isClose) {
                            if (isSave) {
                                cacheCurrentInfo();
                            } else {
                                // currentModel stays null until a non-empty list has been shown;
                                // then there is no entry to clear.
                                if (currentModel != null) {
                                    SharedPreferencesUtil.put(currentModel.orderNo + "", "");
                                }
                            }
                            finish();
                        }

                    }
                }, true);

            }
        });
    }

    /**
     * Fetches one page of orders with the spinner's type code and the raw search text, which may
     * be empty. A fresh load replaces the list and shows its first order; a load-more appends and
     * keeps the order already shown. The callback always dismisses the progress dialog that
     * dealGoodsPurchase shows and stops both refresh indicators.
     */
    private void loadGoodsPurchaseList(final boolean isLoadMore) {
        if (isLoadMore) {
            // Example: after pages 1 and 2, a load-more asks for page 3; if that call fails, the
            // decrement in the callback sets the index back to 2, so the next pull asks for page 3
            // again.
            pageParams.pageIndex++;
        } else {
            pageParams.pageIndex = 1;
        }
        // The spinner text becomes a code through orderTypeMap; an empty or unmapped label keeps
        // the empty code.
        String screenStr = screenSp.getAdapter().getItem(screenSp.getSelectedItemPosition()).toString();
        String orderType = "";
        if (!TextUtils.isEmpty(screenStr) && orderTypeMap.containsKey(screenStr)) {
            orderType = orderTypeMap.get(screenStr);
        }
        String keyword = queryEt.getText().toString();
        DataManager.getInstance().getGoodsPurchaseList(orderType, keyword, pageParams, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    // The response object is cast without a check, so this call must deliver a
                    // list of LogisticsManageOrderModel.
                    List<LogisticsManageOrderModel> goodsPurchaseList = (List<LogisticsManageOrderModel>) httpStatus.obj;
                    if (isLoadMore) {
                        logisticsManageOrderAdapter.addMore(goodsPurchaseList);
                    } else {
                        logisticsManageOrderAdapter.setData(goodsPurchaseList);
                        // An empty fresh page clears the list, but currentModel and the goods
                        // panel stay on the order shown before.
                        if (goodsPurchaseList != null && !goodsPurchaseList.isEmpty()) {
                            // The row is marked before updateGoodsUI runs so the highlighted row
                            // and the goods shown refer to the same order.
                            logisticsManageOrderAdapter.setCheckedIndex(0);
                            updateGoodsUI(logisticsManageOrderAdapter.getData().get(0));
                        }
                    }
                } else {
                    if (isLoadMore) {
                        pageParams.pageIndex--;
                    }
                    ActivityManager.getInstance().handleHttpError(httpStatus);
                }
                // Reached after success and failure alike, so the dialog and the refresh
                // indicators never stay up.
                ActivityManager.getInstance().dismissDialog();
                refreshRl.finishRefresh();
                refreshRl.finishLoadMore();
            }
        });
    }

    /**
     * The order whose goods are shown. updateGoodsUI sets it; scans, the action buttons, caching
     * and hintDialog read it, and a successful dealGoodsPurchase writes its orderState.
     */
    private LogisticsManageOrderModel currentModel;
    /**
     * scanTime holds the time of the last accepted scan; SCAN_SPACE_SCOIND is the minimum gap in
     * milliseconds between accepted scans.
     */
    private long scanTime;
    private static final long SCAN_SPACE_SCOIND = 800;

    @Override
    public void onScannerResult(String code) {


        // Codes are handled only in scan mode: the search field must not have focus and the scan
        // button must be visible and selected; a visible but unselected button only gives a hint
        // toast.
        if (queryEt.isFocused()) {
            return;
        }


        if (scanInStockTv.getVisibility() != View.VISIBLE) {
            return;

        }
        if (!scanInStockTv.isSelected()) {
            toast(I18nUtils.getString(R.string.stock_hint_scan_in_stoast));
            return;
        }
        // Example: scans at 1000 ms and 1500 ms, so the second is dropped because 500 is below
        // 800; a third at 1900 ms passes because 900 is not. Dropped scans do not move scanTime,
        // so the gap counts from the last accepted scan.
        if (System.currentTimeMillis() - scanTime < SCAN_SPACE_SCOIND) {
            return;
        }
        // scanTime is updated before the null and empty checks, so an empty code still starts a
        // new 800 ms gap.
        scanTime = System.currentTimeMillis();
        if (currentModel == null || TextUtils.isEmpty(code)) {
            return;
        }
        // Only the first goods line with an equal barCode is bumped; a line whose barCode is null
        // never matches, because equals is called on the scanned code.
        for (int i = 0; i < currentModel.detailList.size(); i++) {
            if (code.equals(currentModel.detailList.get(i).barCode)) {
                final int targetPosition = i;
                // findLastVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no row is
                // shown, which also counts as needing a scroll. A target at or past the last
                // visible row waits 500 ms so the scroll can lay out its row before the lookup; a
                // row already on screen is handled at once.
                boolean needScrollInCurrentView = targetPosition >= goodsLayoutManager.findLastVisibleItemPosition();
                // The offset is in pixels from the top edge, so the matched row is placed 240 px
                // below it.
                goodsLayoutManager.scrollToPositionWithOffset(i , 240);
                goodsRv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View itemView = goodsLayoutManager.findViewByPosition(targetPosition);
                        // If the row still has no view after the wait, the scan is dropped with no
                        // toast and the count stays unchanged.
                        if (itemView == null) {
                            return;
                        }
                        NumberCountInputLayout numberCountInputLayout = itemView.findViewById(R.id.ncl);
                        // The count is raised through the row's count control rather than on the
                        // model here.
                        numberCountInputLayout.callClickAdd();
                        // The selected state is cleared 200 ms later, giving the bumped row a
                        // brief highlight.
                        itemView.setSelected(true);
                        itemView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                itemView.setSelected(false);
                            }
                        }, 200);
                    }
                }, needScrollInCurrentView ? 500 : 0);
                return;
            }
        }
        // No line matched; the toast names the current order type through orderTypeName.
        toast(I18nUtils.getString(R.string.gai) + orderTypeName + I18nUtils.getString(R.string.mei_you_ci_shang_pin_dqing_que_ren_i));
    }

    /**
     * Pull-down reloads page 1 and moves the selection to the first order; pull-up appends the
     * next page.
     */
    OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            loadGoodsPurchaseList(true);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            loadGoodsPurchaseList(false);
        }
    };

    /**
     * Result of hintDialog. The first argument is false when no prompt was needed and true when
     * the dialog was confirmed; the second says the caller may go on; the third carries the
     * dialog's check flag, which the back handler reads as save.
     */
    interface Callback {
        void callback(boolean isHasQingdan, boolean isClose, boolean isSave);
    }

    public void hintDialog(final Callback callback, boolean shouldConfirm) {
        // Calls back at once with (false, true, false) when there is no order, or when
        // isHasChangeCount, asked with the current scan mode, finds no edits. Otherwise it shows
        // the edit warning, adding the save option only when shouldConfirm is true.
        if (currentModel == null || !currentModel.isHasChangeCount(scanInStockTv.isSelected())) {
            callback.callback(false, true, false);
            return;
        } else {
            CommomDialog commomDialog = null;
            if (shouldConfirm) {
                commomDialog = new CommomDialog(LogisticsManageActivity.this, I18nUtils.getString(R.string.stock_toast_in_stock_over), true, I18nUtils.getString(R.string.stock_save_current_edit));
            } else {
                commomDialog = new CommomDialog(LogisticsManageActivity.this, I18nUtils.getString(R.string.stock_toast_in_stock_over));
            }

            // The callback runs only when the dialog reports a confirm, before the dismiss; a
            // close without confirm calls back nothing, so the caller does nothing.
            commomDialog.setPositiveButton(getString(R.string.confirm)).setCheckListener(new CommomDialog.onCheckAndCloseListener() {
                @Override
                public void onCheckAndClose(Dialog dialog, boolean isComfirm, boolean isHasQingdan) {
                    if (isComfirm) {
                        callback.callback(true, isComfirm, isHasQingdan);
                        dialog.dismiss();
                    }
                }
            });
            commomDialog.show();
        }
    }

    BaseAdapter.OnItemClickListener onItemClickListener = new BaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View eventView, Object item) {
            // The cast relies on the order adapter holding LogisticsManageOrderModel rows.
            LogisticsManageOrderModel orderModel = (LogisticsManageOrderModel) item;
            updateGoodsUI(orderModel);
        }
    };

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every id; then the switch handles this screen's buttons,
        // most behind the fast double-click guard.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.queryBtn:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                String typeOrSearch = queryEt.getText().toString();
                // A search with empty text is refused and the field's hint is shown as the toast;
                // refresh and filter changes still load with an empty keyword.
                if (TextUtils.isEmpty(typeOrSearch)) {
                    AppInfoUtils.toast(queryEt.getHint().toString());
                    return;
                }
                loadGoodsPurchaseList(false);
                break;
            case R.id.scanInStockTv:
                KeyboardUtils.hideInput(queryEt, LogisticsManageActivity.this);
                // hintDialog is asked with the mode in force before the toggle, so edited counts
                // are warned about before scan mode is left or entered; the toggle happens only
                // when the callback may close.
                hintDialog(new Callback() {
                    @Override
                    public void callback(boolean isHasQingdan, boolean isClose, boolean isSave) {
                        if (currentModel == null) {
                            return;
                        }
                        if (isClose) {
                            boolean isSelect = scanInStockTv.isSelected();
                            if (!isSelect) {
                                scanInStockTv.setText(I18nUtils.getString(R.string.tui_chu_1));
                                // Entering scan mode clears search focus and registers this
                                // activity so onScannerResult gets codes; the direct register also
                                // covers a field that had no focus, where the focus listener would
                                // not fire.
                                queryEt.clearFocus();
                                useScannerKey = true;
                                InputScannerManager.getInstance().setOnScannerListener(true, LogisticsManageActivity.this);
                            } else {
                                // Leaving scan mode unregisters the scanner and puts back the
                                // start label.
                                useScannerKey = false;
                                scanInStockTv.setText(I18nUtils.getString(R.string.stock_scan_product_code_in_stock));
                                InputScannerManager.getInstance().resetScanListener();
                            }
                            // Adapter, model and button all switch to the new mode;
                            // isHasChangeCount later reads the mode from the button's selected
                            // state.
                            logisticsManageGoodsAdapter.setData(currentModel.detailList, !isSelect);
                            currentModel.setScanInStock(!isSelect);
                            logisticsManageGoodsAdapter.notifyDataSetChanged();
                            scanInStockTv.setSelected(!isSelect);
                        }
                    }
                }, false);


                break;
            case R.id.submitOrCancelBtn:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (currentModel == null) {
                    return;
                }
                // Submit or cancel is read from the label the type methods set: only text equal to
                // que_ding means submit, and any other label, such as the cancel text in in-stock
                // state 01 or transfer state 07, sends BTN_CANCEL.
                final boolean isSumbit = I18nUtils.getString(R.string.que_ding).equals(submitOrCancelBtn.getText());
                // The cancel message is formatted with orderTypeName.
                CommomDialog commomDialog = new CommomDialog(getActivity(), isSumbit ? getString(R.string.confirm_tips_logistisc_manage) : getResources().getString(R.string.confirm_tips_logistisc_cancel_manage, orderTypeName));
                commomDialog.setNegativeButton(I18nUtils.getString(R.string.cancel)).setPositiveButton(getString(R.string.confirm)).setListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // Sent with an empty reason; the dialog is dismissed whichever button
                            // was pressed.
                            dealGoodsPurchase(isSumbit ? ActionBtn.BTN_SUMBIT : ActionBtn.BTN_CANCEL, "");
                        }
                        dialog.dismiss();
                    }
                });
                commomDialog.show();
                break;
            case R.id.rejectBtn:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                DialogUtils.showRejectInputDialog(this, new OnRemarkConfirmListener() {
                    @Override
                    public void onDialogClick(final String remark, DialogInterface dialog) {
                        dialog.dismiss();
                        // The typed remark becomes orderCancelReason; dealGoodsPurchase itself
                        // returns early when no order is selected.
                        dealGoodsPurchase(ActionBtn.BTN_REJECT, remark);
                    }
                });
                break;
            case R.id.printeBtn:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Prints the order currently held in currentModel.
                PrintManager.getInstance().printLogisticsInfo(currentModel);
                break;
            case R.id.partInStockBtn:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Sends a partial receipt immediately, with no confirmation dialog.
                dealGoodsPurchase(ActionBtn.BTN_PART_IN_STOCK, "");
                break;
        }
    }

    private void updateGoodsUI(LogisticsManageOrderModel orderModel) {
        // Makes orderModel current and rebuilds the detail panel. The cache flag and scan mode are
        // reset first; the per-type method may show the scan button again and may call
        // getCacheData, which can swap in cached goods and set isHasFromCache. Only then is the
        // goods adapter filled, so that call must stay last.
        if (orderModel == null) {
            return;
        }
        isHasFromCache = false;
        currentModel = orderModel;
        // After this reset onScannerResult returns early until scan mode is turned on again, since
        // the button is hidden and unselected; the scanner registration itself is left as it was.
        orderModel.setScanInStock(false);
        scanInStockTv.setVisibility(View.GONE);
        scanInStockTv.setText(I18nUtils.getString(R.string.stock_scan_product_code_in_stock));
        scanInStockTv.setSelected(false);

        // The total uses formatMoneyFen on orderAmt and the received line uses formatDoubleCount
        // on cfmOrderCount; the type methods decide whether the received line is visible.
        totalAmtTv.setText(I18nUtils.getString(R.string.jin_e_xiao_ji_b) + StringHelp.formatMoneyFen(orderModel.orderAmt) + I18nUtils.getString(R.string.yuan));
        realGoodsSumTv.setText(I18nUtils.getString(R.string.shi_shou_shu_liang) + StringHelp.formatDoubleCount(orderModel.cfmOrderCount) + I18nUtils.getString(R.string.shift_change_sales_goods_unit));
        orderId.setText(getString(R.string.logistics_manage_bill_number, orderModel.orderNo));
        // The codes are the same as the orderTypeMap values. A code with no case leaves labels,
        // buttons and orderTypeName as the previous order set them.
        switch (orderModel.orderType) {
            case "01":
                inStockUI();
                break;
            case "02":
                returnStockUI();
                break;
            case "03":
                shiftStockUI();
                break;
            case "05":
                bookStockUI();
                break;
            case "07":
                shopmentStockUI();
                break;
        }
        // The price permission decides the total's visibility for every order type.
        totalAmtTv.setVisibility(showPrice ? View.VISIBLE : View.GONE);
        logisticsManageGoodsAdapter.setOrderModel(orderModel);
        logisticsManageGoodsAdapter.setData(orderModel.detailList, false ,isHasFromCache);
    }

    /**
     * 出货单
     */
    private void shopmentStockUI() {
        // Shipment view: the receiver line shows -- when transShopName is empty, and every action
        // starts hidden so only the state switch reveals any. Example: state 56 with
        // isTransShopId() true shows confirm and reject, whose clicks make dealGoodsPurchase send
        // 55 or 57.
        orderTypeName = I18nUtils.getString(R.string.chu_huo_dan);
        submitOrCancelBtn.setText(I18nUtils.getString(R.string.que_ding));

        remarkTv.setText(getString(R.string.logistics_manage_remark, currentModel.remarks));
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(I18nUtils.getString(R.string.chu_huo_fang_b)).append(currentModel.shopName).append("\n").append(I18nUtils.getString(R.string.jie_shou_fang_b));
        if (TextUtils.isEmpty(currentModel.transShopName)) {
            stringBuilder.append("--");
        } else {
            stringBuilder.append(currentModel.transShopName);
        }
        stockUnitTv.setText(stringBuilder.toString());
        printeBtn.setVisibility(View.GONE);
        stockTimeTv.setText(getString(R.string.logistics_manage_shipment_time, currentModel.updateTime));
        advancePayTv.setVisibility(View.INVISIBLE);
        roadProductCountsTv.setVisibility(View.GONE);
        partInStockBtn.setVisibility(View.GONE);
        numTv.setText(I18nUtils.getString(R.string.shi_shou_shu_liang));
        incomeCountTv.setText(I18nUtils.getString(R.string.stock_out_product_num));
        goodsSumTv.setText(I18nUtils.getString(R.string.count) + StringHelp.formatDoubleCount(currentModel.orderCount) + I18nUtils.getString(R.string.shift_change_sales_goods_unit));
        realGoodsSumTv.setVisibility(View.INVISIBLE);
        cancelReasonTv.setVisibility(View.GONE);
        rejectBtn.setVisibility(View.INVISIBLE);
        submitOrCancelBtn.setVisibility(View.INVISIBLE);
        // The label is que_ding here, so a visible confirm button always takes the submit path.
        submitOrCancelBtn.setBackgroundResource(R.drawable.orange_btn);
        switch (currentModel.orderState) {
            case "56"://被拒绝
                if (currentModel.isTransShopId()) {
                    submitOrCancelBtn.setVisibility(View.VISIBLE);
                    rejectBtn.setVisibility(View.VISIBLE);
                    incomeCountTv.setVisibility(View.VISIBLE);
                } else {
                    incomeCountTv.setVisibility(View.INVISIBLE);
                }
                break;
            // In state 57 the side where isTransShopId() is false gets the actions; for it
            // dealGoodsPurchase sends 58 on confirm and 56 on reject.
            case "57":
                if (currentModel.isTransShopId()) {
                    incomeCountTv.setVisibility(View.INVISIBLE);
                } else {
                    submitOrCancelBtn.setVisibility(View.VISIBLE);
                    rejectBtn.setVisibility(View.VISIBLE);
                    incomeCountTv.setVisibility(View.VISIBLE);
                }
                break;
            case "58":
                // Shows the stored cancel reason and relabels the count column.
                cancelReasonTv.setVisibility(View.VISIBLE);
                incomeCountTv.setVisibility(View.INVISIBLE);
                numTv.setText(I18nUtils.getString(R.string.stock_out_product_num));
                cancelReasonTv.setText(getString(R.string.logistics_refect_reason, currentModel.orderCancelReason));
                break;
            case "55":
                incomeCountTv.setVisibility(View.VISIBLE);
                numTv.setVisibility(View.VISIBLE);
                break;
            default:
                // Any other state shows the count column and the reason line and offers no action.
                numTv.setText(I18nUtils.getString(R.string.stock_out_product_num));
                numTv.setVisibility(View.VISIBLE);
                cancelReasonTv.setVisibility(View.VISIBLE);
                incomeCountTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 订货单
     */
    private void bookStockUI() {
        // Booking view: actions start with the que_ding label, so confirm maps to state 13 and
        // reject to 14 in dealGoodsPurchase.
        orderTypeName = I18nUtils.getString(R.string.stock_book_stock);
        remarkTv.setText(getString(R.string.logistics_manage_remark, currentModel.remarks));
        stockUnitTv.setText(I18nUtils.getString(R.string.cang_ku_b) + currentModel.transShopName);
        stockTimeTv.setText(I18nUtils.getString(R.string.ding_huo_shi_jian_b) + currentModel.updateTime);
        advancePayTv.setVisibility(View.INVISIBLE);
        cancelReasonTv.setVisibility(View.GONE);
        roadProductCountsTv.setVisibility(View.GONE);
        partInStockBtn.setVisibility(View.GONE);
        submitOrCancelBtn.setText(I18nUtils.getString(R.string.que_ding));
        goodsSumTv.setText(I18nUtils.getString(R.string.stock_book_num) + StringHelp.formatDoubleCount(currentModel.orderCount) + I18nUtils.getString(R.string.shift_change_sales_goods_unit));
        numTv.setText(I18nUtils.getString(R.string.stock_book_num));
        incomeCountTv.setText(I18nUtils.getString(R.string.stock_book_num));
        switch (currentModel.orderState) {
            // States 12, 22 and 23 share one read-only layout.
            case "12":
            case "22":
            case "23":
                rejectBtn.setVisibility(View.INVISIBLE);
                submitOrCancelBtn.setVisibility(View.INVISIBLE);
                printeBtn.setVisibility(View.INVISIBLE);
                incomeCountTv.setVisibility(View.INVISIBLE);
                realGoodsSumTv.setVisibility(View.INVISIBLE);
                break;
            case "13":
                incomeCountTv.setVisibility(View.VISIBLE);
                rejectBtn.setVisibility(View.INVISIBLE);
                submitOrCancelBtn.setVisibility(View.INVISIBLE);
                printeBtn.setVisibility(View.VISIBLE);
                numTv.setText(I18nUtils.getString(R.string.shi_shou_shu_liang));
                realGoodsSumTv.setVisibility(View.VISIBLE);
                break;
            case "14":
                incomeCountTv.setVisibility(View.INVISIBLE);
                rejectBtn.setVisibility(View.INVISIBLE);
                submitOrCancelBtn.setVisibility(View.INVISIBLE);
                printeBtn.setVisibility(View.INVISIBLE);
                cancelReasonTv.setVisibility(View.VISIBLE);
                cancelReasonTv.setText(getString(R.string.logistics_refect_reason, currentModel.orderCancelReason));
                realGoodsSumTv.setVisibility(View.INVISIBLE);
                break;
            case "15":
                // State 15 is the only booking state with confirm and reject.
                incomeCountTv.setVisibility(View.VISIBLE);
                rejectBtn.setVisibility(View.VISIBLE);
                submitOrCancelBtn.setVisibility(View.VISIBLE);
                realGoodsSumTv.setVisibility(View.INVISIBLE);
                printeBtn.setVisibility(View.INVISIBLE);
                numTv.setText(I18nUtils.getString(R.string.shi_shou_shu_liang));
                // The scan button appears only for the side where isTransShopId() is false.
                if (!currentModel.isTransShopId()) {
                    scanInStockTv.setVisibility(View.VISIBLE);
                }
                // Runs after currentModel is set and before updateGoodsUI hands detailList to the
                // adapter, so restored edits are what the list shows.
                getCacheData();
                break;
            case "19":
                // dealGoodsPurchase sends 19 instead of 13 when booking counts differ and the shop
                // is not allowed to confirm them; it shows received counts without actions.
                incomeCountTv.setVisibility(View.VISIBLE);
                rejectBtn.setVisibility(View.INVISIBLE);
                submitOrCancelBtn.setVisibility(View.INVISIBLE);
                printeBtn.setVisibility(View.INVISIBLE);
                numTv.setText(I18nUtils.getString(R.string.shi_shou_shu_liang));
                realGoodsSumTv.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * 退货单
     */
    private void returnStockUI() {
        // Return view: the counterpart is the manufacturer when mftName is set, otherwise the
        // supplying warehouse. Actions start hidden; dealGoodsPurchase maps them to 06 on submit,
        // 18 on reject and 10 on cancel.
        orderTypeName = I18nUtils.getString(R.string.stock_return_stock);
        submitOrCancelBtn.setText(I18nUtils.getString(R.string.que_ding));
        remarkTv.setText(getString(R.string.logistics_manage_remark, currentModel.remarks));
        if (!TextUtils.isEmpty(currentModel.mftName)) {
            stockUnitTv.setText(getString(R.string.logistics_manage_in_company, currentModel.mftName));
        } else {
            stockUnitTv.setText(I18nUtils.getString(R.string.gong_huo_cang_ku_b) + currentModel.transShopName);
        }
        stockTimeTv.setText(getString(R.string.logistics_manage_return_time, currentModel.updateTime));
        advancePayTv.setVisibility(View.INVISIBLE);
        roadProductCountsTv.setVisibility(View.GONE);
        partInStockBtn.setVisibility(View.GONE);
        numTv.setText(I18nUtils.getString(R.string.shift_change_sales_back_num));
        goodsSumTv.setText(I18nUtils.getString(R.string.shift_change_sales_back_num) + StringHelp.formatDoubleCount(currentModel.orderCount) + I18nUtils.getString(R.string.shift_change_sales_goods_unit));
        realGoodsSumTv.setVisibility(View.INVISIBLE);
        incomeCountTv.setVisibility(View.INVISIBLE);
        cancelReasonTv.setVisibility(View.GONE);
        rejectBtn.setVisibility(View.INVISIBLE);
        submitOrCancelBtn.setVisibility(View.INVISIBLE);
        submitOrCancelBtn.setBackgroundResource(R.drawable.orange_btn);
        switch (currentModel.orderState) {
            case "17":
                printeBtn.setVisibility(View.INVISIBLE);
                submitOrCancelBtn.setVisibility(View.VISIBLE);
                // State 17 offers actions only to a warehouse login; others get a hidden cancel
                // button. The warehouse login's label is the confirm string, and onClick counts
                // only que_ding as submit.
                if (isStoreLogin) {
                    rejectBtn.setVisibility(View.VISIBLE);
                    submitOrCancelBtn.setText(R.string.confirm);
                } else {
                    rejectBtn.setVisibility(View.INVISIBLE);
                    submitOrCancelBtn.setVisibility(View.INVISIBLE);
                    submitOrCancelBtn.setText(R.string.cancel);
                    submitOrCancelBtn.setBackgroundResource(R.drawable.default_btn);

                }
                break;
            case "18":// 拒绝
                cancelReasonTv.setVisibility(View.VISIBLE);
                // The rejection reason is read from orderCancelReason.
                cancelReasonTv.setText(getString(R.string.logistics_refect_reason, currentModel.orderCancelReason));
                break;
            case "20":
                printeBtn.setVisibility(View.INVISIBLE);
                break;
            default:
                // Every state without a case shows the print button.
                printeBtn.setVisibility(View.VISIBLE);


        }
    }

    /**
     * 调拨单
     */
    private void shiftStockUI() {
        // Transfer view: the remark line shows shopName and the company line transShopName. The
        // side where isTransShopId() is true acts in state 07 and the other side in state 11,
        // matching dealGoodsPurchase, which sends 11 or 08 on submit.
        orderTypeName = I18nUtils.getString(R.string.stock_shift_stock);
        stockTimeTv.setText(getString(R.string.logistics_manage_shift_time, currentModel.updateTime));
        remarkTv.setText(getString(R.string.logistics_refect_to_shop, currentModel.shopName));
        stockUnitTv.setText(getString(R.string.logistics_manage_shift_company, currentModel.transShopName));
        advancePayTv.setVisibility(View.INVISIBLE);
        roadProductCountsTv.setVisibility(View.GONE);
        partInStockBtn.setVisibility(View.GONE);
        numTv.setText(I18nUtils.getString(R.string.stock_shifr_product_num));
        submitOrCancelBtn.setBackgroundResource(R.drawable.orange_btn);

        // The total line and the count column both use the transfer label.
        goodsSumTv.setText(I18nUtils.getString(R.string.stock_shifr_product_num) + StringHelp.formatDoubleCount(currentModel.orderCount) + I18nUtils.getString(R.string.shift_change_sales_goods_unit));
        submitOrCancelBtn.setText(I18nUtils.getString(R.string.que_ding));
        incomeCountTv.setText(I18nUtils.getString(R.string.stock_shifr_product_num));
        switch (currentModel.orderState) {
            case "09"://被拒绝
                rejectBtn.setVisibility(View.INVISIBLE);
                incomeCountTv.setVisibility(View.INVISIBLE);
                realGoodsSumTv.setVisibility(View.INVISIBLE);
                submitOrCancelBtn.setVisibility(View.INVISIBLE);
                printeBtn.setVisibility(View.INVISIBLE);
                cancelReasonTv.setVisibility(View.VISIBLE);
                cancelReasonTv.setText(getString(R.string.logistics_refect_reason, currentModel.orderCancelReason));
                break;
            case "08":
                cancelReasonTv.setVisibility(View.GONE);
                printeBtn.setVisibility(View.VISIBLE);
                submitOrCancelBtn.setVisibility(View.INVISIBLE);
                rejectBtn.setVisibility(View.INVISIBLE);
                incomeCountTv.setVisibility(View.VISIBLE);
                realGoodsSumTv.setVisibility(View.VISIBLE);
                numTv.setText(I18nUtils.getString(R.string.shi_shou_shu_liang));
                break;
            case "10"://已取消
                cancelReasonTv.setVisibility(View.GONE);
                printeBtn.setVisibility(View.INVISIBLE);
                rejectBtn.setVisibility(View.INVISIBLE);
                submitOrCancelBtn.setVisibility(View.INVISIBLE);
                incomeCountTv.setVisibility(View.INVISIBLE);
                realGoodsSumTv.setVisibility(View.INVISIBLE);
                break;
            case "07":
                cancelReasonTv.setVisibility(View.GONE);
                printeBtn.setVisibility(View.INVISIBLE);
                submitOrCancelBtn.setVisibility(View.VISIBLE);
                realGoodsSumTv.setVisibility(View.INVISIBLE);
                // For this side the label stays que_ding, so confirm sends 11 and reject sends 09.
                if (currentModel.isTransShopId()) {
                    incomeCountTv.setVisibility(View.VISIBLE);
                    numTv.setText(I18nUtils.getString(R.string.stock_out_product_num));
                    rejectBtn.setVisibility(View.VISIBLE);
                    scanInStockTv.setVisibility(View.VISIBLE);
                } else {
                    incomeCountTv.setVisibility(View.INVISIBLE);
                    rejectBtn.setVisibility(View.INVISIBLE);
                    // The other side gets a cancel label instead; its click becomes BTN_CANCEL and
                    // sends state 10.
                    submitOrCancelBtn.setText(R.string.cancel);
                    submitOrCancelBtn.setBackgroundResource(R.drawable.default_btn);
                }
                break;
            case "11"://调入已确认
                incomeCountTv.setVisibility(View.VISIBLE);
                realGoodsSumTv.setVisibility(View.VISIBLE);
                numTv.setText(I18nUtils.getString(R.string.shi_shou_shu_liang));
                if (currentModel.isTransShopId()) {
                    rejectBtn.setVisibility(View.INVISIBLE);
                    submitOrCancelBtn.setVisibility(View.INVISIBLE);
                } else {
                    // Here the side where isTransShopId() is false confirms; its submit sends 08
                    // and compares counts.
                    scanInStockTv.setVisibility(View.VISIBLE);
                    rejectBtn.setVisibility(View.VISIBLE);
                    submitOrCancelBtn.setVisibility(View.VISIBLE);
                }
                cancelReasonTv.setVisibility(View.GONE);
                printeBtn.setVisibility(View.INVISIBLE);
                // For transfer orders cached edits are restored only in state 11.
                getCacheData();
                break;

        }
    }

    private void getCacheData() {
        // Restores edits saved by cacheCurrentInfo under the order number. A non-empty cached list
        // replaces currentModel.detailList and sets isHasFromCache; an empty string or empty list
        // keeps the server list.
        if (currentModel == null) {
            return;
        }
        // The key is the order number turned into a string, the same key cacheCurrentInfo and the
        // back handler use.
        String json = SharedPreferencesUtil.get(currentModel.orderNo + "", "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            List<LogistiscManageGoodsModel> dataList = null;
            try {
                // Malformed JSON is printed and ignored; a stored JSON null gives a null list,
                // whose isEmpty call throws into the same catch.
                dataList = gson.fromJson(json, new TypeToken<List<LogistiscManageGoodsModel>>() {
                }.getType());
                if (!dataList.isEmpty()) {
                    isHasFromCache = true;
                    currentModel.detailList = dataList;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 缓存修改后的内容
     */
    private void cacheCurrentInfo() {
        if (currentModel == null) {
            return;
        }
        // Saves only when isHasChangeCount, with the current scan mode, reports edits; otherwise
        // any earlier entry stays untouched. The whole goods list is stored, so getCacheData later
        // restores every line, not only the changed ones.
        if (currentModel.isHasChangeCount(scanInStockTv.isSelected())) {
            Gson gson = new Gson();
            String json = gson.toJson(currentModel.detailList);
            SharedPreferencesUtil.put(currentModel.orderNo + "", json);
        }
    }


    /**
     * 入库单
     */
    private void inStockUI() {
        // In-stock view with the advance payment shown. Example: state 01 shows the submit button
        // with the cancel label and default style, so a click sends BTN_CANCEL and state 10; state
        // 02 shows confirm and reject, which send 04 or 05.
        orderTypeName = I18nUtils.getString(R.string.stock_in_stock);
        remarkTv.setText(getString(R.string.logistics_manage_remark, currentModel.remarks));
        advancePayTv.setText(getString(R.string.logistics_manage_ready_pay, StringHelp.formatSymbolMoneyFen(currentModel.advancePayment)));
        stockUnitTv.setText(getString(R.string.logistics_manage_in_company, currentModel.mftName));
        stockTimeTv.setText(getString(R.string.logistics_manage_in_time, currentModel.updateTime));
        advancePayTv.setVisibility(View.VISIBLE);
        roadProductCountsTv.setVisibility(View.GONE);
        partInStockBtn.setVisibility(View.GONE);
        numTv.setText(I18nUtils.getString(R.string.stock_in_product_num));
        goodsSumTv.setText(I18nUtils.getString(R.string.stock_in_product_num) + StringHelp.formatDoubleCount(currentModel.orderCount) + I18nUtils.getString(R.string.shift_change_sales_goods_unit));
        submitOrCancelBtn.setBackgroundResource(R.drawable.orange_btn);
        submitOrCancelBtn.setText(I18nUtils.getString(R.string.que_ding));
        incomeCountTv.setText(I18nUtils.getString(R.string.stock_in_product_num));
        switch (currentModel.orderState) {
            case "10"://已取消
                incomeCountTv.setVisibility(View.INVISIBLE);
                cancelReasonTv.setVisibility(View.GONE);
                realGoodsSumTv.setVisibility(View.INVISIBLE);
                roadProductCountsTv.setVisibility(View.GONE);
                printeBtn.setVisibility(View.INVISIBLE);
                rejectBtn.setVisibility(View.INVISIBLE);
                submitOrCancelBtn.setVisibility(View.INVISIBLE);
                break;
            case "04"://入库
                cancelReasonTv.setVisibility(View.GONE);
                printeBtn.setVisibility(View.VISIBLE);
                rejectBtn.setVisibility(View.INVISIBLE);
                submitOrCancelBtn.setVisibility(View.INVISIBLE);
                incomeCountTv.setVisibility(View.VISIBLE);
                realGoodsSumTv.setVisibility(View.VISIBLE);
                numTv.setText(I18nUtils.getString(R.string.shi_shou_shu_liang));
                break;
            case "02":
                rejectBtn.setVisibility(View.VISIBLE);
                submitOrCancelBtn.setVisibility(View.VISIBLE);
                cancelReasonTv.setVisibility(View.GONE);
                printeBtn.setVisibility(View.INVISIBLE);
                incomeCountTv.setVisibility(View.VISIBLE);
                realGoodsSumTv.setVisibility(View.INVISIBLE);
                numTv.setText(I18nUtils.getString(R.string.shi_shou_shu_liang));
                // Warehouse logins get no scan mode here; cached edits are restored either way.
                if (!isStoreLogin) {
                    scanInStockTv.setVisibility(View.VISIBLE);
                }
                getCacheData();
                break;
            case "03":
            case "05":
                // States 03 and 05 both show the stored cancel reason and offer no action.
                incomeCountTv.setVisibility(View.INVISIBLE);
                cancelReasonTv.setVisibility(View.VISIBLE);
                printeBtn.setVisibility(View.INVISIBLE);
                rejectBtn.setVisibility(View.INVISIBLE);
                realGoodsSumTv.setVisibility(View.INVISIBLE);
                roadProductCountsTv.setVisibility(View.GONE);
                submitOrCancelBtn.setVisibility(View.INVISIBLE);
                cancelReasonTv.setText(getString(R.string.logistics_refect_reason, currentModel.orderCancelReason));
                break;
            case "01":
                cancelReasonTv.setVisibility(View.GONE);
                realGoodsSumTv.setVisibility(View.INVISIBLE);
                printeBtn.setVisibility(View.INVISIBLE);
                submitOrCancelBtn.setVisibility(View.VISIBLE);
                submitOrCancelBtn.setText(R.string.cancel);
                roadProductCountsTv.setVisibility(View.GONE);
                rejectBtn.setVisibility(View.INVISIBLE);
                incomeCountTv.setVisibility(View.INVISIBLE);
                submitOrCancelBtn.setBackgroundResource(R.drawable.default_btn);
                break;
        }
        // A partial-purchase order in any state but 04 becomes read-only: this block runs after
        // the switch and hides every action, including a scan button the 02 case may have shown.
        if (currentModel.partPurchase && !"04".equals(currentModel.orderState)) {
            realGoodsSumTv.setVisibility(View.INVISIBLE);
            numTv.setText(I18nUtils.getString(R.string.stock_in_product_num));
            partInStockBtn.setVisibility(View.INVISIBLE);
            incomeCountTv.setVisibility(View.INVISIBLE);
            cancelReasonTv.setVisibility(View.GONE);
            realGoodsSumTv.setVisibility(View.INVISIBLE);
            printeBtn.setVisibility(View.INVISIBLE);
            rejectBtn.setVisibility(View.INVISIBLE);
            submitOrCancelBtn.setVisibility(View.INVISIBLE);
            scanInStockTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each value maps to a target orderState per order type in dealGoodsPurchase; a pair with no
     * case there sets no state.
     */
    private enum ActionBtn {BTN_CANCEL, BTN_REJECT, BTN_PART_IN_STOCK, BTN_SUMBIT};//枚举类型当前用户点击的按钮

    private void dealGoodsPurchase(final ActionBtn currentBtnType, String orderCancelReason) {
        // Builds the request for the current order and sends it. The target state comes from order
        // type and button; the loop then fills one detail per goods line, summing received counts
        // and amounts, and a booking confirm with changed counts may be redirected to 19. On
        // success the local state is updated and page 1 reloads, which reselects the first order.
        if (currentModel == null) {
            return;
        }
        // The params object is reused, and the loop adds onto cfmOrderCount, orderAmt and
        // detailList, so it is cleared before any field is set.
        dealGoodsPurchaseParams.clear();
        dealGoodsPurchaseParams.purchaseOrderNo = currentModel.orderNo;
        dealGoodsPurchaseParams.orderCancelReason = orderCancelReason;// 取消或拒绝原因
        dealGoodsPurchaseParams.partPurchase = false;//默认为非部分收货
        // Set only for submit paths that compare counts: in-stock, booking, shipment, and transfer
        // from the side where isTransShopId() is false; return orders never compare.
        boolean shouldVerifyChange = false;
        boolean hasCountChanged = false;//是否有商品的实收数量与原数量不一致
        //入库单
        if ("01".equals(currentModel.orderType)) {
            switch (currentBtnType) {
                case BTN_PART_IN_STOCK: //部分入库
                    // A partial receipt still targets state 04, but with partPurchase true and no
                    // count comparison.
                    dealGoodsPurchaseParams.partPurchase = true;//true:部分收货，false:完全收货
                    dealGoodsPurchaseParams.orderState = "04";//04 入库
                    shouldVerifyChange = false;
                    break;
                case BTN_CANCEL:// 10已取消
                    dealGoodsPurchaseParams.orderState = "10";
                    shouldVerifyChange = false;
                    break;
                case BTN_REJECT:
                    dealGoodsPurchaseParams.orderState = "05";
                    shouldVerifyChange = false;
                    break;
                case BTN_SUMBIT:
                    shouldVerifyChange = true;
                    dealGoodsPurchaseParams.orderState = "04";
                    break;
            }
        }
        //订货单
        if ("05".equals(currentModel.orderType)) {
            switch (currentBtnType) {
                case BTN_REJECT:
                    dealGoodsPurchaseParams.orderState = "14";
                    break;
                case BTN_SUMBIT:
                    shouldVerifyChange = true;
                    dealGoodsPurchaseParams.orderState = "13";//13-已确认（订货单）
                    break;
            }
        }

        //出货单
        if ("07".equals(currentModel.orderType)) {
            switch (currentBtnType) {
                case BTN_REJECT:
                    if (currentModel.isTransShopId()) {
                        dealGoodsPurchaseParams.orderState = "57";
                    } else {
                        dealGoodsPurchaseParams.orderState = "56";
                    }

                    break;
                case BTN_SUMBIT:
                    if (currentModel.isTransShopId()) {
                        dealGoodsPurchaseParams.orderState = "55";
                    } else {
                        dealGoodsPurchaseParams.orderState = "58";
                    }
                    shouldVerifyChange = true;
                    break;
            }
        }

        if ("02".equals(currentModel.orderType)) {
            //退货单
            switch (currentBtnType) {
                case BTN_REJECT:// 18拒绝
                    dealGoodsPurchaseParams.orderState = "18";
                    break;
                case BTN_CANCEL:// 10取消
                    dealGoodsPurchaseParams.orderState = "10";
                    break;
                case BTN_SUMBIT:
                    dealGoodsPurchaseParams.orderState = "06";// 06已确认
                    break;
            }
        }
        if ("03".equals(currentModel.orderType)) {
            //调拨单
            switch (currentBtnType) {
                case BTN_REJECT:// 09拒绝
                    dealGoodsPurchaseParams.orderState = "09";
                    break;
                case BTN_CANCEL:// 10取消
                    dealGoodsPurchaseParams.orderState = "10";
                    break;
                case BTN_SUMBIT:
                    // Only the second confirm, from the side where isTransShopId() is false,
                    // compares counts.
                    if (currentModel.isTransShopId()) {
                        dealGoodsPurchaseParams.orderState = "11";// 11-调入已确认
                    } else {
                        shouldVerifyChange = true;
                        dealGoodsPurchaseParams.orderState = "08";
                    }
                    break;
            }
        }


        // With no goods lines the loop is skipped, so hasCountChanged stays false and nothing is
        // added to the totals or detailList.
        if (NullCheck.listNotEmpty(currentModel.detailList)) {
            for (LogistiscManageGoodsModel logistiscManageGoodsModel : currentModel.detailList) {
                DealGoodsPurchaseParams.DealGoodsDetail dealGoodsDetail = new DealGoodsPurchaseParams.DealGoodsDetail();//封装的详情model
                // cfmOrderCount sums the raw edited counts, before the unit conversion applied to
                // type 02 details.
                dealGoodsPurchaseParams.cfmOrderCount += logistiscManageGoodsModel.tmpCfmOrderGoodsCount;
                // Lines of goodPurchaseType 02 send their count converted through
                // getConverNumByMultiply with goodsConvertScale; all other lines send it as
                // entered.
                if ("02".equals(logistiscManageGoodsModel.goodPurchaseType)) {
                    dealGoodsDetail.cfmOrderGoodsCount = AmtHelps.getConverNumByMultiply(BigDecimal.valueOf(logistiscManageGoodsModel.tmpCfmOrderGoodsCount), logistiscManageGoodsModel.goodsConvertScale).doubleValue();// 已确认收货数量(订货单：已出库数量)
                } else {
                    dealGoodsDetail.cfmOrderGoodsCount = logistiscManageGoodsModel.tmpCfmOrderGoodsCount;// 已确认收货数量(订货单：已出库数量)
                }


                // Booking lines compare the edited count with issueGoodsCount, others with
                // cfmOrderGoodsCount; doubles are compared exactly, so 9.999 against 10 counts as
                // changed.
                if (shouldVerifyChange) {
                    if ("05".equals(currentModel.orderType)) {//订货单
                        if (logistiscManageGoodsModel.tmpCfmOrderGoodsCount != logistiscManageGoodsModel.issueGoodsCount) {
                            hasCountChanged = true;
                        }
                    } else if (logistiscManageGoodsModel.tmpCfmOrderGoodsCount != logistiscManageGoodsModel.cfmOrderGoodsCount) {
                        hasCountChanged = true;
                    }
                }
                // The line amount is incomePrice times the count sent, possibly converted, and
                // longValue drops the fraction before summing. Example: incomePrice 333 and count
                // 0.5 give 166.5, adding 166 to orderAmt; count 2 adds 666.
                BigDecimal priceTotalBigDecimal = new BigDecimal(logistiscManageGoodsModel.incomePrice).multiply(BigDecimal.valueOf(dealGoodsDetail.cfmOrderGoodsCount));
                dealGoodsPurchaseParams.orderAmt += priceTotalBigDecimal.longValue();// 已确认收货金额 (订货单：已出库金额)
                dealGoodsDetail.detailsNo = logistiscManageGoodsModel.detailsNo;
                dealGoodsDetail.goodsId = logistiscManageGoodsModel.goodsId;
                dealGoodsDetail.incomePrice = logistiscManageGoodsModel.incomePrice;
                dealGoodsDetail.isShelfLife = logistiscManageGoodsModel.isShelfLife;
                dealGoodsDetail.taxRate = logistiscManageGoodsModel.taxRate;
                // Batch fields are sent only for shelf-life goods, with the detail number as batch
                // serial.
                if (logistiscManageGoodsModel.hasShelfLife()) {
                    dealGoodsDetail.batchSsn = logistiscManageGoodsModel.detailsNo + "";
                    dealGoodsDetail.shelfLife = logistiscManageGoodsModel.shelfLife;
                    dealGoodsDetail.productDate = logistiscManageGoodsModel.productDate;
                }
                dealGoodsPurchaseParams.detailList.add(dealGoodsDetail);
            }
            // Changed counts matter only on the side where isTransShopId() is false. Example: a
            // booking line issued 10 and edited to 8, with no STOCK_ERR_NOT_CHECK action
            // configured, turns the confirm state 13 into 19.
            if (hasCountChanged && !currentModel.isTransShopId()) {
                VerifyMenuModel verifyMenuModel = ActivityManager.getInstance().getVerifyAction(VerifyAction.STOCK_ERR_NOT_CHECK);
                if (verifyMenuModel == null || !verifyMenuModel.isShopConfirm()) {//看有没有要到门店手动确认
                    if ("13".equals(dealGoodsPurchaseParams.orderState)) {//是订货单
                        dealGoodsPurchaseParams.orderState = "19";// 门店不允许确认异常，跳转到接单异常状态
                    }
                }
            }
        }

        // hasCountChanged travels with the request even when no state was redirected, as for
        // in-stock or shipment confirms.
        DataManager.getInstance().dealGoodsPurchase(dealGoodsPurchaseParams, hasCountChanged, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    // The local model takes the sent state at once so the order row redraws before
                    // the reload; the dialog shown next is dismissed by the loadGoodsPurchaseList
                    // callback.
                    currentModel.orderState = dealGoodsPurchaseParams.orderState;
                    logisticsManageOrderAdapter.notifyDataSetChanged();
                    ActivityManager.getInstance().showDialog(I18nUtils.getString(R.string.stock_toast_update_list), true);
                    loadGoodsPurchaseList(false);
                } else {
                    // On failure the order keeps its state and no reload happens.
                    ActivityManager.getInstance().handleHttpError(httpStatus);
                    AppInfoUtils.toast(httpStatus.msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // queryEt is set in initViews, so the keyboard is hidden through it before the base
        // teardown.
        KeyboardUtils.hideInput(queryEt, LogisticsManageActivity.this);
        super.onDestroy();
    }

    /**
     * View references are assigned in initViews and stay null until then.
     */
    private SmartRefreshLayout refreshRl;
    private Spinner screenSp;
    private TextView queryBtn;
    private Button submitOrCancelBtn, rejectBtn;
    private Button partInStockBtn;
    private TextView advancePayTv;
    private RecyclerView orderRv;
    private Button printeBtn;
    private TextView orderId, remarkTv;
    private TextView priceTv;
    private TextView numTv, roadProductCountsTv, incomeCountTv, cancelReasonTv, goodsSumTv;
    private EditText queryEt;
    private RecyclerView goodsRv;
    private TextView realGoodsSumTv, scanInStockTv;
    private TextView totalAmtTv, stockTimeTv;
    /**
     * Order list adapter; the fresh-load path also uses it to mark the selected row.
     */
    private LogisticsManageOrderAdapter logisticsManageOrderAdapter;
    /**
     * Shared by initViews and onScannerResult for scrolling and row lookup.
     */
    private LinearLayoutManager goodsLayoutManager;


}
