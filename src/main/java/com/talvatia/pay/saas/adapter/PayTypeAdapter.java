/*
 * Binds a list of payment-type models to a RecyclerView in one of four layouts chosen by showType.
 * setDataList stores the list and works out the row count; for the two-per-row layout that count
 * is half the list rounded up. onCreateViewHolder picks a holder class from showType, and
 * onBindViewHolder gives each holder its position so that update() can read the matching model. A
 * click in any holder reports a data index to the OnItemClickListener and then rebinds the whole
 * list, so check or disable flags the listener changed on the models are shown. showType must be
 * set before setDataList because the row count depends on it.
 */
package com.talvatia.pay.saas.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.utils.GlideHelp;

import java.util.List;

public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.BaseHolder> {
    /**
     * Shared by every holder's update(); row positions map onto indexes in this list.
     */
    List<PayTypeModel> dataList;
    private OnItemClickListener onItemClickListener;
    /**
     * Chooses the holder class in onCreateViewHolder and whether setDataList halves the row count,
     * so it is expected to stay fixed once data is set.
     */
    private int showType = SHOW_TYPE_HORIZONTAL_LINE;
    private int paddingRight;
    private int roowViewWidth;
    /**
     * Row count returned by getItemCount, cached by setDataList; this is the item count for most
     * layouts and the number of rows for the two-per-row layout.
     */
    private int count = 0;
    private boolean fromProductList;
    /**
     * Read only in the MyViewHolder constructor, so it styles holders created after it is set and
     * takes priority over fromProductList.
     */
    private boolean isNewPayCtrl = false;

    public void setNewPayCtrl(boolean isNewPayCtrl) {
        this.isNewPayCtrl = isNewPayCtrl;
    }

    public void setFromProductList(boolean fromProductList) {
        this.fromProductList = fromProductList;
    }

    /**
     * 一行一个
     */
    public static final int SHOW_TYPE_HORIZONTAL_LINE = 1;
    /**
     * 一行2个
     */
    public static final int SHOW_TYPE_DOUBLE_HORIZONTAL_LINE = 2;
    /**
     * 一行一个的
     */
    public static final int SHOW_TYPE_VERTICAL_ONE = 3;
    /**
     * 一行2个，高度比较小的，图标加文字
     */
    public static final int SHOW_TYPE_DOUBLE_HORIZONTAL_SMALL = 4;

    /**
     * A null list gives zero rows, but bind paths still read dataList directly, so binding only
     * happens while a list is set.
     */
    public void setDataList(List<PayTypeModel> dataList) {
        this.dataList = dataList;
        count = dataList == null ? 0 : dataList.size();

        // Rounds up so an odd last item still gets a row: 5 items become 6, then 3 rows, and the
        // last row's second slot is hidden in checkBoxUI.
        if (showType == SHOW_TYPE_DOUBLE_HORIZONTAL_LINE) {
            if (count % 2 != 0) {
                count++;
            }
            count = count / 2;
        }

        notifyDataSetChanged();
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setRootViewWidth(int roowViewWidth) {
        this.roowViewWidth = roowViewWidth;
    }

    /**
     * Does not recompute count or call notifyDataSetChanged, so it takes effect for rows only on
     * the next setDataList.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * The same showType is used for every row, so viewType is ignored and unknown values fall back
     * to the one-per-row name layout.
     */
    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseHolder viewHolder;
        if (showType == SHOW_TYPE_DOUBLE_HORIZONTAL_LINE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_pay_type_double, parent, false);
            viewHolder = new HerizontalDoubleHolder(view);
        } else if (showType == SHOW_TYPE_HORIZONTAL_LINE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_pay_type_default, parent, false);
            viewHolder = new MyViewHolder(view);
        } else if (showType == SHOW_TYPE_VERTICAL_ONE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_pay_type_vertical, parent, false);
            viewHolder = new FastCashireHolder(view);
        } else if (showType == SHOW_TYPE_DOUBLE_HORIZONTAL_SMALL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_pay_type_small, parent, false);
            viewHolder = new HorizontalDoubleSmallHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_pay_type_default, parent, false);
            viewHolder = new MyViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * The holder stores the adapter position as its row index; each holder's update() turns that
     * into one or two data indexes.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        holder.index = position;
        holder.update();
    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * Zero or less leaves the inflated layout's height unchanged; used only by MyViewHolder.
     */
    private int itemHeight;
    private int buttonHeight;

    public void setItemHeight(int itemHeight) {
        this.itemHeight  = itemHeight;
    }
    public void setButtonHeight(int buttonHeight) {
        this.buttonHeight  = buttonHeight;
    }

    /**
     * 带有 图片  和 名称的
     */
    public class HorizontalDoubleSmallHolder extends BaseHolder {
        ImageView payTypeIv;
        TextView payTypeTv;

        public HorizontalDoubleSmallHolder(View itemView) {
            super(itemView);
            payTypeTv = itemView.findViewById(R.id.payTypeTv);
            payTypeIv = itemView.findViewById(R.id.payTypeIv);

            payTypeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index, PayTypeAdapter.this);
                    }
                    notifyDataSetChanged();
                }
            });
        }


        /**
         * Loads the icon only when it is non-zero, so a recycled view keeps whatever image was in
         * it before.
         */
        protected void update() {
            super.update();
            if (model.icon != 0) {
                GlideHelp.requestManager().load(model.icon).placeholder(R.mipmap.paytype_default).dontAnimate().into(payTypeIv);
            }
            String name = model.getPayName();
            payTypeTv.setText(name);
            payTypeTv.setTag(index);
            if (model.disable) {
                payTypeTv.setEnabled(false);
            } else {
                payTypeTv.setEnabled(true);
            }
            // Only right padding is set, so spacing between columns comes from paddingRight rather
            // than from the layout.
            itemView.setPadding(0, 0, paddingRight, 0);
            // Selection is shown by swapping the row background here, unlike the CheckBox layouts,
            // which use setChecked.
            if (model.check) {
                itemView.setBackgroundResource(R.drawable.bg_charge_select);
            } else {
                itemView.setBackgroundResource(R.drawable.amt_gray_bg);
            }
        }
    }

    /**
     * 只带有名称的 组件
     */
    public class MyViewHolder extends BaseHolder {
        CheckBox checkBox;

        public MyViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
            // Styling is fixed at creation, so changing these flags later affects only new
            // holders.
            if (isNewPayCtrl) {
                checkBox.setBackgroundResource(R.drawable.pay_type_bg);
                checkBox.setTextColor(checkBox.getResources().getColorStateList(R.color.check_black_style_color));
            } else if (fromProductList) {
                checkBox.setBackgroundResource(R.drawable.new2_btn_select_bg);
                checkBox.setTextColor(checkBox.getResources().getColor(R.color.new2_btn_select_text_color));
            }
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index, PayTypeAdapter.this);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        protected void update() {
            super.update();
            String name = model.getPayName();
            checkBox.setText(name);
            checkBox.setTag(index);
            if (model.disable) {
                checkBox.setEnabled(false);
            } else {
                checkBox.setEnabled(true);
            }
            checkBox.setChecked(model.check);
            // The params object from getLayoutParams is changed in place and passed back through
            // setLayoutParams so the new height takes effect.
            if(buttonHeight > 0) {
                ViewGroup.LayoutParams params =  checkBox.getLayoutParams();
                params.height = buttonHeight;
                checkBox.setLayoutParams(params);
            }
            itemView.setPadding(0, 0, paddingRight, 0);
            // Writes straight into the existing layout params without calling setLayoutParams,
            // relying on the bind pass that follows to lay out the row.
            if (itemHeight > 0) {
                itemView.getLayoutParams().height = itemHeight;
            }
        }
    }

    /**
     * 只带有名称的
     */
    public class FastCashireHolder extends BaseHolder {
        TextView textView;
        public FastCashireHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txtTv);
        }

        /**
         * The click listener is installed here, not in the constructor, so it is replaced on each
         * bind; index is read when the click happens, so it always uses the current row.
         */
        protected void update() {
            super.update();
            textView.setText(model.getPayName());

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null) {
                        onItemClickListener.onItemClick(index, PayTypeAdapter.this);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    public class HerizontalDoubleHolder extends BaseHolder {
        CheckBox topCheckBox;
        CheckBox bottomCheckBox;

        public HerizontalDoubleHolder(View itemView) {
            super(itemView);
            topCheckBox = itemView.findViewById(R.id.topCheckBox);
            topCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The top slot of row r is data index 2r; for example, row 1 reports index 2.
                    int position = index * 2;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, PayTypeAdapter.this);
                    }
                    notifyDataSetChanged();
                }
            });

            bottomCheckBox = itemView.findViewById(R.id.bottomCheckBox);
            bottomCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bottom slot of row r is data index 2r + 1; on a hidden slot past the
                    // end, the view is INVISIBLE and so gets no clicks.
                    int position = index * 2 + 1;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, PayTypeAdapter.this);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Does not call super.update(), so model is not set for this holder; each slot reads its
         * own item from dataList in checkBoxUI.
         */
        protected void update() {
            int topIndex = index * 2;
            checkBoxUI(topCheckBox, topIndex);
            checkBoxUI(bottomCheckBox, topIndex + 1);
            itemView.setPadding(0, 0, paddingRight, 0);
        }

        private void checkBoxUI(CheckBox cb, int index) {
            // INVISIBLE rather than GONE keeps the empty slot's space, so the last row of an
            // odd-length list stays aligned with full rows.
            if (index >= dataList.size()) {
                cb.setVisibility(View.INVISIBLE);
                return;
            }
            cb.setVisibility(View.VISIBLE);
            PayTypeModel item = dataList.get(index);
            cb.setText(item.getPayName());
            cb.setTag(index);
            if (item.disable) {
                cb.setEnabled(false);
            } else {
                cb.setEnabled(true);
            }
            cb.setChecked(item.check);
        }
    }

    public class BaseHolder extends RecyclerView.ViewHolder {
        protected int index;
        protected PayTypeModel model;

        public BaseHolder(View itemView) {
            super(itemView);
        }

        /**
         * Subclasses call this first to load the model for their row index; an index outside
         * dataList throws.
         */
        protected void update() {
            model = dataList.get(index);
        }
    }
}
