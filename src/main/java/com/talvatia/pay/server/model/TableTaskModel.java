/*
 * Holds one sync task aimed at a single target: its ids, ticket type, state, failure reason,
 * business payload as JSON, and send, creation and update times. Values are set and read through
 * plain accessors. toString, equals and hashCode are all built over the same ten fields, so two
 * tasks with equal field values compare equal and hash alike. String fields start empty rather
 * than null, so the null branches in equals and hashCode only matter after a setter stores null.
 */
package com.talvatia.pay.server.model;

/**
 * 单台同步任务单
 *
 */
public class TableTaskModel extends SBaseModel {

    private long id; // 主键ID
    private String taskId = ""; // 任务ID
    private String ticketType = "";  // 单据类型
    /**
     * 任务状态
     */
    private String state = "";
    // 目标收银机
    private String targetTableTalvatiaId = "";
    // 失败原因
    private String failReason = "";
    // 业务数据json内容
    private String bizJson = "";
    // 发送时间
    private long sendTm;

    // 创建时间
    private long crtTm;
    // 更新时间
    private long updTm;

    public void setBizJson(String bizJson) {
        this.bizJson = bizJson;
    }

    public void setCrtTm(long crtTm) {
        this.crtTm = crtTm;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSendTm(long sendTm) {
        this.sendTm = sendTm;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTargetTableTalvatiaId(String targetTableTalvatiaId) {
        this.targetTableTalvatiaId = targetTableTalvatiaId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public void setUpdTm(long updTm) {
        this.updTm = updTm;
    }

    /**
     * Prints every field, including the full bizJson, so the output grows with the payload size.
     */
    @Override
    public String toString() {
        return "TableTaskModel(id=" + this.getId() + ", taskId=" + this.getTaskId() + ", ticketType=" + this.getTicketType() + ", state=" + this.getState() + ", targetTableTalvatiaId=" + this.getTargetTableTalvatiaId() + ", failReason=" + this.getFailReason() + ", bizJson=" + this.getBizJson() + ", sendTm=" + this.getSendTm() + ", crtTm=" + this.getCrtTm() + ", updTm=" + this.getUpdTm() + ")";
    }

    /**
     * Lets a subclass refuse equality with this class; equals asks the other object, which keeps
     * the comparison symmetric when one side is a subclass that overrides this.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof TableTaskModel;
    }

    /**
     * Compares the four long fields with != first, then the six strings, where null matches only
     * null; fields inherited from SBaseModel play no part in the result.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TableTaskModel)) return false;
        final TableTaskModel other = (TableTaskModel) o;
        // Checked from the other object's side so that a subclass overriding canEqual can reject a
        // plain TableTaskModel.
        if (!other.canEqual((Object) this)) return false;
        if (this.getId() != other.getId()) return false;
        if (this.getSendTm() != other.getSendTm()) return false;
        if (this.getCrtTm() != other.getCrtTm()) return false;
        if (this.getUpdTm() != other.getUpdTm()) return false;
        final Object this$taskId = this.getTaskId();
        final Object other$taskId = other.getTaskId();
        // A null here equals only a null there; otherwise String.equals decides.
        if (this$taskId == null ? other$taskId != null : !this$taskId.equals(other$taskId)) return false;
        final Object this$ticketType = this.getTicketType();
        final Object other$ticketType = other.getTicketType();
        if (this$ticketType == null ? other$ticketType != null : !this$ticketType.equals(other$ticketType))
            return false;
        final Object this$state = this.getState();
        final Object other$state = other.getState();
        if (this$state == null ? other$state != null : !this$state.equals(other$state)) return false;
        final Object this$targetTableTalvatiaId = this.getTargetTableTalvatiaId();
        final Object other$targetTableTalvatiaId = other.getTargetTableTalvatiaId();
        if (this$targetTableTalvatiaId == null ? other$targetTableTalvatiaId != null : !this$targetTableTalvatiaId.equals(other$targetTableTalvatiaId))
            return false;
        final Object this$failReason = this.getFailReason();
        final Object other$failReason = other.getFailReason();
        if (this$failReason == null ? other$failReason != null : !this$failReason.equals(other$failReason))
            return false;
        final Object this$bizJson = this.getBizJson();
        final Object other$bizJson = other.getBizJson();
        if (this$bizJson == null ? other$bizJson != null : !this$bizJson.equals(other$bizJson)) return false;
        return true;
    }

    /**
     * Stays consistent with equals by mixing the same ten fields in a fixed order, each step
     * multiplying the running result by 59 and adding that field's hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $id = this.getId();
        // Folds the 64-bit value into 32 bits by XORing its high half into its low half; for id 1
        // the term is 1, so result becomes 1 * 59 + 1 = 60.
        result = result * PRIME + (int) ($id >>> 32 ^ $id);
        final long $sendTm = this.getSendTm();
        result = result * PRIME + (int) ($sendTm >>> 32 ^ $sendTm);
        final long $crtTm = this.getCrtTm();
        result = result * PRIME + (int) ($crtTm >>> 32 ^ $crtTm);
        final long $updTm = this.getUpdTm();
        result = result * PRIME + (int) ($updTm >>> 32 ^ $updTm);
        final Object $taskId = this.getTaskId();
        // A null string contributes 43 instead of a hash, so null and empty fields still hash
        // differently, since an empty string adds 0.
        result = result * PRIME + ($taskId == null ? 43 : $taskId.hashCode());
        final Object $ticketType = this.getTicketType();
        result = result * PRIME + ($ticketType == null ? 43 : $ticketType.hashCode());
        final Object $state = this.getState();
        result = result * PRIME + ($state == null ? 43 : $state.hashCode());
        final Object $targetTableTalvatiaId = this.getTargetTableTalvatiaId();
        result = result * PRIME + ($targetTableTalvatiaId == null ? 43 : $targetTableTalvatiaId.hashCode());
        final Object $failReason = this.getFailReason();
        result = result * PRIME + ($failReason == null ? 43 : $failReason.hashCode());
        final Object $bizJson = this.getBizJson();
        result = result * PRIME + ($bizJson == null ? 43 : $bizJson.hashCode());
        return result;
    }

    public long getId() {
        return this.id;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public String getTicketType() {
        return this.ticketType;
    }

    public String getState() {
        return this.state;
    }

    public String getTargetTableTalvatiaId() {
        return this.targetTableTalvatiaId;
    }

    public String getFailReason() {
        return this.failReason;
    }

    public String getBizJson() {
        return this.bizJson;
    }

    public long getSendTm() {
        return this.sendTm;
    }

    public long getCrtTm() {
        return this.crtTm;
    }

    public long getUpdTm() {
        return this.updTm;
    }
}
