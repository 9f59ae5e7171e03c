/*
 * Parses one POS reply frame into a PosModels.Response and decodes payload bytes into card or
 * trade records. parse checks the first byte, then reads the length, serial number, command type
 * and a two-byte status from a fixed header, and copies the payload that follows. toCardInfo and
 * toTradeResult read fixed big-endian offsets from such a payload. Amounts are stored as integer
 * hundredths.
 */
package com.talvatia.pay.saas.thirdPay.yqsh;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * POS响应解析器
 * 负责底层数据包解析
 */
public class PosResponseParser {

    /**
     * 解析原始字节数组为响应对象
     * 
     * @param data 原始字节数组
     * @return 响应对象，包含基本信息和原始数据载荷
     * @throws Exception 解析失败时抛出
     */
    public static PosModels.Response parse(byte[] data) throws Exception {
        if (data == null || data[0] != -18) {
            throw new Exception(I18nUtils.getString(R.string.qi_shi_biao_zhi_cuo_wu));
        }

        // The length byte is masked so that values above 127 stay positive. For example, 0xC8
        // reads as 200, not -56.
        int len = data[1] & 0xFF; // 无符号字节处理
        PosModels.Response resp = new PosModels.Response();
        resp.sno = data[2];
        resp.tc = data[3];
        // The two status bytes become four uppercase hex digits. Bytes 0x90 and 0x00 give "9000",
        // which is the only code that counts as success.
        resp.resCode = String.format("%02X%02X", data[6], data[7]);
        resp.isSuccess = "9000".equals(resp.resCode);

        // 提取原始载荷数据
        // TC=0x09 时，不论长度，数据部分按空处理
        int payloadLen = len - 6;
        if (resp.tc == 9) {
            payloadLen = 0;
        }

        // A length of 6 or less, or TC 9, leaves payloadLen at zero or below, so no payload array
        // is built.
        if (payloadLen > 0) {
            resp.rawData = new byte[payloadLen];
            // The payload starts right after the 8-byte header. A length of 20 copies bytes 8 to
            // 21.
            System.arraycopy(data, 8, resp.rawData, 0, payloadLen);
        }

        return resp;
    }

    /**
     * 从原始字节数据解析为 CardInfo
     * 
     * @param data 原始字节数据
     * @return CardInfo 对象
     */
    public static PosModels.CardInfo toCardInfo(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        PosModels.CardInfo card = new PosModels.CardInfo();
        // ByteBuffer reads big-endian by default. Bytes 0–3 are read as an unsigned 32-bit card
        // number, so a high bit set does not print a negative number.
        card.cardNo = String.format("%d", Integer.toUnsignedLong(buffer.getInt(0)));
        // Bytes 4–7 hold the balance in hundredths, so 12345 becomes 123.45.
        card.balance = buffer.getInt(4) / 100.0;
        card.identityCode = String.valueOf(buffer.getShort(8) & 0xFFFF);
        card.rate = (buffer.getShort(10) & 0xFFFF) + "%";
        // Everything from byte 12 to the end is the UTF-8 name, with surrounding spaces trimmed.
        card.name = new String(data, 12, data.length - 12, StandardCharsets.UTF_8).trim();
        return card;
    }

    /**
     * 从原始字节数据解析为 TradeResult
     * 
     * @param data    原始字节数据
     * @param command 命令类型
     * @return TradeResult 对象
     */
    public static PosModels.TradeResult toTradeResult(byte[] data, byte command) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        PosModels.TradeResult result = new PosModels.TradeResult();
        result.transSno = buffer.getShort(0) & 0xFFFF;
        result.cardNo = String.format("%d", Integer.toUnsignedLong(buffer.getInt(2)));
        result.amount = buffer.getInt(6) / 100.0;
        result.balance = buffer.getInt(10) / 100.0;
        // For command 6 the name starts at 16, so bytes 14–15 are skipped. Otherwise it starts
        // right after the balance, at 14.
        int offset = (command == 6) ? 16 : 14;
        result.name = new String(data, offset, data.length - offset, StandardCharsets.UTF_8).trim();
        return result;
    }
}
