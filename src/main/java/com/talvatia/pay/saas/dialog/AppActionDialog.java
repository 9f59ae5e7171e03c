/*
 * Shows a searchable, paged list of AppActionModel rows loaded through SqliteProductManager,
 * filtered by the group picked in a SelectListDialog and by the trimmed search text. Several paths
 * call updateData(false): typing (after a 300 ms pause), the search button or IME search key,
 * reset, choosing a group, and a first load 30 ms after initView. That call empties the shared
 * list and starts again at page 0. Scrolling to the bottom or tapping moreTv calls loadMore, which
 * advances pageIndex and appends rows. The main-looper handler holds the pending search runnable
 * and is cleared on dismiss.
 */
package com.talvatia.pay.saas.dialog;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.AppActionAdapter;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.AppActionModel;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AppActionDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Backing list given to the adapter in initView and again after each load; updateData clears
     * or appends to it in place rather than replacing it.
     */
    List<AppActionModel> list=new LinkedList<>();
    AppActionAdapter actionAdapter;
    ListView listView;
    EditText searchEt;
    TextView typeTv;
    TextView moreTv;
    /**
     * Selected group: 0 means all action types, and 1 to 4 select the code arrays in
     * getActionTypes.
     */
    int actionGroup=0;
    List<String> actionGroupNameList;
    /**
     * Zero-based page counter passed to the query; reset to 0 on a fresh load and raised only by
     * loadMore.
     */
    int pageIndex=0;
    /**
     * True when the last page came back full, which lets the scroll listener and moreTv request
     * another page.
     */
    boolean hasMore;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a single instance so removeCallbacks can cancel the search that is still waiting to
     * run.
     */
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            updateData(false);
        }
    };
    private static final int PAGE_SIZE = 20;
    private static final long SEARCH_DELAY = 300L;
    @Override
    protected int contentViewId() {
        return R.layout.dialog_app_action_layout;
    }

    @Override
    protected void initView() {
        findViewById(R.id.searchBtn).setOnClickListener(this);
        findViewById(R.id.resetBtn).setOnClickListener(this);
        findViewById(R.id.moreTv).setOnClickListener(this);
        findViewById(R.id.typeTv).setOnClickListener(this);
        findViewById(R.id.resetBtn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        searchEt = findViewById(R.id.searchEt);
        moreTv =findViewById(R.id.moreTv);
        typeTv =findViewById(R.id.typeTv);
        listView=findViewById(R.id.listView);
        actionAdapter=new AppActionAdapter(activity);
        listView.setAdapter(actionAdapter);
        actionAdapter.setDataList(list);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // debounce searching while typing
                handler.removeCallbacks(searchRunnable);
                // Each keystroke cancels the earlier post, so with keys typed 100 ms apart only
                // the last one triggers a load, 300 ms after it.
                handler.postDelayed(searchRunnable, SEARCH_DELAY);
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    KeyboardUtils.hideInput(searchEt);
                    // Cancels any pending debounced search so the same query is not loaded a
                    // second time 300 ms later.
                    handler.removeCallbacks(searchRunnable);
                    updateData(false);
                    // Returning true consumes the search action; other IME actions fall through to
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        actionGroupNameList=getActionGroupNames();
        // Index 0 holds the all-groups name, matching the starting actionGroup of 0.
        typeTv.setText(actionGroupNameList.get(0));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A page is loaded only when scrolling has stopped with the last row on screen and
                // the previous page was full; an empty result leaves hasMore false, so an empty
                // list never triggers it.
                if(scrollState== SCROLL_STATE_IDLE&&hasMore&&view.getLastVisiblePosition()>=view.getCount()-1){
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The first load is deferred briefly, and isAdded stops it if the fragment has been
        // removed in the meantime.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isAdded()){
                    return;
                }
                updateData(false);
            }
        }, 30);
    }

    private List<String> getActionGroupNames(){
        List<String> list = new ArrayList<>();
        list.add(I18nUtils.getString(R.string.all));
        list.add(I18nUtils.getString(R.string.cao_zuo_ding_dan_shi_jian));
        list.add(I18nUtils.getString(R.string.cao_zuo_zhuo_tai_shi_jian));
        list.add(I18nUtils.getString(R.string.cao_zuo_xi_tong_shi_jian));
        list.add(I18nUtils.getString(R.string.cao_zuo_qi_ta_shi_jian));
        return  list;
    }

    private void showActionGroupDialog() {
        KeyboardUtils.hideInput(searchEt);
        new SelectListDialog<String>(I18nUtils.getString(R.string.xuan_ze_shi_jian_lei_xing), actionGroup, actionGroupNameList, new SelectListDialog.OnSelectListListener<String>() {
            @Override
            public void onSelectConfirm(int index, String s) {
                actionGroup = getActionGroupByIndex(index);
                typeTv.setText(s);
                updateData(false);
            }

            @Override
            public String getItemText(String item) {
                return item;
            }
        }).show();
    }

    /**
     * Indices 1 to 4 map to the same group value; any other index, including 0, yields 0 for all
     * groups.
     */
    private int getActionGroupByIndex(int index){
        switch (index){
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
        }
        return 0;
    }
    /**
     * With isAddMore false the list restarts at page 0; with true the page at the current
     * pageIndex is appended. hasMore depends only on this page's size: with PAGE_SIZE 20, a 20-row
     * page sets it true and a 7-row page sets it false. A total that is an exact multiple of 20
     * therefore costs one extra query that returns nothing.
     */
    public void updateData(boolean isAddMore) {
        if(!isAddMore){
            pageIndex=0;
            list.clear();
        }
        String searchName = searchEt.getText().toString().trim();
        // For group 0, getActionTypes returns null, and that null is passed to the query
        // unchanged.
        List<AppActionModel> itemList=SqliteProductManager.getInstance().getAppActionList(getActionTypes(), searchName, pageIndex, PAGE_SIZE);
        list.addAll(itemList);
        hasMore=itemList.size()>=PAGE_SIZE;
        actionAdapter.setKeyword(searchName);
        actionAdapter.setDataList(list);
        updateMoreView();
    }

    private void loadMore() {
        pageIndex++;
        updateData(true);
    }

    /**
     * Footer text follows the list state: no rows, more pages available, or everything loaded.
     */
    private void updateMoreView(){
        if(list.isEmpty()){
            moreTv.setText(I18nUtils.getString(R.string.no_data));
        }else if(hasMore){
            moreTv.setText(I18nUtils.getString(R.string.support_recycler_click_load_more));
        }else {
            moreTv.setText(I18nUtils.getString(R.string.support_recycler_more_not));
        }
    }

    // action type codes belonging to each group; null means all types
    private int[] getActionTypes(){
        switch (actionGroup){
            case 1:
                return new int[]{1000, 1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1010, 1011, 1012,
                        1500, 1501, 1502};
            case 2:
                return new int[]{2000, 2001, 2002, 2003, 2004};
            case 3:
                return new int[]{1, 2, 3, 4, 5, 6, 7, 9, 10, 11, 12};
            case 4:
                return new int[]{8, 500, 13, 14, 15, 16, 17};
            default:return null;
        }
    }

    @Override
    public void onClick(View v) {
        // Returns at once when DoubleUtils.isFastDoubleClick reports true, so a rapid second tap
        // does not repeat the action.
        if(DoubleUtils.isFastDoubleClick()){return;}
        switch (v.getId()){
            case R.id.resetBtn:
                actionGroup=0;
                typeTv.setText(actionGroupNameList.get(0));
                // Clearing the text fires afterTextChanged, which posts searchRunnable; removing
                // it next leaves only the one immediate load below.
                searchEt.setText("");
                handler.removeCallbacks(searchRunnable);
                updateData(false);
                break;
            case R.id.searchBtn:
                KeyboardUtils.hideInput(searchEt);
                handler.removeCallbacks(searchRunnable);
                updateData(false);
                break;
            case R.id.typeTv:
                showActionGroupDialog();
                break;
            case R.id.moreTv:
                // Tapping the footer loads another page only when the last page was full.
                if(hasMore){
                    loadMore();
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // Drops the pending search and anything else posted to this handler, so no query runs and
        // no view is touched after dismissal.
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }
}
