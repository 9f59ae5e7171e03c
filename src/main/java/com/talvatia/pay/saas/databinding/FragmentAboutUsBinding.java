/*
 * Binds the fragment_about_us layout, rooted at a ConstraintLayout, to twenty typed view fields.
 * The inflate overloads build the tree and delegate to bind, which resolves each child by ID in
 * field order and only then calls the private constructor, so a returned binding has every field
 * set. If any child is absent, bind stops at the first one and throws a NullPointerException
 * carrying that view's resource name. Callers get the top view from getRoot and the children from
 * the public final fields.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

/**
 * Cannot be created directly; the private constructor leaves bind as the only way in, and the
 * fields never change afterward.
 */
public final class FragmentAboutUsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout child found by ID, held separately from the private rootView even though
   * both have the same class.
   */
  @NonNull
  public final ConstraintLayout aboutUsCl;

  @NonNull
  public final ImageView aboutUsIvIcon;

  @NonNull
  public final LinearLayout aboutUsLlUpdata;

  @NonNull
  public final TextView aboutUsTvName;

  @NonNull
  public final TextView aboutUsTvNewVersion;

  @NonNull
  public final TextView aboutUsTvUpdataVersion;

  @NonNull
  public final TextView aboutUsTvVersion;

  @NonNull
  public final TextView cacheCountTv;

  @NonNull
  public final LinearLayout cacheLayout;

  @NonNull
  public final TextView emailTitleTv;

  @NonNull
  public final TextView emailTv;

  @NonNull
  public final LinearLayout errerUploadLayout;

  @NonNull
  public final TextView helpTitleTv;

  @NonNull
  public final TextView helpTv;

  @NonNull
  public final TextView logEnableView;

  @NonNull
  public final TextView phoneTitleTv;

  @NonNull
  public final TextView phoneTv;

  @NonNull
  public final Button restartAppBtn;

  @NonNull
  public final TextView websitTitleTv;

  @NonNull
  public final TextView websitTv;

  /**
   * Assigns each argument to its field as given; bind is what ensures none is null before calling
   * it.
   */
  private FragmentAboutUsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout aboutUsCl, @NonNull ImageView aboutUsIvIcon,
      @NonNull LinearLayout aboutUsLlUpdata, @NonNull TextView aboutUsTvName,
      @NonNull TextView aboutUsTvNewVersion, @NonNull TextView aboutUsTvUpdataVersion,
      @NonNull TextView aboutUsTvVersion, @NonNull TextView cacheCountTv,
      @NonNull LinearLayout cacheLayout, @NonNull TextView emailTitleTv, @NonNull TextView emailTv,
      @NonNull LinearLayout errerUploadLayout, @NonNull TextView helpTitleTv,
      @NonNull TextView helpTv, @NonNull TextView logEnableView, @NonNull TextView phoneTitleTv,
      @NonNull TextView phoneTv, @NonNull Button restartAppBtn, @NonNull TextView websitTitleTv,
      @NonNull TextView websitTv) {
    this.rootView = rootView;
    this.aboutUsCl = aboutUsCl;
    this.aboutUsIvIcon = aboutUsIvIcon;
    this.aboutUsLlUpdata = aboutUsLlUpdata;
    this.aboutUsTvName = aboutUsTvName;
    this.aboutUsTvNewVersion = aboutUsTvNewVersion;
    this.aboutUsTvUpdataVersion = aboutUsTvUpdataVersion;
    this.aboutUsTvVersion = aboutUsTvVersion;
    this.cacheCountTv = cacheCountTv;
    this.cacheLayout = cacheLayout;
    this.emailTitleTv = emailTitleTv;
    this.emailTv = emailTv;
    this.errerUploadLayout = errerUploadLayout;
    this.helpTitleTv = helpTitleTv;
    this.helpTv = helpTv;
    this.logEnableView = logEnableView;
    this.phoneTitleTv = phoneTitleTv;
    this.phoneTv = phoneTv;
    this.restartAppBtn = restartAppBtn;
    this.websitTitleTv = websitTitleTv;
    this.websitTv = websitTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object that bind received, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, leaving the caller to add getRoot to a container
    // where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout's own root instead of the parent; the
    // parent, when given, only shapes the root's layout parameters, and addView below handles
    // attaching.
    View root = inflater.inflate(R.layout.fragment_about_us, parent, false);
    // With attachToParent true the parent must not be null, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether attached or not, the binding is built from the same root object.
    return bind(root);
  }

  @NonNull
  public static FragmentAboutUsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    // Snake_case resource IDs such as about_us_cl map onto camelCase fields such as aboutUsCl, and
    // a failure reports the resource entry name, not the field name. If only websitTv is absent,
    // all 19 earlier lookups pass and id ends as the websitTv ID.
    missingId: {
      id = R.id.about_us_cl;
      ConstraintLayout aboutUsCl = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsCl == null) {
        break missingId;
      }

      id = R.id.about_us_iv_icon;
      // Assigning the generic result to ImageView inserts a cast, so a matching ID on a different
      // view class throws ClassCastException instead of breaking out.
      ImageView aboutUsIvIcon = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsIvIcon == null) {
        break missingId;
      }

      id = R.id.about_us_ll_updata;
      LinearLayout aboutUsLlUpdata = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsLlUpdata == null) {
        break missingId;
      }

      id = R.id.about_us_tv_name;
      TextView aboutUsTvName = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsTvName == null) {
        break missingId;
      }

      id = R.id.about_us_tv_new_version;
      TextView aboutUsTvNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsTvNewVersion == null) {
        break missingId;
      }

      id = R.id.about_us_tv_updata_version;
      TextView aboutUsTvUpdataVersion = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsTvUpdataVersion == null) {
        break missingId;
      }

      id = R.id.about_us_tv_version;
      TextView aboutUsTvVersion = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsTvVersion == null) {
        break missingId;
      }

      id = R.id.cacheCountTv;
      TextView cacheCountTv = ViewBindings.findChildViewById(rootView, id);
      if (cacheCountTv == null) {
        break missingId;
      }

      id = R.id.cacheLayout;
      LinearLayout cacheLayout = ViewBindings.findChildViewById(rootView, id);
      if (cacheLayout == null) {
        break missingId;
      }

      id = R.id.emailTitleTv;
      TextView emailTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (emailTitleTv == null) {
        break missingId;
      }

      id = R.id.emailTv;
      TextView emailTv = ViewBindings.findChildViewById(rootView, id);
      if (emailTv == null) {
        break missingId;
      }

      id = R.id.errerUploadLayout;
      LinearLayout errerUploadLayout = ViewBindings.findChildViewById(rootView, id);
      if (errerUploadLayout == null) {
        break missingId;
      }

      id = R.id.helpTitleTv;
      TextView helpTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (helpTitleTv == null) {
        break missingId;
      }

      id = R.id.helpTv;
      TextView helpTv = ViewBindings.findChildViewById(rootView, id);
      if (helpTv == null) {
        break missingId;
      }

      id = R.id.logEnableView;
      TextView logEnableView = ViewBindings.findChildViewById(rootView, id);
      if (logEnableView == null) {
        break missingId;
      }

      id = R.id.phoneTitleTv;
      TextView phoneTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneTitleTv == null) {
        break missingId;
      }

      id = R.id.phoneTv;
      TextView phoneTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneTv == null) {
        break missingId;
      }

      id = R.id.restartAppBtn;
      Button restartAppBtn = ViewBindings.findChildViewById(rootView, id);
      if (restartAppBtn == null) {
        break missingId;
      }

      id = R.id.websitTitleTv;
      TextView websitTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (websitTitleTv == null) {
        break missingId;
      }

      id = R.id.websitTv;
      TextView websitTv = ViewBindings.findChildViewById(rootView, id);
      if (websitTv == null) {
        break missingId;
      }

      // Every local is non-null here because each null check above would have broken out; the root
      // cast requires the layout's top view to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new FragmentAboutUsBinding((ConstraintLayout) rootView, aboutUsCl, aboutUsIvIcon,
          aboutUsLlUpdata, aboutUsTvName, aboutUsTvNewVersion, aboutUsTvUpdataVersion,
          aboutUsTvVersion, cacheCountTv, cacheLayout, emailTitleTv, emailTv, errerUploadLayout,
          helpTitleTv, helpTv, logEnableView, phoneTitleTv, phoneTv, restartAppBtn, websitTitleTv,
          websitTv);
    }
    // Only the break path arrives here, with id set to the absent view's ID; getResourceName
    // yields a name like package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception means a partly bound object is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
