package com.talvatia.pay.http;

/**
 * 异步请求回调
 * <p>
 * {@link #onHttpStart()} 在发起线程调用，{@link #onParseRspData(HttpStatus)} 在请求线程解析数据，
 * {@link #onResponse(HttpStatus)} 在主线程返回结果
 */
public abstract class HttpCallback {

    long startTime;

    /**
     * 请求开始，记录开始时间用于日志中的耗时
     */
    public void onHttpStart() {
        startTime = System.currentTimeMillis();
    }

    /**
     * 在请求线程中把 {@link HttpStatus#obj} 转为需要的对象，子类覆盖
     */
    public void onParseRspData(HttpStatus httpStatus) {
    }

    public abstract void onResponse(HttpStatus httpStatus);
}
