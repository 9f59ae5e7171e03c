/*
 * Binds the dialog_date_picker layout: a LinearLayout root with a LinearLayout under id
 * date_picker_units, six PickerView columns for year, month, day, hour, minute and second, a unit
 * TextView for each of those, title and notice texts, and cancel and confirm texts. inflate
 * creates the tree and passes its root to bind. bind resolves all seventeen children by id, one
 * after another, and throws a NullPointerException naming the first one it cannot find. On
 * success, the views are exposed as final public fields that are set once by the private
 * constructor.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.datepicker.PickerView;

public final class DialogDatePickerBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind sets it by casting the given view to LinearLayout, so another root
   * type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout datePickerUnits;

  /**
   * The six PickerView fields come from ids dpv_day through dpv_year. Each typed lookup casts at
   * the assignment, so a view with the right id but another class throws ClassCastException
   * instead of the missing-view error.
   */
  @NonNull
  public final PickerView dpvDay;

  @NonNull
  public final PickerView dpvHour;

  @NonNull
  public final PickerView dpvMinute;

  @NonNull
  public final PickerView dpvMonth;

  @NonNull
  public final PickerView dpvSecond;

  @NonNull
  public final PickerView dpvYear;

  @NonNull
  public final TextView pickNoticeTv;

  @NonNull
  public final TextView pickTitleTv;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  /**
   * The six tv_*_unit labels are looked up last in bind, after the pickers and the cancel and
   * confirm texts.
   */
  @NonNull
  public final TextView tvDayUnit;

  @NonNull
  public final TextView tvHourUnit;

  @NonNull
  public final TextView tvMinuteUnit;

  @NonNull
  public final TextView tvMonthUnit;

  @NonNull
  public final TextView tvSecondUnit;

  @NonNull
  public final TextView tvYearUnit;

  private DialogDatePickerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout datePickerUnits, @NonNull PickerView dpvDay, @NonNull PickerView dpvHour,
      @NonNull PickerView dpvMinute, @NonNull PickerView dpvMonth, @NonNull PickerView dpvSecond,
      @NonNull PickerView dpvYear, @NonNull TextView pickNoticeTv, @NonNull TextView pickTitleTv,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvDayUnit,
      @NonNull TextView tvHourUnit, @NonNull TextView tvMinuteUnit, @NonNull TextView tvMonthUnit,
      @NonNull TextView tvSecondUnit, @NonNull TextView tvYearUnit) {
    this.rootView = rootView;
    this.datePickerUnits = datePickerUnits;
    this.dpvDay = dpvDay;
    this.dpvHour = dpvHour;
    this.dpvMinute = dpvMinute;
    this.dpvMonth = dpvMonth;
    this.dpvSecond = dpvSecond;
    this.dpvYear = dpvYear;
    this.pickNoticeTv = pickNoticeTv;
    this.pickTitleTv = pickTitleTv;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvDayUnit = tvDayUnit;
    this.tvHourUnit = tvHourUnit;
    this.tvMinuteUnit = tvMinuteUnit;
    this.tvMonthUnit = tvMonthUnit;
    this.tvSecondUnit = tvSecondUnit;
    this.tvYearUnit = tvYearUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent and false, the inflater takes its layout params from parent but does not attach
    // the view, so bind receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.dialog_date_picker, parent, false);
    // attachToParent set to true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDatePickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The id is assigned before each lookup, so leaving the block keeps the id of the lookup that
    // failed. Example: if dpv_day and tv_year_unit are both absent, the block is left at the
    // second lookup with id equal to R.id.dpv_day; only dpv_day is reported, and tv_year_unit is
    // never checked.
    missingId: {
      id = R.id.date_picker_units;
      LinearLayout datePickerUnits = ViewBindings.findChildViewById(rootView, id);
      if (datePickerUnits == null) {
        break missingId;
      }

      id = R.id.dpv_day;
      PickerView dpvDay = ViewBindings.findChildViewById(rootView, id);
      if (dpvDay == null) {
        break missingId;
      }

      id = R.id.dpv_hour;
      PickerView dpvHour = ViewBindings.findChildViewById(rootView, id);
      if (dpvHour == null) {
        break missingId;
      }

      id = R.id.dpv_minute;
      PickerView dpvMinute = ViewBindings.findChildViewById(rootView, id);
      if (dpvMinute == null) {
        break missingId;
      }

      id = R.id.dpv_month;
      PickerView dpvMonth = ViewBindings.findChildViewById(rootView, id);
      if (dpvMonth == null) {
        break missingId;
      }

      id = R.id.dpv_second;
      PickerView dpvSecond = ViewBindings.findChildViewById(rootView, id);
      if (dpvSecond == null) {
        break missingId;
      }

      id = R.id.dpv_year;
      PickerView dpvYear = ViewBindings.findChildViewById(rootView, id);
      if (dpvYear == null) {
        break missingId;
      }

      // From here on the ids switch from snake_case to camelCase (pickNoticeTv, pickTitleTv), and
      // then back to snake_case for tv_cancel onward.
      id = R.id.pickNoticeTv;
      TextView pickNoticeTv = ViewBindings.findChildViewById(rootView, id);
      if (pickNoticeTv == null) {
        break missingId;
      }

      id = R.id.pickTitleTv;
      TextView pickTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (pickTitleTv == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_day_unit;
      TextView tvDayUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDayUnit == null) {
        break missingId;
      }

      id = R.id.tv_hour_unit;
      TextView tvHourUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvHourUnit == null) {
        break missingId;
      }

      id = R.id.tv_minute_unit;
      TextView tvMinuteUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvMinuteUnit == null) {
        break missingId;
      }

      id = R.id.tv_month_unit;
      TextView tvMonthUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthUnit == null) {
        break missingId;
      }

      id = R.id.tv_second_unit;
      TextView tvSecondUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondUnit == null) {
        break missingId;
      }

      id = R.id.tv_year_unit;
      TextView tvYearUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvYearUnit == null) {
        break missingId;
      }

      // Ten TextView and six PickerView arguments share types, so a swap would compile and bind
      // the wrong view. This order must mirror the constructor's parameters exactly.
      return new DialogDatePickerBinding((LinearLayout) rootView, datePickerUnits, dpvDay, dpvHour,
          dpvMinute, dpvMonth, dpvSecond, dpvYear, pickNoticeTv, pickTitleTv, tvCancel, tvConfirm,
          tvDayUnit, tvHourUnit, tvMinuteUnit, tvMonthUnit, tvSecondUnit, tvYearUnit);
    }
    // getResourceName gives a readable package:type/entry name for the failed id, which goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
