/*
 * Wraps the inflated dialog_table_canvas_edit tree in one object whose final fields give typed
 * access to its thirty-five required child views, including a TableCanvasView from the app's own
 * views package. Both inflate overloads inflate the layout, optionally attach it, and then
 * delegate to bind. bind can also be called directly with a root inflated elsewhere. bind looks up
 * each id in alphabetical order, stops at the first one missing and throws with its resource name,
 * so a returned instance never holds a null field. The root view must be a LinearLayout.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.TableCanvasView;

public final class DialogTableCanvasEditBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class. getRoot returns this same
   * view for the life of the binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup areaRadioGroup;

  @NonNull
  public final TextView batchCountTv;

  @NonNull
  public final TextView batchModeTv;

  @NonNull
  public final TextView bgClearTv;

  /**
   * The type is android.widget.GridLayout, as imported, so the layout must declare that class
   * under this id. Otherwise the typed lookup in bind throws ClassCastException.
   */
  @NonNull
  public final GridLayout bgColorGrid;

  @NonNull
  public final CheckBox bgCommonCb;

  @NonNull
  public final TextView bgCustomColorTv;

  @NonNull
  public final TextView bgPickImageTv;

  @NonNull
  public final ImageView bgPreviewIv;

  @NonNull
  public final TextView bgScaleTypeTv;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CheckBox enableCustomLayoutCb;

  @NonNull
  public final TextView gridColsMinusTv;

  @NonNull
  public final TextView gridColsPlusTv;

  @NonNull
  public final TextView gridColsTv;

  @NonNull
  public final TextView gridRowsMinusTv;

  @NonNull
  public final TextView gridRowsPlusTv;

  @NonNull
  public final TextView gridRowsTv;

  @NonNull
  public final TextView relayoutTv;

  @NonNull
  public final TextView saveTv;

  @NonNull
  public final TextView shapeCircleTv;

  @NonNull
  public final TextView shapeRectHTv;

  @NonNull
  public final TextView shapeRectVTv;

  @NonNull
  public final TextView shapeSquareTv;

  @NonNull
  public final TextView sizeLargeTv;

  @NonNull
  public final TextView sizeMediumTv;

  /**
   * bind only finds this view and sets neither its range nor its progress, so both start at
   * whatever the inflated layout gives.
   */
  @NonNull
  public final SeekBar sizeSeekBar;

  @NonNull
  public final TextView sizeSmallTv;

  @NonNull
  public final TextView sizeValueTv;

  @NonNull
  public final CheckBox snapGridCb;

  /**
   * LayoutInflater creates this view while inflating the layout, so the class needs the
   * constructor taking a Context and an AttributeSet that XML inflation calls.
   */
  @NonNull
  public final TableCanvasView tableCanvasView;

  /**
   * titleTv comes last in the alphabetical lookup order, so it is reported as missing only when
   * all thirty-four other ids were found.
   */
  @NonNull
  public final TextView titleTv;

  /**
   * Private, so instances come only from bind, which has already checked each of the thirty-six
   * arguments, root included, for null.
   */
  private DialogTableCanvasEditBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup areaRadioGroup, @NonNull TextView batchCountTv,
      @NonNull TextView batchModeTv, @NonNull TextView bgClearTv, @NonNull GridLayout bgColorGrid,
      @NonNull CheckBox bgCommonCb, @NonNull TextView bgCustomColorTv,
      @NonNull TextView bgPickImageTv, @NonNull ImageView bgPreviewIv,
      @NonNull TextView bgScaleTypeTv, @NonNull LinearLayout bottomLayout,
      @NonNull TextView cancelTv, @NonNull ImageView closeIv, @NonNull LinearLayout contentLayout,
      @NonNull CheckBox enableCustomLayoutCb, @NonNull TextView gridColsMinusTv,
      @NonNull TextView gridColsPlusTv, @NonNull TextView gridColsTv,
      @NonNull TextView gridRowsMinusTv, @NonNull TextView gridRowsPlusTv,
      @NonNull TextView gridRowsTv, @NonNull TextView relayoutTv, @NonNull TextView saveTv,
      @NonNull TextView shapeCircleTv, @NonNull TextView shapeRectHTv,
      @NonNull TextView shapeRectVTv, @NonNull TextView shapeSquareTv,
      @NonNull TextView sizeLargeTv, @NonNull TextView sizeMediumTv,
      @NonNull SeekBar sizeSeekBar, @NonNull TextView sizeSmallTv, @NonNull TextView sizeValueTv,
      @NonNull CheckBox snapGridCb, @NonNull TableCanvasView tableCanvasView,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.areaRadioGroup = areaRadioGroup;
    this.batchCountTv = batchCountTv;
    this.batchModeTv = batchModeTv;
    this.bgClearTv = bgClearTv;
    this.bgColorGrid = bgColorGrid;
    this.bgCommonCb = bgCommonCb;
    this.bgCustomColorTv = bgCustomColorTv;
    this.bgPickImageTv = bgPickImageTv;
    this.bgPreviewIv = bgPreviewIv;
    this.bgScaleTypeTv = bgScaleTypeTv;
    this.bottomLayout = bottomLayout;
    this.cancelTv = cancelTv;
    this.closeIv = closeIv;
    this.contentLayout = contentLayout;
    this.enableCustomLayoutCb = enableCustomLayoutCb;
    this.gridColsMinusTv = gridColsMinusTv;
    this.gridColsPlusTv = gridColsPlusTv;
    this.gridColsTv = gridColsTv;
    this.gridRowsMinusTv = gridRowsMinusTv;
    this.gridRowsPlusTv = gridRowsPlusTv;
    this.gridRowsTv = gridRowsTv;
    this.relayoutTv = relayoutTv;
    this.saveTv = saveTv;
    this.shapeCircleTv = shapeCircleTv;
    this.shapeRectHTv = shapeRectHTv;
    this.shapeRectVTv = shapeRectVTv;
    this.shapeSquareTv = shapeSquareTv;
    this.sizeLargeTv = sizeLargeTv;
    this.sizeMediumTv = sizeMediumTv;
    this.sizeSeekBar = sizeSeekBar;
    this.sizeSmallTv = sizeSmallTv;
    this.sizeValueTv = sizeValueTv;
    this.snapGridCb = snapGridCb;
    this.tableCanvasView = tableCanvasView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so LayoutInflater drops the layout_ attributes on the layout's root
   * element, and the caller's container applies its own default params when the root is added.
   */
  @NonNull
  public static DialogTableCanvasEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTableCanvasEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach set to false still builds layout params of the parent's
    // type from the root's layout_ attributes, and the attach is then done explicitly below.
    // attachToParent true therefore needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_table_canvas_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a missing-view error is thrown after root may already be in
    // parent's hierarchy.
    return bind(root);
  }

  @NonNull
  public static DialogTableCanvasEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if both gridRowsTv and sizeSeekBar are absent, the block leaves at gridRowsTv,
    // because it comes first alphabetically. The message then names only that id, and sizeSeekBar
    // is never looked up.
    missingId: {
      id = R.id.areaRadioGroup;
      // findChildViewById searches the children of rootView, not rootView itself, so an id placed
      // on the root element would be reported missing.
      RadioGroup areaRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (areaRadioGroup == null) {
        break missingId;
      }

      id = R.id.batchCountTv;
      TextView batchCountTv = ViewBindings.findChildViewById(rootView, id);
      if (batchCountTv == null) {
        break missingId;
      }

      id = R.id.batchModeTv;
      TextView batchModeTv = ViewBindings.findChildViewById(rootView, id);
      if (batchModeTv == null) {
        break missingId;
      }

      id = R.id.bgClearTv;
      TextView bgClearTv = ViewBindings.findChildViewById(rootView, id);
      if (bgClearTv == null) {
        break missingId;
      }

      id = R.id.bgColorGrid;
      GridLayout bgColorGrid = ViewBindings.findChildViewById(rootView, id);
      if (bgColorGrid == null) {
        break missingId;
      }

      id = R.id.bgCommonCb;
      CheckBox bgCommonCb = ViewBindings.findChildViewById(rootView, id);
      if (bgCommonCb == null) {
        break missingId;
      }

      id = R.id.bgCustomColorTv;
      TextView bgCustomColorTv = ViewBindings.findChildViewById(rootView, id);
      if (bgCustomColorTv == null) {
        break missingId;
      }

      id = R.id.bgPickImageTv;
      TextView bgPickImageTv = ViewBindings.findChildViewById(rootView, id);
      if (bgPickImageTv == null) {
        break missingId;
      }

      id = R.id.bgPreviewIv;
      ImageView bgPreviewIv = ViewBindings.findChildViewById(rootView, id);
      if (bgPreviewIv == null) {
        break missingId;
      }

      id = R.id.bgScaleTypeTv;
      TextView bgScaleTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (bgScaleTypeTv == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cancelTv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.enableCustomLayoutCb;
      CheckBox enableCustomLayoutCb = ViewBindings.findChildViewById(rootView, id);
      if (enableCustomLayoutCb == null) {
        break missingId;
      }

      id = R.id.gridColsMinusTv;
      TextView gridColsMinusTv = ViewBindings.findChildViewById(rootView, id);
      if (gridColsMinusTv == null) {
        break missingId;
      }

      id = R.id.gridColsPlusTv;
      TextView gridColsPlusTv = ViewBindings.findChildViewById(rootView, id);
      if (gridColsPlusTv == null) {
        break missingId;
      }

      id = R.id.gridColsTv;
      TextView gridColsTv = ViewBindings.findChildViewById(rootView, id);
      if (gridColsTv == null) {
        break missingId;
      }

      id = R.id.gridRowsMinusTv;
      TextView gridRowsMinusTv = ViewBindings.findChildViewById(rootView, id);
      if (gridRowsMinusTv == null) {
        break missingId;
      }

      id = R.id.gridRowsPlusTv;
      TextView gridRowsPlusTv = ViewBindings.findChildViewById(rootView, id);
      if (gridRowsPlusTv == null) {
        break missingId;
      }

      id = R.id.gridRowsTv;
      TextView gridRowsTv = ViewBindings.findChildViewById(rootView, id);
      if (gridRowsTv == null) {
        break missingId;
      }

      id = R.id.relayoutTv;
      TextView relayoutTv = ViewBindings.findChildViewById(rootView, id);
      if (relayoutTv == null) {
        break missingId;
      }

      id = R.id.saveTv;
      TextView saveTv = ViewBindings.findChildViewById(rootView, id);
      if (saveTv == null) {
        break missingId;
      }

      id = R.id.shapeCircleTv;
      TextView shapeCircleTv = ViewBindings.findChildViewById(rootView, id);
      if (shapeCircleTv == null) {
        break missingId;
      }

      id = R.id.shapeRectHTv;
      TextView shapeRectHTv = ViewBindings.findChildViewById(rootView, id);
      if (shapeRectHTv == null) {
        break missingId;
      }

      id = R.id.shapeRectVTv;
      TextView shapeRectVTv = ViewBindings.findChildViewById(rootView, id);
      if (shapeRectVTv == null) {
        break missingId;
      }

      id = R.id.shapeSquareTv;
      TextView shapeSquareTv = ViewBindings.findChildViewById(rootView, id);
      if (shapeSquareTv == null) {
        break missingId;
      }

      id = R.id.sizeLargeTv;
      TextView sizeLargeTv = ViewBindings.findChildViewById(rootView, id);
      if (sizeLargeTv == null) {
        break missingId;
      }

      id = R.id.sizeMediumTv;
      TextView sizeMediumTv = ViewBindings.findChildViewById(rootView, id);
      if (sizeMediumTv == null) {
        break missingId;
      }

      id = R.id.sizeSeekBar;
      SeekBar sizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (sizeSeekBar == null) {
        break missingId;
      }

      id = R.id.sizeSmallTv;
      TextView sizeSmallTv = ViewBindings.findChildViewById(rootView, id);
      if (sizeSmallTv == null) {
        break missingId;
      }

      id = R.id.sizeValueTv;
      TextView sizeValueTv = ViewBindings.findChildViewById(rootView, id);
      if (sizeValueTv == null) {
        break missingId;
      }

      id = R.id.snapGridCb;
      CheckBox snapGridCb = ViewBindings.findChildViewById(rootView, id);
      if (snapGridCb == null) {
        break missingId;
      }

      id = R.id.tableCanvasView;
      // The generic lookup assigns the found view to TableCanvasView. If a different view class
      // sits under this id, the result is a ClassCastException here, not the missing-view error.
      TableCanvasView tableCanvasView = ViewBindings.findChildViewById(rootView, id);
      if (tableCanvasView == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all thirty-five lookups found a view. The cast throws ClassCastException
      // if the inflated root is not a LinearLayout.
      return new DialogTableCanvasEditBinding((LinearLayout) rootView, areaRadioGroup, batchCountTv,
          batchModeTv, bgClearTv, bgColorGrid, bgCommonCb, bgCustomColorTv, bgPickImageTv,
          bgPreviewIv, bgScaleTypeTv, bottomLayout, cancelTv, closeIv, contentLayout,
          enableCustomLayoutCb, gridColsMinusTv, gridColsPlusTv, gridColsTv, gridRowsMinusTv,
          gridRowsPlusTv, gridRowsTv, relayoutTv, saveTv, shapeCircleTv, shapeRectHTv, shapeRectVTv,
          shapeSquareTv, sizeLargeTv, sizeMediumTv, sizeSeekBar, sizeSmallTv, sizeValueTv,
          snapGridCb, tableCanvasView, titleTv);
    }
    // id holds the last value assigned before the break, which is the missing view's id.
    // getResourceName expands it to the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws here instead of returning null, so neither bind nor the inflate overloads ever
    // hand back a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
