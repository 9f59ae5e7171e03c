/*
 * Replaces the parent's fixed desk list with a multi-choice list of all free desks from the local
 * database, and opens the checked ones with the parent's openDesks. Desks whose term id appears
 * among the reservation's table ids start checked. The guest field and the open request come from
 * the parent, so reserveModel must be set first.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预订到店选桌开台：列出空闲桌台（预订的桌台预先勾选），勾选后按人数批量开台
 */
public class MultiChooseDeskDialog extends MultiTableDepositDialog {

    public MultiChooseDeskDialog(Context context) {
        super(context);
    }

    @Override
    protected void buildForm(DialogForm form) {
        List<String> reserveTableIds = new ArrayList<>();
        if (reserveModel.getReserveTables() != null) {
            for (DeskReserveModel.DeskReserveTableModel table : reserveModel.getReserveTables()) reserveTableIds.add(table.getTableId());
        }
        List<DeskInfoModel> freeDesks = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (DeskInfoModel desk : SqliteProductManager.getInstance().findDeskInfoList()) {
            // Busy desks are left out, so list rows and freeDesks share indexes.
            if (!desk.isFreeStatus()) continue;
            freeDesks.add(desk);
            names.add(desk.getTableNm());
        }
        ListView listView = form.addList(names, ListView.CHOICE_MODE_MULTIPLE);
        for (int i = 0; i < freeDesks.size(); i++) {
            listView.setItemChecked(i, reserveTableIds.contains(freeDesks.get(i).getTermId()));
        }
        EditText guestEt = addGuestInput(form);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            List<DeskInfoModel> selected = new ArrayList<>();
            // Checked positions map back to freeDesks by index. If none are checked, the list is
            // empty, and openDesks rejects it.
            for (int position : DialogForm.checkedPositions(listView)) selected.add(freeDesks.get(position));
            openDesks(selected, StringHelp.stringToLong(DialogForm.textOf(guestEt)));
        });
    }
}
