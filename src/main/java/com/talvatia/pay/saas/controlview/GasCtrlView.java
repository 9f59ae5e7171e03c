/*
 * Gas-station panel. init builds a grid of gas products from the product database, remembers the
 * tapped product, and uses a radio group to switch between amount and litre input. Tapping an
 * input field opens a numeric dialog, and the confirmed value is turned into a quantity and added
 * to the shopping cart. The input fields are cleared once the cart has no new product, and
 * updateData reloads the grid. When support is off, init does nothing and the other methods find
 * null views and return.
 */
package com.talvatia.pay.saas.controlview;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.db.params.ProductQueryParams;
import com.talvatia.pay.saas.dialog.InputNumDialog;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.ShopCartMessage;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 加油站零售：选择油品，按金额或按升数加油，加入购物车
 */
public class GasCtrlView {
    private View rootView;
    private boolean isSupport;
    private final List<ProductModel> gasProductList = new ArrayList<>();
    private ArrayAdapter<ProductModel> gasAdapter;
    private ProductModel selectProduct;
    private RadioGroup gasTypeRb;
    private View gasAmtLayout, gasCountLayout;
    private TextView gasAmtEt, gasCountEt;

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * 加油站业态才显示
     */
    public void setSupport(boolean isSupport) {
        this.isSupport = isSupport;
        // setRootView must be called first; a null root view throws here.
        rootView.setVisibility(isSupport ? View.VISIBLE : View.GONE);
    }

    public void init() {
        if (!isSupport) {
            return;
        }
        GridView gasProductGridView = rootView.findViewById(R.id.gasProductGridView);
        // Uses the platform single-choice text row, with the text replaced by the product name and
        // its price formatted as money from fen.
        gasAdapter = new ArrayAdapter<ProductModel>(rootView.getContext(), android.R.layout.simple_list_item_activated_1, gasProductList) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                ProductModel model = getItem(position);
                view.setText(model.getGoodsName() + "\n" + StringHelp.formatSymbolMoneyFen(model.getCashierDisAmt()));
                return view;
            }
        };
        gasProductGridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        gasProductGridView.setAdapter(gasAdapter);
        gasProductGridView.setOnItemClickListener((parent, view, position, id) -> selectProduct = gasProductList.get(position));

        gasTypeRb = rootView.findViewById(R.id.gasTypeRb);
        gasAmtLayout = rootView.findViewById(R.id.gasAmtLayout);
        gasCountLayout = rootView.findViewById(R.id.gasCountLayout);
        gasAmtEt = rootView.findViewById(R.id.gasAmtEt);
        gasCountEt = rootView.findViewById(R.id.gasCountEt);
        gasTypeRb.setOnCheckedChangeListener((group, checkedId) -> updateGasType());
        gasAmtEt.setOnClickListener(v -> inputGas(true));
        gasCountEt.setOnClickListener(v -> inputGas(false));
        // Applies the initial radio state so only one input shows from the start.
        updateGasType();
        updateData();
    }

    /**
     * 按金额或按升数，只显示对应的输入
     */
    private void updateGasType() {
        // Any checked id other than the litre button, including none checked, counts as amount
        // mode.
        boolean isAmt = gasTypeRb.getCheckedRadioButtonId() != R.id.gasCountRb;
        gasAmtLayout.setVisibility(isAmt ? View.VISIBLE : View.GONE);
        gasCountLayout.setVisibility(isAmt ? View.GONE : View.VISIBLE);
    }

    /**
     * 输入金额（元）或升数，按油品单价换算为数量加入购物车
     */
    private void inputGas(boolean isAmt) {
        // Taps on the inputs are ignored until a product is picked in the grid.
        if (selectProduct == null) {
            return;
        }
        // Captures the product now, so tapping another product while the dialog is open does not
        // change what gets added.
        ProductModel product = selectProduct;
        KeyboardConfig config = new KeyboardConfig().setInputType(isAmt ? KeyboardConfig.TextInputType.AMT : KeyboardConfig.TextInputType.COUNT);
        new InputNumDialog(product.getGoodsName(), config, "", new OnKeyboardListener() {
            @Override
            public void onKeyboardConfirm(String value) {
                super.onKeyboardConfirm(value);
                BigDecimal input = AmtHelps.strToBigDecimal(value);
                // Rejects zero or negative input. In amount mode it also rejects a non-positive
                // unit price, which would otherwise be a divisor below.
                if (input.signum() <= 0 || (isAmt && product.getCashierDisAmt() <= 0)) {
                    return;
                }
                // Amount mode: yuan times 100 gives fen, divided by the unit price in fen, rounded
                // half-up to two decimals. For example, 50 yuan at 750 fen per litre gives 5000 /
                // 750 = 6.67 litres. Litre mode uses the input as it is.
                double count = isAmt
                        ? input.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(product.getCashierDisAmt()), 2, RoundingMode.HALF_UP).doubleValue()
                        : input.doubleValue();
                (isAmt ? gasAmtEt : gasCountEt).setText(value);
                // Only the field for the mode just used shows the confirmed value before the
                // product is added.
                ShopCartManager.getInstance().addProduct(product, count);
            }
        }).show();
    }

    /**
     * 购物车清空后清除上次的输入
     */
    public void updateShopCart(ShopCartMessage message) {
        // Keeps the shown inputs while the cart still has new products, and does nothing before
        // init has bound the views.
        if (gasAmtEt == null || ShopCartManager.getInstance().hasNewProduct()) {
            return;
        }
        gasAmtEt.setText("");
        gasCountEt.setText("");
    }

    /**
     * 重新加载油品
     */
    public void updateData() {
        if (gasAdapter == null) {
            return;
        }
        // Refills the same list instance the adapter holds, so notifyDataSetChanged displays it.
        // It queries with default parameters and keeps only gas products in memory.
        gasProductList.clear();
        for (ProductModel model : SqliteProductManager.getInstance().findProducts(new ProductQueryParams())) {
            if (model.isGasProduct()) {
                gasProductList.add(model);
            }
        }
        gasAdapter.notifyDataSetChanged();
    }
}
