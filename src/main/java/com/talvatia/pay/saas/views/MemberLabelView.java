/*
 * Wrapping row of member labels: setLabelList rebuilds one padded, rounded text per label and
 * hides the whole view when the list is null or empty.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.member.MemberLabelInfo;

import java.util.List;

/**
 * 会员标签：每个标签一个圆角小块，放不下时换行
 */
public class MemberLabelView extends FlexboxLayout {

    public MemberLabelView(Context context) {
        this(context, null);
    }

    public MemberLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void setLabelList(List<MemberLabelInfo> labelList) {
        // Old labels are always removed first, so each call replaces the labels rather than
        // appending to them.
        removeAllViews();
        // An empty list hides the view, and the loop below then runs zero times.
        setVisibility(labelList == null || labelList.isEmpty() ? GONE : VISIBLE);
        if (labelList == null) {
            return;
        }
        // 4 dp in pixels: each label gets 8 dp of horizontal and 4 dp of vertical padding, plus a
        // 4 dp gap to its right and below it, so wrapped rows are spaced too.
        int space = (int) (4 * getResources().getDisplayMetrics().density);
        for (MemberLabelInfo label : labelList) {
            TextView labelTv = new TextView(getContext());
            labelTv.setText(label.labelValue);
            labelTv.setBackgroundResource(R.drawable.btn_round_line_style_white_bg);
            labelTv.setPadding(space * 2, space, space * 2, space);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, space, space);
            addView(labelTv, lp);
        }
    }
}
