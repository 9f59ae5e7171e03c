/*
 * Builds a dialog screen entirely in code: a dimmed full-screen frame holding a centred white
 * rounded panel with a title, a scrolling body and a bottom button row. Callers create one form,
 * then append body widgets (text, edits, checkboxes, lists, a product search) and bottom buttons
 * in the order they should appear, because each add call appends to the end of body or buttons.
 * The root view is what a dialog finally shows. Static helpers convert dp to pixels, read the
 * checked list rows and read trimmed text.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvatia.pay.baselibrary.BaseLanguage;

import java.util.ArrayList;
import java.util.List;

/**
 * 代码构建的弹框界面：半透明底上的白色面板，标题、内容区与底部按钮行
 */
public class DialogForm {

    /**
     * Used by every factory method to create views, so all widgets share the caller's Context.
     */
    public final Context context;
    /**
     * Outermost view to hand to setContentView or return from onCreateView; it fills the window
     * with a translucent black backdrop.
     */
    public final FrameLayout root;
    public final TextView titleTv;
    /**
     * Vertical container inside a ScrollView; every add method except addButton appends here, so
     * it scrolls when tall.
     */
    public final LinearLayout body;
    /**
     * Horizontal row below the scroll area; only addButton appends here.
     */
    public final LinearLayout buttons;

    /**
     * The panel gets 16dp padding, 8dp rounded corners and a 420dp minimum width, and wraps its
     * content centred in the root.
     */
    public DialogForm(Context context, CharSequence title) {
        this.context = context;
        root = new FrameLayout(context);
        root.setBackgroundColor(0x66000000);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(16);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        panel.setBackground(bg);
        panel.setMinimumWidth(dp(420));
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        titleTv = text(title, 20);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setGravity(Gravity.CENTER);
        panel.addView(titleTv);
        ScrollView scroll = new ScrollView(context);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(body);
        // Zero height with weight 1 lets the scroll area take only the panel height left after the
        // title and button row.
        panel.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        panel.addView(buttons);
    }

    /**
     * Scales by the system display density, not the Context's; for example, at density 1.5, dp(16)
     * gives 24 pixels, and Math.round turns 0.5 fractions upward.
     */
    static int dp(float dp) {
        return Math.round(dp * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Creates a dark-grey TextView with 6dp vertical padding without adding it anywhere; the title
     * and addText both use it.
     */
    public TextView text(CharSequence text, int sp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(sp);
        tv.setPadding(0, dp(6), 0, dp(6));
        return tv;
    }

    public TextView addText(CharSequence text) {
        TextView tv = text(text, 16);
        body.addView(tv);
        return tv;
    }

    /**
     * 带标题的输入框，inputType 为 0 时是普通文字
     */
    public EditText addEdit(CharSequence label, CharSequence value, int inputType) {
        // A null label adds no caption row above the field.
        if (label != null) {
            addText(label);
        }
        EditText et = new EditText(context);
        // Zero falls back to plain single-line text; any other value is used as given.
        et.setInputType(inputType == 0 ? InputType.TYPE_CLASS_TEXT : inputType);
        // Only the exact combination of text class plus the multi-line flag leaves the field
        // multi-line; every other type, including number and password types, is forced
        // single-line.
        et.setSingleLine(inputType != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE));
        et.setText(value);
        body.addView(et, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return et;
    }

    /**
     * Digits only; decimal true adds the decimal-point flag, so "12.5" can be typed.
     */
    public EditText addNumberEdit(CharSequence label, CharSequence value, boolean decimal) {
        return addEdit(label, value, InputType.TYPE_CLASS_NUMBER | (decimal ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0));
    }

    public CheckBox addCheck(CharSequence text, boolean checked) {
        CheckBox cb = new CheckBox(context);
        cb.setText(text);
        cb.setTextSize(16);
        cb.setChecked(checked);
        body.addView(cb);
        return cb;
    }

    /**
     * 列表：choiceMode 为 ListView.CHOICE_MODE_NONE / SINGLE / MULTIPLE
     */
    public ListView addList(List<?> items, int choiceMode) {
        ListView listView = new ListView(context);
        listView.setChoiceMode(choiceMode);
        // Picks the built-in row layout that draws checkboxes for multiple choice, radio buttons
        // for single choice, or plain text for any other mode.
        int layout = choiceMode == ListView.CHOICE_MODE_MULTIPLE ? android.R.layout.simple_list_item_multiple_choice
                : choiceMode == ListView.CHOICE_MODE_SINGLE ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_1;
        // Each item shows as its String.valueOf text, so a null element shows as "null"; a null
        // list gives an empty adapter.
        List<String> names = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                names.add(String.valueOf(item));
            }
        }
        listView.setAdapter(new ArrayAdapter<>(context, layout, names));
        // The height fits one to six 52dp rows: no items gives 52dp, 3 items 156dp, and 10 items
        // stay at 312dp and scroll inside the list.
        body.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(Math.min(6, Math.max(1, names.size())) * 52)));
        return listView;
    }

    /**
     * 列表中被选中的位置
     */
    public static List<Integer> checkedPositions(ListView listView) {
        // Returns positions in ascending order; getCheckedItemPositions is null in
        // CHOICE_MODE_NONE, so the loop is skipped and the list comes back empty.
        List<Integer> positions = new ArrayList<>();
        android.util.SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; checked != null && i < listView.getCount(); i++) {
            if (checked.get(i)) {
                positions.add(i);
            }
        }
        return positions;
    }

    /**
     * 底部按钮：主按钮橙底白字，次按钮灰底深字，按下时变暗
     */
    public Button addButton(CharSequence text, boolean primary, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setAllCaps(false);
        button.setTextSize(18);
        button.setTextColor(primary ? Color.WHITE : Color.parseColor("#333333"));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(primary ? Color.parseColor("#FF6A00") : Color.parseColor("#EEEEEE"));
        bg.setCornerRadius(dp(6));
        button.setBackground(bg);
        // Dims the button to 70% on ACTION_DOWN and restores full opacity on every other action;
        // returning false lets the normal click handling still run.
        button.setOnTouchListener((v, event) -> {
            v.setAlpha(event.getAction() == android.view.MotionEvent.ACTION_DOWN ? 0.7f : 1f);
            return false;
        });
        button.setOnClickListener(listener);
        // Zero width with weight 1 splits the row equally, so two buttons each take half.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(48), 1);
        params.setMargins(dp(6), dp(12), dp(6), 0);
        buttons.addView(button, params);
        return button;
    }

    /**
     * Grey secondary button labelled with the shared cancel text.
     */
    public Button addCancel(View.OnClickListener listener) {
        return addButton(BaseLanguage.cancel, false, listener);
    }

    /**
     * Orange primary button labelled with the shared confirm text.
     */
    public Button addConfirm(View.OnClickListener listener) {
        return addButton(BaseLanguage.confirm, true, listener);
    }

    /**
     * 商品搜索：按名称/条码查本地商品，点选后回调
     */
    public EditText addProductSearch(String initText, int sceneType, java.util.function.Consumer<com.talvatia.pay.saas.model.ProductModel> onPick) {
        // The field and list are added to the body in that order, so the search box sits directly
        // above its results.
        EditText searchEt = addEdit(null, initText, 0);
        // Kept in the same order as the adapter rows, so a clicked row position indexes straight
        // into this list.
        List<com.talvatia.pay.saas.model.ProductModel> products = new ArrayList<>();
        ListView listView = addList(new ArrayList<>(), ListView.CHOICE_MODE_NONE);
        // addList sized the empty list to one row; this fixes it at six rows so results have room.
        listView.getLayoutParams().height = dp(6 * 52);
        // The adapter is the ArrayAdapter of strings created by addList above.
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) listView.getAdapter();
        // Queries the local product store with the current trimmed text and scene type, then
        // rebuilds both the product list and the row labels as name plus formatted price.
        Runnable search = () -> {
            com.talvatia.pay.saas.db.params.ProductQueryParams params = new com.talvatia.pay.saas.db.params.ProductQueryParams();
            params.seachText = textOf(searchEt);
            params.sceneType = sceneType;
            products.clear();
            products.addAll(com.talvatia.pay.saas.manager.SqliteProductManager.getInstance().findProducts(params));
            adapter.clear();
            for (com.talvatia.pay.saas.model.ProductModel model : products) {
                adapter.add(model.getGoodsNameMainLanguage() + "  " + com.talvatia.pay.saas.utils.StringHelp.formatSymbolMoneyFen(model.getPrice()));
            }
        };
        searchEt.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // Every edit re-runs the search, so results track each keystroke.
                search.run();
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> onPick.accept(products.get(position)));
        // Fills the list once for the initial text before the user types anything.
        search.run();
        return searchEt;
    }

    /**
     * Trims surrounding whitespace, so "  12 " reads as "12" and input of only spaces reads as
     * empty.
     */
    public static String textOf(TextView tv) {
        return tv.getText().toString().trim();
    }
}
