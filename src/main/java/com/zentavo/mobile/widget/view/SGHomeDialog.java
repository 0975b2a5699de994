/*
 * The user center, one shared instance: the current account, password change by phone, real-name
 * verification while unverified, and logout; closing returns to the dialog it was opened from.
 */
package com.zentavo.mobile.widget.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zentavo.mobile.SGAPI;
import com.zentavo.mobile.SGListeners;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.dialog.SGSetPwdDialog;
import com.zentavo.mobile.status.SGBaseInfo;

public class SGHomeDialog extends SGSmallDialog {
    private static SGHomeDialog instance;
    private SGSmallDialog mFromDialog;
    private TextView mAccountText;
    private TextView mFcmStatusText;

    public static SGHomeDialog getInstance(Activity activity, SGSmallDialog fromDialog) {
        if (instance == null || instance.getActivity() != activity) {
            instance = new SGHomeDialog(activity);
        }
        instance.mFromDialog = fromDialog;
        return instance;
    }

    public SGHomeDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(SGR.layout.sg_home, null);
    }

    @Override
    protected void initView(View view) {
        setCanceledOnTouchOutside(true);
        mAccountText = view.findViewById(SGR.id.sg_current_account);
        mFcmStatusText = view.findViewById(SGR.id.sg_personal_center_fcm_status);
        view.findViewById(SGR.id.sg_personal_center_changepwd_layout).setOnClickListener(this);
        view.findViewById(SGR.id.sg_personal_center_fcm_layout).setOnClickListener(this);
        view.findViewById(SGR.id.sg_logout_account).setOnClickListener(this);
    }

    @Override
    protected void update(View view) {
        boolean loggedIn = SGBaseInfo.gSessionObj != null;
        mAccountText.setText(loggedIn ? SGBaseInfo.gSessionObj.getUname() : "");
        mFcmStatusText.setText(loggedIn && SGBaseInfo.gSessionObj.getAge() > 0 ? "已认证" : "未认证");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        dismiss();
        if (id == SGR.id.sg_personal_center_changepwd_layout) {
            new SGSetPwdDialog(getActivity(), new SGListeners.OnChangePwdUsePhoneListener() {
                @Override
                public void onChangePwdUsePhoneListener() {
                }
            }).show();
        } else if (id == SGR.id.sg_personal_center_fcm_layout) {
            if (SGBaseInfo.gSessionObj != null && SGBaseInfo.gSessionObj.getAge() == 0) {
                SGFcmDialog.getInstance(getActivity(), null).show();
            }
        } else if (id == SGR.id.sg_logout_account) {
            SGAPI.getInstance().logout(getActivity());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mFromDialog != null) {
            mFromDialog.show();
            mFromDialog = null;
        }
    }
}
