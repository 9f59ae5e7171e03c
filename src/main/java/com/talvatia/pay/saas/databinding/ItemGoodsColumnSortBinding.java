/*
 * Gives typed access to the column sort item layout, which holds a title, an order label and an
 * alignment choice made of a RadioGroup with three RadioButtons. Both inflate overloads create the
 * tree from R.layout.item_goods_column_sort and pass it to bind, the same method used for a view
 * that already exists. bind finds each id under the LinearLayout root in a fixed order and returns
 * a holder only when all six are present. Otherwise it throws, naming the first absent id. The
 * group and its buttons are stored as separate final fields, so callers can listen on the group
 * and check or style each button directly.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

@SuppressWarnings("all")
public final class ItemGoodsColumnSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton columnAlignCenter;

  @NonNull
  public final RadioGroup columnAlignGroup;

  @NonNull
  public final RadioButton columnAlignLeft;

  @NonNull
  public final RadioButton columnAlignRight;

  @NonNull
  public final TextView columnOrderTv;

  @NonNull
  public final TextView columnTitleTv;

  private ItemGoodsColumnSortBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton columnAlignCenter, @NonNull RadioGroup columnAlignGroup,
      @NonNull RadioButton columnAlignLeft, @NonNull RadioButton columnAlignRight,
      @NonNull TextView columnOrderTv, @NonNull TextView columnTitleTv) {
    this.rootView = rootView;
    this.columnAlignCenter = columnAlignCenter;
    this.columnAlignGroup = columnAlignGroup;
    this.columnAlignLeft = columnAlignLeft;
    this.columnAlignRight = columnAlignRight;
    this.columnOrderTv = columnOrderTv;
    this.columnTitleTv = columnTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodsColumnSortBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params are made and nothing is attached; the caller places
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoodsColumnSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the root is attached at most once, by the addView
    // below. That call needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_goods_column_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the six ids in a fixed order and stops at the first miss. Example: if
   * columnAlignCenter and columnAlignGroup are found but columnAlignLeft is absent, id holds
   * R.id.columnAlignLeft at the break, so the exception names it and the last three ids are never
   * looked up.
   */
  @NonNull
  public static ItemGoodsColumnSortBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.columnAlignCenter;
      RadioButton columnAlignCenter = ViewBindings.findChildViewById(rootView, id);
      if (columnAlignCenter == null) {
        break missingId;
      }

      // The group is looked up on its own id, separately from the buttons; bind does not check
      // that the buttons it finds are inside this group.
      id = R.id.columnAlignGroup;
      RadioGroup columnAlignGroup = ViewBindings.findChildViewById(rootView, id);
      if (columnAlignGroup == null) {
        break missingId;
      }

      id = R.id.columnAlignLeft;
      RadioButton columnAlignLeft = ViewBindings.findChildViewById(rootView, id);
      if (columnAlignLeft == null) {
        break missingId;
      }

      id = R.id.columnAlignRight;
      RadioButton columnAlignRight = ViewBindings.findChildViewById(rootView, id);
      if (columnAlignRight == null) {
        break missingId;
      }

      id = R.id.columnOrderTv;
      TextView columnOrderTv = ViewBindings.findChildViewById(rootView, id);
      if (columnOrderTv == null) {
        break missingId;
      }

      id = R.id.columnTitleTv;
      TextView columnTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (columnTitleTv == null) {
        break missingId;
      }

      // Succeeds only when the root is a LinearLayout; another root class throws
      // ClassCastException even with every child present.
      return new ItemGoodsColumnSortBinding((LinearLayout) rootView, columnAlignCenter,
          columnAlignGroup, columnAlignLeft, columnAlignRight, columnOrderTv, columnTitleTv);
    }
    // Reached only by a break; the failing id is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
