/*
 * The message panel's list, one shared view: loadData fetches the logged-in player's messages and
 * posts them to the panel's handler as message 10005; addData takes the view out of the
 * previous panel's container and shows their titles.
 */
package com.zentavo.mobile.personcenter.fragment;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.mobile.utils.ZentaVoThreadManager;
import com.zentavo.sdk.net.model.MsgFragmentJBean;
import com.zentavo.sdk.net.service.BaseService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One message list per activity. loadData fills a bean on a pool thread and posts it to the given
 * handler, and addData rebuilds the rows from a bean.
 */
public class SGPersonCenterFrgmentMSG extends LinearLayout {
    private static SGPersonCenterFrgmentMSG instance;

    public static SGPersonCenterFrgmentMSG getInstance(Activity activity) {
        // A new list is built when none exists or the kept one belongs to another activity.
        if (instance == null || instance.getContext() != activity) {
            instance = new SGPersonCenterFrgmentMSG(activity);
        }
        return instance;
    }

    private SGPersonCenterFrgmentMSG(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
    }

    public void loadData(final Handler handler) {
        // The uid is read on the calling thread before the pool task runs.
        final String uid = SGBaseInfo.uid();
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MsgFragmentJBean data = new MsgFragmentJBean();
                // Any failure, such as the network, non-JSON text, a missing "data" or a missing
                // "title", keeps the titles already added. Message 10005 is sent regardless, so a
                // failed load arrives as a partial or empty bean.
                try {
                    JSONArray messages = new JSONObject(BaseService.getInstance().post(getContext(),
                            "/sdk/message/getList", BaseService.params("uid", uid))).getJSONArray("data");
                    for (int i = 0; i < messages.length(); i++) {
                        data.getTitles().add(messages.getJSONObject(i).getString("title"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The bean travels as the message's obj.
                handler.obtainMessage(10005, data).sendToTarget();
            }
        });
    }

    public void addData(MsgFragmentJBean data, Handler handler, RelativeLayout container) {
        // Detaches the view from any earlier parent, because a view can have only one parent.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        // Clears the old rows so that repeated calls do not stack duplicates.
        removeAllViews();
        // A null bean or an empty title list shows a single placeholder row.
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
