/*
 * Binds a LinearLayout root holding three FlexboxLayout groups (main, modifier and selected),
 * their heading views, a separator view and a FrameLayout around the selected group. inflate
 * creates the tree and calls bind. bind requires all eight children, finds them by id in a fixed
 * order, and throws NullPointerException naming the first one absent.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.google.android.flexbox.FlexboxLayout;

public final class ViewAppRemarkLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * FlexboxLayout comes from the flexbox library; the groups are only referenced here and receive
   * no children from this class.
   */
  @NonNull
  public final FlexboxLayout mainFlexBoxLayout;

  @NonNull
  public final LinearLayout mainTitleTv;

  @NonNull
  public final FlexboxLayout modifierFlexBoxLayout;

  @NonNull
  public final LinearLayout modifierTitleTv;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View remarkLineView;

  @NonNull
  public final FlexboxLayout selectedFlexBoxLayout;

  @NonNull
  public final FrameLayout selectedParentLayout;

  @NonNull
  public final TextView selectedTitleTv;

  /**
   * Callers get instances only through bind, which passes references it has already checked for
   * null.
   */
  private ViewAppRemarkLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout mainFlexBoxLayout, @NonNull LinearLayout mainTitleTv,
      @NonNull FlexboxLayout modifierFlexBoxLayout, @NonNull LinearLayout modifierTitleTv,
      @NonNull View remarkLineView, @NonNull FlexboxLayout selectedFlexBoxLayout,
      @NonNull FrameLayout selectedParentLayout, @NonNull TextView selectedTitleTv) {
    this.rootView = rootView;
    this.mainFlexBoxLayout = mainFlexBoxLayout;
    this.mainTitleTv = mainTitleTv;
    this.modifierFlexBoxLayout = modifierFlexBoxLayout;
    this.modifierTitleTv = modifierTitleTv;
    this.remarkLineView = remarkLineView;
    this.selectedFlexBoxLayout = selectedFlexBoxLayout;
    this.selectedParentLayout = selectedParentLayout;
    this.selectedTitleTv = selectedTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppRemarkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppRemarkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching is done explicitly below; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_app_remark_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppRemarkLayoutBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // Every step sets id, searches and breaks on null, so after the block id identifies the
    // missing view. The success path returns before the throw.
    missingId: {
      id = R.id.mainFlexBoxLayout;
      FlexboxLayout mainFlexBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainFlexBoxLayout == null) {
        break missingId;
      }

      id = R.id.mainTitleTv;
      // The lookup result is assigned to the declared LinearLayout type. A view of another class
      // with this id fails with ClassCastException rather than the missing-view error.
      LinearLayout mainTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (mainTitleTv == null) {
        break missingId;
      }

      id = R.id.modifierFlexBoxLayout;
      FlexboxLayout modifierFlexBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (modifierFlexBoxLayout == null) {
        break missingId;
      }

      id = R.id.modifierTitleTv;
      LinearLayout modifierTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (modifierTitleTv == null) {
        break missingId;
      }

      id = R.id.remarkLineView;
      View remarkLineView = ViewBindings.findChildViewById(rootView, id);
      if (remarkLineView == null) {
        break missingId;
      }

      id = R.id.selectedFlexBoxLayout;
      FlexboxLayout selectedFlexBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedFlexBoxLayout == null) {
        break missingId;
      }

      id = R.id.selectedParentLayout;
      FrameLayout selectedParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedParentLayout == null) {
        break missingId;
      }

      id = R.id.selectedTitleTv;
      TextView selectedTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (selectedTitleTv == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout root, matching the type returned by getRoot.
      return new ViewAppRemarkLayoutBinding((LinearLayout) rootView, mainFlexBoxLayout, mainTitleTv,
          modifierFlexBoxLayout, modifierTitleTv, remarkLineView, selectedFlexBoxLayout,
          selectedParentLayout, selectedTitleTv);
    }
    // Example: if selectedTitleTv alone is absent, all seven earlier lookups pass, id ends as
    // R.id.selectedTitleTv, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
