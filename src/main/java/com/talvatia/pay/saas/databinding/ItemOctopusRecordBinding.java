/*
 * Binds a layout whose root is a LinearLayout to four TextView fields, so callers can set them
 * directly. inflate builds the tree and passes it to bind. bind finds each child by ID and builds
 * the instance only if all four exist, otherwise it throws NullPointerException naming the first
 * absent one.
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

public final class ItemOctopusRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amountTv;

  @NonNull
  public final TextView deviceTv;

  @NonNull
  public final TextView sameDeviceMarkTv;

  @NonNull
  public final TextView timeTv;

  /**
   * Private so that only bind creates instances, after each child has been checked for null.
   */
  private ItemOctopusRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView amountTv,
      @NonNull TextView deviceTv, @NonNull TextView sameDeviceMarkTv, @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.amountTv = amountTv;
    this.deviceTv = deviceTv;
    this.sameDeviceMarkTv = sameDeviceMarkTv;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOctopusRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOctopusRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated LinearLayout, not parent, is returned and handed to
    // bind; addView attaches it afterwards when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_octopus_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOctopusRecordBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves id at the failed lookup's ID: with amountTv and deviceTv found but
    // sameDeviceMarkTv missing, the message names sameDeviceMarkTv and timeTv is never looked up.
    missingId: {
      id = R.id.amountTv;
      TextView amountTv = ViewBindings.findChildViewById(rootView, id);
      if (amountTv == null) {
        break missingId;
      }
      id = R.id.deviceTv;
      TextView deviceTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceTv == null) {
        break missingId;
      }
      id = R.id.sameDeviceMarkTv;
      TextView sameDeviceMarkTv = ViewBindings.findChildViewById(rootView, id);
      if (sameDeviceMarkTv == null) {
        break missingId;
      }
      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }
      // Reached only after all four lookups succeed; the cast throws ClassCastException if the
      // view given to bind is not a LinearLayout.
      return new ItemOctopusRecordBinding((LinearLayout) rootView, amountTv, deviceTv,
          sameDeviceMarkTv, timeTv);
    }
    // Converts the numeric ID to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
