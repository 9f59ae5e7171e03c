/*
 * Common base for the app's plain dialogs on top of FyBaseDialog. On create it optionally makes
 * the window full size and, for dialogs with inputs, keeps the keyboard hidden at first and
 * resizes the content for it. setContentView also makes the decor background transparent, wires an
 * optional closeIv to dismiss, and gives an optional rootView the page background image and a tap
 * hook for hideKeyboard. The isFullWindow, isUseStyleImage and hasInputEdit flags are read in
 * onCreate and setContentView, so subclasses must set them before those run.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.talvatia.pay.dialog.FyBaseDialog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseDialog extends FyBaseDialog {

	protected View closeIv;
	protected boolean isFullWindow = true;
	protected boolean isUseStyleImage = false;
	// 有输入框的弹框置为 true：弹出时不自动拉起键盘，键盘弹出时顶起内容
	protected boolean hasInputEdit = false;

	public BaseDialog(Context context) {
		// On API 23 and below the theme argument passed on is -1; newer versions use the
		// fullDialog style.
		this(context,Build.VERSION.SDK_INT<=23?-1:R.style.fullDialog);
	}

	public BaseDialog(Context context, int themeResId) {
		super(context,themeResId);
	}

	public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context,cancelable, cancelListener);
	}

	public void setShowCloseIv(boolean isShow) {
		// closeIv is only found in setContentView, so calling this earlier has no effect.
		if (closeIv == null) {
			return;
		}

		closeIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	protected int getGravity() {
		return Gravity.CENTER;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isFullWindow) {
			AppInfoUtils.setDialogFull(this);
		}
		if (hasInputEdit) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// 去掉系统Dialog默认背景
		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		// The close view is optional; layouts without an element of this id simply get no close
		// handler.
		closeIv = findViewById(R.id.closeIv);

		if (closeIv != null) {
			closeIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		View rootView = findViewById(R.id.rootView);

		if (rootView != null) {
			// The page background image is applied only when a subclass has set isUseStyleImage
			// before setContentView.
			if(isUseStyleImage){
				AppViewManager.getInstance().updatePageBackage(rootView, SSAppConfig.getPageImg(), null);
			}

			rootView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					hideKeyboard();
				}
			});
		}
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * The base body ignores BaseMessage events delivered on the main thread; subclasses override
	 * it to react.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseMessage message) {

	}

	/**
	 * Empty hook called on taps on rootView; subclasses override it to hide their own keyboard.
	 */
	protected void hideKeyboard() {

	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
