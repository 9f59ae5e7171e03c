/*
 * Runs a full-screen editor for table layouts, one layout model per dining area, drawn and edited
 * on a TableCanvasView. On first show it loads the area list, builds one radio button per area,
 * and switches to the requested area. Each switch caches the outgoing model in modifiedLayouts,
 * keyed by area id, and takes the next one from that cache or from TableCanvasManager. It then
 * reconciles the model's desk items with the live desk records. Grid, shape, size, slider and
 * background controls change currentLayoutModel, or every area's model when the shared background
 * is on, and then redraw the canvas. Saving writes and uploads every cached area and every area
 * that already has a stored layout, clears both caches and posts a CONFIG_CHANGE event.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import com.talvatia.pay.saas.activity.BaseActivity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.manager.TableCanvasManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.DeskAreaModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.TableCanvasLayoutModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.ImageUploadHelper;
import com.talvatia.pay.saas.utils.TableCanvasRelayoutHelper;
import com.talvatia.pay.saas.views.TableCanvasView;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 全屏可视化桌台编辑弹窗
 * <p>统一管理：画布布局编辑 + 背景/布局设置</p>
 * <p>支持批量设置模式：多选桌台后批量设置形状/大小</p>
 */
public class TableCanvasEditDialog extends BaseDialog implements View.OnClickListener {

    /**
     * The canvas owns the selection state, both the single selected term id and the batch set; the
     * dialog reads these back from the canvas and does not keep its own copies.
     */
    private TableCanvasView tableCanvasView;

    // ==================== 区域切换（RadioGroup） ====================
    private RadioGroup areaRadioGroup;
    /**
     * Areas in radio-button order; a button's tag is its index into this list, and switchArea
     * reads entries by that index. loadAreaList replaces the list.
     */
    private List<DeskAreaModel> deskTypeList = new ArrayList<>();
    private int currentAreaIndex = 0;
    /**
     * Key under which currentLayoutModel is cached in modifiedLayouts; it stays 0 until the first
     * switchArea call sets it.
     */
    private long currentAreaId = 0;
    /** 初始需要定位到的区域ID（由外部传入），0表示默认第一个 */
    private long initialAreaId = 0;
    /** 弹窗期望的显示宽高比（宽/高），由启动弹窗时传入，用于编辑面板初始尺寸预览 */
    private float displayAspectRatio = 0;

    /** 设置初始定位的区域ID（打开弹窗时由外部调用） */
    public TableCanvasEditDialog setInitialAreaId(long areaId) {
        // Only read during onCreate, which runs on the first show, so this must be called before
        // the dialog is shown to have any effect.
        this.initialAreaId = areaId;
        return this;
    }

    /** 设置弹窗期望的显示宽高比（宽/高），用于编辑面板初始尺寸预览 */
    public TableCanvasEditDialog setDisplayAspectRatio(float ratio) {
        // Before initView the ratio is only stored and initView pushes it later; afterwards it
        // goes straight to the canvas. getCanvasAspectRatio also falls back to it while the canvas
        // is unmeasured.
        this.displayAspectRatio = ratio;
        if (tableCanvasView != null) {
            tableCanvasView.setEditAspectRatio(ratio);
        }
        return this;
    }

    /** 当前加载的布局模型 */
    private TableCanvasLayoutModel currentLayoutModel;

    // ==================== 全局设置区 ====================
    private TextView gridColsTv;
    private TextView gridRowsTv;
    /**
     * Its click handler writes the checkbox state straight into the current model's snap flag.
     */
    private CheckBox snapGridCb;
    private TextView relayoutTv;

    // ==================== 形态设置区 ====================
    private TextView shapeSquareTv, shapeCircleTv, shapeRectHTv, shapeRectVTv;
    private TextView sizeSmallTv, sizeMediumTv, sizeLargeTv;

    // ==================== 单个大小滑块 ====================
    private SeekBar sizeSeekBar;
    /**
     * Shows the slider ratio as a whole percent, for example 0.25 as "25%".
     */
    private TextView sizeValueTv;

    // ==================== 底部按钮 ====================
    private TextView cancelTv, saveTv;

    // ==================== 自定义布局参与设置区 ====================
    private CheckBox enableCustomLayoutCb;

    // ==================== 区域背景设置 ====================
    private ImageView bgPreviewIv;
    /**
     * While checked, image, colour and scale-type changes are written into every area's model
     * instead of only the current one.
     */
    private CheckBox bgCommonCb;
    private GridLayout bgColorGrid;
    private TextView bgCustomColorTv;
    /**
     * Displays the localized name of the current model's scale type, from getBgScaleTypeName.
     */
    private TextView bgScaleTypeTv;

    /**
     * Stored string values of the scale type, listed in picker order. An unknown or null value is
     * named and previewed as centre-crop.
     */
    private static final String[] BG_SCALE_TYPES = {"CENTER_CROP", "FIT_XY", "FIT_CENTER", "REPEAT"};
    /** 背景预设色 */
    private static final int[] BG_PRESET_COLORS = {
            0xFFFFFFFF, 0xFFFFF7E6, 0xFFE8F5E9, 0xFFE3F2FD,
            0xFFEDE7F6, 0xFFFCE4EC, 0xFFF5F5F5, 0xFFCFD8DC
    };
    /** 背景色板色块视图，用于高亮选中 */
    private final List<View> bgSwatchViews = new ArrayList<>();

    // ==================== 批量设置相关 ====================
    private TextView batchModeTv;
    private TextView batchCountTv;

    // ==================== 数据 ====================
    private static final int SLIDER_STEPS = 100;
    /**
     * The slider maps progress 0..100 linearly onto width/height ratios 0.10..0.60, so progress 50
     * gives 0.35.
     */
    private static final float SLIDER_MIN = 0.10f;
    private static final float SLIDER_MAX = 0.60f;
    /**
     * Set while code moves the slider, so the change listener does not write the slider value back
     * into desk items.
     */
    private boolean isUpdatingSeekBar = false;
    /**
     * Mirrors the canvas batch mode. It decides whether the shape, size and slider actions target
     * the batch set or the single selection.
     */
    private boolean isBatchMode = false;

    /**
     * Grid counts range from 1 to 99. The buttons and the keyboard input both check this range,
     * and the buttons ignore an out-of-range step without a message.
     */
    private static final int MIN_GRID = 1;
    private static final int MAX_GRID = 99;

    /** 用户修改过的布局模型缓存，key=区域ID */
    private final Map<Long, TableCanvasLayoutModel> modifiedLayouts = new HashMap<>();

    /**
     * Uses the full-screen dialog style.
     */
    public TableCanvasEditDialog(Context context) {
        super(context, R.style.fullDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before loadAreaList, because switchArea writes into the views that
        // initView binds. loadAreaList may dismiss the dialog at once if there are no areas.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_table_canvas_edit);
        // Touching outside the dialog does not close it, so in-memory edits are not dropped by a
        // stray tap.
        setCanceledOnTouchOutside(false);
        initView();
        loadAreaList();
    }

    // ==================== 视图初始化 ====================

    private void initView() {
        setShowCloseIv(false);

        tableCanvasView = findViewById(R.id.tableCanvasView);
        tableCanvasView.setMode(0);
        // 启动时就把期望的显示宽高比传给编辑面板，首次进入即可正确预览尺寸
        tableCanvasView.setEditAspectRatio(displayAspectRatio);
        // 设置选中回调，同步滑块值
        tableCanvasView.setOnDeskSelectListener(deskItem -> {
            // In batch mode the tapped item is ignored and only the count changes. Outside batch
            // mode a null item leaves the shape, size and slider controls as they were.
            if (isBatchMode) {
                // 批量模式：只更新选中数量
                updateBatchCountText();
            } else if (deskItem != null) {
                // 同步形态按钮高亮
                highlightShapeButton(deskItem.getShape());
                // 同步大小按钮高亮
                highlightSizeButton(deskItem.getSize());
                // Moves the slider and percent label to the tapped desk's width ratio without
                // resizing the desk.
                syncSeekBarToItem(deskItem);
            }
        });

        // 区域切换
        areaRadioGroup = findViewById(R.id.areaRadioGroup);

        // 全局设置
        gridColsTv = findViewById(R.id.gridColsTv);
        gridRowsTv = findViewById(R.id.gridRowsTv);
        snapGridCb = findViewById(R.id.snapGridCb);
        // Uses a click listener, so onClick reads the checkbox after the tap has toggled it.
        snapGridCb.setOnClickListener(this);
        relayoutTv = findViewById(R.id.relayoutTv);
        relayoutTv.setOnClickListener(this);
        findViewById(R.id.gridColsMinusTv).setOnClickListener(this);
        findViewById(R.id.gridColsPlusTv).setOnClickListener(this);
        findViewById(R.id.gridRowsMinusTv).setOnClickListener(this);
        findViewById(R.id.gridRowsPlusTv).setOnClickListener(this);
        // Tapping a value opens a numeric keyboard prefilled with the current count.
        gridColsTv.setOnClickListener(v -> showGridInputDialog(gridColsTv, true));
        gridRowsTv.setOnClickListener(v -> showGridInputDialog(gridRowsTv, false));

        // 形态设置
        shapeSquareTv = findViewById(R.id.shapeSquareTv);
        shapeCircleTv = findViewById(R.id.shapeCircleTv);
        shapeRectHTv = findViewById(R.id.shapeRectHTv);
        shapeRectVTv = findViewById(R.id.shapeRectVTv);
        shapeSquareTv.setOnClickListener(this);
        shapeCircleTv.setOnClickListener(this);
        shapeRectHTv.setOnClickListener(this);
        shapeRectVTv.setOnClickListener(this);

        sizeSmallTv = findViewById(R.id.sizeSmallTv);
        sizeMediumTv = findViewById(R.id.sizeMediumTv);
        sizeLargeTv = findViewById(R.id.sizeLargeTv);
        sizeSmallTv.setOnClickListener(this);
        sizeMediumTv.setOnClickListener(this);
        sizeLargeTv.setOnClickListener(this);

        // 单个大小滑块
        sizeSeekBar = findViewById(R.id.sizeSeekBar);
        sizeValueTv = findViewById(R.id.sizeValueTv);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change desks. A progress set from syncSeekBarToItem would
                // otherwise resize the desk to the rounded slider value.
                if (fromUser && !isUpdatingSeekBar) {
                    // Example: progress 30 gives 30 * 0.5 / 100 + 0.1 = 0.25, shown as "25%" and
                    // applied to both width and height.
                    float ratio = progressToSliderValue(progress);
                    sizeValueTv.setText(String.format(Locale.US, "%.0f%%", ratio * 100));
                    applySliderValueToSelected(ratio);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // 底部按钮
        cancelTv = findViewById(R.id.cancelTv);
        saveTv = findViewById(R.id.saveTv);
        cancelTv.setOnClickListener(this);
        saveTv.setOnClickListener(this);

        // 自定义布局参与设置
        enableCustomLayoutCb = findViewById(R.id.enableCustomLayoutCb);
        // Shows the persisted global switch. Its state is only written back by saveAllLayouts.
        enableCustomLayoutCb.setChecked(TableCanvasManager.getInstance().isEnableCustomLayout());

        // 区域背景设置
        bgPreviewIv = findViewById(R.id.bgPreviewIv);
        bgCommonCb = findViewById(R.id.bgCommonCb);
        bgColorGrid = findViewById(R.id.bgColorGrid);
        bgCustomColorTv = findViewById(R.id.bgCustomColorTv);
        bgCustomColorTv.setOnClickListener(this);
        // Swatches are built before any model exists; updateBgPreview sets their highlight once an
        // area is loaded.
        buildBgColorSwatches();
        findViewById(R.id.bgPickImageTv).setOnClickListener(this);
        findViewById(R.id.bgClearTv).setOnClickListener(this);
        bgScaleTypeTv = findViewById(R.id.bgScaleTypeTv);
        bgScaleTypeTv.setOnClickListener(this);
        // 统一背景复选框：勾选后立即将当前区域背景应用到所有区域
        bgCommonCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only checking has an effect. Unchecking leaves backgrounds already copied to other
            // areas in place, and later changes affect only the current area.
            if (isChecked) {
                syncCommonBackground();
            }
        });

        // 批量设置
        batchModeTv = findViewById(R.id.batchModeTv);
        batchCountTv = findViewById(R.id.batchCountTv);
        // The count label starts hidden and only shows in batch mode; its text is still filled now
        // so it is correct when it appears.
        batchCountTv.setVisibility(View.GONE);
        batchModeTv.setOnClickListener(v -> toggleBatchMode());
        updateBatchCountText();
    }

    // ==================== 区域列表加载 ====================

    private void showGridInputDialog(TextView targetTv, boolean isCols) {
        // The field's current text becomes the keyboard's starting value.
        String currentText = targetTv.getText().toString();
        // The keyboard limits input to integers up to MAX_GRID, but the confirm handler still
        // checks the full range, including the lower bound.
        KeyboardConfig config = new KeyboardConfig()
                .setInputType(KeyboardConfig.TextInputType.INT)
                .setMaxValue(String.valueOf(MAX_GRID));
        InputNumDialog dialog = new InputNumDialog(
                getContext().getString(isCols ? R.string.shui_ping_wang_ge_shu : R.string.chui_zhi_wang_ge_shu),
                getContext().getString(R.string.qing_shu_ru) + " (" + MIN_GRID + "-" + MAX_GRID + ")",
                config,
                currentText,
                new OnKeyboardListener() {
                    @Override
                    public void onKeyboardConfirm(String value) {
                        try {
                            // Empty or non-numeric input throws NumberFormatException and gets the
                            // same error toast as an out-of-range number.
                            int num = Integer.parseInt(value);
                            if (num < MIN_GRID || num > MAX_GRID) {
                                AppInfoUtils.toast(getContext().getString(R.string.shu_ru_de_shu_liang_you_wu_i));
                                return;
                            }
                            // Writes to whichever model is current when the user confirms, not
                            // when the keyboard opened.
                            if (isCols) {
                                currentLayoutModel.setGridColumns(num);
                                gridColsTv.setText(String.valueOf(num));
                            } else {
                                currentLayoutModel.setGridRows(num);
                                gridRowsTv.setText(String.valueOf(num));
                            }
                            // Redraws so the grid lines reflect the new count at once.
                            tableCanvasView.invalidate();
                        } catch (NumberFormatException e) {
                            AppInfoUtils.toast(getContext().getString(R.string.shu_ru_de_shu_liang_you_wu_i));
                        }
                    }

                    @Override
                    public void onKeyboardCancel() {
                    }
                }
        );
        dialog.show();
    }

    private void loadAreaList() {
        // Replaces the field's initial empty list with the areas from the local database.
        deskTypeList = SqliteProductManager.getInstance().findDeskAreas(0);
        // With no areas nothing is loaded and currentLayoutModel stays null, which is why onClick
        // and the helper methods guard on it.
        if (deskTypeList.isEmpty()) {
            AppInfoUtils.toast(getContext().getString(R.string.mei_you_qu_yu_shu_ju));
            dismiss();
            return;
        }

        // Checking the initial button inside buildAreaRadioButtons already fires the group
        // listener and switches area. The switchArea call below then finds the same area, caches
        // the model it just loaded, and reads that same object back from modifiedLayouts.
        buildAreaRadioButtons();

        // 定位初始区域 — 如果传入了指定的 areaId，用它查找 index；否则默认第一个
        int targetIndex = 0;
        // A zero id, or an id that matches no area, leaves the first area selected.
        if (initialAreaId > 0) {
            for (int i = 0; i < deskTypeList.size(); i++) {
                if (deskTypeList.get(i).getAreaId() == initialAreaId) {
                    targetIndex = i;
                    break;
                }
            }
        }
        switchArea(targetIndex);
    }

    private void buildAreaRadioButtons() {
        // Clearing first keeps repeated builds from stacking duplicate buttons.
        areaRadioGroup.removeAllViews();

        // Each area button is a fixed 80dp wide and as tall as the group.
        int buttonWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                getContext().getResources().getDisplayMetrics());
        RadioGroup.LayoutParams buttonParams = new RadioGroup.LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT);

        for (int i = 0; i < deskTypeList.size(); i++) {
            DeskAreaModel area = deskTypeList.get(i);

            // 添加分隔线（第一个之前不添加）
            if (i > 0) {
                // Dividers are plain Views among the group's children, which is why the selection
                // loop below counts only RadioButtons.
                View divider = new View(getContext());
                int dividerColor = getContext().getResources().getColor(R.color.style_color_start);
                divider.setBackgroundColor(dividerColor);
                // The divider is 1 pixel wide and full height.
                RadioGroup.LayoutParams dividerParams = new RadioGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                areaRadioGroup.addView(divider, dividerParams);
            }

            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setText(area.getAreaName());
            // The tag holds the index into deskTypeList, not the child index; divider children
            // would make those differ.
            radioButton.setTag(i);
            // 去掉默认单选图标，我们自己控制背景
            radioButton.setButtonDrawable(null);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setPadding(AppInfoUtils.dipToPx(8), 0, AppInfoUtils.dipToPx(8), 0);
            // 黑色字体
            radioButton.setTextColor(0xFF000000);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            radioButton.setTypeface(null, Typeface.BOLD);

            // 设置唯一ID，用于 RadioGroup 管理
            radioButton.setId(View.generateViewId());

            // 自定义选中/未选中/拐角背景
            if (i == 0) {
                // Picks the left-end, right-end or middle background by position. With a single
                // area the i == 0 branch wins, so it gets the left-end style.
                radioButton.setBackgroundResource(R.drawable.style_shift_check_left_bg);
            } else if (i == deskTypeList.size() - 1) {
                radioButton.setBackgroundResource(R.drawable.style_shift_check_right_bg);
            } else {
                radioButton.setBackgroundResource(R.drawable.style_vip_select_rect_bg);
            }

            areaRadioGroup.addView(radioButton, buttonParams);
        }

        // 监听 RadioGroup 的选择事件
        areaRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // A cleared group reports an id that matches no button, so findViewById returns null
            // and nothing switches.
            RadioButton checkedBtn = group.findViewById(checkedId);
            if (checkedBtn != null) {
                // The tag set during building is an Integer, so this cast gives back the area
                // index.
                int index = (int) checkedBtn.getTag();
                switchArea(index);
            }
        });

        // 设置初始选中
        // 计算初始定位的 index — 与 switchArea 使用相同的 initialAreaId 逻辑，
        // 确保列表高亮项和实际 index 始终一致
        int targetIndex = 0;
        if (initialAreaId > 0) {
            for (int i = 0; i < deskTypeList.size(); i++) {
                if (deskTypeList.get(i).getAreaId() == initialAreaId) {
                    targetIndex = i;
                    break;
                }
            }
        }
        // Only RadioButtons count toward radioIndex. With three areas the children are button,
        // divider, button, divider, button, so area 2 is child 4.
        if (areaRadioGroup.getChildCount() > 0) {
            // 找到对应 tag 的 RadioButton 并选中
            int radioIndex = 0;
            for (int i = 0; i < areaRadioGroup.getChildCount(); i++) {
                View child = areaRadioGroup.getChildAt(i);
                if (child instanceof RadioButton) {
                    if (radioIndex == targetIndex) {
                        ((RadioButton) child).setChecked(true);
                        break;
                    }
                    radioIndex++;
                }
            }
        }
    }

    private void switchArea(int index) {
        // Out-of-range indexes are ignored, so a stale tag cannot throw.
        if (index < 0 || index >= deskTypeList.size()) return;

        // 保存当前未保存的修改到缓存
        if (currentLayoutModel != null) {
            // Keeps the outgoing area's unsaved edits alive. Returning to that area reuses the
            // same object, and saveAllLayouts writes it.
            modifiedLayouts.put(currentAreaId, currentLayoutModel);
        }

        currentAreaIndex = index;
        DeskAreaModel area = deskTypeList.get(index);
        currentAreaId = area.getAreaId();

        // 优先从修改缓存加载
        if (modifiedLayouts.containsKey(currentAreaId)) {
            // A cached model comes back with all edits made before the switch.
            currentLayoutModel = modifiedLayouts.get(currentAreaId);
        } else {
            // Areas not opened yet in this session are loaded from TableCanvasManager.
            currentLayoutModel = TableCanvasManager.getInstance().loadTableJson(currentAreaId);
        }

        // Runs on every switch, cached models included, so desk changes in the local database
        // appear in the layout.
        autoFillDesksIfNeeded(currentLayoutModel);
        // Gives the canvas the desk records for this area, separately from the layout positions.
        loadDeskInfoForArea(area.getAreaId());
        // The canvas draws and edits this same model object, so its changes are visible through
        // currentLayoutModel and the cache.
        tableCanvasView.setLayoutModel(currentLayoutModel);

        // 清除批量选择
        tableCanvasView.clearBatchSelection();
        // Batch ids from the previous area would not exist in this one, so the selection is
        // cleared and the count reset.
        updateBatchCountText();

        // Refreshes the grid, snap and background controls for the new area and clears the shape
        // and size highlights.
        updateSettingsUI();
    }

    private void loadDeskInfoForArea(long deskAreaId) {
        List<DeskInfoModel> deskList = SqliteProductManager.getInstance()
                .findDeskInfoList(false, deskAreaId, null, null, 0);
        // 更新画布的桌台信息
        tableCanvasView.updateDeskInfoList(deskList);
    }

    /**
     * 自动填充桌台数据，使布局中的桌台与后台实时数据保持一致。
     * <p>规则：</p>
     * <ul>
     *   <li>清理：已不在后台列表中的桌台 item（后台删除或转移到其他分区）</li>
     *   <li>填充：后台新增、但尚未写入布局 JSON 的桌台 item</li>
     * </ul>
     */
    private void autoFillDesksIfNeeded(TableCanvasLayoutModel model) {
        // A null model has nothing to reconcile.
        if (model == null) {
            return;
        }
        List<DeskInfoModel> desks = SqliteProductManager.getInstance()
                .findDeskInfoList(false, model.getAreaId(), null, null, 0);
        // A null desk list returns before pruning, while an empty list prunes every item because
        // no term id is live.
        if (desks == null) {
            return;
        }

        // 索引：当前后台实时桌台 termId 集合
        Set<String> liveTermIds = new HashSet<>();
        for (DeskInfoModel desk : desks) {
            // Term ids in this set are the only ones allowed to stay in the layout.
            liveTermIds.add(desk.getTermId());
        }

        // 1) 删除 JSON 中后台已不存在的桌台
        model.getDeskItems().removeIf(item -> !liveTermIds.contains(item.getTermId()));

        // After pruning, an area without desks needs no placement, so the grid math below is
        // skipped.
        if (desks.isEmpty()) {
            return;
        }

        // 2) 按网格行列数计算每个槽位的尺寸
        int cols = model.getGridColumns();
        int rows = model.getGridRows();
        // Slots use normalized 0..1 coordinates. For example, 4 columns and 3 rows give slots 0.25
        // wide and about 0.333 high.
        float slotW = 1.0f / cols;
        float slotH = 1.0f / rows;

        // 3) 新增桌台按行依次放入网格槽位
        int col = 0;
        // The placement cursor starts at the top-left slot on every call and takes no account of
        // where existing items sit.
        int row = 0;
        for (DeskInfoModel desk : desks) {
            // Desks that already have an item keep their position and do not move the cursor; only
            // new desks take slots.
            TableCanvasLayoutModel.DeskLayoutItem layoutItem = model.findDeskItem(desk.getTermId());
            if (layoutItem == null) {
                // 新增桌台：自动布局到网格空位
                layoutItem = new TableCanvasLayoutModel.DeskLayoutItem();
                layoutItem.setTermId(desk.getTermId());
                // Each new desk fills 90% of its slot. With 4 × 3 slots, the fifth new desk lands
                // at column 0, row 1: x = 0, y ≈ 0.333, width 0.225, height 0.3.
                layoutItem.setX(col * slotW);
                layoutItem.setY(row * slotH);
                layoutItem.setWidthRatio(slotW * 0.9f);
                layoutItem.setHeightRatio(0.9f * slotH);
                model.getDeskItems().add(layoutItem);
                // The cursor wraps to the next row after the last column. Rows are not capped, so
                // once more than cols × rows desks are new, y reaches 1.0 or more.
                if (++col >= cols) {
                    row++;
                    col = 0;
                }
            }
        }
    }

    // ==================== 设置 UI 更新 ====================

    private void updateSettingsUI() {
        // Nothing to show before an area has loaded.
        if (currentLayoutModel == null) return;

        gridColsTv.setText(String.valueOf(currentLayoutModel.getGridColumns()));
        gridRowsTv.setText(String.valueOf(currentLayoutModel.getGridRows()));
        // The checkbox shows the area's own snap flag, since each model stores its own.
        snapGridCb.setChecked(currentLayoutModel.isSnapToGrid());

        // 同步区域背景预览与缩放方式
        updateBgPreview();
        // Sets the scale-type label to the current model's stored value.
        syncBgScaleTypeTitle(currentLayoutModel.getBgImageScaleType());

        // 清除选中状态
        highlightShapeButton(null);
        highlightSizeButton(null);
    }

    // ==================== 区域背景设置 ====================

    /** 构建背景预设色色块网格 */
    private void buildBgColorSwatches() {
        // Skips building when the grid view is absent from the layout.
        if (bgColorGrid == null) {
            return;
        }
        // Clearing both the views and the list keeps highlight updates in step with the swatches
        // actually shown.
        bgColorGrid.removeAllViews();
        bgSwatchViews.clear();
        int swatchSize = AppInfoUtils.dipToPx(26);
        int margin = AppInfoUtils.dipToPx(3);
        // 预设颜色：直接作为色块，点击即套用
        for (int color : BG_PRESET_COLORS) {
            View swatch = new View(getContext());
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            // Zero width with weight 1 makes the columns share the grid's width equally.
            lp.width = 0;
            lp.height = swatchSize;
            lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            lp.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(lp);
            // The tag holds the colour int; the click handler and updateBgSwatchState read it
            // back.
            swatch.setTag(color);
            // An empty image URL puts the area in colour mode with this preset.
            swatch.setOnClickListener(v -> applyBackground("", (int) v.getTag()));
            bgColorGrid.addView(swatch);
            bgSwatchViews.add(swatch);
        }
    }

    /** 刷新背景预览图：有图片优先显示图片，否则显示背景色 */
    private void updateBgPreview() {
        // Skips when the preview view is absent from the layout.
        if (bgPreviewIv == null) {
            return;
        }
        if (currentLayoutModel == null) {
            // With no model loaded the preview is left empty.
            bgPreviewIv.setImageDrawable(null);
            return;
        }
        String bgUrl = currentLayoutModel.getBgImageUrl();
        // The scale type is set before loading so the image appears with the area's mode straight
        // away.
        bgPreviewIv.setScaleType(resolvePreviewScaleType(currentLayoutModel.getBgImageScaleType()));
        if (!TextUtils.isEmpty(bgUrl)) {
            // An image URL takes precedence over the colour when both are set.
            Glide.with(getContext()).load(bgUrl).into(bgPreviewIv);
        } else {
            // Clearing the Glide request first stops a pending image load from replacing the
            // colour preview.
            Glide.with(getContext()).clear(bgPreviewIv);
            int bgColor = currentLayoutModel.getBgColor();
            // Colour 0 is treated as "no background", so the preview stays empty.
            bgPreviewIv.setImageDrawable(bgColor == 0 ? null : createSwatchDrawable(bgColor, false));
        }
        // Swatch highlights are refreshed with every preview update.
        updateBgSwatchState();
    }

    /** 将图片缩放类型映射为预览 ImageView 的 ScaleType */
    private ImageView.ScaleType resolvePreviewScaleType(String scaleType) {
        // Maps stored values to preview scale types.
        if ("FIT_XY".equals(scaleType)) {
            return ImageView.ScaleType.FIT_XY;
        }
        if ("FIT_CENTER".equals(scaleType)) {
            return ImageView.ScaleType.FIT_CENTER;
        }
        if ("REPEAT".equals(scaleType)) {
            // ImageView has no tiling scale type, so REPEAT is previewed as CENTER_INSIDE.
            return ImageView.ScaleType.CENTER_INSIDE;
        }
        // Null, unknown values and CENTER_CROP all land here.
        return ImageView.ScaleType.CENTER_CROP;
    }

    /** 根据当前背景色/图片状态刷新色板高亮（仅未选用图片时有效）与“自定义”色块示意 */
    private void updateBgSwatchState() {
        // Without a model the colour is 0, which matches no preset, so no swatch is highlighted.
        int currentColor = currentLayoutModel != null ? currentLayoutModel.getBgColor() : 0;
        // While an image is set, no swatch is highlighted, even if a colour is stored.
        boolean hasImage = currentLayoutModel != null && !TextUtils.isEmpty(currentLayoutModel.getBgImageUrl());
        for (View swatch : bgSwatchViews) {
            int color = (int) swatch.getTag();
            // Each swatch gets a new drawable, outlined when it matches the current colour.
            swatch.setBackground(createSwatchDrawable(color, !hasImage && color == currentColor));
        }
        updateCustomColorEntry(currentColor, hasImage);
    }

    /**
     * 更新「自定义」入口示意：当前为自定义色时，在文字前显示一个方形色块。
     */
    private void updateCustomColorEntry(int currentColor, boolean hasImage) {
        // Skips when the custom-colour entry is absent from the layout.
        if (bgCustomColorTv == null) {
            return;
        }
        String label = I18nUtils.getString(R.string.zi_ding_yi_yan_se);
        // A colour counts as custom only with no image, a nonzero value and no match among the
        // presets; for example 0xFF336699.
        boolean usingCustomColor = !hasImage && currentColor != 0 && !isPresetColor(currentColor);
        if (!usingCustomColor) {
            bgCustomColorTv.setText(label);
            return;
        }
        // 构建方形色块 Drawable，用作文前图标
        GradientDrawable colorDot = new GradientDrawable();
        colorDot.setShape(GradientDrawable.RECTANGLE);
        colorDot.setColor(currentColor);
        colorDot.setCornerRadius(AppInfoUtils.dipToPx(1));
        colorDot.setStroke(AppInfoUtils.dipToPx(1), 0xFFDDDDDD);
        int dotSize = AppInfoUtils.dipToPx(20);
        // An ImageSpan sizes itself from the drawable's bounds, so they must be set before use.
        colorDot.setBounds(0, 0, dotSize, dotSize);
        // SpannableString: 前缀色块 + 文字
        SpannableString ss = new SpannableString(" " + label);
        ss.setSpan(new ImageSpan(colorDot, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bgCustomColorTv.setText(ss);
    }

    /** 判断颜色是否在预设色板中 */
    private boolean isPresetColor(int color) {
        // Linear scan over the eight presets.
        for (int preset : BG_PRESET_COLORS) {
            if (preset == color) {
                return true;
            }
        }
        return false;
    }

    /** 创建色块 Drawable：圆角色块，选中时外圈加描边 */
    private Drawable createSwatchDrawable(int color, boolean selected) {
        // The fill is a rounded block with a light grey border.
        GradientDrawable fill = new GradientDrawable();
        fill.setShape(GradientDrawable.RECTANGLE);
        fill.setCornerRadius(AppInfoUtils.dipToPx(4));
        fill.setColor(color);
        fill.setStroke(AppInfoUtils.dipToPx(1), 0xFFDDDDDD);
        // An unselected swatch is just the fill.
        if (!selected) {
            return fill;
        }
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.RECTANGLE);
        ring.setCornerRadius(AppInfoUtils.dipToPx(6));
        ring.setColor(0x00000000);
        ring.setStroke(AppInfoUtils.dipToPx(2), 0xFFFF7575);
        // The ring sits under the fill; insetting the fill by 2dp leaves the ring's 2dp stroke
        // showing around it.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{ring, fill});
        int inset = AppInfoUtils.dipToPx(2);
        layers.setLayerInset(1, inset, inset, inset, inset);
        return layers;
    }

    /** 选择背景图片并上传（复用 ImageUploadHelper） */
    private void pickBackgroundImage() {
        // The image picker needs an activity, so it uses the one ActivityManager reports as
        // current.
        BaseActivity activity = ActivityManager.getInstance().getCurrentActivity();
        ImageUploadHelper.selectAndUpload(activity, status -> {
            // The dialog may be closed before the upload returns; such results are ignored.
            if (!isShowing()) {
                return;
            }
            // 上传失败（含取消/未选择图片）：给出明确提示并中止，绝不覆盖已有背景
            if (!status.success || !(status.obj instanceof String) || TextUtils.isEmpty(status.obj)) {
                // Uses the helper's own message when it gives one, otherwise a generic "select
                // image" prompt.
                String msg = TextUtils.isEmpty(status.msg)
                        ? com.talvatia.pay.translate.I18nUtils.getString(R.string.xuan_ze_tu_pian)
                        : status.msg;
                AppInfoUtils.toast(msg);
                return;
            }
            // status.obj 即为上传后的图片链接
            applyBackground(status.obj, 0);
        });
    }

    /** 弹出颜色选择器，确认后设为区域背景色 */
    private void pickCustomColor() {
        // No model, so there is nowhere to store a colour.
        if (currentLayoutModel == null) {
            return;
        }
        // Opens on the current colour, or on white when none is set.
        int initColor = currentLayoutModel.getBgColor() != 0 ? currentLayoutModel.getBgColor() : Color.WHITE;
        new ColorPickerDialog(getContext())
                .setInitColor(initColor)
                .setOnColorSelectedListener(color -> applyBackground("", color))
                .show();
    }

    /**
     * 应用背景(图片链接或背景色，二选一)
     * @param bgImageUrl 背景图链接，为空则不设置图片
     * @param bgColor 背景色，图片为空时生效
     */
    private void applyBackground(String bgImageUrl, int bgColor) {
        // Nothing to apply before an area is loaded.
        if (currentLayoutModel == null) {
            return;
        }
        // With the shared background on, every area gets the same image and colour. Scale type is
        // left as each area had it.
        if (bgCommonCb != null && bgCommonCb.isChecked()) {
            // 统一背景：应用到所有区域
            for (DeskAreaModel area : deskTypeList) {
                long areaId = area.getAreaId();
                // Areas never opened are loaded and cached here, so saveAllLayouts will write them
                // too.
                TableCanvasLayoutModel model = getOrLoadLayoutModel(areaId);
                model.setBgImageUrl(bgImageUrl);
                model.setBgColor(bgColor);
                modifiedLayouts.put(areaId, model);
            }
        } else {
            // Image and colour are always set together, so picking one replaces the other.
            currentLayoutModel.setBgImageUrl(bgImageUrl);
            currentLayoutModel.setBgColor(bgColor);
            modifiedLayouts.put(currentAreaId, currentLayoutModel);
        }
        // Only the current area's preview and canvas are refreshed; other areas show their change
        // when switched to.
        updateBgPreview();
        tableCanvasView.reloadBackground();
    }

    /** 勾选统一背景时，将当前区域的背景应用到所有区域 */
    private void syncCommonBackground() {
        if (currentLayoutModel == null) {
            return;
        }
        // 优先沿用当前区域；若当前无背景而其它区域有，则改用其它区域的背景
        String bgUrl = currentLayoutModel.getBgImageUrl();
        // Scale type is copied with the image and colour, unlike in applyBackground.
        int bgColor = currentLayoutModel.getBgColor();
        String bgScaleType = currentLayoutModel.getBgImageScaleType();
        // If the current area has no background, the first area in list order that has one
        // supplies all three values.
        if (TextUtils.isEmpty(bgUrl) && bgColor == 0) {
            for (DeskAreaModel area : deskTypeList) {
                TableCanvasLayoutModel sample = getOrLoadLayoutModel(area.getAreaId());
                if (!TextUtils.isEmpty(sample.getBgImageUrl()) || sample.getBgColor() != 0) {
                    bgUrl = sample.getBgImageUrl();
                    bgColor = sample.getBgColor();
                    bgScaleType = sample.getBgImageScaleType();
                    break;
                }
            }
        }
        // When no area has a background, nothing is copied and the checkbox stays checked.
        if (TextUtils.isEmpty(bgUrl) && bgColor == 0) {
            return;
        }
        // Every area, including ones not yet opened, gets the values and is cached for saving.
        for (DeskAreaModel area : deskTypeList) {
            long areaId = area.getAreaId();
            TableCanvasLayoutModel model = getOrLoadLayoutModel(areaId);
            model.setBgImageUrl(bgUrl);
            model.setBgColor(bgColor);
            model.setBgImageScaleType(bgScaleType);
            modifiedLayouts.put(areaId, model);
        }
        // Refreshes the preview and redraws the canvas background, then confirms with a toast.
        updateBgPreview();
        tableCanvasView.reloadBackground();
        AppInfoUtils.toast(getContext().getString(R.string.yi_ying_yong_dao_suo_you_qu_yu));
    }

    /** 设置区域背景图片缩放方式，统一背景勾选时应用到所有区域 */
    private void applyBgScaleType(String scaleType) {
        // Nothing to set before an area is loaded.
        if (currentLayoutModel == null) {
            return;
        }
        // Follows the same shared-background rule as applyBackground.
        if (bgCommonCb != null && bgCommonCb.isChecked()) {
            // 统一背景：应用到所有区域
            for (DeskAreaModel area : deskTypeList) {
                long areaId = area.getAreaId();
                TableCanvasLayoutModel model = getOrLoadLayoutModel(areaId);
                model.setBgImageScaleType(scaleType);
                modifiedLayouts.put(areaId, model);
            }
        } else {
            currentLayoutModel.setBgImageScaleType(scaleType);
            modifiedLayouts.put(currentAreaId, currentLayoutModel);
        }
        syncBgScaleTypeTitle(scaleType);
        updateBgPreview();
        // Only the scale type changes, so a redraw is enough and the background is not reloaded.
        tableCanvasView.invalidate();
    }

    /** 获取指定区域的布局模型（优先取修改缓存，否则从本地加载） */
    private TableCanvasLayoutModel getOrLoadLayoutModel(long areaId) {
        // A cached model is returned as is, so edits apply to the same object held for saving.
        if (modifiedLayouts.containsKey(areaId)) {
            return modifiedLayouts.get(areaId);
        }
        // Results loaded here are not cached by this method; callers put them into
        // modifiedLayouts.
        return TableCanvasManager.getInstance().loadTableJson(areaId);
    }

    /** 弹出列表选择缩放方式 */
    private void pickBgScaleType() {
        if (currentLayoutModel == null) {
            return;
        }
        // If the stored type matches no entry, for example when it is null, the picker opens on
        // the first entry, CENTER_CROP, which matches the fallback name.
        int defalutIndex = 0;
        List<String> list = new ArrayList<>(BG_SCALE_TYPES.length);
        String curType = currentLayoutModel.getBgImageScaleType();
        for (int i = 0; i < BG_SCALE_TYPES.length; i++) {
            list.add(BG_SCALE_TYPES[i]);
            if (BG_SCALE_TYPES[i].equals(curType)) {
                defalutIndex = i;
            }
        }
        // The list holds the raw type strings; getItemText turns them into localized names for
        // display.
        new SelectListDialog<>(I18nUtils.getString(R.string.xian_shi_mo_shi), defalutIndex, list, new SelectListDialog.OnSelectListListener<String>() {
            @Override
            public void onSelectConfirm(int pos, String value) {
                // The raw string is passed on, so the model stores one of BG_SCALE_TYPES.
                applyBgScaleType(value);
            }

            @Override
            public String getItemText(String value) {
                return getBgScaleTypeName(value);
            }
        }).show();
    }

    /**
     * Null and unknown values get the centre-crop name.
     */
    private String getBgScaleTypeName(String scaleType) {
        if ("FIT_XY".equals(scaleType)) {
            return I18nUtils.getString(R.string.la_shen_pu_man);
        } else if ("FIT_CENTER".equals(scaleType)) {
            return I18nUtils.getString(R.string.shi_ying_ju_zhong);
        } else if ("REPEAT".equals(scaleType)) {
            return I18nUtils.getString(R.string.ping_pu);
        }
        return I18nUtils.getString(R.string.ju_zhong_cai_jian);
    }

    /** 同步显示标题 */
    private void syncBgScaleTypeTitle(String scaleType) {
        // Skips when the label is absent from the layout.
        if (bgScaleTypeTv == null) {
            return;
        }
        bgScaleTypeTv.setText(getBgScaleTypeName(scaleType));
    }

    // ==================== 批量设置模式 ====================

    private void toggleBatchMode() {
        isBatchMode = !isBatchMode;
        // The canvas must switch too, because it decides whether taps change the single selection
        // or the batch set.
        tableCanvasView.setBatchMode(isBatchMode);

        if (isBatchMode) {
            batchModeTv.setBackgroundResource(R.drawable.style_view_selected);
            batchModeTv.setText(I18nUtils.getString(R.string.pi_liang_she_zhi_oyi_kai_qi_p));
            batchCountTv.setVisibility(View.VISIBLE);
            // 取消单个选中状态
            tableCanvasView.setSelectedTermId(null);
            highlightShapeButton(null);
            highlightSizeButton(null);
        } else {
            // Leaving restores the normal button look and hides the count.
            batchModeTv.setBackgroundResource(R.drawable.round_all_whilte_gray_line_bg);
            batchModeTv.setText(I18nUtils.getString(R.string.pi_liang_she_zhi));
            batchCountTv.setVisibility(View.GONE);
            highlightShapeButton(null);
            highlightSizeButton(null);
        }
        // Recounts from the canvas after either switch.
        updateBatchCountText();
    }

    private void updateBatchCountText() {
        if (batchCountTv != null) {
            // The count comes from the canvas's batch set. The null check covers calls made before
            // initView has bound the label.
            int count = tableCanvasView.getBatchSelectedTermIds().size();
            batchCountTv.setText(I18nUtils.getString(R.string.yi_xuan_zhong) + count + I18nUtils.getString(R.string.ge_zhuo_tai_2));
        }
    }

    // ==================== 按钮点击处理 ====================

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel and save do not return; the second chain below matches neither id and falls
        // through. All other buttons stop here while no model is loaded.
        if (id == R.id.cancelTv) {
            // Closes without calling saveAllLayouts.
            dismiss();
        } else if (id == R.id.saveTv) {
            confirmSave();
        } else if (currentLayoutModel == null) {
            return;
        }

        // 全局设置
        if (id == R.id.gridColsMinusTv) {
            adjustGridCols(-1);
        } else if (id == R.id.gridColsPlusTv) {
            adjustGridCols(1);
        } else if (id == R.id.gridRowsMinusTv) {
            adjustGridRows(-1);
        } else if (id == R.id.gridRowsPlusTv) {
            adjustGridRows(1);
        } else if (id == R.id.snapGridCb) {
            // Reads the checkbox after the click has toggled it.
            currentLayoutModel.setSnapToGrid(snapGridCb.isChecked());
        } else if (id == R.id.relayoutTv) {
            confirmRelayout();
        }

        // 区域背景设置
        else if (id == R.id.bgPickImageTv) {
            pickBackgroundImage();
        } else if (id == R.id.bgScaleTypeTv) {
            pickBgScaleType();
        } else if (id == R.id.bgCustomColorTv) {
            pickCustomColor();
        } else if (id == R.id.bgClearTv) {
            // An empty URL with colour 0 removes the background; with the shared background on,
            // this clears every area.
            applyBackground("", 0);
        } else if (id == R.id.shapeSquareTv) {
            // These shape strings must match the cases in highlightShapeButton, or the button will
            // not highlight.
            applyShapeToSelected("SQUARE");
        } else if (id == R.id.shapeCircleTv) {
            applyShapeToSelected("CIRCLE");
        } else if (id == R.id.shapeRectHTv) {
            applyShapeToSelected("RECTANGLE_H");
        } else if (id == R.id.shapeRectVTv) {
            applyShapeToSelected("RECTANGLE_V");
        }

        // 大小设置
        else if (id == R.id.sizeSmallTv) {
            // Size labels must match the cases in highlightSizeButton.
            applySizeToSelected("SMALL");
        } else if (id == R.id.sizeMediumTv) {
            applySizeToSelected("MEDIUM");
        } else if (id == R.id.sizeLargeTv) {
            applySizeToSelected("LARGE");
        }
    }

    // ==================== 重新排版 ====================

    /**
     * 重新排版确认：弹出重新排版面板，传入当前选中桌台的形态尺寸作为默认值
     * <p>当前选中的桌台由 {@link TableCanvasView#getSelectedTermId()} 获取。</p>
     */
    private void confirmRelayout() {
        // Nothing to relayout without a model.
        if (currentLayoutModel == null) {
            return;
        }
        List<TableCanvasLayoutModel.DeskLayoutItem> items = currentLayoutModel.getDeskItems();
        // An area without desk items has nothing to relayout.
        if (items == null || items.isEmpty()) {
            return;
        }
        // 取当前被选中桌台的形态尺寸作为面板默认值；未选中时回退到第一张桌台
        TableCanvasLayoutModel.DeskLayoutItem refItem = currentLayoutModel.findDeskItem(tableCanvasView.getSelectedTermId());
        // Without a selected desk, the first desk item supplies the defaults.
        if (refItem == null) {
            refItem = items.get(0);
        }
        // An empty shape or size on the reference desk falls back to SQUARE and MEDIUM.
        String defShape = refItem != null && !TextUtils.isEmpty(refItem.getShape()) ? refItem.getShape() : "SQUARE";
        String defSize = refItem != null && !TextUtils.isEmpty(refItem.getSize()) ? refItem.getSize() : "MEDIUM";
        TableRelayoutDialog dialog = new TableRelayoutDialog(getContext());
        // 按实际宽高比排版：把当前画布宽高比传给排版面板
        dialog.setParams(items.size(), getCanvasAspectRatio(), defShape, defSize)
                .setOnConfirmListener(this::applyRelayout)
                .show();
    }

    /**
     * 执行重新排版：整体重新排列全部桌台，刷新视图
     */
    private void applyRelayout(String shape, String size) {
        if (currentLayoutModel == null) {
            return;
        }
        List<TableCanvasLayoutModel.DeskLayoutItem> items = currentLayoutModel.getDeskItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        // 按实际画布宽高比排版
        TableCanvasRelayoutHelper.apply(items, shape, size, getCanvasAspectRatio());
        // 统一形态/大小后高亮尺寸与形态按钮，与刷新后的桌台保持一致
        highlightShapeButton(shape);
        highlightSizeButton(size);
        // Items are rearranged in place in the model, so a redraw shows the new layout.
        tableCanvasView.invalidate();
        AppInfoUtils.toast(getContext().getString(R.string.pai_ban_wan_cheng));
    }

    /**
     * 获取当前画布的实际宽高比（宽/高）
     * <p>优先取画布测量后的实际尺寸；画布未测量（<=0）时回退使用启动弹窗时传入的显示宽高比</p>
     */
    private float getCanvasAspectRatio() {
        // The canvas's measured size is preferred.
        float w = tableCanvasView.getCanvasWidth();
        float h = tableCanvasView.getCanvasHeight();
        // Both sides must be positive; a 1600 × 900 canvas gives about 1.778.
        if (w > 0 && h > 0) {
            return w / h;
        }
        // If the canvas is unmeasured and no ratio was passed in, this returns 0.
        return displayAspectRatio;
    }

    // ==================== 保存确认 ====================

    private void confirmSave() {
        // When custom layout is off, the user chooses between saving as is and turning it on
        // first.
        if (!enableCustomLayoutCb.isChecked()) {
            DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(), I18nUtils.getString(R.string.wen_xin_ti_shi), I18nUtils.getString(R.string.dang_qian_wei_kai_qi_zi_ding_yi_bu_ju_dshi_fou_kai_qi_j), I18nUtils.getString(R.string.kai_qi_bing_bao_cun), I18nUtils.getString(R.string.zhi_jie_bao_cun), (dialog, which) -> {
                // 直接保存，不开启
                dialog.dismiss();
                // Saves without changing the switch, then closes.
                saveAllLayouts();
                dismiss();
            }, (dialog, which) -> {
                // 开启后保存
                dialog.dismiss();
                // Checked before saving, because saveAllLayouts reads the switch from this
                // checkbox.
                enableCustomLayoutCb.setChecked(true);
                saveAllLayouts();
                dismiss();
            });
        } else {
            // Saves and closes.
            saveAllLayouts();
            dismiss();
        }
    }

    // ==================== 网格配置 ====================

    private void adjustGridCols(int delta) {
        // Steps outside 1..99 are dropped; at 99, pressing plus does nothing.
        int newVal = currentLayoutModel.getGridColumns() + delta;
        if (newVal >= MIN_GRID && newVal <= MAX_GRID) {
            currentLayoutModel.setGridColumns(newVal);
            gridColsTv.setText(String.valueOf(newVal));
            // Shows the new count and redraws the grid.
            tableCanvasView.invalidate();
        }
    }

    private void adjustGridRows(int delta) {
        int newVal = currentLayoutModel.getGridRows() + delta;
        if (newVal >= MIN_GRID && newVal <= MAX_GRID) {
            currentLayoutModel.setGridRows(newVal);
            gridRowsTv.setText(String.valueOf(newVal));
            tableCanvasView.invalidate();
        }
    }

    // ==================== 形态/大小 按钮 ====================

    private void applyShapeToSelected(String shape) {
        // Batch mode needs at least one desk in the batch set.
        if (isBatchMode) {
            Set<String> batchIds = tableCanvasView.getBatchSelectedTermIds();
            if (batchIds.isEmpty()) {
                AppInfoUtils.toast(getContext().getString(R.string.qing_xian_xuan_ze_yi_ge_zhuo_tai));
                return;
            }
            // Ids with no item in this model are skipped.
            for (String termId : batchIds) {
                TableCanvasLayoutModel.DeskLayoutItem item = currentLayoutModel.findDeskItem(termId);
                if (item != null) {
                    item.applyShape(shape);
                }
            }
            // The button is highlighted even if no batch id matched an item.
            highlightShapeButton(shape);
            tableCanvasView.invalidate();
            return;
        }

        // Outside batch mode the canvas's single selection is the target.
        String selectedId = tableCanvasView.getSelectedTermId();
        if (TextUtils.isEmpty(selectedId)) {
            AppInfoUtils.toast(getContext().getString(R.string.qing_xian_xuan_ze_yi_ge_zhuo_tai));
            return;
        }
        TableCanvasLayoutModel.DeskLayoutItem item = currentLayoutModel.findDeskItem(selectedId);
        // If the id has no item, nothing changes and no toast is shown.
        if (item != null) {
            item.applyShape(shape);
            highlightShapeButton(shape);
            tableCanvasView.invalidate();
        }
    }

    /**
     * Follows the same batch-or-single rules as applyShapeToSelected.
     */
    private void applySizeToSelected(String size) {
        if (isBatchMode) {
            Set<String> batchIds = tableCanvasView.getBatchSelectedTermIds();
            if (batchIds.isEmpty()) {
                AppInfoUtils.toast(getContext().getString(R.string.qing_xian_xuan_ze_yi_ge_zhuo_tai));
                return;
            }
            for (String termId : batchIds) {
                TableCanvasLayoutModel.DeskLayoutItem item = currentLayoutModel.findDeskItem(termId);
                if (item != null) {
                    // Stores the size label on each batch item.
                    item.setSize(size);
                }
            }
            highlightSizeButton(size);
            tableCanvasView.invalidate();
            return;
        }

        String selectedId = tableCanvasView.getSelectedTermId();
        if (TextUtils.isEmpty(selectedId)) {
            AppInfoUtils.toast(getContext().getString(R.string.qing_xian_xuan_ze_yi_ge_zhuo_tai));
            return;
        }
        TableCanvasLayoutModel.DeskLayoutItem item = currentLayoutModel.findDeskItem(selectedId);
        if (item != null) {
            item.setSize(size);
            highlightSizeButton(size);
            tableCanvasView.invalidate();
        }
    }

    private void highlightShapeButton(String shape) {
        resetShapeButtons();
        // Null clears every highlight.
        if (shape == null) return;
        TextView target = null;
        // An unrecognized shape leaves all buttons cleared.
        switch (shape) {
            case "CIRCLE":
                target = shapeCircleTv;
                break;
            case "RECTANGLE_H":
                target = shapeRectHTv;
                break;
            case "RECTANGLE_V":
                target = shapeRectVTv;
                break;
            case "SQUARE":
                target = shapeSquareTv;
                break;
        }
        if (target != null) {
            target.setBackgroundResource(R.drawable.style_view_selected);
        }
    }

    private void resetShapeButtons() {
        shapeSquareTv.setBackgroundResource(R.drawable.round_all_whilte_gray_line_bg);
        shapeCircleTv.setBackgroundResource(R.drawable.round_all_whilte_gray_line_bg);
        shapeRectHTv.setBackgroundResource(R.drawable.round_all_whilte_gray_line_bg);
        shapeRectVTv.setBackgroundResource(R.drawable.round_all_whilte_gray_line_bg);
    }

    private void highlightSizeButton(String size) {
        resetSizeButtons();
        // Null clears every highlight; unknown sizes leave all cleared.
        if (size == null) return;
        TextView target = null;
        switch (size) {
            case "SMALL":
                target = sizeSmallTv;
                break;
            case "MEDIUM":
                target = sizeMediumTv;
                break;
            case "LARGE":
                target = sizeLargeTv;
                break;
        }
        if (target != null) {
            target.setBackgroundResource(R.drawable.style_view_selected);
        }
    }

    private void resetSizeButtons() {
        sizeSmallTv.setBackgroundResource(R.drawable.round_all_whilte_gray_line_bg);
        sizeMediumTv.setBackgroundResource(R.drawable.round_all_whilte_gray_line_bg);
        sizeLargeTv.setBackgroundResource(R.drawable.round_all_whilte_gray_line_bg);
    }

    /**
     * 将滑块进度转换为 widthRatio/heightRatio 的统一比例值
     */
    private float progressToSliderValue(int progress) {
        // Progress 0 gives 0.10 and progress 100 gives 0.60.
        return progress * (SLIDER_MAX - SLIDER_MIN) / SLIDER_STEPS + SLIDER_MIN;
    }

    /**
     * 将 widthRatio/heightRatio 的统一比例值转换为滑块进度
     */
    private int sliderValueToProgress(float sliderValue) {
        // Ratios outside the slider range are clamped. An auto-placed width of 0.225 gives
        // round(0.125 / 0.5 × 100) = 25; a width of 0.8 pins the slider at 100.
        float clamped = Math.max(SLIDER_MIN, Math.min(SLIDER_MAX, sliderValue));
        return Math.round((clamped - SLIDER_MIN) / (SLIDER_MAX - SLIDER_MIN) * SLIDER_STEPS);
    }

    /**
     * 将滑块值同步应用到选中/批量选中的桌台（同时更新 widthRatio 和 heightRatio）
     */
    private void applySliderValueToSelected(float sliderValue) {
        // Width and height get the same value, so items with unequal ratios, such as auto-placed
        // ones, become equal in both ratios.
        if (isBatchMode) {
            Set<String> batchIds = tableCanvasView.getBatchSelectedTermIds();
            if (batchIds.isEmpty()) {
                AppInfoUtils.toast(getContext().getString(R.string.qing_xian_xuan_ze_yi_ge_zhuo_tai));
                return;
            }
            for (String termId : batchIds) {
                TableCanvasLayoutModel.DeskLayoutItem item = currentLayoutModel.findDeskItem(termId);
                if (item != null) {
                    item.setWidthRatio(sliderValue);
                    item.setHeightRatio(sliderValue);
                }
            }
            // Redraws after changing every matched batch item.
            tableCanvasView.invalidate();
            return;
        }

        String selectedId = tableCanvasView.getSelectedTermId();
        if (TextUtils.isEmpty(selectedId)) {
            AppInfoUtils.toast(getContext().getString(R.string.qing_xian_xuan_ze_yi_ge_zhuo_tai));
            return;
        }
        // If the id has no item, nothing changes and no toast is shown.
        TableCanvasLayoutModel.DeskLayoutItem item = currentLayoutModel.findDeskItem(selectedId);
        if (item != null) {
            item.setWidthRatio(sliderValue);
            item.setHeightRatio(sliderValue);
            tableCanvasView.invalidate();
        }
    }

    /**
     * 将选中桌台的当前 widthRatio 同步到滑块和 TextView
     */
    private void syncSeekBarToItem(TableCanvasLayoutModel.DeskLayoutItem item) {
        // Only the width ratio drives the slider; the height ratio is not read.
        float currentValue = item.getWidthRatio();
        int progress = sliderValueToProgress(currentValue);
        // The flag brackets the programmatic move, so the change listener skips it.
        isUpdatingSeekBar = true;
        sizeSeekBar.setProgress(progress);
        isUpdatingSeekBar = false;
        // The label shows the unclamped value, so a 0.8 width reads "80%" while the slider sits at
        // its end.
        sizeValueTv.setText(String.format(Locale.US, "%.0f%%", currentValue * 100));
    }

    // ==================== 数据保存 ====================

    private void saveAllLayouts() {
        // 保存当前区域的修改
        if (currentLayoutModel != null) {
            // Caches the area on screen, since only a switch would otherwise have cached it.
            modifiedLayouts.put(currentAreaId, currentLayoutModel);
        }

        // 保存全局配置
        TableCanvasManager.getInstance().setEnableCustomLayout(enableCustomLayoutCb.isChecked());

        // 记录画布实际宽高比，供展示侧按比例渲染排位图
        float aspectRatio = getCanvasAspectRatio();

        // 上传映射：收集所有需要同步到服务器的区域布局
        java.util.Map<Long, TableCanvasLayoutModel> uploadMap = new java.util.HashMap<>();
        // Every cached area gets the same measured ratio, is reconciled with the live desks and is
        // written locally.
        for (java.util.Map.Entry<Long, TableCanvasLayoutModel> entry : modifiedLayouts.entrySet()) {
            TableCanvasLayoutModel model = entry.getValue();
            // 使用画布自身实测宽高比，避免弹窗预设值与画布最终尺寸不一致
            model.setAspectRatio(aspectRatio);
            // 防御性补齐：任何入库路径都再执行一次自动填充，保证后台新增桌台被持久化
            autoFillDesksIfNeeded(model);
            TableCanvasManager.getInstance().saveTableJson(model);
        }

        // 修改过的区域直接加入映射；未修改但已有布局的区域补齐后保存并加入映射
        for (DeskAreaModel area : deskTypeList) {
            long areaId = area.getAreaId();
            // Cached areas were written by the loop above and only need adding for upload.
            if (modifiedLayouts.containsKey(areaId)) {
                uploadMap.put(areaId, modifiedLayouts.get(areaId));
                continue;
            }
            // Areas never opened and without a stored layout are neither saved nor uploaded.
            if (TableCanvasManager.getInstance().hasLayout(areaId)) {
                // Stored but unopened layouts get the same ratio and reconciliation before being
                // written and queued for upload.
                TableCanvasLayoutModel model = TableCanvasManager.getInstance().loadTableJson(areaId);
                model.setAspectRatio(aspectRatio);
                autoFillDesksIfNeeded(model);
                TableCanvasManager.getInstance().saveTableJson(model);
                uploadMap.put(areaId, model);
            }
        }

        // 批量上传区域布局到服务器
        // No listener is passed, so the upload outcome is not handled here. An empty map still
        // uploads the switch.
        TableCanvasManager.getInstance().saveAllTableConfigToServer(uploadMap, null);

        // 清除 model 缓存，防止其他地方拿到旧对象
        TableCanvasManager.getInstance().clearAllCache();
        // Emptying the dialog cache pairs with clearing the manager cache just above.
        modifiedLayouts.clear();

        // Shown once the local writes are done, before the event that tells listeners the
        // configuration changed.
        AppInfoUtils.toast(getContext().getString(R.string.bao_cun_cheng_gong));
        // 保存成功后通知刷新布局
        EventBusHelp.post(new BaseMessage(MessageType.CONFIG_CHANGE));
    }
}
