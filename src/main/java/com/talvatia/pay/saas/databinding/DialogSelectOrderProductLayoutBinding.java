/*
 * Wraps the inflated dialog_select_order_product_layout tree in one object whose final fields give
 * typed access to each required child view. The two inflate overloads both inflate the layout and
 * then call bind, and bind can also be called directly on a tree inflated elsewhere. bind looks up
 * every id in a fixed order and throws on the first one that is absent, so an instance is only
 * ever built with all fifteen views present. The root view must be a ConstraintLayout.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class DialogSelectOrderProductLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox allCheckBox;

  @NonNull
  public final Flow bottomBtnLayout;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final ListView groupListView;

  @NonNull
  public final RadioButton groupTypeRb;

  @NonNull
  public final LinearLayout packageTypeLayout;

  @NonNull
  public final RadioGroup packageTypeRg;

  @NonNull
  public final RadioButton partialPackageRb;

  /**
   * bind assigns each found view to its declared type, so the layout must use a GridView here and
   * a ListView for groupListView, or the assignment fails with ClassCastException.
   */
  @NonNull
  public final GridView productGridView;

  @NonNull
  public final RadioButton productTypeRb;

  @NonNull
  public final RadioGroup selectTypeRg;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final RadioButton wholeTakeawayRb;

  /**
   * Private, so bind is the only way to get an instance, and bind passes arguments only after
   * checking each one for null.
   */
  private DialogSelectOrderProductLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox allCheckBox, @NonNull Flow bottomBtnLayout, @NonNull Button cancelBtn,
      @NonNull Button confirmBtn, @NonNull ConstraintLayout contentView,
      @NonNull ListView groupListView, @NonNull RadioButton groupTypeRb,
      @NonNull LinearLayout packageTypeLayout, @NonNull RadioGroup packageTypeRg,
      @NonNull RadioButton partialPackageRb, @NonNull GridView productGridView,
      @NonNull RadioButton productTypeRb, @NonNull RadioGroup selectTypeRg,
      @NonNull TextView titleTv, @NonNull RadioButton wholeTakeawayRb) {
    this.rootView = rootView;
    this.allCheckBox = allCheckBox;
    this.bottomBtnLayout = bottomBtnLayout;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.contentView = contentView;
    this.groupListView = groupListView;
    this.groupTypeRb = groupTypeRb;
    this.packageTypeLayout = packageTypeLayout;
    this.packageTypeRg = packageTypeRg;
    this.partialPackageRb = partialPackageRb;
    this.productGridView = productGridView;
    this.productTypeRb = productTypeRb;
    this.selectTypeRg = selectTypeRg;
    this.titleTv = titleTv;
    this.wholeTakeawayRb = wholeTakeawayRb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to build layout params for, so layout_ attributes
   * on the layout's root element are dropped.
   */
  @NonNull
  public static DialogSelectOrderProductLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectOrderProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params of the
    // parent's type from the root's layout_ attributes, while the attach itself is done below.
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_select_order_product_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing, bind throws only after root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogSelectOrderProductLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Ids are checked in alphabetical order of their names. If cancelBtn and titleTv are both
    // missing, the block leaves at cancelBtn, and only that id is reported.
    missingId: {
      id = R.id.allCheckBox;
      // findChildViewById searches the children of rootView, so the root itself never matches one
      // of these ids.
      CheckBox allCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (allCheckBox == null) {
        break missingId;
      }

      id = R.id.bottomBtnLayout;
      Flow bottomBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnLayout == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.contentView;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.groupListView;
      ListView groupListView = ViewBindings.findChildViewById(rootView, id);
      if (groupListView == null) {
        break missingId;
      }

      id = R.id.groupTypeRb;
      RadioButton groupTypeRb = ViewBindings.findChildViewById(rootView, id);
      if (groupTypeRb == null) {
        break missingId;
      }

      id = R.id.packageTypeLayout;
      LinearLayout packageTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (packageTypeLayout == null) {
        break missingId;
      }

      id = R.id.packageTypeRg;
      RadioGroup packageTypeRg = ViewBindings.findChildViewById(rootView, id);
      if (packageTypeRg == null) {
        break missingId;
      }

      id = R.id.partialPackageRb;
      RadioButton partialPackageRb = ViewBindings.findChildViewById(rootView, id);
      if (partialPackageRb == null) {
        break missingId;
      }

      id = R.id.productGridView;
      GridView productGridView = ViewBindings.findChildViewById(rootView, id);
      if (productGridView == null) {
        break missingId;
      }

      id = R.id.productTypeRb;
      RadioButton productTypeRb = ViewBindings.findChildViewById(rootView, id);
      if (productTypeRb == null) {
        break missingId;
      }

      id = R.id.selectTypeRg;
      RadioGroup selectTypeRg = ViewBindings.findChildViewById(rootView, id);
      if (selectTypeRg == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.wholeTakeawayRb;
      RadioButton wholeTakeawayRb = ViewBindings.findChildViewById(rootView, id);
      if (wholeTakeawayRb == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new DialogSelectOrderProductLayoutBinding((ConstraintLayout) rootView, allCheckBox,
          bottomBtnLayout, cancelBtn, confirmBtn, contentView, groupListView, groupTypeRb,
          packageTypeLayout, packageTypeRg, partialPackageRb, productGridView, productTypeRb,
          selectTypeRg, titleTv, wholeTakeawayRb);
    }
    // id still holds the value set just before the break, which is the missing one.
    // getResourceName turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws here rather than returning null, so callers of bind or inflate never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
