/*
 * Prints a label for each dish marked finished on the kitchen display, one order at a time. work()
 * first calls befourInit to copy the label template and read the shop address. For each
 * KDSPrintModel, orderLabelPrint then loads the stored order, matches each finished dish to an
 * order line and keeps only dishes with label printing on, counting the labels they need.
 * printLabel splits the order memo and hands each kept dish to addLabel. addLabel fills the
 * template fields, renders each label to a bitmap and queues it on the device label task. The
 * counters index and labelProductCount are reset for each order and shared by these methods to
 * build the "[n/total]" serial text.
 */
package com.talvatia.pay.saas.print.task

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import android.util.Size
import com.elvishew.xlog.XLog
import com.talvatia.pay.device.SSDeviceManager
import com.talvatia.pay.device.bean.LabelPrintBean
import com.talvatia.pay.device.command.LabelCmd
import com.talvatia.pay.device.utils.Log
import com.talvatia.pay.kds.KDSFinshDishModel
import com.talvatia.pay.kds.KDSPrintModel
import com.talvatia.pay.saas.CustomApplicaiton
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.constants.FieldKey
import com.talvatia.pay.saas.data.ConstHelps
import com.talvatia.pay.saas.jarmodel.OrderModel
import com.talvatia.pay.saas.jarmodel.OrderProductModel
import com.talvatia.pay.saas.login.LoginCtrl
import com.talvatia.pay.saas.manager.SqliteProductManager
import com.talvatia.pay.saas.print.PrintUtils
import com.talvatia.pay.saas.print.template.BaseTemplate
import com.talvatia.pay.saas.print.template.PrintTemplateManager
import com.talvatia.pay.saas.print.view.EditTemplateView
import com.talvatia.pay.saas.setting.SSAppConfig
import com.talvatia.pay.saas.utils.BitmapUtils
import com.talvatia.pay.saas.utils.FileUtils
import com.talvatia.pay.saas.utils.OrderHelps
import com.talvatia.pay.saas.utils.StringHelp
import com.talvatia.pay.translate.I18nUtils
import kotlin.math.ceil

/**
 * KDS划菜后的菜标打印
 */
class KdsLabelQueueTask(private val kdsPrintModelList: List<KDSPrintModel>?) : PrintQueueTask() {
    /**
     * Working copy of the label template. work() stops when it is null, and addLabel rewrites its
     * fields for every label.
     */
    private var orderProperty: BaseTemplate? = null
    /**
     * Read once per work() call and reused for every label's shop-address field.
     */
    private var shopAddr: String = ""
    var index: Int = 0
    private var autoPrint: Boolean = false
    /**
     * Total labels expected for the current order. It is the denominator of the serial field and
     * is only raised for dishes with 100 labels or fewer, matching what addLabel skips.
     */
    private var labelProductCount: Int = 0

    /**
     * Must run before any label is built. If copyTemplate throws, the exception is only logged and
     * orderProperty keeps its previous value, which is null on a fresh task, so work() stops.
     */
    private fun befourInit() {
        val template = PrintTemplateManager.getTemplast().getTemplate<BaseTemplate>("011")

        try {
            orderProperty = template.copyTemplate()
        } catch (e: Exception) {
            Log.d("PrintQueueTask", " KdsLabelQueueTask print label error: $e")
        }
        this.shopAddr = LoginCtrl.getInstance().getUserModel().getAddress()
    }

    override fun work() {
        // Runs before the empty-list check, so the template copy and the address lookup happen
        // even when there is nothing to print.
        befourInit();
        if (this.kdsPrintModelList.isNullOrEmpty()) {
            printLog("KdsLabelQueueTask KDS 打印标签： 没有可打印内容 ")
            return
        }
        if (orderProperty == null) {
            printLog("KdsLabelQueueTask 打印标签： 模板为空")
            return
        }

        // The list is non-empty here because of the check above. Each order is printed in turn,
        // and its counters are reset inside orderLabelPrint.
        for (orderModel in this.kdsPrintModelList!!) {
            this.orderLabelPrint(orderModel)
        }
    }

    private fun orderLabelPrint(kdsPrintModel: KDSPrintModel) {
        printLog("KdsLabelQueueTask KDS划菜 打印标签 orderNo=" + kdsPrintModel.orderNo + " thirdOrderNo=" + kdsPrintModel.thridOrderNo)
        // Resetting both counters makes numbering restart at 1 for each order. For example, a
        // second order's first label reads "[1/x]", not a continuation of the first order's
        // numbers.
        this.labelProductCount = 0
        this.index = 0
        val newDetailList = ArrayList<KDSFinshDishModel>()
        // Only order numbers longer than three characters are looked up. Shorter or empty numbers
        // leave model null, so no dish can match and the order prints no labels.
        val model = if (!kdsPrintModel.orderNo.isNullOrEmpty() && kdsPrintModel.orderNo.length > 3) {
            SqliteProductManager.getInstance().findOrder(kdsPrintModel.orderNo)
        } else {
            null
        }
        for (dish in kdsPrintModel.kdsFinshDishModels) {
            // 系统号匹配  系统单号异常时用第三方商品单号匹配
            dish.productModel = null
            if (model != null) {
                // A non-empty third-party detail number is compared first, then a positive system
                // detail number. Package lines are searched through their package detail list. The
                // labelled break ends the whole product search at the first match, and the plain
                // breaks below exit the same loop, because it is the innermost one there.
                outer@ for (product: OrderProductModel in model.detailList) {
                    if (product.isPackage()) {
                        // 可能是套餐里的商品
                        for (p1 in product.getPackageDetailList()) {
                            if (!TextUtils.isEmpty(dish.getThirdDetailNo())
                                && dish.getThirdDetailNo() == p1.getThirdDetailNo()
                            ) {
                                dish.productModel = p1
                                break@outer
                            } else if (dish.detailNo > 0
                                && dish.detailNo == p1.getDetailNo()
                            ) {
                                dish.productModel = p1
                                break@outer
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(dish.getThirdDetailNo())
                            && dish.getThirdDetailNo() == product.getThirdDetailNo()
                        ) {
                            dish.productModel = product
                            break
                        } else if (dish.detailNo > 0
                            && dish.detailNo == product.getDetailNo()
                        ) {
                            dish.productModel = product
                            break
                        }
                    }
                }
            }

            // Only dishes that matched an order line with label printing on are kept. All others
            // are logged with the reason and dropped.
            if (dish.productModel != null && dish.productModel.isLabelPrint()) {
                // KDS划菜前也走内置打印那套校验逻辑 只打印开启菜标打印的商品
                val labelCount =
                    if (dish.isWeighGoods())
                        1
                    else
                        ceil(dish.currentChangeCount.toDouble()).toInt()
                // addLabel prints nothing for a dish with more than 100 labels, so it adds nothing here.
                if (labelCount <= 100) this.labelProductCount += labelCount
                newDetailList.add(dish)
            } else {
                XLog.i(
                    "KdsLabelQueueTask 跳过标签 orderNo=" + kdsPrintModel.orderNo + " thirdOrderNo=" + kdsPrintModel.thridOrderNo
                            + " goodsId=" + dish.getGoodsId()
                            + " goodsName=" + dish.goodsName
                            + " detailNo=" + dish.getDetailNo()
                            + " thirdDetailNo=" + dish.getThirdDetailNo()
                            + " markPrint=" + (dish.productModel?.markPrint)
                            + " 原因=" + (if (dish.productModel == null) "未匹配到订单商品明细" else "商品未开启标签打印"))
            }
        }

        XLog.i(
            ("KdsLabelQueueTask 标签过滤 orderNo=" + kdsPrintModel.orderNo
                    + " thirdOrderNo=" + kdsPrintModel.thridOrderNo
                    + " 划菜商品数=" + kdsPrintModel.kdsFinshDishModels.size
                    + " 可打印商品数=" + newDetailList.size
                    + " 标签总数=" + this.labelProductCount)
        )

        // Called even when no dish survived the filter. In that case nothing is printed, but the
        // end-of-print log still runs when the order was found.
        this.printLabel(kdsPrintModel, newDetailList, model)
    }

    /**
     * 打印菜标
     */
    private fun printLabel(
        kdsPrintModel: KDSPrintModel,
        newDetailList: List<KDSFinshDishModel>,
        orderModel: OrderModel?,
    ) {
        // The order memo is split on commas and trailing empty pieces are dropped. For example,
        // "less salt,no onion," becomes ["less salt", "no onion"], and the pieces are merged into
        // each dish's remark.
        var userMemo: String? = ""
        if (orderModel != null) {
            userMemo = orderModel.getFormatUserMemo()
        }
        var userMemos: Array<String>? = null
        if (!TextUtils.isEmpty(userMemo)) {
            userMemos = userMemo!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        }
        for (dish in newDetailList) {
            // index is passed in and returned, so numbering continues across the dishes of one
            // order. For example, a dish with 2 labels followed by one with 3 gives serials 1 to
            // 5.
            this.index = this.addLabel(index, orderModel, kdsPrintModel, dish, userMemos)
        }
        if (orderModel != null) {
            XLog.i("KdsLabelQueueTask 打印标签结束 actionId=" + orderModel.actionId + " [$index/$labelProductCount]")
        }
    }

    /**
     * Builds and queues every label for one dish and returns index advanced by the number of
     * labels drawn. It returns index unchanged when the dish is skipped.
     */
    private fun addLabel(
        index: Int,
        orderModel: OrderModel?,
        printModel: KDSPrintModel,
        dish: KDSFinshDishModel,
        userMemos: Array<String>?
    ): Int {
        var index = index
        val count = if (dish.isWeighGoods()) 1L else ceil(dish.currentChangeCount.toDouble())
            .toLong()
        // More than 100 labels for one dish prints none for it. index is left unchanged, matching
        // the total computed in orderLabelPrint.
        if (count > 100) {
            XLog.d("KdsLabelQueueTask KDS 打印的标签超过100，进行拦截处理")
            return index
        }
        // The remark starts with the package memo. Each comma-separated dish memo part is appended
        // only if it is not already a substring of the text so far. For example, package "spicy"
        // plus dish "spicy,no ice" gives "spicy,no ice".
        val dishMemo = StringBuilder()
        if (!TextUtils.isEmpty(dish.getPckDishMeno())) {
            //是套餐商品的标签打印,需要去套餐里提取备注
            // 套餐商品存在套餐备注与菜品备注重复的，去重后展示或打印
            dishMemo.append(dish.getPckDishMeno())
            if (!TextUtils.isEmpty(dish.getDishMeno())) {
                val dishMenos = dish.getDishMeno()
                    .split(",".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                if (dishMenos != null) {
                    for (month in dishMenos) {//菜品备注去重
                        if (!dishMemo.toString().contains(month)) {
                            if (!TextUtils.isEmpty(dishMemo.toString())) {
                                dishMemo.append(",")
                            }
                            dishMemo.append(month)
                        }
                    }
                }
            }
        } else {
            // Without a package memo, the dish memo is used unchanged.
            dishMemo.append(dish.getDishMeno() ?: "")
        }
        // Order memo parts are merged with the same substring check. For example, an order memo
        // "no ice" adds nothing to "spicy,no ice".
        if (userMemos != null) {
            for (memo in userMemos) {// 订单备注去重
                if (!dishMemo.toString().contains(memo)) {
                    if (!TextUtils.isEmpty(dishMemo.toString())) {
                        dishMemo.append(",")
                    }
                    dishMemo.append(memo)
                }
            }
        }
        // Number of copies queued for each drawn label. When autoPrint is false, a configured
        // value below 1 becomes 1. When autoPrint is true and the value is 0, the copy loop below
        // runs zero times.
        var printCount = SSAppConfig.getLabelPrintConfig().markPrintCount
        if (!autoPrint && printCount < 1) {
            // 手动打印这里每次按照一份打印
            printCount = 1
        }

        // This second product record is fetched by goods id only when missing. It feeds the
        // goodsSpec and goodsDesc fields, separately from the order-line match in productModel.
        if (dish.productModell == null) {
            dish.productModell =
                SqliteProductManager.getInstance().findProduct(dish.getGoodsId())
        }

        Log.d(
            "KdsLabelQueueTask",
            " KDS printLabel  goodsName:" + dish.getGoodsName() + ", goodsId: " + dish.getGoodsId() + "printCount: " + printCount
        )

        // Label size in template units. The bitmap below is eight times this in each dimension, so
        // 40x30 gives 320x240, while applyBitmap still receives the unscaled size.
        val size = Size(orderProperty!!.getLabelWidth(), orderProperty!!.getLabelHeight())
        // A fresh view for each dish, bound to the shared template. The canvas is reset and
        // switched to print mode before the fields are read.
        val etv = EditTemplateView(
            CustomApplicaiton.applicaiton
        )
        etv.setTemplate(orderProperty)
        val pc = etv.getCanvas()
        pc.resetPrintText()
        pc.setIsPrint(true)
        val pfc = etv.getPrintFieldList()

        for (i in 1L..count) {
            // Each pass draws one label. The canvas is cleared and index is increased first, so
            // the serial field shows this label's number.
            pc.clean()
            index++
            for (pf in pfc) {
                // Every field is re-enabled at the start of each label, so a field hidden for an
                // earlier label is decided again from this label's data.
                pf.printFieldParam.enable = true
                when (pf.fieldId) {
                    FieldKey.price -> {}
                    FieldKey.shopName -> pf.demoText =
                        LoginCtrl.getInstance().getUserModel().getShopName()

                    FieldKey.shopAddr -> pf.demoText = this.shopAddr
                    FieldKey.shopPhone -> pf.demoText = LoginCtrl.getInstance().getUserModel().phone
                    // Uses the KDS system order number when OrderHelps accepts it, otherwise the
                    // third-party order number.
                    FieldKey.orderNo -> if (OrderHelps.isVaildOrderNo("" + printModel.orderNo)) {
                        pf.demoText = "" + printModel.orderNo
                    } else {
                        pf.demoText = printModel.thridOrderNo
                    }

                    FieldKey.goodsName -> pf.demoText = dish.goodsName
                    FieldKey.goodsMemberUnitPrice -> {
                        if (dish.productModel != null) {
                            pf.demoText =
                                StringHelp.formatPrintSymbolMoneyFen(
                                    dish.productModel.goodsMemberPrice
                                )
                        }
                    }

                    FieldKey.userMemo -> {
                        // Shows the full formatted order memo. The deduplicated merge with dish
                        // memos is used only by goodsRemark.
                        val userMemo = if (orderModel != null) orderModel.getFormatUserMemo() else null
                        if (!TextUtils.isEmpty(userMemo)) {
                            pf.demoText = userMemo
                        } else {
                            pf.printFieldParam.enable = false
                        }
                    }

                    FieldKey.orderAmt -> if (dish.productModel != null) {
                        val cashDishPrice = dish.productModel.goodsPrice
                        val cashPrice =
                            I18nUtils.getString(R.string.yuan_jia_6) + StringHelp.formatPrintSymbolMoneyFen(
                                cashDishPrice
                            )
                        pf.demoText = cashPrice
                    }

                    FieldKey.goodsUnitPrice -> {
                        pf.demoText =
                            StringHelp.formatPrintSymbolMoneyFen(
                                dish.productModel.getCashierDisPrice()
                            )
                    }

                    FieldKey.mchntQRCode -> {
                        pf.demoText = LoginCtrl.getInstance().getUserModel().getReceiptAdUrl()
                    }

                    FieldKey.mchntLogo -> {}
                    FieldKey.memberName ->
                        if (!TextUtils.isEmpty(orderModel!!.getMemberNickName())) {
                            pf.demoText = orderModel.getMemberNickName()
                        } else {
                            pf.printFieldParam.enable = false
                        }

                    FieldKey.goodsRemark -> {
                        // The merged dish and order memo, followed by the matched line's own user
                        // memo. The field is hidden when the combined text is empty.
                        var desc = dishMemo.toString() + ""
                        desc += (if (dish.productModel != null) dish.productModel.getDishUserMemo() else null) ?: ""
                        if (!TextUtils.isEmpty(desc)) {
                            pf.demoText = desc
                        } else {
                            pf.printFieldParam.enable = false
                        }
                    }

                    FieldKey.unit -> {
                        var stockZhUnit: String? = null
                        if (dish.productModel != null) {
                            stockZhUnit = dish.productModel.stockZhUnitMainLanguage
                        }
                        var unitText = ""
                        if (!TextUtils.isEmpty(stockZhUnit)) {
                            // The unit gets a leading slash, so "kg" prints as "/kg". An empty
                            // unit prints an empty string and leaves the field enabled.
                            unitText = "/$stockZhUnit"
                        }
                        pf.demoText = unitText
                    }

                    // For example, the second label of an order needing 6 prints "[2/6] ".
                    FieldKey.serialNo ->                         //如果是打印第一张,就显示 1/6 ,总共有6张
                        pf.demoText = "[$index/$labelProductCount] "

                    FieldKey.goodsNumber -> pf.demoText = "" + dish.currentChangeCount

                    FieldKey.channelType -> pf.demoText = ConstHelps.getOrderTypeStr(orderModel)
                    FieldKey.attrs -> if (dish.productModel != null) {
                        val specName = dish.productModel.getSpecNamesMainLanguage()
                        if (specName != null) {
                            pf.demoText = specName
                        }
                    }

                    // The stored order's meal code comes first and clears the field title. If it
                    // is missing, the KDS desk or meal code is used. With neither, the field is
                    // hidden.
                    FieldKey.mealCode -> if (!TextUtils.isEmpty(if (orderModel != null) orderModel.getMealCodeStr() else null)) {
                        pf.title = ""
                        pf.demoText = "#" + if (orderModel != null) orderModel.getMealCodeStr() else null
                    } else if (!TextUtils.isEmpty(printModel.deskNmOrMealCode)) {
                        pf.demoText = "#" + printModel.deskNmOrMealCode
                    } else {
                        pf.printFieldParam.enable = false
                    }

                    FieldKey.tableName -> {
                        if (orderModel != null && orderModel.getDeskName() != null) {
                            pf.demoText = orderModel.getDeskName()
                        }
                    }

                    // 底部留言
                    FieldKey.remark -> {
                        // The default welcome text fills in only when the template has no remark
                        // of its own, so a custom remark is kept.
                        if (TextUtils.isEmpty(pf.remark)) {
                            pf.remark = I18nUtils.getString(R.string.order_print_end_welcome)
                        }
                    }

                    FieldKey.goodsSpec -> {
                        if (dish.productModell != null) {
                            val formulaSpec = dish.productModell.getFormulaSpec()
                            if (formulaSpec != null) {
                                pf.demoText = formulaSpec
                            }
                        }
                    }

                    FieldKey.printTime -> {
                        pf.demoText = PrintUtils.getLabelPrintTime(pf)
                    }

                    FieldKey.crtTm -> {
                        pf.demoText = orderModel!!.getCrtTmStr()
                    }

                    FieldKey.goodsDesc -> {
                        if (dish.productModell != null) {
                            val remarks = dish.productModell.getGoodsDesc()
                            if (remarks != null) {
                                pf.demoText = PrintUtils.parseGoodsDesc(remarks)
                            }
                        }
                    }

                    // A positive system order number is printed as is. Otherwise a non-empty
                    // third-party number is converted by ConstHelps, and when there is neither,
                    // the field is hidden.
                    FieldKey.mealBarCode -> if (orderModel!!.getOrderNo() > 0) {
                        pf.demoText = "" + orderModel.getOrderNo()
                    } else if (TextUtils.isEmpty(orderModel.getThirdOrderNo())) {
                        pf.printFieldParam.enable = false
                    } else {
                        pf.demoText = ConstHelps.convertThirdOrderNo(orderModel)
                    }

                    else -> {}
                }
            }
            // The label size and canvas size are applied only for the first label of each dish.
            // Later labels reuse the same view and sizing.
            if (i == 1L) {
                etv.setTemplateLabelSize(size)
                pc.handleLabelCanvasSize()
            }
            pc.onDraw()
            // A white-filled bitmap that receives the images first and then the text view.
            val canvas = Canvas()
            val bitmap = Bitmap.createBitmap(
                size.getWidth() * 8, size.getHeight() * 8,
                Bitmap.Config.ARGB_8888
            )
            canvas.setBitmap(bitmap)
            canvas.drawColor(CustomApplicaiton.applicaiton.getResources().getColor(R.color.white))
            // Ratio of bitmap width to editor canvas width. For example, a 320-pixel bitmap over a
            // 160-pixel canvas gives 2.0. It scales image positions and the whole view when it is
            // drawn.
            val widthZoom =
                (size.getWidth() * 8).toFloat() / etv.getCanvas().getWidth()
            val imagesFieldParams = pc.imageParams
            // Enabled image fields are drawn straight onto the bitmap at their field coordinates
            // times widthZoom, before the canvas scale is applied.
            if (!imagesFieldParams.isEmpty()) {
                // 有图片需要打印
                for (field in imagesFieldParams.values) {
                    if (!field.printFieldParam.enable) {
                        continue
                    }
                    val bmp: Bitmap?

                    if (FieldKey.mchntLogo.key == field.key) {
                        // The shop picture is used only when a receipt logo is set and the file
                        // decodes, scaled to the logo width times widthZoom. In every other case
                        // the template's own image bitmap is used.
                        if (!TextUtils.isEmpty(LoginCtrl.getInstance().getUserModel().getReceiptLogo())) {
                            val h: Bitmap? = BitmapUtils.getImage(
                                FileUtils.getShopPic(field.key),
                                false
                            )
                            if (h != null) {
                                bmp = PrintUtils.scaleBitmap(
                                    h,
                                    (pc.getLogoWidth() * widthZoom).toInt()
                                )
                            } else {
                                bmp = pc.getImageBitmap(
                                    field,
                                    widthZoom
                                )
                            }
                        } else {
                            bmp = pc.getImageBitmap(
                                field,
                                widthZoom
                            )
                        }
                    } else {
                        bmp = pc.getImageBitmap(field, widthZoom)
                    }
                    if (bmp != null) {
                        val width =
                            field.printFieldParam.printTextX * widthZoom
                        val height =
                            field.printFieldParam.printTextY * widthZoom
                        canvas.drawBitmap(bmp, width, height, Paint())
                    }
                }
            }

            // Scaling here enlarges the view's drawing to bitmap size. The images above were
            // already placed in bitmap coordinates, so they are not scaled twice.
            canvas.scale(widthZoom, widthZoom)
            etv.draw(canvas)

            // The same bitmap is queued printCount times, each copy as a new LabelCmd tagged with
            // the template type.
            for (j in 0..<printCount) {
                val cmd = LabelCmd(1)
                cmd.applyBitmap(size.width, size.height, bitmap)
                SSDeviceManager.getInstance().labelTask.execute(
                    LabelPrintBean(
                        cmd,
                        if (orderProperty != null) orderProperty!!.getType() else null
                    )
                )
            }
        }
        // The caller stores this value, so the next dish continues numbering from here.
        return index
    }
}
