/*
 * A generic single-choice list. Items come from setChooseList and are labelled by nameOf, and the
 * confirm button's text can be changed. Cancel closes the dialog and reports confirm=false with an
 * empty list. Confirm reports confirm=true with zero or one item; when a listener is set, closing
 * is left to it, and it receives the dialog for that purpose.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.saas.model.PromoterModel;
import com.talvatia.pay.saas.model.ShopInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选列表弹框：确定时把选中项（最多一个）交给监听；取消时 confirm 为 false
 */
public class ChooseListDialog<T> extends FormDialog {

    public interface OnCloseListener<T> {
        void onClick(Dialog dialog, boolean confirm, List<T> chooseList);
    }

    private CharSequence title = "";
    private String positiveText = BaseLanguage.confirm;
    private List<T> chooseList = new ArrayList<>();
    private OnCloseListener<T> listener;

    public ChooseListDialog(Context context) {
        super(context);
    }

    public void setPositiveButton(String text) {
        this.positiveText = text;
    }

    public void setListener(OnCloseListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Stores the title for getTitle and, if the form is already built, also updates the title
     * view, so a call made before or after building both take effect.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (form != null) form.titleTv.setText(title);
    }

    public void setChooseList(List<T> chooseList) {
        // null becomes an empty list, so buildForm and the position lookup never see null.
        this.chooseList = chooseList == null ? new ArrayList<>() : chooseList;
    }

    @Override
    protected CharSequence getTitle() {
        return title;
    }

    /**
     * Shop and promoter models show their name fields. Anything else falls back to String.valueOf,
     * so a null item is shown as "null".
     */
    private static String nameOf(Object item) {
        if (item instanceof ShopInfoModel) return ((ShopInfoModel) item).getShopName();
        if (item instanceof PromoterModel) return ((PromoterModel) item).promoterName;
        return String.valueOf(item);
    }

    @Override
    protected void buildForm(DialogForm form) {
        List<String> names = new ArrayList<>();
        for (T item : chooseList) names.add(nameOf(item));
        ListView listView = form.addList(names, ListView.CHOICE_MODE_SINGLE);
        form.addCancel(v -> {
            dismiss();
            if (listener != null) listener.onClick(this, false, new ArrayList<>());
        });
        form.addButton(positiveText, true, v -> {
            List<T> selected = new ArrayList<>();
            int position = listView.getCheckedItemPosition();
            // INVALID_POSITION means no row is checked, so an empty list is reported instead of
            // indexing the list.
            if (position != ListView.INVALID_POSITION) selected.add(chooseList.get(position));
            // With a listener, the dialog stays open until the listener dismisses the dialog it
            // was passed, which lets it refuse a choice; without a listener, the dialog simply
            // closes.
            if (listener != null) listener.onClick(this, true, selected);
            else dismiss();
        });
    }
}
