/*
 * Shows a QR code dialog with a close button and a copy action that puts a fixed text on the
 * clipboard. getInstance keeps the dialog in a static field that dismiss never clears, so later
 * calls from the same activity return the same object and ignore the SGHongbaoDialog they pass; a
 * call from another activity builds a new one. Every dismiss, whether from the close button, the
 * copy action or a touch outside, first shows the SGHongbaoDialog given at construction, when there
 * is one.
 */
package com.zentavo.mobile.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.utils.ToastUtils;

/**
 * 公众号二维码
 */
public class SGQrcodeDialog extends SGSmallDialog implements View.OnClickListener {
    private static final String TAG = "SGMessageDialog";

    private static SGQrcodeDialog instance;
    /**
     * Dialog shown again on every dismiss; it may be null, in which case nothing is shown.
     */
    private SGHongbaoDialog sgHongbaoDialog;
    private ImageView closeImg;
    private TextView copyText;
    private ImageView mLogo;
    private Activity activity;

    public static SGQrcodeDialog getInstance(final Activity activity, SGHongbaoDialog sgHongbaoDialog) {
        if (instance == null || instance.getActivity() != activity) {
            instance = new SGQrcodeDialog(activity, sgHongbaoDialog);
        }
        return instance;
    }

    public SGQrcodeDialog(Activity activity, SGHongbaoDialog sgHongbaoDialog) {
        super(activity);
        this.sgHongbaoDialog = sgHongbaoDialog;
        this.activity = activity;

    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        // The window animation is set here, before the layout is inflated.
        getWindow().setWindowAnimations(SGR.style.sg_dialogWindowAnim);
        View layout = inflater.inflate(SGR.layout.sg_qrcode, null);
        SGLog.i(TAG, "onCreate");
        return layout;

    }

    @Override
    protected void initView(View layout) {
        closeImg = layout.findViewById(SGR.id.sg_dialog_title_bar_button_left);
        mLogo = layout.findViewById(SGR.id.sg_dialog_title_bar_button);
        closeImg.setVisibility(View.VISIBLE);
        copyText = layout.findViewById(SGR.id.text_copy_qrcode);
        copyText.setOnClickListener(this);


        closeImg.setOnClickListener(this);
        // A touch outside cancels the dialog, which also goes through dismiss and shows the other
        // dialog again.
        setCanceledOnTouchOutside(true);


    }

    @Override
    protected void update(View view) {

    }
    @Override
    public void dismiss() {
        // The other dialog is shown before this one closes.
        if (sgHongbaoDialog != null) {
            sgHongbaoDialog.show();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == closeImg) {
            dismiss();
        }
        if (v == copyText) {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("Label", "示例公众号");
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            // Confirms the copy with a toast and then closes, which brings back the
            // SGHongbaoDialog.
            ToastUtils.toastShow(getContext(),"公众号已复制，快去微信里面黏贴关注吧！");
            dismiss();
        }
    }


}
