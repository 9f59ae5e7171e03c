/*
 * Message centre built in code: a top menu above a ListView. initViews binds an ArrayAdapter over
 * messageList and starts loadMessages, which asks DataManager for the message list. On success it
 * replaces the list, refreshes the adapter and then reports the id of every listed message to
 * readMessageList. On failure it only shows a toast and keeps whatever was shown before.
 */
package com.talvatia.pay.saas.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.model.EnumFunctionModel;
import com.talvatia.pay.saas.model.FyMessageModel;
import com.talvatia.pay.saas.params.FyMessageParams;
import com.talvatia.pay.saas.views.TopMenuView;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息中心：门店的通知消息列表，打开后把显示的消息标记为已读
 */
public class MessageCenterActivity extends BaseActivity {

    /**
     * Backing list of the adapter; it is changed in place so the adapter sees each update after
     * notifyDataSetChanged.
     */
    private final List<FyMessageModel> messageList = new ArrayList<>();
    private ArrayAdapter<FyMessageModel> adapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        TopMenuView topMenu = new TopMenuView(this, null);
        topMenu.setId(R.id.topMenuView);
        rootLayout.addView(topMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(this);
        rootLayout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(rootLayout);
    }

    @Override
    protected void initViews() {
        setTitle(I18nUtils.getString(EnumFunctionModel.MESSAGE_CENTER.getFunctionName()));
        // simple_list_item_2 has two text rows; super.getView writes the item's toString into
        // text1, which is then overwritten with the title, and text2 gets the creation time and
        // the content on two lines.
        adapter = new ArrayAdapter<FyMessageModel>(this, android.R.layout.simple_list_item_2, android.R.id.text1, messageList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                FyMessageModel model = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(model.getTitle());
                ((TextView) view.findViewById(android.R.id.text2)).setText(model.getCrtTm() + "\n" + model.getContent());
                return view;
            }
        };
        listView.setAdapter(adapter);
        loadMessages();
    }

    private void loadMessages() {
        DataManager.getInstance().getMessageList(new FyMessageParams(), new OnDataListener<List<FyMessageModel>>() {
            @Override
            public void callBack(HttpStatus<List<FyMessageModel>> status) {
                // Failure or null data leaves the current list untouched and shows status.msg.
                if (!status.success || status.obj == null) {
                    toast(status.msg);
                    return;
                }
                messageList.clear();
                messageList.addAll(status.obj);
                adapter.notifyDataSetChanged();
                // A HashSet drops duplicate ids before they are sent.
                Set<Long> ids = new HashSet<>();
                for (FyMessageModel model : messageList) {
                    ids.add(model.getId());
                }
                // No call is made for an empty list; the null listener means the outcome of
                // marking as read is not handled.
                if (!ids.isEmpty()) {
                    DataManager.getInstance().readMessageList(ids, null);
                }
            }
        });
    }
}
