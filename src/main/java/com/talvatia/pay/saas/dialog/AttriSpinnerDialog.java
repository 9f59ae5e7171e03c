/*
 * Shows ShopSpecModel items as chips in a FlexboxLayout, filtered by a search box, and lets the
 * user pick one item that is not yet in the caller's cache set. setList must run before the dialog
 * is first shown, because onCreate renders from list and cachelist. Each text change rebuilds all
 * the chips through renderChips. Picking an item adds it to the shared cache set, passes the set
 * and the item to OnComfirmListener, and dismisses.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.listener.OnTextChangeListener;
import com.talvatia.pay.saas.model.ShopSpecModel;
import com.talvatia.pay.saas.utils.ChipViewUtils;
import com.talvatia.pay.saas.views.NoDataView;
import com.talvatia.pay.translate.I18nUtils;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;
import java.util.Set;

public class AttriSpinnerDialog extends BaseDialog{
	private static final String TAG = "SpinnerDialog";
	private FlexboxLayout chipFlex;
	private NoDataView noDataIv;
	private EditText searchEt;
	private List<ShopSpecModel> list;
	/**
	 * Keeps references to the caller's list and set, so a pick adds to that same set.
	 */
	public void setList(List<ShopSpecModel> list, Set<ShopSpecModel> cachelist) {
		this.list = list;
		this.cachelist = cachelist;
	}

	private Set<ShopSpecModel> cachelist;
	private OnComfirmListener listener;
	public AttriSpinnerDialog(Context context) {
		super(context, R.style.Dialog);
	}

	public AttriSpinnerDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_attri_spinner);
		init();
	}

	private void init() {
		chipFlex = findViewById(R.id.chipFlex);
		noDataIv = findViewById(R.id.noDataIv);
		noDataIv.setNoDataTv(I18nUtils.getString(R.string.no_data));
		renderChips("");
		initSearch();
	}

	/**
	 * Matches entries by comparing getSpecTempId values with ==; a null model or a missing set
	 * counts as not cached.
	 */
	private boolean isCached(ShopSpecModel m) {
		if (cachelist == null || m == null) return false;
		for (ShopSpecModel item : cachelist) {
			if (item.getSpecTempId() == m.getSpecTempId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The keyword is trimmed, lowercased and matched as a substring of each lowercased name, so "
	 * Ice " becomes "ice" and matches "Iced Tea". An empty keyword shows every item, including
	 * items with a null name.
	 */
	private void renderChips(String keyword) {
		chipFlex.removeAllViews();
		int visibleCount = 0;
		if (list != null) {
			String lowerKeyword = keyword == null ? "" : keyword.trim().toLowerCase();
			for (ShopSpecModel m : list) {
				String name = m.getSpecName();
				if (!TextUtils.isEmpty(lowerKeyword)
						&& (name == null || !name.toLowerCase().contains(lowerKeyword))) {
					continue;
				}
				visibleCount++;
				CheckBox chip = ChipViewUtils.createChip(getContext(), name);
				// A cached chip stays checked: a CheckBox toggles on click before its listener
				// runs, so the listener sets it back to true.
				if (isCached(m)) {
					chip.setChecked(true);
					chip.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							((CheckBox) v).setChecked(true);
						}
					});
				} else if (!m.isClick()) {
					// Items whose isClick is false are shown but cannot be tapped.
					chip.setEnabled(false);
				} else {
					chip.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The set is updated before the callback, so the listener already sees
							// the new pick in it.
							if (cachelist != null) {
								cachelist.add(m);
							}
							if (listener != null) {
								listener.spinerCallback(cachelist, m);
							}
							dismiss();
						}
					});
				}
				chipFlex.addView(chip);
			}
		}
		// The no-data view appears when no item passes the filter, including when list is null.
		noDataIv.setVisibility(visibleCount == 0 ? View.VISIBLE : View.GONE);
	}

	private void initSearch() {
		searchEt = findViewById(R.id.searchEt);
		searchEt.setHint(I18nUtils.getString(R.string.qing_shu_ru_ming_cheng));
		searchEt.setInputType(InputType.TYPE_CLASS_TEXT);
		final View deleteIv = findViewById(R.id.searchDeleteIv);
		// INVISIBLE rather than GONE keeps the icon's space in the layout while it is hidden.
		deleteIv.setVisibility(View.INVISIBLE);
		searchEt.addTextChangedListener(new OnTextChangeListener() {
			@Override
			public void onTextChange(String s) {
				deleteIv.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
				renderChips(s);
			}
		});
		deleteIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Setting empty text notifies the change listener registered above.
				searchEt.setText("");
			}
		});
	}
	public void setListener(OnComfirmListener listener){
		this.listener = listener;
	}
	public interface OnComfirmListener{
		public void spinerCallback(Set<ShopSpecModel> arrays, ShopSpecModel m);
	}

	@Override
	public void dismiss() {
		// searchEt is still null if dismiss runs before onCreate, so the keyboard call is skipped
		// in that case.
		if (searchEt != null) {
			KeyboardUtils.hideInput(searchEt, getContext());
		}
		super.dismiss();
	}

}
