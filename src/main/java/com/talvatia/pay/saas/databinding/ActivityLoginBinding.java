/*
 * Wraps the inflated login screen layout in an object with one final field per view the layout
 * must contain. Creation runs one way: the inflate overloads build the view tree, bind finds each
 * required view in it, and only then does the private constructor store them. If any looked-up id
 * is absent, bind throws, so a built binding never has a null field. Callers usually keep the
 * binding and show getRoot, then reach child views through the public fields and never search the
 * tree again.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.FyQrCodeView;
import com.talvatia.pay.saas.views.LanguageTextView;
import com.youth.banner.Banner;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Private, so callers reach it only through getRoot. Its type ties the binding to a layout whose
   * root is a ConstraintLayout, because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field from here down is final and set once by the constructor. bind reaches the
   * constructor only after every lookup has returned non-null, so none of these fields is ever
   * null.
   */
  @NonNull
  public final AutoCompleteTextView account;

  @NonNull
  public final RelativeLayout accountLayout;

  @NonNull
  public final EditText accountPass;

  @NonNull
  public final Flow actInfoLayout;

  @NonNull
  public final CheckBox agreementCb;

  @NonNull
  public final TextView appIntoTv;

  @NonNull
  public final EditText appSnEt;

  @NonNull
  public final ImageView appSnIv;

  @NonNull
  public final RelativeLayout appSnLayout;

  @NonNull
  public final LinearLayout argeementLayout;

  /**
   * Banner is a view class from a third-party library. bind checks that the view under this id can
   * be assigned to that type, as it does for every other field.
   */
  @NonNull
  public final Banner bannerView;

  @NonNull
  public final TextView buildTypeTv;

  @NonNull
  public final ImageButton changeLoginTypeBtn;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final TextView customerAgreementTv;

  @NonNull
  public final TextView customerUseAgreementTv;

  @NonNull
  public final Guideline guideline;

  /**
   * The layout's view for this id must be this app's own view class. A view of another type under
   * this id makes bind fail with a ClassCastException, not the missing-view exception.
   */
  @NonNull
  public final LanguageTextView languageTv;

  @NonNull
  public final ImageView loginIdShuxian;

  @NonNull
  public final ImageView loginIdText;

  @NonNull
  public final TextView loginNoAccountTv;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final ImageButton next;

  @NonNull
  public final LinearLayout noAccountLayout;

  @NonNull
  public final RelativeLayout passwordLayout;

  @NonNull
  public final TextView printerHelperTv;

  @NonNull
  public final ImageView pwdIconIv;

  @NonNull
  public final LinearLayout qrCodeLayout;

  /**
   * Same type rule as languageTv: the lookup result is cast to this app's QR view class when bind
   * assigns it.
   */
  @NonNull
  public final FyQrCodeView qrCodeView;

  @NonNull
  public final TextView qrLoginTv;

  @NonNull
  public final Button qrRefreshBtn;

  @NonNull
  public final TextView qrTimeTv;

  @NonNull
  public final LinearLayout qrTimeoutLayout;

  @NonNull
  public final TextView qrTitleTv;

  @NonNull
  public final CheckBox savePassBox;

  @NonNull
  public final RelativeLayout savePwdLayout;

  @NonNull
  public final TextView txt1;

  @NonNull
  public final TextView txt2;

  @NonNull
  public final Button userLogon;

  @NonNull
  public final ImageView zzbIconIv;

  /**
   * Private, so bind is the only way in. Many parameters share a type, for example the many
   * TextView ones. Swapping two arguments here or in bind's call would still compile but would tie
   * fields to the wrong views, so keep both lists in the same order.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView account, @NonNull RelativeLayout accountLayout,
      @NonNull EditText accountPass, @NonNull Flow actInfoLayout, @NonNull CheckBox agreementCb,
      @NonNull TextView appIntoTv, @NonNull EditText appSnEt, @NonNull ImageView appSnIv,
      @NonNull RelativeLayout appSnLayout, @NonNull LinearLayout argeementLayout,
      @NonNull Banner bannerView, @NonNull TextView buildTypeTv,
      @NonNull ImageButton changeLoginTypeBtn, @NonNull ImageButton closeBtn,
      @NonNull TextView customerAgreementTv, @NonNull TextView customerUseAgreementTv,
      @NonNull Guideline guideline, @NonNull LanguageTextView languageTv,
      @NonNull ImageView loginIdShuxian, @NonNull ImageView loginIdText,
      @NonNull TextView loginNoAccountTv, @NonNull ImageView logoIv, @NonNull ImageButton next,
      @NonNull LinearLayout noAccountLayout, @NonNull RelativeLayout passwordLayout,
      @NonNull TextView printerHelperTv, @NonNull ImageView pwdIconIv,
      @NonNull LinearLayout qrCodeLayout, @NonNull FyQrCodeView qrCodeView,
      @NonNull TextView qrLoginTv, @NonNull Button qrRefreshBtn, @NonNull TextView qrTimeTv,
      @NonNull LinearLayout qrTimeoutLayout, @NonNull TextView qrTitleTv,
      @NonNull CheckBox savePassBox, @NonNull RelativeLayout savePwdLayout, @NonNull TextView txt1,
      @NonNull TextView txt2, @NonNull Button userLogon, @NonNull ImageView zzbIconIv) {
    this.rootView = rootView;
    this.account = account;
    this.accountLayout = accountLayout;
    this.accountPass = accountPass;
    this.actInfoLayout = actInfoLayout;
    this.agreementCb = agreementCb;
    this.appIntoTv = appIntoTv;
    this.appSnEt = appSnEt;
    this.appSnIv = appSnIv;
    this.appSnLayout = appSnLayout;
    this.argeementLayout = argeementLayout;
    this.bannerView = bannerView;
    this.buildTypeTv = buildTypeTv;
    this.changeLoginTypeBtn = changeLoginTypeBtn;
    this.closeBtn = closeBtn;
    this.customerAgreementTv = customerAgreementTv;
    this.customerUseAgreementTv = customerUseAgreementTv;
    this.guideline = guideline;
    this.languageTv = languageTv;
    this.loginIdShuxian = loginIdShuxian;
    this.loginIdText = loginIdText;
    this.loginNoAccountTv = loginNoAccountTv;
    this.logoIv = logoIv;
    this.next = next;
    this.noAccountLayout = noAccountLayout;
    this.passwordLayout = passwordLayout;
    this.printerHelperTv = printerHelperTv;
    this.pwdIconIv = pwdIconIv;
    this.qrCodeLayout = qrCodeLayout;
    this.qrCodeView = qrCodeView;
    this.qrLoginTv = qrLoginTv;
    this.qrRefreshBtn = qrRefreshBtn;
    this.qrTimeTv = qrTimeTv;
    this.qrTimeoutLayout = qrTimeoutLayout;
    this.qrTitleTv = qrTitleTv;
    this.savePassBox = savePassBox;
    this.savePwdLayout = savePwdLayout;
    this.txt1 = txt1;
    this.txt2 = txt2;
    this.userLogon = userLogon;
    this.zzbIconIv = zzbIconIv;
  }

  /**
   * Returns the layout's top view as a ConstraintLayout, not a plain View. Callers can pass it
   * straight to setContentView or add it to a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and nothing attached. With no parent, LayoutInflater has no
   * LayoutParams type for the root, so the layout_* attributes on the layout's root element are
   * not applied until the view is added somewhere.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is requested. With true,
    // LayoutInflater returns the parent instead of the new layout root, and bind would then search
    // and cast the wrong view. Passing the parent still lets its LayoutParams type be used for the
    // root's layout_* attributes.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // A true flag needs a non-null parent. parent.addView is called directly, so a null parent
    // here ends in a NullPointerException after the layout has already been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so the returned binding refers to views that may already be
    // in the parent's tree.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each step sets id before its lookup. A break therefore leaves the labeled block with id
    // naming the view that was just missing. Views are checked in field order and the first absent
    // one stops the search. Later views are never looked up, so only one missing id is reported.
    missingId: {
      id = R.id.account;
      // ViewBindings.findChildViewById searches the views below rootView, not rootView itself. It
      // returns null when no view has the id. The generic result is cast to the variable's type at
      // this assignment.
      AutoCompleteTextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.accountLayout;
      RelativeLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.account_pass;
      EditText accountPass = ViewBindings.findChildViewById(rootView, id);
      if (accountPass == null) {
        break missingId;
      }

      id = R.id.actInfoLayout;
      Flow actInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (actInfoLayout == null) {
        break missingId;
      }

      id = R.id.agreementCb;
      CheckBox agreementCb = ViewBindings.findChildViewById(rootView, id);
      if (agreementCb == null) {
        break missingId;
      }

      id = R.id.appIntoTv;
      TextView appIntoTv = ViewBindings.findChildViewById(rootView, id);
      if (appIntoTv == null) {
        break missingId;
      }

      id = R.id.appSnEt;
      EditText appSnEt = ViewBindings.findChildViewById(rootView, id);
      if (appSnEt == null) {
        break missingId;
      }

      id = R.id.appSnIv;
      ImageView appSnIv = ViewBindings.findChildViewById(rootView, id);
      if (appSnIv == null) {
        break missingId;
      }

      id = R.id.appSnLayout;
      RelativeLayout appSnLayout = ViewBindings.findChildViewById(rootView, id);
      if (appSnLayout == null) {
        break missingId;
      }

      id = R.id.argeementLayout;
      LinearLayout argeementLayout = ViewBindings.findChildViewById(rootView, id);
      if (argeementLayout == null) {
        break missingId;
      }

      id = R.id.bannerView;
      Banner bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.buildTypeTv;
      TextView buildTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (buildTypeTv == null) {
        break missingId;
      }

      id = R.id.changeLoginTypeBtn;
      ImageButton changeLoginTypeBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeLoginTypeBtn == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.customerAgreementTv;
      TextView customerAgreementTv = ViewBindings.findChildViewById(rootView, id);
      if (customerAgreementTv == null) {
        break missingId;
      }

      id = R.id.customerUseAgreementTv;
      TextView customerUseAgreementTv = ViewBindings.findChildViewById(rootView, id);
      if (customerUseAgreementTv == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.languageTv;
      LanguageTextView languageTv = ViewBindings.findChildViewById(rootView, id);
      if (languageTv == null) {
        break missingId;
      }

      id = R.id.login_id_shuxian;
      ImageView loginIdShuxian = ViewBindings.findChildViewById(rootView, id);
      if (loginIdShuxian == null) {
        break missingId;
      }

      id = R.id.login_id_text;
      ImageView loginIdText = ViewBindings.findChildViewById(rootView, id);
      if (loginIdText == null) {
        break missingId;
      }

      id = R.id.loginNoAccountTv;
      TextView loginNoAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (loginNoAccountTv == null) {
        break missingId;
      }

      id = R.id.logoIv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.next;
      ImageButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.noAccountLayout;
      LinearLayout noAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (noAccountLayout == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      RelativeLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.printerHelperTv;
      TextView printerHelperTv = ViewBindings.findChildViewById(rootView, id);
      if (printerHelperTv == null) {
        break missingId;
      }

      id = R.id.pwdIconIv;
      ImageView pwdIconIv = ViewBindings.findChildViewById(rootView, id);
      if (pwdIconIv == null) {
        break missingId;
      }

      id = R.id.qrCodeLayout;
      LinearLayout qrCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeLayout == null) {
        break missingId;
      }

      id = R.id.qrCodeView;
      FyQrCodeView qrCodeView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeView == null) {
        break missingId;
      }

      id = R.id.qrLoginTv;
      TextView qrLoginTv = ViewBindings.findChildViewById(rootView, id);
      if (qrLoginTv == null) {
        break missingId;
      }

      id = R.id.qrRefreshBtn;
      Button qrRefreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (qrRefreshBtn == null) {
        break missingId;
      }

      id = R.id.qrTimeTv;
      TextView qrTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (qrTimeTv == null) {
        break missingId;
      }

      id = R.id.qrTimeoutLayout;
      LinearLayout qrTimeoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrTimeoutLayout == null) {
        break missingId;
      }

      id = R.id.qrTitleTv;
      TextView qrTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (qrTitleTv == null) {
        break missingId;
      }

      id = R.id.savePassBox;
      CheckBox savePassBox = ViewBindings.findChildViewById(rootView, id);
      if (savePassBox == null) {
        break missingId;
      }

      id = R.id.savePwdLayout;
      RelativeLayout savePwdLayout = ViewBindings.findChildViewById(rootView, id);
      if (savePwdLayout == null) {
        break missingId;
      }

      id = R.id.txt1;
      TextView txt1 = ViewBindings.findChildViewById(rootView, id);
      if (txt1 == null) {
        break missingId;
      }

      id = R.id.txt2;
      TextView txt2 = ViewBindings.findChildViewById(rootView, id);
      if (txt2 == null) {
        break missingId;
      }

      id = R.id.user_logon;
      Button userLogon = ViewBindings.findChildViewById(rootView, id);
      if (userLogon == null) {
        break missingId;
      }

      id = R.id.zzbIconIv;
      ImageView zzbIconIv = ViewBindings.findChildViewById(rootView, id);
      if (zzbIconIv == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The cast assumes the given root is a
      // ConstraintLayout. Passing another view, such as one child of the layout, throws a
      // ClassCastException here even though every child was found.
      return new ActivityLoginBinding((ConstraintLayout) rootView, account, accountLayout,
          accountPass, actInfoLayout, agreementCb, appIntoTv, appSnEt, appSnIv, appSnLayout,
          argeementLayout, bannerView, buildTypeTv, changeLoginTypeBtn, closeBtn,
          customerAgreementTv, customerUseAgreementTv, guideline, languageTv, loginIdShuxian,
          loginIdText, loginNoAccountTv, logoIv, next, noAccountLayout, passwordLayout,
          printerHelperTv, pwdIconIv, qrCodeLayout, qrCodeView, qrLoginTv, qrRefreshBtn, qrTimeTv,
          qrTimeoutLayout, qrTitleTv, savePassBox, savePwdLayout, txt1, txt2, userLogon, zzbIconIv);
    }
    // Control gets here only through a break. Turns the numeric id into the full resource name in
    // package:type/entry form. For example, if account is found but accountLayout is not, id holds
    // R.id.accountLayout and the name ends in id/accountLayout. getResourceName throws its own
    // NotFoundException if the number is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException stands for the null lookup result, with the resource name added to
    // the fixed message. The same exception type comes from every missing view. Callers can tell
    // which view was absent only from the message text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
