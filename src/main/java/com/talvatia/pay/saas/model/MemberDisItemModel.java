/*
 * One row of member discount options, keyed by key, with public state for checked, edit, the
 * discount value and the maximum.
 */
package com.talvatia.pay.saas.model;

import android.text.SpannableStringBuilder;

public class MemberDisItemModel extends BaseModel {
    public boolean checked;
    public String key;
    public boolean edit;
    public CharSequence hint;
    public long disValue;
    public String maxValue;
    public CharSequence title;

    public MemberDisItemModel(String key, CharSequence title, CharSequence hint) {
        this.key = key;
        this.title = title;
        this.hint = hint;
    }

    public MemberDisItemModel(String key, CharSequence title, CharSequence titleHint, CharSequence hint) {
        this.key = key;
        // The title hint is appended after the title in one SpannableStringBuilder, so any spans
        // in either part are kept in the shown title.
        this.title = new SpannableStringBuilder(title).append(titleHint);
        this.hint = hint;
    }
}
