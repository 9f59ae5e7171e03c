/*
 * Describes one printable label item: its id, name, value, whether it is selected and how its
 * value is entered. Every setter returns this, so an item can be built in one chained expression.
 * The public fields can also be read or written directly.
 */
package com.talvatia.pay.dialog.printset;

/**
 * 标签打印的一项内容
 */
public class LabelModel {

    /**
     * 内容的输入方式
     */
    public enum LabelType {
        TEXT, INPUT, DATE
    }

    public int id;
    public String labelName;
    public String val;
    public boolean isCheck;
    /**
     * Items built without setType take their value as plain text.
     */
    public LabelType type = LabelType.TEXT;

    public LabelModel() {
    }

    /**
     * Sets only the checked state; the other fields keep their defaults of 0, null and TEXT.
     */
    public LabelModel(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public int getId() {
        return id;
    }

    public LabelModel setId(int id) {
        this.id = id;
        return this;
    }

    public String getLabelName() {
        return labelName;
    }

    public LabelModel setLabelName(String labelName) {
        this.labelName = labelName;
        return this;
    }

    public String getVal() {
        return val;
    }

    public LabelModel setVal(String val) {
        this.val = val;
        return this;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public LabelModel setCheck(boolean check) {
        isCheck = check;
        return this;
    }

    public LabelType getType() {
        return type;
    }

    public LabelModel setType(LabelType type) {
        this.type = type;
        return this;
    }
}
