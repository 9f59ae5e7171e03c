/*
 * Shows a list of print-field models as rows in a RecyclerView. Each row is either a child-field
 * row with a show checkbox and an edit icon, or an attribute row with a checkbox, an integer value
 * or a text value. Each model's type picks the layout. setDataList supplies the rows and resets
 * the selection. Each holder keeps the index and model set at bind time and reports user actions
 * to one PrintAttrChangeListener. Child rows check the hide rules and the goods column limit
 * before they change model.show, and columnGroup and templateType are read at that moment.
 */
package com.talvatia.pay.saas.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintFieldExtra;
import com.talvatia.pay.saas.print.template.PrintFieldModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

public class PrintFieldChildAdapter extends RecyclerView.Adapter<PrintFieldChildAdapter.FieldHolder> {

    /**
     * getItemViewType returns each model's type, which is compared with this value; a type of 0
     * gets the child layout and every other value gets the attribute layout.
     */
    private int TYPE_CHILD = 0;
    private int TYPE_ATTR = 1;
    private PrintField columnGroup;
    private PrintAttrChangeListener attrChangeListener;
    private String templateType;//模版类型

    List<PrintFieldModel> dataList;
    private int selectIndex;//选中项

    public void setColumnGroup(PrintField columnGroup) {
        this.columnGroup = columnGroup;
    }

    public void setDataList(List<PrintFieldModel> dataList) {
        this.dataList = dataList;
        // A new list always starts with the first item selected; setSelectIndex changes this and
        // rebinds every row.
        selectIndex = 0;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public FieldHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CHILD) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_print_field_child, parent, false);
            return new FieldChildHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_print_field_extra, parent, false);
            return new FieldAttrHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(FieldHolder holder, int index) {
        holder.index = index;
        // The holder's model and index are replaced on each bind, and the listeners built once in
        // the constructors read them when an event happens, so every event applies to the item
        // currently bound.
        holder.model = dataList.get(index);
        holder.update();
    }

    @Override
    public int getItemCount() {
        // With a null list the count is 0, so getItemViewType and onBindViewHolder are not called
        // before setDataList.
        return this.dataList == null ? 0 : this.dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        PrintFieldModel model = dataList.get(position);
        return model.type;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnPrintFieldListener(PrintAttrChangeListener attrChangeListener) {
        this.attrChangeListener = attrChangeListener;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    /**
     * onBindViewHolder fills index and model before update() runs, so update() can read both.
     */
    public abstract class FieldHolder<T extends PrintFieldModel> extends RecyclerView.ViewHolder {
        T model;
        int index;

        public FieldHolder(View itemView) {
            super(itemView);
        }

        abstract void update();//刷新数据
    }

    private class FieldAttrHolder extends FieldHolder<PrintFieldExtra> {

        TextView extraNameTv;
        TextView extraValueIntTv;
        TextView extraValueTextTv;
        CheckBox cbFieldCheck;

        public FieldAttrHolder(View itemView) {
            super(itemView);
            itemView.setTag(this);
            this.extraNameTv = (TextView) itemView.findViewById(R.id.extraNameTv);
            this.extraValueIntTv = (TextView) itemView.findViewById(R.id.extraValueIntTv);
            cbFieldCheck = (CheckBox) itemView.findViewById(R.id.cbFieldCheck);
            this.extraValueTextTv = (TextView) itemView.findViewById(R.id.extraValueTextTv);

            // clickListener is a field initializer, which runs before this constructor body, so it
            // is already set when it is attached here.
            this.extraValueIntTv.setOnClickListener(this.clickListener);
            this.extraValueTextTv.setOnClickListener(this.clickListener);
            this.cbFieldCheck.setOnClickListener(this.clickListener);
        }

        /**
         * Turns the clicked view into an option code for onFieldClick: 0 for the checkbox (no view
         * passed), 1 for the integer view and 2 for the text view, with the clicked TextView
         * passed for 1 and 2.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attrChangeListener == null) return;
                if (v.getId() == R.id.extraValueIntTv) {
                    attrChangeListener.onFieldClick(index, 1, (TextView) v);
                } else if (v.getId() == R.id.cbFieldCheck) {
                    // The adapter does not store the checkbox's new state in the model; the next
                    // update() sets the box again from model.getValue().
                    attrChangeListener.onFieldClick(index, 0, null);
                } else {
                    attrChangeListener.onFieldClick(index, 2, (TextView) v);
                }
            }
        };

        @Override
        void update() {
            this.extraNameTv.setText(model.getName());
            Object objValue = model.getValue();
            int type = model.getValueType();
            // 0: checkbox, 1: integer value, 2: text value
            if (type == 0) {
                cbFieldCheck.setVisibility(View.VISIBLE);
                this.extraValueIntTv.setVisibility(View.GONE);
                this.extraValueTextTv.setVisibility(View.GONE);
                // Any value that is not a Boolean, null included, shows as unchecked; the integer
                // and text branches fall back to "0" and an empty string in the same way.
                if (objValue instanceof Boolean) {
                    boolean val = (Boolean) objValue;
                    cbFieldCheck.setChecked(val);
                } else {
                    cbFieldCheck.setChecked(false);
                }
            } else if (type == 1) {
                cbFieldCheck.setVisibility(View.GONE);
                this.extraValueIntTv.setVisibility(View.VISIBLE);
                this.extraValueTextTv.setVisibility(View.GONE);
                if (objValue instanceof Integer) {
                    int val = (Integer) objValue;
                    extraValueIntTv.setText("" + val);
                } else {
                    extraValueIntTv.setText("0");
                }
            } else if (type == 2) {
                cbFieldCheck.setVisibility(View.GONE);
                this.extraValueIntTv.setVisibility(View.GONE);
                this.extraValueTextTv.setVisibility(View.VISIBLE);
                if (objValue instanceof String) {
                    extraValueTextTv.setText(objValue.toString());
                } else {
                    extraValueTextTv.setText("");
                }
            }
        }
    }

    public class FieldChildHolder extends FieldHolder<PrintField> {
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
        TextView childNameTv;
        CheckBox cbFieldShow;
        ImageView editChildIv;

        public FieldChildHolder(View itemView) {
            super(itemView);
            this.childNameTv = (TextView) itemView.findViewById(R.id.childNameTv);
            this.cbFieldShow = (CheckBox) itemView.findViewById(R.id.cbFieldShow);
            this.editChildIv = (ImageView) itemView.findViewById(R.id.editChildIv);
            editChildIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isFastDoubleClick filters repeated taps, so a quick double tap opens the
                    // editor only once.
                    if (attrChangeListener != null && !ClickUtils.isFastDoubleClick()) {
                        attrChangeListener.onEditChild(index, model);
                    }
                }
            });

            // This listener also fires when update() calls setChecked on a recycled row whose
            // state differs; the show check at 217 then returns early, because the model already
            // matches.
            this.cbFieldShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A field that may not be hidden is forced back to checked. That call runs
                    // this listener again with isChecked true, which stops at the show check.
                    if (!TemplateUtils.canHide(model, templateType) && !isChecked) {
                        AppInfoUtils.toast(I18nUtils.getString(R.string.zhu_zi_duan_bu_ke_yi_chu));
                        buttonView.setChecked(true);
                        return;
                    }
                    if (model.show == isChecked) return;
                    // show is set before the column limit check and is set back if the check
                    // fails.
                    model.setShow(isChecked);
                    if (isChecked) {
                        // Only the goods-name group is limited, and the count must go above the
                        // limit to fail. For example, with a limit of 4, a count of 4 is accepted
                        // and a count of 5 rolls the field back.
                        if (columnGroup != null && columnGroup.fieldId == FieldKey.goodsName
                                && columnGroup.columTitleList().size() > TemplateUtils.getGoodsColumnLimit()) {
                            model.setShow(false);
                            // Unchecking here runs the listener again with false; model.show is
                            // already false, so it returns at the show check.
                            buttonView.setChecked(false);
                            AppInfoUtils.toast(I18nUtils.getString(R.string.goods_column_limit, TemplateUtils.getGoodsColumnLimit()));
                            return;
                        }
                    }
                    // Only an empty text size is set to "01"; a null textSize stays as it is,
                    // because "".equals(null) is false.
                    if (model.show && "".equals(model.textSize)) {
                        model.setTextSize("01");
                    }
                    // The listener hears only about changes that pass the hide and limit checks.
                    if (attrChangeListener != null) {
                        attrChangeListener.onAttrChanged(model);
                    }
                }
            });
        }

        @Override
        public void update() {
            // Hiding the icon when canEdit is false means onEditChild can only come from editable
            // fields.
            editChildIv.setVisibility(model.canEdit ? View.VISIBLE : View.GONE);
            childNameTv.setText(this.model.getFiledName());
            cbFieldShow.setChecked(this.model.show);
        }
    }

    /**
     * Receives edit, attribute-change and value-click events from both row types, identified by
     * adapter position.
     */
    public interface PrintAttrChangeListener {
        void onEditChild(int index, PrintFieldModel model); //编辑子项

        void onAttrChanged(PrintFieldModel model);//改变属性

        /**
         * option is 0 for a checkbox click, 1 for the integer value and 2 for the text value;
         * clickView is null when option is 0.
         */
        void onFieldClick(int index, int option, TextView clickView);

    }
}
