/*
 * Shows a list of product spec rows, each with a description, an editable price and buttons to
 * delete the row or move it down or up. setList copies the given items into the adapter's own
 * list. getView reuses cached holders and rebinds each one to its current position. Each delete,
 * swap or price edit changes that list in place and passes the same list object to OnSpecListener.
 * Deletes and swaps also redraw the list. Price edits go through the shared numeric keyboard from
 * AppViewManager. The listener must be set before any row is touched, because every handler calls
 * it.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.model.ShopSpecItemModel;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.MyEditText;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

public class AttriSpecAdapter extends BaseAdapter {
    private Context context;
    private List<ShopSpecItemModel> itemList = new ArrayList<>();
    private LayoutInflater inflater;
    private OnSpecListener listener;
    /**
     * When true, update disables the delete and both move buttons on every row, so only the price
     * field stays active.
     */
    private boolean isNotTempMenu;

    public void setListener(OnSpecListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return itemList == null ? 0 : itemList.size();
    }

    /**
     * Copies the given elements into the adapter's own list, so later deletes and swaps do not
     * touch the caller's list. This method does not call notifyDataSetChanged, so the caller
     * refreshes the view.
     */
    public void setList(List<ShopSpecItemModel> list, boolean isNotTempMenu) {
        itemList.clear();
        itemList.addAll(list);
        this.isNotTempMenu = isNotTempMenu;
    }

    public List<ShopSpecItemModel> getItemList() {
        return itemList;
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so after a swap or delete an id follows the slot, not the model.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated only when none is offered, and its holder is
        // stored as the tag so later calls reuse the child views already found.
        MyHoder hoder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_attri_spec, null);
            hoder = new MyHoder(convertView);
            convertView.setTag(hoder);
        } else {
            hoder = (MyHoder) convertView.getTag();
        }
        // Model and index are reassigned on every bind, so the click handlers, created once in the
        // constructor, act on whichever row the view currently shows.
        hoder.itemModel = itemList.get(position);
        hoder.index = position;
        hoder.update();
        return convertView;
    }

    public AttriSpecAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private class MyHoder extends RecyclerView.ViewHolder {
        private TextView specTextV;
        private MyEditText jjEditText;
        private ImageView deleteIv, moveIv, moveupIv;
        /**
         * 根据数据位置，更新对应的View
         */
        int index;

        private ShopSpecItemModel itemModel;

        public MyHoder(View itemView) {
            super(itemView);
            specTextV = (TextView) itemView.findViewById(R.id.specTextV);
            jjEditText = (MyEditText) itemView.findViewById(R.id.jjEditText);
            deleteIv = (ImageView) itemView.findViewById(R.id.deleteIv);
            moveIv = (ImageView) itemView.findViewById(R.id.moveIv);
            moveupIv = (ImageView) itemView.findViewById(R.id.moveupIv);
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by position and shifts later rows up; the listener gets the
                    // shortened list before the redraw.
                    itemList.remove(index);
                    listener.getSpecList(itemList);
                    notifyDataSetChanged();
                }
            });
            moveIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last row cannot move down; a toast reports this and the list stays as it
                    // is.
                    if (index == itemList.size() - 1) {
                        Toast.makeText(context, I18nUtils.getString(R.string.addproduct_is_bottom), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Swaps this row with the one below: with rows A, B, C and index 1, the list
                    // becomes A, C, B.
                    ShopSpecItemModel nextItem = itemList.get(index);
                    ShopSpecItemModel currentItem = itemList.get(index + 1);
                    itemList.set(index, currentItem);
                    itemList.set(index + 1, nextItem);
                    listener.getSpecList(itemList);
                    notifyDataSetChanged();
                }
            });
            moveupIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first row cannot move up; a toast reports this instead.
                    if (index == 0) {
                        Toast.makeText(context, I18nUtils.getString(R.string.addproduct_is_top), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ShopSpecItemModel currentItem = itemList.get(index);
                    ShopSpecItemModel previousItem = itemList.get(index - 1);

                    // Swaps with the row above: index 2 in A, B, C gives A, C, B.
                    itemList.set(index, previousItem);
                    itemList.set(index - 1, currentItem);
                    listener.getSpecList(itemList);
                    notifyDataSetChanged();
                }
            });
            jjEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets up the shared keyboard before showing it: reset clears earlier
                    // settings, the first key press replaces the existing text, and amount input
                    // applies.
                    AppViewManager.getInstance()
                                  .getNumKeyConfig()
                                  .reset()
                                  .setFirstInputClear(true)
                                  .setInputType(KeyboardConfig.TextInputType.AMT);
                    // Live changes and the final confirm both go through updatePrice, so the model
                    // already holds each typed value even if confirm never comes.
                    AppViewManager.getInstance().showNumKeyBoard(jjEditText, jjEditText,
                            new OnKeyboardListener() {
                                @Override
                                public void onKeyboardValueChange(TextView value, String result) {
                                    super.onKeyboardValueChange(value, result);
                                    updatePrice(result);
                                }

                                @Override
                                public void onKeyboardConfirm(String result) {
                                    super.onKeyboardConfirm(result);
                                    updatePrice(result);
                                }
                            });
                }
            });
        }

        public void update() {
            XLog.d("spec MyHoder update");
            specTextV.setText(itemModel.getDetailDesc());
            // The stored price is formatted for display by StringHelp.formatMoneyFen; updatePrice
            // writes typed text back through StringHelp.yuanFormatFen.
            jjEditText.setText(StringHelp.formatMoneyFen(itemModel.getPrice()));
            if(isNotTempMenu){
                deleteIv.setEnabled(false);
                moveupIv.setEnabled(false);
                moveIv.setEnabled(false);
            }else{
                deleteIv.setEnabled(true);
                moveupIv.setEnabled(true);
                moveIv.setEnabled(true);
            }
        }

        private void updatePrice(String s) {
            XLog.d("input s:" + s + ",index:" + index);
            // Skips input that arrives before any bind has set a model.
            if (itemModel == null) {
                return;
            }
            // Empty text stores a price of 0; other text is converted by StringHelp.yuanFormatFen.
            // Only the model changes and there is no redraw, so the field keeps the text as typed.
            itemModel.setPrice(TextUtils.isEmpty(s) ? 0 : StringHelp.yuanFormatFen(s));
            listener.getSpecList(itemList);
        }

    }


    /**
     * Receives the adapter's internal list after each delete, move or price edit; it is the same
     * object getItemList returns.
     */
    public interface OnSpecListener {
        void getSpecList(List<ShopSpecItemModel> list);
    }


}
