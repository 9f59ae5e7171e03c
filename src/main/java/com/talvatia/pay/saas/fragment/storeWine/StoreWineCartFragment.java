/*
 * Cart fragment for the wine-storage scene, whose rows come from ShopCartManager through the base
 * class. A tapped row opens a number dialog that sets or adds that product's count. The place
 * label opens a place picker; the next-step button checks that the cart and the place are filled,
 * then opens StoreWineParamsDialog for customer details. That dialog's image button opens the
 * gallery, and onActivityResult uploads the chosen picture and returns its path to the dialog.
 * When the details are confirmed, keepWine builds KeepWineParams from the cart rows, sends them
 * through DataManager, prints the returned record and finishes the activity with result code 99
 * and the phone number.
 */
package com.talvatia.pay.saas.fragment.storeWine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvatia.pay.http.HttpFile;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.InputNumDialog;
import com.talvatia.pay.saas.dialog.SelectWinePlaceDialog;
import com.talvatia.pay.saas.dialog.StoreWineParamsDialog;
import com.talvatia.pay.saas.fragment.shopcart.BaseCartFragment;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.PrintTakeWineModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.WineInfoModel;
import com.talvatia.pay.saas.model.WineStoreRecordModel;
import com.talvatia.pay.saas.params.KeepWineParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.CustomPopWindow;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.math.BigDecimal;
import java.util.List;

/**
 *  存酒购物车界面
 */
public class StoreWineCartFragment extends BaseCartFragment {
    private TextView choosePlaceTv;
    private View nextStep;
    /**
     * showPicSelectorWindow returns early while this is non-null; onActivityResult resets it to
     * null.
     */
    private CustomPopWindow customPopWindow;

    /**
     * Kept so the upload callback can push the uploaded image path into the dialog that is open.
     */
    private StoreWineParamsDialog storeWineParamsDialog;

    /**
     * One params object serves every attempt: keepPlace and the customer fields are overwritten
     * each time, and keepWine clears keepWineDetail before refilling it.
     */
    private KeepWineParams params = new KeepWineParams();

    @Override
    public int getCartType() {
        return AppConst.ShopCartScenes.STORE_WINE;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nextStep = findViewById(R.id.next_step);
        choosePlaceTv = (TextView) findViewById(R.id.choosePlaceTv);
        // Both views route to onClick, which tells them apart by view id.
        choosePlaceTv.setOnClickListener(this::onClick);
        nextStep.setOnClickListener(this);
    }

    @Override
    public void onItemClick(final int position, final CartProductModel cartProductModel) {
        // Integer input capped at 99999999 and prefilled with the row's current count.
        InputNumDialog numDialog = new InputNumDialog(I18nUtils.getString(R.string.qing_shu_ru_chu_cun_de_shu_liang),
                new KeyboardConfig().setInputType(KeyboardConfig.TextInputType.INT).setMaxValue("99999999"),
                StringHelp.formatDoubleCount(cartProductModel.getCount()), new OnKeyboardListener() {
            @Override
            public void onKeyboardConfirm(String value) {
                super.onKeyboardConfirm(value);
                BigDecimal bigDecimal = AmtHelps.strToBigDecimal(value);
                double number = bigDecimal.doubleValue();
                // Zero or negative input shows the prompt again and changes nothing. Example:
                // entering 0 is refused, entering 3 sets the count to 3.0.
                if (number <= 0) {
                    toast(I18nUtils.getString(R.string.qing_shu_ru_chu_cun_de_shu_liang));
                    return;
                }

                // The cart is searched by goods id: an existing row gets the new count and a
                // notifyChange, otherwise the tapped model itself is added with that count.
                CartProductModel product = ShopCartManager.getInstance().findByProductId(cartProductModel.getProductModel().getGoodsId());
                if(product != null) {
                    product.setCount(number);
                    ShopCartManager.getInstance().notifyChange(product.getProductModel());
                } else {
                    cartProductModel.setCount(number);
                    ShopCartManager.getInstance().addProduct(cartProductModel);
                }
            }
        });
        numDialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.choosePlaceTv) {
            if (ClickUtils.isFastDoubleClick()) return;
            String info = choosePlaceTv.getText().toString();
            // The current text is passed as the preselected place; the chosen place is written
            // back into the same view, which next_step reads as keepPlace.
            DialogUtils.showWinePlaceDialog(getMainActivity(), info, new SelectWinePlaceDialog.SelectWinePalaceListener() {
                @Override
                public void selectPlace(String place) {
                    choosePlaceTv.setText(place);
                }

                @Override
                public void cancel() {

                }
            });
        } else if (id == R.id.next_step) {
            if (cartProductList.isEmpty()) {
                // The toast text depends on whether the logged-in user is a desk business.
                AppInfoUtils.toast(I18nUtils.getString(LoginCtrl.getInstance().getUserModel().isDeskBusi() ?
                        R.string.qing_tian_jia_nin_yao_cun_fang_de_jiu_i : R.string.wine_toast_please_select_product));
                return;
            }
            String info = choosePlaceTv.getText().toString();
            if (TextUtils.isEmpty(info)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.wine_toast_please_place));
                return;
            }
            params.keepPlace = info;
            // The checks and keepPlace come before this guard, so a quick repeat tap only stops a
            // second params dialog from opening.
            if (ClickUtils.isFastDoubleClick()) return;
            // The temporary member held by AppWorkManager is passed to the dialog.
            MemberInfoModel infoModel = AppWorkManager.getInstance().getTempMemberModel();
            storeWineParamsDialog = new StoreWineParamsDialog(getMainActivity(), infoModel);
            storeWineParamsDialog.setListener(new StoreWineParamsDialog.StoreWineInputParamsListener() {
                @Override
                public void paramsInput(String phone, String countryCode, String storeDate, String remark, String customerName, String picUrl) {
                    // Each confirm overwrites these fields and starts a new keepWine request.
                    params.phone = phone;
                    params.countryCode = countryCode;
                    params.expireValues = storeDate;
                    params.remrak = remark;
                    params.customerName = customerName;
                    params.picUrl = picUrl;
                    keepWine();
                }
            });
            storeWineParamsDialog.setAddImageListener(new StoreWineParamsDialog.OnAddImageListener() {
                @Override
                public void onAddImage(View view) {
                    showPicSelectorWindow(view);
                }
            });
            storeWineParamsDialog.show();
        }
    }

    @Override
    public void updateShopCart() {
        // The base class labels the button with the total count; this replaces it with the number
        // of rows. Example: rows of 3 and 5 bottles show 2, not 8.
        super.updateShopCart();
        if (cartProductList.size() > 0) {
            clearBtn.setText(
                    this.getString(R.string.btn_clear_list_with_account,
                            String.valueOf(cartProductList.size())));
        }
    }

    private void keepWine() {
        ActivityManager.getInstance().showDialog();
        // Cleared first because params is reused, so rows from an earlier failed attempt are not
        // sent again.
        params.keepWineDetail.clear();
        for (CartProductModel item : cartProductList) {
            ProductModel goods = item.getProductModel();
            KeepWineParams.WineDetail detail = new KeepWineParams.WineDetail();
            detail.goodsId = goods.getId();
            detail.goodsName = goods.getGoodsNameMainLanguage();
            detail.goodsUnit = goods.getStockZhUnit();
            // keepNumber is the cart count, and every detail gets an empty remark.
            detail.keepNumber = item.getCount();
            detail.remark = "";
            params.keepWineDetail.add(detail);
        }
        DataManager.getInstance().keepWine(params, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                if (status.success) {
                    // The ticket is filled from the record the server returned, not from the local
                    // params.
                    WineStoreRecordModel data = (WineStoreRecordModel) status.obj;
                    PrintTakeWineModel takeWineModel = new PrintTakeWineModel();
                    takeWineModel.shopName = LoginCtrl.getInstance().getUserModel().getShopName();
                    takeWineModel.ticketName = I18nUtils.getString(LoginCtrl.getInstance().getUserModel().isDeskBusi() ?
                            R.string.print_wine_ticket : R.string.ffcun_fang_dan_ff);
                    takeWineModel.phone = data.getPhone();
                    takeWineModel.countryCode = data.getCountryCode();
                    takeWineModel.opertarName = LoginCtrl.getInstance().getUserModel().getCashierName();
                    takeWineModel.loginId = LoginCtrl.getInstance().getUserModel().getCashierName();
                    takeWineModel.keepPosition = data.getKeepPlace();
                    takeWineModel.keepTime = data.getKeepTime();
                    takeWineModel.customerName = data.getCustomerName();
                    takeWineModel.overTime = data.getExpireTimeO();
                    takeWineModel.remark = data.getRemrak();
                    List<WineInfoModel> wineInfoModelList = data.getDetailList();
                    for (WineInfoModel item : wineInfoModelList) {
                        PrintTakeWineModel.Wine wine = new PrintTakeWineModel.Wine();
                        wine.goodsId = item.getGoodsId();
                        wine.productName = item.getGoodsName();
                        wine.unint = item.getGoodsUnit();
                        // Each returned line becomes one printed wine with its kept number
                        // formatted as a count.
                        wine.residueCount = StringHelp.formatDoubleCount(item.getKeepNumber());
                        takeWineModel.list.add(wine);
                    }
                    PrintManager.getInstance().printWineOrder(takeWineModel);

                    Intent data1 = new Intent();
                    data1.putExtra("intent_phone", params.phone);
                    // Result code 99 and the phone under intent_phone go to the calling activity
                    // before this one finishes.
                    requireActivity().setResult(99, data1);
                    requireActivity().finish();
                } else {
                    AppInfoUtils.toast(status.msg);
                }
                // The loading dialog is dismissed on both paths, after finish on success.
                ActivityManager.getInstance().dismissDialog();
            }
        });
    }

    private void showPicSelectorWindow(View view) {
        // A non-null customPopWindow blocks the gallery from opening.
        if(customPopWindow != null) {
            return;
        }
        openGallery();
    }

    private void openCamera() {
        // Camera capture with cropping and compression, using request code 188, the code
        // onActivityResult checks.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)
                .compress(true)
                .forResult(188);
    }

    private void openGallery() {
        // One image at most, cropped and compressed; it returns to onActivityResult under request
        // code 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .enableCrop(true)
                .compress(true)
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reset on every result, whatever the request or result code.
        customPopWindow = null;
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                LocalMedia localMedia = selectList.get(0);
                // The compressed file is preferred; the original path is used when no compressed
                // path is set.
                String filePath = localMedia.getCompressPath();
                if (TextUtils.isEmpty(filePath)) {
                    filePath = localMedia.getPath();
                }
                uploadImage(filePath);
            }
        }
    }

    private void uploadImage(String filePath) {
        // The file is sent under form key file; on success status.obj is the image path handed to
        // the params dialog, which later returns it as picUrl.
        ActivityManager.getInstance().showDialog();
        HttpFile httpFile = new HttpFile();
        httpFile.setFilePath(filePath);
        httpFile.setKey("file");
        DataManager.getInstance().uploadImage(httpFile, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                // Dismissed before the result is handled, on success and failure alike.
                ActivityManager.getInstance().dismissDialog();
                if(status.success) {
                    String imagePath = (String) status.obj;
                    if(storeWineParamsDialog != null) storeWineParamsDialog.updatePic(imagePath);
                } else {
                    AppInfoUtils.toast(status.msg);
                }
            }
        });
    }

    @Override
    protected int contentViewId() {
        // Layout holding the list, the clear button, the place label and the next-step button.
        return R.layout.fragment_store_wine_list;
    }

}
