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
 * 调用方以 requestCode -1 新建
 */
public class TempPackageProductDialog extends FormDialog {

    public TempPackageProductDialog(Context context, int requestCode) {
        super(context);
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.tian_jia_shang_pin);
    }

    @Override
    protected void buildForm(DialogForm form) {
        List<CartProductModel> products = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (CartProductModel cart : ShopCartManager.getInstance().getNewProductList()) {
            if (cart.getProductModel() == null || cart.getProductModel().isPackage()) continue;
            products.add(cart);
            names.add(cart.getGoodsNameMainLanguage() + " x" + StringHelp.formatDoubleCount(cart.getCount()));
        }
        ListView listView = form.addList(names, ListView.CHOICE_MODE_MULTIPLE);
        EditText nameEt = form.addEdit("Package name", "", 0);
        EditText priceEt = form.addNumberEdit("Price", "", true);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            List<CartProductModel> selected = new ArrayList<>();
            for (int position : DialogForm.checkedPositions(listView)) selected.add(products.get(position));
            String name = DialogForm.textOf(nameEt);
            long price = StringHelp.yuanFormatFen(DialogForm.textOf(priceEt));
            if (selected.isEmpty() || TextUtils.isEmpty(name) || price < 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze));
                return;
            }
            ProductModel packageModel = CartHelps.getTempProductModel(name);
            if (packageModel == null) return;
            List<SpecItemModel> items = new ArrayList<>();
            for (CartProductModel cart : selected) {
                SpecItemModel item = new SpecItemModel();
                item.productModel = cart.getProductModel();
                item.count = (int) Math.max(1, cart.getCount());
                item.setSpecDetailId(cart.getGoodsId());
                item.setPackageNumber(item.count);
                item.setCalcNumber(item.count);
                items.add(item);
                ShopCartManager.getInstance().removeProduct(cart.getUuid(), false);
            }
            LinkedHashMap<Long, List<SpecItemModel>> specItems = new LinkedHashMap<>();
            specItems.put(0L, items);
            packageModel.setSelectSpecItems(specItems);
            packageModel.setProductSpecName(name);
            packageModel.setIsPackageGoods("1");
            packageModel.setTempPackage(true);
            packageModel.setFixedPriceGoods("1");
            packageModel.setCashierDisAmt(price);
            packageModel.setDiscountPrice(price);
            packageModel.setMemberPrice(price);
            ShopCartManager.getInstance().addProduct(packageModel, 1);
            dismiss();
        });
    }
}
