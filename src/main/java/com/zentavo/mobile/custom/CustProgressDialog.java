/*
 * Shows a small borderless loading dialog whose only content is a LoadingView on a transparent
 * 30dp-square window. A static field holds one shared dialog. getInstance with arguments creates
 * it once and returns it afterward. cleanInstance clears the field so the next call builds a new
 * one. The dialog dismisses itself whenever its window loses focus.
 */
package com.zentavo.mobile.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;

import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.utils.ImageUtils;

public class CustProgressDialog extends Dialog {
	private static final String TAG = CustProgressDialog.class.getName();
	private String message;
	private static CustProgressDialog custProgressDialog;

	/**
	 * Builds the shared dialog only when none exists, so the context, theme and message of later
	 * calls are ignored until cleanInstance runs.
	 */
	public static CustProgressDialog getInstance(Context context, int theme, String message) {
		if (null == custProgressDialog) {
			custProgressDialog = new CustProgressDialog(context, theme, message);
		}
		return custProgressDialog;
	}

	/**
	 * Returns null before the argument-taking getInstance has run and after cleanInstance.
	 */
	public static CustProgressDialog getInstance() {
		return custProgressDialog;
	}

	public static void cleanInstance() {
		if (null != custProgressDialog) {
			custProgressDialog = null;
		}
	}

	public CustProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public CustProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustProgressDialog(Context context) {
		super(context);
	}

	public CustProgressDialog(Context context, int theme, String message) {
		super(context, theme);
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoadingView loadingView = new LoadingView(getContext());
		setContentView(loadingView);
		// The width and height are 30dp converted to pixels and are set on the window itself, so
		// the window is a fixed small square around the loading view.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ImageUtils.dip2px(getContext(), 30);
		params.height = ImageUtils.dip2px(getContext(), 30);
		getWindow().setAttributes(params);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		SGLog.i(TAG, "onWindowFocusChanged");
		// Gaining focus returns without calling the superclass. Losing focus dismisses a showing
		// dialog before the default handling runs.
		if (hasFocus) {
			return;
		}
		if (isShowing()) {
			dismiss();
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
