/*
 * Edits an ordered list of product attribute rows in a RecyclerView. Each AttriOrderData row picks
 * a spec template through AttriSpinnerDialog, toggles multi-choice, and edits its spec items in a
 * nested AttriSpecAdapter. Move and delete buttons call handButton, which reorders mList in place
 * and hands the list to OnDataListener with needRrefresh true; spec item edits report with false.
 * The template choices come from SqliteProductManager at construction. checkShopSet, which records
 * the templates already taken by rows, is shared with the dialog and replaced by the set the
 * dialog returns. setList must run before the listener is needed, because the click handlers call
 * dataListener without a null check.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.dialog.AttriSpinnerDialog;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.AttriOrderData;
import com.talvatia.pay.saas.model.ShopSpecItemModel;
import com.talvatia.pay.saas.model.ShopSpecModel;
import com.talvatia.pay.saas.views.ListViewForScrollView;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AttriAdapter extends RecyclerView.Adapter<AttriAdapter.MyViewHoder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter: setList copies the caller's rows into it, and every move or delete
     * changes this list, which is what the listener receives.
     */
    private List<AttriOrderData> mList = new ArrayList<>();
    private List<ShopSpecModel> specModelList;
    private OnDataListener dataListener;
    private Set<ShopSpecModel> checkShopSet;
    /**
     * When true, update() disables the template picker, the multi-choice toggle and all five
     * move/delete buttons on every row.
     */
    private boolean isNotTempMenu;//非临时商品时，商品规格不可手动选择和编辑

    public AttriAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SqliteProductManager manager = SqliteProductManager.getInstance();
        // Templates of type "00" are loaded once here; both the dialog's choices and the name
        // lookup in getShopspecName read only this list.
        specModelList = manager.findShopSpecsByType("00");
        checkShopSet = new HashSet<>();

    }

    public void setList(List<AttriOrderData> list, boolean isNotTempMenu) {
        mList.clear();
        mList.addAll(list);
        this.isNotTempMenu = isNotTempMenu;
        // Runs after mList is refilled so the set reflects the new rows' template ids.
        initCheckShopSet();
        notifyDataSetChanged();
    }

    /**
     * For each row, adds the first loaded template with the same specTempId to checkShopSet; a row
     * whose id matches no loaded template adds nothing. The set is cleared only when the list is
     * empty.
     */
    private void initCheckShopSet() {
        if (mList != null && mList.size() > 0) {
            for (AttriOrderData order : mList) {
                long specTempId = order.getSpecTempId();
                for (ShopSpecModel shopSpecModel : specModelList) {
                    if (specTempId == shopSpecModel.getSpecTempId()) {
                        checkShopSet.add(shopSpecModel);
                        break;
                    }
                }
            }
        } else checkShopSet.clear();

    }

    public void setDataListener(OnDataListener listener) {
        this.dataListener = listener;
    }

    @Override
    public MyViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_attribute, parent, false);
        return new MyViewHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHoder holder, int position) {
        // Listeners created in the holder's constructor read index and data at click time, so they
        // always act on the row from the last bind.
        holder.data = mList.get(position);
        holder.index = position;
        holder.update();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class MyViewHoder extends RecyclerView.ViewHolder {
        private TextView attriSpinnerTx;
        private CheckBox mulChoicCb;
        private LinearLayout mulLl;
        private TextView goneTx1, goneTx2, goneTx3, goneTx4;
        private TextView moveupTx, movedownTx, moveTopTx, moveBottomTx, moveDelTx;
        private ListViewForScrollView specItemListview;
        private AttriSpecAdapter specAdapter;
        /**
         * Position from the last onBindViewHolder; every click handler uses it to address mList.
         */
        int index;
        private AttriOrderData data;

        public MyViewHoder(View itemView) {
            super(itemView);
            attriSpinnerTx = itemView.findViewById(R.id.attriSpinnerTx);
            mulLl = itemView.findViewById(R.id.mulLl);
            mulChoicCb = itemView.findViewById(R.id.mulChoicCb);
            goneTx1 = itemView.findViewById(R.id.goneTx1);
            goneTx2 = itemView.findViewById(R.id.goneTx2);
            goneTx3 = itemView.findViewById(R.id.goneTx3);
            goneTx4 = itemView.findViewById(R.id.goneTx4);
            moveupTx = itemView.findViewById(R.id.moveupTx);
            movedownTx = itemView.findViewById(R.id.movedownTx);
            moveTopTx = itemView.findViewById(R.id.moveTopTx);
            moveBottomTx = itemView.findViewById(R.id.moveBottomTx);
            moveDelTx = itemView.findViewById(R.id.moveDelTx);
            specItemListview = itemView.findViewById(R.id.specItemListview);
            // Tapping the whole layout flips the checkbox and writes the new state into the row's
            // model.
            mulLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mulChoicCb.isChecked()) {
                        mulChoicCb.setChecked(false);
                    } else mulChoicCb.setChecked(true);
                    mList.get(index).setSupportMulChoice(mulChoicCb.isChecked());
                }
            });

            specAdapter = new AttriSpecAdapter(context);
            specAdapter.setListener(new AttriSpecAdapter.OnSpecListener() {
                @Override
                public void getSpecList(List<ShopSpecItemModel> list) {
                    XLog.d("listener index:" + index);
                    mList.get(index).setSpecModelList(list);
                    dataListener.getDataList(mList, false);
                }
            });

            AttriSpinnerDialog.OnComfirmListener onComfirmListener = new AttriSpinnerDialog.OnComfirmListener() {
                @Override
                public void spinerCallback(Set<ShopSpecModel> set, ShopSpecModel model) {
                    checkShopSet = set;
                    if (data != null && model != null) {
                        if (data.getSpecTempId() != model.getSpecTempId()) {
                            if (checkShopSet != null && checkShopSet.size() > 0) {
                                removCheckShop(checkShopSet, data.getSpecTempId());
                            }
                        }
                    }
                    data.setSpecTempId(model.getSpecTempId());
                    data.setSpecModelList(model.getDetailList());
                    if (model != null) {
                        attriSpinnerTx.setText(model.getSpecName());
                        specItemListview.setVisibility(View.VISIBLE);
                    }
                    specAdapter.setList(data.getSpecModelList(), isNotTempMenu);
                    specItemListview.setAdapter(specAdapter);
                }
            };

            attriSpinnerTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AttriSpinnerDialog dialog = new AttriSpinnerDialog(context);
                    // The dialog receives all loaded templates together with the set of those
                    // already in use.
                    dialog.setList(specModelList, checkShopSet);
                    dialog.setListener(onComfirmListener);
                    dialog.show();

                    Window dialogWindow = dialog.getWindow();

                    // The window attributes are read after show(), and the dialog is re-centred.
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.gravity = Gravity.CENTER;
                    dialogWindow.setAttributes(lp);

                }
            });

            moveupTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click ids for handButClick: 1 up, 2 down, 3 top, 4 bottom, 5 delete.
                    handButClick(1, index);
                }
            });
            movedownTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handButClick(2, index);
                }
            });
            moveTopTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handButClick(3, index);
                }
            });
            moveBottomTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handButClick(4, index);
                }
            });
            moveDelTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is removed from mList first; data still refers to the removed row
                    // because the holder has not been rebound, so its template id is then released
                    // from checkShopSet.
                    handButClick(5, index);
                    data.getSpecTempId();
                    if (checkShopSet != null && checkShopSet.size() > 0) {
                        removCheckShop(checkShopSet, data.getSpecTempId());
                    }
                }
            });

        }

        /**
         * Removes at most one template with the given id. It returns right after the removal, so
         * the for-each loop never continues over the changed set. A negative id removes nothing.
         */
        private void removCheckShop(Set<ShopSpecModel> checkShopSet, long specTempId) {
            if (checkShopSet == null || specTempId < 0) {
                return;
            }
            for (ShopSpecModel specModel : checkShopSet) {
                if (specTempId == specModel.getSpecTempId()) {
                    checkShopSet.remove(specModel);
                    return;
                }
            }

        }

        /**
         * Returns an empty string when no loaded template has the id.
         */
        private String getShopspecName(long specTempId) {
            String specName = "";
            for (ShopSpecModel shopSpecModel : specModelList) {
                if (specTempId == shopSpecModel.getSpecTempId()) {
                    specName = shopSpecModel.getSpecName();
                    break;
                }
            }
            return specName;
        }

        public void update() {

            // Move buttons are shown by position: the first row hides up and top, the last row
            // hides down and bottom, and a single row hides all four. The spacer views turn
            // INVISIBLE where buttons are hidden, so the remaining buttons keep their place; in
            // middle rows the spacers are GONE.
            if (index == 0) {
                goneTx1.setVisibility(View.INVISIBLE);
                goneTx2.setVisibility(View.INVISIBLE);
                goneTx3.setVisibility(View.GONE);
                goneTx4.setVisibility(View.GONE);
                moveupTx.setVisibility(View.GONE);
                moveTopTx.setVisibility(View.GONE);

                movedownTx.setVisibility(View.VISIBLE);
                moveBottomTx.setVisibility(View.VISIBLE);

                if (mList.size() == 1) {
                    goneTx3.setVisibility(View.INVISIBLE);
                    goneTx4.setVisibility(View.INVISIBLE);
                    movedownTx.setVisibility(View.GONE);
                    moveBottomTx.setVisibility(View.GONE);
                }

            } else if (index == mList.size() - 1) {
                goneTx1.setVisibility(View.INVISIBLE);
                goneTx2.setVisibility(View.INVISIBLE);
                goneTx3.setVisibility(View.GONE);
                goneTx4.setVisibility(View.GONE);

                movedownTx.setVisibility(View.GONE);
                moveBottomTx.setVisibility(View.GONE);
                moveupTx.setVisibility(View.VISIBLE);
                moveTopTx.setVisibility(View.VISIBLE);

            } else {
                goneTx1.setVisibility(View.GONE);
                goneTx2.setVisibility(View.GONE);
                goneTx3.setVisibility(View.GONE);
                goneTx4.setVisibility(View.GONE);

                movedownTx.setVisibility(View.VISIBLE);
                moveBottomTx.setVisibility(View.VISIBLE);
                moveupTx.setVisibility(View.VISIBLE);
                moveTopTx.setVisibility(View.VISIBLE);

            }

            mulChoicCb.setChecked(data.isSupportMulChoice());

            // The spec adapter is rebound on every update, so recycled holders never show the spec
            // items of an earlier row.
            specAdapter.setList(data.getSpecModelList(), isNotTempMenu);
            specItemListview.setAdapter(specAdapter);

            if (data != null && data.getSpecModelList() != null &&
                    data.getSpecModelList().size() > 0) {
                specItemListview.setVisibility(View.VISIBLE);
            } else specItemListview.setVisibility(View.GONE);

            // An id of zero or less counts as not chosen and shows the localized prompt.
            if (data == null || data.getSpecTempId() <= 0) {
                attriSpinnerTx.setText(I18nUtils.getString(R.string.qing_xuan_ze));
            } else {
                attriSpinnerTx.setText(getShopspecName(data.getSpecTempId()));
            }


            if (isNotTempMenu) {
                attriSpinnerTx.setEnabled(false);
                mulLl.setClickable(false);

                moveupTx.setEnabled(false);
                movedownTx.setEnabled(false);
                moveBottomTx.setEnabled(false);
                moveTopTx.setEnabled(false);
                moveDelTx.setEnabled(false);

            } else {
                attriSpinnerTx.setEnabled(true);
                mulLl.setClickable(true);

                moveupTx.setEnabled(true);
                movedownTx.setEnabled(true);
                moveBottomTx.setEnabled(true);
                moveTopTx.setEnabled(true);
                moveDelTx.setEnabled(true);

            }
        }
    }

    private void handButClick(int clickId, int position) {
        handButton(clickId, position);
    }

    /**
     * Reorders or deletes in place according to clickId, then always notifies the listener with
     * needRrefresh true. This method does not call notifyDataSetChanged itself. An unknown clickId
     * changes nothing, but the listener is still called.
     */
    public void handButton(int clickId, int position) {
        XLog.d("clickId:" + clickId + ",position:" + position);
        if (mList == null || mList.size() <= 0)
            return;
        if (clickId == 1) {
            // Up swaps with the previous row and down with the next one; the buttons that would
            // step out of range are hidden in update().
            indexExChange(mList, position, position - 1);
        } else if (clickId == 2) {
            indexExChange(mList, position, position + 1);
        } else if (clickId == 3) {
            indexToTop(mList, position, 0);
        } else if (clickId == 4) {
            indexToTop(mList, position, -1);
        } else if (clickId == 5) {
            mList.remove(position);
        }

        dataListener.getDataList(mList, true);

    }

    /**
     * Swaps two positions in place and returns the same list: with [A,B,C], cur_index 1 and
     * move_index 0 it gives [B,A,C].
     */
    public List<AttriOrderData> indexExChange(List<AttriOrderData> mList, int cur_index, int move_index) {
        AttriOrderData tempModel = mList.get(cur_index);
        mList.set(cur_index, mList.get(move_index));
        mList.set(move_index, tempModel);
        return mList;
    }

    /**
     * topIndex 0 moves the row to the front: with [A,B,C] and cur_index 2 the result is [C,A,B].
     * topIndex -1 first appends a copy at the end and then removes the original at cur_index,
     * which is still before the end: with cur_index 0 the list becomes [A,B,C,A] and then [B,C,A].
     * Any other topIndex leaves the list unchanged.
     */
    public List<AttriOrderData> indexToTop(List<AttriOrderData> mList, int cur_index, int topIndex) {
        AttriOrderData tempModel = mList.get(cur_index);

        if (topIndex == 0) {
            mList.remove(cur_index);
            mList.add(0, tempModel);
        } else if (topIndex == -1) {
            mList.add(tempModel);
            mList.remove(cur_index);
        }

        return mList;
    }


    public interface OnDataListener {

        /**
         * needRrefresh is true after a move or delete and false after a spec item edit.
         */
        void getDataList(List<AttriOrderData> mlist, boolean needRrefresh);
    }
}
