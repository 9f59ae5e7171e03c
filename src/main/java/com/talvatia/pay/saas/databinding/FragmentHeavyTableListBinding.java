/*
 * Gives typed, non-null access to the views of the heavy table list layout, rooted at a
 * ConstraintLayout. The inflate overloads build the tree from the layout resource and pass its
 * root to bind, while bind alone serves callers that already hold the tree. bind searches for all
 * twenty-seven required children in a fixed order. It creates the object only when every one is
 * present, and otherwise throws with the name of the first missing id. The fields are final and
 * set once by the private constructor, so they always refer to views under the root returned by
 * getRoot.
 */
package com.talvatia.pay.saas.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.TableCanvasView;

/**
 * Turns off the lint warning for resource ids treated as constant values.
 */
@SuppressLint("NonConstantResourceId")
public final class FragmentHeavyTableListBinding implements ViewBinding {

    /**
     * Reachable only through getRoot; bind sets it by casting its argument, which therefore has to
     * be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final LinearLayout amtLayout;

    /**
     * Flow is a view subclass, so it is found by id like any other child here even though it
     * mainly positions other views.
     */
    @NonNull
    public final Flow bottomFlow;

    @NonNull
    public final TextView callBtn;

    @NonNull
    public final TextView callNotifyNumTv;

    @NonNull
    public final RecyclerView deskGridView;

    @NonNull
    public final RecyclerView deskTypeListView;

    /**
     * The CheckBox and RadioButton fields are returned as plain widget references; this class
     * reads and sets no checked state.
     */
    @NonNull
    public final CheckBox eyeCb;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final Button openCashBoxBtn;

    @NonNull
    public final TextView reserveDeskBtn;

    @NonNull
    public final LinearLayout reserveDeskLayout;

    @NonNull
    public final TextView reserveDeskNumTv;

    @NonNull
    public final HorizontalScrollView scrollView;

    @NonNull
    public final Button tableActionBtn;

    @NonNull
    public final RadioButton tableAllRb;

    /**
     * Typed as the app's own TableCanvasView, so the layout must declare that exact class, or a
     * subclass, under this id.
     */
    @NonNull
    public final TableCanvasView tableCanvasDisplayView;

    @NonNull
    public final RadioButton tableClearRb;

    @NonNull
    public final RadioButton tableNormalRb;

    @NonNull
    public final RadioButton tableOpenRb;

    @NonNull
    public final RadioButton tableOrderRb;

    @NonNull
    public final RadioButton tablePayDoneRb;

    @NonNull
    public final RadioButton tablePrePayRb;

    /**
     * The group and the radio buttons are bound separately by id. Nothing here links them or
     * requires the buttons to sit inside the group.
     */
    @NonNull
    public final RadioGroup tableStateRg;

    @NonNull
    public final TextView totalGuestsCountTv;

    @NonNull
    public final TextView waitPayAmtTv;

    @NonNull
    public final TextView waitPayCountTv;

    /**
     * Private, so instances come only from bind, which passes nothing until every lookup has
     * returned non-null.
     */
    private FragmentHeavyTableListBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout actionLayout, @NonNull LinearLayout amtLayout,
            @NonNull Flow bottomFlow, @NonNull TextView callBtn, @NonNull TextView callNotifyNumTv,
            @NonNull RecyclerView deskGridView, @NonNull RecyclerView deskTypeListView,
            @NonNull CheckBox eyeCb, @NonNull FrameLayout frameLayout,
            @NonNull Button openCashBoxBtn, @NonNull TextView reserveDeskBtn,
            @NonNull LinearLayout reserveDeskLayout, @NonNull TextView reserveDeskNumTv,
            @NonNull HorizontalScrollView scrollView, @NonNull Button tableActionBtn,
            @NonNull RadioButton tableAllRb, @NonNull TableCanvasView tableCanvasDisplayView,
            @NonNull RadioButton tableClearRb, @NonNull RadioButton tableNormalRb,
            @NonNull RadioButton tableOpenRb, @NonNull RadioButton tableOrderRb,
            @NonNull RadioButton tablePayDoneRb, @NonNull RadioButton tablePrePayRb,
            @NonNull RadioGroup tableStateRg, @NonNull TextView totalGuestsCountTv,
            @NonNull TextView waitPayAmtTv, @NonNull TextView waitPayCountTv) {
        this.rootView = rootView;
        this.actionLayout = actionLayout;
        this.amtLayout = amtLayout;
        this.bottomFlow = bottomFlow;
        this.callBtn = callBtn;
        this.callNotifyNumTv = callNotifyNumTv;
        this.deskGridView = deskGridView;
        this.deskTypeListView = deskTypeListView;
        this.eyeCb = eyeCb;
        this.frameLayout = frameLayout;
        this.openCashBoxBtn = openCashBoxBtn;
        this.reserveDeskBtn = reserveDeskBtn;
        this.reserveDeskLayout = reserveDeskLayout;
        this.reserveDeskNumTv = reserveDeskNumTv;
        this.scrollView = scrollView;
        this.tableActionBtn = tableActionBtn;
        this.tableAllRb = tableAllRb;
        this.tableCanvasDisplayView = tableCanvasDisplayView;
        this.tableClearRb = tableClearRb;
        this.tableNormalRb = tableNormalRb;
        this.tableOpenRb = tableOpenRb;
        this.tableOrderRb = tableOrderRb;
        this.tablePayDoneRb = tablePayDoneRb;
        this.tablePrePayRb = tablePrePayRb;
        this.tableStateRg = tableStateRg;
        this.totalGuestsCountTv = totalGuestsCountTv;
        this.waitPayAmtTv = waitPayAmtTv;
        this.waitPayCountTv = waitPayCountTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the view originally passed to bind, typed as ConstraintLayout.
        return rootView;
    }

    @NonNull
    public static FragmentHeavyTableListBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attachment, so the root's layout parameters are not resolved and
        // the caller must attach the returned view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHeavyTableListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument keeps the inflater from attaching the root; the parent only shapes
        // layout parameters, and attaching is done explicitly below.
        View root = inflater.inflate(R.layout.fragment_heavy_table_list, parent, false);
        // Requires a non-null parent whenever attachToParent is true, since addView is invoked on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding the new root checks at inflation time that the layout resource still contains
        // every required id.
        return bind(root);
    }

    @NonNull
    public static FragmentHeavyTableListBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block with its id kept for the error message.
        int id;
        missingId: {
            // The id variable is updated before each search, so if actionLayout is found but
            // amtLayout is not, the break leaves id equal to R.id.amtLayout.
            id = R.id.actionLayout;
            // The search runs under rootView in the order written here, and stops at the first
            // missing view without trying the rest.
            LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = R.id.amtLayout;
            LinearLayout amtLayout = ViewBindings.findChildViewById(rootView, id);
            if (amtLayout == null) {
                break missingId;
            }

            id = R.id.bottomFlow;
            Flow bottomFlow = ViewBindings.findChildViewById(rootView, id);
            if (bottomFlow == null) {
                break missingId;
            }

            id = R.id.callBtn;
            TextView callBtn = ViewBindings.findChildViewById(rootView, id);
            if (callBtn == null) {
                break missingId;
            }

            id = R.id.callNotifyNumTv;
            TextView callNotifyNumTv = ViewBindings.findChildViewById(rootView, id);
            if (callNotifyNumTv == null) {
                break missingId;
            }

            id = R.id.deskGridView;
            RecyclerView deskGridView = ViewBindings.findChildViewById(rootView, id);
            if (deskGridView == null) {
                break missingId;
            }

            id = R.id.deskTypeListView;
            RecyclerView deskTypeListView = ViewBindings.findChildViewById(rootView, id);
            if (deskTypeListView == null) {
                break missingId;
            }

            id = R.id.eyeCb;
            CheckBox eyeCb = ViewBindings.findChildViewById(rootView, id);
            if (eyeCb == null) {
                break missingId;
            }

            id = R.id.frameLayout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.openCashBoxBtn;
            Button openCashBoxBtn = ViewBindings.findChildViewById(rootView, id);
            if (openCashBoxBtn == null) {
                break missingId;
            }

            id = R.id.reserveDeskBtn;
            TextView reserveDeskBtn = ViewBindings.findChildViewById(rootView, id);
            if (reserveDeskBtn == null) {
                break missingId;
            }

            id = R.id.reserveDeskLayout;
            LinearLayout reserveDeskLayout = ViewBindings.findChildViewById(rootView, id);
            if (reserveDeskLayout == null) {
                break missingId;
            }

            id = R.id.reserveDeskNumTv;
            TextView reserveDeskNumTv = ViewBindings.findChildViewById(rootView, id);
            if (reserveDeskNumTv == null) {
                break missingId;
            }

            id = R.id.scrollView;
            HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tableActionBtn;
            Button tableActionBtn = ViewBindings.findChildViewById(rootView, id);
            if (tableActionBtn == null) {
                break missingId;
            }

            id = R.id.tableAllRb;
            RadioButton tableAllRb = ViewBindings.findChildViewById(rootView, id);
            if (tableAllRb == null) {
                break missingId;
            }

            id = R.id.tableCanvasDisplayView;
            // Searching by id returns a view of any class. Declaring this local as TableCanvasView
            // means a view of another class under this id fails with a ClassCastException rather
            // than a null.
            TableCanvasView tableCanvasDisplayView = ViewBindings.findChildViewById(rootView, id);
            if (tableCanvasDisplayView == null) {
                break missingId;
            }

            id = R.id.tableClearRb;
            RadioButton tableClearRb = ViewBindings.findChildViewById(rootView, id);
            if (tableClearRb == null) {
                break missingId;
            }

            id = R.id.tableNormalRb;
            RadioButton tableNormalRb = ViewBindings.findChildViewById(rootView, id);
            if (tableNormalRb == null) {
                break missingId;
            }

            id = R.id.tableOpenRb;
            RadioButton tableOpenRb = ViewBindings.findChildViewById(rootView, id);
            if (tableOpenRb == null) {
                break missingId;
            }

            id = R.id.tableOrderRb;
            RadioButton tableOrderRb = ViewBindings.findChildViewById(rootView, id);
            if (tableOrderRb == null) {
                break missingId;
            }

            id = R.id.tablePayDoneRb;
            RadioButton tablePayDoneRb = ViewBindings.findChildViewById(rootView, id);
            if (tablePayDoneRb == null) {
                break missingId;
            }

            id = R.id.tablePrePayRb;
            RadioButton tablePrePayRb = ViewBindings.findChildViewById(rootView, id);
            if (tablePrePayRb == null) {
                break missingId;
            }

            id = R.id.tableStateRg;
            RadioGroup tableStateRg = ViewBindings.findChildViewById(rootView, id);
            if (tableStateRg == null) {
                break missingId;
            }

            id = R.id.totalGuestsCountTv;
            TextView totalGuestsCountTv = ViewBindings.findChildViewById(rootView, id);
            if (totalGuestsCountTv == null) {
                break missingId;
            }

            id = R.id.waitPayAmtTv;
            TextView waitPayAmtTv = ViewBindings.findChildViewById(rootView, id);
            if (waitPayAmtTv == null) {
                break missingId;
            }

            id = R.id.waitPayCountTv;
            TextView waitPayCountTv = ViewBindings.findChildViewById(rootView, id);
            if (waitPayCountTv == null) {
                break missingId;
            }

            // Runs only after all twenty-seven lookups succeed. The root cast comes last, so a
            // root of the wrong type fails here even though every child was found.
            return new FragmentHeavyTableListBinding((ConstraintLayout) rootView, actionLayout,
                    amtLayout, bottomFlow, callBtn, callNotifyNumTv, deskGridView, deskTypeListView,
                    eyeCb, frameLayout, openCashBoxBtn, reserveDeskBtn, reserveDeskLayout,
                    reserveDeskNumTv, scrollView, tableActionBtn, tableAllRb,
                    tableCanvasDisplayView, tableClearRb, tableNormalRb, tableOpenRb, tableOrderRb,
                    tablePayDoneRb, tablePrePayRb, tableStateRg, totalGuestsCountTv, waitPayAmtTv,
                    waitPayCountTv);
        }
        // Only a break reaches this point, with id set to the failing lookup. getResourceName
        // gives its package:type/entry form, or throws Resources.NotFoundException for an unknown
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception message is the fixed prefix joined to that resource name, which identifies
        // which id the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
