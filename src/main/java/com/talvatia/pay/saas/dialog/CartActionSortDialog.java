/*
 * Lets the user reorder two separate lists of cart action buttons, switching between them with a
 * radio group, and hands both lists back on save. The constructor copies the caller's lists.
 * onCreate binds whichever list selectTab points at to a four-column grid adapter, and an
 * ItemTouchHelper reorders the adapter's data list while the user drags. Tab changes and resetData
 * both rebind the adapter to the list for the current tab, so resetData needs onCreate to have
 * created the adapter first. Saving passes both lists to OnConfirmListener and closes the dialog.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.CartActionSortAdapter;
import com.talvatia.pay.saas.model.CartActionModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 购物车操作按钮排序弹窗
 * 支持开台/点单两种类型的操作按钮排序，通过RadioGroup切换显示
 */
public class CartActionSortDialog extends BaseDialog {

    /**
     * Working copies filled in the constructor and refilled in place by resetData; these same two
     * list objects are the ones handed to OnConfirmListener.
     */
    private final List<CartActionModel> openDeskList;
    private final List<CartActionModel> orderList;
    private int selectTab = 0; // 0-开台(默认), 1-点单
    private final OnConfirmListener listener;
    private CartActionSortAdapter adapter;

    /** 恢复默认回调 */
    private OnResetListener resetListener;


    /**
     * @param openDeskItems 开台类型操作按钮列表
     * @param orderItems    点单类型操作按钮列表
     * @param listener      确认保存回调
     */
    public CartActionSortDialog(Context context,
                                List<CartActionModel> openDeskItems,
                                List<CartActionModel> orderItems,
                                int selectTab,
                                OnConfirmListener listener) {
        super(context);
        this.openDeskList = new ArrayList<>(openDeskItems);
        this.orderList = new ArrayList<>(orderItems);
        // Any value other than 1 falls back to 0, so only two tabs can be selected.
        this.selectTab = selectTab == 1 ? 1 : 0;
        this.listener = listener;
    }
    public void setOnResetListener(OnResetListener listener) {
        this.resetListener = listener;
    }

    /**
     * 恢复默认数据后，刷新弹窗内显示
     */
    public void resetData(List<CartActionModel> newOpenDesk, List<CartActionModel> newOrder) {
        // Clears and refills the existing lists instead of replacing them, because the fields are
        // final and the confirm handler reads these same objects.
        openDeskList.clear();
        openDeskList.addAll(newOpenDesk);
        orderList.clear();
        orderList.addAll(newOrder);
        adapter.setDataList(selectTab == 0 ? openDeskList : orderList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cart_action_sort);
        setCanceledOnTouchOutside(false);

        RecyclerView sortRecyclerView = findViewById(R.id.sortRecyclerView);
        // Four items per row; drags may move in all four directions across this grid.
        sortRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        sortRecyclerView.setItemAnimator(null);

        adapter = new CartActionSortAdapter();
        adapter.setDataList(selectTab == 0 ? openDeskList : orderList);
        sortRecyclerView.setAdapter(adapter);

        // 设置拖拽排序
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                0) {

            @Override
            public boolean isLongPressDragEnabled() {
                // Long-press never starts a drag; drags begin only when the adapter calls the
                // startDrag listener wired up below.
                return false;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getBindingAdapterPosition();
                int toPosition = target.getBindingAdapterPosition();
                if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION) return false;

                List<CartActionModel> list = adapter.getDataList();
                // Moves the dragged item by adjacent swaps so every item in between shifts one
                // place; e.g. from 1 to 3 on [A,B,C,D], swap(1,2) gives [A,C,B,D] and swap(2,3)
                // gives [A,C,D,B].
                int i = fromPosition;
                while (i != toPosition) {
                    int step = (fromPosition < toPosition) ? 1 : -1;
                    Collections.swap(list, i, i + step);
                    i += step;
                }

                adapter.notifyItemMoved(fromPosition, toPosition);
                // Rebinds every row from the lower to the higher position (for 1 to 3, three rows
                // starting at 1) so each is redrawn at its new place.
                adapter.notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(toPosition - fromPosition) + 1);
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // 不处理滑动
            }
        });

        // 放在设置 adapter 之后
        itemTouchHelper.attachToRecyclerView(sortRecyclerView);
        // Lets the adapter start a drag on a holder, which is the only way a drag begins since
        // long-press is disabled.
        adapter.setOnStartDragListener(itemTouchHelper::startDrag);
        // RadioGroup切换类型
        RadioGroup sortTypeRg = findViewById(R.id.sortTypeRg);
        // Any checked id other than orderRb selects the first tab.
        sortTypeRg.setOnCheckedChangeListener((group, checkedId) -> {
            selectTab = (checkedId == R.id.orderRb) ? 1 : 0;
            adapter.setDataList(selectTab == 0 ? openDeskList : orderList);
        });
        // The listener is registered before this call so that, if the check changes the selection,
        // the adapter is rebound to the matching list.
        sortTypeRg.check(selectTab == 0 ? R.id.openDeskRb: R.id.orderRb );

        findViewById(R.id.resetTv).setOnClickListener(v ->{
                // Resetting only notifies the listener; the dialog's data changes only when new
                // lists arrive through resetData.
                if(resetListener != null){
                    resetListener.onReset();
                }
        });

        // 取消按钮
        findViewById(R.id.cancelBtn).setOnClickListener(v -> dismiss());

        // 确认按钮
        Button confirmBtn = findViewById(R.id.confirmBtn);
        confirmBtn.setText(I18nUtils.getString(R.string.bao_cun));
        // Sends the two working lists, not the caller's originals, and closes the dialog whether
        // or not a listener is set.
        confirmBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm(openDeskList, orderList);
            }
            dismiss();
        });
    }

    public interface OnResetListener {
        void onReset();
    }

    public interface OnConfirmListener {
        void onConfirm(List<CartActionModel> openDeskItems, List<CartActionModel> orderItems);
    }
}
