/*
 * Binds the edit-template dialog layout, whose root is a ConstraintLayout, to twenty-eight public
 * view fields, one of which is the root itself. Both inflate overloads lead to bind, which
 * searches the root's subtree for each id in alphabetical field order. It builds the binding only
 * after every lookup succeeds. The root is held twice: privately as rootView_ for getRoot and
 * publicly as rootView, both set from the argument to bind. Because every field is final and set
 * once, a binding keeps the view references found when bind ran, and views added or replaced later
 * are not picked up.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.print.view.EditTemplateView;
import com.talvatia.pay.saas.print.view.FieldItemAttrView;

/**
 * Instances are built only by bind through the private constructor, so every instance has passed
 * all twenty-seven child lookups.
 */
public final class DialogPrintEditTemplateDialogBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the trailing underscore keeps it apart from the public rootView
   * field, which refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  /**
   * Every public field below except rootView comes from a child lookup in bind and is non-null;
   * rootView is the root cast, not a lookup.
   */
  @NonNull
  public final LinearLayout bottomActionFlow;

  @NonNull
  public final ImageButton bottomArrowBtn;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button chooseBtn;

  @NonNull
  public final ImageView dismissArrow;

  @NonNull
  public final LinearLayout dismissView;

  @NonNull
  public final ConstraintLayout fieldArrowView;

  @NonNull
  public final FieldItemAttrView fieldItemAttrView;

  @NonNull
  public final ImageView goodsColumnSortBtn;

  @NonNull
  public final Button importTemplateBtn;

  @NonNull
  public final LinearLayout importView;

  @NonNull
  public final TextView labelScrollTv;

  @NonNull
  public final ImageButton leftArrowBtn;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final ImageView moveArrow;

  @NonNull
  public final Button outputTemplateBtn;

  @NonNull
  public final Button printBtn;

  @NonNull
  public final Button resetBtn;

  @NonNull
  public final ImageButton rightArrowBtn;

  /**
   * Same ConstraintLayout as rootView_, exposed so callers can reach the root through a field as
   * well as through getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final ImageView teamArrow;

  @NonNull
  public final LinearLayout templateRootView;

  @NonNull
  public final EditTemplateView templateView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageButton topArrowBtn;

  /**
   * Takes the root twice, as rootView_ and rootView, and bind passes the same object for both.
   * Many parameters share a type (Button, ImageButton, ImageView, LinearLayout), so reordering
   * arguments here or in bind would still compile but would wire views to the wrong fields.
   */
  private DialogPrintEditTemplateDialogBinding(@NonNull ConstraintLayout rootView_,
      @NonNull LinearLayout bottomActionFlow, @NonNull ImageButton bottomArrowBtn,
      @NonNull Button cancelBtn, @NonNull Button chooseBtn, @NonNull ImageView dismissArrow,
      @NonNull LinearLayout dismissView, @NonNull ConstraintLayout fieldArrowView,
      @NonNull FieldItemAttrView fieldItemAttrView, @NonNull ImageView goodsColumnSortBtn,
      @NonNull Button importTemplateBtn, @NonNull LinearLayout importView,
      @NonNull TextView labelScrollTv, @NonNull ImageButton leftArrowBtn,
      @NonNull LinearLayout linearLayout7, @NonNull RecyclerView listView,
      @NonNull ImageView moveArrow, @NonNull Button outputTemplateBtn, @NonNull Button printBtn,
      @NonNull Button resetBtn, @NonNull ImageButton rightArrowBtn,
      @NonNull ConstraintLayout rootView, @NonNull NestedScrollView scrollView,
      @NonNull Button submitBtn, @NonNull ImageView teamArrow,
      @NonNull LinearLayout templateRootView, @NonNull EditTemplateView templateView,
      @NonNull TextView titleTv, @NonNull ImageButton topArrowBtn) {
    this.rootView_ = rootView_;
    this.bottomActionFlow = bottomActionFlow;
    this.bottomArrowBtn = bottomArrowBtn;
    this.cancelBtn = cancelBtn;
    this.chooseBtn = chooseBtn;
    this.dismissArrow = dismissArrow;
    this.dismissView = dismissView;
    this.fieldArrowView = fieldArrowView;
    this.fieldItemAttrView = fieldItemAttrView;
    this.goodsColumnSortBtn = goodsColumnSortBtn;
    this.importTemplateBtn = importTemplateBtn;
    this.importView = importView;
    this.labelScrollTv = labelScrollTv;
    this.leftArrowBtn = leftArrowBtn;
    this.linearLayout7 = linearLayout7;
    this.listView = listView;
    this.moveArrow = moveArrow;
    this.outputTemplateBtn = outputTemplateBtn;
    this.printBtn = printBtn;
    this.resetBtn = resetBtn;
    this.rightArrowBtn = rightArrowBtn;
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.submitBtn = submitBtn;
    this.teamArrow = teamArrow;
    this.templateRootView = templateRootView;
    this.templateView = templateView;
    this.titleTv = titleTv;
    this.topArrowBtn = topArrowBtn;
  }

  /**
   * Returns rootView_, which is the very object also held in the public rootView field.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  /**
   * Inflates with no parent, leaving the root without container layout params until the caller
   * attaches it.
   */
  @NonNull
  public static DialogPrintEditTemplateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrintEditTemplateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done below so that bind always receives the
    // inflated root rather than the parent, which is what LayoutInflater returns when it attaches
    // the view itself.
    View root = inflater.inflate(R.layout.dialog_print_edit_template_dialog, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout root of this layout; a view of any other type fails with
   * ClassCastException at the cast below, and a missing child id fails with NullPointerException.
   */
  @NonNull
  public static DialogPrintEditTemplateDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the missing view.
    int id;
    // Breaking out of this labeled block skips the return and lands at the exception code, with id
    // holding the id of the first view not found; for example, if listView and submitBtn are both
    // absent, the search stops at listView and the message names only it.
    missingId: {
      // Each lookup searches below the root through findViewById on its children, so these views
      // may sit at any depth in the layout, not only as direct children.
      id = R.id.bottomActionFlow;
      LinearLayout bottomActionFlow = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionFlow == null) {
        break missingId;
      }

      id = R.id.bottomArrowBtn;
      ImageButton bottomArrowBtn = ViewBindings.findChildViewById(rootView, id);
      if (bottomArrowBtn == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.chooseBtn;
      Button chooseBtn = ViewBindings.findChildViewById(rootView, id);
      if (chooseBtn == null) {
        break missingId;
      }

      id = R.id.dismissArrow;
      ImageView dismissArrow = ViewBindings.findChildViewById(rootView, id);
      if (dismissArrow == null) {
        break missingId;
      }

      id = R.id.dismissView;
      LinearLayout dismissView = ViewBindings.findChildViewById(rootView, id);
      if (dismissView == null) {
        break missingId;
      }

      id = R.id.fieldArrowView;
      ConstraintLayout fieldArrowView = ViewBindings.findChildViewById(rootView, id);
      if (fieldArrowView == null) {
        break missingId;
      }

      id = R.id.fieldItemAttrView;
      FieldItemAttrView fieldItemAttrView = ViewBindings.findChildViewById(rootView, id);
      if (fieldItemAttrView == null) {
        break missingId;
      }

      id = R.id.goodsColumnSortBtn;
      ImageView goodsColumnSortBtn = ViewBindings.findChildViewById(rootView, id);
      if (goodsColumnSortBtn == null) {
        break missingId;
      }

      id = R.id.importTemplateBtn;
      Button importTemplateBtn = ViewBindings.findChildViewById(rootView, id);
      if (importTemplateBtn == null) {
        break missingId;
      }

      id = R.id.importView;
      LinearLayout importView = ViewBindings.findChildViewById(rootView, id);
      if (importView == null) {
        break missingId;
      }

      id = R.id.labelScrollTv;
      TextView labelScrollTv = ViewBindings.findChildViewById(rootView, id);
      if (labelScrollTv == null) {
        break missingId;
      }

      id = R.id.leftArrowBtn;
      ImageButton leftArrowBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftArrowBtn == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.moveArrow;
      ImageView moveArrow = ViewBindings.findChildViewById(rootView, id);
      if (moveArrow == null) {
        break missingId;
      }

      id = R.id.outputTemplateBtn;
      Button outputTemplateBtn = ViewBindings.findChildViewById(rootView, id);
      if (outputTemplateBtn == null) {
        break missingId;
      }

      id = R.id.printBtn;
      Button printBtn = ViewBindings.findChildViewById(rootView, id);
      if (printBtn == null) {
        break missingId;
      }

      id = R.id.resetBtn;
      Button resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.rightArrowBtn;
      ImageButton rightArrowBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowBtn == null) {
        break missingId;
      }

      // The cast sits between the rightArrowBtn and scrollView lookups, so a root of the wrong
      // type throws here before the remaining views are checked, and a later missing view is then
      // never reported.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.teamArrow;
      ImageView teamArrow = ViewBindings.findChildViewById(rootView, id);
      if (teamArrow == null) {
        break missingId;
      }

      id = R.id.templateRootView;
      LinearLayout templateRootView = ViewBindings.findChildViewById(rootView, id);
      if (templateRootView == null) {
        break missingId;
      }

      id = R.id.templateView;
      EditTemplateView templateView = ViewBindings.findChildViewById(rootView, id);
      if (templateView == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.topArrowBtn;
      ImageButton topArrowBtn = ViewBindings.findChildViewById(rootView, id);
      if (topArrowBtn == null) {
        break missingId;
      }

      // rootView is cast again for rootView_ while rootLayout fills the public rootView field, so
      // both root fields hold the same object.
      return new DialogPrintEditTemplateDialogBinding((ConstraintLayout) rootView,
          bottomActionFlow, bottomArrowBtn, cancelBtn, chooseBtn, dismissArrow, dismissView,
          fieldArrowView, fieldItemAttrView, goodsColumnSortBtn, importTemplateBtn, importView,
          labelScrollTv, leftArrowBtn, linearLayout7, listView, moveArrow, outputTemplateBtn,
          printBtn, resetBtn, rightArrowBtn, rootLayout, scrollView, submitBtn, teamArrow,
          templateRootView, templateView, titleTv, topArrowBtn);
    }
    // Reached only through a break; getResourceName yields the full package:type/name string and
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
