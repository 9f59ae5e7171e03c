/*
 * Reuses the area tabs of DeskTypeAdapter unchanged. Its listener overload and nested interface
 * accept the subtype, which still reaches the parent's click callback.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;

/**
 * 开台弹窗里的区域页签，与 DeskTypeAdapter 相同
 */
public class DeskTypeSimpleAdapter extends DeskTypeAdapter {

    public DeskTypeSimpleAdapter(Context context) {
        super();
    }

    public void setOnPositionClickListener(OnPositionClickListener onPositionClickListener) {
        super.setOnPositionClickListener(onPositionClickListener);
    }

    public interface OnPositionClickListener extends DeskTypeAdapter.OnPositionClickListener {
    }
}
