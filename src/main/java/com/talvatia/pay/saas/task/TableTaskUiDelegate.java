package com.talvatia.pay.saas.task;

/** 异步任务 UI 委托，由任务管理器在队列活动时驱动，Activity 不直接参与提示调度。 */
public interface TableTaskUiDelegate {

    /** 有任务执行中或排队中时显示遮罩。 */
    void showLoading(String actionName, TableTaskDesc desc);

    /** 隐藏遮罩。 */
    void hideLoading();

    /** 当前任务成功，触发一次"操作成功"提示。 */
    void showSuccess();

    /** 当前任务失败，触发一次"操作失败"提示。 */
    void showFail(String failReason);
}
