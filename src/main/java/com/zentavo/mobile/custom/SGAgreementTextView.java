/*
 * Turns two fixed agreement titles inside the view's initial text into tappable spans in a custom
 * colour without underline. Every constructor calls init. init finds the last occurrence of each
 * title and wraps it in a ClickableSpan. The span forwards a tap to textClickEvent with type 1 or
 * 2, which calls the listener set through setOnText1ClickListener or setOnText2ClickListener.
 * Listeners are read at tap time, so they may be set after construction.
 */
package com.zentavo.mobile.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class SGAgreementTextView extends TextView {

	interface textClickEvent {
		void onClick(int type, View view);
	}

	private final String text1 = "游戏用户协议";
	private final String text2 = "隐私保护指引";
	private OnClickListener onText1ClickListener;
	private OnClickListener onText2ClickListener;
	/**
	 * Type 1 goes to the first title's listener and any other type to the second. An unset
	 * listener makes the tap do nothing.
	 */
	private textClickEvent textClickEvent = new textClickEvent() {
		@Override
		public void onClick(int type, View view) {
			if (type == 1) {
				if (onText1ClickListener != null) {
					onText1ClickListener.onClick(view);
				}
			} else {
				if (onText2ClickListener != null) {
					onText2ClickListener.onClick(view);
				}
			}
		}
	};

	private final int customColor = Color.parseColor("#FF5461");

	public SGAgreementTextView(Context context) {
		super(context);
		init();
	}

	public SGAgreementTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SGAgreementTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@TargetApi(21)
	public SGAgreementTextView(Context context, AttributeSet attrs, int defStyle, int defStyle2) {
		super(context, attrs, defStyle, defStyle2);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Only the text present during construction, such as text from XML attributes, is scanned.
		// Text set later through setText gets no spans.
		final String originText = getText().toString();
		int startIndex = originText.lastIndexOf(text1);
		int startIndex2 = originText.lastIndexOf(text2);
		setMovementMethod(LinkMovementMethod.getInstance());//此处注意：要使超链接文字起作用，必须设置此方法，否则不起作用
		setHighlightColor(getResources().getColor(android.R.color.transparent));//不设置textview的高亮色为透明时，textview点击会有一个高亮的默认框。
		// If either title is missing, no spans are added. The movement method and transparent
		// highlight set just above still apply.
		if (startIndex == -1 || startIndex2 == -1) {
			return;//特殊情况的处理
		}
		// Each span covers exactly its title, with an exclusive end. If the first title starts at
		// index 4, its span covers indices 4 to 10, because the title is 6 characters long.
		SpannableString textSpanned = new SpannableString(originText);
		textSpanned.setSpan(//SPAN_EXCLUSIVE_EXCLUSIVE：在起点或终点处插入的文字不计入此范围
				new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						textClickEvent.onClick(1, widget);
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						//这里不给文字颜色设置默认的“超链接颜色蓝色”，使用自定义的
						super.updateDrawState(ds);
						ds.setColor(customColor);
						ds.setUnderlineText(false);
					}
				}, startIndex, startIndex + text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textSpanned.setSpan(
				new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						textClickEvent.onClick(2, widget);
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(customColor);
						ds.setUnderlineText(false);
					}
				}, startIndex2, startIndex2 + text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(textSpanned);
	}

	public void setOnText1ClickListener(OnClickListener onText1ClickListener) {
		this.onText1ClickListener = onText1ClickListener;
	}

	public void setOnText2ClickListener(OnClickListener onText2ClickListener) {
		this.onText2ClickListener = onText2ClickListener;
	}
}
