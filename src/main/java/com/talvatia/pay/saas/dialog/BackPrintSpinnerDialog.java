/*
 * Shows a multi-select dialog of chips built from a list of SpinnerBaseModel items, with a search
 * box that filters the chips by name. Callers hand over the full list and a set of earlier
 * selections through setList before the dialog is created. On create, each list item is marked
 * checked when its id matches one in that set, and those items seed checkedSet. Chip clicks flip
 * the item's isCheck flag and keep checkedSet in step, so selections survive re-rendering as the
 * filter changes. Submit passes checkedSet to the listener and dismisses, while cancel only
 * dismisses.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.listener.OnTextChangeListener;
import com.talvatia.pay.saas.model.SpinnerBaseModel;
import com.talvatia.pay.saas.utils.ChipViewUtils;
import com.talvatia.pay.saas.views.NoDataView;
import com.talvatia.pay.translate.I18nUtils;
import com.google.android.flexbox.FlexboxLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 搜索和选择多个功能
 */
public class BackPrintSpinnerDialog<T extends SpinnerBaseModel> extends BaseDialog implements View.OnClickListener {

    public BackPrintSpinnerDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public BackPrintSpinnerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private List<T> list;
    private Set<T> cachelist;

    /**
     * Only stores the references; they are read once in init during onCreate, so call this before
     * the dialog is first shown, because a later call does not re-render.
     */
    public void setList(List<T> list,Set<T> cachelist) {
        this.list = list;
        this.cachelist=cachelist;
    }

    private CharSequence titleText;

    /**
     * Before onCreate titleTv is still null, so the text is only stored and init applies it;
     * afterwards it is applied at once.
     */
    public void setTitleText(CharSequence text) {
        titleText = text;
        if (titleTv != null) {
            applyTitle();
        }
    }

    private FlexboxLayout chipFlex;
    private TextView titleTv;
    private EditText searchEt;
    private static final String TAG = "BackPrintSpinnerDialog";

    /**
     * Holds the objects from list, not from cachelist, so the callback receives the list's own
     * instances.
     */
    private Set<T> checkedSet=new HashSet<>();
    private NoDataView noDataIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chip_spinner);
        init();
    }

    private void init() {
        chipFlex = findViewById(R.id.chipFlex);
        titleTv = findViewById(R.id.titleTv);
        noDataIv=findViewById(R.id.noDataIv);
        noDataIv.setNoDataTv(I18nUtils.getString(R.string.no_data));
        applyTitle();
        // Must run before renderChips so the first chips show the restored isCheck flags.
        initChecked();
        renderChips("");
        initSearch();
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.submitBtn).setOnClickListener(this);
    }

    private void initChecked(){
        // Every isCheck is reset to false first, so flags left on the shared models from an
        // earlier use do not leak into this selection.
        checkedSet.clear();
        if(list==null){
            return;
        }
        for(T modle:list){
            modle.isCheck=false;
            if(cachelist==null){
                continue;
            }
            for (T catheModel:cachelist){
                // Matching is by id rather than by object, so a cached copy still selects the list
                // item; getId() of list items must be non-null since equals is called on it.
                if(modle.getId().equals(catheModel.getId())){
                    modle.isCheck=true;
                    checkedSet.add(modle);
                    break;
                }
            }

        }

    }

    /**
     * Rebuilds all chips on each call; the keyword is trimmed and lower-cased for a
     * case-insensitive substring match, e.g. " Tea " becomes "tea" and keeps "Green Tea". An empty
     * keyword shows every item, including ones with a null name, while a non-empty one hides null
     * names.
     */
    private void renderChips(String keyword) {
        chipFlex.removeAllViews();
        int index = 0;
        if (list != null) {
            String normalizedKeyword = keyword == null ? "" : keyword.trim().toLowerCase();
            for (final T item : list) {
                String name = item.getAdapterName();
                if (!TextUtils.isEmpty(normalizedKeyword) && (name == null || !name.toLowerCase().contains(normalizedKeyword))) {
                    continue;
                }
                index++;
                CheckBox chipView = ChipViewUtils.createChip(getContext(), name);
                // State comes from item.isCheck, so a choice made under another filter shows again
                // when the item reappears.
                chipView.setChecked(item.isCheck);
                chipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The CheckBox has already toggled when the click arrives, so its new
                        // state is copied into the model and the set.
                        item.isCheck = ((CheckBox) v).isChecked();
                        if(item.isCheck){
                            checkedSet.add(item);
                        }else {
                            checkedSet.remove(item);
                        }
                    }
                });
                chipFlex.addView(chipView);
            }
        }
        // index counts shown chips, so the empty view also appears when list is null or nothing
        // matches.
        noDataIv.setVisibility(index==0?View.VISIBLE:View.GONE);
    }

    private void initSearch() {
        searchEt = findViewById(R.id.searchEt);
        searchEt.setHint(I18nUtils.getString(R.string.qing_shu_ru_ming_cheng));
        searchEt.setInputType(InputType.TYPE_CLASS_TEXT);
        View deleteIv = findViewById(R.id.searchDeleteIv);
        deleteIv.setVisibility(View.INVISIBLE);
        // Each text change re-renders from the full list and shows the clear icon only when there
        // is text.
        searchEt.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                deleteIv.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
                renderChips(text);
            }
        });
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field goes through the text-change listener, which hides the icon
                // and restores the full list.
                searchEt.setText("");
            }
        });
    }
    private void applyTitle() {
        // Hides the whole title row when the title is null or empty.
        boolean empty = TextUtils.isEmpty(titleText);
        findViewById(R.id.titleLy).setVisibility(empty ? View.GONE : View.VISIBLE);
        titleTv.setText(titleText);
    }

    private OnBackComfirmListener listener;

    public void setListener(OnBackComfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelBtn) {
            dismiss();
        } else if (id == R.id.submitBtn) {
            // Without a listener, submit does nothing and the dialog stays open.
            if (listener != null) {
                listener.spinerCallback(checkedSet);
                dismiss();
            }
        }
    }

    public interface OnBackComfirmListener<T extends SpinnerBaseModel> {
        void spinerCallback(Set<T> set );
    }

    @Override
    public void dismiss() {
        // searchEt is null if the dialog is dismissed before onCreate ran, so the keyboard step is
        // skipped then.
        if (searchEt != null) {
            KeyboardUtils.hideInput(searchEt, getContext());
        }
        super.dismiss();
    }
}
