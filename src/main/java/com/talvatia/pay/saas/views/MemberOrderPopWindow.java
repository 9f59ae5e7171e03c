/*
 * Popup around a given content view that must hold views with the ids memberTopView and cancelBtn.
 * It passes member data on to the top view and closes on cancel.
 */
package com.talvatia.pay.saas.views;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;

/**
 * 弹窗形式的会员信息，取消按钮关闭
 */
@Deprecated
public class MemberOrderPopWindow extends PopupWindow {
    private final MemberTopView memberTopView;

    public MemberOrderPopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        // A transparent background lets the content layout's own background show.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable so the popup takes key events such as back.
        setFocusable(true);
        // Both views are looked up once here, so the content view must already hold these ids when
        // the popup is built.
        memberTopView = contentView.findViewById(R.id.memberTopView);
        contentView.findViewById(R.id.cancelBtn).setOnClickListener(v -> dismiss());
    }

    public void setMemberInfoModel(MemberInfoModel memberInfoModel) {
        memberTopView.setMemberInfoModel(memberInfoModel, false);
    }
}
