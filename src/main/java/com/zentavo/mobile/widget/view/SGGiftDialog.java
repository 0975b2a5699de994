/*
 * The game's gift packs, one shared instance: the server's list of gift names, and the code of
 * the gift that is tapped, copied for the player.
 */
package com.zentavo.mobile.widget.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.mobile.utils.ToastUtils;
import com.zentavo.mobile.utils.ZentaVoThreadManager;
import com.zentavo.sdk.net.SGRequestCallback;
import com.zentavo.sdk.net.service.BaseService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SGGiftDialog extends SGSmallDialog implements SGRequestCallback {
    private static SGGiftDialog instance;
    private ListView mListView;
    private final List<String> mNames = new ArrayList<>();
    private final List<String> mCodes = new ArrayList<>();

    public static SGGiftDialog getInstance(Activity activity) {
        if (instance == null || instance.getActivity() != activity) {
            instance = new SGGiftDialog(activity);
        }
        return instance;
    }

    public SGGiftDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(SGR.layout.sg_gift, null);
    }

    @Override
    protected void initView(View view) {
        setCanceledOnTouchOutside(true);
        mListView = view.findViewById(SGR.id.sg_listview_fragment_gift);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("gift", mCodes.get(position)));
                ToastUtils.toastShow(getContext(), "礼包码已复制：" + mCodes.get(position));
            }
        });
    }

    @Override
    protected void update(View view) {
        final String uid = SGBaseInfo.uid();
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                BaseService.getInstance().request(getActivity(), "/sdk/gift/getList", BaseService.params("uid", uid),
                        "flagGiftList", SGGiftDialog.this);
            }
        });
    }

    @Override
    public void onSGRequestFinished(String flag, Object object) {
        mNames.clear();
        mCodes.clear();
        try {
            JSONArray gifts = new JSONObject(object.toString()).getJSONArray("data");
            for (int i = 0; i < gifts.length(); i++) {
                mNames.add(gifts.getJSONObject(i).getString("name"));
                mCodes.add(gifts.getJSONObject(i).getString("code"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mNames));
    }
}
