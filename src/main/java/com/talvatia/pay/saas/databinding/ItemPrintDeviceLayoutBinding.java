/*
 * Binds a layout with a ConstraintLayout root to thirteen child views, so callers can fill and
 * wire them without lookups of their own. Callers get an instance from inflate, which inflates and
 * passes the tree to bind, or from bind on a tree they already hold. bind finds every child by ID
 * in declaration order and builds the instance only when all are present, otherwise it throws
 * NullPointerException naming the first one missing. Fields are final and set once in the private
 * constructor.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class ItemPrintDeviceLayoutBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind casts the bound view to ConstraintLayout before storing
   * it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bindDeskTv;

  @NonNull
  public final TextView bindDishBtn;

  @NonNull
  public final TextView bindProductTv;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final TextView cutTypeTv;

  @NonNull
  public final TextView editBtn;

  @NonNull
  public final TextView hostTv;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView printModeTv;

  @NonNull
  public final TextView printTypeTv;

  @NonNull
  public final ImageView stateIv;

  @NonNull
  public final TextView termIdTv;

  /**
   * Private so that only bind constructs instances, and only with thirteen children already
   * checked for null; it just stores them.
   */
  private ItemPrintDeviceLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bindDeskTv, @NonNull TextView bindDishBtn, @NonNull TextView bindProductTv,
      @NonNull LinearLayout btnLayout, @NonNull TextView cutTypeTv, @NonNull TextView editBtn,
      @NonNull TextView hostTv, @NonNull LinearLayout nameLayout, @NonNull TextView nameTv,
      @NonNull TextView printModeTv, @NonNull TextView printTypeTv, @NonNull ImageView stateIv,
      @NonNull TextView termIdTv) {
    this.rootView = rootView;
    this.bindDeskTv = bindDeskTv;
    this.bindDishBtn = bindDishBtn;
    this.bindProductTv = bindProductTv;
    this.btnLayout = btnLayout;
    this.cutTypeTv = cutTypeTv;
    this.editBtn = editBtn;
    this.hostTv = hostTv;
    this.nameLayout = nameLayout;
    this.nameTv = nameTv;
    this.printModeTv = printModeTv;
    this.printTypeTv = printTypeTv;
    this.stateIv = stateIv;
    this.termIdTv = termIdTv;
  }

  /**
   * Returns the root as ConstraintLayout rather than View, narrowing the ViewBinding return type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attaching, so the root's layout_ attributes are not turned into layout
   * parameters; callers add the view themselves if needed.
   */
  @NonNull
  public static ItemPrintDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrintDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item's own root, which bind requires;
    // passing true would return parent instead.
    View root = inflater.inflate(R.layout.item_print_device_layout, parent, false);
    // attachToParent true with a null parent fails here, since addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing child; after all lookups succeed, the cast
   * throws ClassCastException if rootView is not a ConstraintLayout.
   */
  @NonNull
  public static ItemPrintDeviceLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break out of this labeled block skips the return and reaches the throw, with id naming the
    // lookup that failed.
    missingId: {
      // id is updated before each lookup; for example, if cutTypeTv is absent, the first four
      // lookups succeed, id holds R.id.cutTypeTv at the break, and editBtn onward are never
      // searched.
      id = R.id.bindDeskTv;
      TextView bindDeskTv = ViewBindings.findChildViewById(rootView, id);
      if (bindDeskTv == null) {
        break missingId;
      }
      id = R.id.bindDishBtn;
      TextView bindDishBtn = ViewBindings.findChildViewById(rootView, id);
      if (bindDishBtn == null) {
        break missingId;
      }
      id = R.id.bindProductTv;
      TextView bindProductTv = ViewBindings.findChildViewById(rootView, id);
      if (bindProductTv == null) {
        break missingId;
      }
      id = R.id.btnLayout;
      LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }
      id = R.id.cutTypeTv;
      TextView cutTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (cutTypeTv == null) {
        break missingId;
      }
      id = R.id.editBtn;
      TextView editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }
      id = R.id.hostTv;
      TextView hostTv = ViewBindings.findChildViewById(rootView, id);
      if (hostTv == null) {
        break missingId;
      }
      id = R.id.nameLayout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }
      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }
      id = R.id.printModeTv;
      TextView printModeTv = ViewBindings.findChildViewById(rootView, id);
      if (printModeTv == null) {
        break missingId;
      }
      id = R.id.printTypeTv;
      TextView printTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (printTypeTv == null) {
        break missingId;
      }
      id = R.id.stateIv;
      ImageView stateIv = ViewBindings.findChildViewById(rootView, id);
      if (stateIv == null) {
        break missingId;
      }
      id = R.id.termIdTv;
      TextView termIdTv = ViewBindings.findChildViewById(rootView, id);
      if (termIdTv == null) {
        break missingId;
      }
      // Reached only after all thirteen lookups succeed; bindDishBtn and editBtn are typed
      // TextView here, so a view of an unrelated class under either ID fails earlier with
      // ClassCastException.
      return new ItemPrintDeviceLayoutBinding((ConstraintLayout) rootView, bindDeskTv, bindDishBtn,
          bindProductTv, btnLayout, cutTypeTv, editBtn, hostTv, nameLayout, nameTv, printModeTv,
          printTypeTv, stateIv, termIdTv);
    }
    // Converts the numeric ID into its resource name so the message shows a readable identifier
    // instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
