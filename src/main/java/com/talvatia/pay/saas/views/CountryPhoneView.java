/*
 * Combines an area-code label (left fifth) and a digits-only phone field (right four-fifths) in
 * one horizontal row, drawn over a rounded fill and outline with a short divider between them.
 * Area codes come from AreaCodeConfigHelper's cloud list when it is non-empty, otherwise from a
 * JSON asset that keeps only entries whose state is "1". Touching the left region calls show(),
 * which rebuilds a RecyclerView and opens it in a PopupWindow, either as a drop-down under the
 * view or, in phone mode, as a full-screen dimmed window whose list slides up from the bottom.
 * Picking a row writes the code into defaultSelect, updates the label and the length limit, and
 * notifies OnSelectListener. defaultSelect is the shared state: the adapter uses it for
 * highlighting, isCH() and setMaxLength() use it for the 11 or 20 digit limit, and getPhoneNum()
 * uses it to decide on the prefix.
 */
package com.talvatia.pay.saas.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.AreaCodeConfigHelper;
import com.talvatia.pay.saas.model.AreaCodeModel;
import com.talvatia.pay.translate.I18nUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机区号选择 + 手机号输入控件
 * <p>
 * -----------------
 * setSourcePath(): 非必要
 * -----------------
 * <p>
 * 已经根据语言显示相应的名称
 */
public class CountryPhoneView extends LinearLayout {

    private final String TAG = "CountryPhoneView";

    /**
     * Source of the window, input-method and asset services, the theme and display metrics, so
     * every constructor stores it before calling intData().
     */
    private Context mContext;
    // 列表选择项，默认：中国大陆
    private String defaultSelect = "86";
    // 列表选择字体颜色
    private int selectColor = Color.parseColor("#fca857");
    // 列表普通字体颜色
    private int defaultColor = Color.parseColor("#595959");
    // 列表背景色
    private int bgColor = Color.parseColor("#ffffff");
    // 列表边框色
    private int strockColor = Color.parseColor("#e6e6e6");
    // 是否手机弹出, 底部弹出
    private boolean isPhoneModel = false;
    // 列表是否有间隔线
    private boolean showGapLine = true;
    // 列表弹出方式：手机底部弹出动画
    private boolean showAnim = true;
    // 动画时长
    private long duration = 200;

    // 弹窗全屏：使用RootView作为列表，RootView可设置点击背景色
    private LinearLayout rootView;
    /**
     * Rebuilt by every setView() call; it is both the target of the slide-up animation and the
     * view scrolled to the selected row after the popup opens.
     */
    private RecyclerView recyclerView;
    // 字体大小
    private int textSize = 15;
    /**
     * Popup list height in pixels. Zero means setView() sets it to 35% of the real screen height
     * and then caps it at the full list height, and the capped value is kept for later shows.
     */
    private int viewHeight = 0;
    /**
     * Zero makes the drop-down popup take the anchor view's width.
     */
    private int viewWidth = 0;


    private int DEFAULT_WIDTH = 150;
    private int DEFAULT_HEIGHT = 40;


    // 只展示：state == 1
    private String sourcePath = "countryPhone/phone.json";

    /**
     * Its text is what getPhoneAreaCode() returns and what getPhoneNum(true) puts in front of the
     * number.
     */
    private TextView phoneAreaView;
    /**
     * Restricted to the characters 0-9 and given a length filter by setMaxLength().
     */
    private EditText phoneNumView;
    private InputMethodManager imm;
    /**
     * Null until loadDataList() runs, and an empty list when the asset is missing; the adapter and
     * the decoration read it directly by index.
     */
    private List<AreaCodeModel> dataList;
    /**
     * A new instance is created on each show(); the isShowing() checks stop a second popup opening
     * on top of the first.
     */
    private PopupWindow popupWindow;
    /**
     * Replaced in intData(): paint fills the background, strokePaint draws the outline and the
     * divider.
     */
    private Paint paint = new Paint();
    private Paint strokePaint = new Paint();
    private Paint linePaint = new Paint();
    /**
     * Touch region that opens the list; onLayout() keeps it in step with the 0.2 weight of
     * phoneAreaView.
     */
    private RectF inputArea = new RectF();
    private RectF numArea = new RectF();
    /**
     * When true, setSourcePath() and show() skip re-reading the asset so cloud data is not
     * overwritten.
     */
    private boolean dataFromCloud = false;

    // 回调
    private OnSelectListener onSelectListener;
    // 弹出列表的动画：手机方式使用
    private ObjectAnimator bottomAnimator;
    // 屏幕宽高
    private int screenHeight;
    /**
     * Taken from real display metrics, which include the system bars, and used as the phone-mode
     * popup size.
     */
    private int screenWidth;

    /**
     * In dp; onDraw() converts it to pixels on every frame, so a change takes effect on the next
     * redraw.
     */
    private int radius = 6;
    private int strokeWidth = 1;
    /**
     * Full-size fill rectangle, reset by onLayout().
     */
    RectF bgRect = new RectF();
    /**
     * Inset by half the stroke width so the whole outline falls inside the view; a 1dp stroke at
     * density 3 is 3px, giving a 1.5px inset.
     */
    RectF strokeRect = new RectF();

    /**
     * True keeps the system soft keyboard; false hides it on focus and routes taps on the field to
     * onInputClickListener.
     */
    private boolean uscKeyBoard = true;

    /**
     * Each constructor runs intData(), which loads the area-code data and creates the two child
     * views immediately.
     */
    public CountryPhoneView(Context context) {
        super(context);
        mContext = context;
        intData();
    }

    public CountryPhoneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        intData();

    }

    public CountryPhoneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        intData();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The null check makes child creation happen only once; the 0.2 and 0.8 weights must match the
     * 0.2 split used in onLayout() for the touch region and the divider.
     */
    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        if (phoneAreaView == null && phoneNumView == null) {
            // LinearLayout skips onDraw() by default, so without this the rounded background,
            // outline and divider would not be painted.
            setWillNotDraw(false);
            phoneAreaView = new TextView(mContext);
            phoneAreaView.setText(defaultSelect);
            phoneAreaView.setGravity(Gravity.CENTER);
            phoneAreaView.setTextColor(defaultColor);
            phoneAreaView.setTextSize(textSize);
            phoneAreaView.setBackground(null);
            phoneAreaView.setLayoutParams(new LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT, 0.2f));
            addView(phoneAreaView);


            phoneNumView = new EditText(mContext);
            phoneNumView.setInputType(InputType.TYPE_CLASS_TEXT);
            // The key listener limits typed characters to 0-9 even though the input type is plain
            // text.
            phoneNumView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            phoneNumView.setBackground(null);
            // With the custom keyboard the cursor starts hidden and is shown only when the touch
            // listener gives the field focus.
            phoneNumView.setCursorVisible(uscKeyBoard);
            phoneNumView.setHint(I18nUtils.getString(R.string.qing_shu_ru_shou_ji_hao));
            phoneNumView.setGravity(Gravity.CENTER_VERTICAL);
            phoneNumView.setFocusable(true);
            phoneNumView.setFocusableInTouchMode(true);

            // 禁用系统输入法 适用软键盘、自定义软键盘
            setPhoneNumView();
            phoneNumView.setTextColor(defaultColor);
            phoneNumView.setTextSize(textSize);
            phoneNumView.setLayoutParams(new LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT, 0.8f));
            phoneNumView.setPadding(6, 0, 0, 0);
            addView(phoneNumView);

            // Applies the 11 or 20 digit limit for the initial area code.
            setMaxLength();
        }
    }

    /**
     * Configures the phone field for the system keyboard or a custom one; it is called from
     * initView() and again from setUseKeyBoard().
     */
    private void setPhoneNumView() {
        // False stops the system keyboard from appearing when the field gains focus.
        phoneNumView.setShowSoftInputOnFocus(uscKeyBoard);

        if (!uscKeyBoard) {

            // On the first touch-down this focuses the field and shows the cursor; returning false
            // lets the EditText still handle the touch, so it keeps placing the cursor and firing
            // clicks.
            phoneNumView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!phoneNumView.hasFocus()) {
                            phoneNumView.requestFocus();
                            phoneNumView.setCursorVisible(true);
                        }
                    }
                    return false;
                }
            });

            // Forwards the tap to the host's onInputClickListener so it can show its own keyboard.
            phoneNumView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(phoneNumView);
                    }
                }
            });


            phoneNumView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Moves the cursor to the end after each change, so text inserted by a custom
                    // keyboard is always appended.
                    phoneNumView.setSelection(editable.length());
                }
            });

        }
    }

    @Override

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Half the stroke width, because a stroke is drawn centred on the rectangle edge.
        float strokeOffset = strokePaint.getStrokeWidth() / 2;
        bgRect.set(0, 0, r - l, b - t);
        strokeRect.set(strokeOffset, strokeOffset, r - l - strokeOffset, b - t - strokeOffset);

        // The left 20% of the width is the touch region; at a width of 1000 px that is 0 to 200.
        inputArea.set(0, 0, (int) ((r - l) * 0.2), b - t);
        numArea.set((int) ((r - l) * 0.2), 0, r - l, b - t);

        // Divider x, rounded to the nearest pixel: a width of 333 gives 66.6 + 0.5 = 67.1, so 67.
        drawLineX = (int) (((r - l) * 0.2) + 0.5);
    }

    int drawLineX = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Local pixel value that shadows the dp field; 6dp at density 2.75 becomes 17 px.
        int radius = getDimenValue(this.radius);
        canvas.drawRoundRect(bgRect, radius, radius, paint);
        canvas.drawRoundRect(strokeRect, radius, radius, strokePaint);
        // The divider runs from 25% to 75% of the height; a height of 120 gives y from 30 to 90.
        canvas.drawLine(drawLineX,
                (int) (getHeight() * 0.25),
                drawLineX + 1,
                getHeight() - (int) (getHeight() * 0.25),
                strokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a touch-down inside the left fifth opens the list, and it passes the current code
        // so the selection is kept.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            if (inputArea.contains(x, y)) {
                show(this, defaultSelect);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Order matters: defaultSelect is read first so the label shows it, screen metrics are read
     * before any popup needs them, paints are set up before drawing, and initView() runs last so
     * setMaxLength() sees the final code.
     */
    private void intData() {
        defaultSelect = AreaCodeConfigHelper.getDefaultPhoneAreaCode();
        Display defaultDisplay = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics() includes the status and navigation bar areas, so the phone-mode popup
        // covers the whole display.
        defaultDisplay.getRealMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        loadDataList();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke width is stored in pixels, converted from dp.
        strokePaint.setStrokeWidth(getDimenValue(strokeWidth));
        strokePaint.setColor(strockColor);


        this.imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(1.0f);
        linePaint.setColor(Color.BLACK);

        initView();
    }

    /**
     * Prefers a non-empty cloud list; otherwise it parses the asset at sourcePath, and a missing
     * or empty asset shows a toast and leaves an empty list.
     */
    private void loadDataList() {
        List<AreaCodeModel> cloudList = AreaCodeConfigHelper.getCloudList();
        if (cloudList != null && !cloudList.isEmpty()) {
            dataList = cloudList;
            dataFromCloud = true;
            return;
        }
        dataFromCloud = false;
        String source = loadJSONFromAsset(mContext, sourcePath);
        if (TextUtils.isEmpty(source)) {
            Toast.makeText(mContext, "country_phone.json not found", Toast.LENGTH_SHORT).show();
            dataList = new ArrayList<>();
            return;
        }
        parseJson(source);
    }

    /**
     * 解析字符串获取节点数据
     *
     * @param value
     */
    private void parseJson(String value) {
        // dataList is reset before parsing, so a JSON error partway through keeps the rows added
        // so far, and a missing or empty "list" array leaves it empty.
        try {
            dataList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(value);
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            if (jsonArray == null || jsonArray.length() <= 0) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // 1 有效，其他无效
                if (!"1".equals(object.optString("state"))) {
                    continue;
                }
                AreaCodeModel areaCodeModel = new AreaCodeModel();
                // Key mapping: country_code becomes areaCode, enName becomes countryCode (the
                // region code used for locale names) and cname becomes areaName.
                areaCodeModel.areaCode = object.optString("country_code", "");
                areaCodeModel.countryCode = object.optString("enName", "");
                areaCodeModel.areaName = object.optString("cname", "");
                areaCodeModel.fromCloud = false;
                dataList.add(areaCodeModel);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 单词首字母大写
     */
    private static String capitalizeWords(String text) {
        // Uppercases the first character and each character that follows whitespace, '-', '/', '('
        // or '.', and leaves the other characters as they are: "bosnia and herzegovina" becomes
        // "Bosnia And Herzegovina".
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        boolean nextUpper = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (nextUpper) {
                sb.append(Character.toUpperCase(c));
            } else {
                sb.append(c);
            }
            nextUpper = Character.isWhitespace(c) || c == '-' || c == '/' || c == '(' || c == '.';
        }
        return sb.toString();
    }

    /**
     * 根据当前语言显示国家名称
     */
    private String getCountryDisplayName(AreaCodeModel model) {
        // Resolves a row's display name. A Chinese locale or a missing region code returns
        // areaName; otherwise the name comes from java.util.Locale in the settings locale, or the
        // current locale when none is set.
        if (model == null) {
            return "";
        }
        if (I18nUtils.isChineseLocale() || TextUtils.isEmpty(model.countryCode)) {
            return model.areaName;
        }
        Locale locale = I18nUtils.getSettingLocale();
        if (locale == null) {
            locale = I18nUtils.getCurrentLocale();
        }
        String name = "";
        try {
            // Any exception, including one from a null locale, leaves name empty, and the next
            // check then falls back to areaName.
            name = new Locale("", model.countryCode).getDisplayCountry(locale);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unknown region makes getDisplayCountry return the code itself, so that case also
        // falls back to areaName.
        if (TextUtils.isEmpty(name) || name.equalsIgnoreCase(model.countryCode)) {
            return model.areaName;
        }
        if ("HK".equals(model.countryCode) || "MO".equals(model.countryCode)) {
            // Removes a trailing " SAR…" part, so "Hong Kong SAR China" becomes "Hong Kong".
            name = name.replaceFirst("\\s+SAR.*$", "");
        }
        String language = locale != null ? locale.getLanguage() : "";
        // Both "id" and the legacy code "in" are checked for Indonesian; the whole word "cina" is
        // replaced in any case.
        if ("ms".equals(language) || "id".equals(language) || "in".equals(language)) {
            String replacement = "ms".equals(language) ? "China" : "Tiongkok";
            name = name.replaceAll("(?i)\\bcina\\b", replacement);
        }
        return capitalizeWords(name);
    }

    /**
     * An empty path is ignored; the asset is re-parsed only when the data is not from the cloud.
     */
    public CountryPhoneView setSourcePath(String sourcePath) {
        if (!TextUtils.isEmpty(sourcePath)) {
            this.sourcePath = sourcePath;
            if (!dataFromCloud) {
                loadDataList();
            }
        }
        return this;
    }

    /**
     * In drop-down mode a null anchor aborts. If the helper reports loaded data and the view still
     * holds asset data, the list is reloaded, so cloud data that arrives after construction is
     * picked up here.
     */
    public void show(View view, String defaultSelect) {
        if (!isPhoneModel) {
            if (view == null) {
                return;
            }
        }
        if (!dataFromCloud && AreaCodeConfigHelper.isLoaded()) {
            loadDataList();
        }
        if (dataList == null) {
            Log.d(TAG, "init first");
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        if (!TextUtils.isEmpty(defaultSelect)) {
            this.defaultSelect = defaultSelect;
        }
        // The list is rebuilt on each show, so changes to colours, the gap-line flag or the mode
        // apply on the next open.
        setMaxLength();
        setView();
        // 没有数据时列表未创建
        if (dataList.isEmpty()) {
            return;
        }
        // setView() has already shown a toast for an empty list, and in that case rootView is not
        // created, which is why the empty check comes first.
        popupWindow = new PopupWindow();
        popupWindow.setContentView(rootView);
        // true状态下点击popupWindow之外的区域可以关闭popupwindow，false则不可以
        popupWindow.setFocusable(false);
        // Because the window is not focusable, the EditText keeps focus, and
        // setOutsideTouchable(true) is what lets an outside touch close the popup.
        popupWindow.setClippingEnabled(true);
        popupWindow.setOutsideTouchable(true);
        if (isPhoneModel) {
            popupWindow.setWidth(screenWidth);
            popupWindow.setHeight(screenHeight);
            if (showAnim) {
                // Animates translationY from viewHeight to 0 so the list rises from below the
                // screen edge; reverse() plays the same path back down.
                bottomAnimator = ObjectAnimator.ofFloat(recyclerView, "translationY", viewHeight, 0);
                bottomAnimator.setDuration(duration);
                bottomAnimator.start();
            }
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            // The drop-down uses viewWidth when one was set, otherwise the anchor's current width.
            popupWindow.setWidth(viewWidth == 0 ? view.getWidth() : viewWidth);
            popupWindow.setHeight(viewHeight);
            // The drop-down opens 2 px below the anchor.
            popupWindow.showAsDropDown(view, 0, 2);
        }
        // Posted so the scroll happens after the list is laid out; it matches against the show()
        // argument (which shadows the field) and scrolls to the first equal code.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView == null || dataList == null) {
                    return;
                }
                for (int i = 0; i < dataList.size(); i++) {
                    String s = dataList.get(i).areaCode;
                    if (s.equals(defaultSelect)) {
                        recyclerView.scrollToPosition(i);
                        break;
                    }
                }
            }
        });
    }


    /**
     * Builds rootView and the list; the height is capped so a short list does not leave empty
     * space.
     */
    private void setView() {
        if (dataList == null || dataList.isEmpty()) {
            Toast.makeText(mContext, "parse json fail", Toast.LENGTH_SHORT).show();
            return;
        }
        rootView = new LinearLayout(mContext);
        if (viewHeight == 0) {
            viewHeight = (int) (screenHeight * 0.35);
        }
        int minSize = getDimenValue(1);
        // Each row is the theme's small list-item height plus a 1dp gap when lines are shown; for
        // example 96 px plus 2 px times 5 rows gives 490, which replaces a 35% height of 840.
        int listHeight = (getItemHeight() + (showGapLine ? minSize : 0)) * dataList.size();
        if (viewHeight > listHeight) {
            viewHeight = listHeight;
        }
        // In phone mode the root fills the screen with a translucent backdrop and bottom gravity
        // pins the list to the bottom edge; tapping the backdrop plays the slide down and
        // dismisses the popup when it ends.
        if (isPhoneModel) {
            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, screenHeight);
            rootView.setLayoutParams(layoutParams);
            rootView.setGravity(Gravity.BOTTOM);
            rootView.setBackgroundColor(Color.parseColor("#26000000"));
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow == null || !popupWindow.isShowing()) {
                        return;
                    }
                    if (showAnim && bottomAnimator != null) {
                        bottomAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                popupWindow.dismiss();
                            }
                        });
                        bottomAnimator.reverse();
                    } else {
                        popupWindow.dismiss();
                    }
                }
            });
        }
        // 采用代码方式设定背景色、边框色、圆角大小
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#ffffff"));
        gradientDrawable.setCornerRadius(6);
        gradientDrawable.setStroke(1, Color.parseColor("#e6e6e6"));

        // The rounded drawable goes on the root in drop-down mode and on the list itself in phone
        // mode, where the root holds the backdrop colour.
        if (!isPhoneModel) {
            rootView.setBackground(gradientDrawable);
        }
        recyclerView = new RecyclerView(mContext);
        final ListAdapter adapter = new ListAdapter();
        // 设置分隔线
        if (showGapLine && !dataList.isEmpty()) {
            recyclerView.addItemDecoration(new NoLastDividerItemDecoration());
        }
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // In phone mode the list has a fixed height inside a full-screen root; in drop-down mode
        // it fills a popup that is already viewHeight tall.
        if (isPhoneModel) {
            ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, viewHeight);
            recyclerView.setLayoutParams(params);
            recyclerView.setBackground(gradientDrawable);
        } else {
            ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            recyclerView.setLayoutParams(params);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        rootView.addView(recyclerView);
    }

    /**
     * Joins the lines with no separators, which is harmless for JSON structure; returns null on
     * any IOException, and try-with-resources closes all three streams.
     */
    private String loadJSONFromAsset(Context context, String sourcePath) {
        String json = null;
        try (InputStream is = context.getAssets().open(sourcePath);
             InputStreamReader inputStreamReader = new InputStreamReader(is, "UTF-8");
             BufferedReader br = new BufferedReader(inputStreamReader)) {
            StringBuffer stringBuffer1 = new StringBuffer();
            String readLine;
            while ((readLine = br.readLine()) != null) {
                stringBuffer1.append(readLine);
            }
            json = stringBuffer1.toString();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * A negative duration is clamped to 0.
     */
    public CountryPhoneView setDuration(long duration) {
        if (duration < 0) {
            duration = 0;
        }
        this.duration = duration;
        return this;
    }

    /**
     * A non-positive value becomes 200 px; setView() can still lower it to the list height.
     */
    public CountryPhoneView setViewHeight(int viewHeight) {
        if (viewHeight <= 0) {
            viewHeight = 200;
        }
        this.viewHeight = viewHeight;
        return this;
    }

    public CountryPhoneView setShowAnim(boolean showAnim) {
        this.showAnim = showAnim;
        return this;
    }

    public CountryPhoneView isShowGapLine(boolean showLine) {
        this.showGapLine = showLine;
        return this;
    }

    /**
     * Read by show() and setView() on each open, so a change applies to the next popup.
     */
    public CountryPhoneView isPhoneModel(boolean phoneModel) {
        isPhoneModel = phoneModel;
        return this;
    }

    public CountryPhoneView setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        return this;
    }

    public CountryPhoneView setListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }

    /**
     * Non-positive widths are ignored, so the anchor width stays in use.
     */
    public CountryPhoneView setViewWidth(int w) {
        if (w > 0) {
            this.viewWidth = w;
        }
        return this;
    }

    /**
     * With animation, the list slides down and the popup closes when that ends; otherwise it
     * closes at once.
     */
    private void startDisAnimation() {
        if (showAnim && bottomAnimator != null) {
            bottomAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    popupWindow.dismiss();
                }
            });
            bottomAnimator.reverse();
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * 主动关闭列表
     */
    public void dismiss() {
        // Does nothing when no popup exists or it is already closed.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                startDisAnimation();
            }
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 被选择的列表回调
     */
    public interface OnSelectListener {
        /**
         * Receives the chosen area code and the locale-dependent display name.
         */
        public void onSelect(String cityId, String cityName);
    }

    /**
     * An inner class, so it reads the outer dataList, defaultSelect and colours directly.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // simple_list_item_1's root is a TextView, which makes the cast hold.
            TextView tv = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            return new ViewHolder(tv);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // Each row shows the display name and the area code separated by a tab.
            final AreaCodeModel item = dataList.get(position);
            ((TextView) holder.itemView).setText(getCountryDisplayName(item) + "\t" + item.areaCode);
            // The row whose code equals defaultSelect gets selectColor.
            if (Objects.equals(defaultSelect, item.areaCode)) {
                ((TextView) holder.itemView).setTextColor(selectColor);
            } else {
                ((TextView) holder.itemView).setTextColor(defaultColor);
            }
            // 点击选中区号并关闭列表
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time to look the item up again.
                    final AreaCodeModel item = dataList.get(position);
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            // A row click closes the popup right away, without the slide-down
                            // animation.
                            popupWindow.dismiss();
                        }
                    }
                    defaultSelect = item.areaCode;
                    if (phoneAreaView != null) {
                        phoneAreaView.setText(defaultSelect);
                        // A new code may switch between the 11 and 20 digit limits.
                        setMaxLength();
                    }
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(item.areaCode, getCountryDisplayName(item));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ViewHolder(View itemView) {
                super(itemView);
            }
        }

    }


    /**
     * dp转px
     */
    private int getDimenValue(int dpValue) {
        // Converts dp to pixels and rounds to the nearest integer by adding 0.5 before truncating.
        int value = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                mContext.getResources()
                        .getDisplayMetrics()) + 0.5);
        return value;
    }

    /**
     * 取出列表项默认高度
     */
    private int getItemHeight() {
        // Resolves the theme's listPreferredItemHeightSmall into pixels for the list-height
        // estimate in setView().
        TypedValue typedValue = new TypedValue();
        mContext.getTheme()
                .resolveAttribute(android.R.attr.listPreferredItemHeightSmall, typedValue,
                        true);
        return TypedValue.complexToDimensionPixelSize(typedValue.data,
                mContext.getResources()
                        .getDisplayMetrics());
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * The size is in sp, because TextView.setTextSize(float) uses scaled pixels.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        if (phoneAreaView != null) {
            phoneAreaView.setTextSize(textSize);
        }
        if (phoneNumView != null) {
            phoneNumView.setTextSize(textSize);
        }
    }

    /**
     * 获取手机号码
     */
    public String getPhoneNum() {
        return getPhoneNum(false);
    }

    /**
     * 是否需要获取手机号码带区号
     */
    public String getPhoneNum(boolean flag) {
        // With code 86, or when flag is false, only the typed number is returned; otherwise the
        // code and the number are joined with no separator, so "44" and "123456" give "44123456".
        String value = "";
        if (phoneNumView == null) {
            return value;
        }
        if (isCH() || !flag) {
            value = phoneNumView.getText()
                    .toString();

        } else {
            value = phoneAreaView.getText()
                    .toString() + phoneNumView.getText()
                    .toString();
        }

        return value;
    }

    /**
     * 获取选择的手机区号
     */
    public String getPhoneAreaCode() {
        // Returns the label text, which can differ from defaultSelect only if the label was set
        // elsewhere.
        String value = "";
        if (phoneAreaView != null) {
            value = phoneAreaView.getText()
                    .toString();
        }
        return value;
    }


    /**
     * An empty code falls back to "86"; the value is not checked against the list.
     */
    public void setPhoneAreaCode(String phoneAreaCode) {
        this.defaultSelect = phoneAreaCode;
        if (TextUtils.isEmpty(defaultSelect)) {
            this.defaultSelect = "86";
        }
        if (phoneAreaView != null) {
            phoneAreaView.setText(defaultSelect);
        }
        setMaxLength();
    }

    /**
     * An unknown country also ends up as "86".
     */
    public void setPhoneAreaCodeByCountry(String countryCode) {
        String phoneArea = AreaCodeConfigHelper.getPhoneAreaByCountry(countryCode);
        if (TextUtils.isEmpty(phoneArea)) {
            phoneArea = "86";
        }
        setPhoneAreaCode(phoneArea);
    }

    /**
     * Replaces every filter on the field: 11 characters for code 86, 20 otherwise.
     */
    private void setMaxLength() {
        if (phoneNumView == null) {
            return;
        }
        if (isCH()) {
            phoneNumView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            phoneNumView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
    }

    /**
     * Compares the shared defaultSelect with "86", so it follows every change of the selected
     * code.
     */
    public boolean isCH() {
        return "86".equals(defaultSelect);
    }

    /**
     * Empty input is ignored; otherwise it also re-syncs the label and the length limit.
     */
    public void setPhoneNum(String paramString) {
        if (!TextUtils.isEmpty(paramString) && phoneNumView != null) {
            phoneNumView.setText(paramString);
            phoneAreaView.setText(defaultSelect);
            setMaxLength();
        }
    }

    /**
     * Draws a 1 px line under each row except the last and reserves the same space under those
     * rows, so the lines do not overlap the text.
     */
    static class NoLastDividerItemDecoration extends RecyclerView.ItemDecoration {

        private final int dividerHeight = 1;
        private final Paint paint;

        public NoLastDividerItemDecoration() {
            paint = new Paint();
            paint.setColor(Color.parseColor("#e6e6e6"));
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

            int childCount = parent.getChildCount();
            int dataCount;
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter == null) {
                return;
            }
            dataCount = adapter.getItemCount();

            // Only attached children are visited, so the lines are drawn just for visible rows.
            for (int i = 0; i < childCount; i++) {
                // 获得第i个子视图
                View child = parent.getChildAt(i);
                // 获取子view在数据中的位置
                int cur = parent.getChildAdapterPosition(child);
                // 除了最后一个，其余都画分隔线
                if (cur < dataCount - 1) {
                    int left = parent.getPaddingLeft();
                    int right = parent.getWidth() - parent.getPaddingRight();
                    // 获取纵坐标底部的位置
                    int bottom = child.getBottom();
                    // The line sits in the 1 px gap that getItemOffsets() reserves below the
                    // child.
                    c.drawRect(left, bottom, right, bottom + dividerHeight, paint);
                }
            }

        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            // Rows before the last get a 1 px bottom offset; the last row and the no-adapter case
            // get none.
            if (adapter != null && parent.getChildAdapterPosition(view) < adapter.getItemCount() - 1) {
                outRect.bottom = dividerHeight;
            } else {
                outRect.bottom = 0;
            }
        }
    }


    /**
     * 输入框点击回调
     */
    public interface onInputClickListener {
        /**
         * Receives the phone EditText that was tapped.
         */
        void onClick(TextView textView);
    }

    private onInputClickListener listener;

    public int getRadius() {
        return radius;
    }

    /**
     * Stored in dp and not redrawn here; it takes effect on the next draw.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }


    /**
     * 切换系统软键盘和自定义软键盘
     */
    public CountryPhoneView setUseKeyBoard(boolean uscKeyBoard) {
        // Reapplies the keyboard mode to an existing field.
        this.uscKeyBoard = uscKeyBoard;
        if (phoneNumView != null) {
            setPhoneNumView();
        }
        return this;
    }

    /**
     * Called only for taps on the field when the system keyboard is turned off.
     */
    public CountryPhoneView setOnInputClickListener(onInputClickListener listener) {
        this.listener = listener;
        return this;
    }

}
