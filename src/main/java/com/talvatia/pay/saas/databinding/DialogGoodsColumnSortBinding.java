/*
 * Binds the dialog_goods_column_sort layout, whose FrameLayout root holds a single RecyclerView
 * under id columnSortList. inflate builds the tree and passes its root to bind. bind checks for
 * that one child and builds the binding, or throws a NullPointerException carrying the child's
 * resource name if it is absent.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class DialogGoodsColumnSortBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView columnSortList;

  private DialogGoodsColumnSortBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView columnSortList) {
    this.rootView = rootView;
    this.columnSortList = columnSortList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoodsColumnSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoodsColumnSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent only supplies layout params. Attaching is done below, so bind gets the
    // inflated root rather than parent.
    View root = inflater.inflate(R.layout.dialog_goods_column_sort, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoodsColumnSortBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With only one lookup, leaving this block means id is R.id.columnSortList.
    missingId: {
      id = R.id.columnSortList;
      RecyclerView columnSortList = ViewBindings.findChildViewById(rootView, id);
      if (columnSortList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other type throws
      // ClassCastException here.
      return new DialogGoodsColumnSortBinding((FrameLayout) rootView, columnSortList);
    }
    // getResourceName gives the readable package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
