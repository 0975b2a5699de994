/*
 * Lets the user pick a withdrawal amount from a list of whole-number strings and submit it against
 * a wallet balance. initView fills in the message, disables confirm and calls initData, which lays
 * the amounts out three per row. Tapping an amount highlights it, resets the others, stores it in
 * rechangeMoney and enables confirm. Confirm either shows a toast or queues the request with the
 * supplied callback, then closes. Every dismissal re-shows the SGHongbaoDialog given to the
 * constructor, if there is one.
 */
package com.zentavo.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentavo.mobile.SGRedPacketControl;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.mobile.utils.ZentaVoThreadManager;
import com.zentavo.mobile.utils.ToastUtils;
import com.zentavo.sdk.net.SGRequestCallback;

public class SGHongbaoRechangeDialog extends SGSmallDialog implements View.OnClickListener {

	private TextView closeText;
	private TextView sureText;
	LinearLayout linearLayout;
	private LinearLayout allLayout;
	private TextView messageText;
	private String[] moneyList;
	private int rechangeMoney;
	private double packMoney;
	private String withdrawalAmountTxt;
	private SGRequestCallback sgRequestCallback;
	private SGHongbaoDialog sgHongbaoDialog;

	private static SGHongbaoRechangeDialog instance;

	public static SGHongbaoRechangeDialog getInstance() {
		return instance;
	}

	public SGHongbaoRechangeDialog(Activity activity, String[] moneyList, String withdrawalAmountTxt, double packMoney,
								   SGRequestCallback sgRequestCallback, SGHongbaoDialog sgHongbaoDialog) {
		super(activity);
		this.moneyList = moneyList;
		this.packMoney = packMoney;
		this.sgRequestCallback = sgRequestCallback;
		this.withdrawalAmountTxt = withdrawalAmountTxt;
		this.sgHongbaoDialog = sgHongbaoDialog;
		instance = this;
	}

	@Override
	public View bindLayout(LayoutInflater layoutInflater, Bundle bundle) {
		getWindow().setWindowAnimations(SGR.style.sg_dialogWindowAnim);
		return layoutInflater.inflate(SGR.layout.sg_hongbao_rechange, null);
	}

	@Override
	protected void initView(View view) {
		closeText = view.findViewById(SGR.id.text_hongbao_rechange_close);
		sureText = view.findViewById(SGR.id.text_hongbao_rechange_sure);
		allLayout = view.findViewById(SGR.id.layout_money_rechange_select);
		sureText.setEnabled(false);
		messageText = view.findViewById(SGR.id.text_hongbao_rechange_message);
		messageText.setText(withdrawalAmountTxt);
		closeText.setOnClickListener(this);
		sureText.setOnClickListener(this);

		setCanceledOnTouchOutside(true);
		initData();
	}

	private void initData() {
		// A null list leaves the selection area empty and confirm disabled, so nothing can be
		// submitted.
		if (moneyList == null) {
			return;
		}
		if (moneyList.length > 0) {
			//布局详情：每行三个金额选项，末行不足三个时用不可见占位补齐
			for (int i = 0; i < moneyList.length; i++) {
				// A new row starts at each index divisible by 3. linearLayout keeps the most
				// recent row, which onClick checks later.
				if (i % 3 == 0) {
					linearLayout = new LinearLayout(getContext());
					// Rows are 300dp wide with 20-pixel margins. Each cell has width 0 and weight
					// 1, so the three cells share a row equally.
					LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(ImageUtils.dip2px(getContext(), 300), LinearLayout.LayoutParams.WRAP_CONTENT);
					rowLayoutParams.setMargins(20, 20, 20, 20);
					linearLayout.setLayoutParams(rowLayoutParams);
				}
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.weight = 1;
				layoutParams.leftMargin = 30;
				View childView = LayoutInflater.from(getContext()).inflate(SGR.layout.sg_item_hongbao_rechange, null, false);
				childView.setLayoutParams(layoutParams);
				TextView textView = childView.findViewById(SGR.id.text_hongbao_num);
				ImageView textImg = childView.findViewById(SGR.id.text_hongbao_gou);
				textView.setText(moneyList[i] + "元");
				textView.setOnClickListener(this);
				// The tag stores the amount as an Integer. Integer.parseInt throws
				// NumberFormatException for an entry that is not a plain integer, such as "0.5".
				textView.setTag(Integer.parseInt(moneyList[i]));
				linearLayout.addView(childView);
				// A row joins allLayout when it fills (index 2, 5, ...) or when the list ends. A
				// short last row is padded with invisible cells of the same weight. With five
				// amounts, the second row holds items 3 and 4 plus one placeholder.
				if (i % 3 == 2) {
					allLayout.addView(linearLayout);
				} else if (i == moneyList.length - 1 && i % 3 == 0) {
					TextView placeholder = new TextView(getContext());
					placeholder.setLayoutParams(layoutParams);
					placeholder.setVisibility(View.INVISIBLE);
					TextView secondPlaceholder = new TextView(getContext());
					secondPlaceholder.setLayoutParams(layoutParams);
					secondPlaceholder.setVisibility(View.INVISIBLE);
					linearLayout.addView(placeholder);
					linearLayout.addView(secondPlaceholder);
					allLayout.addView(linearLayout);
				} else if (i == moneyList.length - 1 && i % 3 == 1) {
					TextView placeholder = new TextView(getContext());
					placeholder.setLayoutParams(layoutParams);
					placeholder.setVisibility(View.INVISIBLE);
					linearLayout.addView(placeholder);
					allLayout.addView(linearLayout);
				}
			}
		}
	}

	@Override
	protected void update(View view) {

	}

	@Override
	public void dismiss() {
		// This covers every way the dialog closes: the close text, confirm, and touching outside,
		// which initView enables.
		if (sgHongbaoDialog != null) {
			sgHongbaoDialog.show();
		}
		instance = null;
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v == closeText) {
			dismiss();
		} else if (v == sureText) {
			//提现金额不能超过钱包金额
			if (rechangeMoney > packMoney) {
				// rechangeMoney is an int and packMoney is a double. A balance of 9.5 rejects 10
				// and accepts 9.
				ToastUtils.toastShow(getContext(), "钱包金额不足以提现，抓紧去完成任务吧～");
			} else {
				// The request runs on the shared thread pool. The dialog closes right after
				// queuing it, without waiting for the callback.
				ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
					@Override
					public void run() {
						SGRedPacketControl.getInstance().getAmount(SGHongbaoRechangeDialog.this.getActivity(), "hongbaoAmount", rechangeMoney, sgRequestCallback);
					}
				});
				dismiss();
			}
		} else if (linearLayout != null) {
			// Reached from taps on amount texts once a row exists. The amount equal to the tapped
			// view's tag is highlighted and becomes rechangeMoney. Every other amount's view is
			// found by tag across all rows in allLayout and reset. The lookup in linearLayout
			// covers only the last row and only drives the log line.
			for (int i = 0; i < moneyList.length; i++) {
				int money = Integer.parseInt(moneyList[i]);
				if (Integer.parseInt(v.getTag().toString()) == money) {
					v.setBackgroundResource(SGR.drawable.sg_dialog_rechagne_selected);
					sureText.setEnabled(true);
					rechangeMoney = money;
				} else {
					View unSelectView = linearLayout.findViewWithTag(money);
					View unSelectView2 = allLayout.findViewWithTag(money);
					if (unSelectView == null) {
						SGLog.i("控件为空！");
					}
					unSelectView2.setBackgroundResource(SGR.drawable.sg_dialog_rechagne_unselect);
				}
			}
		}
	}
}
