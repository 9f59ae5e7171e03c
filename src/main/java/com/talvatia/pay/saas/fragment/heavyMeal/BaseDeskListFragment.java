/*
 * Shows a restaurant's desks as horizontal area tabs above either a grid of desks or a drawn
 * canvas layout. Desks and areas are read from SQLite, and child desks are merged into their
 * parent desk before display. Event-bus messages trigger full reloads or single-desk updates. A
 * Handler redraws the visible desks every 15 seconds and waits while the grid is scrolling.
 * Subclasses decide what a desk click does and can also filter desks or show statistics.
 */
package com.talvatia.pay.saas.fragment.heavyMeal;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.DeskInfoAdapter;
import com.talvatia.pay.saas.adapter.DeskTypeAdapter;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.fragment.BaseFragment;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.manager.TableCanvasManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.DeskAreaModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.TableCanvasLayoutModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.views.TableCanvasView;
import com.talvatia.pay.saas.views.recyclerview.GridItemDecoration;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 桌台列表
 */
public abstract class BaseDeskListFragment extends BaseFragment implements OnItemClickListener, DeskTypeAdapter.OnPositionClickListener {

    RecyclerView deskTypeListView;
    /**
     * Area tabs in display order; the first entry is allTypeModel unless config hides it.
     */
    List<DeskAreaModel> deskTypelList = new ArrayList<>();
    /**
     * Synthetic "all areas" entry with area id 0 and desk count -1. It is recognised by reference
     * comparison, so the same instance is reused on every reload.
     */
    DeskAreaModel allTypeModel = new DeskAreaModel();
    DeskTypeAdapter deskTypeAdapter;

    RecyclerView deskGridView;
    DeskInfoAdapter deskInfoAdapter;
    GridLayoutManager gridLayoutManager;

    TableCanvasView tableCanvasView;

    /**
     * The adapter holds this exact list instance, so queryTableList clears and refills it instead
     * of replacing it.
     */
    protected List<DeskInfoModel> deskList = new ArrayList<>();
    /**
     * Index into deskTypelList of the selected tab.
     */
    protected int position = 0;
    /**
     * Area id of the selected tab; 0 means all areas are shown.
     */
    protected long areaId = 0;
    protected RadioGroup tableStateRg;
    private boolean isScrolling = false;
    protected boolean isCanvasMode = false; // 是否使用画布模式

    /**
     * Only message 0 is used. It is null after onDestroyView, which makes delayedRefresh a no-op.
     */
    private Handler handler;

    @Override
    protected int contentViewId() {
        return R.layout.fragment_desk_list;
    }

    @Override
    protected void initView() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Returning false lets the Handler also run its own handleMessage, which does
                // nothing by default.
                updateUI();
                return false;
            }
        });

        deskTypeListView = findViewById(R.id.deskTypeListView);
        // A change duration of 0 stops notifyItemChanged from cross-fading tabs on each refresh.
        deskTypeListView.getItemAnimator().setChangeDuration(0);

        deskGridView = findViewById(R.id.deskGridView);
        deskGridView.getItemAnimator().setChangeDuration(0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        deskTypeListView.setLayoutManager(layoutManager);
        deskTypeAdapter = new DeskTypeAdapter();
        deskTypeListView.setAdapter(deskTypeAdapter);
        deskTypeAdapter.setOnPositionClickListener(this);

        gridLayoutManager = new GridLayoutManager(requireActivity(), SSAppConfig.getTableConfig().getShowNum());
        deskGridView.setLayoutManager(gridLayoutManager);
        deskGridView.addItemDecoration(new GridItemDecoration(requireActivity(), ContextCompat.getDrawable(requireActivity(), R.drawable.product_driver_line)));
        deskInfoAdapter = new DeskInfoAdapter();
        deskGridView.setAdapter(deskInfoAdapter);
        deskInfoAdapter.setOnItemClickListener(this);
        deskInfoAdapter.setDataList(deskList);

        // 固定每项的布局
        deskGridView.setHasFixedSize(true);
        // Sizes the caches to about four rows. For example, a span count of 4 gives 16, so 22
        // views are cached and view type 0 keeps up to 26 recycled views.
        int number = gridLayoutManager.getSpanCount() * 4;
        deskGridView.setItemViewCacheSize(number+6);
        deskGridView.getRecycledViewPool().setMaxRecycledViews(0, number+10);//设置最大池大小

        deskGridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Both dragging and settling count as scrolling; updateUI reads this flag to
                // postpone its rebind.
                isScrolling = newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING;
            }
        });
        // tableCanvasView is still null here, so only the grid is updated. The canvas mode is set
        // later by queryTableList.
        updateSetting();
        initTableCanvasView();
        // When not logged in, nothing loads here; changeShow loads the data later because
        // deskTypelList is still empty.
        if (LoginCtrl.getInstance().isLogin()) {
            firstLoadData();
        }
    }

    /**
     * 初始化Canvas
     */
    private void initTableCanvasView() {
        // The lookup is guarded because a layout without the canvas view leaves tableCanvasView
        // null, and all canvas code checks for that.
        try {
            tableCanvasView = findViewById(R.id.tableCanvasDisplayView);
        } catch (Exception e) {
            tableCanvasView = null;
        }
        
        if (tableCanvasView != null) {
            tableCanvasView.setMode(1);
            // Desk clicks on the canvas go through the same abstract handler as grid clicks.
            tableCanvasView.setOnDeskClickListener(this::onClickModel);
        }
    }

    /**
     * 获取桌位图显示模式下的画布宽高比
     */
    protected float getTableCanvasDisplayAspectRatio() {
        // Measures whichever view is currently shown. For example, 800 by 600 inside the padding
        // gives 1.333. The result is 0 before layout or when the view is missing.
        View canvasTarget = isCanvasMode ? tableCanvasView : deskGridView;
        if (canvasTarget == null) {
            return 0F;
        }
        int width = canvasTarget.getWidth() - canvasTarget.getPaddingLeft() - canvasTarget.getPaddingRight();
        int height = canvasTarget.getHeight() - canvasTarget.getPaddingTop() - canvasTarget.getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return 0F;
        }
        return (float) width / (float) height;
    }

    @Override
    public void onDestroyView() {
        // Drops the pending periodic refresh; nulling the handler stops delayedRefresh from
        // scheduling a new one.
        handler.removeMessages(0);
        handler = null;
        tableCanvasView = null;
        isCanvasMode = false;
        super.onDestroyView();
    }

    @Override
    public void onEventMainThread(BaseMessage event) {
        switch (event.what) {
            case MessageType.CONFIG_CHANGE:
                updateSetting();
                break;
            case MessageType.DESK_LOAD_ALL:
                XLog.d(TAG + " DESK_LOAD_ALL 更新桌台信息");
                // Reloads the areas, which also recomputes position, and then re-queries the desks
                // of that tab.
                getDeskTypes();
                onPositionClick(position);
                break;
            case MessageType.APP_CALC_ORDER:
                // This cast assumes APP_CALC_ORDER events are always ModelMessage instances.
                DeskInfoModel deskInfo = (DeskInfoModel) ((ModelMessage) event).model;
                updateDeskInfo(deskInfo);
                break;
            case MessageType.DESK_UPDATE_INFO:
                XLog.d(TAG + " DESK_UPDATE_INFO 更新桌台信息");
                // If no areas are loaded yet, a single-desk update cannot be placed, so a full
                // load runs instead.
                if (deskTypelList.isEmpty()) {
                    getDeskTypes();
                    onPositionClick(position);
                    return;
                }
                DeskInfoModel deskInfoModel = (DeskInfoModel) ((ModelMessage) event).model;
                if (null == deskInfoModel) {
                    // A message without a model means "reload the current tab".
                    onPositionClick(position);//刷新当前桌台
                } else {
                    updateDeskInfo(deskInfoModel);
                }
                break;
            case MessageType.REFRESH_RESERVE:
                getReserveData();
                break;
            case MessageType.DESK_RESERVE_OPEN:
                DeskInfoModel callDeskModel = (DeskInfoModel) ((ModelMessage) event).model;
                // Opens the desk with the seat count already on the model.
                openDesk(callDeskModel, callDeskModel.getCurSeatNum());
                break;
            default:
                break;
        }
    }

    private void updateDeskInfo(DeskInfoModel deskInfoModel) {
        if (deskInfoModel == null) {
            return;
        }
        // When a specific area is selected, updates for other areas are ignored. In the "all" tab
        // (areaId 0) every update is accepted.
        if (areaId > 0 && deskInfoModel.getAreaId() != areaId) {
            // 指定了区域，但是区域不同
            return;
        }
        boolean needRefresh = false;
        int currentPosition = -1;
        for (int i = 0; i < deskList.size(); i++) {
            DeskInfoModel cuModel = deskList.get(i);
            // The incoming desk is a child of a listed desk. Children are merged into their parent
            // by handleTableList, so the list has to be rebuilt.
            if (TextUtils.equals(deskInfoModel.getParentTermId(), cuModel.getTermId())) {
                refreshData();
                return;
            }
            if (deskInfoModel.getTableId() == cuModel.getTableId()) {
                cuModel.copyDeskInfoModel(deskInfoModel, true);
                // The default isFilterTable returns true, which leaves needRefresh false. Only
                // subclass filters can force the rebuild below.
                needRefresh = !isFilterTable(false, deskInfoModel);
                currentPosition = i;
                break;
            }
        }
        // When a state filter other than "all tables" is checked and the changed desk no longer
        // passes it, the whole list is rebuilt so the desk drops out.
        if (needRefresh && null != tableStateRg && tableStateRg.getCheckedRadioButtonId() != R.id.tableAllRb) {//不是全部桌位发现有变动，就整体刷新
            refreshData();
            return;
        }
        // The desk is not in the current list, for example a newly added desk, so the list is
        // rebuilt.
        if (currentPosition == -1) {//没有找到对应的桌位
            refreshData();
            return;
        }

        // Rebinds only the changed row, which avoids a full refresh.
        deskInfoAdapter.notifyItemChanged(currentPosition);
        
        // 同步到画布视图
        if (isCanvasMode && tableCanvasView != null) {
            tableCanvasView.updateDeskInfo(deskInfoModel);
        }
        calculateDeskStatistics();
    }

    /**
     * 第一次从加载
     */
    private void firstLoadData() {
        XLog.d(TAG + " firstLoadData 更新桌台信息");
        // Areas must load first, because refreshData returns early when position is beyond the tab
        // list.
        getDeskTypes();
        refreshData();
        getReserveData();
    }

    /**
     * 获取所有的桌台类型
     */
    private void getDeskTypes() {
        deskTypelList = SqliteProductManager.getInstance().findDeskAreas(DeskStateManager.getInstance().getSceneType());
        // 更新最新的桌台列表数据
        DeskStateManager.getInstance().refreshDeskTypeList(deskTypelList);
        if (!SSAppConfig.getTableConfig().isHideAllTableArea()) {
            allTypeModel.setAreaName(I18nUtils.getString(R.string.reserve_desk_total));
            allTypeModel.setDeskCount(-1);
            allTypeModel.setAreaId(0);
            // Prepending shifts every real area one index to the right; the selection search below
            // accounts for this.
            deskTypelList.add(0, allTypeModel);
        }
        // The selection follows the currently selected area, falling back to the first entry when
        // that area is no longer present.
        int selectIndex = 0;
        for (int i = 0; i < deskTypelList.size(); i++) {
            // Example: tabs [All, A(id 5), B(id 7)] with areaId 7 give selectIndex 2. With areaId
            // 0 the selection stays on index 0.
            if (areaId > 0 && deskTypelList.get(i) != allTypeModel && deskTypelList.get(i).getId() == areaId) {
                selectIndex = i;
                break;
            }
        }
        // Only the index is set here; callers follow with onPositionClick or refreshData to load
        // the desks.
        position = selectIndex;
        deskTypeAdapter.setDataList(deskTypelList);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void changeShow() {
        super.changeShow();
        // An empty tab list means data never loaded, for example because the view was created
        // before login.
        if (deskTypelList.size() == 0) {
            firstLoadData();
        }
    }

    public void updateSetting() {
        gridLayoutManager.setSpanCount(SSAppConfig.getTableConfig().getShowNum());//注意：notifyItemXXX的方式回刷新reset  onBindViewHodler 重置移除item可见不可见设置
        // Rebinding every item lets each cell take the new span count.
        deskInfoAdapter.notifyDataSetChanged();
        // 更新画布显示模式
        if (tableCanvasView != null) {
            updateCanvasDisplayMode();
        }
    }

    @Override
    public void onPositionClick(int position) {
        this.position = position;
        refreshData();
    }

    protected void refreshData() {
        // Out-of-range positions, including any position when there are no tabs, leave the current
        // list untouched.
        if (position >= deskTypelList.size()) {
            return;
        }
        deskTypeAdapter.setSelectIndex(position);
        queryTableList();
    }

    /**
     * 获取餐桌列表
     */
    private void queryTableList() {
        // The area id comes from the selected tab; the "all" entry and invalid positions give 0.
        areaId = 0;
        if (position >= 0 && position < deskTypelList.size()) {
            if (deskTypelList.get(position) != allTypeModel) {
                areaId = deskTypelList.get(position).getId();
            }
        }
        // Each query restarts the 15 second timer, so a periodic redraw never follows right after
        // a fresh load.
        delayedRefresh();
        deskList.clear();
        deskList.addAll(handleTableList());
        deskInfoAdapter.setDataList(deskList);
        if (areaId == 0 && !deskTypelList.isEmpty() && deskTypelList.get(0) == allTypeModel) {
            // Relabels the "all" tab with the desk count: the localized prefix, then the size,
            // then a closing parenthesis.
            allTypeModel.setAreaName(I18nUtils.getString(R.string.quan_bu_zhuo_tai_2) + deskList.size() + ")");
            deskTypeAdapter.notifyItemChanged(0);
        }
        
        // 更新画布显示模式
        updateCanvasDisplayMode();
        calculateDeskStatistics();
    }
    
    /**
     * 更新画布显示模式
     */
    protected void updateCanvasDisplayMode() {
        if (tableCanvasView == null) {
            return;
        }
        // 桌位图开关关闭或区域没有布局时使用列表
        isCanvasMode = areaId > 0
                && TableCanvasManager.getInstance().isEnableCustomLayout()
                && TableCanvasManager.getInstance().hasLayout(areaId);
        
        if (isCanvasMode) {
            // 使用画布模式
            deskGridView.setVisibility(View.GONE);
            tableCanvasView.setVisibility(View.VISIBLE);
            
            // 加载布局数据
            TableCanvasLayoutModel layoutModel = TableCanvasManager.getInstance().loadTableJson(areaId);
            // The layout is reloaded on every query, and the desks are pushed to the canvas after
            // it.
            tableCanvasView.setLayoutModel(layoutModel);
            tableCanvasView.updateDeskInfoList(deskList);
        } else {
            // 使用列表模式
            deskGridView.setVisibility(View.VISIBLE);
            tableCanvasView.setVisibility(View.GONE);
        }
    }

    /**
     * 当前选择列表
     *
     * @return 餐桌列表
     */
    protected List<DeskInfoModel> handleTableList() {
        // Reads the desks for areaId (0 means all areas) and updates the state manager before any
        // merging.
        List<DeskInfoModel> newTableList = SqliteProductManager.getInstance().findDeskInfoList(true, areaId, null, null, DeskStateManager.getInstance().getSceneType());
        DeskStateManager.getInstance().updateDeskList(newTableList);

        // First pass: indexes every non-child desk by its term id so each child can find its
        // parent.
        Iterator<DeskInfoModel> iterator = newTableList.listIterator();
        HashMap<String, DeskInfoModel> hashMap = new HashMap<>(newTableList.size());
        while (iterator.hasNext()) {
            DeskInfoModel deskTableModel = iterator.next();
            if (deskTableModel.isChildDeskModel()) {
                continue;
            }
            hashMap.put(deskTableModel.getTermId(), deskTableModel);
        }

        // 子桌合并到主桌
        iterator = newTableList.listIterator();
        while (iterator.hasNext()) {
            DeskInfoModel deskTableModel = iterator.next();
            if (!deskTableModel.isChildDeskModel()) {
                continue;
            }
            // Child desks in the free status are dropped entirely instead of being merged.
            if (deskTableModel.isFreeStatus()) {
                iterator.remove();
                continue;
            }
            DeskInfoModel parentModel = hashMap.get(deskTableModel.getParentTermId());
            // A child whose parent is not in this list, for example a parent in another area,
            // stays as its own entry.
            if (parentModel == null) {
                continue;
            }
            parentModel.subTableList.add(deskTableModel);
            iterator.remove();
            // Seat counts and order amounts are summed into the parent, so the parent cell shows
            // the group totals.
            parentModel.setCurSeatNum(parentModel.getCurSeatNum() + deskTableModel.getCurSeatNum());
            parentModel.setOrderAmt(parentModel.getOrderAmt() + deskTableModel.getOrderAmt());
            // A parent already in state "02" keeps it. Otherwise a child in "02" or "01" overrides
            // it: parent "01" with child "02" becomes "02", while parent "02" with child "01"
            // stays "02".
            if (!"02".equals(parentModel.getTableState())) {
                if ("02".equals(deskTableModel.getTableState())) {
                    parentModel.setTableState(deskTableModel.getTableState());
                } else if ("01".equals(deskTableModel.getTableState())) {
                    parentModel.setTableState(deskTableModel.getTableState());
                }
            }
        }
        return newTableList;
    }

    protected void updateUI() {
        // Rebinding during a fling would fight the scroll, so the redraw is postponed by another
        // 15 seconds.
        if (isScrolling) {
            delayedRefresh();
            return;
        }
        // 桌台类型为空时重新加载
        if (deskTypeAdapter != null && deskTypelList.size() == 0) {
            getDeskTypes();
        }
        // Only the view that is currently shown is refreshed.
        if (isCanvasMode && tableCanvasView != null) {
            tableCanvasView.updateDeskInfoList(deskList);
        } else {
            if (deskInfoAdapter != null && gridLayoutManager != null) {
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                if (firstVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition >= firstVisibleItemPosition) {
                    // Rebinds only the visible range. For example, first 4 and last 11 rebind 8
                    // items starting at 4.
                    deskInfoAdapter.notifyItemRangeChanged(firstVisibleItemPosition, lastVisibleItemPosition - firstVisibleItemPosition + 1);
                    XLog.d(TAG + " updateUI notifyItemRangeChanged " + firstVisibleItemPosition + "~" + (lastVisibleItemPosition - firstVisibleItemPosition + 1));
                }
            }
        }
        // Rescheduling here makes updateUI repeat every 15 seconds while the view exists.
        delayedRefresh();
    }

    /**
     * 延迟刷新
     */
    private void delayedRefresh() {
        if (handler == null) {
            return;
        }
        // Removing first keeps at most one pending refresh, so repeated calls push the deadline
        // back instead of stacking.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 15000L);
    }

    @Override
    public void onItemClick(int position, RecyclerView.Adapter adapter) {
        // Guards against a click on a position left over from a list that has since shrunk.
        if (position >= deskList.size()) {
            return;
        }
        DeskInfoModel deskInfoModel = deskList.get(position);
        onClickModel(deskInfoModel);
    }

    /**
     * 处理点击事件
     *
     * @param deskInfoModel
     */
    protected abstract void onClickModel(DeskInfoModel deskInfoModel);

    /**
     * 是否过滤规则
     *
     * @return true 不过滤  false 过滤
     */
    protected boolean isFilterTable(boolean isFreeTable, DeskInfoModel deskInfoModel) {
        // Returns true for every desk by default, so nothing is filtered; subclasses override this
        // to apply state filters.
        return true;
    }

    /**
     * 开台操作
     *
     * @param deskInfoModel
     * @param personNum     人数
     */
    protected void openDesk(DeskInfoModel deskInfoModel, long personNum) {
        // The seat count and the current open time are written onto the model before the request.
        deskInfoModel.setCurSeatNum(personNum);
        deskInfoModel.setOpenTm(DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date()));
        DataManager.getInstance().saasOpenDesk(true, false, deskInfoModel, new OnDataListener() {
            @Override
            public void callBack(HttpStatus data) {
                if (data.success) {
                    // On success, the desk's products are loaded into the cart and a DESK_SELECT
                    // event announces the opened desk.
                    CartHelps.loadHeavyProducts(deskInfoModel, true, false);
                    EventBusHelp.post(new ModelMessage(MessageType.DESK_SELECT, deskInfoModel));
                } else if ("600002".equals(data.code)) {
                    // For this specific error code, the desk state is queried again and the
                    // desk-updated toast is shown once that call returns, whatever its result.
                    DataManager.getInstance().saasDeskState(deskInfoModel.getTermId(), new OnDataListener() {
                        @Override
                        public void callBack(HttpStatus data) {
                            toast(I18nUtils.getString(R.string.toast_desk_update));
                        }
                    });
                } else {
                    // All other failures go to the shared HTTP error handling.
                    ActivityManager.getInstance().handleHttpError(data);
                }
            }
        });
    }

    private void getReserveData() {
        // No listener is passed, so the result is not handled here.
        DataManager.getInstance().getTodayReserveList(null);
    }

    /**
     * 展示桌台统计数据到页面
     */
    protected void calculateDeskStatistics() {
    }
}
