/*
 * Plain data holders for the unified POS protocol. Response keeps a parsed packet's header and
 * payload, and CardInfo and TradeResult keep decoded payload contents. PosResult is what the work
 * classes read after each answer.
 */
package com.talvatia.pay.saas.thirdPay.yqsh;

/**
 * 统一 POS 协议的数据结构
 */
public class PosModels {

    /**
     * 解析后的响应包
     */
    public static class Response {
        /** 流水号 */
        public byte sno;
        /** 命令类型 */
        public byte tc;
        /** 状态码（4 位 16 进制，9000 为成功） */
        public String resCode;
        public boolean isSuccess;
        /** 数据载荷，没有时为 null */
        public byte[] rawData;
    }

    /**
     * 卡片信息
     */
    public static class CardInfo {
        public String cardNo;
        /** 余额（元） */
        public double balance;
        public String identityCode;
        public String rate;
        public String name;
    }

    /**
     * 交易结果
     */
    public static class TradeResult {
        /**
         * YqshPayWork compares this with the number it queried and rejects a trade that differs.
         */
        public int transSno;
        public String cardNo;
        /** 交易金额（元） */
        public double amount;
        /** 交易后余额（元） */
        public double balance;
        public String name;
    }

    /**
     * 处理结果：是否成功、结果码、说明与数据
     */
    public static class PosResult {
        public final boolean success;
        public final String code;
        public final String message;
        /**
         * Holds a TradeResult for query answers, which YqshPayWork casts; it is always null on
         * error.
         */
        public final Object data;

        private PosResult(boolean success, String code, String message, Object data) {
            this.success = success;
            this.code = code;
            this.message = message;
            this.data = data;
        }

        /**
         * Success results always carry code 9000. Error results carry the given code and no data,
         * so callers test success before reading data.
         */
        public static PosResult success(String message, Object data) {
            return new PosResult(true, "9000", message, data);
        }

        public static PosResult error(String code, String message) {
            return new PosResult(false, code, message, null);
        }
    }
}
