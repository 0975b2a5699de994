/*
 * The message panel's list, one shared view: addData shows the titles of the given messages.
 */
package com.zentavo.mobile.personcenter.fragment;

import android.app.Activity;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentavo.sdk.net.model.MsgFragmentJBean;

public class SGPersonCenterFrgmentMSG extends LinearLayout {
    private static SGPersonCenterFrgmentMSG instance;

    public static SGPersonCenterFrgmentMSG getInstance(Activity activity) {
        if (instance == null || instance.getContext() != activity) {
            instance = new SGPersonCenterFrgmentMSG(activity);
        }
        return instance;
    }

    private SGPersonCenterFrgmentMSG(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
    }

    public void addData(MsgFragmentJBean data, Handler handler, RelativeLayout container) {
        removeAllViews();
        if (data == null || data.getTitles().isEmpty()) {
            TextView empty = new TextView(getContext());
            empty.setText("暂无消息");
            addView(empty);
            return;
        }
        for (String title : data.getTitles()) {
            TextView item = new TextView(getContext());
            item.setText(title);
            addView(item);
        }
    }
}
