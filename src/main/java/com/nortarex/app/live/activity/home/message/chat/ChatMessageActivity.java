/*
 * Shows a one-to-one chat with the account named in the launching intent, and sends text and voice
 * messages to it through the NIM SDK. onCreate reads the intent, queries stored history one page
 * at a time, sets up a reverse-laid-out RecyclerView and registers an observer for incoming
 * messages. onDestroy unregisters that observer. Text is first posted to a sensitive-word HTTP
 * endpoint, and the text it returns is what gets sent, while recorded audio files are sent as soon
 * as recording succeeds. Every loaded, received or sent message is wrapped in a MessageBean and
 * stored in the shared imMessages list. Live and sent messages go to index 0, which is the bottom
 * row, and older history pages are appended at the end of the list.
 */
package com.nortarex.app.live.activity.home.message.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.message.chat.message_ui.ChatMsgAdapter;
import com.nortarex.app.live.activity.home.message.message.MessageBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 聊天界面
 */
public class ChatMessageActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate before any other setup, so the recorder and layout managers
     * built later use it.
     */
    private Context context;

    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.userStatus)
    TextView userStatus;
    @BindView(R.id.userFocus)
    TextView userFocus;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.messageRecycleView)
    RecyclerView messageRecycleView;
    @BindView(R.id.messageBottomEmoji)
    ImageView messageBottomEmoji;
    @BindView(R.id.messageInputView)
    MessageInputView messageinputView;
    @BindView(R.id.messageVoiceTime)
    MessageVoiceTimeView messageVoiceTime;
    @BindView(R.id.sendView)
    MessageSendView sendView;
    @BindView(R.id.emoticon_picker_view)
    EmoticonPickerView emoticonPickerView;

    /**
     * Created lazily by initAudioRecord on the first voice press, then reused. It is released in
     * onDestroy only if it was ever created.
     */
    private AudioRecorder audioRecorder;
    /**
     * Recorder callbacks that drive the timer animation in messageVoiceTime and turn a finished
     * recording into an audio message.
     */
    public IAudioRecordCallback iAudioRecordCallback = new IAudioRecordCallback() {
        @Override
        public void onRecordReady() {

        }

        @Override
        public void onRecordStart(File audioFile, RecordType recordType) {
            // Marks that a recording really began, so onRecordFail only shows its error toast for
            // failures after a start. onEndAudioRecord clears this flag before completing, so a
            // failure reported after the user releases stays silent.
            started = true;
            //开始 录制动画
            messageVoiceTime.playAudioRecordAnim();
        }

        @Override
        public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
            // Builds a P2P audio message for the current account from the recorded file and its
            // length, then goes through sendMessage so the row appears locally before the SDK
            // send.
            IMMessage message = MessageBuilder.createAudioMessage(account, SessionTypeEnum.P2P, audioFile, audioLength);
            sendMessage(message);
        }

        @Override
        public void onRecordFail() {
            // A failure before onRecordStart (started still false) only stops the animation and
            // shows no toast.
            if (started) {
                ToastUtils.ToastShow(getResources().getString(R.string.recording_error));
            }
            messageVoiceTime.stopAudioRecordAnim();
        }

        @Override
        public void onRecordCancel() {
            messageVoiceTime.stopAudioRecordAnim();
        }

        @Override
        public void onRecordReachedMaxTime(int maxTime) {
            messageVoiceTime.stopAudioRecordAnim();
            // Stops the animation, then hands the end of the recording back to the recorder along
            // with the maximum time it reported.
            audioRecorder.handleEndRecord(true, maxTime);
        }
    };


    /**
     * Peer account id, read from the intent extra "account" in init. Used as the session id for
     * queries, sends and filtering incoming messages.
     */
    private String account = "";
    /**
     * Backing list for ChatMsgAdapter, created as a synchronized list in init. Index 0 is drawn at
     * the bottom because the layout is reversed.
     */
    private List<MessageBean> imMessages;
    private ChatMsgAdapter adapter;
    private boolean mIsInitFetchingLocal;
    private boolean started = false;
    /**
     * Page size for history queries. The query offset is page * limit, so with limit 20 page 2
     * reads from offset 40.
     */
    private int limit = 20;
    private int page = 0;
    /**
     * Cleared when a history query returns fewer than limit rows, which stops further page loads
     * from the top-of-list scroll listener.
     */
    private boolean isCanLoad = true;
    private boolean isAdd = true;
    /**
     * True only while a history page (page > 0) is being inserted, so onMessageIncoming appends it
     * at the end instead of at index 0.
     */
    private boolean isHistoryPage = false;

    /**
     * 表情事件回调
     */
    private IEmoticonSelectedListener iEmoticonSelectedListener = new IEmoticonSelectedListener() {
        @Override
        public void onEmojiSelected(String key) {
            // Writes straight into the EditText's Editable, so the input view's text-change
            // listener sees the emoji like typed text.
            Editable mEditable = messageinputView.getInputEdit().getText();
            // The "/DEL" key acts as backspace by sending a DEL key-down event to the edit field
            // instead of inserting text.
            if (key.equals("/DEL")) {
                messageinputView.getInputEdit().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else {
                int start = messageinputView.getInputEdit().getSelectionStart();
                int end = messageinputView.getInputEdit().getSelectionEnd();
                // A negative selection start is clamped to 0 before replacing. The selected range,
                // or the caret position when nothing is selected, is replaced with the emoji key.
                start = (start < 0 ? 0 : start);
                mEditable.replace(start, end, key);
            }
        }

        @Override
        public void onStickerSelected(String categoryName, String stickerName) {
            LogUtils.Loge("");
            Log.i("InputPanel", "onStickerSelected, category =" + categoryName + ", sticker =" + stickerName);
        }
    };

    private MessageSendView.SendListener sendListener = new MessageSendView.SendListener() {
        @Override
        public void onSendText() {
            // The field is cleared before the filter request runs, so the text lives only in msg
            // until sendMsgToSensitiveWord sends it.
            String msg = messageinputView.getSendMsg();
            messageinputView.clearEdittext();
            sendMsgToSensitiveWord(msg);
        }

        @Override
        public void onMore() {

        }
    };
    /**
     * Every callback does nothing, and sendMessage here returns false. The proxy is only passed to
     * the Container built in init.
     */
    private ModuleProxy moduleProxy = new ModuleProxy() {
        @Override
        public boolean sendMessage(IMMessage message) {
            return false;
        }

        @Override
        public void onInputPanelExpand() {

        }

        @Override
        public void shouldCollapseInputPanel() {

        }

        @Override
        public boolean isLongClickEnabled() {
            return false;
        }

        @Override
        public void onItemFooterClick(IMMessage message) {

        }
    };
    /**
     * 新消息到来
     */
    private Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            List<IMMessage> sessionMessages = new ArrayList<>();
            for (IMMessage message : messages) {
                // Keeps only P2P messages whose session id equals the open chat's account.
                // Messages for other sessions in the same batch are ignored, and an empty result
                // is ignored by onMessageIncoming.
                if (message.getSessionType() == SessionTypeEnum.P2P && account != null && account.equals(message.getSessionId())) {
                    sessionMessages.add(message);
                }
            }
            onMessageIncoming(sessionMessages);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // init must run first: it sets account and creates imMessages, which the history query and
        // the adapter built in initListView both use.
        init();
        initData();
        initEvent();
        initListView();
        // Registers the incoming-message observer. The matching unregister call is in onDestroy.
        registerObservers(true);
    }


    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_message;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void initAudioRecord() {
        if (audioRecorder == null) {
            UIKitOptions options = NimUIKitImpl.getOptions();
            // Built once with the UI kit's configured record type and iAudioRecordCallback. Later
            // calls leave the existing recorder in place.
            audioRecorder = new AudioRecorder(context, options.audioRecordType, 10, iAudioRecordCallback);
        }
    }

    private void onStartAudioRecord() {
        audioRecorder.startRecord();
    }

    private void onEndAudioRecord(boolean cancel) {
        // Cleared before completeRecord so a failure callback raised while completing shows no
        // toast. Passing cancel = true discards the recording instead of triggering
        // onRecordSuccess.
        started = false;
        audioRecorder.completeRecord(cancel);
        messageVoiceTime.stopAudioRecordAnim();
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initEvent() {
        messageinputView.setMessageListener(messageListener);
        sendView.setSendListener(sendListener);
        // Any touch on the message list hides the soft input and the emoji panel. Returning false
        // lets the list still scroll.
        messageRecycleView.setOnTouchListener((v, event) -> {
            messageinputView.showInput(false);
            showOrHiddenEmoji(false);
            return false;
        });
    }

    private void initData() {
        // Reads up to limit stored messages for this P2P session, starting at offset page * limit.
        // Page 0 is the first batch, and each top-of-list scroll increments page before calling
        // here again.
        NIMClient.getService(MsgService.class).queryMessageList(account, SessionTypeEnum.P2P, page * limit, limit)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> list, Throwable throwable) {
                        // Only code 200 with no throwable is used; any other result is dropped,
                        // nothing is shown to the user, and an advanced page counter is stepped back.
                        if (code == 200 && throwable == null) {
                            if (page == 0) {
                                messageRecycleView.smoothScrollToPosition(0);
                            }
                            // A full page (e.g. 20 of 20) allows another load. A short page (e.g.
                            // 13) marks history as exhausted.
                            isCanLoad = list.size() == limit ? true : false;
                            // Set only around onMessageIncoming so that call appends history pages
                            // at the end. It is reset right after so live messages go back to
                            // index 0.
                            isHistoryPage = page > 0;
                            onMessageIncoming(list);
                            isHistoryPage = false;
                        } else if (page > 0) {
                            page--;
                        }
                    }
                });
    }

    /**
     * 发送的信息通过敏感词过滤
     */
    private void sendMsgToSensitiveWord(final String msg) {
        // Sends the raw text with the stored access token as a Bearer header. The network call
        // runs on the io scheduler and the result is delivered on the main thread.
        APIRequest.getRequestInterface().getSensitiveWord("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), msg).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        ResponseBody errorBody = jsonObjectResponse.errorBody();
                        JsonObject body = jsonObjectResponse.body();
                        // Called before branching, whatever the response turns out to be.
                        ProDismiss();
                        if (body != null) {
                            // A successful response carries the text to send in data.text. That
                            // text, not the typed msg, becomes the message.
                            JsonObject data = body.getAsJsonObject("data");
                            IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, data.get("text").getAsString());
                            sendMessage(message);
                        } else if (errorBody != null) {
                            IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, msg);
                            sendMessage(message);
                        } else {
                            // Reached when neither body nor errorBody is present. The typed text
                            // is not sent, and the input was already cleared in onSendText.
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @OnClick({R.id.backFinish, R.id.message_more, R.id.messageInputView, R.id.messageBottomEmoji, R.id.message_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backFinish:
                finish();
                break;
            case R.id.messageInputView:
                showOrHiddenEmoji(false);
                break;
            case R.id.messageBottomEmoji:
                // Toggles the panel: GONE shows it, and any other visibility hides it.
                showOrHiddenEmoji(emoticonPickerView.getVisibility() == View.GONE ? true : false);
                break;
            // These two ids are bound but do nothing when clicked.
            case R.id.message_more:
            case R.id.message_voice:
                break;
        }
    }

    /**
     * Inserts the message into the list and scrolls to the bottom before the SDK send, so the row
     * shows immediately whatever the outcome. It always returns true; failures are only reported
     * through toasts.
     */
    public boolean sendMessage(IMMessage message) {
        onMessageIncoming(message);
        messageinputView.showInput(false);
        showOrHiddenEmoji(false);
        messageRecycleView.smoothScrollToPosition(0);
        // The false flag is the SDK's resend argument, so each call is a fresh send.
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {

            }

            @Override
            public void onFailed(int code) {
                // Chooses the failure toast by SDK code: 13004 and 13006 get mute messages, and
                // any other code is shown with its number.
                if (code == 13004) {
                    ToastHelper.showToast(NimUIKit.getContext(), "用户被禁言");
                } else if (code == 13006) {
                    ToastHelper.showToast(NimUIKit.getContext(), "全体禁言");
                } else {
                    ToastHelper.showToast(NimUIKit.getContext(), "消息发送失败：code:" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(NimUIKit.getContext(), "消息发送失败！");
            }
        });
        return true;
    }

    private void initListView() {
        messageRecycleView.setLayoutManager(new LinearLayoutManager(context));
        messageRecycleView.requestDisallowInterceptTouchEvent(true);
        messageRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        messageRecycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // This manager replaces the one set above. Its default layout params make each row full
        // width and wrap its content height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // With reverse layout, item 0 sits at the bottom and the list fills from there, so
        // smoothScrollToPosition(0) shows the bottom-most row.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        messageRecycleView.setLayoutManager(layoutManager);
        messageRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(-1) is false when the visual top is reached, which in
                    // this reversed list is the oldest loaded end. That is where the next history
                    // page is requested.
                    if (!recyclerView.canScrollVertically(-1)) {
                        // 已滑到顶部,加载更早的消息
                        if (isCanLoad) {
                            // Advanced before the query so initData reads the next offset.
                            // initData steps it back if the query fails.
                            page++;
                            isAdd = true;
                            initData();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The adapter wraps the same imMessages list, so every later insert must be followed by
        // the matching notify call shown in onMessageIncoming.
        adapter = new ChatMsgAdapter(imMessages, context);
        messageRecycleView.setAdapter(adapter);
        adapter.setOnMessageClick(onMessageClick);
    }

    private ChatMsgAdapter.OnMessageClick onMessageClick = new ChatMsgAdapter.OnMessageClick() {
        @Override
        public void onClick(MessageBean bean) {
            switch (bean.getMsgType()) {
                case text:
                case audio:
                    break;
            }
        }
    };

    private void init() {
        // An empty account toasts an error and finishes the activity. Returning skips setting the
        // name and creating imMessages.
        this.account = getIntent().getStringExtra("account");
        String name = getIntent().getStringExtra("name");
        if (EmptyUtils.isEmpty(account)) {
            ToastUtils.ToastShow("数据错误,请重试!");
            finish();
            return;
        }
        userName.setText(name);
        Container container = new Container(this, account, SessionTypeEnum.P2P, moduleProxy);
        // A synchronized list, because SDK and network callbacks all add to it.
        imMessages = Collections.synchronizedList(new ArrayList<MessageBean>());
    }

    private void showOrHiddenEmoji(boolean show) {
        // Visibility changes at once in both directions. Only showing also hides the input and
        // fills the panel later.
        emoticonPickerView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            messageinputView.showInput(false);
            // 收起键盘后延时显示表情区域
            emoticonPickerView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    emoticonPickerView.show(iEmoticonSelectedListener);
                }
            }, 250);
        }
    }

    private void registerObservers(boolean register) {
        // The same observer instance is passed for both register and unregister, so the SDK can
        // match the two calls.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops SDK callbacks from touching the views and list after the
        // activity is gone.
        registerObservers(false);
        if (audioRecorder != null) {
            audioRecorder.destroyAudioRecorder();
        }
    }

    private void onMessageIncoming(final IMMessage message) {
        // An empty message is ignored. Otherwise the sender's cached user info supplies the
        // avatar, and an empty string is used when none is found.
        if (EmptyUtils.isEmpty(message)) {
            return;
        }
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(message.getFromAccount());
        MessageBean bean = userInfo == null ? new MessageBean(message.getMsgType().getValue(), message.getFromAccount(), message.getFromAccount(), message.getFromNick(),
                message.getSessionType(), message.getUuid(), message.getMsgType(), message.getContent(), message.getTime(),
                message.getAttachment(), "", message) : new MessageBean(message.getMsgType().getValue(), message.getFromAccount(), message.getFromAccount(), message.getFromNick(), message.getSessionType(),
                message.getUuid(), message.getMsgType(), message.getContent(), message.getTime(), message.getAttachment(), userInfo.getAvatar(), message);
        // A single message (one just sent) always goes to index 0, the bottom row, and the adapter
        // is told about exactly one insert there.
        imMessages.add(0, bean);
        adapter.notifyItemInserted(0);
    }

    /**
     * 消息接收到
     */
    private void onMessageIncoming(List<IMMessage> imMessageList) {
        // Null or empty batches return early, so the filtered observer result and empty history
        // pages make no adapter call.
        if (CommonUtil.isEmpty(imMessageList)) {
            return;
        }
        List<MessageBean> messageBeans = new ArrayList<>();
        for (IMMessage message : imMessageList) {
            // Each message is wrapped like in the single-message overload: avatar from the UI
            // kit's user info provider, or "" when it is unknown.
            UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(message.getFromAccount());
            MessageBean bean;
            if (userInfo == null) {
                bean = new MessageBean(message.getMsgType().getValue(), message.getFromAccount(), message.getFromAccount(), message.getFromNick(), message.getSessionType(),
                        message.getUuid(), message.getMsgType(), message.getContent(), message.getTime(), message.getAttachment(), "", message);
            } else {
                bean = new MessageBean(message.getMsgType().getValue(), message.getFromAccount(), message.getFromAccount(), message.getFromNick(), message.getSessionType(),
                        message.getUuid(), message.getMsgType(), message.getContent(), message.getTime(), message.getAttachment(), userInfo.getAvatar(), message);
            }
            messageBeans.add(bean);
        }
        // Inserts the whole batch at index 0 (older history pages at the end), keeping its
        // relative order, then notifies exactly that many inserted rows.
        int index = isHistoryPage ? imMessages.size() : 0;
        imMessages.addAll(index, messageBeans);
        adapter.notifyItemRangeInserted(index, messageBeans.size());
        // Live messages and the first page scroll to the bottom. Older history pages do not, so
        // the reader stays where they were.
        if (!isHistoryPage) {
            messageRecycleView.smoothScrollToPosition(0);
        }
    }

    private MessageInputView.MessageListener messageListener = new MessageInputView.MessageListener() {
        @Override
        public void onTextChange(String content) {
            // The send view's state follows whether the input holds any text. For example,
            // clearing the field after sending gives changeStatus(false).
            sendView.changeStatus(content.length() > 0);
        }

        @Override
        public void onVoiceStart() {
            // The recorder is created on first use and then started. Ending or cancelling goes
            // through onEndAudioRecord with the matching cancel flag.
            initAudioRecord();
            onStartAudioRecord();
        }

        @Override
        public void onVoiceEnd() {
            onEndAudioRecord(false);
        }

        @Override
        public void onVoiceCancel() {
            onEndAudioRecord(true);
        }

        @Override
        public void onVoiceStatusChange(boolean isCancel) {
            // Passes the cancel state to the timer view so its tip can change while the user is
            // still holding the voice button.
            messageVoiceTime.updateTimerTip(isCancel);
        }

        @Override
        public void onHasFocus(boolean hasFocus) {
            // Gaining focus collapses the emoji panel, and onInputStatus does the same when input
            // is reported inactive.
            if (hasFocus) {
                showOrHiddenEmoji(false);
            }
        }

        @Override
        public void onInputStatus(boolean isInput) {
            if (!isInput) {
                showOrHiddenEmoji(false);
            }
        }
    };
}
