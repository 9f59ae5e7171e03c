/*
 * Runs a full-screen editor for one print template: show() builds a BaseTemplate from the held
 * TemplateBean and binds it to the EditTemplateView canvas and the FieldItemAttrView attribute
 * panel, while a flex-wrapped RecyclerView lists the template's fields under section headers. A
 * selection made in the list or on the canvas goes through loadFieldInfo, which sets
 * selectPrintField, highlights the field, scrolls it into view and places the floating move,
 * dismiss and team handles beside it. Dragging those handles moves the field, and on release the
 * field is reordered, grouped or put back. The buttons run a test print, reset the template, swap
 * in another template, import or export JSON files in a folder on external storage, and save.
 * setPreviewTemplateBean must be called before show(), which reads templateBean.
 */
package com.talvatia.pay.saas.print.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.PrintFieldAdapter;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.BaseDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.SelectListDialog;
import com.talvatia.pay.saas.dialog.SelectPicTypeDialog;
import com.talvatia.pay.saas.dialog.SelectTemplateDialog;
import com.talvatia.pay.saas.model.DataLevelModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.print.bean.PreviewTemplateBean;
import com.talvatia.pay.saas.print.bean.TemplateBean;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintFieldExtra;
import com.talvatia.pay.saas.print.template.PrintFieldModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.translate.I18nUtils;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for every button registered in onCreate, so all of them reach the
 * single onClick switch. The fields below are shared by the touch handlers, the adapter callbacks
 * and the save paths.
 */
public class PrintEditTemplateDialog extends BaseDialog implements View.OnClickListener {
    final String TAG = "PrintEditTemplateDialog";
    final String LABEL_SEGMENT = "x";
    TemplateBean templateBean;
    TextView titleTv;
    View fieldArrowView, dismissView;
    /**
     * Filled in onCreate: slots 0 to 3 hold the left, top, right and bottom nudge buttons, and
     * slots 4 to 7 hold the width and height range buttons. show() gives them click listeners only
     * for label templates.
     */
    ImageButton[] arrowBtns = new ImageButton[8];
    RecyclerView listView;

    Button cancelBtn, printBtn, resetBtn, submitBtn, outputTemplateBtn, chooseBtn, importTemplateBtn;
    RadioButton width58Btn, width80Btn, width76Btn;
    PrintFieldAdapter fieldAdapter;
    EditTemplateView templateView;
    private NestedScrollView scrollView;
    /**
     * Template type codes added at the end of onCreate. For these types, as for labels, the team
     * arrow stays hidden and the hint text leaves out grouping.
     */
    List<String> jbTemplateList = new ArrayList<>();
    /**
     * Rows exactly as fieldAdapter shows them: section headers made with an empty key, mixed with
     * real fields. Every position passed to loadFieldInfo or setFieldSelected is an index into
     * this list.
     */
    List<PrintField> leftFieldList = new LinkedList<>();
    /**
     * Fallback label size, used only when a label template reports a width of 0.
     */
    private Size currentLabelSize = new Size(40, 30);
    int[] ticketWidth = new int[]{58, 76, 80};
    /**
     * Key of the field the canvas reports as the drop target during a drag. It is cleared on each
     * ACTION_DOWN and read on ACTION_UP by handleSortPosition or handleTeamPosition.
     */
    private String nextKey = "";
    /**
     * The field bound to the attribute panel and the handles. loadFieldList sets it to null before
     * rebuilding the rows, and loadFieldInfo sets it again.
     */
    PrintField selectPrintField;
    private boolean isPreview = false;
    private boolean isAdd = false;
    private List<String> nameList = new ArrayList<>();
    private List<PrintFieldExtra> extraList = new ArrayList<>(5);
    private FieldItemAttrView fieldItemAttrView;
    private ImageView dismissArrow, teamArrow, moveArrow, goodsColumnSortBtn;
    TextView labelScrollTv;
    private ImageView imageRequest;
    private LinearLayout templateRootView;
    /**
     * Captured at ACTION_DOWN as the field's printTextY and the handle's translationY. During a
     * drag the field's Y is worked out from them, and a drop with no target restores
     * fieldDefaultY.
     */
    private float fieldDefaultY = 0, arrowDefaultY = 0;
    /**
     * Sum of the absolute per-event offsets since the press. Once it passes 3 the gesture counts
     * as a drag instead of a tap.
     */
    private int initY = 0;
    private onTemplateSaveListener saveListener;
    private OnCloudTemplateSaveListener cloudTemplateSaveListener;
    PreviewTemplateBean previewTemplateBean;
    /**
     * Path relative to the external storage root, used by both export and import.
     */
    private String outDir = "/talvatia/template/";
    private Activity activity;
    private BaseTemplate previewTemplate;

    private int maxWidth = 0;
    /**
     * viewScrollY is kept current by the scroll listener. loadFieldInfo uses it to tell whether a
     * field's rect is outside the visible area.
     */
    private int viewScrollX, viewScrollY;
    /**
     * Raw screen Y from the previous touch event, shared by both handle listeners. Each move uses
     * the difference from this value as its frame-to-frame step.
     */
    int lastY = 0;
    /**
     * Raw Y at press on moveArrow. On release it gives the total drag distance handed to
     * handleSortPosition.
     */
    int firstRawY = 0;

    /**
     * The Activity is kept so that openFolder can read its package manager and start the file
     * manager.
     */
    public PrintEditTemplateDialog(Activity context) {
        super(context, R.style.FullScreenDialog);
        this.activity=context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while BaseDialog's onCreate
        // runs.
        this.isFullWindow = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_print_edit_template_dialog);
        this.titleTv = findViewById(R.id.titleTv);
        fieldItemAttrView = findViewById(R.id.fieldItemAttrView);
        fieldArrowView = findViewById(R.id.fieldArrowView);
        this.width58Btn = findViewById(R.id.width58Btn);
        width58Btn.setOnClickListener(this);
        this.width76Btn = findViewById(R.id.width76Btn);
        width76Btn.setOnClickListener(this);
        this.width80Btn = findViewById(R.id.width80Btn);
        width80Btn.setOnClickListener(this);
        this.dismissView = findViewById(R.id.dismissView);
        this.dismissArrow = findViewById(R.id.dismissArrow);
        this.moveArrow = findViewById(R.id.moveArrow);
        this.teamArrow = findViewById(R.id.teamArrow);
        this.goodsColumnSortBtn = findViewById(R.id.goodsColumnSortBtn);
        this.goodsColumnSortBtn.setOnClickListener(v -> showGoodsColumnSort());
        this.labelScrollTv = findViewById(R.id.labelScrollTv);
        this.imageRequest = findViewById(R.id.imageRequest);
        this.templateRootView = findViewById(R.id.templateRootView);
        imageRequest.setOnClickListener(this);
        // Slots 0 to 3 follow the direction codes that onClick passes to movieField: 0 left, 1
        // top, 2 right, 3 bottom.
        arrowBtns[0] = findViewById(R.id.leftArrowBtn);
        arrowBtns[1] = findViewById(R.id.topArrowBtn);
        arrowBtns[2] = findViewById(R.id.rightArrowBtn);
        arrowBtns[3] = findViewById(R.id.bottomArrowBtn);
        arrowBtns[4] = findViewById(R.id.widthRangReduce);
        arrowBtns[5] = findViewById(R.id.widthRangAdd);
        arrowBtns[6] = findViewById(R.id.heightRangeAdd);
        arrowBtns[7] = findViewById(R.id.heightRangeReduce);
        listView = findViewById(R.id.listView);
        fieldAdapter = new PrintFieldAdapter(getContext());
        // Flexbox with wrapping lets the field chips flow from left to right and break onto new
        // lines, instead of forming one column.
        FlexboxLayoutManager layoutMgr = new FlexboxLayoutManager(getContext());
        layoutMgr.setFlexWrap(FlexWrap.WRAP);//是否自动换行
        layoutMgr.setJustifyContent(JustifyContent.FLEX_START);//子View在横向空间的分布方式
        listView.setLayoutManager(layoutMgr);
        // With no item animator, the frequent notifyItemChanged and notifyDataSetChanged calls
        // redraw rows in place without animating them.
        listView.setItemAnimator(null);
        listView.setAdapter(fieldAdapter);
        templateView = findViewById(R.id.templateView);
        cancelBtn = findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);
        printBtn = findViewById(R.id.printBtn);
        printBtn.setOnClickListener(this);
        resetBtn = findViewById(R.id.resetBtn);
        resetBtn.setOnClickListener(this);
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);
        outputTemplateBtn = findViewById(R.id.outputTemplateBtn);
        outputTemplateBtn.setOnClickListener(this);
        chooseBtn = findViewById(R.id.chooseBtn);
        chooseBtn.setOnClickListener(this);
        importTemplateBtn = findViewById(R.id.importTemplateBtn);
        findViewById(R.id.importView);
        importTemplateBtn.setOnClickListener(this);

        scrollView = findViewById(R.id.scrollView);
        fieldAdapter.setOnPrintFieldListener(new PrintFieldAdapter.OnPrintFieldListener() {
            @Override
            public void onFieldUpdate(PrintField pf, int position, boolean isDrag) {
                // A shown field gets its empty text size replaced with "01", a redraw when the
                // change came from a drag, and is reselected. Templates of type "013" are redrawn
                // whatever the field's state.
                if (pf.show) {
                    if ("".equals(pf.textSize)) {
                        templateView.setFieldTextSize(pf.key, "01");
                    }


                    if (isDrag) {
                        templateView.updateView(false);
                    }
                    loadFieldInfo(position);
                }
                if (templateView.getTemplate().getType().equals("013")) {
                    templateView.updateView(false);
                }
                // The dismiss handle appears only for a shown field whose param is enabled. The
                // team handle copies that visibility unless hideTeamArrow applies, which covers
                // labels and the types in jbTemplateList.
                dismissArrow.setVisibility(selectPrintField.show && selectPrintField.printFieldParam.enable ? View.VISIBLE : View.GONE);
                if (!hideTeamArrow())
                    teamArrow.setVisibility(dismissArrow.getVisibility());
            }

            @Override
            public void onFieldDismiss(PrintField pf) {
                // Takes the same path as tapping the dismiss arrow, including the canHide check
                // and its toast.
                onDismissArrowClick();
            }
        });
        templateView.setPrintFieldSelectListener(new EditTemplateView.OnPrintFieldSelectedListener() {
            @Override
            public void onFieldSelected(String selectKey, String selectParentKey) {
                // Three cases. A child picked inside a parent is selected within the attribute
                // panel. A tap on the field already selected refreshes a parent's panel: a team
                // head selects the tapped key, any other parent resets its top view. Any other key
                // selects the list row holding it, for example row 5 leads to setFieldSelected(5).
                if (!TextUtils.isEmpty(selectParentKey) && !selectKey.equals(selectParentKey)) {
                    fieldItemAttrView.setChildField(selectKey);
                    templateView.postInvalidateOnAnimation();
                } else if (selectPrintField != null && selectKey.equals(selectPrintField.key)) {
                    if (selectPrintField.isParent()) {
                        if (selectPrintField.isTeamKey) {
                            fieldItemAttrView.setChildField(selectKey);
                        } else {
                            fieldItemAttrView.resetTopView(selectPrintField, templateView.isSelectChild());
                        }
                    }
                    templateView.postInvalidateOnAnimation();
                } else {
                    for (int i = 0; i < leftFieldList.size(); i++) {
                        if (leftFieldList.get(i).key.equals(selectKey)) {
                            setFieldSelected(i);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFieldButtonSelected(String key) {
                // Hides the first field with this key, refreshes the list and redraws. Unlike
                // hideField, the selection and the handles stay as they were.
                for (PrintField pf : leftFieldList) {
                    if (pf.key.equals(key)) {
                        pf.show = false;
                        fieldAdapter.notifyDataSetChanged();
                        templateView.updateView(false);
                        break;
                    }
                }
            }

            @Override
            public void onNextFieldPosition(String nextKey) {
                PrintEditTemplateDialog.this.nextKey = nextKey;
            }
        });


        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                viewScrollY = scrollY;
            }
        });
        // Reacts to edits in the attribute panel: attribute-only changes trigger updateViewByAttr,
        // while structural changes trigger a full updateView and a reposition of the handles.
        this.fieldItemAttrView.setListener(new FieldItemAttrView.FieldEditListener() {
            @Override
            public void attrUpdateView(PrintFieldModel pf) {
                templateView.updateViewByAttr();
            }

            @Override
            public void updateView(PrintFieldModel pf) {
                // A type of 1 marks an extra attribute; anything else is treated as a PrintField.
                // A top-level field (parentId null) that has just been hidden goes through
                // hideField, which redraws on its own and moves the selection, so the code returns
                // before the redraw below.
                if (pf.type == 1) {
                    PrintFieldExtra extra = (PrintFieldExtra) pf;
                    handFieldDateByAttr(extra);
                } else {
                    PrintField printField = (PrintField) pf;
                    if (!printField.show && printField.parentId == null) {
                        hideField(printField);
                        return;
                    }
                }
                templateView.updateView(false);
                // Posted to the canvas's queue, so the handles are placed after the redraw request
                // above has been handled.
                templateView.post(new Runnable() {
                    @Override
                    public void run() {
                        moveDismissPopup();
                    }
                });
            }

            @Override
            public void onTicketSizeChange() {
                templateView.post(new Runnable() {
                    @Override
                    public void run() {
                        moveDismissPopup();
                    }
                });
            }


            @Override
            public void onFieldTitleChange(String key) {
                // Refreshes only the row whose key changed. The invoiceName field and templates of
                // type "013" need a full relayout, the rest only a repaint, and a parent field
                // also reloads its attribute panel.
                for (int i = 0; i < leftFieldList.size(); i++) {
                    if (!leftFieldList.get(i).key.equals(key)) {
                        continue;
                    }
                    fieldAdapter.notifyItemChanged(i);
                    if (FieldKey.invoiceName.key.equals(key)
                            || "013".equals(templateView.getTemplate().getType())) {
                        templateView.updateView(false);
                    }
                    templateView.invalidate();
                    if (leftFieldList.get(i).isParent()) {
                        fieldItemAttrView.updateAttr();
                    }
                    break;
                }

            }

            @Override
            public void onFieldAlignChange() {

            }
        });
        // These codes are compared with both template.getType() and
        // templateBean.getTemplateType().
        jbTemplateList.add("14");
        jbTemplateList.add("13");
        jbTemplateList.add("12");
        jbTemplateList.add("09");
        jbTemplateList.add("213");
        jbTemplateList.add("11");
    }

    /**
     * Marks the field hidden, hides both drag handles and moves the selection to a visible
     * neighbour before redrawing the canvas.
     */
    private void hideField(PrintField printField) {
        printField.show = false;
        moveArrow.setVisibility(View.INVISIBLE);
        dismissView.setVisibility(View.INVISIBLE);
        selectNextField(printField);
        templateView.updateView(false);
    }

    /**
     * Searches a copy of the canvas field list forward from the source field for the first visible
     * field that has a key, then backward. With A, B (source), C (hidden), D it picks D; with A, B
     * (source) it picks A. It returns without change when the source is not in the list or no
     * visible neighbour exists.
     */
    private void selectNextField(PrintField srcPrintField) {
        final List<PrintField> printFieldList = new ArrayList<>(templateView.getPrintFieldList());
        int index = printFieldList.indexOf(srcPrintField);
        if (index == -1) {
            return;
        }
        String key = "";
        if (index != printFieldList.size() - 1) {
            for (int i = index + 1; i < printFieldList.size(); i++) {
                PrintField printField = printFieldList.get(i);
                if (!TextUtils.isEmpty(printField.key) && printField.show) {
                    key = printField.key;
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(key)) {
            for (int i = index - 1; i >= 0; i--) {
                PrintField printField = printFieldList.get(i);
                if (!TextUtils.isEmpty(printField.key) && printField.show) {
                    key = printField.key;
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        PrintField printField = templateView.getPrintField(key);
        // Team members other than the head have no row of their own in the list, so a team child
        // is selected through its teamKey.
        if (printField.isTeamChild) {
            setFieldSelected(printField.teamKey);
        } else {
            setFieldSelected(key);
        }
    }

    /**
     * Copies extras onto their parent field. Only hideNumCode is handled: a true value sets the
     * parent's typeValue to 1, false sets 0. Extras without a parentKey, and those whose parent
     * cannot be found, are ignored.
     */
    private void handFieldDateByAttr(PrintFieldExtra extra) {
        if (TextUtils.isEmpty(extra.parentKey)) {
            return;
        }
        switch (extra.getFieldExtraKey()) {
            case hideNumCode:
                PrintField pf = templateView.getPrintField(extra.parentKey);
                if (pf != null)
                    pf.typeValue = (Boolean) extra.getValue() ? 1 : 0;
                break;
            default:
                break;
        }
    }

    /**
     * Makes moveArrow a drag handle for the selected field. A drag moves the field vertically and,
     * on release, reorders it. A tap, meaning 3 px or less of summed motion, goes to
     * onMoveArrowClick.
     */
    private void handleDismissArrowTouch() {
        moveArrow.setOnTouchListener(new View.OnTouchListener() {
            boolean isMove = false;
            float firstDownY = 0;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int y = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        lastY = y;
                        // false tells the canvas that this drag moves a single field; the
                        // dismissView handle passes true for team moves.
                        templateView.setMoveTeam(false);
                        nextKey = "";
                        firstDownY = event.getY();
                        firstRawY = (int) event.getRawY();
                        initY = 0;
                        isMove = false;
                        if (selectPrintField != null) {
                            fieldDefaultY = selectPrintField.printFieldParam.printTextY;
                            arrowDefaultY = moveArrow.getTranslationY();
                        }
                        // Stops the enclosing NestedScrollView from taking over the vertical
                        // gesture while the handle is held.
                        moveArrow.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // dy is the raw frame-to-frame movement used to shift the field. moveY is
                        // the offset from the original touch point inside the handle, and it is
                        // summed into initY: offsets of 1, 1 and 2 px give 4, which is more than
                        // 3, so the gesture counts as a drag.
                        int dy = y - lastY;
                        int moveY = (int) (event.getY() - firstDownY);
                        initY += Math.abs(moveY);
                        isMove = initY > 3;
                        int nextY = (int) (moveArrow.getTranslationY() + moveY);
                        templateView.getCanvas().isMoving = true;
                        // With no raw movement there is nothing to shift and lastY stays the same,
                        // but the drag state is still reported.
                        if (dy == 0) {
                            return isMove;
                        }
                        moveArrowAndField(nextY, dy);
                        lastY = y;
                        return isMove;
                    }
                    case MotionEvent.ACTION_UP:
                        templateView.getCanvas().isMoving = false;
                        moveArrow.getParent().requestDisallowInterceptTouchEvent(false);
                        if (!isMove) {
                            onMoveArrowClick();
                        } else if (!templateView.getTemplate().isLabel()) {
                            handleSortPosition((int) (event.getRawY() - firstRawY));
                        }
                        return isMove;
                }
                return false;
            }
        });
    }

    private void onMoveArrowClick() {
        // A tap on a team member moves up to its team head: the canvas parent key and the
        // selection switch to teamKey, selectPrintField is replaced by the head with isDraw
        // cleared, and the panel rebinds. A parent field instead clears the parent key and rebinds
        // itself. A plain field is left as it is.
        if (!TextUtils.isEmpty(selectPrintField.teamKey)) {
            templateView.setParentKey(selectPrintField.teamKey);
            templateView.setFieldSelect(selectPrintField.teamKey);
            selectPrintField = templateView.getPrintField(selectPrintField.teamKey);
            selectPrintField.printFieldParam.isDraw = false;
            fieldItemAttrView.setData(selectPrintField);
        } else if (selectPrintField.isParent()) {
            templateView.setParentKey("");
            templateView.setFieldSelect(selectPrintField.key);
            fieldItemAttrView.setData(selectPrintField);
        }
    }

    /**
     * Sets up two handles. A dismissArrow click hides the field after the ClickUtils double-tap
     * guard. dismissView becomes the team handle: a drag moves the field with setMoveTeam(true)
     * and joins it to the drop target, while a tap breaks up the team.
     */
    private void handleTeamArrowTouch() {
        this.dismissArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                onDismissArrowClick();
            }
        });


        this.dismissView.setOnTouchListener(new View.OnTouchListener() {
            boolean isMove = false;
            int firstDownY = 0;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int y = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        lastY = y;
                        templateView.setMoveTeam(true);
                        nextKey = "";
                        firstDownY = (int) event.getY();
                        initY = 0;
                        isMove = false;
                        if (selectPrintField != null) {
                            fieldDefaultY = selectPrintField.printFieldParam.printTextY;
                            arrowDefaultY = dismissView.getTranslationY();
                        }
                        dismissView.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        int dy = y - lastY;
                        int moveY = (int) event.getY() - firstDownY;
                        initY += Math.abs(moveY);
                        isMove = initY > 3;
                        int nextY = (int) (dismissView.getTranslationY() + moveY);
                        templateView.getCanvas().isMoving = true;
                        if (dy == 0) {
                            return isMove;
                        }
                        moveTeamAndField(nextY, dy);
                        lastY = y;
                        return isMove;
                    }
                    case MotionEvent.ACTION_UP:
                        templateView.getCanvas().isMoving = false;
                        dismissView.getParent().requestDisallowInterceptTouchEvent(false);
                        // A press with little or no motion breaks up the team of the selected
                        // field instead of moving anything.
                        if (!isMove) {
                            onTeamArrowClick();
                        } else if (!templateView.getTemplate().isLabel()) {
                            handleTeamPosition();
                        }
                        return isMove;
                }
                return false;
            }
        });
    }

    private void handleTeamPosition() {
        // On release after a team drag, a drop target that canShowTeam accepts takes the selected
        // field via moveTeamFieldPosition, and the list is rebuilt with that target selected.
        // Otherwise the guide line is turned off and the field goes back to fieldDefaultY with a
        // zero offset.
        if (canShowTeam(nextKey)) {
            if (selectPrintField != null) {
                String key = selectPrintField.key;
                templateView.moveTeamFieldPosition(key, nextKey);
                loadFieldList(nextKey);
            }
        } else {
            selectPrintField.printFieldParam.isShowPositionLine = false;
            // 还原位置
            templateView.moveFieldByDisArrow(selectPrintField.key, (int) fieldDefaultY, 0);
            templateView.invalidate();
            moveDismissPopup();
        }
    }

    private void handleSortPosition(int moveY) {
        // Dropping onto itself or its own team head does nothing. Any other target swaps places
        // with the field. With no target the field goes back to fieldDefaultY and -moveY is
        // passed, so a 40 px downward drag is undone with -40.
        if (!TextUtils.isEmpty(nextKey)) {
            if (selectPrintField != null) {
                String key = selectPrintField.key;
                if (nextKey.equals(key) || nextKey.equals(selectPrintField.teamKey)) {
                    return;
                }
                templateView.swapFieldPosition(key, nextKey);
                moveDismissPopup();
            }
        } else {
            selectPrintField.printFieldParam.isShowPositionLine = false;
            // 还原位置
            templateView.moveFieldByDisArrow(selectPrintField.key, (int) fieldDefaultY, -moveY);
            templateView.invalidate();
            moveDismissPopup();
        }
    }

    /**
     * Moves the inclusive block from start to end within sourceList and returns the same list, or
     * null for an invalid range. moveTo is an index into the list after removal: [A,B,C,D,E] with
     * start 1, end 2, moveTo 3 becomes [A,D,E] and then [A,D,E,B,C].
     */
    private List moveItem(List<PrintField> sourceList, int start, int end, int moveTo) {
        if (start < 0 || end >= sourceList.size() || start > end || moveTo < 0 || moveTo > sourceList.size()) {
            return null;
        }
        List elementList = new ArrayList<PrintField>(sourceList.subList(start, end + 1));
        // Removal runs from the back, so the indices still to be removed do not shift.
        for (int i = end; i >= start; i--) {
            sourceList.remove(i);
        }
        sourceList.addAll(moveTo, elementList);
        return sourceList;
    }

    private void onTeamArrowClick() {
        if (selectPrintField != null) {
            // Breaks up the selected field's team, then rebuilds the rows so the same field stays
            // selected under its new layout.
            templateView.removeTeam(selectPrintField.key);
            loadFieldList(selectPrintField.key);
            fieldAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flattens the canvas list into rows, putting a field's childList in place of any field that
     * has children, and adds no section headers. It then reselects the row whose key matches
     * selectPrintField, or row 0 when none matches.
     */
    private void reloadSelectField() {

        leftFieldList.clear();
        for (PrintField printField : templateView.getPrintFieldList()) {
            if (!printField.childList.isEmpty()) {
                leftFieldList.addAll(printField.childList);
            } else {
                leftFieldList.add(printField);
            }
        }
        int pivot = 0;
        for (int j = 0; j < leftFieldList.size(); j++) {
            if (leftFieldList.get(j).key.equals(selectPrintField.key)) {
                pivot = j;
                break;
            }
        }
        fieldAdapter.notifyDataSetChanged();
        setFieldSelected(pivot);
    }

    private void onDismissArrowClick() {
        if (selectPrintField != null) {
            // Fields that TemplateUtils.canHide rejects for this template type are kept, and a
            // toast explains why.
            if (!TemplateUtils.canHide(selectPrintField, templateView.getTemplate().getType())) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.zhu_zi_duan_bu_ke_yi_chu));
                return;
            }
            hideField(selectPrintField);
        }
    }

    private void moveArrowAndField(int nextY, int dy) {
        if (selectPrintField != null) {
            // Shifts the field by as much as the handle has moved: a field starting at Y 120 with
            // the handle at 300, dragged to 330, goes to 150. Both handles then follow so they
            // stay side by side.
            int fieldY = (int) (fieldDefaultY + (nextY - arrowDefaultY));
            templateView.moveFieldByDisArrow(selectPrintField.key, fieldY, dy);
            moveArrow.setTranslationY(nextY);
            dismissView.setTranslationY(nextY);
        }
    }

    private void moveTeamAndField(int nextY, int dy) {
        if (selectPrintField != null) {
            int fieldY = (int) (fieldDefaultY + (nextY - arrowDefaultY));
            templateView.moveFieldByTeamArrow(selectPrintField.key, fieldY, dy);
            // The team handle always follows the drag. The move handle joins it only while the
            // dismiss arrow is visible, meaning the field is shown and enabled.
            dismissView.setTranslationY(nextY);
            if (dismissArrow.getVisibility() == View.VISIBLE) {
                dismissView.setTranslationY(nextY);
                moveArrow.setTranslationY(nextY);
            }
        }
    }

    /**
     * Returns 0 when no row has this fieldId, which after loadFieldList is the basic-info header
     * row.
     */
    private int getFieldIndex(FieldKey fieldKey) {
        for (int i = 0; i < leftFieldList.size(); i++) {
            if (fieldKey.equals(leftFieldList.get(i).fieldId)) {
                return i;
            }
        }
        return 0;
    }

    private void setFieldSelected(int selectPosition) {
        // Scrolls the list to the row, highlights it in the adapter, then loads the row into the
        // canvas and the panel.
        listView.smoothScrollToPosition(selectPosition);
        fieldAdapter.setSelectIndex(selectPosition);
        loadFieldInfo(selectPosition);
    }

    private void setFieldSelected(String key) {
        // Selects the first row with a matching key. An empty or unknown key leaves the selection
        // as it was; header rows have empty keys and never match.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        for (int i = 0; i < leftFieldList.size(); i++) {
            if (leftFieldList.get(i).key.equals(key)) {
                setFieldSelected(i);
                break;
            }
        }
    }

    /**
     * The bean edited and saved from here on is the one returned by the preview bean.
     */
    public void setPreviewTemplateBean(PreviewTemplateBean templateBean) {
        this.previewTemplateBean = templateBean;
        this.templateBean = previewTemplateBean.getTemplateBean();
    }

    /**
     * Controls the dialog title and is passed to the save dialog.
     */
    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    @Override
    public void show() {
        // super.show() runs onCreate on first display, so the views and listeners used below exist
        // only after this call.
        super.show();
        TemplateUtils.mergeDefaultTemplate(true, this.templateBean);
        // When no template can be built, the dialog toasts and closes before touching any view.
        final BaseTemplate template = TemplateUtils.newTemplate(templateBean);
        Log.d("editTemplate", "templatId: " + templateBean.getTemplateId() + ", relateTemplateId: " + templateBean.getRelateTemplateId());
        if (template == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mo_ban_yi_chang_dqing_shao_hou_i));
            this.dismiss();
            return;
        }
        fieldItemAttrView.setTemplate(template);
        fieldItemAttrView.setEditTemplateView(templateView);
        String title = templateBean.getTemplateName();
        if (this.isAdd) {
            this.titleTv.setText(I18nUtils.getString(R.string.tian_jia_zi_ding_yi_men_dian_mo_ban));
        } else {
            // An unknown type code gives an empty type name in the title.
            DataLevelModel typeModel = DataConstants.TicketTemplateType.templateTypeEntityMap.get(template.getType());
            String typeName = typeModel != null ? typeModel.getName() : "";
            this.titleTv.setText(I18nUtils.getString(R.string.bian_ji_b) + typeName + " -【" + title + "】");
        }

        templateView.setEdit(true);
        handleDismissArrowTouch();
        handleTeamArrowTouch();
        if (template.isLabel()) {
            templateRootView.setGravity(Gravity.CENTER);
            labelScrollTv.setText(I18nUtils.getString(R.string.tuo_dong_yi_dong_an_niu_ke_yi_dong_wei_zhi));
            // A label width of 0 keeps the previous size, which starts as the 40 x 30 default.
            if (template.getLabelWidth() != 0) {
                currentLabelSize = new Size(template.getLabelWidth(), template.getLabelHeight());
            }
            templateView.setTemplateLabelSize(currentLabelSize);
            for (ImageButton ib : arrowBtns) {
                ib.setOnClickListener(this);
            }
            if (template.getType().equals("013")) {
                fieldArrowView.setVisibility(View.GONE);
            } else {
                fieldArrowView.setVisibility(View.VISIBLE);
            }
        } else {
            // Receipts get a fixed 95 mm panel and the configured print width. The per-field arrow
            // pad is hidden because receipt fields move by dragging.
            ViewGroup.LayoutParams params = this.templateRootView.getLayoutParams();
            params.width = (int) PrintUtils.mmToPx(95);
            templateRootView.setLayoutParams(params);
            if (jbTemplateList.contains(template.getType())) {
                labelScrollTv.setText(I18nUtils.getString(R.string.tuo_dong_yi_dong_an_niu_ke_yi_dong_wei_zhi));
            } else {
                labelScrollTv.setText(I18nUtils.getString(R.string.tuo_dong_yi_dong_an_niu_ke_yi_dong_pai_xu_ntuo_dong_fen_zu_an_niu_ke_chuang_jian_zu_he_ddian_ji_fen_zu_yi_chu_zu_he_ndian_ji_yi_dong_an_niu_xuan_zhong_zu_he));
            }
            templateView.setTemplateWidth(SSAppConfig.getTicketConfig().getPrintWidth(), false, false);
            fieldArrowView.setVisibility(View.GONE);
        }
        // The template is bound only after its size is set, and the rows are built in the post
        // that follows.
        templateView.setTemplate(template);
        loadSuccess();
    }

    private void loadSuccess() {
        // Posted so that loadFieldList reads the field list and rects the canvas builds for the
        // new template.
        templateView.post(new Runnable() {
            @Override
            public void run() {
                loadFieldList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any action runs.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.bottomArrowBtn:
                movieField(3);
                break;
            case R.id.leftArrowBtn:
                movieField(0);
                break;
            case R.id.rightArrowBtn:
                movieField(2);
                break;
            case R.id.topArrowBtn:
                movieField(1);
                break;
            case R.id.cancelBtn:
                this.dismiss();
                break;
            case R.id.chooseBtn: {
                // The chosen bean is copied through a Gson round trip so that later edits never
                // change the picked bean. The current name and id are then put back so that saving
                // writes to the template being edited, not the source.
                BaseTemplate template = templateView.getTemplate();
                new SelectTemplateDialog(template.getType(), template.getName(), new SelectTemplateDialog.SelectTemplateListener() {
                    @Override
                    public void onSelectTemplate(TemplateBean bean) {
                        Gson gson = new Gson();
                        String json = gson.toJson(bean);
                        String templateName = templateBean.getTemplateName();
                        String templateId = templateBean.getTemplateId();

                        templateBean = gson.fromJson(json, TemplateBean.class);
                        templateBean.setTemplateName(templateName);
                        templateBean.setTemplateId(templateId);
                        final BaseTemplate template = TemplateUtils.newTemplate(templateBean);
                        templateView.setTemplate(template);
                        fieldItemAttrView.setTemplate(template);
                        templateView.updateView(true);
                        templateView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadFieldList();
                            }
                        }, 200);
                    }
                }).show();
            }
            break;
            case R.id.importTemplateBtn:
                importTemplate();
                break;
            case R.id.outputTemplateBtn:
                DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(), I18nUtils.getString(R.string.shi_fou_dao_chu_dang_qian_mo_ban_dao_wen_jian_jia_j), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        outputTemplate();
                    }
                });
                break;
            case R.id.printBtn:
                AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_da_yin_ce_shi));
                // A label is test-printed once. A receipt first writes column percentages and team
                // info back from the canvas, then prints a copy of the current field list.
                if (templateView.getTemplate().isLabel()) {
                    templateView.printLabelTest(1);
                } else {
                    templateView.getCanvas().saveColumnPer();
                    templateView.getCanvas().saveTeamInfo();
                    PrintManager.getInstance().printTest(new ArrayList<>(templateView.getPrintFieldList()), templateView.getTemplate());
                }
                break;
            case R.id.resetBtn:
                DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(), I18nUtils.getString(R.string.que_ren_zhong_zhi_dang_qian_mo_ban_dao_mo_ren_mo_ban_j), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        resetTemplateView();
                    }
                });
                break;
            case R.id.submitBtn:
                // Local templates, whether marked on the bean or on the preview bean, get sync
                // model "1" and the force-update dialog. For source "0", a copy saves at once with
                // sync model "2", and a bean owned by another shop is saved as a new template (its
                // id moves to relateTemplateId, the id is cleared, the name gets a suffix). The
                // remaining cases open the naming dialog.
                if (templateBean.isLocalTemplate() || previewTemplateBean.isLocal()) {
                    templateBean.setSyncModel("1");
                    showSaveLocalDialog();
                    return;
                } else {
                    if (templateBean.getSource().equals("0")) {
                        if (previewTemplateBean.isCopy()) {
                            templateBean.setSyncModel("2");
                            saveTemplate();
                        } else if (!TemplateUtils.getUserModel().getShopId().equals(templateBean.getShopId())) {
                            templateBean.setRelateTemplateId(templateBean.getTemplateId());
                            templateBean.setTemplateId("");
                            templateBean.setTemplateName(templateBean.getTemplateName() + I18nUtils.getString(R.string.ffu_ben));
                            templateBean.setSyncModel("2");
                            saveTemplate();
                        } else {
                            showSaveDialog();
                        }
                    } else {
                        showSaveDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showSaveLocalDialog() {
        // When the permission check for "60040101" returns false, saving goes ahead with the
        // existing forceUpdate. Otherwise the checkbox starts from forceUpdate equal to "1", and
        // only a confirm stores the checkbox value and saves.
        if (!AppPermissionHelps.actionCheckPermission("60040101")) {
            saveTemplate();
            return;
        }
        CommomDialog dialog = new CommomDialog(getContext(), I18nUtils.getString(R.string.xiu_gai_nei_rong_hui_tong_bu_dao_men_dian_xia_suo_you_shou_yin_ji), templateBean.getForceUpdate().equals("1"), I18nUtils.getString(R.string.shi_fou_qiang_zhi_sheng_xiao_shi_yong));
        dialog.setCheckListener(new CommomDialog.onCheckAndCloseListener() {
            @Override
            public void onCheckAndClose(Dialog dialog, boolean confirm, boolean isCheck) {
                if (confirm) {
                    templateBean.setForceUpdate(isCheck ? "1" : "0");
                    saveTemplate();
                }
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(I18nUtils.getString(R.string.cancel));
        dialog.setPositiveButton(I18nUtils.getString(R.string.que_ding));
        dialog.show();
    }

    /**
     * 价签模板
     */
    private boolean isPriceLabel() {
        return "014".equals(templateView.getTemplate().getType());
    }

    private void showSaveDialog() {
        // The dialog hands back an edited bean that replaces templateBean before saving. nameList
        // comes from setNameData.
        PrintSaveTemplateDialog dialog = new PrintSaveTemplateDialog(getContext(), templateBean, new PrintSaveTemplateDialog.OnConfirmListener() {
            @Override
            public void onPrintTemplateSave(TemplateBean templateBean) {
                PrintEditTemplateDialog.this.templateBean = templateBean;
                saveTemplate();
            }
        });
        dialog.setIsAdd(isAdd);
        dialog.setNameList(nameList);
        dialog.show();
    }

    private void saveTemplate() {
        // Receipts with a visible goods field are blocked when the column titles exceed
        // TemplateUtils.getGoodsColumnLimit(); with a limit of 6, seven titles stop the save.
        PrintField goodsPrintField = templateView.getPrintField(FieldKey.goodsName.key);
        if (!templateView.getTemplate().isLabel() && goodsPrintField != null && goodsPrintField.show
                && goodsPrintField.columTitleList().size() > TemplateUtils.getGoodsColumnLimit()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.goods_column_limit, TemplateUtils.getGoodsColumnLimit()));
            return;
        }
        // Column percentages, team info and the field list are written back into the template
        // first, so the JSON and the saved template match the canvas.
        templateView.getCanvas().saveColumnPer();
        templateView.getCanvas().saveTeamInfo();
        templateView.saveFieldList();

        // Cloud-local beans are not sent through TemplateUtils.saveTemplate: the JSON is put on
        // the bean and handed to the cloud listener, and the dialog closes right away.
        if (templateBean.isCloudLocalTemplate()) {
            templateBean.setContent(templateView.getTemplate().getJSON());
            if (cloudTemplateSaveListener != null) {
                cloudTemplateSaveListener.onCloudTemplateSaved(templateBean);
            }
            dismiss();
            return;
        }
        TemplateUtils.saveTemplate(templateBean, templateView.getTemplate(), new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    if (saveListener != null) {
                        saveListener.onSaved(templateBean.getTemplateName());
                    }
                    AppInfoUtils.toast(I18nUtils.getString(R.string.bao_cun_mo_ban_cheng_gong_i));
                    dismiss();
                } else {
                    AppInfoUtils.toast(httpStatus.msg);
                }
            }
        });
        // The success toast and dismiss wait for the callback and happen only on success, as does
        // the saveListener notification. A failure shows its message and keeps the editor open.
    }

    private void resetTemplateView() {
        // Resets the canvas and applies the template's own size again: label width and height, or
        // the configured ticket width for receipts. It then redraws fully and rebuilds the rows
        // 300 ms later.
        templateView.resetCanvas();
        if (templateView.getTemplate().isLabel()) {
            currentLabelSize = new Size(templateView.getTemplate().getLabelWidth(), templateView.getTemplate().getLabelHeight());
            templateView.setTemplateLabelSize(currentLabelSize);
        } else {
            templateView.setTemplateWidth(SSAppConfig.getTicketConfig().getPrintWidth(), false, false);
        }
        templateView.updateView(true);
        templateView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFieldList();
            }
        }, 300);
    }

    private void showGoodsColumnSort() {
        // Returns without a dialog for labels, for a missing or hidden goods field, for fewer than
        // two visible columns, or when the canvas returns a different number of widths than there
        // are columns.
        if (templateView.getTemplate().isLabel()) {
            return;
        }
        PrintField goodsPrintField = templateView.getPrintField(FieldKey.goodsName.key);
        if (goodsPrintField == null || !goodsPrintField.show) {
            return;
        }
        List visibleColumns = goodsPrintField.getVisibleColumns();
        if (visibleColumns.size() < 2) {
            return;
        }
        int[] widths = templateView.getCanvas().getGoodsColumnWidths(visibleColumns.size());
        if (widths.length != visibleColumns.size()) {
            return;
        }
        TicketAlign[] sourceAligns = new TicketAlign[visibleColumns.size()];
        // Default alignment puts the first column left and the rest right, so three columns start
        // as LEFT, RIGHT, RIGHT before the template's alignment for that column count replaces
        // them.
        for (int i = 0; i < sourceAligns.length; i++) {
            sourceAligns[i] = i == 0 ? TicketAlign.LEFT : TicketAlign.RIGHT;
        }
        sourceAligns = templateView.getTemplate().getColumnAlignByCount(visibleColumns.size(), sourceAligns);
        new GoodsColumnSortDialog(getContext(), visibleColumns, widths, sourceAligns, (sortedColumns, positions, sourceAlignPositions) -> {
            templateView.reorderGoodsColumns(sortedColumns, positions, sourceAlignPositions);
            // The goods field is reselected in a post, after the reorder, so the handles follow
            // its new rect.
            templateView.post(() -> {
                setFieldSelected(FieldKey.goodsName.key);
                moveDismissPopup();
            });
        }).show();
    }

    private void moveDismissPopup() {
        // Hides the sort button first, so it shows only when the checks below pass; for type "013"
        // the handles are left where they are.
        goodsColumnSortBtn.setVisibility(View.GONE);
        if ("013".equals(templateView.getTemplate().getType())) {
            return;
        }
        if (selectPrintField != null) {
            dismissArrow.getHeight();
            Rect r = templateView.getFieldRect(selectPrintField.key);
            if (r != null) {
                // Both handles line up with the top of the selected field's rect on the canvas.
                dismissView.setTranslationY(r.top);
                moveArrow.setTranslationY(r.top);
                dismissView.setVisibility(View.VISIBLE);
                PrintField goodsPrintField = templateView.getPrintField(FieldKey.goodsName.key);
                // The goods field counts as selected when the goods field itself or one of its
                // children is selected; the sort button also needs a receipt and more than one
                // visible column.
                boolean goodsSelected = selectPrintField.fieldId == FieldKey.goodsName || selectPrintField.parentId == FieldKey.goodsName;
                boolean showGoodsColumnSort = !templateView.getTemplate().isLabel()
                        && goodsSelected
                        && goodsPrintField != null
                        && goodsPrintField.show
                        && goodsPrintField.getVisibleColumns().size() > 1;
                goodsColumnSortBtn.setVisibility(showGoodsColumnSort ? View.VISIBLE : View.GONE);
                // The team arrow is offered only for a field without children that canShowTeam
                // accepts, and it mirrors the dismiss arrow's visibility.
                if (selectPrintField.childList.isEmpty() && canShowTeam(selectPrintField.key)) {
                    if (!hideTeamArrow()) {
                        teamArrow.setVisibility(dismissArrow.getVisibility());
                    } else {
                        teamArrow.setVisibility(View.GONE);
                    }
                } else {
                    teamArrow.setVisibility(View.GONE);
                }
            }
        }

        // Applied last, even when no field is selected, so labels and jbTemplateList types never
        // show the team arrow.
        if (templateView.getTemplate().isLabel() || jbTemplateList.contains(templateBean.getTemplateType())) {
            teamArrow.setVisibility(View.GONE);
        }
    }

    private void setFieldMarginTV() {
    }

    private void movieField(int direction) {
        // Nudges the selected field one step in the given direction, then moves the handles to its
        // new rect.
        if (selectPrintField != null) {
            templateView.moveFieldPosition(selectPrintField.key, direction);
            setFieldMarginTV();
            moveDismissPopup();
        }
    }

    private void loadFieldList() {
        loadFieldList("");
    }

    /**
     * Rebuilds the rows from the canvas list. Team members other than the head are skipped, and
     * each remaining field goes to the goods, pay or bottom group by fieldId, or else to basic.
     * The basic header is always first, and each other group gets a header only when it is not
     * empty. For example shop, goods and total become: basic header, shop, goods header, goods,
     * pay header, total.
     */
    private void loadFieldList(String selectKey) {
        // Cleared so that no stale field stays bound when no row can be selected.
        selectPrintField = null;
        leftFieldList.clear();
        PrintField basicField = new PrintField("");
        basicField.demoText = I18nUtils.getString(R.string.ji_ben_xin_xi);
        PrintField goodsTitle = new PrintField("");
        goodsTitle.demoText = I18nUtils.getString(R.string.cai_pin_xin_xi_1);
        PrintField payTitle = new PrintField("");
        payTitle.demoText = I18nUtils.getString(R.string.jie_suan_xin_xi);
        PrintField bottomTitle = new PrintField("");
        bottomTitle.demoText = I18nUtils.getString(R.string.di_bu_xin_xi);
        leftFieldList.add(basicField);
        List<PrintField> basicInfoFieldList = new ArrayList<>();
        List<PrintField> goodsInfoFieldList = new ArrayList<>();
        List<PrintField> payInfoFieldList = new ArrayList<>();
        List<PrintField> bottomFieldList = new ArrayList<>();
        for (PrintField printField : templateView.getPrintFieldList()) {
            if (printField.isTeamChild && !printField.isTeamKey) {
                continue;
            }
            if (FieldKey.GOODS_INFO_KEY_LIST.contains(printField.fieldId)) {
                goodsInfoFieldList.add(printField);
            } else if (FieldKey.PAY_INFO_KEY_LIST.contains(printField.fieldId)) {
                payInfoFieldList.add(printField);
            } else if (FieldKey.BOTTOM_INFO_KEY_LIST.contains(printField.fieldId)) {
                bottomFieldList.add(printField);
            } else {
                basicInfoFieldList.add(printField);
            }
        }
        leftFieldList.addAll(basicInfoFieldList);
        if (!goodsInfoFieldList.isEmpty()) {
            leftFieldList.add(goodsTitle);
            leftFieldList.addAll(goodsInfoFieldList);
        }
        if (!payInfoFieldList.isEmpty()) {
            leftFieldList.add(payTitle);
            leftFieldList.addAll(payInfoFieldList);
        }
        if (!bottomFieldList.isEmpty()) {
            leftFieldList.add(bottomTitle);
            leftFieldList.addAll(bottomFieldList);
        }
        fieldAdapter.setDataList(leftFieldList);
        if (TextUtils.isEmpty(selectKey)) {
            // With no key given, the first shown row with a key is selected; header rows have
            // empty keys and are skipped.
            for (int i = 0; i < leftFieldList.size(); i++) {
                if (!TextUtils.isEmpty(leftFieldList.get(i).key) && leftFieldList.get(i).show) {
                    fieldAdapter.setSelectIndex(i);
                    loadFieldInfo(i);
                    break;
                }
            }
        } else {
            setFieldSelected(selectKey);
        }
    }

    /**
     * 加载字段信息
     *
     * @param position 点击位置
     */
    private void loadFieldInfo(int position) {
        if (fieldAdapter.getSelectIndex() >= leftFieldList.size()) {
            return;
        }
        selectPrintField = leftFieldList.get(position);
        Log.d(TAG, "selectPrintField:" + fieldAdapter.getSelectIndex() + ",  " + selectPrintField.toString());
        String key = selectPrintField.key;
        if (selectPrintField.parentId != null) {
            key = selectPrintField.parentId.key;
        }
        templateView.setFieldSelect(key);
        Rect r = templateView.getFieldRect(key);
        if (r != null) {
            if (position == 0) {
                scrollView.smoothScrollTo(0, 0);
            } else if (position == leftFieldList.size() - 1) {
                scrollView.smoothScrollTo(0, r.bottom);
            } else {
                if (viewScrollY > r.top) {
                    scrollView.smoothScrollTo(0, r.top);
                } else if (r.bottom + 10 > scrollView.getHeight() + viewScrollY) {
                    scrollView.smoothScrollTo(0, r.top - 20);
                }
            }
        }
        fieldItemAttrView.setData(selectPrintField, templateView.isSelectChild());
        // Type "013" never shows the dismiss arrow, and the move arrow copies the dismiss arrow's
        // visibility.
        if ("013".equals(templateView.getTemplate().getType())) {
            dismissArrow.setVisibility(View.GONE);
        } else {
            this.dismissArrow.setVisibility(selectPrintField.show && selectPrintField.printFieldParam.enable ? View.VISIBLE : View.GONE);
        }
        moveArrow.setVisibility(dismissArrow.getVisibility());
        extraList.clear();
        // Only a shown field gets its handles placed, 50 ms later, and its extras copied. A hidden
        // field keeps both handles hidden and leaves extraList empty.
        if (selectPrintField.show) {
            dismissArrow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveDismissPopup();
                }
            }, 50);
            if (!selectPrintField.fieldExtraList.isEmpty()) {
                extraList.addAll(selectPrintField.fieldExtraList);
            }
        }
    }

    public void setSaveListener(onTemplateSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    public void setCloudTemplateSaveListener(OnCloudTemplateSaveListener saveListener) {
        this.cloudTemplateSaveListener = saveListener;
    }

    public void setNameData(List<String> nameList) {
        this.nameList = nameList;
    }

    public interface onTemplateSaveListener {
        /**
         * Called only after a successful server save, with the saved bean's template name.
         */
        void onSaved(String newName);
    }

    public interface OnCloudTemplateSaveListener {
        /**
         * Receives the bean with its content already set to the template JSON.
         */
        void onCloudTemplateSaved(TemplateBean templateBean);
    }

    /**
     * Grouping is refused for an empty key, an image field, a key the canvas does not know, or a
     * field whose titleAlign is 2.
     */
    private boolean canShowTeam(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (templateView.isImage(key)) {
            return false;
        }
        if (templateView.getPrintField(key) == null) {
            return false;
        }
        return templateView.getPrintField(key).fieldId.titleAlign != 2;
    }

    private void showSelectLogoPopup(PrintField pf) {

        SelectPicTypeDialog dialog = new SelectPicTypeDialog();
        dialog.show();
    }


    /**
     * True for labels and for the types in jbTemplateList, which are the cases where the team
     * arrow stays hidden.
     */
    private boolean hideTeamArrow() {
        return templateView.getTemplate().isLabel() || jbTemplateList.contains(templateBean.getTemplateType());
    }


    //
    //  UCrop 截取
    //
    private static UCrop.Options buildOptions() {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);
        options.setShowCropFrame(true);
        options.setShowCropGrid(false);
        options.setCircleDimmedLayer(false);
        options.withAspectRatio(1, 1);
        options.setMaxScaleMultiplier(100);
        return options;
    }

    // ==================== 模板导入导出 ====================

    /**
     * 导出当前编辑模板为JSON文件
     */
    private void outputTemplate() {
        // Writes canvas state back into the template before serialising, as saveTemplate does; an
        // empty JSON result stops the export with a toast.
        templateView.getCanvas().saveColumnPer();
        templateView.getCanvas().saveTeamInfo();
        templateView.saveFieldList();
        BaseTemplate template = templateView.getTemplate();
        String json = template.getJSON();
        if (TextUtils.isEmpty(json)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.dao_ru_mo_ban_nei_rong_yi_chang));
            return;
        }
        performExport(json, template);
    }

    /**
     * 执行文件导出操作
     */
    private void performExport(String content, BaseTemplate template) {
        // The directory under external storage is created when it is missing.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + outDir;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String type = template.getType();
        DataLevelModel dataLevelModel = DataConstants.TicketTemplateType.templateTypeEntityMap.get(type);
        String typeName = dataLevelModel != null ? dataLevelModel.getName() : type;
        // The file name is the type's display name (or the raw code when unknown), a dash and the
        // template name, with no extension. Each of \ / : * ? " < > | becomes an underscore, so
        // type T and name a/b give T-a_b. A file with the same name is overwritten.
        String fileName = typeName + "-" + templateBean.getTemplateName();
        fileName = fileName.replaceAll("[\\\\/:*?\"<>|]", "_");
        File file = new File(dir, fileName);
        try {
            try (FileOutputStream fos = new FileOutputStream(file);
                 OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
                 BufferedWriter bw = new BufferedWriter(osw)) {
                bw.write(content);
                bw.close();
                osw.close();
                fos.close();
            }
            // After a successful write the path is shown, with an offer to open the file manager.
            // Any failure is caught below and toasted with its message.
            DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(),
                    I18nUtils.getString(R.string.dao_chu_cheng_gong_dwen_jian_bao_cun_zhi_bnshe_bei_wen_jian_gen_mu_lu)+outDir+ I18nUtils.getString(R.string.nshi_fou_da_kai_wen_jian_guan_li_qi_cha_kan_j), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    openFolder();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppInfoUtils.toast(I18nUtils.getString(R.string.dao_chu_shi_bai) + e.getMessage());
        }
    }

    /**
     * 打开默认文件管理器查看导出目录
     */
    private void openFolder() {
        try {
            // Starts the launcher activity of the platform documents UI package in a new task. A
            // missing package or any error while starting it ends in the same toast.
            PackageManager pm = activity.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage("com.android.documentsui");
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                AppInfoUtils.toast(I18nUtils.getString(R.string.wu_fa_da_kai_mu_lu_dqing_shou_dong_cha_kan));
            }
        } catch (Exception e) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.wu_fa_da_kai_mu_lu_dqing_shou_dong_cha_kan));
        }
    }

    // ==================== 模板导入 ====================

    /**
     * 获取可导入的模板文件列表并展示选择弹窗
     */
    private void importTemplate() {
        // Offers only the regular files in the export folder; subfolders are skipped. The names
        // and files are kept in two parallel lists, so the chosen position maps straight back to
        // its File.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + outDir;
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mo_ban_mu_lu_bu_cun_zai));
            return;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_zhao_dao_mo_ban_wen_jian));
            return;
        }
        List<String> fileNameList = new ArrayList<>();
        List<File> file = new ArrayList<>();
        for (File file1 : files) {
            if (file1.isFile()) {
                fileNameList.add(file1.getName());
                file.add(file1);
            }
        }
        if (file.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_zhao_dao_mo_ban_wen_jian));
            return;
        }
        new SelectListDialog<>(I18nUtils.getString(R.string.xuan_ze_dao_ru_de_mo_ban), -1, fileNameList,
                new SelectListDialog.OnSelectListListener<String>() {
                    @Override
                    public void onSelectConfirm(int position, String item) {
                        File importFile = file.get(position);
                        loadTemplateFromFile(importFile);
                    }

                    @Override
                    public String getItemText(String obj) {
                        return obj;
                    }
                }
        ).show();
    }

    /**
     * 读取文件并加载模板
     */
    private void loadTemplateFromFile(File file) {
        // Files larger than 50 KiB (51,200 bytes) are refused before reading.
        if (file.length() > 50 * 1024) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.wen_jian_tai_da_dqing_zhong_shi));
            return;
        }
        try {
            StringBuilder sb = new StringBuilder();
            try (FileInputStream fis = new FileInputStream(file);
                 InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
                 BufferedReader br = new BufferedReader(isr)) {
                String line;
                // Lines are joined without separators, which JSON does not need between tokens.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                isr.close();
                fis.close();
            }
            String content = sb.toString();
            if (TextUtils.isEmpty(content)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.wen_jian_nei_rong_wei_kong));
                return;
            }
            JSONObject jo = new JSONObject(content);
            // A fresh template is built from the current bean, and the imported JSON is then
            // loaded on top of it.
            BaseTemplate template = TemplateUtils.newTemplate(templateBean);

            if (template != null) {
                String invoiceType = jo.optString("invoiceType", "");
                // The file's invoiceType must equal the bean's template type, and a mismatch
                // leaves the editor unchanged. A parse or read error falls into the catch and
                // toasts instead.
                if (!templateBean.getTemplateType().equals(invoiceType)) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.dao_ru_mo_ban_lei_xing_yu_dang_qian_bian_ji_mo_ban_lei_xing_bu_pi_pei_i));
                    return;
                }
                template.loadTemplate(jo);
                templateView.setTemplate(template);
                fieldItemAttrView.setTemplate(template);
                // The rows are rebuilt 200 ms after the full redraw, the same as when a template
                // is chosen.
                templateView.updateView(true);
                templateView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadFieldList();
                    }
                }, 200);
                AppInfoUtils.toast(I18nUtils.getString(R.string.dao_ru_cheng_gong));
            } else {
                AppInfoUtils.toast(I18nUtils.getString(R.string.chuang_jian_mo_ban_shi_bai));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppInfoUtils.toast(I18nUtils.getString(R.string.dao_ru_shi_bai_b_wen_jian_nei_rong_you_wu));
        }
    }
}
