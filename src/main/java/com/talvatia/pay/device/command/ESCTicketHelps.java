/*
 * Builds the printer command stream for a receipt print job, plus a few helpers around it. The
 * main print method first settles whether the ticket goes out as one rendered bitmap or line by
 * line, using the bean's width, the model type and the app config. It then picks an ESCCommand
 * subclass by command mode and may replace the bean's line list with renderer output. Next it
 * walks the lines emitting alignment, size, text, images, barcodes and QR codes, and finishes with
 * paper feed, cut and an optional buzzer. print changes the bean it is given (needPrintBitmap,
 * line list, needSavePrintRecord), so callers see those changes. The other helpers join and split
 * infoId lists, patch a stored hex command string, and map status bytes to an ESCPrintState.
 */
package com.talvatia.pay.device.command;

import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.os.SystemClock;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.AbstractLineBean;
import com.talvatia.pay.device.bean.BarCodeBean;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.QrcodeBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketImageBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.DeviceConnectType;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.device.ticket.AbstractTicketAction;
import com.talvatia.pay.device.usb.USBSupper;
import com.talvatia.pay.device.utils.TicketSimulationUtils;
import com.talvatia.pay.http.utils.Convert;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.model.DBTicketModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ESCTicketHelps {
    public static final String TAG = "ESCTicketHelps";

    /**
     * 是否针式打印
     *
     * @param bean
     * @return
     */
    public static boolean isPointPrint(TicketPrintBean bean) {
        // Point printing needs both the short-width check and the bean's point-tech flag; a null
        // bean returns false inside isShortPrint before isPointTech is reached.
        return isShortPrint(bean) && bean.isPointTech();
    }

    /**
     * 是否短打印
     *
     * @return
     */
    public static boolean isShortPrint(TicketPrintBean bean) {
        if (bean == null) return false;

        // Only widths 76 and 72 count as short, so 58, 80 or an unset width of 0 all return false.
        if (bean.getWidth() == 76 || bean.getWidth() == 72) {
            return true;
        }

        return false;
    }
    
    public static final int PRINT_CMD_MODE_NORMAL = 0;
    public static final int PRINT_CMD_MODE_LPR = 1;
    
    /**
     * 获取连数打印模式
     *
     * @param tmModelType
     * @return
     */
    public static int isPLRPrint(String tmModelType, TicketPrintBean bean) {
        // A bean with a known width that is not short forces normal mode whatever the model is; a
        // null bean or a width of 0 falls through to the model list check.
        if (bean != null && bean.getWidth() > 0) {
            if (!isShortPrint(bean)) {
                return PRINT_CMD_MODE_NORMAL;
            }
        }

        if (DataConstants.TmModelType.LPR_DEVICE_LIST.contains(tmModelType)) {
            return PRINT_CMD_MODE_LPR;
        } else {
            return PRINT_CMD_MODE_NORMAL;
        }
    }

    /**
     * 获取指令模式：2 STAR光栅，1 STAR行模式，0 普通ESC
     *
     * @param tmModelType
     * @return
     */
    public static int getCmdMode(String tmModelType) {
        // Membership in the raster list is tested first, so a model in that list gets mode 2
        // before the line-mode test below.
        if (DataConstants.TmModelType.STAR_RASTER_LIST.contains(tmModelType)) {
            return 2;
        }
        return "".equals(tmModelType) ? 1 : 0;
    }

    /**
     * 获取钱箱打开命令
     *
     * @param tmModelType
     * @return
     */
    public static byte[] openCashBox(String tmModelType) {
        int cmdMode = getCmdMode(tmModelType);
        return ESCCommand.openCashBox(cmdMode);
    }

    /**
     * 获取打印命令
     *
     * @param bean
     * @return
     */
    public static ESCCommand print(TicketPrintBean bean) {
        // Passes an empty model type, which getCmdMode maps to mode 1, and no USB device; the
        // buzzer setting comes from the ticket config.
        return print(bean, SSAppConfig.getTicketConfig().isBuzzerSwitch(), "", null, false);
    }

    /**
     * 获取打印命令
     *
     * @param bean
     * @return
     */
    public static ESCCommand print(TicketPrintBean bean, UsbDevice usbDevice) {
        // Here the model type is taken from the device config's ticket company, so the command
        // mode follows the configured printer model.
        return print(bean, SSAppConfig.getTicketConfig().isBuzzerSwitch(), SSAppConfig.getDeviceConfig().getTicketCompany(), usbDevice, false);
    }

    /**
     *
     * @param cmdModel
     * @return
     */
    public static String getCmdModeName(int cmdModel) {
        // Only used to label the mode in the print log; mode 0 gets an empty name.
        if (cmdModel == 2) {
            return "STAR_RASTER";
        }
        if (cmdModel == 1) {
            return "STAR";
        }
        return "";
    }

    /**
     * 获取打印命令
     *
     * @param bean
     * @return
     */
    public static ESCCommand print(TicketPrintBean bean, boolean mBuzzerSwitch, String tmModelType, UsbDevice usbDevice, boolean needPrintPage1) {
        // The order of the next steps matters: point printing turns bitmap output off, the raster
        // list forces it back on, and the bitmap list further down can overwrite both with the
        // bean's configured value.
        boolean isPointPrint = isPointPrint(bean);
        if (isPointPrint) {
            bean.needPrintBitmap = false;
        }
        // STAR光栅机型强制为图片打印
        if (DataConstants.TmModelType.STAR_RASTER_LIST.contains(tmModelType)) {
            bean.needPrintBitmap = true;
        }
        // Renderer-produced lines replace the bean's lines only when printing line by line or when
        // page 1 is requested, and only if full-word tickets are enabled.
        if ((!bean.needPrintBitmap || needPrintPage1) && SSAppConfig.getTicketConfig().isPrintFullWordTicket()) {
            handleTicketBeanList(bean);
        }
        final int cmdMode = getCmdMode(tmModelType);
        // STAR光栅与STAR行模式都按STAR指令收尾
        final boolean isStarCmd = cmdMode != 0;
        boolean mIsNewCutCMD = false;
        ESCCommand escCommand = null;
        if (cmdMode == 2) {
            escCommand = new StarRasterCommand(bean.getWidth());
        } else if (isStarCmd) {
            escCommand = new StarLineModeCommand(bean.getWidth());
        } else {
            escCommand = new ESCCommand(bean.getWidth());
        }
        escCommand.setCharsetName(bean.getTicketCharsetName());
        if (DataConstants.TmModelType.CUT_RONGDA_LIST.contains(tmModelType) || USBSupper.isNewCutCMD(usbDevice)) {
            mIsNewCutCMD = true;
        }
        // The Rongda cut starts from the new-cut flag, but the checks below can also enable it
        // without the re-initialize step that only mIsNewCutCMD adds before the cut.
        boolean mUseRongdaCut = mIsNewCutCMD;

        if (USBSupper.isSummiTicket(usbDevice)) {
            escCommand.setCharsetName("UTF-8");
            mUseRongdaCut = true;
        }

        if ("".equals(tmModelType)) {
            mUseRongdaCut = true;
        }

        // This runs after the raster forcing, so a model in both lists ends up with the configured
        // bitmap value.
        if (DataConstants.TmModelType.BITMAP_PRINT_LIST.contains(tmModelType)) {
            bean.needPrintBitmap = bean.isConfiguredBitmapPrint();
        }

        // When true, image, barcode and QR lines are dropped and only text and column rows are
        // printed.
        boolean skipGraphics = isPointPrint && !bean.needPrintBitmap;
         escCommand.setPointPrint(isPointPrint);
         escCommand.setTmModelType(tmModelType);         
        // 初始化
        escCommand.initializePrinter();

        XLog.d(TAG + "needPrintBitmap : " + bean.needPrintBitmap + "" + needPrintPage1 + " isPointPrint:" + isPointPrint + " cmdMode:" + getCmdModeName(cmdMode) + " tmModelType:" + tmModelType);
        // The whole-ticket path swaps the bean's lines for a single rendered image line, so the
        // loop below prints that image; needPrintPage1 keeps the normal lines instead.
        if (bean.needPrintBitmap && !needPrintPage1) {
            XLog.d(TAG + "使用整张图片打印小票: " + bean.getBeanId());
            handleTicketBitmap(bean, escCommand, needPrintPage1, "".equals(tmModelType));
        }
        
        // A copy is taken so reversing it does not reorder the bean's own list.
        List<AbstractLineBean> lineList = new ArrayList<>(bean.getLineList());
        // 是否打印反面小票
        if (SSAppConfig.getTicketConfig().isPrintReverseTicket() && !bean.needPrintBitmap) {
            Collections.reverse(lineList);
        }

        // 模拟打印
        TicketPrintBean printBean = new TicketPrintBean();
        printBean.copy(bean);
        printBean.getLineList().clear();
        printBean.addLineBeanList(lineList);
        TicketSimulationUtils.workPrint(printBean);

        // 避免同一行重复打印
        HashSet<String> printSet = new HashSet<>();
        // 构造小票内容
        for (int i = 0; i < lineList.size(); i++) {
            AbstractLineBean abstractLineBean = lineList.get(i);
            // Null lines or lines with no text size are logged and skipped rather than stopping
            // the whole ticket.
            if (abstractLineBean == null || abstractLineBean.textSize == null) {
                XLog.e(TAG + " 诡异的异常，对象：" + abstractLineBean);
                continue;
            }

            if (abstractLineBean.textSize == TicketTextSize.HIDE) {
                continue;
            }

            // 避免同一行重复打印
            if (!TextUtils.isEmpty(abstractLineBean.infoId)) {
                if (!printSet.add(abstractLineBean.infoId)) {
                    XLog.e(TAG + " 诡异的异常，" + Thread.currentThread().getName() + " actionId=" + bean.getActionId() + "" + abstractLineBean.infoId);
                    continue;
                }
            }

            // 0 文本行，1 多列行，2 二维码，3 图片，4 条码
            switch (abstractLineBean.getType()) {
                case 0:
                    SimpleLineBean simpleBean = (SimpleLineBean) abstractLineBean;
                    escCommand.selectAlignment(simpleBean.align.getVal());
                    escCommand.selectTextSize(simpleBean.textSize);
                    escCommand.addTurnEmphasizedModeOnOrOff(simpleBean.textEmphasized);

                    // 颜色
                    escCommand.addRedColorOnOrOff(simpleBean.isRedPrint);
                    
                    // Reverse mode hands size, text and alignment to addReverseTextLine instead of
                    // the plain setText and feed pair.
                    if (SSAppConfig.getTicketConfig().isPrintReverseTicket()) {
                        escCommand.addReverseTextLine(simpleBean.textSize, simpleBean.text, simpleBean.align);
                    } else {
                        escCommand.setText(simpleBean.text);
                        escCommand.printAndFeedLine();
                    }

                    // Red is switched off after every line so the colour does not carry into the
                    // next one.
                    escCommand.addRedColorOnOrOff(false);
                    break;
                case 1:
                    ColumnLineBean columnLineBean = (ColumnLineBean) abstractLineBean;
                    // Column rows reset the printer first, which drops any alignment or size left
                    // by the previous text line.
                    escCommand.initializePrinter();
                    escCommand.addTurnEmphasizedModeOnOrOff(columnLineBean.textEmphasized);
                    escCommand.addRedColorOnOrOff(columnLineBean.isRedPrint);
                    escCommand.addTextRow(columnLineBean.textSize, columnLineBean.texts, columnLineBean.widths, columnLineBean.aligns, columnLineBean.isByWidthsPrintLine);
                    escCommand.addRedColorOnOrOff(false);
                    break;
                case 3:
                    if (skipGraphics) {
                        break;
                    }
                    TicketImageBean imageLineBean = (TicketImageBean) abstractLineBean;
                    if (imageLineBean.image != null) {
                        // An image is flipped on its own only in reverse mode on the line-by-line
                        // path; in bitmap mode the whole ticket was already rotated.
                        boolean mReverseImage = SSAppConfig.getTicketConfig().isPrintReverseTicket() && !bean.needPrintBitmap;
                        escCommand.addImage(imageLineBean.align.getVal(), imageLineBean.image, imageLineBean.isFeed, mReverseImage);
                    }
                    break;
                case 4:
                    if (skipGraphics) {
                        break;
                    }
                    BarCodeBean barCodeBean = (BarCodeBean) abstractLineBean;
                    escCommand.initializePrinter();
                    escCommand.selectAlignment(barCodeBean.align.getVal());

                    // Landi USB printers always get module width 2. Otherwise a 58 mm config or
                    // short-order mode keeps the bean's width, and in the remaining case content
                    // under 13 characters is forced to width 3, which also changes the bean; for
                    // example "123456" at 80 mm with short-order off prints at width 3.
                    if(USBSupper.isLandiUsb(usbDevice)) {
                    	escCommand.addOneBarCode(barCodeBean.getContent(), barCodeBean.barHeight, 2);
                    } else {
                        if (58 == SSAppConfig.getTicketConfig().getPrintWidth()) {
                            escCommand.addOneBarCode(barCodeBean.getContent(), barCodeBean.barHeight, barCodeBean.barWidth);
                        } else {
                            if (SSAppConfig.getTicketConfig().isShortOrderBarCode()) {
                                escCommand.addOneBarCode(barCodeBean.getContent(), barCodeBean.barHeight, barCodeBean.barWidth);
                            } else {
                                if (barCodeBean.getContent().length() < 13) {
                                    barCodeBean.barWidth = 3;
                                }
                                escCommand.addOneBarCode(barCodeBean.getContent(), barCodeBean.barHeight, barCodeBean.barWidth);
                            }
                        }
                    }
                    break;
                case 2:
                    if (skipGraphics) {
                        break;
                    }
                    QrcodeBean barCodeBean2 = (QrcodeBean) abstractLineBean;
                    escCommand.initializePrinter();
                    escCommand.selectAlignment(barCodeBean2.align.getVal());
                    escCommand.printQRCode(barCodeBean2.qrcoddeStr);
                    escCommand.printAndFeedLine();
                    break;
            }
        }
        
        // Star modes feed 7 lines for point printing and 5 otherwise, then cut; the buzzer is only
        // added on the ESC path.
        if(isStarCmd) {
            escCommand.printAndMoveLine(isPointPrint ? 7 : 5);
            escCommand.cutPaper();
        } else {
            commandMoveLine(usbDevice, tmModelType, escCommand);
            if (mIsNewCutCMD) {
                escCommand.initializePrinter();
            }
            if (mUseRongdaCut) {
                escCommand.cutRongdaPaper();
            } else {
                escCommand.cutPaper();
            }
            if (mBuzzerSwitch) {
            	escCommand.speedRight(3);
            }
        }

        // The stream ends left-aligned so the next job does not start with the last line's
        // alignment.
        escCommand.selectAlignment(TicketAlign.LEFT.getVal());

        return escCommand;
    }
    
    /**
     * Adds the final paper feed for the ESC path, choosing the line count by printer type.
     */
    private static  void commandMoveLine(UsbDevice usbDevice, String tmModelType, ESCCommand escCommand) {
    	 // Landi printers get printLandiMoveLine(0). Other printers default to 5 lines, drop to 0
    	 // for a built-in printer from one device company, and use 3 for listed models in the
    	 // Japanese app, which overrides the 0. An empty model type always feeds 7.
    	 boolean isLandiPrinter = USBSupper.isLandiUsb(usbDevice);
         if(isLandiPrinter) {
        	 escCommand.printLandiMoveLine(0);
         } else {
        	 // 默认走纸5行
             int moveLine = 5;
             AbstractTicketAction action = SSDeviceManager.getInstance().getInTicketAction();
             // 诺丽星内置打印机不需要加走纸行数
             if(action != null 
            		 && action.getDeviceConnectType() == DeviceConnectType.IN_DEVICE 
            		 && SSDeviceManager.DEVICE_COMPANY.equals("NORYOX")) {
            	moveLine = 0;
             }
             // 日本app指定机型走纸3行
             if(SettingConst.isJpApp && DataConstants.TmModelType.CUT_MOVE_LINE_LIST.contains(tmModelType)) {
            	 moveLine = 3;
             }
             escCommand.printAndMoveLine("".equals(tmModelType) ? 7 : moveLine);
         }
    }

    /**
     * 处理小票行整合
     *
     * @param bean
     */
    private static void handleTicketBeanList(TicketPrintBean bean) {
        // If the renderer is missing or returns null, the bean's lines are left untouched and only
        // a log line is written.
        if (SSDeviceManager.getInstance().bitmapRenderer != null) {
            List<AbstractLineBean> ticketBeanList = SSDeviceManager.getInstance().bitmapRenderer.getTicketBeanList(bean);

            if (ticketBeanList != null) {
                bean.getLineList().clear();
                bean.addLineBeanList(ticketBeanList);
            } else {
                XLog.d(TAG + "使用完整打印单词小票: ticketBeanList == null");
            }
        } else {
            XLog.d(TAG + "使用完整打印单词小票: bitmapRenderer == null");
        }
    }

    /**
     * 处理整张图片打印
     *
     * @param bean
     * @param escCommand
     */
    private static void handleTicketBitmap(TicketPrintBean bean, ESCCommand escCommand, boolean needPrintPage1, boolean isEmptyTmModelType) {
        // Print type "200" skips whole-ticket rendering, so the bean keeps its normal lines.
        if ("200".equals(bean.getPrintType())) {
            return;
        }
        if (SSDeviceManager.getInstance().bitmapRenderer != null) {
            final long start = SystemClock.elapsedRealtime();
            Bitmap bitmap = SSDeviceManager.getInstance().bitmapRenderer.getTicketBitmap(bean, isEmptyTmModelType);
            if (bitmap != null) {
                final long renderMs = SystemClock.elapsedRealtime() - start;
                final String sizeText = bitmap.getWidth() + "" + bitmap.getHeight();
                XLog.d(TAG + " 整图绘制 beanId=" + bean.getBeanId() + " size=" + sizeText + " renderMs=" + renderMs);
                // 是否打印反面小票
                if (SSAppConfig.getTicketConfig().isPrintReverseTicket()) {
                    // In reverse mode the whole rendered ticket is turned 180 degrees, which
                    // stands in for reversing the line order.
                    bitmap = ESCCommand.rotateBitmap(bitmap, 180);
                }

                TicketImageBean mCachedLogoLineBean = null;
                // 日本app需保留logoType为5的图片行
                if (SettingConst.isJpApp && "07".equals(bean.getPrintType())) {
                    for (AbstractLineBean pLineBean : bean.getLineList()) {
                        if (3 == pLineBean.getType() && 5 == ((TicketImageBean) pLineBean).logoType) {
                            mCachedLogoLineBean = (TicketImageBean) pLineBean;
                            break;
                        }
                    }
                }

                bean.getLineList().clear();
                bean.addLineBean(new TicketImageBean(TicketAlign.CENTER, bitmap));
                if (mCachedLogoLineBean != null) {
                    bean.insertLineBean(0, mCachedLogoLineBean);
                }
                // Cleared once the lines have been replaced by the rendered image.
                bean.needSavePrintRecord = false;
            } else {
                XLog.d(TAG + "使用整张图片打印小票: bitmap == null");
            }
        } else {
            XLog.d(TAG + "使用整张图片打印小票: bitmapRenderer == null");
        }
    }

    /**
     * infoId转为String
     *
     * @param ticketInfoIdList
     * @return
     */
    public static String ticketInfoIdToString(List<String> ticketInfoIdList) {
        // Null or empty input gives an empty string, and there is no trailing comma: ["a","b"]
        // becomes "a,b" and ["a"] becomes "a".
        if (ticketInfoIdList == null || ticketInfoIdList.isEmpty()) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < ticketInfoIdList.size(); i++) {
            sb.append(ticketInfoIdList.get(i));
            if (i < ticketInfoIdList.size() - 1) {
                sb.append(",");
            }
        }

        return sb.toString();
    }

    /**
     * infoId转为List
     *
     * @param ticketInfoIdString
     * @return
     */
    public static List<String> ticketInfoStringToList(String ticketInfoIdString) {
        // Empty input returns null, not an empty list. String.split drops trailing empty pieces,
        // so "a,b," gives [a, b], while "a,,b" keeps the empty middle entry.
        if (TextUtils.isEmpty(ticketInfoIdString)) {
            return null;
        }

        String[] ticketInfoIdArray = ticketInfoIdString.split(",");
        List<String> list = new ArrayList<>(ticketInfoIdArray.length);
        for (String ticketInfoId : ticketInfoIdArray) {
            list.add(ticketInfoId);
        }
        return list;
    }
    
    /**
     * 补救ESC指令
     *
     * @param model
     * @return
     */
    public static boolean makeupESC(DBTicketModel model) {
        // Positions are counted in hex characters, two per byte. pos1 marks the first byte pair
        // 27, 69 and pos2 the first byte 10, and the scan stops at that byte, so a pair after it
        // is ignored.
        String hexString = model.getEscCmd();
        if (TextUtils.isEmpty(hexString)) {
            return false;
        }
        byte[] data = Convert.hexStringToByte(hexString);
        int pos1 = -1, pos2 = -1;
        for (int i = 0; i < data.length; i++) {
            if (pos1 < 0 && data[i] == 27 && i + 1 < data.length && data[i + 1] == 69) {
                pos1 = i * 2;
            }
            if (data[i] == 10) {
                pos2 = i * 2;
                break;
            }
        }
        // Adding 6 skips three bytes starting at the pair. If no pair was found, pos1 becomes 5
        // and the range test still runs. For bytes 1B 45 01 41 0A, pos1 goes from 0 to 6, pos2 is
        // 8, and the sub-range is "41".
        pos1 += 6;
        if (pos1 > 0 && pos2 > 0 && pos2 > pos1) {
            try {
                String subHex = hexString.substring(pos1, pos2);
                byte[] data_7 = Convert.hexStringToByte(subHex);
                String subStr = new String(data_7, "");
                if (!TextUtils.isEmpty(subStr) && subStr.contains("")) {
                    return false;
                }

                // The hex of MAKEUP_TEXT is inserted just before the first byte 10. True is
                // returned only when the model's command was rewritten; any exception returns
                // false.
                String subStr_1 = Convert.bytesToHexString(ESCCommand.MAKEUP_TEXT.getBytes("")).toUpperCase();
                StringBuffer sb = new StringBuffer(hexString);
                sb.insert(pos2, subStr_1);
                model.setEscCmd(sb.toString());
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
    
    public static ESCPrintState getStateError(byte[] vals) {
        int stateInt = -1;
        // Two or more bytes are combined in little-endian order, so {0x00, 0x00} gives 0 and
        // NORMAL.
        if (vals != null && vals.length != 0) {
            if (vals.length > 1) {
                stateInt = vals[0] + (vals[1] << 8);
                if (vals.length > 2) {
                    stateInt = stateInt + (vals[2] << 16);
                    if (vals.length > 3) {
                        stateInt = stateInt + (vals[3] << 24);
                    }
                }
            } else {
                // A single byte is tested in priority order. Bit 0x04 maps to 0x10 (COVER_OPEN),
                // and bits 0x10 and 0x02 together map to NORMAL. A negative byte, a byte with none
                // of these bits, or null or empty input ends in UNKONW.
                byte val0 = vals[0];
                if (val0 < 0) {
                    stateInt = val0;
                } else if ((val0 & 0x08) > 0) {
                    stateInt = 0x08;
                } else if ((val0 & 0x20) > 0) {
                    stateInt = 0x20;
                } else if ((val0 & 0x04) > 0) {
                    stateInt = 0x10;
                } else if ((val0 & 0x40) > 0) {
                    stateInt = 0x40;
                } else if ((val0 & 0x10) > 0 && (val0 & 0x02) > 0) {
                    stateInt = 0x00;
                }
            }
        }
        switch (stateInt) {
            case 0x00:
                return ESCPrintState.NORMAL;
            case 0x08:
                return ESCPrintState.FEED_PRESSED;
            case 0x10:
                return ESCPrintState.COVER_OPEN;
            case 0x20:
                return ESCPrintState.NO_PRINTER;
            case 0x40:
                return ESCPrintState.ERROR;
            default:
                return ESCPrintState.UNKONW;
        }
    }

}
