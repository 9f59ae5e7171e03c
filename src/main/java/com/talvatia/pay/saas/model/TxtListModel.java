/*
 * Static factories that build rows for a text list, each row being a title plus optional info and
 * an alignment flag. Every factory except the title one funnels through newLeftRightModel, which
 * stores a non-null info. The multi-part factories join their parts with two spaces, into a
 * SpannableStringBuilder, so styled parts keep their spans.
 */
package com.talvatia.pay.saas.model;

import android.text.SpannableStringBuilder;

public class TxtListModel extends BaseModel {
    public CharSequence title;
    public CharSequence info;
    public boolean isRightAlign;

    /**
     * A title row: it has no info.
     */
    public static TxtListModel newTitleModel(String title) {
        TxtListModel model = new TxtListModel();
        // Info is left null and isRightAlign false, which is how a title row differs from a
        // left-right row whose info is at least "".
        model.title = title;
        return model;
    }

    /**
     * A null info becomes "", so rows built here never hold null info.
     */
    public static TxtListModel newLeftRightModel(String title, CharSequence info, boolean isRightAlign) {
        TxtListModel model = new TxtListModel();
        model.title = title;
        model.info = info == null ? "" : info;
        model.isRightAlign = isRightAlign;
        return model;
    }

    /**
     * Center and right are joined by two spaces, and right is dropped if empty. For example,
     * center "2" and right "¥5" give "2  ¥5", while right "" gives just "2". A null center counts
     * as "".
     */
    public static TxtListModel newLeftCenterRightModel(String title, String center, CharSequence right, boolean isRightAlign) {
        SpannableStringBuilder info = new SpannableStringBuilder(center == null ? "" : center);
        if (right != null && right.length() > 0) {
            info.append("  ").append(right);
        }
        return newLeftRightModel(title, info, isRightAlign);
    }

    /**
     * A row of columns: the first is the title, the others and the tag line make the info.
     */
    public static TxtListModel newValuesModel(CharSequence[] values, CharSequence tag) {
        SpannableStringBuilder info = new SpannableStringBuilder();
        // Starts at 1 because values[0] is the title. Null or empty columns are skipped without
        // leaving a double gap. For example, {"Cola","2","","¥6"} gives "2  ¥6".
        for (int i = 1; i < values.length; i++) {
            if (values[i] == null || values[i].length() == 0) {
                continue;
            }
            if (info.length() > 0) {
                info.append("  ");
            }
            info.append(values[i]);
        }
        // The tag goes on its own line after the columns, so the example with tag "hot" becomes "2
        // ¥6\nhot". With no columns the info starts with the newline.
        if (tag != null && tag.length() > 0) {
            info.append("\n").append(tag);
        }
        // An empty array gives an empty title. The row is always right-aligned.
        return newLeftRightModel(values.length > 0 ? String.valueOf(values[0]) : "", info, true);
    }
}
