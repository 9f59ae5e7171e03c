/*
 * A plain data holder for one app delivery: which app (id, package, version, name), whether it is
 * an install or an uninstall, where its package is stored, its size, its task and run status, and
 * how to launch it. Fields are public and also have getters and setters. Two setters do more than
 * assign: setDeliveryType maps an int code onto the DeliveryType enum, and setLaunchAction splits
 * a "type:action" string into launchActionType and launchAction.
 */
package com.alipay.iotsdk.component.dist.api.bean;

import android.text.TextUtils;

public class DeliveryAppInfo {
    /**
     * 应用执行状态
     */
    public enum AppExecuteStatus {
        UNKNOWN, ERROR, PREPARED, DOWNLOADING, DOWNLOADED, COMPLETED, SUCCESS;
    }
    /**
     * 下发类型
     */
    public enum DeliveryType {
        /**
         * Codes are 1 for install, -1 for uninstall and 0 for unknown; setDeliveryType compares
         * incoming ints against these values, so changing a code changes how received integers are
         * mapped.
         */
        APP_UNKNOWN(0x0), APP_INSTALL(0x1), APP_UNINSTALL(-0x1);
        public int code;
        DeliveryType(int code) {
            this.code = code;
        }
        public int value(){
            return this.code;
        }
    }
    /**
     * 下发类型
     */
    public DeliveryType deliveryType;
    /**
     * 应用Id 唯一标志
     */
    public String appId;
    /**
     * 应用安装包名
     */
    public String packageName;
    /**
     * 应用安装版本号
     */
    public String versionName;
    /**
     * 扩展信息
     */
    public String extraMsg;
    /**
     * 安装包路径
     */
    public String appStorePath;
    /**
     * 应用状态描述
     */
    public AppExecuteStatus status;
    /**
     * 任务id
     */
    public String taskId;
    public String flag;
    /**
     * 应用唤醒信息类型，默认 activity
     */
    public String launchActionType = "activity";

    /**
     * 应用唤醒信息
     */
    public String launchAction;

    /**
     * 应用包大小
     */
    public long fileSize;

    public String appName;

    public DeliveryAppInfo() {
    }

    /**
     * Every field not passed here keeps its Java default: deliveryType and status stay null,
     * fileSize stays 0, and launchActionType keeps "activity".
     */
    public DeliveryAppInfo(String appId, String packageName, String versionName) {
        this.appId = appId;
        this.packageName = packageName;
        this.versionName = versionName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppStorePath() {
        return appStorePath;
    }

    /**
     * Returns null until setDeliveryType has been called, because neither constructor sets this
     * field.
     */
    public DeliveryType getDeliveryType() {
        return deliveryType;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFlag() {
        return flag;
    }

    public String getLaunchAction() {
        return launchAction;
    }

    public String getPackageName() {
        return packageName;
    }

    public AppExecuteStatus getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppStorePath(String appStorePath) {
        this.appStorePath = appStorePath;
    }

    /**
     * Any code that matches neither install nor uninstall falls to APP_UNKNOWN. For example, 1
     * gives APP_INSTALL, -1 gives APP_UNINSTALL, and both 0 and 2 give APP_UNKNOWN.
     */
    public void setDeliveryType(int deliveryType) {
        if (deliveryType == DeliveryType.APP_INSTALL.value()) {
            this.deliveryType = DeliveryType.APP_INSTALL;
        } else if (deliveryType == DeliveryType.APP_UNINSTALL.value()) {
            this.deliveryType = DeliveryType.APP_UNINSTALL;
        } else {
            this.deliveryType = DeliveryType.APP_UNKNOWN;
        }
    }

    public void setExtraMsg(String extraMsg) {
        this.extraMsg = extraMsg;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * An empty or null argument is ignored and keeps the previous values. Without a colon, the
     * whole string becomes launchAction and the type stays as it was. With a colon, "service:Foo"
     * sets the type to "service" and the action to "Foo". "service:" sets only the type, because
     * split drops trailing empty parts and leaves one element. ":Foo" keeps the old type and sets
     * the action to "Foo". In "a:b:c", only "b" is kept.
     */
    public void setLaunchAction(String launchAction) {

        if (TextUtils.isEmpty(launchAction)) {
            return;
        }

        // 格式为 "类型:唤醒信息"
        if (launchAction.contains(":")) {

            String[] actionInfo = launchAction.split(":");

            // The length check is needed because ":" alone splits into an empty array, and
            // indexing it without the check would throw.
            if (actionInfo.length > 0 && !TextUtils.isEmpty(actionInfo[0])) {
                this.launchActionType = actionInfo[0];
            }

            launchAction = actionInfo.length > 1 ? actionInfo[1] : null;
            if (TextUtils.isEmpty(launchAction)) {
                return;
            }
        }
        this.launchAction = launchAction;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStatus(AppExecuteStatus status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        return "DeliveryAppInfo{" +
                "deliveryType=" + deliveryType +
                ", appId='" + appId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", versionName='" + versionName + '\'' +
                ", extraMsg='" + extraMsg + '\'' +
                ", appStorePath='" + appStorePath + '\'' +
                ", status=" + status +
                ", taskId='" + taskId + '\'' +
                ", flag='" + flag + '\'' +
                ", launchActionType='" + launchActionType + '\'' +
                ", launchAction='" + launchAction + '\'' +
                ", fileSize=" + fileSize +
                ", appName='" + appName + '\'' +
                '}';
    }
}
