/*
 * Builds the message list: two fixed rows (system notices at index 0 and assistant notices at
 * index 1), followed by the recent one-to-one IM contacts. The fixed rows get their preview text
 * from two database subscriptions and their red dots from unread counters stored in preferences.
 * The contact rows are rebuilt by the static loadRecent on resume, when the fragment is shown
 * again, and whenever initMsg is called. Every change goes through the single messageBeans list
 * shared with the adapter and is followed by notifyDataSetChanged.
 */
package com.nortarex.app.live.activity.home.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.nortarex.app.live.MyApplication;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseFragment;
import com.nortarex.app.live.activity.home.message.message.MessageBaseBean;
import com.nortarex.app.live.activity.home.message.message.MessageBean;
import com.nortarex.app.live.activity.home.message.message.SystemMessageBean;
import com.nortarex.app.live.adapter.MessageAdapter;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息: 系统消息, 小助手 and the recent P2P contacts
 */
public class MessageFragment extends BaseFragment {
    private final List<MessageBaseBean> messageBeans = new ArrayList<>();
    /**
     * The click handler recognises the two fixed rows by identity, not by their content.
     */
    private final SystemMessageBean systemBean = new SystemMessageBean(13);
    private final SystemMessageBean assistantBean = new SystemMessageBean(14);
    private MessageAdapter adapter;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        systemBean.setMsg("暂无系统消息");
        assistantBean.setMsg("暂无消息");
        // Drops rows left over from an earlier view, because this list belongs to the fragment
        // instance and outlives onDestroyView.
        messageBeans.clear();
        messageBeans.add(systemBean);
        messageBeans.add(assistantBean);
        RecyclerView list = view.findViewById(R.id.messageList);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MessageAdapter(messageBeans, getContext());
        adapter.setOnClickListener(bean -> {
            if (bean == systemBean) {
                startActivity(new Intent(getContext(), SystemMessageActivity.class));
            } else if (bean == assistantBean) {
                startActivity(new Intent(getContext(), AssistantActivity.class));
            } else if (bean instanceof MessageBean) {
                String account = ((MessageBean) bean).getContactId();
                // Clears the contact's unread count in the IM SDK before opening the chat.
                NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
                NimUIKit.startP2PSession(getContext(), account);
            }
        });
        list.setAdapter(adapter);
        UserBean user = PreferencesUtils.getInstance().getPreferenceUserBean();
        // Without a saved user, assistant notices are read for user id 0.
        int userId = user == null ? 0 : user.getId();
        // both queries emit again whenever their table changes
        disposables.add(MyApplication.getAppDatabase().globalMessageDao().loadLastMsg(userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(msg -> {
                    assistantBean.setMsg(msg.getMsg());
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace));
        // System notices use the USER_ID preference string converted by Str2Num, not the saved
        // user bean that the assistant row uses.
        disposables.add(MyApplication.getAppDatabase().globalMessageDao().loadLastSystemMsg(BaseUtils.Str2Num(PreferencesUtils.getInstance().getPreferenceStr("USER_ID")))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(msg -> {
                    systemBean.setMsg(msg.getMsg());
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace));
        // Called after the adapter exists, so the red dots reflect counters that were stored
        // before this view was built.
        showRedPoint();
        showSystemRedPoint();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRecent();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) loadRecent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes both subscriptions but leaves the container usable, so the next
        // onViewCreated can add new ones.
        disposables.clear();
        // A null adapter marks the view as gone. loadRecent and the red-dot methods then skip
        // their work, and a contact query already in flight skips its notify.
        adapter = null;
    }

    /**
     * The received messages are not used; any incoming batch simply triggers a full reload of the
     * recent contacts.
     */
    public void initMsg(List<IMMessage> imMessages) {
        loadRecent();
    }

    public void showRedPoint() {
        // A stored count above zero turns the dot on; zero or below turns it off.
        assistantBean.setShow_red_point(PreferencesUtils.getInstance().getPreferenceInt("UNREAD_ASSISTANT") > 0);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void showSystemRedPoint() {
        systemBean.setShow_red_point(PreferencesUtils.getInstance().getPreferenceInt("UNREAD_SYSTEM_MESSAGE") > 0);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private void loadRecent() {
        if (adapter == null) return;
        // Keeps the two fixed rows at indexes 0 and 1 and replaces everything after them.
        loadRecent(messageBeans, 2, () -> {
            // Checks the adapter again because the result arrives later, possibly after
            // onDestroyView.
            if (adapter != null) adapter.notifyDataSetChanged();
        });
    }

    /**
     * Replaces the rows after the first keep ones with the recent P2P contacts, then stores and
     * announces the total unread count.
     */
    public static void loadRecent(final List<MessageBaseBean> list, final int keep, final Runnable done) {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                // On a code other than 200, or a null result, nothing changes: the old contact
                // rows stay, the stored count is kept and done is not run.
                if (code != 200 || result == null) return;
                while (list.size() > keep) list.remove(keep);
                int unread = 0;
                for (RecentContact c : result) {
                    // Non-P2P sessions are skipped and add nothing to the unread total.
                    if (c.getSessionType() != SessionTypeEnum.P2P) continue;
                    // A contact without user info from the provider gets an empty avatar string.
                    UserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(c.getContactId());
                    list.add(new MessageBean(12, c.getMsgStatus(), c.getFromAccount(), c.getContactId(),
                            UserInfoHelper.getUserTitleName(c.getContactId(), SessionTypeEnum.P2P), c.getSessionType(),
                            c.getRecentMessageId(), c.getMsgType(), c.getUnreadCount(), c.getContent(), c.getTime(),
                            c.getAttachment(), info == null ? "" : info.getAvatar()));
                    // Sums the unread counts of P2P sessions only; for example, counts of 2 and 3
                    // give 5.
                    unread += c.getUnreadCount();
                }
                PreferencesUtils.getInstance().savePreferencesInt("UNREAD_COUNT", unread);
                // The total is both stored and posted as UNREAD_COUNT, even when it is 0.
                EventBus.getDefault().post(new MessageEvent<>("UNREAD_COUNT", unread));
                // done runs only after the list has been rebuilt; the fragment passes a callback
                // that refreshes the adapter.
                done.run();
            }
        });
    }
}
