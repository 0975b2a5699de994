/*
 * Rows of the red-packet wallet history: what happened, the amount and when.
 */
package com.zentavo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;
import com.zentavo.sdk.net.model.HongbaoPackMoneyDetailsBean;

import java.util.List;

/**
 * Backs a list view with history beans. getCount treats a null list as empty, and each row shows
 * the title, the amount followed by 元, and the time.
 */
public class HongbaoPackMoneyDetailsAdapter extends BaseAdapter {
    private final Context context;
    private final List<HongbaoPackMoneyDetailsBean> list;

    public HongbaoPackMoneyDetailsAdapter(Context context, List<HongbaoPackMoneyDetailsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view asks for no items.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given and a row is inflated only otherwise; its views are
        // looked up on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(SGR.layout.sg_item_hongbao_packmoney_details, parent, false);
        }
        // The amount gets 元 appended, so a money value of "5" shows as "5元".
        HongbaoPackMoneyDetailsBean bean = list.get(position);
        ((TextView) convertView.findViewById(SGR.id.text_hongbao_task_id)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(SGR.id.text_hongbao_num)).setText(bean.getMoney() + "元");
        ((TextView) convertView.findViewById(SGR.id.text_hongbao_account)).setText(bean.getTime());
        return convertView;
    }
}
