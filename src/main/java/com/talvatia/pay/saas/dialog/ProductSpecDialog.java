/*
 * Lets the user edit a cart product's specs. setModel snapshots the model into an
 * OrderParams.ProductParam and shows the name and count, then after a short delay hands the model
 * to a NewProductSpecAdapter list. Each spec selection or change from the adapter writes into the
 * model and refreshes the spec name through updateName. Close passes the model and the snapshot to
 * CartHelps.productSpceFormParams and dismisses without notifying anyone; confirm and remove
 * report to the DialogInterface.OnClickListener with which 1 and 0. setModel needs the views found
 * in onCreate, which Dialog runs on first show, so it must be called after show.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.NewProductSpecAdapter;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.RemarkLayout;
import com.talvatia.pay.saas.views.recyclerview.RecycleViewDivider;
import com.talvatia.pay.translate.I18nUtils;

public class ProductSpecDialog extends BaseDialog implements NewProductSpecAdapter.OnProductSpecListener, View.OnClickListener {
    View rootView;
    RecyclerView productSpecListView;
    NewProductSpecAdapter adapter;
    TextView productSpecTv;
    TextView removeBtn;
    TextView confirmBtn;
    TextView nameTv;
    TextView countTv;
    OrderParams.ProductParam productParam;
    private ProductModel model;
    private DialogInterface.OnClickListener onClickListener;
    /**
     * Read in setModel to show or hide removeBtn, so it must be set before setModel.
     */
    private boolean showRemove = false;
    /**
     * When true, confirm can be held back by the spec check in onClick.
     */
    private boolean packageSubProduct = false;
    boolean isNewStyle = false;

    @Override
    public void onItemClick(int position, RecyclerView.Adapter adapter) {

    }

    public ProductSpecDialog(Context context) {
        super(context);
    }

    public ProductSpecDialog(Context context, boolean isNewStyle) {
        super(context);
        this.isNewStyle = isNewStyle;
        // Only this constructor turns on the full-window layout.
        isFullWindow = true;
    }

    protected ProductSpecDialog(Context context, boolean cancelable,
                                DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInfoUtils.setDialogHideBottomBar(this);
        setContentView(R.layout.dialog_product_spec);
        rootView = findViewById(R.id.rootView);
        int padding = AppViewManager.getInstance().getProductPaddingLeft(true);
        int paddingBottom = AppViewManager.getInstance().getProductPaddingBottom();
        // Only the left and bottom padding come from AppViewManager; top and right keep the
        // layout's values.
        rootView.setPadding(padding, rootView.getPaddingTop(), rootView.getPaddingRight(), paddingBottom);
        nameTv = findViewById(R.id.nameTv);
        countTv = findViewById(R.id.countTv);
        productSpecTv = findViewById(R.id.productSpecTv);
        productSpecListView = findViewById(R.id.productSpecListView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        productSpecListView.setLayoutManager(linearLayoutManager);
        productSpecListView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL));
        adapter = new NewProductSpecAdapter();
        adapter.setEmployeeFunEnabled(false);
        adapter.setShowRemark(true);
        adapter.setOnProductSpecListener(this);
        // Remark edits go straight into the model as its package dish memo.
        adapter.setOnAppRemarkListener(new RemarkLayout.OnAppRemarkListener() {
            @Override
            public void onAppRemarkChange(String s) {
                model.setPackageDishMemo(s);
            }
        });
        productSpecListView.setAdapter(adapter);
        confirmBtn = findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(this);
        removeBtn = findViewById(R.id.removeBtn);
        removeBtn.setOnClickListener(this);
        findViewById(R.id.closeBtn).setOnClickListener(this);
        // Back and outside taps can't close the dialog, so every exit goes through the close,
        // confirm or remove buttons in onClick.
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onProductSpecSelect(int groupPosition, int itemPosition, int specPosition, int count) {
        // Writes the new count for the chosen spec into the model through ProductUtils, then
        // refreshes the shown name.
        ProductUtils.specItemCountUpdate(groupPosition, model, specPosition, count);
        updateName();
    }

    @Override
    public void onProductSpecChange() {
        updateName();
    }

    private void updateName() {
        // Runs after every spec change and on close, confirm and remove, so the label and the
        // model's id follow the current selection.
        model.refreshUUID(-1);
        productSpecTv.setText(model.getProductSpecName());
    }

    public void setShowRemove(boolean showRemove) {
        this.showRemove = showRemove;
    }

    public void setPackageSubProduct(boolean packageSubProduct) {
        this.packageSubProduct = packageSubProduct;
    }

    public void setModel(ProductModel model) {
        this.model = model;
        // Snapshot taken at open time, before any edits; closeBtn hands it back to CartHelps
        // together with the model.
        productParam = CartHelps.cartProductToParam(model, model.getGoodsCount());
        nameTv.setText(model.getGoodsNameMainLanguage());
        // The count is shown as a label string followed by the count formatted by
        // StringHelp.formatDoubleCount.
        countTv.setText(I18nUtils.getString(R.string.dialogs_store_m) + StringHelp.formatDoubleCount(model.getGoodsCount()));
        removeBtn.setVisibility(showRemove ? View.VISIBLE : View.GONE);
        // The name refresh and the adapter fill run on the list view's queue about 10 ms later,
        // not inline.
        productSpecListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateName();
                adapter.setProductModel(model);
            }
        }, 10);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeBtn) {
            // Close passes the snapshot from setModel and the model to
            // CartHelps.productSpceFormParams, then dismisses without calling onClickListener.
            CartHelps.productSpceFormParams(model, productParam);
            updateName();
            dismiss();
        } else if (id == R.id.confirmBtn || id == R.id.removeBtn) {
            // A package sub-product with the config check on stays open when
            // ProductUtils.veritySpecModel rejects the model; remove skips this check.
            if (v.getId() == R.id.confirmBtn && packageSubProduct && SSAppConfig.getGeneralConfig().isCheckPackageSubProductSpecCount() && !ProductUtils.veritySpecModel(model)) {
                return;
            }
            updateName();
            if (onClickListener != null) {
                // which is 0 for remove and 1 for confirm; the listener runs before dismiss.
                onClickListener.onClick(this, v.getId() == R.id.removeBtn ? 0 : 1);
            }
            dismiss();
        }
    }
}
