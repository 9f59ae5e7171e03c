/*
 * Base for shift summary screens that takes the query from a parent ShiftChangeFragment when the
 * view is created or refreshSummary is called, and runs querySummary only for a new query object.
 */
package com.talvatia.pay.saas.fragment;

import android.os.Bundle;
import android.view.View;

import com.talvatia.pay.saas.params.ShiftParams;

public abstract class ShiftSummaryFragment extends BaseFragment implements ShiftPrintable {

    private ShiftParams summaryQuery;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshSummary();
    }

    @Override
    public void onDestroyView() {
        summaryQuery = null;
        super.onDestroyView();
    }

    public final void refreshSummary() {
        if (getView() == null) {
            return;
        }

        if (getParentFragment() instanceof ShiftChangeFragment) {
            ShiftParams query = ((ShiftChangeFragment) getParentFragment()).getSummaryQuery();
            // Compared by reference, so the same instance is not queried twice; onDestroyView
            // clears it so a recreated view queries again.
            if (query != null && query != this.summaryQuery) {
                this.summaryQuery = query;
                querySummary(query);
            }
        }
    }

    protected abstract void querySummary(ShiftParams query);
}
