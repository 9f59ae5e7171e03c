/*
 * Wraps the edit_field_item_info_layout view tree and exposes each of its child views that has an
 * id as a typed, final field, so callers look each one up only once. Control runs
 * inflate(inflater) into inflate(inflater, parent, attachToParent), then into bind(root), which
 * finds every child in turn and passes the results to the private constructor. bind is the only
 * place that searches the tree; the constructor only stores what it is given. The root must be a
 * LinearLayout, and every listed id must be present. Otherwise binding stops with an exception
 * instead of returning a partly filled object.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.UploadPicView;

/**
 * Holds one reference per bound view plus the root. Because it implements ViewBinding, generic
 * code can reach the root through getRoot() without knowing this class. Every field is final and
 * set once in the constructor, so a binding always points at the views it was built from, even if
 * the tree changes later.
 */
public final class EditFieldItemInfoLayoutBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot(), unlike the children, which are public fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionView;

  @NonNull
  public final LinearLayout alignView;

  /**
   * Declared as a plain CheckBox, while setPrintRangeCb and the other Cb fields further down are
   * AppCompatCheckBox. The layout must use a compatible widget class for each id, or the typed
   * lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final CheckBox cbFieldBottomEmptyLine;

  @NonNull
  public final CheckBox cbFieldBottomLine;

  @NonNull
  public final CheckBox cbFieldTopEmptyLine;

  @NonNull
  public final CheckBox cbFieldTopLine;

  /**
   * UploadPicView is this app's own view class, so bind expects the layout to declare exactly that
   * class, or a subclass of it, for this id.
   */
  @NonNull
  public final UploadPicView customImageUploadView;

  @NonNull
  public final TextView customLabelTitleTv;

  @NonNull
  public final LinearLayout customLabelTitleView;

  @NonNull
  public final LinearLayout emptyLineView;

  /**
   * fieldBoldCb, fieldBoldMaxCb and fieldNormalCb are RadioButtons despite their Cb suffix.
   * Whether they sit inside rgFieldTextStyle is decided by the layout, not by this class.
   */
  @NonNull
  public final RadioButton fieldBoldCb;

  @NonNull
  public final RadioButton fieldBoldMaxCb;

  @NonNull
  public final TextView fieldContentTv;

  @NonNull
  public final LinearLayout fieldDemoTextView;

  @NonNull
  public final TextView fieldDemoTv;

  /**
   * Only the RecyclerView itself is bound here. An adapter and a layout manager have to be
   * attached by the caller before any rows appear.
   */
  @NonNull
  public final RecyclerView fieldItemChildRy;

  @NonNull
  public final RadioButton fieldNormalCb;

  @NonNull
  public final TextView fieldTitleTv;

  @NonNull
  public final LinearLayout fieldTitleView;

  @NonNull
  public final TextView heightCountTv;

  @NonNull
  public final ImageButton heightRangeAdd;

  @NonNull
  public final ImageButton heightRangeReduce;

  @NonNull
  public final TextView hideFieldTv;

  @NonNull
  public final ImageView imageRequest;

  @NonNull
  public final TextView inputLabelTv;

  @NonNull
  public final LinearLayout kdsNameTypeView;

  @NonNull
  public final TextView labelSetTv;

  @NonNull
  public final LinearLayout labelTextSizeView;

  @NonNull
  public final LinearLayout labelTextStyleView;

  /**
   * Flow is a ConstraintLayout helper. It is still a View subclass, which is why it can be found
   * and stored like the other children.
   */
  @NonNull
  public final Flow labelView;

  @NonNull
  public final LinearLayout labelWidthLayout;

  @NonNull
  public final TextView labelWidthTv;

  @NonNull
  public final LinearLayout llRangeView;

  @NonNull
  public final LinearLayout llRangeViewHeight;

  @NonNull
  public final LinearLayout llRangeViewWidth;

  /**
   * The radio buttons are bound one by one even though RadioGroups are also bound below. Callers
   * can therefore check a button directly or read the group's checked id, and both refer to the
   * same view objects.
   */
  @NonNull
  public final RadioButton rbFieldAlignCenter;

  @NonNull
  public final RadioButton rbFieldAlignLeft;

  @NonNull
  public final RadioButton rbFieldAlignRight;

  @NonNull
  public final RadioButton rbFieldSizeBig;

  @NonNull
  public final RadioButton rbFieldSizeHeight;

  @NonNull
  public final RadioButton rbFieldSizeMax;

  @NonNull
  public final RadioButton rbFieldSizeNormal;

  @NonNull
  public final RadioButton rbFieldSizeWidth;

  @NonNull
  public final RadioButton rbKdsNameKitchen;

  @NonNull
  public final RadioButton rbKdsNameOriginal;

  @NonNull
  public final RadioButton rbKdsNamePos;

  /**
   * RadioGroup fields let callers listen for selection changes once per group instead of once per
   * button.
   */
  @NonNull
  public final RadioGroup rgFieldAlign;

  @NonNull
  public final RadioGroup rgFieldSize;

  @NonNull
  public final RadioGroup rgFieldTextStyle;

  @NonNull
  public final RadioGroup rgKdsNameType;

  @NonNull
  public final LinearLayout rowLineView;

  /**
   * setPrintRangeCb, setTextColorCb, tableOrMealCodeCb and verticalTeamCb are all
   * AppCompatCheckBox. Changing any of them to a plain CheckBox in the layout would make the typed
   * lookup in bind throw.
   */
  @NonNull
  public final AppCompatCheckBox setPrintRangeCb;

  @NonNull
  public final AppCompatCheckBox setTextColorCb;

  @NonNull
  public final LinearLayout showTableOrMealCodeView;

  @NonNull
  public final AppCompatCheckBox tableOrMealCodeCb;

  @NonNull
  public final TextView teamPrefixesTv;

  @NonNull
  public final LinearLayout teamSetView;

  @NonNull
  public final LinearLayout teamTypeView;

  @NonNull
  public final LinearLayout textColorView;

  @NonNull
  public final TextView textSizeSpinnerTv;

  @NonNull
  public final LinearLayout textSizeView;

  /**
   * Typed as a RadioGroup, so selection APIs such as check and getCheckedRadioButtonId are
   * available on it. The width buttons after it are also bound on their own.
   */
  @NonNull
  public final RadioGroup ticketWidthLayout;

  @NonNull
  public final TextView titleBaseDemoTv;

  @NonNull
  public final TextView titleBaseNameTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final AppCompatCheckBox verticalTeamCb;

  /**
   * The number in each width button's field name is part of the id as it stands. Nothing in this
   * class gives that number a meaning.
   */
  @NonNull
  public final RadioButton width58Btn;

  @NonNull
  public final RadioButton width76Btn;

  @NonNull
  public final RadioButton width80Btn;

  @NonNull
  public final TextView widthCountTv;

  @NonNull
  public final ImageButton widthRangAdd;

  @NonNull
  public final ImageButton widthRangReduce;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already been
   * checked for null by then. Many parameters share a type, for example the many RadioButtons and
   * LinearLayouts. The argument order in bind's call must therefore match this list exactly,
   * because swapping two same-typed arguments would still compile but would wire fields to the
   * wrong views.
   */
  private EditFieldItemInfoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionView, @NonNull LinearLayout alignView,
      @NonNull CheckBox cbFieldBottomEmptyLine, @NonNull CheckBox cbFieldBottomLine,
      @NonNull CheckBox cbFieldTopEmptyLine, @NonNull CheckBox cbFieldTopLine,
      @NonNull UploadPicView customImageUploadView, @NonNull TextView customLabelTitleTv,
      @NonNull LinearLayout customLabelTitleView, @NonNull LinearLayout emptyLineView,
      @NonNull RadioButton fieldBoldCb, @NonNull RadioButton fieldBoldMaxCb,
      @NonNull TextView fieldContentTv, @NonNull LinearLayout fieldDemoTextView,
      @NonNull TextView fieldDemoTv, @NonNull RecyclerView fieldItemChildRy,
      @NonNull RadioButton fieldNormalCb, @NonNull TextView fieldTitleTv,
      @NonNull LinearLayout fieldTitleView, @NonNull TextView heightCountTv,
      @NonNull ImageButton heightRangeAdd, @NonNull ImageButton heightRangeReduce,
      @NonNull TextView hideFieldTv, @NonNull ImageView imageRequest, @NonNull TextView inputLabelTv,
      @NonNull LinearLayout kdsNameTypeView, @NonNull TextView labelSetTv,
      @NonNull LinearLayout labelTextSizeView, @NonNull LinearLayout labelTextStyleView,
      @NonNull Flow labelView, @NonNull LinearLayout labelWidthLayout,
      @NonNull TextView labelWidthTv, @NonNull LinearLayout llRangeView,
      @NonNull LinearLayout llRangeViewHeight, @NonNull LinearLayout llRangeViewWidth,
      @NonNull RadioButton rbFieldAlignCenter, @NonNull RadioButton rbFieldAlignLeft,
      @NonNull RadioButton rbFieldAlignRight, @NonNull RadioButton rbFieldSizeBig,
      @NonNull RadioButton rbFieldSizeHeight, @NonNull RadioButton rbFieldSizeMax,
      @NonNull RadioButton rbFieldSizeNormal, @NonNull RadioButton rbFieldSizeWidth,
      @NonNull RadioButton rbKdsNameKitchen, @NonNull RadioButton rbKdsNameOriginal,
      @NonNull RadioButton rbKdsNamePos, @NonNull RadioGroup rgFieldAlign,
      @NonNull RadioGroup rgFieldSize, @NonNull RadioGroup rgFieldTextStyle,
      @NonNull RadioGroup rgKdsNameType, @NonNull LinearLayout rowLineView,
      @NonNull AppCompatCheckBox setPrintRangeCb, @NonNull AppCompatCheckBox setTextColorCb,
      @NonNull LinearLayout showTableOrMealCodeView, @NonNull AppCompatCheckBox tableOrMealCodeCb,
      @NonNull TextView teamPrefixesTv, @NonNull LinearLayout teamSetView,
      @NonNull LinearLayout teamTypeView, @NonNull LinearLayout textColorView,
      @NonNull TextView textSizeSpinnerTv, @NonNull LinearLayout textSizeView,
      @NonNull RadioGroup ticketWidthLayout, @NonNull TextView titleBaseDemoTv,
      @NonNull TextView titleBaseNameTv, @NonNull TextView titleTv,
      @NonNull AppCompatCheckBox verticalTeamCb, @NonNull RadioButton width58Btn,
      @NonNull RadioButton width76Btn, @NonNull RadioButton width80Btn,
      @NonNull TextView widthCountTv, @NonNull ImageButton widthRangAdd,
      @NonNull ImageButton widthRangReduce) {
    // Plain stores with no checks. Non-null values are guaranteed only by bind having returned
    // early for every missing view.
    this.rootView = rootView;
    this.actionView = actionView;
    this.alignView = alignView;
    this.cbFieldBottomEmptyLine = cbFieldBottomEmptyLine;
    this.cbFieldBottomLine = cbFieldBottomLine;
    this.cbFieldTopEmptyLine = cbFieldTopEmptyLine;
    this.cbFieldTopLine = cbFieldTopLine;
    this.customImageUploadView = customImageUploadView;
    this.customLabelTitleTv = customLabelTitleTv;
    this.customLabelTitleView = customLabelTitleView;
    this.emptyLineView = emptyLineView;
    this.fieldBoldCb = fieldBoldCb;
    this.fieldBoldMaxCb = fieldBoldMaxCb;
    this.fieldContentTv = fieldContentTv;
    this.fieldDemoTextView = fieldDemoTextView;
    this.fieldDemoTv = fieldDemoTv;
    this.fieldItemChildRy = fieldItemChildRy;
    this.fieldNormalCb = fieldNormalCb;
    this.fieldTitleTv = fieldTitleTv;
    this.fieldTitleView = fieldTitleView;
    this.heightCountTv = heightCountTv;
    this.heightRangeAdd = heightRangeAdd;
    this.heightRangeReduce = heightRangeReduce;
    this.hideFieldTv = hideFieldTv;
    this.imageRequest = imageRequest;
    this.inputLabelTv = inputLabelTv;
    this.kdsNameTypeView = kdsNameTypeView;
    this.labelSetTv = labelSetTv;
    this.labelTextSizeView = labelTextSizeView;
    this.labelTextStyleView = labelTextStyleView;
    this.labelView = labelView;
    this.labelWidthLayout = labelWidthLayout;
    this.labelWidthTv = labelWidthTv;
    this.llRangeView = llRangeView;
    this.llRangeViewHeight = llRangeViewHeight;
    this.llRangeViewWidth = llRangeViewWidth;
    this.rbFieldAlignCenter = rbFieldAlignCenter;
    this.rbFieldAlignLeft = rbFieldAlignLeft;
    this.rbFieldAlignRight = rbFieldAlignRight;
    this.rbFieldSizeBig = rbFieldSizeBig;
    this.rbFieldSizeHeight = rbFieldSizeHeight;
    this.rbFieldSizeMax = rbFieldSizeMax;
    this.rbFieldSizeNormal = rbFieldSizeNormal;
    this.rbFieldSizeWidth = rbFieldSizeWidth;
    this.rbKdsNameKitchen = rbKdsNameKitchen;
    this.rbKdsNameOriginal = rbKdsNameOriginal;
    this.rbKdsNamePos = rbKdsNamePos;
    this.rgFieldAlign = rgFieldAlign;
    this.rgFieldSize = rgFieldSize;
    this.rgFieldTextStyle = rgFieldTextStyle;
    this.rgKdsNameType = rgKdsNameType;
    this.rowLineView = rowLineView;
    this.setPrintRangeCb = setPrintRangeCb;
    this.setTextColorCb = setTextColorCb;
    this.showTableOrMealCodeView = showTableOrMealCodeView;
    this.tableOrMealCodeCb = tableOrMealCodeCb;
    this.teamPrefixesTv = teamPrefixesTv;
    this.teamSetView = teamSetView;
    this.teamTypeView = teamTypeView;
    this.textColorView = textColorView;
    this.textSizeSpinnerTv = textSizeSpinnerTv;
    this.textSizeView = textSizeView;
    this.ticketWidthLayout = ticketWidthLayout;
    this.titleBaseDemoTv = titleBaseDemoTv;
    this.titleBaseNameTv = titleBaseNameTv;
    this.titleTv = titleTv;
    this.verticalTeamCb = verticalTeamCb;
    this.width58Btn = width58Btn;
    this.width76Btn = width76Btn;
    this.width80Btn = width80Btn;
    this.widthCountTv = widthCountTv;
    this.widthRangAdd = widthRangAdd;
    // The last of 72 child assignments. Each one matches a single lookup in bind, so adding a view
    // means adding a field, a parameter, an assignment, a lookup and an argument together.
    this.widthRangReduce = widthRangReduce;
  }

  /**
   * Satisfies ViewBinding. It returns the very LinearLayout that bind received, not a copy or a
   * new parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // For a binding made through inflate with attachToParent set to false, this root has no parent
    // until the caller adds it somewhere.
    return rootView;
  }

  /**
   * Passes a null parent, so the root element's layout_ attributes have no parent to build
   * LayoutParams from. LayoutInflater drops them until the view is added to a container that
   * supplies its own params.
   */
  @NonNull
  public static EditFieldItemInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used both to build the root's LayoutParams during inflation and, optionally, to
   * attach the root afterwards.
   */
  @NonNull
  public static EditFieldItemInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot always false, so the returned View is the layout's own root. With
    // true, LayoutInflater returns the parent instead, and bind would then cast and search the
    // wrong view. The parent still takes part here so that the root gets matching LayoutParams.
    View root = inflater.inflate(R.layout.edit_field_item_info_layout, parent, false);
    // Attaching by hand after inflation gives the same result as attachToRoot true, while keeping
    // a reference to the real root. A true flag needs a non-null parent, because the addView call
    // goes through it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not the root was attached, lookup runs on the inflated root itself, so the
    // parent's other children are never searched.
    return bind(root);
  }

  /**
   * Accepts any view already inflated from this layout, for example one set as an activity's
   * content. It does not inflate anything itself. It performs 72 lookups in a fixed order and
   * returns only if all succeed.
   */
  @NonNull
  public static EditFieldItemInfoLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the exception below, reporting the last looked-up id.
    int id;
    // A labelled block: each break jumps past the return statement to the failure path at the end.
    // The only exit inside the block is the return, so the code after the block runs only when
    // some view is missing.
    missingId: {
      // The id is assigned before each lookup, so when a lookup fails, id still holds exactly the
      // id that failed. For example, if both alignView and titleTv are absent, the message names
      // alignView, because it is checked earlier.
      id = R.id.actionView;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself. A root that carries one of these ids would not satisfy the lookup.
      LinearLayout actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.alignView;
      LinearLayout alignView = ViewBindings.findChildViewById(rootView, id);
      if (alignView == null) {
        break missingId;
      }

      id = R.id.cbFieldBottomEmptyLine;
      CheckBox cbFieldBottomEmptyLine = ViewBindings.findChildViewById(rootView, id);
      if (cbFieldBottomEmptyLine == null) {
        break missingId;
      }

      id = R.id.cbFieldBottomLine;
      CheckBox cbFieldBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (cbFieldBottomLine == null) {
        break missingId;
      }

      id = R.id.cbFieldTopEmptyLine;
      CheckBox cbFieldTopEmptyLine = ViewBindings.findChildViewById(rootView, id);
      if (cbFieldTopEmptyLine == null) {
        break missingId;
      }

      id = R.id.cbFieldTopLine;
      CheckBox cbFieldTopLine = ViewBindings.findChildViewById(rootView, id);
      if (cbFieldTopLine == null) {
        break missingId;
      }

      // This lookup is typed as UploadPicView. If the layout declares an unrelated class under
      // this id, the implicit cast throws ClassCastException instead of breaking to the missing-id
      // path.
      id = R.id.customImageUploadView;
      UploadPicView customImageUploadView = ViewBindings.findChildViewById(rootView, id);
      if (customImageUploadView == null) {
        break missingId;
      }

      id = R.id.customLabelTitleTv;
      TextView customLabelTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (customLabelTitleTv == null) {
        break missingId;
      }

      id = R.id.customLabelTitleView;
      LinearLayout customLabelTitleView = ViewBindings.findChildViewById(rootView, id);
      if (customLabelTitleView == null) {
        break missingId;
      }

      id = R.id.emptyLineView;
      LinearLayout emptyLineView = ViewBindings.findChildViewById(rootView, id);
      if (emptyLineView == null) {
        break missingId;
      }

      id = R.id.fieldBoldCb;
      RadioButton fieldBoldCb = ViewBindings.findChildViewById(rootView, id);
      if (fieldBoldCb == null) {
        break missingId;
      }

      id = R.id.fieldBoldMaxCb;
      RadioButton fieldBoldMaxCb = ViewBindings.findChildViewById(rootView, id);
      if (fieldBoldMaxCb == null) {
        break missingId;
      }

      id = R.id.fieldContentTv;
      TextView fieldContentTv = ViewBindings.findChildViewById(rootView, id);
      if (fieldContentTv == null) {
        break missingId;
      }

      id = R.id.fieldDemoTextView;
      LinearLayout fieldDemoTextView = ViewBindings.findChildViewById(rootView, id);
      if (fieldDemoTextView == null) {
        break missingId;
      }

      id = R.id.fieldDemoTv;
      TextView fieldDemoTv = ViewBindings.findChildViewById(rootView, id);
      if (fieldDemoTv == null) {
        break missingId;
      }

      // Finding the RecyclerView does not configure it. The returned view keeps whatever
      // attributes the layout gave it.
      id = R.id.fieldItemChildRy;
      RecyclerView fieldItemChildRy = ViewBindings.findChildViewById(rootView, id);
      if (fieldItemChildRy == null) {
        break missingId;
      }

      id = R.id.fieldNormalCb;
      RadioButton fieldNormalCb = ViewBindings.findChildViewById(rootView, id);
      if (fieldNormalCb == null) {
        break missingId;
      }

      id = R.id.fieldTitleTv;
      TextView fieldTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitleTv == null) {
        break missingId;
      }

      id = R.id.fieldTitleView;
      LinearLayout fieldTitleView = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitleView == null) {
        break missingId;
      }

      id = R.id.heightCountTv;
      TextView heightCountTv = ViewBindings.findChildViewById(rootView, id);
      if (heightCountTv == null) {
        break missingId;
      }

      id = R.id.heightRangeAdd;
      ImageButton heightRangeAdd = ViewBindings.findChildViewById(rootView, id);
      if (heightRangeAdd == null) {
        break missingId;
      }

      id = R.id.heightRangeReduce;
      ImageButton heightRangeReduce = ViewBindings.findChildViewById(rootView, id);
      if (heightRangeReduce == null) {
        break missingId;
      }

      id = R.id.hideFieldTv;
      TextView hideFieldTv = ViewBindings.findChildViewById(rootView, id);
      if (hideFieldTv == null) {
        break missingId;
      }

      id = R.id.imageRequest;
      ImageView imageRequest = ViewBindings.findChildViewById(rootView, id);
      if (imageRequest == null) {
        break missingId;
      }

      id = R.id.inputLabelTv;
      TextView inputLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (inputLabelTv == null) {
        break missingId;
      }

      id = R.id.kdsNameTypeView;
      LinearLayout kdsNameTypeView = ViewBindings.findChildViewById(rootView, id);
      if (kdsNameTypeView == null) {
        break missingId;
      }

      id = R.id.labelSetTv;
      TextView labelSetTv = ViewBindings.findChildViewById(rootView, id);
      if (labelSetTv == null) {
        break missingId;
      }

      id = R.id.labelTextSizeView;
      LinearLayout labelTextSizeView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextSizeView == null) {
        break missingId;
      }

      id = R.id.labelTextStyleView;
      LinearLayout labelTextStyleView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextStyleView == null) {
        break missingId;
      }

      // A Flow helper is found the same way as ordinary views, because it is itself a View present
      // in the tree under its id.
      id = R.id.labelView;
      Flow labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.labelWidthLayout;
      LinearLayout labelWidthLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelWidthLayout == null) {
        break missingId;
      }

      id = R.id.labelWidthTv;
      TextView labelWidthTv = ViewBindings.findChildViewById(rootView, id);
      if (labelWidthTv == null) {
        break missingId;
      }

      id = R.id.llRangeView;
      LinearLayout llRangeView = ViewBindings.findChildViewById(rootView, id);
      if (llRangeView == null) {
        break missingId;
      }

      id = R.id.llRangeViewHeight;
      LinearLayout llRangeViewHeight = ViewBindings.findChildViewById(rootView, id);
      if (llRangeViewHeight == null) {
        break missingId;
      }

      id = R.id.llRangeViewWidth;
      LinearLayout llRangeViewWidth = ViewBindings.findChildViewById(rootView, id);
      if (llRangeViewWidth == null) {
        break missingId;
      }

      // The alignment buttons are looked up before rgFieldAlign, because lookups follow the id
      // names in alphabetical order rather than the view hierarchy. That order decides which id is
      // reported when several are missing.
      id = R.id.rbFieldAlignCenter;
      RadioButton rbFieldAlignCenter = ViewBindings.findChildViewById(rootView, id);
      if (rbFieldAlignCenter == null) {
        break missingId;
      }

      id = R.id.rbFieldAlignLeft;
      RadioButton rbFieldAlignLeft = ViewBindings.findChildViewById(rootView, id);
      if (rbFieldAlignLeft == null) {
        break missingId;
      }

      id = R.id.rbFieldAlignRight;
      RadioButton rbFieldAlignRight = ViewBindings.findChildViewById(rootView, id);
      if (rbFieldAlignRight == null) {
        break missingId;
      }

      id = R.id.rbFieldSizeBig;
      RadioButton rbFieldSizeBig = ViewBindings.findChildViewById(rootView, id);
      if (rbFieldSizeBig == null) {
        break missingId;
      }

      id = R.id.rbFieldSizeHeight;
      RadioButton rbFieldSizeHeight = ViewBindings.findChildViewById(rootView, id);
      if (rbFieldSizeHeight == null) {
        break missingId;
      }

      id = R.id.rbFieldSizeMax;
      RadioButton rbFieldSizeMax = ViewBindings.findChildViewById(rootView, id);
      if (rbFieldSizeMax == null) {
        break missingId;
      }

      id = R.id.rbFieldSizeNormal;
      RadioButton rbFieldSizeNormal = ViewBindings.findChildViewById(rootView, id);
      if (rbFieldSizeNormal == null) {
        break missingId;
      }

      id = R.id.rbFieldSizeWidth;
      RadioButton rbFieldSizeWidth = ViewBindings.findChildViewById(rootView, id);
      if (rbFieldSizeWidth == null) {
        break missingId;
      }

      id = R.id.rbKdsNameKitchen;
      RadioButton rbKdsNameKitchen = ViewBindings.findChildViewById(rootView, id);
      if (rbKdsNameKitchen == null) {
        break missingId;
      }

      id = R.id.rbKdsNameOriginal;
      RadioButton rbKdsNameOriginal = ViewBindings.findChildViewById(rootView, id);
      if (rbKdsNameOriginal == null) {
        break missingId;
      }

      id = R.id.rbKdsNamePos;
      RadioButton rbKdsNamePos = ViewBindings.findChildViewById(rootView, id);
      if (rbKdsNamePos == null) {
        break missingId;
      }

      id = R.id.rgFieldAlign;
      RadioGroup rgFieldAlign = ViewBindings.findChildViewById(rootView, id);
      if (rgFieldAlign == null) {
        break missingId;
      }

      id = R.id.rgFieldSize;
      RadioGroup rgFieldSize = ViewBindings.findChildViewById(rootView, id);
      if (rgFieldSize == null) {
        break missingId;
      }

      id = R.id.rgFieldTextStyle;
      RadioGroup rgFieldTextStyle = ViewBindings.findChildViewById(rootView, id);
      if (rgFieldTextStyle == null) {
        break missingId;
      }

      id = R.id.rgKdsNameType;
      RadioGroup rgKdsNameType = ViewBindings.findChildViewById(rootView, id);
      if (rgKdsNameType == null) {
        break missingId;
      }

      id = R.id.rowLineView;
      LinearLayout rowLineView = ViewBindings.findChildViewById(rootView, id);
      if (rowLineView == null) {
        break missingId;
      }

      // The first of four AppCompatCheckBox lookups. The generic return type takes the variable's
      // declared type, so the class in the layout must be compatible with it.
      id = R.id.setPrintRangeCb;
      AppCompatCheckBox setPrintRangeCb = ViewBindings.findChildViewById(rootView, id);
      if (setPrintRangeCb == null) {
        break missingId;
      }

      id = R.id.setTextColorCb;
      AppCompatCheckBox setTextColorCb = ViewBindings.findChildViewById(rootView, id);
      if (setTextColorCb == null) {
        break missingId;
      }

      id = R.id.showTableOrMealCodeView;
      LinearLayout showTableOrMealCodeView = ViewBindings.findChildViewById(rootView, id);
      if (showTableOrMealCodeView == null) {
        break missingId;
      }

      id = R.id.tableOrMealCodeCb;
      AppCompatCheckBox tableOrMealCodeCb = ViewBindings.findChildViewById(rootView, id);
      if (tableOrMealCodeCb == null) {
        break missingId;
      }

      id = R.id.teamPrefixesTv;
      TextView teamPrefixesTv = ViewBindings.findChildViewById(rootView, id);
      if (teamPrefixesTv == null) {
        break missingId;
      }

      id = R.id.teamSetView;
      LinearLayout teamSetView = ViewBindings.findChildViewById(rootView, id);
      if (teamSetView == null) {
        break missingId;
      }

      id = R.id.teamTypeView;
      LinearLayout teamTypeView = ViewBindings.findChildViewById(rootView, id);
      if (teamTypeView == null) {
        break missingId;
      }

      id = R.id.textColorView;
      LinearLayout textColorView = ViewBindings.findChildViewById(rootView, id);
      if (textColorView == null) {
        break missingId;
      }

      id = R.id.textSizeSpinnerTv;
      TextView textSizeSpinnerTv = ViewBindings.findChildViewById(rootView, id);
      if (textSizeSpinnerTv == null) {
        break missingId;
      }

      id = R.id.textSizeView;
      LinearLayout textSizeView = ViewBindings.findChildViewById(rootView, id);
      if (textSizeView == null) {
        break missingId;
      }

      // Looked up as a RadioGroup, so the layout must declare a RadioGroup, or a subclass of it,
      // for this id, or the cast fails.
      id = R.id.ticketWidthLayout;
      RadioGroup ticketWidthLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketWidthLayout == null) {
        break missingId;
      }

      id = R.id.titleBaseDemoTv;
      TextView titleBaseDemoTv = ViewBindings.findChildViewById(rootView, id);
      if (titleBaseDemoTv == null) {
        break missingId;
      }

      id = R.id.titleBaseNameTv;
      TextView titleBaseNameTv = ViewBindings.findChildViewById(rootView, id);
      if (titleBaseNameTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.verticalTeamCb;
      AppCompatCheckBox verticalTeamCb = ViewBindings.findChildViewById(rootView, id);
      if (verticalTeamCb == null) {
        break missingId;
      }

      // The three width buttons are checked one after another. A layout missing only the second
      // one would report width76Btn here.
      id = R.id.width58Btn;
      RadioButton width58Btn = ViewBindings.findChildViewById(rootView, id);
      if (width58Btn == null) {
        break missingId;
      }

      id = R.id.width76Btn;
      RadioButton width76Btn = ViewBindings.findChildViewById(rootView, id);
      if (width76Btn == null) {
        break missingId;
      }

      id = R.id.width80Btn;
      RadioButton width80Btn = ViewBindings.findChildViewById(rootView, id);
      if (width80Btn == null) {
        break missingId;
      }

      id = R.id.widthCountTv;
      TextView widthCountTv = ViewBindings.findChildViewById(rootView, id);
      if (widthCountTv == null) {
        break missingId;
      }

      id = R.id.widthRangAdd;
      ImageButton widthRangAdd = ViewBindings.findChildViewById(rootView, id);
      if (widthRangAdd == null) {
        break missingId;
      }

      // The final lookup. Once past this check, all 72 locals are non-null, and construction below
      // cannot see a missing view.
      id = R.id.widthRangReduce;
      ImageButton widthRangReduce = ViewBindings.findChildViewById(rootView, id);
      if (widthRangReduce == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every lookup has passed. A view of another
      // type therefore fails here with ClassCastException, not with the missing-id message, even
      // when all children exist.
      return new EditFieldItemInfoLayoutBinding((LinearLayout) rootView, actionView, alignView,
          cbFieldBottomEmptyLine, cbFieldBottomLine, cbFieldTopEmptyLine, cbFieldTopLine,
          customImageUploadView, customLabelTitleTv, customLabelTitleView, emptyLineView,
          fieldBoldCb, fieldBoldMaxCb, fieldContentTv, fieldDemoTextView, fieldDemoTv,
          fieldItemChildRy, fieldNormalCb, fieldTitleTv, fieldTitleView, heightCountTv,
          heightRangeAdd, heightRangeReduce, hideFieldTv, imageRequest, inputLabelTv,
          kdsNameTypeView, labelSetTv, labelTextSizeView, labelTextStyleView, labelView,
          labelWidthLayout, labelWidthTv, llRangeView, llRangeViewHeight, llRangeViewWidth,
          rbFieldAlignCenter, rbFieldAlignLeft, rbFieldAlignRight, rbFieldSizeBig, rbFieldSizeHeight,
          rbFieldSizeMax, rbFieldSizeNormal, rbFieldSizeWidth, rbKdsNameKitchen, rbKdsNameOriginal,
          rbKdsNamePos, rgFieldAlign, rgFieldSize, rgFieldTextStyle, rgKdsNameType, rowLineView,
          setPrintRangeCb, setTextColorCb, showTableOrMealCodeView, tableOrMealCodeCb,
          teamPrefixesTv, teamSetView, teamTypeView, textColorView, textSizeSpinnerTv, textSizeView,
          ticketWidthLayout, titleBaseDemoTv, titleBaseNameTv, titleTv, verticalTeamCb, width58Btn,
          width76Btn, width80Btn, widthCountTv, widthRangAdd, widthRangReduce);
    }
    // The resource name takes the form package:id/entry, for example <package>:id/titleTv, which
    // makes the failing view easy to find in the layout. This line is reached only by a break, so
    // id is never left unset.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though nothing was dereferenced. The concatenated
    // message carries the full resource name of the view that could not be found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
