/*
 * Shows a progress dialog whose content is a ProgressDialogView built in onCreate from two
 * progress drawables, the message and a text colour. The theme constructors and the context-only
 * constructor remove the title bar, clear the dim-behind flag and set the window attributes' alpha
 * field to 0.95. The cancelable constructor does none of this. Touching outside does not close the
 * dialog, and losing window focus dismisses it.
 */
package com.zentavo.mobile.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.zentavo.mobile.base.SGR;

public class SGProgressDialog extends Dialog {
	private static final String TAG = SGProgressDialog.class.getName();
	private String message;

	public SGProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * 进度条样式设置
	 *
	 * @param context
	 * @param theme
	 */
	public SGProgressDialog(Context context, int theme) {
		super(context, theme);
		Window win = getWindow();
		// A window feature must be requested before any content is set. Doing it in the
		// constructor keeps it ahead of setContentView in onCreate.
		win.requestFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams wAttrs = win.getAttributes();
		win.setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wAttrs.alpha = 0.95f;
	}

	public SGProgressDialog(Context context) {
		super(context);
		Window win = getWindow();
		win.requestFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams wAttrs = win.getAttributes();
		wAttrs.alpha = 0.95f;
		win.setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * 进度条样式设置
	 *
	 * @param context
	 * @param theme
	 * @param message
	 */
	public SGProgressDialog(Context context, int theme, String message) {
		super(context, theme);
		Window win = getWindow();
		win.requestFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams wAttrs = win.getAttributes();
		win.setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wAttrs.alpha = 0.95f;
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// message is null when a constructor without a message was used, and it is passed to the
		// view unchanged.
		ProgressDialogView progressDialogView = new ProgressDialogView(getContext(),
			SGR.drawable.sg_progress_black, SGR.drawable.sg_progress_black_ring, message, SGR.color.sg_progress_text);
		setContentView(progressDialogView);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Gaining focus returns early. Losing focus dismisses a showing dialog before the
		// superclass sees the change.
		if (hasFocus) {
			return;
		}
		if (isShowing()) {
			dismiss();
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
