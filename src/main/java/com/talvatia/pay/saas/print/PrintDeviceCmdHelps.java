/*
 * Builds raw printer byte commands for the print-device settings page. The command class is chosen
 * by mode number: 2 for raster, 1 for line mode, any other value for ESC/POS. Whether a model may
 * switch modes, or gets a code page command, depends on which DataConstants model lists contain
 * it. Null is returned wherever the model or language has no such command.
 */
package com.talvatia.pay.saas.print;

import com.talvatia.pay.device.command.ESCCommand;
import com.talvatia.pay.device.command.ESCTicketHelps;
import com.talvatia.pay.device.command.StarLineModeCommand;
import com.talvatia.pay.device.command.StarRasterCommand;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.saas.constants.DataConstants;

/**
 * 打印设备设置页用到的原始指令：指令模式（0 ESC/POS，1 STAR 行模式，2 STAR 光栅）、字符页、自检页
 */
public class PrintDeviceCmdHelps {

    public static boolean isStarRaster(String company) {
        return DataConstants.TmModelType.STAR_RASTER_LIST.contains(company);
    }

    /**
     * Any mode other than 0 is named by ESCTicketHelps.
     */
    public static String getModeName(int mode) {
        return mode == 0 ? "ESC/POS" : ESCTicketHelps.getCmdModeName(mode);
    }

    /**
     * 光栅、只能打位图和 LPR 的机型只有一种指令，不能切换
     */
    public static boolean isSupportModeSwitch(String company) {
        // A model in any of the three lists has a single command set.
        return !isStarRaster(company)
                && !DataConstants.TmModelType.BITMAP_PRINT_LIST.contains(company)
                && !DataConstants.TmModelType.LPR_DEVICE_LIST.contains(company);
    }

    /**
     * 以目标模式的初始化指令切换，不支持切换的机型返回 null
     */
    public static byte[] getModeSwitchCmd(String company, int mode) {
        if (!isSupportModeSwitch(company)) {
            return null;
        }
        // The switch command is just the target mode's initialize sequence.
        ESCCommand command = newCommand(mode);
        command.initializePrinter();
        return command.getCommands();
    }

    /**
     * ESC/POS 字符页：中日韩进入双字节模式（FS &），其余语言退出双字节模式并选单字节代码页（FS . ESC t n）；光栅、位图机型与没有对应代码页的语言返回 null
     */
    public static byte[] getCodePageCmd(String company, String language) {
        // These models take no code page command, so the caller gets null.
        if (isStarRaster(company) || DataConstants.TmModelType.BITMAP_PRINT_LIST.contains(company)) {
            return null;
        }
        int page;
        // A null language throws NullPointerException here, as any switch on a String does.
        switch (language) {
            case "zh":
            case "ja":
            case "ko":
                // The double-byte languages return at once and need no page number.
                return new byte[]{0x1C, 0x26};
            case "ru":
            case "uz":
                page = 17;// PC866
                break;
            case "hu":
                page = 18;// PC852
                break;
            case "th":
                page = 21;// Thai character code 11
                break;
            case "ar":
            case "ug":
                page = 50;// WPC1256
                break;
            case "vi":
                page = 52;// WPC1258
                break;
            case "":
            case "en":
            case "id":
            case "ms":
            case "de":
            case "es":
            case "it":
            case "fr":
            case "pt":
                page = 16;// WPC1252
                break;
            // Languages not listed give null, so no page command is built for them.
            default:
                return null;
        }
        // For example, "ru" gives page 17 and the bytes 1C 2E 1B 74 11.
        return new byte[]{0x1C, 0x2E, 0x1B, 0x74, (byte) page};
    }

    /**
     * 自检页：厂家、设备、指令模式和字符页，走纸后切纸；光栅模式每行以图片打印
     */
    public static byte[] buildSelfTestCmd(String company, String companyName, String deviceSn, int mode, String codePageName) {
        ESCCommand command = newCommand(mode);
        command.setTmModelType(company);
        command.initializePrinter();
        // Prints four lines in a fixed order: maker name, device serial, mode name and code page
        // name.
        for (String line : new String[]{companyName, deviceSn, getModeName(mode), codePageName}) {
            // Raster mode prints each line as a bitmap made from the text; the other modes send
            // the text followed by a line feed.
            if (mode == 2) {
                command.addImage(0, PrintUtils.createPrintBitmap(line, TicketTextSize.FONT_SIZE_NORMAL), 0, true, false);
            } else {
                command.setText(line);
                command.printAndFeedLine();
            }
        }
        // Feeds four lines before cutting.
        command.printAndMoveLine(4);
        command.cutPaper();
        return command.getCommands();
    }

    private static ESCCommand newCommand(int mode) {
        if (mode == 2) {
            return new StarRasterCommand(80);
        }
        // Unknown modes fall back to ESC/POS.
        return mode == 1 ? new StarLineModeCommand(80) : new ESCCommand(80);
    }
}
