/*
 * Real-name verification, one shared instance: name and ID number go to the server; when it
 * accepts them, the session's age becomes the age of the ID's birth date, the anti-addiction
 * check runs again and onVerified, if given, runs.
 */
package com.zentavo.mobile.widget.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dc.sdk.utils.GUtils;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.mobile.utils.SGUtils;
import com.zentavo.mobile.utils.ToastUtils;
import com.zentavo.mobile.utils.ZentaVoThreadManager;
import com.zentavo.sdk.net.SGRequestCallback;
import com.zentavo.sdk.net.model.CommenHttpResult;
import com.zentavo.sdk.net.service.BaseService;

public class SGFcmDialog extends SGSmallDialog {
    private static SGFcmDialog instance;
    private final Runnable mOnVerified;
    private EditText mNameEdit;
    private EditText mIdCardEdit;

    public static SGFcmDialog getInstance(Activity activity, Runnable onVerified) {
        if (instance == null || instance.getActivity() != activity) {
            instance = new SGFcmDialog(activity, onVerified);
        }
        return instance;
    }

    public SGFcmDialog(Activity activity, Runnable onVerified) {
        super(activity);
        mOnVerified = onVerified;
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(SGR.layout.sg_fcm, null);
    }

    @Override
    protected void initView(View view) {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mNameEdit = view.findViewById(SGR.id.sg_realname_edit);
        mIdCardEdit = view.findViewById(SGR.id.sg_idCard);
        view.findViewById(SGR.id.sg_fcm_confirm_btn).setOnClickListener(this);
    }

    @Override
    protected void update(View view) {
    }

    @Override
    public void onClick(View v) {
        final String name = mNameEdit.getText().toString().trim();
        final String idCard = mIdCardEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.toastShow(getContext(), "姓名不能为空");
        } else if (!idCard.matches("\\d{17}[\\dXx]|\\d{15}")) {
            ToastUtils.toastShow(getContext(), "身份证号码格式错误");
        } else {
            ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    BaseService service = BaseService.getInstance();
                    service.deliver("flagRealName", CommenHttpResult.parse(service.post(getActivity(), "/sdk/fcm/realName",
                            BaseService.params("uid", SGBaseInfo.uid(), "name", name, "id_card", idCard))), new SGRequestCallback() {
                        @Override
                        public void onSGRequestFinished(String flag, Object object) {
                            CommenHttpResult result = (CommenHttpResult) object;
                            if (result == null) {
                                ToastUtils.toastShow(getContext(), SGR.string.sg_network_error);
                            } else if (result.getCode() != 0) {
                                ToastUtils.toastShow(getContext(), result.getMsg());
                            } else {
                                if (SGBaseInfo.gSessionObj != null) {
                                    SGBaseInfo.gSessionObj.setAge(GUtils.getIdCardAge(idCard));
                                }
                                dismiss();
                                instance = null;
                                SGUtils.isOnlineTimeCheck(getActivity(), true);
                                if (mOnVerified != null) {
                                    mOnVerified.run();
                                }
                            }
                        }
                    });
                }
            });
        }
    }
}
