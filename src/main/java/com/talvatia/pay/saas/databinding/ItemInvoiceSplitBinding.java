/*
 * Gives typed access to the invoice split item layout: a text view, a remove button and an index
 * section that is itself wrapped in a ViewInvoiceSplitIndexBinding. Both inflate overloads create
 * the tree from R.layout.item_invoice_split and end in bind. bind finds each required id under the
 * LinearLayout root in a fixed order and stores the results in final fields. It throws, naming the
 * first absent id, when any top-level view is missing.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

@SuppressWarnings("all")
public final class ItemInvoiceSplitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewInvoiceSplitIndexBinding invoiceSplitItemIndex;

  @NonNull
  public final TextView invoiceSplitItemText;

  @NonNull
  public final ImageButton invoiceSplitRemove;

  private ItemInvoiceSplitBinding(@NonNull LinearLayout rootView,
      @NonNull ViewInvoiceSplitIndexBinding invoiceSplitItemIndex,
      @NonNull TextView invoiceSplitItemText, @NonNull ImageButton invoiceSplitRemove) {
    this.rootView = rootView;
    this.invoiceSplitItemIndex = invoiceSplitItemIndex;
    this.invoiceSplitItemText = invoiceSplitItemText;
    this.invoiceSplitRemove = invoiceSplitRemove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInvoiceSplitBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is not attached and gets no layout params; the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInvoiceSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below so it happens only on request; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_invoice_split, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInvoiceSplitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The index section is found as a plain View, because only its own binding knows its inner
      // type and children.
      id = R.id.invoiceSplitItemIndex;
      View invoiceSplitItemIndex = ViewBindings.findChildViewById(rootView, id);
      if (invoiceSplitItemIndex == null) {
        break missingId;
      }
      // Binding the nested section happens before the remaining lookups, so any exception thrown
      // by that call escapes directly instead of going through the missing-id path below.
      ViewInvoiceSplitIndexBinding binding_invoiceSplitItemIndex = ViewInvoiceSplitIndexBinding.bind(invoiceSplitItemIndex);

      id = R.id.invoiceSplitItemText;
      TextView invoiceSplitItemText = ViewBindings.findChildViewById(rootView, id);
      if (invoiceSplitItemText == null) {
        break missingId;
      }

      id = R.id.invoiceSplitRemove;
      ImageButton invoiceSplitRemove = ViewBindings.findChildViewById(rootView, id);
      if (invoiceSplitRemove == null) {
        break missingId;
      }

      return new ItemInvoiceSplitBinding((LinearLayout) rootView, binding_invoiceSplitItemIndex,
          invoiceSplitItemText, invoiceSplitRemove);
    }
    // Only a break reaches this line. For example, with the index section and text found but
    // invoiceSplitRemove missing, the message names R.id.invoiceSplitRemove.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
