/*
 * Shows and edits the print attributes of one field of a receipt or label template, writing each
 * change into the PrintField model and then notifying the host through FieldEditListener or asking
 * EditTemplateView to redraw, move or resize. The host sets the template view and the template
 * before setData. setData, setChildField and resetTopView remove the change listeners, fill the
 * widgets from the model through setTopView and setChildView, then attach the listeners again, so
 * programmatic updates never come back as edits. printField, childField and currentTopField hold
 * what is edited and shown. isGoodsExtraKey sends goods pseudo-child edits to the goods name
 * field, and isLabel picks label or ticket widgets.
 */
package com.talvatia.pay.saas.print.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.PrintFieldChildAdapter;
import com.talvatia.pay.saas.constants.FieldExtraKey;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.dialog.CustomInputDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.InputTextDialog;
import com.talvatia.pay.saas.dialog.SelectListDialog;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.manager.DownloadManager;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintFieldExtra;
import com.talvatia.pay.saas.print.template.PrintFieldModel;
import com.talvatia.pay.saas.print.template.TemplateType;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.FileUtils;
import com.talvatia.pay.saas.utils.ImageUploadHelper;
import com.talvatia.pay.saas.views.UploadPicView;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 左侧编辑区域  当前字段的属性展示  及事件响应
 */
public class FieldItemAttrView extends ConstraintLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * inflate is given this view as its root, so the value it returns is this view itself. Every
     * findViewById below therefore searches this panel's own children.
     */
    private View rootView;
    /**
     * Host editor that owns the canvas. It must be set before setData, because building the child
     * list, the upload result, the range and move buttons, the text size dialog and the label size
     * dialogs all call into it.
     */
    private EditTemplateView templateView;

    private TextView hideFieldTv;
    //字体大小
    private RadioGroup rgFieldSize;
    //字体对齐
    private RadioGroup rgFieldAlign;
    //字体加粗/不加粗
    private RadioGroup rgFieldTextStyle;
    //多团队
    private TextView teamPrefixesTv;
    //标题
    private TextView fieldTitleTv;
    //自定义标签标题
    private TextView customLabelTitleTv;
    private View customLabelTitleView;
    //示例文本
    private TextView fieldDemoTv;

    /**
     * Field whose attributes the upper area currently shows. After setData or resetTopView it is
     * the given field; after setChildField it is the chosen child or a temporary goods entry. The
     * title dialogs, the custom label title, the text style state and the adapter's extra clicks
     * read from it, while the line checkboxes write to printField.
     */
    private PrintField currentTopField;
    //示例文本相关view
    private View fieldDemoTextView;
    //标题view
    private View fieldTitleView;
    /**
     * 子属性
     */
    private RecyclerView fieldItemChildRy;
    /**
     * Created on the first non-empty child list and reused afterwards, so its template type and
     * callbacks are fixed at that moment.
     */
    private PrintFieldChildAdapter attrAdapter;
    /**
     * Child chosen through setChildField. It is null whenever a whole field is being edited, and
     * in that case the size, bold and align handlers act on printField instead.
     */
    private PrintField childField;
    private String currentTopFieldKey = "";
    private boolean showTableOrMealCodeCb = false;

    //小票宽度选择
    private RadioGroup ticketWidthLayout;
    //标签纸/小票设置相关view
    private TextView labelSetTv;
    private TextView inputLabelTv;
    private TextView labelWidthTv;

    private int currentTicketWidth = 58;
    /**
     * Passed in by setData and resetTopView. When true, a size change on the goods name field
     * updates only that field's own size values and leaves the entries of its child list
     * untouched.
     */
    private boolean isSelectChild = false;

    //为true时不响应单品名称显示模式的选中回调
    private boolean isUpdatingKdsNameType = false;

    //标题baseName
    private TextView titleBaseNameTv;
    //文本大小的所有view
    private View textSizeView;
    //团队相关布局
    private View teamSetView;
    private View teamTypeView;
    private CheckBox verticalTeamCb;
    //上下空行相关
    private CheckBox cbFieldTopLine;
    private CheckBox cbFieldBottomLine;
    private CheckBox cbFieldTopEmptyLine;
    private CheckBox cbFieldBottomEmptyLine;
    //字体样式相关
    private View labelTextStyleView;
    //字体颜色
    private View textColorView;
    private CheckBox setTextColorCb;
    //餐牌号或桌台号复选
    private CheckBox tableOrMealCodeCb;
    private View showTableOrMealCodeView;
    private View kdsNameTypeView;
    private RadioGroup rgKdsNameType;
    private RadioButton rbKdsNameOriginal;
    private RadioButton rbKdsNamePos;
    private RadioButton rbKdsNameKitchen;
    //对齐方式view
    private View alignView;
    //横线布局
    private View rowLineView;
    //空行布局
    private View emptyLineView;
    //标签纸  打印相关布局
    private View labelView;

    private TextView heightCountTv;
    private TextView widthCountTv;
    //范围打印
    private CheckBox setPrintRangeCb;

    private View llRangeViewWidth;
    private View llRangeViewHeight;
    private TextView textSizeSpinnerTv;
    private View llRangeView;
    //使用说明
    private ImageView imageRequest;
    //自定义图片上传
    private UploadPicView customImageUploadView;
    /**
     * fieldBoldCb 加粗
     * fieldBoldMaxCb 超级加粗
     * fieldNormalCb 不加粗
     */
    private RadioButton fieldBoldCb;
    private RadioButton fieldBoldMaxCb;
    private RadioButton fieldNormalCb;
    private View labelTextSizeView;

    /**
     * Holds the four range buttons added in init. initListener routes all of them to onClick,
     * where the button id decides whether the height or width range grows or shrinks.
     */
    private List<ImageButton> arrowBtns = new ArrayList<>(8);

    //当前标签纸的尺寸
    private Size currentLabelSize = new Size(40, 30);
    //商品子项key
    private List<String> goodsExtraIdList = new ArrayList<>();
    /**
     * 是否是商品的子项
     */
    private boolean isGoodsExtraKey = false;

    /**
     * Field passed to setData. Line, range, team, hide and move actions, and most listener
     * notifications, use this field even while a child is selected.
     */
    private PrintField printField;

    /**
     * Must be called before setData; the methods listed on the templateView field dereference it
     * without a null check.
     */
    public void setEditTemplateView(EditTemplateView templateView) {
        this.templateView = templateView;
    }

    /**
     * Each constructor runs init right after the superclass constructor, so the widgets exist as
     * soon as the view is built; the edit listeners are attached only later, by setData.
     */
    public FieldItemAttrView(Context context) {
        super(context);
        init();
    }

    public FieldItemAttrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FieldItemAttrView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FieldItemAttrView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the layout into this panel and caches each widget. The custom image callbacks and
     * the custom label title click set here stay attached for the view's whole life, unlike the
     * listeners that cleanListener and initListener toggle. imageKeyList is declared further down,
     * but its initializer runs before any constructor body, so it is already an empty list when it
     * is filled at the end.
     */
    private void init() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.edit_field_item_info_layout, this);
        hideFieldTv = rootView.findViewById(R.id.hideFieldTv);
        rgFieldSize = rootView.findViewById(R.id.rgFieldSize);
        rgFieldAlign = rootView.findViewById(R.id.rgFieldAlign);
        teamPrefixesTv = rootView.findViewById(R.id.teamPrefixesTv);
        fieldTitleTv = rootView.findViewById(R.id.fieldTitleTv);
        customLabelTitleTv = rootView.findViewById(R.id.customLabelTitleTv);
        customLabelTitleView = rootView.findViewById(R.id.customLabelTitleView);
        customLabelTitleView.setOnClickListener(view -> editCustomLabelTitle());
        fieldDemoTv = rootView.findViewById(R.id.fieldDemoTv);
        fieldDemoTextView = rootView.findViewById(R.id.fieldDemoTextView);
        fieldTitleView = rootView.findViewById(R.id.fieldTitleView);
        rgFieldTextStyle = rootView.findViewById(R.id.rgFieldTextStyle);
        fieldItemChildRy = rootView.findViewById(R.id.fieldItemChildRy);
        labelSetTv = rootView.findViewById(R.id.labelSetTv);
        ticketWidthLayout = rootView.findViewById(R.id.ticketWidthLayout);
        labelWidthTv = rootView.findViewById(R.id.labelWidthTv);
        titleBaseNameTv = rootView.findViewById(R.id.titleBaseNameTv);
        textSizeView = rootView.findViewById(R.id.textSizeView);

        teamSetView = rootView.findViewById(R.id.teamSetView);
        teamTypeView = rootView.findViewById(R.id.teamTypeView);
        verticalTeamCb = rootView.findViewById(R.id.verticalTeamCb);
        cbFieldTopLine = rootView.findViewById(R.id.cbFieldTopLine);
        cbFieldBottomLine = rootView.findViewById(R.id.cbFieldBottomLine);
        cbFieldTopEmptyLine = rootView.findViewById(R.id.cbFieldTopEmptyLine);
        cbFieldBottomEmptyLine = rootView.findViewById(R.id.cbFieldBottomEmptyLine);
        labelTextStyleView = rootView.findViewById(R.id.labelTextStyleView);
        textColorView = rootView.findViewById(R.id.textColorView);
        setTextColorCb = rootView.findViewById(R.id.setTextColorCb);
        tableOrMealCodeCb = rootView.findViewById(R.id.tableOrMealCodeCb);
        showTableOrMealCodeView = rootView.findViewById(R.id.showTableOrMealCodeView);
        kdsNameTypeView = rootView.findViewById(R.id.kdsNameTypeView);
        rgKdsNameType = rootView.findViewById(R.id.rgKdsNameType);
        rbKdsNameOriginal = rootView.findViewById(R.id.rbKdsNameOriginal);
        rbKdsNamePos = rootView.findViewById(R.id.rbKdsNamePos);
        rbKdsNameKitchen = rootView.findViewById(R.id.rbKdsNameKitchen);
        alignView = rootView.findViewById(R.id.alignView);
        rowLineView = rootView.findViewById(R.id.rowLineView);
        emptyLineView = rootView.findViewById(R.id.emptyLineView);
        labelView = rootView.findViewById(R.id.labelView);

        heightCountTv = rootView.findViewById(R.id.heightCountTv);
        widthCountTv = rootView.findViewById(R.id.widthCountTv);
        setPrintRangeCb = rootView.findViewById(R.id.setPrintRangeCb);

        llRangeViewWidth = rootView.findViewById(R.id.llRangeViewWidth);
        llRangeViewHeight = rootView.findViewById(R.id.llRangeViewHeight);

        textSizeSpinnerTv = rootView.findViewById(R.id.textSizeSpinnerTv);

        llRangeView = rootView.findViewById(R.id.llRangeView);

        inputLabelTv = rootView.findViewById(R.id.inputLabelTv);

        imageRequest = rootView.findViewById(R.id.imageRequest);
        customImageUploadView = rootView.findViewById(R.id.customImageUploadView);
        // Selecting and adding a picture both start the same pick-and-upload flow; the delete
        // callback does nothing here.
        customImageUploadView.setLoadListener(new UploadPicView.UpLoadListener() {
            @Override
            public void viewselectImg(UploadPicView upLoadPic) {
                selectAndUploadCustomImage();
            }

            @Override
            public void viewAddImg(UploadPicView upLoadPic) {
                selectAndUploadCustomImage();
            }

            @Override
            public void viewdeleteImg(UploadPicView upLoadPic) {

            }
        });
        fieldBoldCb = rootView.findViewById(R.id.fieldBoldCb);
        fieldBoldMaxCb = rootView.findViewById(R.id.fieldBoldMaxCb);
        fieldNormalCb = rootView.findViewById(R.id.fieldNormalCb);
        labelTextSizeView = rootView.findViewById(R.id.labelTextSizeView);

        arrowBtns.add(rootView.findViewById(R.id.widthRangReduce));
        arrowBtns.add(rootView.findViewById(R.id.widthRangAdd));
        arrowBtns.add(rootView.findViewById(R.id.heightRangeAdd));
        arrowBtns.add(rootView.findViewById(R.id.heightRangeReduce));

        // These six keys are pseudo children of the goods name field. setChildField turns them
        // into temporary PrintField objects, and their size, bold and color settings are written
        // back into the goods name field.
        goodsExtraIdList.add("goods_title_key");
        goodsExtraIdList.add("goods_child_key");
        goodsExtraIdList.add("goods_pkg_key");
        goodsExtraIdList.add("goods_pkg_title_key");
        goodsExtraIdList.add("goods_pkg_child_key");
        goodsExtraIdList.add("goods_pkg_child_title_key");

        // Keys of QR code, barcode and logo fields. These fields get no text color option and no
        // range printing.
        imageKeyList.addAll(TemplateType.QrKeyList);
        imageKeyList.addAll(TemplateType.BarcodeKeyList);
        imageKeyList.addAll(TemplateType.LogoKeyList);
    }

    /**
     * 图片类字段key列表
     */
    private List<String> imageKeyList = new ArrayList<>(10);

    /**
     * Mirrors template.isLabel() after setTemplate, and setLabel can override it. It chooses
     * between the label widgets (style size, range printing, custom title) and the ticket widgets
     * (size radios, lines, titles, demo text).
     */
    private boolean isLabel = false;

    /**
     * Attaches every edit listener. setData, setChildField and resetTopView each call it last,
     * after cleanListener and after the widgets were filled from the model, so the check and
     * setChecked calls made while filling do not write back into the field or send notifications.
     */
    private void initListener() {
        fieldTitleTv.setOnClickListener(this);
        fieldDemoTv.setOnClickListener(this);
        hideFieldTv.setOnClickListener(this);
        teamSetView.setOnClickListener(this);
        inputLabelTv.setOnClickListener(this);
        imageRequest.setOnClickListener(this);
        textSizeSpinnerTv.setOnClickListener(this);

        for (ImageButton imageButton : arrowBtns) {
            imageButton.setOnClickListener(this);
        }

        cbFieldTopLine.setOnCheckedChangeListener(this);
        cbFieldBottomLine.setOnCheckedChangeListener(this);
        cbFieldTopEmptyLine.setOnCheckedChangeListener(this);
        cbFieldBottomEmptyLine.setOnCheckedChangeListener(this);
        tableOrMealCodeCb.setOnCheckedChangeListener(this);
        verticalTeamCb.setOnCheckedChangeListener(this);
        setPrintRangeCb.setOnCheckedChangeListener(this);
        setTextColorCb.setOnCheckedChangeListener(this);

        rgFieldSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio id maps to a size code: normal "01", big "02", max "03", width "04",
                // height "05". An id not in the switch keeps the default "01". The code is applied
                // by setFieldTextSize, and the host is then told with printField even when a child
                // was edited.
                String textSize = "01";
                switch (checkedId) {
                    case R.id.rbFieldSizeMax:
                        textSize = "03";
                        break;
                    case R.id.rbFieldSizeNormal:
                        textSize = "01";
                        break;
                    case R.id.rbFieldSizeBig:
                        textSize = "02";
                        break;
                    case R.id.rbFieldSizeWidth:
                        textSize = "04";
                        break;
                    case R.id.rbFieldSizeHeight:
                        textSize = "05";
                        break;
                }


                setFieldTextSize(textSize);

                if (listener != null) {
                    listener.updateView(printField);
                }
            }
        });

        rgFieldAlign.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Center, left and right map to TicketAlign values; any other id keeps LEFT.
                TicketAlign align = TicketAlign.LEFT;
                switch (checkedId) {
                    case R.id.rbFieldAlignCenter:
                        align = TicketAlign.CENTER;
                        break;
                    case R.id.rbFieldAlignLeft:
                        align = TicketAlign.LEFT;
                        break;
                    case R.id.rbFieldAlignRight:
                        align = TicketAlign.RIGHT;
                        break;
                }
                setFieldAlign(align);
                if (listener != null) {
                    listener.updateView(printField);
                }
            }
        });


        rgFieldTextStyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The bold state is read back from the radio buttons rather than from checkedId,
                // so choosing the normal button simply yields both flags false.
                setFieldBold();
                if (listener != null) {
                    listener.updateView(printField);
                }
            }
        });
        rgKdsNameType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The flag is true only inside updateKdsNameTypeView, so the radio state restored
                // there is not written back into the model.
                if (isUpdatingKdsNameType) {
                    return;
                }
                String kdsNameType = "00";
                switch (checkedId) {
                    case R.id.rbKdsNamePos:
                        kdsNameType = "01";
                        break;
                    case R.id.rbKdsNameKitchen:
                        kdsNameType = "02";
                        break;
                    case R.id.rbKdsNameOriginal:
                    default:
                        kdsNameType = "00";
                        break;
                }
                // The chosen mode is stored on the template's kdsGoodsName field, not on the field
                // being edited. Without a template, or without such a field, the change is
                // dropped. The host is notified with printField when one is loaded, otherwise with
                // that field.
                PrintField field = (template == null ? null : template.getField(FieldKey.kdsGoodsName.key));
                if (field == null) {
                    return;
                }
                field.kdsNameType = kdsNameType;
                PrintField notifyField = printField == null ? field : printField;
                if (listener != null) {
                    listener.updateView(notifyField);
                }
            }
        });
        ticketWidthLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int ticketWidth = 58;
                switch (checkedId) {
                    case R.id.width80Btn://小票宽度
                    case R.id.width76Btn://小票宽度
                    case R.id.width58Btn://小票宽度
                        // The width is parsed from the checked button's label, so a button
                        // labelled 80 yields 80; the labels must stay plain integers or parseInt
                        // throws. The template view is resized before onTicketSizeChange is sent.
                        ticketWidth = Integer.parseInt(((RadioButton) group.findViewById(checkedId)).getText().toString());
                        templateView.setTemplateWidth(ticketWidth, true, false);
                        if (listener != null) {
                            listener.onTicketSizeChange();
                        }
                        break;
                }
            }
        });
    }

    private void setFieldBold() {
        // Both flags come from the radio group: bold gives isBold true, super bold gives isBoldMax
        // true, and normal gives both false.
        boolean isBold = fieldBoldCb.isChecked();
        boolean isNormalMax = fieldBoldMaxCb.isChecked();
        // A selected child gets the flags itself. A goods pseudo-child also copies them to the
        // goods name field, because its temporary object is not part of the template.
        if (childField != null) {
            childField.isBold = isBold;
            childField.isBoldMax = isNormalMax;
            //商品子项是属于父级
            if (goodsExtraIdList.contains(childField.key)) {
                printField.isBold = isBold;
                printField.isBoldMax = isNormalMax;
            }
        } else {
            // For a whole parent, a team parent updates only its team children, the goods name
            // field updates itself and each child, and any other parent updates only its children,
            // keeping its own flags. A plain field updates itself.
            if (printField.isParent()) {
                if (printField.isTeamKey) {
                    for (PrintField childField : printField.teamChildList) {
                        childField.isBold = isBold;
                        childField.isBoldMax = isNormalMax;
                    }
                } else if (FieldKey.goodsName.key.equals(printField.key)) {
                    printField.isBold = isBold;
                    printField.isBoldMax = isNormalMax;
                    for (PrintField childField : printField.childList) {
                        childField.isBold = isBold;
                        childField.isBoldMax = isNormalMax;
                    }
                } else {
                    for (PrintField childField : printField.childList) {
                        childField.isBold = isBold;
                        childField.isBoldMax = isNormalMax;
                    }
                }
            } else {
                printField.isBold = isBold;
                printField.isBoldMax = isNormalMax;
            }
        }
    }

    /**
     * Same as the two-argument form with isSelectChild false, so a goods name size change also
     * reaches its children.
     */
    public void setData(PrintField printField) {
        setData(printField, false);
    }

    public void setData(PrintField printField, boolean isSelectChild) {
        // The order matters here. The QR default width is added before updateView so it shows in
        // the child list, and the listeners are removed before the widgets are filled and attached
        // again last. setTemplate must have run first, because template is read without a null
        // check below.
        this.isSelectChild = isSelectChild;
        this.printField = printField;
        ensureTicketQrCodeWidth(printField);
        childField = null;
        cleanListener();
        updateView();
        // Set while the listeners are off, so restoring the saved flag does not call
        // template.setTableOrMealCodeOnly again.
        boolean tableOrMealCodeOnly = template.isTableOrMealCodeOnly();
        showTableOrMealCodeCb = tableOrMealCodeOnly;
        tableOrMealCodeCb.setChecked(tableOrMealCodeOnly);
        initListener();
    }

    private void selectAndUploadCustomImage() {
        // The field is captured before the asynchronous upload, so a result that arrives after the
        // user picked another field is still stored on the field that asked for it. Fields other
        // than the custom image field are ignored.
        PrintField field = printField;
        if (field == null || field.fieldId != FieldKey.custImage) {
            return;
        }
        ImageUploadHelper.selectAndUpload(ActivityManager.getInstance().getCurrentActivity(), status -> {
            // A result that arrives after the panel has left the window is dropped.
            if (!isAttachedToWindow()) {
                return;
            }
            // Success needs a non-empty string result, which becomes the field's picture url. The
            // canvas cache entry for the key is cleared and the image is queued for download into
            // the shop picture folder, whose path is set up first while it is still null.
            if (status.success && status.obj instanceof String && !TextUtils.isEmpty(status.obj)) {
                field.picUrl = status.obj;
                if (FileUtils.shopPicParent == null) {
                    FileUtils.initFilePath();
                }
                templateView.getCanvas().clearImageCache(field.key);
                DownloadManager.getInstance().addDownloadBean(field.picUrl, field.key, FileUtils.shopPicParent);
                // The upload widget is refreshed only when the uploaded field is still the one on
                // show; the canvas is redrawn either way.
                if (printField == field) {
                    updateCustomImageUploadView();
                }
                templateView.updateView(false);
                templateView.invalidate();
            } else {
                // On failure the result's own message is shown, or the generic upload failure text
                // when that message is empty.
                AppInfoUtils.toast(TextUtils.isEmpty(status.msg) ? I18nUtils.getString(R.string.custom_image_upload_failed) : status.msg);
            }
        });
    }

    private void updateCustomImageUploadView() {
        // Only the custom image field shows the upload widget. That widget then replaces the demo
        // text row, shows the current picture url without a delete icon and scales the image to
        // fit.
        boolean isCustomImage = printField != null && printField.fieldId == FieldKey.custImage;
        customImageUploadView.setVisibility(isCustomImage ? VISIBLE : GONE);
        if (!isCustomImage) {
            return;
        }
        fieldDemoTextView.setVisibility(GONE);
        customImageUploadView.updateImg(printField.picUrl);
        customImageUploadView.deleteIv.setVisibility(GONE);
        customImageUploadView.imgIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * 小票二维码字段没有qrCodeWidth时,补一个基于当前小票宽度的尺寸。
     */
    private void ensureTicketQrCodeWidth(PrintField field) {
        // A default QR width is added only for ticket templates, only for QR keys and only when no
        // qrCodeWidth extra exists yet, so calling this again for the same field adds nothing.
        if (template == null || template.isLabel() || field == null || !TemplateType.QrKeyList.contains(field.key)
                || field.hasFieldExtra(FieldExtraKey.qrCodeWidth)) {
            return;
        }
        // The default comes from PrintUtils for the current ticket width. The new extra records
        // the field key as its parent, so it is listed under that field by setChildView.
        int qrWidth = PrintUtils.getDefaultTicketQrWidthMm(template.getTicketWidth());
        PrintFieldExtra qrWidthExtra = new PrintFieldExtra(FieldExtraKey.qrCodeWidth);
        qrWidthExtra.parentKey = field.key;
        qrWidthExtra.setValue(qrWidth);
        field.fieldExtraList.add(qrWidthExtra);
    }

    private void setFieldTextSize(String textSize) {
        // A goods pseudo-child changes the goods name field's size values through
        // setGoodsExtraSize; a real child gets the code itself.
        if (childField != null) {
            if (isGoodsExtraKey) {
                setGoodsExtraSize(textSize);
            } else {
                childField.setTextSize(textSize);
            }
        }

        else if (printField.isParent()) {
            if (printField.isTeamKey) {
                for (PrintField childField : printField.teamChildList) {
                    childField.setTextSize(textSize);
                }
            } else if (FieldKey.goodsName.key.equals(printField.key)) {
                // Choosing big here, for example, writes "02" into the body, title, child, package
                // title, package, package child title and package child sizes at once.
                printField.textSize = textSize;
                printField.titleTextSize = textSize;
                printField.childTextSize = textSize;
                printField.pkgTitleTextSize = textSize;
                printField.pkgTextSize = textSize;
                printField.pkgChildTitleTextSize = textSize;
                printField.pkgChildTextSize = textSize;
                if (!isSelectChild) {
                    for (PrintField childField : printField.childList) {
                        childField.setTextSize(textSize);
                    }
                }
            } else {
                for (PrintField childField : printField.childList) {
                    childField.setTextSize(textSize);
                }
            }
        } else {
            printField.setTextSize(textSize);
        }
    }

    private void setGoodsExtraSize(String textSize) {
        // The title key changes only the goods title size. Every other goods key changes the six
        // remaining sizes together: picking big for the package key also makes the child, package
        // title and package child sizes "02", while the title size stays as it was.
        if ("goods_title_key".equals(childField.key)) {
            printField.titleTextSize = textSize;
        } else {
            printField.textSize = textSize;
            printField.childTextSize = textSize;
            printField.pkgTitleTextSize = textSize;
            printField.pkgTextSize = textSize;
            printField.pkgChildTitleTextSize = textSize;
            printField.pkgChildTextSize = textSize;
        }
    }

    private void setFieldAlign(TicketAlign align) {
        // On labels the x position of printField is reset to 0 before any alignment is applied,
        // also when a child is selected.
        if (isLabel) {
            printField.printFieldParam.localPointX = 0.0F;
        }
        if (childField != null) {
            childField.align = align;
        } else {
            printField.align = align;
        }
    }

    private void updateView() {
        // Works on a local copy; with no field loaded nothing is drawn. The upper area is filled
        // before the child list.
        PrintField printField = this.printField;
        if (printField == null) {
            return;
        }
        setTopView(printField);
        //获取子属性
        setChildView();
    }

    /**
     * Line and align widgets apply to top-level fields (no parentId) and to a child whose key
     * equals its parent's key; every goods pseudo-child is excluded. A child keyed differently
     * from its parent returns false, and setTopView then hides the align, row line and empty line
     * rows.
     */
    private boolean showLineView(PrintField field) {
        //商品子项无线条样式
        if (goodsExtraIdList.contains(field.key)) {
            return false;
        }
        if (field.parentId == null) {
            return true;
        }
        //子项 和父级相同
        return field.key.equals(field.parentId.key);
    }

    /**
     * Selects the radio that matches the field's size code. A code not listed, such as the empty
     * one hideField stores, leaves the previous selection. The code must not be null, as a switch
     * on a null string throws.
     */
    private void showFieldSize(PrintField field) {
        String textSize = field.textSize;
        switch (textSize) {
            case "01":
                rgFieldSize.check(R.id.rbFieldSizeNormal);
                break;
            case "02":
                rgFieldSize.check(R.id.rbFieldSizeBig);
                break;
            case "03":
                rgFieldSize.check(R.id.rbFieldSizeMax);
                break;
            case "04":
                rgFieldSize.check(R.id.rbFieldSizeWidth);
                break;
            case "05":
                rgFieldSize.check(R.id.rbFieldSizeHeight);
                break;
        }

    }

    /**
     * Selects the radio that matches the field's alignment; the value must not be null, as a
     * switch on a null enum throws.
     */
    private void showFieldAlign(PrintField field) {

        TicketAlign align = field.align;
        switch (align) {
            case LEFT:
                rgFieldAlign.check(R.id.rbFieldAlignLeft);
                break;
            case CENTER:
                rgFieldAlign.check(R.id.rbFieldAlignCenter);
                break;
            case RIGHT:
                rgFieldAlign.check(R.id.rbFieldAlignRight);
                break;

            default:
                break;
        }
    }

    private void setChildView() {
        // Builds one flat list for the adapter. For a parent it holds each child followed by that
        // child's extras, then each team child followed by its extras; for a plain field, just its
        // extras. A parent with children A and B, where A has two extras, gives A, extra, extra,
        // B.
        List<PrintFieldModel> childList = new ArrayList<>();
        if (printField.isParent()) {
            if (!printField.childList.isEmpty()) {
                for (PrintField fieldItem : printField.childList) {
                    childList.add(fieldItem);
                    if (!fieldItem.fieldExtraList.isEmpty()) {
                        childList.addAll(fieldItem.fieldExtraList);
                    }
                }
            }

            if (!printField.teamChildList.isEmpty()) {
                for (PrintField fieldItem : printField.teamChildList) {
                    childList.add(fieldItem);
                    if (!fieldItem.fieldExtraList.isEmpty()) {
                        childList.addAll(fieldItem.fieldExtraList);
                    }
                }
            }
        } else if (!printField.fieldExtraList.isEmpty()) {
            childList.addAll(printField.fieldExtraList);
        }
        // An empty list hides the child section; the team settings further down are updated in
        // both cases.
        if (childList.isEmpty()) {
            fieldItemChildRy.setVisibility(GONE);
        } else {
            fieldItemChildRy.setVisibility(VISIBLE);
            // The adapter, layout manager and callbacks are set up only once; later calls only
            // pass new data.
            if (attrAdapter == null) {
                attrAdapter = new PrintFieldChildAdapter();
                attrAdapter.setTemplateType(templateView.getTemplate().getType());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                fieldItemChildRy.setLayoutManager(linearLayoutManager);
                fieldItemChildRy.setAdapter(attrAdapter);
                attrAdapter.setOnPrintFieldListener(new PrintFieldChildAdapter.PrintAttrChangeListener() {
                    @Override
                    public void onAttrChanged(PrintFieldModel printField) {
                        if (listener != null) {
                            listener.updateView(printField);
                        }
                    }

                    @Override
                    public void onEditChild(int position, PrintFieldModel printField) {
                        // Entries of type 1 are skipped; any other entry is taken as a PrintField
                        // and opens the title dialog for it.
                        if (printField.type == 1) {
                            return;
                        }
                        //只可编辑  用户可选字段 标题编辑
                        showEditTitleDialog((PrintField) printField, false);
                    }

                    @Override
                    public void onFieldClick(int position, int mode, TextView editText) {
                        // The position is used as an index into currentTopField's extras, not into
                        // the flat list. Mode 0 flips a boolean value and redraws the rows, mode 1
                        // opens the numeric keyboard; nothing happens without a top field.
                        if (currentTopField == null) {
                            return;
                        }
                        PrintFieldExtra printField = currentTopField.fieldExtraList.get(position);
                        switch (mode) {
                            case 0: {
                                boolean originValue = (boolean) printField.getValue();
                                printField.setValue(!originValue);
                                attrAdapter.notifyDataSetChanged();
                                listener.updateView(printField);
                            }
                            return;
                            case 1:
                                showNumInputKeyboard(editText, printField);
                                return;
                        }
                    }
                });
            }
            // Labels pass null as the column group, tickets pass the loaded field.
            attrAdapter.setColumnGroup(templateView.getTemplate().isLabel() ? null : printField);
            attrAdapter.setDataList(childList);
        }

        //多团队相关设置
        if (printField.isTeamKey) {
            // Team fields show the layout choice. The prefix row is visible only when the vertical
            // layout is checked, and it shows the current prefix text.
            teamTypeView.setVisibility(VISIBLE);
            verticalTeamCb.setChecked(printField.isVerticalTeam());
            teamSetView.setVisibility(verticalTeamCb.isChecked() ? VISIBLE : GONE);
            teamPrefixesTv.setText(PrintUtils.getTeamPrefix(printField.teamPrefixes));
        } else {
            // Fields without teams hide both team rows.
            teamTypeView.setVisibility(GONE);
            teamSetView.setVisibility(teamTypeView.getVisibility());
        }
    }

    public void setTemplate(BaseTemplate template) {
        // Stores the template and derives isLabel from it. A label template whose label width is 0
        // still gets the ticket widgets: preview width radios instead of the label size button.
        this.template = template;
        isLabel = template.isLabel();
        if (!isLabel || template.getLabelWidth() == 0) {
            labelSetTv.setText(I18nUtils.getString(R.string.xiao_piao_yu_lan_she_zhi));
            labelWidthTv.setText(I18nUtils.getString(R.string.yu_lan_kuan_du));
            inputLabelTv.setVisibility(GONE);
            ticketWidthLayout.setVisibility(VISIBLE);
            setTicketWidth();
        } else {
            // The label size comes from the template and is shown on the size button; the dialogs
            // later use it to preselect their entry.
            currentLabelSize = new Size(template.getLabelWidth(), template.getLabelHeight());
            setLabelSizeTv();
            labelSetTv.setText(I18nUtils.getString(R.string.biao_qian_she_zhi));
            labelWidthTv.setText(I18nUtils.getString(R.string.biao_qian_kuan_gao));
            inputLabelTv.setVisibility(VISIBLE);
            ticketWidthLayout.setVisibility(GONE);
        }
        // The item name mode group depends on the template, so it is refreshed whenever a template
        // is set.
        updateKdsNameTypeView();

    }

    /**
     * 仅模板类型为23时展示单品名称显示模式，其他模板隐藏该配置。
     */
    private void updateKdsNameTypeView() {
        // The name mode group shows only for non-label templates of type "23" that contain a
        // kdsGoodsName field. An empty stored mode counts as "00", the original name. The flag set
        // around the setChecked calls, and cleared in finally even on an exception, stops the
        // group's listener from writing back.
        PrintField field = template == null || template.isLabel() ? null
                : template.getField(FieldKey.kdsGoodsName.key);
        boolean show = field != null && "23".equals(template.getType());
        kdsNameTypeView.setVisibility(show ? VISIBLE : GONE);
        if (!show) {
            return;
        }
        String type = TextUtils.isEmpty(field.kdsNameType) ? "00" : field.kdsNameType;
        isUpdatingKdsNameType = true;
        try {
            if ("01".equals(type)) {
                rbKdsNamePos.setChecked(true);
            } else if ("02".equals(type)) {
                rbKdsNameKitchen.setChecked(true);
            } else {
                rbKdsNameOriginal.setChecked(true);
            }
        } finally {
            isUpdatingKdsNameType = false;
        }
    }

    /**
     * 仅更新当前属性
     */
    public void updateAttr() {
        // Only redraws the existing child rows. The list itself is not rebuilt, so children or
        // extras that were added or removed need setData.
        if (attrAdapter != null) {
            attrAdapter.notifyDataSetChanged();
        }
    }

    private void setTicketWidth() {
        // Only the widths 58, 76 and 80 have buttons; any other width leaves the group's selection
        // unchanged.
        int ticketSize = template.getTicketWidth();
        switch (ticketSize) {
            case 58:
                ticketWidthLayout.check(R.id.width58Btn);
                break;
            case 76:
                ticketWidthLayout.check(R.id.width76Btn);
                break;
            case 80:
                ticketWidthLayout.check(R.id.width80Btn);
                break;
        }
    }

    public void setLabel(boolean isLabel) {
        // Overrides isLabel without changing the template; the next setTemplate sets it again from
        // the template.
        this.isLabel = isLabel;
    }


    /**
     * Callbacks the host receives after edits: updateView after most changes, attrUpdateView after
     * a numeric extra change that is not a QR width, onFieldTitleChange after title edits, and
     * onTicketSizeChange after a ticket width change.
     */
    public interface FieldEditListener {
        /**
         * 刷新界面，调整lineCount 、 隐藏菜品名称等
         */
        void updateView(PrintFieldModel field);

        /**
         * 子属性变动，需要刷新界面
         */
        void attrUpdateView(PrintFieldModel model);

        /**
         * 横坐标 调整
         */
        void onFieldAlignChange();

        /**
         * 标题变更
         */
        void onFieldTitleChange(String key);

        /**
         * 小票宽度变更
         */
        void onTicketSizeChange();

    }

    /**
     * Optional; most calls check it for null first, and the custom label title redraw happens only
     * when it is set.
     */
    private FieldEditListener listener;

    public void setListener(FieldEditListener listener) {
        this.listener = listener;
    }

    /**
     * Set by setTemplate and read by setData, setTopView, the name mode group, the QR width
     * helpers and the title dialog.
     */
    private BaseTemplate template;

    public void setChildField(String key) {
        // Picks a child of printField by key and shows it in the upper area. A team parent takes
        // the first matching team child; other parents take the last matching child, since that
        // loop does not stop. With no match childField keeps its previous value, which is null
        // right after setData or resetTopView, and setTopView then leaves the widgets as they
        // were.
        cleanListener();
        isGoodsExtraKey = false;
        if (printField.isTeamKey) {
            for (PrintField childField : printField.teamChildList) {
                if (childField.key.equals(key)) {
                    this.childField = childField;
                    break;
                }
            }
        } else {
            for (PrintField childField : printField.childList) {
                if (childField.key.equals(key)) {
                    this.childField = childField;
                }
            }
        }

        // For the goods name field a goods pseudo-key replaces any match with a new PrintField
        // that carries only the parent's size for that key; "goods_child_key", for example, copies
        // childTextSize. isGoodsExtraKey then sends size, bold and color edits to the parent.
        if (FieldKey.goodsName.key.equals(printField.key)) {
            if (goodsExtraIdList.contains(key)) {
                childField = new PrintField(key);
                childField.textSize = getGoodsExtraSize(key);
                isGoodsExtraKey = true;
            }
        }
        setTopView(childField);
        initListener();
    }

    private void setTopView(PrintField field) {
        if (field == null) {
            return;
        }
        // Stored first because the label and ticket style helpers called below read
        // currentTopField rather than the argument.
        currentTopField = field;
        // The custom label title row appears only for label templates, non-image fields and
        // template types other than "013" and "200".
        boolean showCustomLabelTitle = isLabel && !template.isImage(field) && !"013".equals(template.getType())
                && !"200".equals(template.getType());
        customLabelTitleView.setVisibility(showCustomLabelTitle ? VISIBLE : GONE);
        if (showCustomLabelTitle) {
            updateCustomLabelTitle(field);
        }
        // Label mode hides the size radios and shows the label style size and range widgets;
        // ticket mode shows the radios and the ticket style buttons. labelView is visible in both
        // modes.
        if (isLabel) {
            labelView.setVisibility(VISIBLE);
            textSizeView.setVisibility(GONE);
            setLabelView();
        } else {
            labelView.setVisibility(VISIBLE);
            textSizeView.setVisibility(VISIBLE);
            showFieldSize(field);
            setTicketTextStyleView();
        }
        if (showAlignView(field)) {
            alignView.setVisibility(VISIBLE);
            showFieldAlign(field);
        } else {
            alignView.setVisibility(GONE);
        }

        boolean isInvoiceName = field.fieldId == FieldKey.invoiceName;
        // An invoice name field on a ticket shows its title row with the receipt title label,
        // unless the template has a fixed shift report title. The text is the default word until
        // the title has been edited.
        if (isInvoiceName && !isLabel && !template.hasFixedShiftReportTitle()) {
            fieldTitleView.setVisibility(VISIBLE);
            titleBaseNameTv.setText(I18nUtils.getString(R.string.receipt_print_title));
            fieldTitleTv.setText(field.hasEditedTitle() ? field.title : I18nUtils.getString(R.string.mo_ren));
        }

        //标签模式下不显示标题，可编辑自定义标题
        else if (isLabel || isInvoiceName || TextUtils.isEmpty(field.title)) {
            // Otherwise the title row is hidden for labels, for invoice names and for fields
            // without a title.
            fieldTitleView.setVisibility(GONE);
        } else {
            fieldTitleView.setVisibility(VISIBLE);
            fieldTitleTv.setText(field.title);
            if (field.fieldId != null) {
                // A field with a fieldId shows that fieldId's title after the title prefix text,
                // followed by a closing bracket.
                titleBaseNameTv.setText(I18nUtils.getString(R.string.zi_duan_biao_ti_m) + field.fieldId.title + "】");
            } else {
                titleBaseNameTv.setText(I18nUtils.getString(R.string.zi_duan_biao_ti));
            }
        }

        // The checkboxes show whether each line count is above 0. On labels the line rows stay
        // hidden even though the checkboxes are still set.
        if (showLineView(field)) {
            rowLineView.setVisibility(isLabel ? GONE : VISIBLE);
            emptyLineView.setVisibility(isLabel ? GONE : VISIBLE);
            cbFieldTopLine.setChecked(field.rowLineCount > 0);
            cbFieldBottomLine.setChecked(field.rowBottomLineCount > 0);
            cbFieldTopEmptyLine.setChecked(field.emptyLineCount > 0);
            cbFieldBottomEmptyLine.setChecked(field.emptyBottomLineCount > 0);

        } else {
            // When line settings do not apply, the align row is hidden as well, overriding the
            // choice made above.
            alignView.setVisibility(GONE);
            rowLineView.setVisibility(GONE);
            emptyLineView.setVisibility(GONE);
        }

        //备注类字段显示可编辑的示例文本
        if (!isLabel && !isInvoiceName) {
            // Remark, top remark and other remark fields show their editable text instead of the
            // title, using remark and falling back to demoText when it is empty. saveTips shows
            // the same text but keeps its title row, poweredBy hides the text row, and any other
            // ticket field shows the row with the text it last had.
            if (FieldKey.remark.key.equals(field.key) || FieldKey.topRemark.key.equals(field.key)
                    || FieldKey.otherRemark.key.equals(field.key)) {
                fieldTitleView.setVisibility(GONE);
                fieldDemoTextView.setVisibility(VISIBLE);
                fieldDemoTv.setText(TextUtils.isEmpty(field.remark) ? field.demoText : field.remark);
            } else if (FieldKey.saveTips.key.equals(field.key)) {
                fieldDemoTextView.setVisibility(VISIBLE);
                fieldDemoTv.setText(TextUtils.isEmpty(field.remark) ? field.demoText : field.remark);
            } else if (FieldKey.poweredBy.key.equals(field.key)) {
                fieldDemoTextView.setVisibility(GONE);
            } else {
                fieldDemoTextView.setVisibility(VISIBLE);
            }
        } else {
            fieldDemoTextView.setVisibility(GONE);
        }
        // Only meal code and table name fields offer the option to print one of the two.
        if (FieldKey.mealCode.key.equals(field.key) || FieldKey.tableName.key.equals(field.key)) {
            showTableOrMealCodeView.setVisibility(VISIBLE);
        } else {
            showTableOrMealCodeView.setVisibility(GONE);
        }
        // These run after the demo text choice, so the custom image field can hide the demo row
        // again.
        updateKdsNameTypeView();
        updateCustomImageUploadView();

        //二维码等图片
        textColorView.setVisibility(imageKeyList.contains(field.key) ? GONE : VISIBLE);
        // Image keys get no text color row. A goods pseudo-child reads the color flag from the
        // goods name field, because its temporary object is not printed.
        PrintField textColorField = isGoodsExtraKey ? printField : field;
        setTextColorCb.setChecked(textColorField.isRedPrint);
    }

    private void setLabelView() {
        // Shows the label style size as plain text and lets the label style offer super bold. The
        // range section depends on canRangePrint, which checks printField rather than the field on
        // show. Its checkbox is checked when heightRange is above 0, and the width and height rows
        // follow that checkbox.
        textSizeSpinnerTv.setText("" + currentTopField.textStyleSize);
        setTextStyleCheckedState(currentTopField, false);
        if (canRangePrint()) {
            llRangeView.setVisibility(VISIBLE);
            setPrintRangeCb.setChecked(currentTopField.heightRange > 0);
            setHeightCountTv();
            if (setPrintRangeCb.isChecked()) {
                llRangeViewHeight.setVisibility(VISIBLE);
                llRangeViewWidth.setVisibility(VISIBLE);
            } else {
                llRangeViewHeight.setVisibility(GONE);
                llRangeViewWidth.setVisibility(GONE);
            }

        } else {
            llRangeView.setVisibility(GONE);
            llRangeViewHeight.setVisibility(GONE);
            llRangeViewWidth.setVisibility(GONE);
        }

    }

    /**
     * 小票字体样式，不显示超级加粗
     */
    private void setTicketTextStyleView() {
        // Ticket mode hides the label size row and every range row before setting the bold state.
        labelTextStyleView.setVisibility(VISIBLE);
        labelTextSizeView.setVisibility(GONE);
        llRangeView.setVisibility(GONE);
        llRangeViewHeight.setVisibility(GONE);
        llRangeViewWidth.setVisibility(GONE);
        setTextStyleCheckedState(currentTopField, true);
    }

    private void setTextStyleCheckedState(PrintField field, boolean isTicket) {
        // Tickets have no super bold. A ticket field with isBoldMax true is changed in the model
        // to isBold true and isBoldMax false, so the bold button is checked. When both flags are
        // false the normal button is checked; on labels the super bold button follows isBoldMax.
        fieldBoldMaxCb.setVisibility(isTicket ? GONE : VISIBLE);
        if (isTicket && field.isBoldMax) {
            field.isBold = true;
            field.isBoldMax = false;
        }
        if (!field.isBoldMax && !field.isBold) {
            fieldNormalCb.setChecked(true);
        } else {
            fieldBoldCb.setChecked(field.isBold);
            if (!isTicket) {
                fieldBoldMaxCb.setChecked(field.isBoldMax);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cbFieldTopLine:
                // Each line checkbox stores 1 or 0 in printField, the field passed to setData,
                // even when a child is selected.
                printField.rowLineCount = isChecked ? 1 : 0;
                if (listener != null) {
                    listener.updateView(printField);
                }
                break;

            case R.id.cbFieldBottomLine:
                printField.rowBottomLineCount = isChecked ? 1 : 0;
                if (listener != null) {
                    listener.updateView(printField);
                }
                break;
            case R.id.cbFieldTopEmptyLine:
                printField.emptyLineCount = isChecked ? 1 : 0;
                if (listener != null) {
                    listener.updateView(printField);
                }
                break;
            case R.id.cbFieldBottomEmptyLine:
                printField.emptyBottomLineCount = isChecked ? 1 : 0;
                if (listener != null) {
                    listener.updateView(printField);
                }
                break;
            case R.id.verticalTeamCb:
                // 1 stores the vertical layout and 0 the other one; the prefix row follows the
                // checkbox.
                printField.setTeamType(isChecked ? 1 : 0);
                teamSetView.setVisibility(verticalTeamCb.isChecked() ? VISIBLE : GONE);
                if (listener != null) {
                    listener.updateView(printField);
                }
                break;
            case R.id.tableOrMealCodeCb:
                // Only stored on the template; no listener is notified.
                template.setTableOrMealCodeOnly(isChecked);
                break;
            case R.id.setPrintRangeCb:
                // Turning range printing on gives a height of at least one row, and a width of -1
                // when it was 0 or NaN, which setHeightCountTv shows as the full canvas width.
                // Turning it off sets both back to 0. No listener is notified in either case.
                if (isChecked) {
                    if (printField.heightRange == 0) {
                        printField.heightRange = 1;
                    }
                    if (Float.isNaN(printField.widthRange) || printField.widthRange == 0) {
                        printField.widthRange = -1;
                    }
                    llRangeViewHeight.setVisibility(VISIBLE);
                    llRangeViewWidth.setVisibility(VISIBLE);
                    heightCountTv.setVisibility(VISIBLE);
                    widthCountTv.setVisibility(VISIBLE);
                    setHeightCountTv();
                } else {
                    printField.heightRange = 0;
                    printField.widthRange = 0;
                    llRangeViewHeight.setVisibility(GONE);
                    llRangeViewWidth.setVisibility(GONE);
                    heightCountTv.setVisibility(GONE);
                    widthCountTv.setVisibility(GONE);
                }
                break;
            case R.id.setTextColorCb:
                // A goods pseudo-child stores the color on the goods name field, any other case on
                // the field on show; the host is notified with printField.
                PrintField field = isGoodsExtraKey ? printField : currentTopField;
                if (field != null) {
                    field.isRedPrint = isChecked;
                    if (listener != null) {
                        listener.updateView(printField);
                    }
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils sees within 100 ms of the previous one are dropped.
        if (ClickUtils.isFastDoubleClick(100)) {
            return;
        }
        switch (v.getId()) {
            case R.id.heightRangeReduce:
                // The range buttons act on printField's key and then refresh the counts shown.
                templateView.updateHeightRange(printField.key, templateView.RANGE_REDUCE);
                setHeightCountTv();
                break;
            case R.id.heightRangeAdd:
                templateView.updateHeightRange(printField.key, templateView.RANGE_ADD);
                setHeightCountTv();
                break;
            case R.id.widthRangReduce:
                templateView.updateWidthRange(printField.key, templateView.RANGE_REDUCE);
                setHeightCountTv();
                break;
            case R.id.widthRangAdd:
                templateView.updateWidthRange(printField.key, templateView.RANGE_ADD);
                setHeightCountTv();
                break;
            case R.id.inputLabelTv:
                // Template type "014" gets the price label size list, any other template the
                // general label size list.
                if (isPriceLabel()) {
                    showChoosePriceLabelSizeDialog();
                } else {
                    showChooseLabelSizeDialog();
                }
                break;
            case R.id.leftArrowBtn:
                // The arrow buttons pass the template view's direction codes for printField's key.
                movieField(templateView.MOVE_LEFT);
                break;
            case R.id.topArrowBtn:
                movieField(templateView.MOVE_TOP);
                break;
            case R.id.rightArrowBtn:
                movieField(templateView.MOVE_RIGHT);
                break;
            case R.id.bottomArrowBtn:
                movieField(templateView.MOVE_BOTTOM);
                break;
            case R.id.hideFieldTv:
                hideField();
                break;
            case R.id.textSizeSpinnerTv:
                showSelectTextSizeDialog(textSizeSpinnerTv.getText().toString());
                break;
            case R.id.fieldTitleTv:
                showEditTitleDialog(false);
                break;
            case R.id.fieldDemoTv:
                showEditTitleDialog(true);
                break;
            case R.id.teamSetView:
                showTeamSetDialog();
                break;
            case R.id.imageRequest:

                // Shows the usage alert, which only closes on its button.
                DialogUtils.showAlert(ActivityManager.getInstance().getCurrentActivity(),
                        getContext().getResources().getString(R.string.how_to_use),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                break;
        }
    }

    private void setHeightCountTv() {
        // The runnable is posted to the template view, so it runs after any work already queued
        // there. A heightRange of 2 shows as 2 followed by the row unit text. A widthRange of -1
        // stands for the canvas width; either width is converted from pixels to millimetres and
        // cut to an int.
        if (printField == null || templateView == null) {
            return;
        }
        templateView.post(new Runnable() {
            @Override
            public void run() {
                heightCountTv.setText(printField.heightRange + I18nUtils.getString(R.string.hang));
                widthCountTv.setText(((int) PrintUtils.pxToMM((printField.widthRange == -1F) ? templateView.getCanvasWidth() : printField.widthRange)) + " mm");
            }
        });
    }

    private void hideField() {
        // A field that TemplateUtils says cannot be hidden for this template type only gets a
        // toast. Otherwise the size code is cleared to "" and show set to false before the host is
        // notified.
        if (!TemplateUtils.canHide(printField, templateView.getTemplate().getType())) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.zhu_zi_duan_bu_ke_yi_chu));
        } else {
            printField.setTextSize("");
            printField.show = false;
            if (listener != null) {
                listener.updateView(printField);
            }
        }
    }

    private void updateCustomLabelTitle(PrintField field) {
        customLabelTitleTv.setText(field.customTitle);
    }

    private void editCustomLabelTitle() {
        // The field is captured when the dialog opens. On confirm its customTitle is replaced; the
        // canvas redraw and the title notice happen only when a listener is set.
        PrintField field = currentTopField;
        if (field == null) {
            return;
        }
        new InputTextDialog(getContext(), I18nUtils.getString(R.string.custom_label_title), field.customTitle, new InputTextDialog.OnConfirmListener() {
            @Override
            public void onInputText(CharSequence title) {
                field.customTitle = title.toString();
                updateCustomLabelTitle(field);
                if (listener != null) {
                    templateView.updateView(false);
                    listener.onFieldTitleChange(field.key);
                }
            }
        }).show();
    }

    private void showEditTitleDialog(boolean isDemoText) {
        showEditTitleDialog(currentTopField, isDemoText);
    }

    private void showEditTitleDialog(PrintField field, boolean isDemoText) {
        // Titles and demo text are not edited on labels or when no field is given.
        boolean isLabel = this.isLabel;
        if (isLabel || field == null) {
            return;
        }

        boolean isInvoiceName = field.fieldId == FieldKey.invoiceName;
        // Invoice names get the receipt title hint; otherwise the demo text hint or the title hint
        // is used.
        String tips = I18nUtils.getString(
                isInvoiceName
                        ? R.string.receipt_print_title_hint
                        : isDemoText ? R.string.qing_shu_ru_zi_ding_yi_nei_rong_zui_duo_erwuge_zi_fu
                        : R.string.qing_shu_ru_zi_ding_yi_biao_ti_ming_cheng_zui_duo_yilingge_zi_fu);
        String text = isDemoText ? field.remark : field.title;
        // An invoice name whose title was never edited opens with empty text, so the default title
        // is not shown as if it were user text.
        if (isInvoiceName && !field.hasEditedTitle()) {
            text = "";
        }
        new InputTextDialog(getContext(), tips, text, new InputTextDialog.OnConfirmListener() {
            @Override
            public void onInputText(CharSequence charSequence) {
                if (charSequence == null) {
                    return;
                }
                if (isDemoText) {
                    // Demo text longer than 1000 characters is cut to its first 1000. It is stored
                    // as demoText and, for the remark, top remark, save tips and other remark
                    // keys, also copied to remark.
                    if (charSequence.length() > REMARK_MAX_LENGTH) {
                        charSequence = charSequence.subSequence(0, REMARK_MAX_LENGTH);
                    }
                    field.demoText = charSequence.toString();
                    if (FieldKey.remark.key.equals(field.key) || FieldKey.topRemark.key.equals(field.key)
                            || FieldKey.saveTips.key.equals(field.key) || FieldKey.otherRemark.key.equals(field.key)) {
                        field.remark = field.demoText;
                    }
                    fieldDemoTv.setText(field.demoText);
                    field.hasEdit = true;
                } else {
                    // An empty title restores the field's defaults through reset with the
                    // template's main and second locale and clears hasEdit; other titles are cut
                    // to 1000 characters.
                    if (charSequence.equals("")) {
                        field.reset(template.getMainLocale(), template.getSecondLocale());
                        field.hasEdit = false;
                    } else {
                        if (charSequence.length() > TITLE_MAX_LENGTH) {
                            charSequence = charSequence.subSequence(0, TITLE_MAX_LENGTH);
                        }
                        field.title = charSequence.toString();
                        field.hasEdit = true;
                    }
                    // An invoice name without an edited title shows the default word instead of
                    // its title.
                    fieldTitleTv.setText(isInvoiceName && !field.hasEditedTitle() ? I18nUtils.getString(R.string.mo_ren) : field.title);
                }
                if (listener != null) {
                    // Team children report their team key and other fields their own key, but a
                    // parent's key is reported instead whenever parentId is set.
                    String key = field.isTeamChild ? field.teamKey : field.key;
                    String parentKey = field.parentId != null ? field.parentId.key : key;
                    listener.onFieldTitleChange(parentKey);
                }
            }
        }).show();
    }

    private void showTeamSetDialog() {
        // The options come from the prefix resource array, and the current teamPrefixes index is
        // preselected.
        String[] prefixes = getContext().getResources().getStringArray(R.array.print_team_prefixes);
        List<String> prefixList = Arrays.asList(prefixes);
        new SelectListDialog<>(I18nUtils.getString(R.string.qing_xuan_ze_qian_zhui_yang_shi),
                printField.teamPrefixes, prefixList, new SelectListDialog.OnSelectListListener<String>() {
            @Override
            public String getItemText(String item) {
                return item;
            }

            @Override
            public void onSelectConfirm(int position, String text) {
                if(printField == null) {
                    return;
                }
                // A prefix that PrintUtils returns empty is shown with the empty label text; the
                // chosen position is stored as the teamPrefixes index.
                if (TextUtils.isEmpty(PrintUtils.getTeamPrefix(position))) {
                    teamPrefixesTv.setText(I18nUtils.getString(R.string.empty));
                } else {
                    teamPrefixesTv.setText(PrintUtils.getTeamPrefix(position));
                }
                printField.teamPrefixes = position;
                if (listener != null) {
                    listener.updateView(printField);
                }
            }
        }).show();
    }

    private boolean showAlignView(PrintField field) {
        // A titleAlign of 2 always hides the align row; otherwise the line rule applies.
        if (2 == field.titleAlign) {
            return false;
        }
        return showLineView(field);
    }

    private String getGoodsExtraSize(String key) {
        // Returns the goods name field's size for a goods pseudo-key, such as pkgTextSize for
        // "goods_pkg_key".
        switch (key) {
            case "goods_title_key":
                return printField.titleTextSize;
            case "goods_child_key":
                return printField.childTextSize;
            case "goods_pkg_key":
                return printField.pkgTextSize;
            case "goods_pkg_title_key":
                return printField.pkgTitleTextSize;
            case "goods_pkg_child_key":
                return printField.pkgChildTextSize;
            case "goods_pkg_child_title_key":
                return printField.pkgChildTitleTextSize;
        }
        // An unknown key yields the normal size code.
        return "01";
    }

    private void cleanListener() {
        // Removes the change listeners of every radio group and checkbox, the ticket width and
        // name mode groups included, and four click listeners. The range, label size, help and
        // style size click listeners stay attached; initListener sets them again to this same
        // handler.
        rgFieldSize.setOnCheckedChangeListener(null);
        rgFieldAlign.setOnCheckedChangeListener(null);
        rgFieldTextStyle.setOnCheckedChangeListener(null);
        cbFieldTopLine.setOnCheckedChangeListener(null);
        cbFieldBottomLine.setOnCheckedChangeListener(null);
        cbFieldTopEmptyLine.setOnCheckedChangeListener(null);
        cbFieldBottomEmptyLine.setOnCheckedChangeListener(null);
        tableOrMealCodeCb.setOnCheckedChangeListener(null);
        verticalTeamCb.setOnCheckedChangeListener(null);
        setPrintRangeCb.setOnCheckedChangeListener(null);
        setTextColorCb.setOnCheckedChangeListener(null);
        ticketWidthLayout.setOnCheckedChangeListener(null);
        rgKdsNameType.setOnCheckedChangeListener(null);

        fieldTitleTv.setOnClickListener(null);
        fieldDemoTv.setOnClickListener(null);
        hideFieldTv.setOnClickListener(null);
        teamSetView.setOnClickListener(null);
    }

    public void resetTopView(PrintField field, boolean isSelectChild) {
        // Shows a field in the upper area again without changing printField or the child list, and
        // drops any child selection.
        this.isSelectChild = isSelectChild;

        cleanListener();
        childField = null;
        isGoodsExtraKey = false;
        setTopView(field);
        initListener();
    }

    private void movieField(int type) {
        // Moves printField, by key, in the given direction; nothing happens with no field loaded.
        if (printField != null) {
            templateView.moveFieldPosition(printField.key, type);
        }
    }

    private void showChoosePriceLabelSizeDialog() {
        // The current size is looked up as "width x height" text, giving -1 when it is not listed.
        // The last entry opens the custom size dialog; any other entry gets its size from
        // PrintUtils by position.
        String[] labelSizeList = getContext().getResources().getStringArray(R.array.print_price_label_size);
        List<String> labels = Arrays.asList(labelSizeList);
        int position = labels.indexOf(currentLabelSize.getWidth() + "x" + currentLabelSize.getHeight());
        new SelectListDialog<>(I18nUtils.getString(R.string.qing_xuan_ze_jia_qian_yang_shi), position, labels, new SelectListDialog.OnSelectListListener<String>() {
            @Override
            public String getItemText(String item) {
                return item;
            }

            @Override
            public void onSelectConfirm(int position, String text) {
                if (position == labels.size() - 1) {
                    showCustomInputDialog();
                } else {
                    currentLabelSize = PrintUtils.getPriceSizeByType(position);
                    setLabelSizeTv();
                    templateView.setTemplateLabelSize(currentLabelSize);
                }
            }
        }).show();
    }

    private void showChooseLabelSizeDialog() {
        // The chosen entry is split at "x", so "40x30" gives width 40 and height 30. The last
        // entry opens the custom size dialog instead.
        String[] labelSizeList = getContext().getResources().getStringArray(R.array.print_label_size);
        List<String> labels = Arrays.asList(labelSizeList);
        int position = labels.indexOf(currentLabelSize.getWidth() + "x" + currentLabelSize.getHeight());
        new SelectListDialog<String>(I18nUtils.getString(R.string.qing_xuan_ze_biao_qian_kuan_gao), position, labels, new SelectListDialog.OnSelectListListener<String>() {
            @Override
            public String getItemText(String item) {
                return item;
            }

            @Override
            public void onSelectConfirm(int position, String text) {
                if (position == labels.size() - 1) {
                    //自定义
                    showCustomInputDialog();
                } else {
                    String[] split = text.split("x");
                    currentLabelSize = new Size(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
                    setLabelSizeTv();
                    templateView.setTemplateLabelSize(currentLabelSize);
                }
            }
        }).show();
    }

    private void showCustomInputDialog() {
        // The typed width and height become the label size, shown on the button and sent to the
        // template view.
        CustomInputDialog dialog = new CustomInputDialog(getContext());
        dialog.setListener(new CustomInputDialog.onInputListener() {
            @Override
            public void onConfirm(int width, int height) {
                currentLabelSize = new Size(width, height);
                setLabelSizeTv();
                templateView.setTemplateLabelSize(currentLabelSize);
            }
        });
        dialog.show();
    }

    private void setLabelSizeTv() {
        // Writes the size as, for example, 40x30, then refreshes the range counts.
        inputLabelTv.setText(currentLabelSize.getWidth() + LABEL_SEGMENT + currentLabelSize.getHeight());
        setHeightCountTv();
    }

    private PrintField getChildField(PrintField printField, String key) {
        // Non-parent fields return null. Team children are searched before regular children, and
        // the first matching key wins.
        if (!printField.isParent()) {
            return null;
        }
        if (printField.isTeamKey) {
            for (PrintField childField : printField.teamChildList) {
                if (childField.key.equals(key)) {
                    return childField;
                }
            }
        }
        for (PrintField childField : printField.childList) {
            if (childField.key.equals(key)) {
                return childField;
            }
        }
        return null;
    }

    /**
     * Separator used when the label size is shown; it matches the "x" in the size list entries, so
     * the preselect lookups can find the current size.
     */
    final String LABEL_SEGMENT = "x";
    /**
     * Direction and range codes; the click handler passes the template view's codes of the same
     * names.
     */
    public final int MOVE_LEFT = 0;
    public final int MOVE_TOP = 1;
    public final int MOVE_RIGHT = 2;
    public final int MOVE_BOTTOM = 3;
    public final int RANGE_ADD = 4;
    public final int RANGE_REDUCE = 5;
    /**
     * Longest title and demo text kept; longer input is cut to this many characters.
     */
    private final int TITLE_MAX_LENGTH = 1000;
    private final int REMARK_MAX_LENGTH = 1000;

    private void showSelectTextSizeDialog(String textStyleSize) {
        String[] fontSizeList = getContext().getResources().getStringArray(R.array.print_font_size);
        List<String> fontSize = Arrays.asList(fontSizeList);
        // The current style size text is turned into a list position by PrintUtils, and that
        // position is preselected.
        int textSize = PrintUtils.getStyleSizeIndexByTextSize(getContext(), textStyleSize);
        new SelectListDialog<String>(I18nUtils.getString(R.string.qing_xuan_ze_wen_zi_da_xiao), textSize, fontSize, new SelectListDialog.OnSelectListListener<String>() {
            @Override
            public String getItemText(String item) {
                return item;
            }

            @Override
            public void onSelectConfirm(int position, String text) {
                if(printField == null) {
                    return;
                }
                // The first entry opens an integer keyboard from 5 to 200 on the size text. On
                // confirm the size code becomes "01" and the style size the typed value.
                if (position == 0) {
                    AppViewManager.getInstance().getNumKeyConfig().reset().setInputType(KeyboardConfig.TextInputType.INT)
                            .setMaxValue("200").setMinValue("5").setFirstInputClear(true);
                    AppViewManager.getInstance().showNumKeyBoard(textSizeSpinnerTv, textSizeSpinnerTv, new OnKeyboardListener() {
                        @Override
                        public void onKeyboardConfirm(String value) {
                            templateView.setFieldTextSize(printField.key, "01");
                            templateView.setFieldTextStyleSize(printField.key, value);
                            if (listener != null) {
                                listener.updateView(printField);
                            }
                        }
                    });
                    return;
                }
                //标签纸才有宽高、高度
                if (position == fontSizeList.length - 1) {
                    // The last two entries map to the height code "05" and the width code "04",
                    // each with style size 20. In a list of 10 entries, position 9 gives "05",
                    // position 8 gives "04", and position 3 gives "01" with that entry's text as
                    // the style size.
                    templateView.setFieldTextSize(printField.key, "05");
                    templateView.setFieldTextStyleSize(printField.key, "20");
                } else if (position == fontSizeList.length - 2) {
                    templateView.setFieldTextSize(printField.key, "04");
                    templateView.setFieldTextStyleSize(printField.key, "20");
                } else {
                    templateView.setFieldTextSize(printField.key, "01");
                    templateView.setFieldTextStyleSize(printField.key, fontSizeList[position]);
                }
                // The chosen entry's text is shown before the host is notified.
                textSizeSpinnerTv.setText(text);
                if (listener != null) {
                    listener.updateView(printField);
                }
            }
        }).show();
    }

    private void showNumInputKeyboard(TextView editText, PrintFieldExtra fieldExtra) {
        // The original text is kept so an empty confirm can restore it.
        final String text = editText.getText().toString();
        int maxValue = fieldExtra.getFieldExtraKey().maxValue;
        // A QR width is also capped by the ticket width: with a key maximum of 100 on a 58 ticket,
        // the keyboard allows at most 58.
        if (fieldExtra.getFieldExtraKey() == FieldExtraKey.qrCodeWidth && template != null) {
            maxValue = Math.min(maxValue, template.getTicketWidth());
        }
        final int inputMaxValue = maxValue;
        AppViewManager.getInstance().getNumKeyConfig().reset().setMaxValue("" + inputMaxValue)
                .setInputType(KeyboardConfig.TextInputType.INT).setFirstInputClear(true);
        AppViewManager.getInstance().showNumKeyBoard(editText, editText, new OnKeyboardListener() {
            @Override
            public void onKeyboardValueChange(TextView editText, String value) {
            }

            @Override
            public void onKeyboardConfirm(String value) {
                if (TextUtils.isEmpty(value)) {
                    editText.setText(text);
                } else {
                    // The value is clamped to the maximum first and then raised to the extra's
                    // minimum. With maximum 58 and minimum 10, an entry of 70 becomes 58 and an
                    // entry of 4 becomes 10.
                    int confirmValue = Math.min(Integer.parseInt(value), inputMaxValue);
                    confirmValue = confirmValue > fieldExtra.getMinValue() ? confirmValue : fieldExtra.getMinValue();
                    editText.setText("" + confirmValue);
                    fieldExtra.setValue(confirmValue);
                    setFieldExtraValue(fieldExtra, confirmValue);
                    // A QR width on a QR field redraws the template directly; any other change
                    // goes to the host through attrUpdateView.
                    if (fieldExtra.getFieldExtraKey() == FieldExtraKey.qrCodeWidth
                            && TemplateType.QrKeyList.contains(printField.key)) {
                        templateView.updateView(false);
                    } else if (listener != null) {
                        listener.attrUpdateView(printField);
                    }
                }
            }
        });
    }

    private void setFieldExtraValue(PrintFieldExtra extra, int confirmValue) {
        // Only logo width and barcode width or height are forwarded to the template view; other
        // extras keep just the stored value. currentTopField's fieldId must not be null, as a
        // switch on a null enum throws.
        switch (currentTopField.fieldId) {
            case mchntLogo:
                if (extra.getFieldExtraKey().equals(FieldExtraKey.logoWidth)) {
                    templateView.setLogoWidth(currentTopField.key, confirmValue);
                }
                break;
            case goodsBarCode:
                if (extra.getFieldExtraKey().equals(FieldExtraKey.barCodeWidth)) {
                    templateView.setBarCodeWidth(currentTopField.key, confirmValue);
                } else if (extra.getFieldExtraKey().equals(FieldExtraKey.barCodeHeight)) {
                    templateView.setBarCodeHeight(currentTopField.key, confirmValue);
                }
                break;
        }
    }

    private boolean canRangePrint() {
        // Templates of type "013" and the case with no field loaded have no range printing; image
        // fields, unit and barcode number fields are excluded as well.
        if (isValidLabel()) {
            return false;
        } else if (printField == null) {
            return false;
        }
        //图片类、单位、条码数字不支持范围打印
        return !(imageKeyList.contains(printField.key)) && !FieldKey.unit.key.equals(printField.key)
                && !FieldKey.goodsBarNum.key.equals(printField.key);
    }

    private boolean isPriceLabel() {
        // Type "014" marks a price label, which has its own size list.
        return "014".equals(templateView.getTemplate().getType());
    }

    /**
     * 模板类型是否为013
     */
    private boolean isValidLabel() {
        // Type "013" turns off range printing and the custom label title.
        return "013".equals(templateView.getTemplate().getType());
    }

}
