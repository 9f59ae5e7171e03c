/*
 * Shared constants for templates: the field-key lists for QR code, barcode and logo fields, plus
 * separator strings, layered on the ticket template type constants. Interface fields are
 * implicitly public static final.
 */
package com.talvatia.pay.saas.print.template;

import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.FieldKey;

import java.util.Arrays;
import java.util.List;

public interface TemplateType extends DataConstants.TicketTemplateType {
    /**
     * Arrays.asList returns fixed-size lists, so add or remove on these lists throws
     * UnsupportedOperationException.
     */
    List<String> QrKeyList = Arrays.asList(FieldKey.mchntQRCode.key, FieldKey.payQRCode.key, FieldKey.billQRCode.key, FieldKey.integralQrCode.key, FieldKey.tableQrCodeUrl.key, FieldKey.mealQrCode.key, FieldKey.makeQRCode.key);

    List<String> BarcodeKeyList = Arrays.asList(FieldKey.orderBarCode.key, FieldKey.thirdOrderBarCode.key, FieldKey.goodsBarCode.key, FieldKey.kdsMealBarCode.key, FieldKey.mealBarCode.key);

    List<String> LogoKeyList = Arrays.asList(FieldKey.mchntLogo.key, FieldKey.shopLogo.key,FieldKey.custImage.key);

    String SPACE = " ";
    String POINT = ": ";
    String PRINT_PCK_PRE = ".";
    String PRINT_PCK = "—";
    String PRINT_UNIT_PRE = "/";
    String PRINT_NOR_PRE = ".";

}
