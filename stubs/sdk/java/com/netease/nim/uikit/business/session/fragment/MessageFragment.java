// Stand-in for the NetEase NIM UI kit: a P2P conversation (history, incoming messages, a send box).
package com.netease.nim.uikit.business.session.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.cloud.NimCloud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment {
    private String account;
    private ArrayAdapter<String> adapter;

    private final Observer<List<IMMessage>> incoming = messages -> {
        for (IMMessage m : messages) {
            if (account != null && account.equals(m.getSessionId()) && m.getSessionType() == SessionTypeEnum.P2P) {
                show(m);
            }
        }
        NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        account = getArguments() == null ? null : getArguments().getString("account");
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(c);
        list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new ArrayAdapter<>(c, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(c);
        EditText input = new EditText(c);
        input.setHint("说点什么");
        Button send = new Button(c);
        send.setText("发送");
        send.setOnClickListener(v -> send(input));
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        root.addView(bar);

        MsgService service = NIMClient.getService(MsgService.class);
        service.clearUnreadCount(account, SessionTypeEnum.P2P);
        // Loads only the latest 100 messages, once; the kit's message list loads older ones as the
        // user scrolls up.
        service.queryMessageList(account, SessionTypeEnum.P2P, 0, 100).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                if (code == 200 && result != null && adapter != null) {
                    // Newest first: each older one goes above, ahead of lines shown meanwhile.
                    for (IMMessage m : result) {
                        adapter.insert(line(m), 0);
                    }
                }
            }
        });
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
        return root;
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, false);
        adapter = null;
        super.onDestroyView();
    }

    private void send(EditText input) {
        String text = input.getText().toString().trim();
        if (text.isEmpty() || account == null) {
            return;
        }
        input.setText("");
        // Only text is sent; the kit's input panel also records audio and offers emoji and more
        // actions.
        IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text);
        show(message);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
                ToastHelper.showToast(input.getContext(), "消息发送失败：code:" + code);
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(input.getContext(), "消息发送失败！");
            }
        });
    }

    private void show(IMMessage m) {
        if (adapter != null) {
            adapter.add(line(m));
        }
    }

    private String line(IMMessage m) {
        String who = m.getFromAccount() != null && m.getFromAccount().equals(NimCloud.account()) ? "我"
                : UserInfoHelper.getUserTitleName(m.getFromAccount(), SessionTypeEnum.P2P);
        // Each message becomes one text line, with audio shown only as a label; the kit draws each
        // message type in its own view.
        return who + "：" + (m.getMsgType() == MsgTypeEnum.audio ? "[语音]" : m.getContent());
    }
}
