/*
 * Lists HongbaoPackMoneyDetailsBean entries from a list supplied by the caller. Every dismissal
 * shows the SGHongbaoDialog it was opened from again. The list is fixed at construction. initView
 * finds the views, and initData binds the list to a HongbaoPackMoneyDetailsAdapter. Either the
 * close text or an outside touch dismisses the dialog.
 */
package com.zentavo.mobile.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentavo.mobile.adapter.HongbaoPackMoneyDetailsAdapter;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.sdk.net.SGRequestCallback;
import com.zentavo.sdk.net.model.HongbaoPackMoneyDetailsBean;

import java.util.List;

public class SGPackMoneyDetailsDialog extends SGSmallDialog implements View.OnClickListener,SGRequestCallback{

    private static SGPackMoneyDetailsDialog instance;
    List<HongbaoPackMoneyDetailsBean> list;
    private ListView listView;
    private TextView closeText;
    private String message;
    private SGHongbaoDialog sgHongbaoDialog;
    private TextView emptyText;

    public static SGPackMoneyDetailsDialog getInstance() {
        return instance;
    }

    /**
     * The list goes to the adapter as given. When sgHongbaoDialog is null, closing shows nothing
     * underneath.
     */
    public SGPackMoneyDetailsDialog(Activity context,List<HongbaoPackMoneyDetailsBean> list,SGHongbaoDialog sgHongbaoDialog) {
        super(context);
        this.list = list;
        this.sgHongbaoDialog = sgHongbaoDialog;
        instance = this;
    }


    // 绑定布局样式
    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        getWindow().setWindowAnimations(SGR.style.sg_dialogWindowAnim);
        View view = inflater.inflate(SGR.layout.sg_hongbao_packmoney_details, null);
        return view;
    }

    @Override
    protected void initView(View layout) {
        closeText = layout.findViewById(SGR.id.text_hongbao_packmoney_details_close);
        listView = layout.findViewById(SGR.id.listview_packmoney_detail);
        // A transparent cache color hint lets rows keep the dialog background while
        // scrolling instead of a solid fill.
        listView.setCacheColorHint(Color.TRANSPARENT);
        emptyText = layout.findViewById(SGR.id.text_packmoney_details_empty);
        closeText.setOnClickListener(this);
        setCanceledOnTouchOutside(true);

        initData();
    }

    private void initData(){

        HongbaoPackMoneyDetailsAdapter adapter = new HongbaoPackMoneyDetailsAdapter(getContext(),list);
        // The adapter is built in every case; it is attached only when the layout supplied the
        // list view.
        if(listView != null){
                listView.setVisibility(View.VISIBLE);
                listView.setEmptyView(emptyText);
                listView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == closeText){
            dismiss();
        }
    }

    @Override
    protected void update(View view) {

    }

    @Override
    public void onSGRequestFinished(String action, Object obj) {

    }

    @Override
    public void dismiss(){
        // The parent is shown before this dialog closes, so the user lands back on it however this
        // one is dismissed.
        if(sgHongbaoDialog != null){
            sgHongbaoDialog.show();
        }
        instance = null;
        super.dismiss();
    }
}
