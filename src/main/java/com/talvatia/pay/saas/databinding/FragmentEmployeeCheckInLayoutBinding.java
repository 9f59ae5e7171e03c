/*
 * Gives typed, non-null access to the views of the employee check-in layout, so callers avoid
 * repeated id lookups and casts. Callers get an instance from an inflate overload, which builds
 * the view tree and passes its root to bind, or from bind directly when the tree already exists.
 * bind looks up all thirty-two required children by id in a fixed order. It constructs the object
 * only when every lookup succeeds, and otherwise throws with the first id it could not find. After
 * construction the object only holds references that never change, and each one points at a view
 * inside the tree returned by getRoot.
 */
package com.talvatia.pay.saas.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

/**
 * Silences the lint check that flags resource ids used as if they were compile-time constants.
 */
@SuppressLint("NonConstantResourceId")
public final class FragmentEmployeeCheckInLayoutBinding implements ViewBinding {

    /**
     * Kept private and exposed only through getRoot; bind fills it by casting the view it was
     * given, so that view must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView avgTimesTv;

    /**
     * Declared and looked up as a TextView, not an EditText, so callers get only TextView methods
     * here unless they cast.
     */
    @NonNull
    public final TextView cardInputEt;

    /**
     * Unlike cardInputEt, this one is typed as EditText, so editable-text methods are available
     * without a cast.
     */
    @NonNull
    public final EditText cardSearchEt;

    @NonNull
    public final LinearLayout checkInView;

    @NonNull
    public final LinearLayout checkTypeCard;

    @NonNull
    public final TextView checkTypeOffTv;

    @NonNull
    public final TextView checkTypeOnTv;

    @NonNull
    public final TextView clockTv;

    @NonNull
    public final TextView dateTv;

    @NonNull
    public final TextView dynamicMoreTv;

    @NonNull
    public final ImageView dynamicRefreshIv;

    /**
     * The three RecyclerView fields are handed out as found; nothing in this class sets an adapter
     * or layout manager on them.
     */
    @NonNull
    public final RecyclerView dynamicRv;

    /**
     * A Spinner lookup fails with a ClassCastException rather than a null if the view under this
     * id is of another type.
     */
    @NonNull
    public final Spinner employeeSpinner;

    @NonNull
    public final TextView endTimeTv;

    @NonNull
    public final TextView manageResetBtn;

    @NonNull
    public final RecyclerView manageRv;

    @NonNull
    public final LinearLayout manageView;

    @NonNull
    public final TextView manualCheckInBtn;

    @NonNull
    public final LinearLayout manualCheckInCard;

    @NonNull
    public final EditText nameSearchEt;

    @NonNull
    public final TextView noDataManageTv;

    @NonNull
    public final TextView noDataTv;

    @NonNull
    public final TextView queryBtn;

    @NonNull
    public final TextView rangeDaysTv;

    @NonNull
    public final RecyclerView recordRv;

    @NonNull
    public final LinearLayout recordView;

    @NonNull
    public final TextView resetBtn;

    @NonNull
    public final TextView startTimeTv;

    @NonNull
    public final TextView todayPersonsTv;

    @NonNull
    public final TextView todayTimesTv;

    @NonNull
    public final TextView totalPersonsTv;

    @NonNull
    public final TextView totalTimesTv;

    /**
     * Private, so bind is the only way to build an instance; every argument it receives has
     * already been checked for null there.
     */
    private FragmentEmployeeCheckInLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView avgTimesTv, @NonNull TextView cardInputEt,
            @NonNull EditText cardSearchEt, @NonNull LinearLayout checkInView,
            @NonNull LinearLayout checkTypeCard, @NonNull TextView checkTypeOffTv,
            @NonNull TextView checkTypeOnTv, @NonNull TextView clockTv, @NonNull TextView dateTv,
            @NonNull TextView dynamicMoreTv, @NonNull ImageView dynamicRefreshIv,
            @NonNull RecyclerView dynamicRv, @NonNull Spinner employeeSpinner,
            @NonNull TextView endTimeTv, @NonNull TextView manageResetBtn,
            @NonNull RecyclerView manageRv, @NonNull LinearLayout manageView,
            @NonNull TextView manualCheckInBtn, @NonNull LinearLayout manualCheckInCard,
            @NonNull EditText nameSearchEt, @NonNull TextView noDataManageTv,
            @NonNull TextView noDataTv, @NonNull TextView queryBtn, @NonNull TextView rangeDaysTv,
            @NonNull RecyclerView recordRv, @NonNull LinearLayout recordView,
            @NonNull TextView resetBtn, @NonNull TextView startTimeTv,
            @NonNull TextView todayPersonsTv, @NonNull TextView todayTimesTv,
            @NonNull TextView totalPersonsTv, @NonNull TextView totalTimesTv) {
        // Each field is final and assigned exactly once, so a binding keeps pointing at the same
        // views for its whole life.
        this.rootView = rootView;
        this.avgTimesTv = avgTimesTv;
        this.cardInputEt = cardInputEt;
        this.cardSearchEt = cardSearchEt;
        this.checkInView = checkInView;
        this.checkTypeCard = checkTypeCard;
        this.checkTypeOffTv = checkTypeOffTv;
        this.checkTypeOnTv = checkTypeOnTv;
        this.clockTv = clockTv;
        this.dateTv = dateTv;
        this.dynamicMoreTv = dynamicMoreTv;
        this.dynamicRefreshIv = dynamicRefreshIv;
        this.dynamicRv = dynamicRv;
        this.employeeSpinner = employeeSpinner;
        this.endTimeTv = endTimeTv;
        this.manageResetBtn = manageResetBtn;
        this.manageRv = manageRv;
        this.manageView = manageView;
        this.manualCheckInBtn = manualCheckInBtn;
        this.manualCheckInCard = manualCheckInCard;
        this.nameSearchEt = nameSearchEt;
        this.noDataManageTv = noDataManageTv;
        this.noDataTv = noDataTv;
        this.queryBtn = queryBtn;
        this.rangeDaysTv = rangeDaysTv;
        this.recordRv = recordRv;
        this.recordView = recordView;
        this.resetBtn = resetBtn;
        this.startTimeTv = startTimeTv;
        this.todayPersonsTv = todayPersonsTv;
        this.todayTimesTv = todayTimesTv;
        this.totalPersonsTv = totalPersonsTv;
        this.totalTimesTv = totalTimesTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the very view passed to bind, already typed as LinearLayout so callers need no
        // cast.
        return rootView;
    }

    @NonNull
    public static FragmentEmployeeCheckInLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to resolve the root's layout parameters
        // against, and the caller must attach the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEmployeeCheckInLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false so the inflater never attaches the root itself; the parent, when
        // given, only supplies layout parameters, and attaching is left to the check below.
        View root = inflater.inflate(R.layout.fragment_employee_check_in_layout, parent, false);
        // When attachToParent is true the parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs on the freshly inflated root, so any required id missing from the layout
        // file surfaces here as an exception.
        return bind(root);
    }

    @NonNull
    public static FragmentEmployeeCheckInLayoutBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block with its id kept for the error message.
        int id;
        missingId: {
            // Each step stores the id before looking it up, so a break leaves id naming the view
            // that failed. For example, if avgTimesTv and cardInputEt are found but cardSearchEt
            // is not, id holds R.id.cardSearchEt when control leaves the block.
            id = R.id.avgTimesTv;
            // The search runs beneath rootView. Lookups stop at the first null, so views later in
            // the order are never searched once one is missing.
            TextView avgTimesTv = ViewBindings.findChildViewById(rootView, id);
            if (avgTimesTv == null) {
                break missingId;
            }

            id = R.id.cardInputEt;
            TextView cardInputEt = ViewBindings.findChildViewById(rootView, id);
            if (cardInputEt == null) {
                break missingId;
            }

            id = R.id.cardSearchEt;
            EditText cardSearchEt = ViewBindings.findChildViewById(rootView, id);
            if (cardSearchEt == null) {
                break missingId;
            }

            id = R.id.checkInView;
            LinearLayout checkInView = ViewBindings.findChildViewById(rootView, id);
            if (checkInView == null) {
                break missingId;
            }

            id = R.id.checkTypeCard;
            LinearLayout checkTypeCard = ViewBindings.findChildViewById(rootView, id);
            if (checkTypeCard == null) {
                break missingId;
            }

            id = R.id.checkTypeOffTv;
            TextView checkTypeOffTv = ViewBindings.findChildViewById(rootView, id);
            if (checkTypeOffTv == null) {
                break missingId;
            }

            id = R.id.checkTypeOnTv;
            TextView checkTypeOnTv = ViewBindings.findChildViewById(rootView, id);
            if (checkTypeOnTv == null) {
                break missingId;
            }

            id = R.id.clockTv;
            TextView clockTv = ViewBindings.findChildViewById(rootView, id);
            if (clockTv == null) {
                break missingId;
            }

            id = R.id.dateTv;
            TextView dateTv = ViewBindings.findChildViewById(rootView, id);
            if (dateTv == null) {
                break missingId;
            }

            id = R.id.dynamicMoreTv;
            TextView dynamicMoreTv = ViewBindings.findChildViewById(rootView, id);
            if (dynamicMoreTv == null) {
                break missingId;
            }

            id = R.id.dynamicRefreshIv;
            ImageView dynamicRefreshIv = ViewBindings.findChildViewById(rootView, id);
            if (dynamicRefreshIv == null) {
                break missingId;
            }

            id = R.id.dynamicRv;
            RecyclerView dynamicRv = ViewBindings.findChildViewById(rootView, id);
            if (dynamicRv == null) {
                break missingId;
            }

            id = R.id.employeeSpinner;
            Spinner employeeSpinner = ViewBindings.findChildViewById(rootView, id);
            if (employeeSpinner == null) {
                break missingId;
            }

            id = R.id.endTimeTv;
            TextView endTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (endTimeTv == null) {
                break missingId;
            }

            id = R.id.manageResetBtn;
            TextView manageResetBtn = ViewBindings.findChildViewById(rootView, id);
            if (manageResetBtn == null) {
                break missingId;
            }

            id = R.id.manageRv;
            RecyclerView manageRv = ViewBindings.findChildViewById(rootView, id);
            if (manageRv == null) {
                break missingId;
            }

            id = R.id.manageView;
            LinearLayout manageView = ViewBindings.findChildViewById(rootView, id);
            if (manageView == null) {
                break missingId;
            }

            id = R.id.manualCheckInBtn;
            TextView manualCheckInBtn = ViewBindings.findChildViewById(rootView, id);
            if (manualCheckInBtn == null) {
                break missingId;
            }

            id = R.id.manualCheckInCard;
            LinearLayout manualCheckInCard = ViewBindings.findChildViewById(rootView, id);
            if (manualCheckInCard == null) {
                break missingId;
            }

            id = R.id.nameSearchEt;
            EditText nameSearchEt = ViewBindings.findChildViewById(rootView, id);
            if (nameSearchEt == null) {
                break missingId;
            }

            id = R.id.noDataManageTv;
            TextView noDataManageTv = ViewBindings.findChildViewById(rootView, id);
            if (noDataManageTv == null) {
                break missingId;
            }

            id = R.id.noDataTv;
            TextView noDataTv = ViewBindings.findChildViewById(rootView, id);
            if (noDataTv == null) {
                break missingId;
            }

            id = R.id.queryBtn;
            TextView queryBtn = ViewBindings.findChildViewById(rootView, id);
            if (queryBtn == null) {
                break missingId;
            }

            id = R.id.rangeDaysTv;
            TextView rangeDaysTv = ViewBindings.findChildViewById(rootView, id);
            if (rangeDaysTv == null) {
                break missingId;
            }

            id = R.id.recordRv;
            RecyclerView recordRv = ViewBindings.findChildViewById(rootView, id);
            if (recordRv == null) {
                break missingId;
            }

            id = R.id.recordView;
            LinearLayout recordView = ViewBindings.findChildViewById(rootView, id);
            if (recordView == null) {
                break missingId;
            }

            id = R.id.resetBtn;
            TextView resetBtn = ViewBindings.findChildViewById(rootView, id);
            if (resetBtn == null) {
                break missingId;
            }

            id = R.id.startTimeTv;
            TextView startTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (startTimeTv == null) {
                break missingId;
            }

            id = R.id.todayPersonsTv;
            TextView todayPersonsTv = ViewBindings.findChildViewById(rootView, id);
            if (todayPersonsTv == null) {
                break missingId;
            }

            id = R.id.todayTimesTv;
            TextView todayTimesTv = ViewBindings.findChildViewById(rootView, id);
            if (todayTimesTv == null) {
                break missingId;
            }

            id = R.id.totalPersonsTv;
            TextView totalPersonsTv = ViewBindings.findChildViewById(rootView, id);
            if (totalPersonsTv == null) {
                break missingId;
            }

            id = R.id.totalTimesTv;
            TextView totalTimesTv = ViewBindings.findChildViewById(rootView, id);
            if (totalTimesTv == null) {
                break missingId;
            }

            // Reached only when every lookup returned non-null. The cast comes after all lookups,
            // so a root of the wrong type fails here with a ClassCastException even though every
            // child was found.
            return new FragmentEmployeeCheckInLayoutBinding((LinearLayout) rootView, avgTimesTv,
                    cardInputEt, cardSearchEt, checkInView, checkTypeCard, checkTypeOffTv,
                    checkTypeOnTv, clockTv, dateTv, dynamicMoreTv, dynamicRefreshIv, dynamicRv,
                    employeeSpinner, endTimeTv, manageResetBtn, manageRv, manageView,
                    manualCheckInBtn, manualCheckInCard, nameSearchEt, noDataManageTv, noDataTv,
                    queryBtn, rangeDaysTv, recordRv, recordView, resetBtn, startTimeTv,
                    todayPersonsTv, todayTimesTv, totalPersonsTv, totalTimesTv);
        }
        // Reached only through a break, with id holding the failing lookup's value.
        // getResourceName turns it into a package:type/entry name, or throws
        // Resources.NotFoundException if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by that resource name, which points straight at
        // the id to add or restore in the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
