/*
 * Builds an on-screen letter keyboard as a ConstraintLayout. The constructor computes
 * density-scaled key sizes, then splits each comma-separated row of FyKeyboardConst.ALL_KEYBOARD_1
 * into Buttons, each row held by a horizontal Flow chained below the previous one. Key clicks and
 * hardware key events append to or trim a shared StringBuffer, and notifyValue then pushes that
 * text to the OnKeyboardListener and the bound TextView. setNumKeyboard swaps the letter keys for
 * a lazily created number pad that can be dragged sideways, and its relative position is stored in
 * shared preferences. dismiss hides the view in place, or closes the hosting PopupWindow when one
 * has been set.
 */
package com.talvatia.pay.saas.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.AppResourceUtils;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class FyKeyboardView extends ConstraintLayout implements View.OnClickListener {

    public static final String TAG = FyKeyboardView.class.getSimpleName();
    public KeyboardConfig config = new KeyboardConfig();
    /**
     * Buffer holding the typed value; it is replaced whenever a TextView is bound or reset runs,
     * and is read by notifyValue and by the confirm key.
     */
    StringBuffer text = new StringBuffer();
    int keySizeWidth; // 字母键宽度
    int keySizeHeight; // 字母键高度
    int margin;//字母键的边框
    int padding;//键盘内边距
    int keyboardWidth;//键盘整体宽度
    int keyboardHeight;//键盘整体高度
    /**
     * Fraction of the number pad's horizontal travel, where 0 puts it at the leftmost clamp and 1
     * at the rightmost; it is loaded from shared preferences and saved after a drag.
     */
    private float numKeyboardPosition;

    private static final String SP_KEY_SEARCH_NUM_KEYBOARD_POSITION = "search_num_keyboard_position";
    /**
     * 确认（收起键盘）
     */
    Button confirm;

    /**
     * 清空
     */
    Button clear;

    /**
     * 删除
     */
    Button del;
    Button small;
    /**
     * 空格，邮箱键盘下隐藏
     */
    Button space;

    /**
     * 切换为系统键盘
     */
    Button systemKeyboard;

    Button dotCom;

    private String CLEAR;
    private String DELETE;
    private String SMALL;
    private String HIDE;
    private String SPACE;

    Flow lastRowFlow;
    int[] lastRowIds;

    /**
     * input id的情况
     */
    int inputIdMax = 1000;

    /**
     * Starts true, so a first showView(true) returns early without touching translation or
     * visibility.
     */
    boolean isShow = true;
    boolean isSmall = false;
    boolean isEnglish;
    //记录键盘所有控件的信息
    List<Button> buttonList = new LinkedList<>();
    private String customerConfirmText = null;
    boolean isNumKeyboard = false;
    /**
     * Child visibilities indexed by child position, captured on entering number mode and replayed
     * when leaving it.
     */
    int[] letterVisibility;

    public FyKeyboardView(Context context) {
        this(context, null);
    }

    public FyKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FyKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }


    public FyKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // initDimens must run first, because newButton, newFlow and the width formula in initView
        // all read the sizes it sets.
        initDimens();
        initView(attrs);
    }

    /**
     * Converts dp to px, rounding to nearest with +0.5; at density 2.625, margin is
     * 8*2.625+0.5=21.5, truncated to 21, and key height is 144.375+0.5, truncated to 144.
     */
    private void initDimens() {
        float scale = getResources().getDisplayMetrics().density;
        // 整体间隔 8dp
        margin = (int) (8.0f * scale + 0.5f);
        //键盘按键高度
        keySizeHeight = (int) (55.0f * scale + 0.5f);
        //键盘按键宽度
        keySizeWidth = (int) (65.0f * scale + 0.5f);
        //键盘内边距
        padding = (int) (10.0f * scale + 0.5f);
    }

    public KeyboardConfig getConfig() {
        return config;
    }

    public void setConfig(KeyboardConfig config) {
        this.config = config;
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    PopupWindow popupWindow;

    OnKeyboardListener onKeyboardListener;
    TextView listenerTextView;

    /**
     * Drops both the TextView and the listener, so later key presses only change the internal
     * buffer.
     */
    public void clearCache() {
        listenerTextView = null;
        onKeyboardListener = null;
    }

    /**
     * Copies the view's current text into a fresh buffer so typing continues from it; a null view
     * keeps the old buffer, and unlike the two-argument overload nothing is forwarded to the
     * number pad.
     */
    public void setListenerTextView(TextView tv) {
        this.listenerTextView = tv;
        if (tv != null) {
            text = new StringBuffer(tv.getText());
        }
    }

    /**
     * The cast requires this view to sit inside a LinearLayout; the width becomes
     * AppInfoUtils.widthPs.
     */
    public void fullListenerTextView(TextView tv, OnKeyboardListener onKeyboardListener) {
        setListenerTextView(tv, onKeyboardListener);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.width = AppInfoUtils.widthPs;
    }

    /**
     * Narrows the width by the product padding and the end margin, but only when that padding
     * differs from the view's current left padding.
     */
    public void setListenerTextView(boolean noCHMPadding, TextView tv, OnKeyboardListener onKeyboardListener) {
        setListenerTextView(tv, onKeyboardListener);
        int fieldPadding = AppViewManager.getInstance().getProductPaddingLeft(noCHMPadding);
        if (fieldPadding != getPaddingLeft()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            layoutParams.width = AppInfoUtils.widthPs - fieldPadding - layoutParams.getMarginEnd();
        }
    }


    /**
     * Also rebinds the number pad, passing numKeyboardListener, which relays to whatever
     * onKeyboardListener is set here.
     */
    public void setListenerTextView(TextView tv, OnKeyboardListener onKeyboardListener) {
        this.listenerTextView = tv;
        this.onKeyboardListener = onKeyboardListener;
        if (tv != null) {
            text = new StringBuffer(tv.getText());
        }
        if (numKeyboardView != null) {
            numKeyboardView.setListenerTextView(tv, numKeyboardListener);
        }
    }

    private void initView(AttributeSet attributeSet) {
        //获取自定义的属性
        if (attributeSet != null) {
            Resources.Theme theme = getContext().getTheme();
            // Attribute index 0 supplies an optional confirm label; when it is present, pressing
            // confirm reports the value without dismissing the keyboard.
            TypedArray a = theme.obtainStyledAttributes(attributeSet, R.styleable.FyKeyboardView, 0, 0);
            if (a != null) {
                try {
                    customerConfirmText = a.getString(0);
                    a.recycle();
                } catch (Exception e) {
                    customerConfirmText = null;
                }
            }
        }


        // Guard against building the keys twice, since every button is added to buttonList.
        if (buttonList.size() > 0) {
            return;
        }
        // Only a default locale language of exactly "en" counts, and it switches key text size to
        // 13 in newButton.
        isEnglish = Locale.getDefault().getLanguage().equals("en");
        //按键集合
        List<String[]> keys = new ArrayList<>(FyKeyboardConst.ALL_KEYBOARD_1.length);
        for (String item : FyKeyboardConst.ALL_KEYBOARD_1) {
            keys.add(item.split(","));
        }


        // This must come before newButton, which compares each label against SMALL, CLEAR, DELETE,
        // SPACE and HIDE.
        initFinalText(keys);

        //每行键盘控件id的集合
        int[] rowIds = new int[keys.size()];

        keyboardHeight = 0;
        // A value of -1 makes newFlow anchor the first row to the parent's top.
        int topFlowId = -1;
        int maxWidthCount = 0;
        //行
        for (int row = 0; row < keys.size(); row++) {
            //从键盘集合取出这一行的按键集合
            String[] cols = keys.get(row);
            //列（需要给这一行的button设置id）
            int[] colIds = new int[cols.length];
            for (int col = 0; col < cols.length; col++) {
                String t = cols[col];
                Button button = newButton(t);
                colIds[col] = button.getId();
            }
            // The last row also gets a bottom margin, so the summed height includes spacing below
            // it.
            Flow flow = newFlow(topFlowId, row == keys.size() - 1);
            topFlowId = flow.getId();
            //将这一行的按钮设置给flow管理
            flow.setReferencedIds(colIds);
            rowIds[row] = flow.getId();
            if (row == keys.size() - 1) {
                lastRowFlow = flow;
                // The original order is kept so applyInputType can restore it after the email
                // layout has inserted ".com".
                lastRowIds = colIds.clone();
            }
            if (maxWidthCount < colIds.length) {
                maxWidthCount = colIds.length;
            }
            LayoutParams lp = (LayoutParams) flow.getLayoutParams();
            //键盘的总高度等于所有按键行高度之和加上键盘内边距
            keyboardHeight += lp.height;
            // For n rows the total comes to n*keySizeHeight + n*margin: the first row has no top
            // margin, each later row has one, and the last row adds a bottom margin.
            keyboardHeight += lp.bottomMargin + lp.topMargin;
        }

        // isSmall is still false here, so all labels start in upper case and the small key shows
        // its matching label.
        updateSmallState();

        setPadding(padding, padding, padding, padding);
        setBackgroundResource(R.drawable.keyboard_line_bg);
        // With 10 keys in the widest row, keySizeWidth 130, margin 16 and padding 20, the width is
        // 1300 + 11*16 + 40 = 1516 px.
        keyboardWidth = maxWidthCount * keySizeWidth + (maxWidthCount + 1) * margin + padding * 2;
        keyboardHeight += padding * 2;

        // Height is fixed to the computed total, while width wraps content.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, keyboardHeight));
        // Taps on the background between keys arrive in onClick with v == this.
        setOnClickListener(this);
        XLog.d("FyKeyboardView 一共加载view的数量：" + getChildCount());
    }

    private void initFinalText(List<String[]> keys) {
        // Each special key label is looked up by a [row, column] index pair from FyKeyboardConst,
        // in the rows as split from the constant.
        SMALL = keys.get(FyKeyboardConst.INDEX_SMALL[0])[FyKeyboardConst.INDEX_SMALL[1]];
        CLEAR = keys.get(FyKeyboardConst.INDEX_CLEAR[0])[FyKeyboardConst.INDEX_CLEAR[1]];
        DELETE = keys.get(FyKeyboardConst.INDEX_DEL[0])[FyKeyboardConst.INDEX_DEL[1]];
        HIDE = keys.get(FyKeyboardConst.INDEX_HIDE[0])[FyKeyboardConst.INDEX_HIDE[1]];
        SPACE = keys.get(FyKeyboardConst.INDEX_SPACE[0])[FyKeyboardConst.INDEX_SPACE[1]];
    }

    /**
     * 创建flow对象，flow是约束条件的一个集合，这里分为一行和键盘底部
     */
    private Flow newFlow(int topBottomFlowId, boolean last) {

        Flow flow = new Flow(getContext());
        flow.setOrientation(Flow.HORIZONTAL);
        //一行的按钮之间的间隔水平方向设置为8
        flow.setHorizontalGap(margin);

        //创建flow的 约束集合
        LayoutParams lp = new LayoutParams(0, keySizeHeight);
        // Flow ids come from inputIdMax, which starts at 1000, so every row after the first passes
        // this test and is placed under the previous row.
        if (topBottomFlowId > 0) {
            //并且这一行的flow出现在上一行flow的下方，间隔8
            lp.topToBottom = topBottomFlowId;
            lp.topMargin = margin;
        } else {
            lp.topToTop = LayoutParams.PARENT_ID;
        }

        if (last) {
            lp.bottomMargin = margin;
        }
        //这里表不控件的宽度随父容器宽度而变化
        lp.startToStart = LayoutParams.PARENT_ID;
        lp.endToEnd = LayoutParams.PARENT_ID;

        flow.setLayoutParams(lp);
        //将flow取id为当前button的最大id
        flow.setId(inputIdMax++);
        addView(flow);
        return flow;
    }


    /**
     * 创建按钮
     */
    private Button newButton(String text) {
        Button button = new Button(getContext());
        LayoutParams lp = new LayoutParams(0, 0);
        //设置按钮字体颜色为黑色
        button.setTextColor(Color.BLACK);
        button.setGravity(Gravity.CENTER);
        //设置按钮的数字或字母
        button.setText(text);
        button.setOnClickListener(this);
        //id递增
        button.setId(inputIdMax++);

        //默认设置按钮的背景 和 字体大小
        int res = R.drawable.keyboard_key_bg;
        int textSize = 22;
        // Special keys are recognised by their label; clear, delete, space and confirm get fixed
        // resource ids, and onClick relies on R.id.del and R.id.clear.
        if (SMALL.equals(text)) {
            small = button;
        } else if (CLEAR.equals(text)) {
            clear = button;
            button.setId(R.id.clear);
            button.setTextColor(Color.WHITE);
            res = R.drawable.keyboard_key_del_bg;
        } else if (DELETE.equals(text)) {
            del = button;
            button.setTextColor(Color.WHITE);
            button.setId(R.id.del);
            res = R.drawable.keyboard_key_del_bg;
        } else if (SPACE.equals(text)) {
            space = button;
            button.setId(R.id.space);
        } else if (HIDE.equals(text)) {
            confirm = button;
            // The custom label replaces the visible text, while the size rule below still uses the
            // original label passed in.
            if (customerConfirmText != null) {
                button.setText(customerConfirmText);
            }

            button.setId(R.id.confirm);
            button.setTextColor(AppResourceUtils.textSelectedColor);
            res = R.drawable.btn_round_style_bg;
        }

        // Size rules: 22 by default, 16 for labels longer than one character, and 13 for every key
        // when isEnglish is set.
        if (text.length() > 1) {
            textSize = 16;
        }
        if (isEnglish) {
            textSize = 13;
        }
        button.setBackgroundResource(res);
        button.setAllCaps(false);
        button.setLayoutParams(lp);
        button.setTextSize(textSize);
        buttonList.add(button);
        addView(button);
        return button;
    }

    public int getKeyboardWidth() {
        return keyboardWidth;
    }


    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    private void updateSmallState() {
        // The small key's label is picked by isSmall, and then it is recased along with every
        // other button except dotCom.
        small.setText(I18nUtils.getString(isSmall ? R.string.da_xie : R.string.xiao_xie));
        for (Button button : buttonList) {
            if (button == dotCom) {
                continue;
            }
            button.setText(isSmall ? button.getText().toString().toLowerCase() : button.getText().toString().toUpperCase());
        }
    }


    /**
     * A no-op when the case is unchanged, so no relabel pass runs.
     */
    public void setSmall(boolean isSmall) {
        if (this.isSmall == isSmall) {
            return;
        }
        this.isSmall = isSmall;
        updateSmallState();
    }


    public void setConfirmVisible(boolean flag) {
        if (confirm == null) {
            return;
        }
        confirm.setVisibility(flag ? VISIBLE : GONE);
    }

    /**
     * Switching off when the pad was never built does nothing; the next check returns early when
     * the mode is already as requested and the pad exists.
     */
    public void setNumKeyboard(boolean numKeyboard) {
        if (numKeyboardView == null && !numKeyboard) {
            return;
        }
        if (isNumKeyboard == numKeyboard && numKeyboardView != null) {
            return;
        }
        isNumKeyboard = numKeyboard;
        // In number mode, background taps are no longer handled as clicks.
        setClickable(!numKeyboard);
        if (numKeyboard) {
            numKeyboardPosition = SharedPreferencesUtil.get(SP_KEY_SEARCH_NUM_KEYBOARD_POSITION, 0f);
            // Visibilities are saved on each entry, so later input-type changes are kept. The pad
            // is GONE whenever it is already present here.
            saveLetterVisibility();
            if (numKeyboardView == null) {
                initNumKeyboardView();
            }
            setBackground(null);
            // Letter children become INVISIBLE rather than GONE, so they keep their layout space
            // while the pad overlays them.
            setLetterVisibility(View.INVISIBLE);
            numKeyboardView.setVisibility(View.VISIBLE);
        } else {
            if (numKeyboardView != null) {
                numKeyboardView.setVisibility(View.GONE);
            }
            setBackgroundResource(R.drawable.keyboard_line_bg);
            restoreLetterVisibility();
        }
        // In number mode the left padding drops to 0, which also changes the pad's minimum
        // translation.
        setPadding(numKeyboard ? 0 : padding, padding, padding, padding);
    }

    /**
     * Example with density 2 (keySizeWidth 130, keySizeHeight 110, margin 16, padding 20, top
     * space 12, bottom space 16) and keyboardHeight 600: pad height 600-40-12-16=532, ratio
     * 600/394, width 532*600/394 = 810 px.
     */
    private void initNumKeyboardView() {
        numKeyboardView = new SearchNumKeyboardView(getContext());
        numKeyboardView.setLayoutRes(R.layout.keyboard_search_num_layout);
        numKeyboardView.getConfig().setInputType(KeyboardConfig.TextInputType.TEXT)
                .setFirstInputClear(false)
                .setShowConfirm(true);
        numKeyboardView.initView();
        //键盘背景设置为半透明
        numKeyboardView.getBackground().mutate().setAlpha(242);
        numKeyboardView.setListenerTextView(listenerTextView, numKeyboardListener);
        //键盘内容高度：外边框高 - 上下内边距 - 上下空白高度
        int numKeyboardHeight = keyboardHeight - padding * 2 - getNumKeyboardTopSpace() - getNumKeyboardBottomSpace();
        //键盘内容宽度：横向按键数 * 单个按键宽度 + 按键之间的距离
        int numWidthCount = 4 * keySizeWidth + margin * 4 + margin;
        //键盘内容高度：纵向 3 个按键高度 + 按键之间的距离
        int numHeightCount = 3 * keySizeHeight + margin * 3 + margin;
        //键盘宽度按内容宽高比例由键盘高度换算
        int numKeyboardWidth = (int) ((float) numKeyboardHeight * numWidthCount / numHeightCount);
        LayoutParams lp = new LayoutParams(numKeyboardWidth, numKeyboardHeight);
        lp.startToStart = LayoutParams.PARENT_ID;
        lp.bottomToBottom = LayoutParams.PARENT_ID;
        // The pad is pinned to the start and bottom edges; its horizontal placement comes only
        // from translationX.
        addView(numKeyboardView, lp);
    }

    /**
     * Reads onKeyboardListener at call time, so rebinding the outer listener also redirects events
     * from the number pad.
     */
    private OnKeyboardListener numKeyboardListener = new OnKeyboardListener() {
        @Override
        public void onKeyboardValueChange(TextView currentView, String newValue) {
            if (onKeyboardListener != null) {
                onKeyboardListener.onKeyboardValueChange(currentView, newValue);
            }
        }

        @Override
        public void onKeyboardConfirm(String value) {
            // A confirm on the number pad dismisses this whole view before passing the value on.
            dismiss();
            if (onKeyboardListener != null) {
                onKeyboardListener.onKeyboardConfirm(value);
            }
        }
    };


    private SearchNumKeyboardView numKeyboardView;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (isNumKeyboard && numKeyboardView != null && !numKeyboardView.dragging) {
            restoreNumKeyboardPosition();
        }
    }

    private int getNumKeyboardMinTranslation() {
        return getPaddingLeft() - numKeyboardView.getLeft();
    }

    /**
     * Free horizontal space inside the padding beyond the pad's own width, clamped at 0 when the
     * pad is wider than that space.
     */
    private int getNumKeyboardTravel() {
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - numKeyboardView.getWidth());
    }

    private void restoreNumKeyboardPosition() {
        // With min translation 0, travel 400 and position 0.5, translationX becomes 200.
        moveNumKeyboard(getNumKeyboardMinTranslation() + numKeyboardPosition * getNumKeyboardTravel());
    }

    private void moveNumKeyboard(float translationX) {
        int minTranslation = getNumKeyboardMinTranslation();
        int maxTranslation = minTranslation + getNumKeyboardTravel();
        // Clamps the requested translation into [min, min + travel], so the pad cannot leave the
        // padded area.
        numKeyboardView.setTranslationX(Math.max(minTranslation, Math.min(maxTranslation, translationX)));
    }

    /**
     * A 6 dp gap above the pad, subtracted from its height in initNumKeyboardView; the 8 dp below
     * is handled the same way.
     */
    private int getNumKeyboardTopSpace() {
        return (int) (6f * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int getNumKeyboardBottomSpace() {
        return (int) (8f * getResources().getDisplayMetrics().density + 0.5f);

    }

    private void saveLetterVisibility() {
        // Captured by child index, so restoring depends on the children keeping their order; the
        // pad, added after the first capture, is left out of that snapshot.
        letterVisibility = new int[getChildCount()];
        for (int i = 0; i < letterVisibility.length; i++) {
            letterVisibility[i] = getChildAt(i).getVisibility();
        }
    }

    private void restoreLetterVisibility() {
        if (letterVisibility == null) {
            return;
        }
        // Taking the minimum stops the loop from overrunning when the child count has changed
        // since the snapshot.
        int count = Math.min(letterVisibility.length, getChildCount());
        for (int i = 0; i < count; i++) {
            getChildAt(i).setVisibility(letterVisibility[i]);
        }
    }

    private void setLetterVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == numKeyboardView) {
                continue;
            }
            child.setVisibility(visibility);
        }
    }

    public void applyInputType() {
        // In email mode the space key is hidden and ".com" goes after "m" in the last row; in
        // every other mode the original last row and text sizes return.
        boolean email = config != null && config.getInputType() == KeyboardConfig.TextInputType.EMAIL;
        if (space != null) {
            space.setVisibility(email ? GONE : VISIBLE);
        }
        if (lastRowFlow == null || lastRowIds == null) {
            return;
        }
        if (email) {
            if (dotCom == null) {
                // Created once and reused; newButton also adds it as a child and to buttonList.
                dotCom = newButton(".com");
            }
            setSingleCharTextSize(22);
            if (small != null) {
                small.setTextSize(18);
            }
            dotCom.setTextSize(18);
            lastRowFlow.setReferencedIds(insertAfterM(dotCom.getId()));
        } else {
            setSingleCharTextSize(isEnglish ? 13 : 22);
            if (small != null) {
                // Mirrors newButton's size rule for the small key when leaving email mode.
                small.setTextSize(isEnglish ? 13 : (SMALL.length() > 1 ? 16 : 22));
            }
            lastRowFlow.setReferencedIds(lastRowIds);
        }
    }

    /**
     * Resizes only single-character labels, skipping dotCom, so multi-character special keys keep
     * their size.
     */
    public void setSingleCharTextSize(float textSize) {
        for (Button button : buttonList) {
            if (button == dotCom) {
                continue;
            }
            CharSequence text = button.getText() == null ? "" : button.getText().toString();
            if (text.length() == 1) {
                button.setTextSize(textSize);
            }
        }
    }

    private int[] insertAfterM(int id) {
        // Defaults to the last index, so ".com" is appended when no "m" key is found.
        int insertPosition = lastRowIds.length - 1;
        for (int i = 0; i < lastRowIds.length; i++) {
            View child = findViewById(lastRowIds[i]);
            if (child instanceof Button && "m".equalsIgnoreCase(((Button) child).getText().toString())) {
                insertPosition = i;
                break;
            }
        }

        int[] ids = new int[lastRowIds.length + 1];
        System.arraycopy(lastRowIds, 0, ids, 0, insertPosition + 1);
        ids[insertPosition + 1] = id;
        // With lastRowIds [a,b,m,c], "m" is at index 2, giving [a,b,m,id,c].
        System.arraycopy(lastRowIds, insertPosition + 1, ids, insertPosition + 2, lastRowIds.length - insertPosition - 1);
        return ids;
    }


    @Override
    public void onClick(View v) {
        // A background tap only counts in popup mode, where it acts exactly like pressing confirm.
        if (v == this) {
            if (popupWindow == null) {
                return;
            }
            onClick(confirm);
            return;
        }
        //收起键盘
        if (confirm == v) {
            // With a custom confirm label the keyboard stays open; either way the listener gets
            // the untrimmed buffer, and confirm and small return before notifyValue runs.
            if (customerConfirmText == null) {
                dismiss();
            }
            if (onKeyboardListener != null) {
                onKeyboardListener.onKeyboardConfirm(text.toString());
            }
            return;
        }
        if (small == v) {
            isSmall = !isSmall;
            updateSmallState();
            return;
        }
        if (systemKeyboard == v) {
            dismiss();
            KeyboardUtils.showInput(listenerTextView, ActivityManager.getInstance().getCurrentActivity());
            return;
        }
        int id = v.getId();
        // Delete and clear are matched by resource id; any other key appends its current label,
        // whose case follows isSmall.
        if (id == R.id.del) {
            delete();
        } else if (id == R.id.clear) {
            reset();
        } else {
            Button button = (Button) v;
            if (space == button) {
                applyText(" ");
            } else {
                applyText(button.getText().toString());
            }
        }


        // Reached after every delete, clear or text key.
        notifyValue();
    }

    /**
     * Trailing tabs, newlines and carriage returns are stripped first, then one visible character
     * goes; "ab\n" becomes "ab" and then "a".
     */
    private void delete() {
        while (text.length() > 0) {
            String lastChar = text.substring(text.length() - 1, text.length());
            if (lastChar.equals("\t") || lastChar.equals("\n") || lastChar.equals("\r")) {
                text.delete(text.length() - 1, text.length());
            } else {
                break;
            }
        }
        if (text.length() != 0) {
            text.delete(text.length() - 1, text.length());
        }
    }

    public void reset() {
        // Replaces the buffer rather than emptying it, and also clears the number pad when it
        // exists.
        text = new StringBuffer();
        if (numKeyboardView != null) {
            numKeyboardView.clear();
        }
    }

    private void applyText(String text) {
        if (text.length() == 0) {
            return;
        }
        // The first input replaces existing content once, then the flag is switched off in the
        // shared config.
        if (this.config.isFirstInputClear()) {
            reset();
            this.config.setFirstInputClear(false);
        }

        this.text.append(text);

    }


    public void dismiss() {
        // Without a popup the view hides itself in place; with one, the TextView binding is
        // dropped before the popup closes.
        if (popupWindow == null) {
            // 作为viewgroup存在
            showView(false);
        } else {
            listenerTextView = null;
            popupWindow.dismiss();
        }
    }

    private void notifyValue() {
        String newValue = text.toString();
        if (onKeyboardListener != null) {
            // The listener gets the raw buffer while the TextView shows it trimmed; "ab " reaches
            // the listener as "ab " and the view as "ab".
            onKeyboardListener.onKeyboardValueChange(listenerTextView, newValue);
        }
        if (listenerTextView != null) {
            listenerTextView.setText(newValue.trim());
        }
    }


    /**
     * A no-op when the state is unchanged; showing reloads the pad position in number mode, and
     * hiding moves the view below by its height plus 20 dp before setting it GONE.
     */
    public void showView(boolean show) {
        if (this.isShow == show) {
            return;
        }
        isShow = show;
        if (isShow) {
            if (isNumKeyboard) {
                numKeyboardPosition = SharedPreferencesUtil.get(SP_KEY_SEARCH_NUM_KEYBOARD_POSITION, 0f);
            }
            setTranslationY(0);
            setVisibility(VISIBLE);

        } else {
            setTranslationY(keyboardHeight + AppInfoUtils.dipToPx(20));
            setVisibility(GONE);
        }
    }


    /**
     * Number mode forwards only main-row digits, numpad digits and DEL to the pad and drops every
     * other key. Letter mode handles DEL itself and upper-cases other characters whatever isSmall
     * says, ignoring keys that map to no character.
     */
    public void applyKeyCode(KeyEvent event) {
        if (isNumKeyboard) {
            int code = event.getKeyCode();
            if ((code >= KeyEvent.KEYCODE_0 && code <= KeyEvent.KEYCODE_9) ||
                    (code >= KeyEvent.KEYCODE_NUMPAD_0 && code <= KeyEvent.KEYCODE_NUMPAD_9) ||
                    code == KeyEvent.KEYCODE_DEL) {
                numKeyboardView.applyKeyCode(event);
            }
            return;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            delete();
            notifyValue();
            return;
        }

        String text = KeyboardUtils.keyCodeToChar(event).toUpperCase();
        if (text.length() == 0) {
            return;
        }
        applyText(text);
        notifyValue();

    }

    /**
     * Number pad that intercepts horizontal swipes to slide itself sideways, storing the final
     * position as a fraction of the travel.
     */
    private final class SearchNumKeyboardView extends NumKeyboardView {
        private float lastX;
        private float downX;
        private float downY;
        private boolean dragging;
        private final int touchSlop;

        private SearchNumKeyboardView(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = downX = ev.getRawX();
                    downY = ev.getRawY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    return dragIfHorizontal(ev);
            }
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                dragIfHorizontal(event);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP && dragging) {
                int travel = getNumKeyboardTravel();
                if (travel > 0) {
                    numKeyboardPosition = (getTranslationX() - getNumKeyboardMinTranslation()) / travel;
                    SharedPreferencesUtil.put(SP_KEY_SEARCH_NUM_KEYBOARD_POSITION, numKeyboardPosition);
                }
                dragging = false;
            } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL && dragging) {
                dragging = false;
                restoreNumKeyboardPosition();
            }
            return true;
        }

        /**
         * A drag starts only once horizontal movement passes the touch slop and exceeds vertical
         * movement. Raw screen coordinates are used, so the pad's own movement does not feed back
         * into the delta.
         */
        private boolean dragIfHorizontal(MotionEvent ev) {
            float currentX = ev.getRawX();
            if (!dragging) {
                float dx = Math.abs(currentX - downX);
                float dy = Math.abs(ev.getRawY() - downY);
                if (dx <= touchSlop || dx <= dy) {
                    return false;
                }
                dragging = true;
            }
            moveNumKeyboard(getTranslationX() + currentX - lastX);
            lastX = currentX;
            return true;
        }
    }

}
