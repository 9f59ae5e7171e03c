/*
 * Turns a raw POS reply into a PosResult for callers. PosResponseParser.parse handles the frame. A
 * status other than "9000" becomes an error whose text comes from getErrorMessage. A success picks
 * a localized message by command type, and for types 2, 6 and 9 it adds a decoded payload.
 * decodeCardInfo and decodeTradeResult read the same fixed offsets as PosResponseParser's
 * toCardInfo and toTradeResult. Any exception thrown while parsing or decoding is caught and
 * returned as an error with code "-1", so the method does not throw.
 */
package com.talvatia.pay.saas.thirdPay.yqsh;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * 统一POS协议处理器（数据处理版）
 * 仅负责响应解析，不处理通讯
 */
public class UnifiedPosHandler {

    /**
     * 处理POS响应数据，解析为结构化结果
     * 
     * @param data 接收到的原始字节数据
     * @return 解析后的结果对象
     */
    public PosModels.PosResult processPosResponse(byte[] data) {
        try {
            // 解析底层数据包
            PosModels.Response resp = PosResponseParser.parse(data);

            // The status check comes before the command switch, so a failed reply never reaches
            // the payload decoders.
            if (!resp.isSuccess) {
                return PosModels.PosResult.error(resp.resCode, getErrorMessage(resp.resCode));
            }

            // 根据命令类型解析业务数据
            switch (resp.tc) {
                // Types 1, 3, 4, 5, 7 and 8 carry no business data, so they return a message with
                // a null payload.
                case 1:
                    return PosModels.PosResult.success(I18nUtils.getString(R.string.wo_shou_cheng_gong), null);

                // Type 2 decodes rawData as a card record. A payload shorter than 12 bytes makes
                // ByteBuffer throw, and the catch below turns that into a "-1" error.
                case 2:
                    return PosModels.PosResult.success(I18nUtils.getString(R.string.huo_qu_ka_pian_cheng_gong),
                            decodeCardInfo(resp.rawData));

                case 3:
                case 4:
                    return PosModels.PosResult.success(I18nUtils.getString(R.string.shen_qing_cheng_gong_ddeng_dai_shua_ka_gshu_ru_mi_ma), null);

                case 5:
                    return PosModels.PosResult.success(I18nUtils.getString(R.string.jiao_yi_yi_qu_xiao), null);

                case 6:
                // Type 9 shares the trade decoder with type 6. parse never copies a payload for
                // type 9, and decodeTradeResult returns null when given null data.
                case 9:
                    return PosModels.PosResult.success(I18nUtils.getString(R.string.cha_xun_cheng_gong),
                            decodeTradeResult(resp.rawData, resp.tc));

                case 7:
                    return PosModels.PosResult.success(I18nUtils.getString(R.string.kong_zhi_zhi_ling_zhi_xing_cheng_gong), null);

                case 8:
                    return PosModels.PosResult.success(I18nUtils.getString(R.string.tui_kuan_shen_qing_cheng_gong_dqing_shua_ka), null);

                // An unknown command type is reported as an error that still carries the device's
                // success status code, with the type number appended to the message.
                default:
                    return PosModels.PosResult.error(resp.resCode, I18nUtils.getString(R.string.wei_zhi_de_zhi_ling_lei_xing_b) + resp.tc);
            }

        } catch (Exception e) {
            // Catching Exception also covers runtime failures from decoding, such as index errors
            // from a short payload. The message is logged before the result is built.
            XLog.d("解析失败", e);
            // "-1" cannot appear as a device status, because parse always builds a four-hex-digit
            // code.
            return PosModels.PosResult.error("-1", I18nUtils.getString(R.string.xie_yi_jie_xi_yi_chang_b) + e.getMessage());
        }
    }

    /**
     * 错误码转换为描述
     * @param resCode 16进制错误码
     * @return 错误描述
     */
    public String getErrorMessage(String resCode) {
        // A null or empty code gets its own message, so the switch below never sees null.
        if (resCode == null || resCode.isEmpty()) return I18nUtils.getString(R.string.wei_zhi_xiang_ying);
        // Codes are grouped by their second digit pair: 90xx covers general command status, 91xx
        // device and storage states, 92xx card conditions, and 925x transaction outcomes.
        switch (resCode) {
            case "9000": return I18nUtils.getString(R.string.success);
            case "9001": return I18nUtils.getString(R.string.failed);
            case "9002": return I18nUtils.getString(R.string.zhi_ling_cuo_wu);
            case "9003": return I18nUtils.getString(R.string.xiao_yan_shi_bai);

            case "9100": return I18nUtils.getString(R.string.wu_ka);
            case "9101": return I18nUtils.getString(R.string.poswei_jin_ru_gong_zuo_zhuang_tai);
            case "9102": return I18nUtils.getString(R.string.cun_chu_shi_bai);
            case "9103": return I18nUtils.getString(R.string.tong_xun_zhong_duan);
            case "9104": return I18nUtils.getString(R.string.cha_xun_fan_wei_chao_xian);
            case "9105": return I18nUtils.getString(R.string.can_shu_wei_she_zhi_oshe_bei_chu_yu_chu_chang_zhuang_tai_p);
            case "9106": return I18nUtils.getString(R.string.an_quan_tiao_jian_bu_man_zu_oru_wu_psamka_huo_mi_yao_yi_chang_p);
            case "9150": return I18nUtils.getString(R.string.jiao_yi_xu_hao_zhong_fu);

            case "9200": return I18nUtils.getString(R.string.yu_e_bu_zu);
            case "9201": return I18nUtils.getString(R.string.gua_shi_ka);
            case "9202": return I18nUtils.getString(R.string.fei_xi_tong_ka);
            case "9203": return I18nUtils.getString(R.string.guo_qi_ka);
            case "9204": return I18nUtils.getString(R.string.dong_jie_ka);
            case "9205": return I18nUtils.getString(R.string.shen_fen_shou_xian);
            case "9206": return I18nUtils.getString(R.string.ci_shu_shou_xian);
            case "9207": return I18nUtils.getString(R.string.jin_e_shou_xian);
            case "9208": return I18nUtils.getString(R.string.mi_ma_cuo_wu);
            case "9209": return I18nUtils.getString(R.string.mi_ma_cuo_wu_chao_xian);

            case "9250": return I18nUtils.getString(R.string.jiao_yi_shi_bai);
            case "9251": return I18nUtils.getString(R.string.xu_jiao_yi_mi_ma);
            case "9252": return I18nUtils.getString(R.string.jiao_yi_zhong_ojiao_yi_wei_jue_p);
            case "9253": return I18nUtils.getString(R.string.jiao_yi_bu_cun_zai);
            case "9254": return I18nUtils.getString(R.string.day_order_type_cancel);
            case "9255": return I18nUtils.getString(R.string.feng_kong_ce_lue_xian_zhi_jiao_yi_otuo_ji_p);
            case "9256": return I18nUtils.getString(R.string.feng_kong_ce_lue_xian_zhi_jiao_yi_olian_ji_p);

            // Any code not listed falls through to a generic message with the raw code appended,
            // for example "9300".
            default: return I18nUtils.getString(R.string.wei_zhi_cuo_wu_ma_b) + resCode;
        }
    }

    /**
     * Layout is card number (0–3), balance in hundredths (4–7), identity code (8–9), rate as an
     * unsigned percentage (10–11), and the UTF-8 name from 12 to the end.
     */
    private PosModels.CardInfo decodeCardInfo(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        PosModels.CardInfo card = new PosModels.CardInfo();
        card.cardNo = String.format("%d", Integer.toUnsignedLong(buffer.getInt(0)));
        // Integer division would drop the cents, so the divisor is the double 100.0.
        card.balance = buffer.getInt(4) / 100.0;
        card.identityCode = String.valueOf(buffer.getShort(8) & 0xFFFF);
        card.rate = (buffer.getShort(10) & 0xFFFF) + "%";
        card.name = new String(data, 12, data.length - 12, StandardCharsets.UTF_8).trim();
        return card;
    }

    private PosModels.TradeResult decodeTradeResult(byte[] data, byte command) {
        if (data == null)
            return null;

        ByteBuffer buffer = ByteBuffer.wrap(data);
        PosModels.TradeResult result = new PosModels.TradeResult();
        // The transaction serial number is a two-byte unsigned value, from 0 to 65535.
        result.transSno = buffer.getShort(0) & 0xFFFF;
        result.cardNo = String.format("%d", Integer.toUnsignedLong(buffer.getInt(2)));
        // The amount (6–9) and the balance after the trade (10–13) are both in hundredths. For
        // example, 500 becomes 5.0.
        result.amount = buffer.getInt(6) / 100.0;
        result.balance = buffer.getInt(10) / 100.0;
        // 命令类型为 0x06 时名称从偏移 16 开始，否则从 14 开始
        int offset = (command == 6) ? 16 : 14;
        // The name runs from the offset to the end of the payload, and trim removes space padding.
        result.name = new String(data, offset, data.length - offset, StandardCharsets.UTF_8).trim();
        return result;
    }
}
