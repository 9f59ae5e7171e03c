/*
 * Builds a temporary package from ordinary cart products, or edits an existing one. When cartIndex
 * points into the cart, the form only edits that entry's package name and price and refreshes it
 * at the same position. Any other value, such as -1, shows a multi-choice list of every cart
 * product that has a product model and is not a package. On confirm, the checked products are
 * removed from the cart, wrapped as spec items in one group of a new temporary package model, and
 * that package is added with the entered name and price.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.SpecItemModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 临时套餐：勾选购物车中的普通商品，输入套餐名与售价，组成一个动态自选包替换这些商品。
 * requestCode 为 -1 时新建；否则为购物车中该位置的临时套餐，修改其名称与售价
 */
public class TempPackageProductDialog extends FormDialog {

    /**
     * -1, or any value outside the cart's range, selects the create form.
     */
    private final int cartIndex;

    public TempPackageProductDialog(Context context, int requestCode) {
        super(context);
        this.cartIndex = requestCode;
    }

    /**
     * Shared by both paths: the goods are flagged fixed-price with "1" and the same price goes
     * into three price fields.
     */
    private static void applyNameAndPrice(ProductModel packageModel, String name, long price) {
        packageModel.setProductSpecName(name);
        packageModel.setFixedPriceGoods("1");
        packageModel.setCashierDisAmt(price);
        packageModel.setDiscountPrice(price);
        packageModel.setMemberPrice(price);
    }

    private void buildEditForm(DialogForm form, CartProductModel cart) {
        ProductModel packageModel = cart.getProductModel();
        EditText nameEt = form.addEdit("Package name", packageModel.getProductSpecName(), 0);
        // Prefilled from discountPrice, one of the three fields that applyNameAndPrice sets.
        EditText priceEt = form.addNumberEdit("Price", StringHelp.formatMoneyFen(packageModel.getDiscountPrice()), true);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            String name = DialogForm.textOf(nameEt);
            if (TextUtils.isEmpty(name)) {
                AppInfoUtils.toast("Package name");
                return;
            }
            // The price is not checked here, unlike the create form, which refuses negatives.
            applyNameAndPrice(packageModel, name, StringHelp.yuanFormatFen(DialogForm.textOf(priceEt)));
            // Writes the changed entry back at its own index in the cart.
            ShopCartManager.getInstance().refreshProduct(cartIndex, cart);
            dismiss();
        });
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.tian_jia_shang_pin);
    }

    @Override
    protected void buildForm(DialogForm form) {
        List<CartProductModel> cartList = ShopCartManager.getInstance().getNewProductList();
        // Edits only when the index names an existing cart entry.
        if (cartIndex >= 0 && cartIndex < cartList.size()) {
            buildEditForm(form, cartList.get(cartIndex));
            return;
        }
        List<CartProductModel> products = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (CartProductModel cart : ShopCartManager.getInstance().getNewProductList()) {
            // Skips entries without a product model and existing packages, so this dialog never
            // nests packages. products and names grow together, so a list position indexes both.
            if (cart.getProductModel() == null || cart.getProductModel().isPackage()) continue;
            products.add(cart);
            // e.g. "Latte x2" for a count of 2, with the count formatted by formatDoubleCount.
            names.add(cart.getGoodsNameMainLanguage() + " x" + StringHelp.formatDoubleCount(cart.getCount()));
        }
        ListView listView = form.addList(names, ListView.CHOICE_MODE_MULTIPLE);
        EditText nameEt = form.addEdit("Package name", "", 0);
        EditText priceEt = form.addNumberEdit("Price", "", true);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            List<CartProductModel> selected = new ArrayList<>();
            // Checked positions map into products because both lists were filled in the same loop.
            for (int position : DialogForm.checkedPositions(listView)) selected.add(products.get(position));
            String name = DialogForm.textOf(nameEt);
            long price = StringHelp.yuanFormatFen(DialogForm.textOf(priceEt));
            // Needs at least one product, a name and a price of zero or more; a price of zero is
            // allowed.
            if (selected.isEmpty() || TextUtils.isEmpty(name) || price < 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze));
                return;
            }
            ProductModel packageModel = CartHelps.getTempProductModel(name);
            // If no model comes back, nothing has been removed yet and the dialog stays open.
            if (packageModel == null) return;
            List<SpecItemModel> items = new ArrayList<>();
            for (CartProductModel cart : selected) {
                SpecItemModel item = new SpecItemModel();
                item.productModel = cart.getProductModel();
                // The cart count becomes the item's count, package number and calc number alike;
                // e.g. a line of 2 gives 2 for each.
                item.count = cart.getCount();
                item.setSpecDetailId(cart.getGoodsId());
                item.setPackageNumber(item.count);
                item.setCalcNumber(item.count);
                items.add(item);
                // Each packed line leaves the cart, so the package replaces those lines instead of
                // adding to them.
                ShopCartManager.getInstance().removeProduct(cart.getUuid(), false);
            }
            LinkedHashMap<Long, List<SpecItemModel>> specItems = new LinkedHashMap<>();
            // All items go into a single group keyed 0.
            specItems.put(0L, items);
            packageModel.setSelectSpecItems(specItems);
            packageModel.setIsPackageGoods("1");
            packageModel.setTempPackage(true);
            applyNameAndPrice(packageModel, name, price);
            // The package enters the cart with a quantity of 1.
            ShopCartManager.getInstance().addProduct(packageModel, 1);
            dismiss();
        });
    }
}
