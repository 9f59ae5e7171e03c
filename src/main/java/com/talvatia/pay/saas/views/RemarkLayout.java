/*
 * Shows a pool of remark words as tappable chips and builds one remark string from the user's
 * picks. Words whose remarkWordType is "01" act as modifiers that prefix a main word. initData
 * picks a title and data source from the type, then uses either a local string array or
 * DataManager's list, with defaultArrayId as a fallback. reloadData splits the list, reuses or
 * creates chips, parses the preselected string back into selections and repaints. Clicks change
 * selectList, activeModifier or customRemark and then call refreshSelectView, which rebuilds the
 * selected area and, for user actions, hands getSelectRemark() to the listener.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.InputTextDialog;
import com.talvatia.pay.saas.model.RemarkInfoModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 备注布局（主词·修饰词·备注）。
 *
 * 行为规则：
 * 1. 主词单独点击 → 进选中区成为一条独立标签；再点一次取消
 * 2. 修饰词单独点击 → 设为"待用修饰词"；再点一次取消。待用态下，
 *    点击任意主词 → 加入/移除 "修饰词+主词" 组合标签，然后清除待用态
 * 3. 自定义项点击 → 弹出输入框；点击选中区的标签 → 移除该标签
 *
 * 例：修饰词"免费" 待用 → 点 "会员价" → 选中区出现 "免费会员价"
 */
public class RemarkLayout extends LinearLayout {

    /**
     * Optional external title view; initData writes title into it only if it was set before that
     * call.
     */
    private TextView titleTv;
    private String type;
    private String selectRemark;
    private OnAppRemarkListener onAppRemarkListener;
    /**
     * Full-width comma used both to split selectRemark and to join the output string; it holds no
     * regex metacharacters, so String.split treats it literally.
     */
    String point = "，";
    /**
     * Default prompt, also used as the custom-input dialog title. Each initData case may overwrite
     * it and nothing resets it, so a type with no title case, such as "DESK_RESERVE_CANCEL", keeps
     * the last value.
     */
    String title = I18nUtils.getString(com.talvatia.pay.saas.R.string.dialog_select_cancel_reason);

    /**
     * Raw remark list from a local array or the network; reloadData partitions it into mainList
     * and modifierList.
     */
    List<RemarkInfoModel> dataList = new ArrayList<>();
    List<RemarkInfoModel> mainList = new ArrayList<>();
    List<RemarkInfoModel> modifierList = new ArrayList<>();
    /**
     * Picks in click order; getSelectRemark emits them in this order, before the custom text.
     */
    List<SelectedRemark> selectList = new ArrayList<>();
    /**
     * Free text entered through the custom chip or left over from unmatched segments; empty means
     * none.
     */
    String customRemark = "";
    /**
     * Label of the custom chip while customRemark is empty.
     */
    String customTag = I18nUtils.getString(com.talvatia.pay.saas.R.string.other_reason);
    /**
     * Base view id for chips: child i of both the main and modifier layouts gets INDEX_START + i,
     * and the custom chip gets INDEX_START + mainList.size().
     */
    static final int INDEX_START = 1000;
    /**
     * Fallback string array, read by loadDataList only when the fetched list is empty and the id
     * is positive; types "01" and "11" set it to 0, which disables the fallback.
     */
    int defaultArrayId = R.array.desk_cancel_ransons;
    boolean hasEmpty = false;
    /**
     * Set true only for type "13"; it makes a plain main-word click replace all existing picks.
     */
    boolean isSingleSelect = false;

    View rootView;
    TextView selectedTitleTv;
    View selectedParentLayout;
    FlexboxLayout selectedLayout;
    View remarkLineView;
    LinearLayout mainTitleLayout;
    FlexboxLayout mainLayout;
    LinearLayout modifierTitleLayout;
    FlexboxLayout modifierLayout;
    boolean fromProduct;

    /**
     * One chip in the selected area: a main word alone (modifier null), a modifier+main combo, or,
     * with isCustom, the custom text, which is built only while rendering and never stored in
     * selectList.
     */
    private static class SelectedRemark {
        String mainWord;
        String modifier;
        boolean isCustom;

        SelectedRemark(String mainWord, String modifier) {
            this.mainWord = mainWord;
            this.modifier = modifier;
            this.isCustom = false;
        }

        SelectedRemark(String mainWord, String modifier, boolean isCustom) {
            this.mainWord = mainWord;
            this.modifier = modifier;
            this.isCustom = isCustom;
        }

        /**
         * Concatenates without a separator, so modifier "A" and main "B" give "AB"; matchSelected
         * reverses this by prefix matching.
         */
        String desc() {
            return TextUtils.isEmpty(modifier) ? mainWord : (modifier + mainWord);
        }
    }

    /**
     * 当前待用的修饰词，没有则为 null。
     * 规则：选了修饰词再选主词 → 组合。
     */
    String activeModifier = null;

    // ================ 事件 ================

    private View.OnClickListener onMainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the RemarkInfoModel set in buildMainViews; the custom chip carries a null
            // tag but has its own listener.
            RemarkInfoModel data = (RemarkInfoModel) view.getTag();
            if (data == null) return;
            onMainSelect(data.remarkDesc);
        }
    };

    private View.OnClickListener onModifierClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RemarkInfoModel data = (RemarkInfoModel) view.getTag();
            if (data == null) return;
            String word = data.remarkDesc;
            // Clicking the pending modifier again clears it and clicking another one replaces it,
            // so at most one modifier is pending.
            if (word.equals(activeModifier)) {
                activeModifier = null;  // 取消"待用"
            } else {
                activeModifier = word;
            }
            // false because arming a modifier changes no output text, so the listener is not told.
            refreshSelectView(false);
        }
    };

    private View.OnClickListener onCustomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog is pre-filled with the current customRemark, so confirming edits the
            // existing text instead of appending to it.
            new InputTextDialog(getContext(), title, customRemark, new InputTextDialog.OnConfirmListener() {
                @Override
                public void onInputText(CharSequence text) {
                    // The text is trimmed, so an empty or blank result clears the custom text and
                    // its chip.
                    customRemark = text == null ? "" : text.toString().trim();
                    // true so the listener receives the new combined string.
                    refreshSelectView(true);
                }
            }).show();
        }
    };

    // ================ 构造 ================

    public RemarkLayout(Context context) {
        super(context);
        initView(null);
    }

    public RemarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public RemarkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public RemarkLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    void initView(AttributeSet attrs) {
        // With this as root, View.inflate attaches the layout to this view and returns that root,
        // so rootView is this layout itself.
        rootView = View.inflate(getContext(), R.layout.view_app_remark_layout, this);
        selectedTitleTv = rootView.findViewById(R.id.selectedTitleTv);
        selectedParentLayout = rootView.findViewById(R.id.selectedParentLayout);
        selectedLayout = rootView.findViewById(R.id.selectedFlexBoxLayout);
        remarkLineView = rootView.findViewById(R.id.remarkLineView);
        mainTitleLayout = rootView.findViewById(R.id.mainTitleTv);
        mainLayout = rootView.findViewById(R.id.mainFlexBoxLayout);
        modifierTitleLayout = rootView.findViewById(R.id.modifierTitleTv);
        modifierLayout = rootView.findViewById(R.id.modifierFlexBoxLayout);
    }

    public void setFromProduct(boolean isFromProduct) {
        this.fromProduct = isFromProduct;
    }

    public boolean hasTitlelayout() {
        // reloadData shows mainTitleLayout only when modifiers exist and hides it otherwise.
        return null != mainTitleLayout && mainTitleLayout.getVisibility() == View.VISIBLE;
    }

    // ================ 数据加载 ================

    public void initData() {
        // Keeps any already loaded dataList, so a repeat call with type "01" redraws from it
        // without a network call.
        initData(false);
    }

    public void initData(boolean isRefresh) {
        if (isRefresh) {
            // Emptying the list forces initData onto the fetch path.
            dataList.clear();
        }
        // Always reloads with type "01" and no preselection, so checkLastSelect drops earlier
        // picks.
        initData("01", "");
    }

    public void setTitleTv(TextView titleTv) {
        this.titleTv = titleTv;
    }

    /**
     * 加载备注数据并初始化选中状态。
     *
     * @param type        作用类型（决定数据来源 + 标题 + 默认数据）
     * @param selectRemark 预先选中的备注字符串（用中文逗号 point 分隔）
     */
    public void initData(String type, String selectRemark) {
        this.type = type;
        this.selectRemark = selectRemark;
        // A null or empty type becomes "01", which also keeps the string switch from receiving
        // null.
        if (TextUtils.isEmpty(type)) {
            type = "01";
            this.type = type;
        }
        // defaultArrayId — 网络数据为空时使用的本地默认 strings 资源
        switch (type) {
            // These three types replace dataList with a local array and, when that array is
            // non-empty, skip the network.
            case "DESK_RESERVE_CANCEL":
                this.dataList = toModels(getResources().getStringArray(R.array.od_desk_reserve_cancel_reasons));
                break;
            case "ORDER_CANCEL":
                title = I18nUtils.getString(com.talvatia.pay.saas.R.string.qing_xuan_ze_che_dan_yuan_yin);
                this.dataList = toModels(getResources().getStringArray(R.array.od_cancel_reasons));
                break;
            case "ORDER_CANCEL_REJECT":
                title = I18nUtils.getString(com.talvatia.pay.saas.R.string.dialog_choose_reject_reason);
                this.dataList = toModels(getResources().getStringArray(R.array.od_cancel_reasons));
                break;
            case "product_stock":
                title = I18nUtils.getString(com.talvatia.pay.saas.R.string.qing_shu_ru_pan_dian_xin_xi);
                this.defaultArrayId = R.array.check_stock_remark;
                hasEmpty = true;
                break;
            case "09":
                title = I18nUtils.getString(com.talvatia.pay.saas.R.string.qing_shu_ru_chu_huo_bei_zhu);
                hasEmpty = true;
                break;
            case "07":
                title = I18nUtils.getString(com.talvatia.pay.saas.R.string.qing_xuan_ze_da_zhe_gzeng_song_yuan_yin);
                this.defaultArrayId = R.array.product_discount_cancel_ransons;
                break;
            case "11":
            case "01":
                title = I18nUtils.getString(com.talvatia.pay.saas.R.string.qing_xuan_ze_bei_zhu);
                this.defaultArrayId = 0;
                break;
            case "10":
                title = I18nUtils.getString(com.talvatia.pay.saas.R.string.qing_shu_ru_hui_yuan_chong_zhi_bei_zhu);
                this.defaultArrayId = R.array.member_recharge_ransons;
                hasEmpty = true;
                break;
            case "04":
                title = I18nUtils.getString(com.talvatia.pay.saas.R.string.stock_please_other_reason);
                this.defaultArrayId = R.array.product_strap_reasons;
                hasEmpty = true;
                break;
            case "05":
                title = I18nUtils.getString(com.talvatia.pay.saas.R.string.qing_shu_ru_ding_huo_bei_zhu);
                hasEmpty = true;
                break;
            case "06":
                title = I18nUtils.getString(com.talvatia.pay.saas.R.string.qing_shu_ru_tui_huo_yuan_yin);
                hasEmpty = true;
                break;
            case "12":
                title = I18nUtils.getString(com.talvatia.pay.saas.R.string.qing_xuan_ze_hou_chu_tong_zhi_nei_rong);
                hasEmpty = true;
                this.defaultArrayId = R.array.back_notify_remark;
                break;
            case "13":
                title = I18nUtils.getString(com.talvatia.pay.saas.R.string.qing_xuan_ze_yu_ding_yuan_yin);
                isSingleSelect = true;
                hasEmpty = true;
                this.defaultArrayId = R.array.back_notify_remark;
                break;
        }

        if (null != titleTv) {
            titleTv.setText(title);
        }

        // A non-empty dataList, from a local array above or from an earlier load on this instance,
        // is rendered now; otherwise rendering waits for the fetch callback.
        if (dataList.size() > 0) {
            reloadData();
        } else {
            // Exceptions from starting the fetch are printed and swallowed, leaving the view as it
            // was.
            try {
                loadDataList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getTitle() {
        return title;
    }

    private boolean hasModifierWord() {
        return !modifierList.isEmpty();
    }

    /**
     * 判断一条原始备注词是否属于"修饰词"类型：
     * remarkWordType = "01" 代表修饰词，其它为主词。
     */
    private boolean isModifierWord(RemarkInfoModel model) {
        // The comparison is written constant-first, so a null remarkWordType counts as a main
        // word.
        return "01".equals(model.remarkWordType);
    }

    /**
     * A null array yields an empty list, not an exception.
     */
    private List<RemarkInfoModel> toModels(String[] array) {
        List<RemarkInfoModel> out = new ArrayList<>();
        if (array != null) {
            for (String s : array) {
                out.add(new RemarkInfoModel(s));
            }
        }
        return out;
    }

    private void loadDataList() {
        DataManager.getInstance().getCommonRemarkList(type, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                // Items are appended to dataList, which is empty here because initData only
                // fetches in that case.
                if (status.success && null != status.obj) {
                    dataList.addAll((List<RemarkInfoModel>) status.obj);
                }

                // Example: type "10" with no fetched items falls back to member_recharge_ransons,
                // while type "01" with id 0 stays empty and shows only the custom chip.
                if (dataList.size() == 0 && defaultArrayId > 0) {
                    dataList = toModels(getResources().getStringArray(defaultArrayId));
                }

                // Render errors are printed and swallowed so the callback does not throw.
                try {
                    reloadData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // ================ 渲染 ================

    public void reloadData() {
        // Rebuilt from dataList each time, so order within each group follows dataList.
        mainList.clear();
        modifierList.clear();
        for (RemarkInfoModel model : dataList) {
            if (isModifierWord(model)) {
                modifierList.add(model);
            } else {
                mainList.add(model);
            }
        }

        // 有修饰词时才显示选中区、标题及修饰词区
        boolean hasModifier = hasModifierWord();
        // Without modifiers these sections are hidden, and the main chips themselves show the
        // checked state instead (see refreshSelectView).
        selectedTitleTv.setVisibility(hasModifier ? View.VISIBLE : View.GONE);
        selectedParentLayout.setVisibility(hasModifier ? View.VISIBLE : View.GONE);
        remarkLineView.setVisibility(hasModifier ? View.VISIBLE : View.GONE);
        mainTitleLayout.setVisibility(hasModifier ? View.VISIBLE : View.GONE);
        modifierTitleLayout.setVisibility(hasModifier ? View.VISIBLE : View.GONE);
        modifierLayout.setVisibility(hasModifier ? View.VISIBLE : View.GONE);

        // Order matters: chips must exist before refreshSelectView sets their state, and both word
        // lists must be filled before checkLastSelect matches against them.
        buildMainViews();
        buildModifierViews();
        checkLastSelect();
        refreshSelectView(false);
    }

    private void buildMainViews() {
        // Children are reused across reloads: indexes 0..size-1 hold main words and index size
        // holds the custom chip. Example: 5 old children (4 words + custom) and 2 new words reuse
        // 0 and 1 as words, turn child 2 into the custom chip and hide children 3 and 4.
        int oldCnt = mainLayout.getChildCount();
        int size = mainList.size();
        int i = 0;
        while (i < size) {
            CheckBox view;
            if (i >= oldCnt) {
                view = createItemView();
                mainLayout.addView(view);
            } else {
                view = (CheckBox) mainLayout.getChildAt(i);
                view.setVisibility(View.VISIBLE);
            }
            view.setId(INDEX_START + i);
            view.setTag(mainList.get(i));
            view.setText(mainList.get(i).remarkDesc);
            view.setOnClickListener(onMainClickListener);
            i++;
        }

        // 自定义项（新增或复用）
        CheckBox customView;
        // When size equals or exceeds the old count, every old child is now a word chip, so a new
        // custom chip is appended; for example, 5 old children and 5 new words add the custom chip
        // as child 5.
        if (size >= oldCnt) {
            customView = createItemView();
            mainLayout.addView(customView);
        } else {
            customView = (CheckBox) mainLayout.getChildAt(size);
            customView.setVisibility(View.VISIBLE);
        }
        customView.setId(INDEX_START + size);
        // A null tag marks the custom chip; refreshSelectView relies on it to tell the custom chip
        // from word chips.
        customView.setTag(null);
        customView.setText(customTag);
        customView.setOnClickListener(onCustomClickListener);

        // 隐藏多余复用项
        for (int j = size + 1; j < mainLayout.getChildCount(); j++) {
            mainLayout.getChildAt(j).setVisibility(View.GONE);
        }
    }

    /**
     * Same reuse scheme as buildMainViews but with no custom chip, so hiding starts at modSize.
     */
    private void buildModifierViews() {
        int oldCnt = modifierLayout.getChildCount();
        int modSize = modifierList.size();
        int i = 0;
        while (i < modSize) {
            CheckBox view;
            if (i >= oldCnt) {
                view = createItemView();
                modifierLayout.addView(view);
            } else {
                view = (CheckBox) modifierLayout.getChildAt(i);
                view.setVisibility(View.VISIBLE);
            }
            view.setId(INDEX_START + i);
            view.setTag(modifierList.get(i));
            view.setText(modifierList.get(i).remarkDesc);
            view.setOnClickListener(onModifierClickListener);
            i++;
        }
        // 隐藏多余复用项
        for (int j = modSize; j < modifierLayout.getChildCount(); j++) {
            modifierLayout.getChildAt(j).setVisibility(View.GONE);
        }
    }

    private CheckBox createItemView() {
        CheckBox checkBox = new CheckBox(this.getContext());
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = AppInfoUtils.dipToPx(10);
        params.topMargin = AppInfoUtils.dipToPx(5);
        params.bottomMargin = AppInfoUtils.dipToPx(5);
        checkBox.setLayoutParams(params);
        // Removing the button drawable makes the CheckBox look like a chip; its checked state
        // shows through the text color state list and the background resource.
        checkBox.setButtonDrawable(0);
        checkBox.setPadding(AppInfoUtils.dipToPx(20), AppInfoUtils.dipToPx(12),
                AppInfoUtils.dipToPx(20), AppInfoUtils.dipToPx(12));
        // Text size and boldness follow the shared product configuration.
        checkBox.setTextSize(SSAppConfig.getProductConfig().getProductTextSize());
        checkBox.setTypeface(SSAppConfig.getProductConfig().isProductTextBold() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        checkBox.setGravity(Gravity.CENTER);
        checkBox.setMaxLines(1);
        checkBox.setTextColor(getResources().getColorStateList(R.color.new_product_spec_item_color));
        checkBox.setBackgroundResource(R.drawable.new2_check_style_bg);
        return checkBox;
    }

    private void updateItemBackground(CheckBox view, boolean selected) {
        view.setBackgroundResource(selected ? R.drawable.style_view_selected : R.drawable.round_all_whilte_gray_line_bg);
    }

    // ================ 选中状态回显 ================

    public void updateSelect(String select) {
        // Replaces the picks from a new string without notifying the listener; matching uses the
        // word lists from the last reloadData.
        this.selectRemark = select;
        checkLastSelect();
        refreshSelectView(false);
    }

    /**
     * 把 selectRemark 字符串按修饰词组合规则还原为 selectList。
     *
     * 匹配规则（每段以逗号切分后）：
     *   1. 整段是某条主词 → 单独的主词标签
     *   2. 段以某条修饰词开头，且后续部分能拆成"顿号分隔的多条主词"
     *      → ["组合标签 修饰词+主词1", "组合标签 修饰词+主词2", ...]
     *      （仅当所有拼出来的主词都在主词池中才生效，避免误判）
     *   3. 其他 → customRemark 拼接
     */
    private void checkLastSelect() {
        // Resets all selection state, so parsing is a full replace, not a merge.
        selectList.clear();
        activeModifier = null;   // 切换场景默认无待用修饰词
        customRemark = "";

        boolean empty = TextUtils.isEmpty(selectRemark);
        switch (type) {
            // When nothing is preselected, type "03" picks the first main word; with an empty
            // mainList nothing is selected.
            case "03": {
                // 场景 03 未选时默认选中第一条主词
                if(empty && !mainList.isEmpty()) {
                    selectRemark = mainList.get(0).remarkDesc;
                    empty = false;
                }
                break;
            }
        }

        if (empty) return;
        // Example: mains X and Y, modifier M and "X，MX、Y，Z" give X alone, combos M+X and M+Y, and
        // "Z" as custom text; empty segments, such as the one in "X，，Y", are skipped.
        String[] segments = selectRemark.split(point);
        List<String> unmatched = new ArrayList<>();
        for (String word : segments) {
            if (TextUtils.isEmpty(word)) continue;
            List<SelectedRemark> matched = matchSelected(word);
            if (matched != null) {
                selectList.addAll(matched);
            } else {
                unmatched.add(word);
            }
        }
        if (unmatched.size() > 0) {
            // Unmatched segments are joined with point, so unmatched "a，b" comes back as custom
            // text "a，b".
            customRemark = ArrayUtils.arrayToString(unmatched, point);
        }
    }

    /**
     * 把一段备注词尝试匹配为已选列表项。
     * 返回非 null 表示匹配成功（可能多条），返回 null 表示未匹配（应归入自定义）。
     */
    private List<SelectedRemark> matchSelected(String word) {
        // 1. 主词单独匹配
        for (RemarkInfoModel m : mainList) {
            // Main words are tried first, so a main word that starts with a modifier is kept whole
            // instead of being read as a combo.
            if (m.remarkDesc.equals(word)) {
                return Arrays.asList(new SelectedRemark(m.remarkDesc, null));
            }
        }
        // 2. 修饰词+主词(s) 组合
        for (RemarkInfoModel mod : modifierList) {
            String modWord = mod.remarkDesc;
            if (TextUtils.isEmpty(modWord)) continue;
            // A segment equal to the modifier alone is not a combo, since nothing follows it.
            if (!word.startsWith(modWord) || word.length() <= modWord.length()) continue;
            String rest = word.substring(modWord.length());
            // Mutable copy of the split. String.split drops trailing empty strings, so "MX、"
            // yields just X, while "M、X" yields an empty first part that fails the check below.
            List<String> parts = new ArrayList<>(Arrays.asList(rest.split("、")));
            // A rest made only of separators, such as "、", splits into an empty array; this guard
            // makes that case a non-match.
            boolean allMain = !parts.isEmpty();
            for (String p : parts) {
                if (!containsMainWord(p)) {
                    allMain = false;
                    break;
                }
            }
            // On failure the next modifier is tried, so with several modifiers the first in list
            // order whose remainder fully matches wins.
            if (allMain) {
                List<SelectedRemark> result = new ArrayList<>();
                for (String p : parts) {
                    result.add(new SelectedRemark(p, modWord));
                }
                return result;
            }
        }
        return null;
    }

    private boolean containsMainWord(String word) {
        for (RemarkInfoModel m : mainList) {
            if (m.remarkDesc.equals(word)) return true;
        }
        return false;
    }

    private SelectedRemark findAloneSelected(String mainWord) {
        for (SelectedRemark s : selectList) {
            // Only plain picks count here and combos with the same main word are ignored, so a
            // word can be picked alone and in combos at the same time.
            if (TextUtils.isEmpty(s.modifier) && !s.isCustom && s.mainWord.equals(mainWord)) {
                return s;
            }
        }
        return null;
    }

    private boolean isInAnySelected(String text) {
        for (SelectedRemark s : selectList) {
            // Ignores the modifier; it is only used while there are no modifiers, when every entry
            // is a plain pick.
            if (s.mainWord.equals(text)) return true;
        }
        return false;
    }

    private SelectedRemark findSelectedByCombo(String mainWord, String modifier) {
        for (SelectedRemark s : selectList) {
            // modifier comes from a non-empty activeModifier, so calling equals on it cannot hit
            // null; a plain pick has a null modifier and never matches.
            if (modifier.equals(s.modifier) && s.mainWord.equals(mainWord)) {
                return s;
            }
        }
        return null;
    }

    // ================ 选中区渲染 ================

    private void refreshSelectView(boolean isCallBack) {
        // The selected area is rebuilt from scratch with new chips each time, so each click
        // handler captures the current SelectedRemark object.
        selectedLayout.removeAllViews();
        for (SelectedRemark selected : selectList) {
            addSelectedView(selected);
        }
        if (!TextUtils.isEmpty(customRemark)) {
            // The custom text always appears last, matching its position in getSelectRemark.
            addSelectedView(new SelectedRemark(customRemark, null, true));
        }

        // 主词区：仅在无修饰词时显示选中态
        for (int i = 0; i < mainLayout.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) mainLayout.getChildAt(i);
            // Hidden leftovers from earlier reloads are skipped, so their stale tags are never
            // read.
            if (checkBox.getVisibility() != View.VISIBLE) continue;
            RemarkInfoModel data = (RemarkInfoModel) checkBox.getTag();
            boolean selected;
            if (data != null) {
                // 无修饰词时选中态由 selectList 是否包含该主词决定，有修饰词时不选中
                selected = !hasModifierWord() && isInAnySelected(data.remarkDesc);
            } else {
                // While selected, the custom chip shows the entered text as its label; once the
                // text is cleared, it goes back to customTag.
                selected = !hasModifierWord() && !TextUtils.isEmpty(customRemark);
                checkBox.setText(selected ? customRemark : customTag);
            }
            checkBox.setChecked(selected);
        }

        // 修饰词区：仅当前"待用"的那一个选中
        for (int i = 0; i < modifierLayout.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) modifierLayout.getChildAt(i);
            if (checkBox.getVisibility() != View.VISIBLE) continue;
            RemarkInfoModel data = (RemarkInfoModel) checkBox.getTag();
            // With no pending modifier, activeModifier is null and equals returns false for every
            // chip.
            boolean selected = data != null && data.remarkDesc.equals(activeModifier);
            checkBox.setChecked(selected);
        }

        // Only user actions pass true; loading and updateSelect repaint without notifying.
        if (isCallBack) {
            notifyRemark();
        }
    }

    private void addSelectedView(SelectedRemark selected) {
        CheckBox view = createItemView();
        view.setText(selected.desc());
        // Overrides the color state list and configured typeface from createItemView, so selected
        // chips look uniform.
        view.setTextColor(Color.BLACK);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setChecked(true);
        // Replaces the background set in createItemView with the selected style.
        updateItemBackground(view, true);
        // 点击选中区的标签 = 取消该标签
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured object decides what to clear. selectList.remove uses equals, which
                // SelectedRemark does not override, so only this exact instance is removed even if
                // another entry has the same text.
                if (selected.isCustom) {
                    customRemark = "";
                } else {
                    selectList.remove(selected);
                }
                refreshSelectView(true);
            }
        });
        selectedLayout.addView(view);
    }

    private void notifyRemark() {
        if (this.onAppRemarkListener != null) {
            // The listener receives the same string getSelectRemark returns.
            this.onAppRemarkListener.onAppRemarkChange(getSelectRemark());
        }
    }

    // ================ 选择逻辑 ================

    /**
     * 处理主词点击。
     *
     * 规则：
     * - 有"待用修饰词"（activeModifier）→ 切换该组合标签，使用后清除待用态
     * - 无待用修饰词 → isSingleSelect 时单选（清空原有后加入），否则多选
     */
    private void onMainSelect(String mainWord) {
        // Combo path: the combo is toggled and isSingleSelect is not applied, so combos add up
        // even in single-select mode.
        if (!TextUtils.isEmpty(activeModifier)) {
            String mod = activeModifier;
            SelectedRemark existing = findSelectedByCombo(mainWord, mod);
            if (existing != null) {
                selectList.remove(existing);
            } else {
                selectList.add(new SelectedRemark(mainWord, mod));
            }
            // A modifier arms only one main click; combining another word needs the modifier
            // clicked again.
            activeModifier = null;   // 组合动作完成，清除"待用"
            refreshSelectView(true);
            return;
        }
        // The plain path toggles only the plain pick; existing combos on the same word are
        // untouched.
        SelectedRemark existing = findAloneSelected(mainWord);
        if (existing != null) {
            selectList.remove(existing);
        } else {
            if(isSingleSelect) {
                // Clears combos too but keeps customRemark, so single select still allows one word
                // plus custom text.
                selectList.clear();
            }
            selectList.add(new SelectedRemark(mainWord, null));
        }
        refreshSelectView(true);
    }

    public String getSelectRemark() {
        // Example: plain X, combo M+Y and custom "Z" give "X，MY，Z". checkLastSelect parses this
        // back to the same picks when X and Y are main words and M is a modifier.
        List<String> sels = new ArrayList<>();
        for (SelectedRemark s : selectList) {
            sels.add(s.desc());
        }
        if (!TextUtils.isEmpty(customRemark)) {
            sels.add(customRemark);
        }
        return ArrayUtils.arrayToString(sels, point);
    }

    // ================ 对外接口 ================

    public interface OnAppRemarkListener {
        /**
         * Called with the full combined string after each user change made through the chips or
         * the custom dialog.
         */
        void onAppRemarkChange(String remark);
    }

    public void setOnAppRemarkListener(OnAppRemarkListener onAppRemarkListener) {
        // Only the last listener set is kept, and null stops notifications.
        this.onAppRemarkListener = onAppRemarkListener;
    }
}
