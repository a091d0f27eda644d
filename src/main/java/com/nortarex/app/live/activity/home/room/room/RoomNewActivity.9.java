package com.nortarex.app.live.activity.home.room.room;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomPartClearAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.bean.EmojiBean;
import com.nortarex.app.live.bean.EmojiMsgBean;
import com.nortarex.app.live.bean.GiftAnimBean;
import com.nortarex.app.live.bean.GiftBean;
import com.nortarex.app.live.bean.MicLineInfo;
import com.nortarex.app.live.bean.RoleBean;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.bean.comment.EmojiCommentBean;
import com.nortarex.app.live.bean.comment.GiftCommentBean;
import com.nortarex.app.live.bean.comment.MsgCommentBean;
import com.nortarex.app.live.bean.comment.UserInCommentBean;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.nimUtils.ChatRoomNotificationHelper;
import com.nortarex.app.live.uikit.session.extension.EmojiAttachment;
import com.nortarex.app.live.uikit.session.extension.GiftAttachment;
import com.nortarex.app.live.uikit.session.extension.MsgTextAttachment;
import com.nortarex.app.live.uikit.session.extension.RoomEnterAttachment;
import com.nortarex.app.live.uikit.session.extension.UpLineAttachment;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.utils.show.DriverUtils;
import com.nortarex.app.live.utils.show.GiftUtils;
import com.nortarex.app.live.utils.sign.RSA;
import com.nortarex.app.live.view.ManagerUpLineView;
import com.nortarex.app.live.view.UpMicView;
import com.nortarex.app.live.view.room.RoomOwnerSeatView;
import com.nortarex.app.live.view.room.RoomSeatView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Chat room screen that turns NetEase NIM chat room messages and notifications into comment
 * entries, seat animations and mic-queue counts.
 */
public class RoomNewActivity extends BaseActivity {

    @BindView(com.nortarex.app.live.R.id.managerUpLine)
    ManagerUpLineView managerUpLine;
    @BindView(com.nortarex.app.live.R.id.roomSeat)
    RoomOwnerSeatView roomSeat;
    @BindView(com.nortarex.app.live.R.id.roomSeatRecycleView)
    RecyclerView roomSeatRecycleView;
    @BindView(com.nortarex.app.live.R.id.roomUpMic)
    UpMicView roomUpMic;

    private RoomBean roomBean;
    private RoleBean userRole;
    private MicLineInfo micLineInfo;

    /**
     * Set by the room muted and unmuted notifications.
     */
    private boolean roomMute;

    /**
     * Lowered by 10 on every member-exit notification before showOnline runs.
     */
    private AtomicInteger onlineNum;

    /**
     * While true, gift and driver animations are dropped, not queued.
     */
    private boolean activityPause;

    /**
     * Cleared when the owner's NIM account leaves the room.
     */
    private boolean room_is_online;


    private GiftUtils giftUtils;
    private DriverUtils driverUtils;

    /**
     * Sender profile fields come from the sender extension when it holds a non-empty value.
     * Otherwise they come from the remote extension whenever the key exists, so a present but null
     * remote value overwrites the default.
     */
    private void CustomMessage(ChatRoomMessage chatRoomMessage) {
        MsgAttachment msgAttachment = chatRoomMessage.getAttachment();
        ChatRoomMessageExtension roomMessageExtension = chatRoomMessage.getChatRoomMessageExtension();
        Map<String, Object> remoteExtension = chatRoomMessage.getRemoteExtension();

        // Defaults to 1, and Str2Num also falls back to 1 when the value cannot be converted.
        long wealth_level = 1;
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension()) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension().get("wealth"))) {
            wealth_level = BaseUtils.Str2Num(roomMessageExtension.getSenderExtension().get("wealth"), 1);
        } else if (remoteExtension != null && remoteExtension.containsKey("wealth")) {
            wealth_level = BaseUtils.Str2Num(remoteExtension.get("wealth"), 1);
        }
        String medal_name = "";
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension()) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension().get("medal_name"))) {

            medal_name = (String) roomMessageExtension.getSenderExtension().get("medal_name");
        } else if (remoteExtension != null && remoteExtension.containsKey("medal_name")) {
            medal_name = (String) remoteExtension.get("medal_name");
        }
        String medal = "";
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension()) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension().get("medal"))) {
            medal = (String) roomMessageExtension.getSenderExtension().get("medal");
        } else if (remoteExtension != null && remoteExtension.containsKey("medal")) {
            medal = (String) remoteExtension.get("medal");
        }
        String medal_color = "";
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension()) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension().get("medal_color"))) {
            medal_color = (String) roomMessageExtension.getSenderExtension().get("medal_color");
        } else if (remoteExtension != null && remoteExtension.containsKey("medal_color")) {
            medal_color = (String) remoteExtension.get("medal_color");
        }
        String gender = "";
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension()) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension().get("gender"))) {
            gender = (String) roomMessageExtension.getSenderExtension().get("gender");
        } else if (remoteExtension != null && remoteExtension.containsKey("gender")) {
            gender = (String) remoteExtension.get("gender");
        }
        String avatar = "";
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension()) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension().get("avatar"))) {
            avatar = (String) roomMessageExtension.getSenderExtension().get("avatar");
        } else if (remoteExtension != null && remoteExtension.containsKey("avatar")) {
            avatar = (String) remoteExtension.get("avatar");
        }

        // Unlike wealth_level, this parse has no fallback. The sender extension value must be a
        // decimal string, and the remote one an Integer or a decimal string.
        long wealth = 1;
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension()) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension().get("wealth"))) {
            wealth = Long.parseLong(((String) roomMessageExtension.getSenderExtension().get("wealth")));
        } else if (remoteExtension != null && remoteExtension.containsKey("wealth")) {
            if (remoteExtension.get("wealth") instanceof Integer) {
                wealth = (int) remoteExtension.get("wealth");
            } else {
                wealth = Long.parseLong(((String) remoteExtension.get("wealth")));
            }
        }
        long charm = 1;
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension()) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension().get("charm"))) {
            charm = Long.parseLong(((String) roomMessageExtension.getSenderExtension().get("charm")));
        } else if (remoteExtension != null && remoteExtension.containsKey("charm")) {
            if (remoteExtension.get("charm") instanceof Integer) {
                charm = (int) remoteExtension.get("charm");
            } else {
                charm = Long.parseLong(((String) remoteExtension.get("charm")));
            }
        }
        if (msgAttachment instanceof EmojiAttachment) {
            EmojiAttachment attachment = (EmojiAttachment) msgAttachment;
            EmojiMsgBean emojiMsgBean = attachment.getEmojiMsgBean();
            int mic_position = emojiMsgBean.getMicPosition();
            EmojiBean emojiBean = emojiMsgBean.getEmojiBean();
            // An emoji from the room owner always plays on seat 0, whatever position the message
            // carries.
            if (roomBean.getOwner() == emojiMsgBean.getFrom_user().getId()) {
                mic_position = 0;
            }
            EmojiCommentBean bean = new EmojiCommentBean(1, wealth_level, chatRoomMessage.getFromAccount(), chatRoomMessage.getFromNick(), ((EmojiAttachment) msgAttachment).getEmojiMsgBean(), medal, medal_name, gender, avatar, wealth, charm);
            bean.setMedal_color(medal_color);
            String id = ((EmojiAttachment) msgAttachment).getEmojiMsgBean().getEmojiBean().getId();
            // Only these three emoji ids also appear in the comment list. Every emoji still plays
            // on its mic.
            if ("shaizi".equals(id) || "laohuji".equals(id) || "caiquan".equals(id)) {
                addMessage(bean);
            }
            showEmojiToMic(mic_position, emojiBean);
        } else if (msgAttachment instanceof GiftAttachment) {
            // The signature travels in the remote extension, so a gift without one is dropped
            // without any notice.
            if (EmptyUtils.isEmpty(remoteExtension)) return;
            GiftAttachment giftAttachment = (GiftAttachment) msgAttachment;
            String signature = (String) remoteExtension.get("signature");
            // The signed text is built as "attach=<attach>&id=<id>". For example, attach "a" and
            // id 7 give "attach=a&id=7". Key order and separators must match the signer exactly,
            // or every gift fails verification.
            boolean verify_result = RSA.verifys("attach=" + giftAttachment.getAttach() + "&id=" + giftAttachment.getId(), Common.PUBLIC_KEY, signature);
            // The level shown comes from the attachment's sender profile, not from the extensions
            // read above.
            long fromWealth = giftAttachment.getFrom_user().getProfile().getCurrent_wealth_class();
            if (verify_result) {
                // Each recipient gets its own comment entry holding a one-element list, while the
                // animation receives the full recipient list.
                for (UserBean to_users : giftAttachment.getTo_users()) {
                    List<UserBean> tousers = new ArrayList<>();
                    tousers.add(to_users);
                    GiftCommentBean giftCommentBean = new GiftCommentBean(2, fromWealth, chatRoomMessage.getFromAccount(), chatRoomMessage.getFromNick(), giftAttachment.getFrom_user(), tousers, giftAttachment.getGift(), ((GiftAttachment) msgAttachment).getNumber(), medal, medal_name, gender, avatar);
                    giftCommentBean.setMedal_color(medal_color);
                    addMessage(giftCommentBean);
                }
                showGiftAnim(giftAttachment.getTo_users(), giftAttachment.getGift(), ((GiftAttachment) msgAttachment).getNumber());
            } else {
                ToastUtils.ToastShow("礼物验证失败");
            }
        } else if (msgAttachment instanceof MsgTextAttachment) {
            // A text message that fails verification or has no remote extension is dropped without
            // a toast, unlike a gift.
            if (EmptyUtils.isEmpty(remoteExtension)) return;
            MsgTextAttachment textAttachment = (MsgTextAttachment) msgAttachment;
            String signature = (String) remoteExtension.get("signature");
            boolean verify_result = RSA.verifys("attach=" + textAttachment.getAttach() + "&id=" + textAttachment.getId(), Common.PUBLIC_KEY, signature);
            if (verify_result) {
                // Profile data carried inside the lucky bean replaces the gender and avatar taken
                // from the extensions.
                if (textAttachment.getCustomLuckyBean().getUser_info() != null) {
                    gender = textAttachment.getCustomLuckyBean().getUser_info().getGender();
                    avatar = textAttachment.getCustomLuckyBean().getUser_info().getAvatar();
                }
                MsgCommentBean msgCommentBean = new MsgCommentBean(6, wealth_level, chatRoomMessage.getFromAccount(), chatRoomMessage.getFromNick(), textAttachment.getSmashMsgBean(), textAttachment.getCustomLuckyBean(), medal, medal_name, gender, avatar);
                msgCommentBean.setMedal_color(medal_color);
                addMessage(msgCommentBean);
            }
        } else if (msgAttachment instanceof UpLineAttachment) {
            UpLineAttachment upLineAttachment = (UpLineAttachment) msgAttachment;
            // The count is stored first, then both views read it back from micLineInfo so they
            // stay equal to the stored value.
            micLineInfo.getLineup_info().setLineup_number(upLineAttachment.getUpLineBean().getLineup_number());
            roomUpMic.setUpLineNum(micLineInfo.getLineup_info().getLineup_number());
            managerUpLine.setUpLineNum(micLineInfo.getLineup_info().getLineup_number());
        } else if (msgAttachment instanceof RoomEnterAttachment) {
            userAddRoom(chatRoomMessage);
        }
    }

    /**
     * For non-frame gifts, one bean is placed at the owner seat and the loop stops after the first
     * recipient. For frame gifts, each recipient gets a bean at their mic seat or the owner seat,
     * and recipients on neither are skipped.
     */
    private void showGiftAnim(List<UserBean> users, GiftBean gift, int size) {
        List<GiftAnimBean> animBeans = new ArrayList<>();
        for (UserBean u : users) {
            RoomSeatView micViewForUserId = getMicViewForUserId("" + u.getId());
            if (!gift.getAnimate_type().equals("frame")) {
                int[] location = new int[2];
                roomSeat.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                animBeans.add(new GiftAnimBean((int) location[0], (int) location[1], gift, size));
                break;
            } else {
                if (EmptyUtils.isNotEmpty(micViewForUserId)) {
                    int[] location = new int[2];
                    micViewForUserId.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                    animBeans.add(new GiftAnimBean(location[0], location[1], gift, size));
                } else if (u.getId() == roomBean.getOwner()) {
                    int[] location = new int[2];
                    roomSeat.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                    animBeans.add(new GiftAnimBean(location[0], location[1], gift, size));
                }
            }
        }
        if (!activityPause) {
            if (!gift.getAnimate_type().equals("frame")) {
                // The single non-frame bean list is passed to setAnim once per recipient.
                for (UserBean u : users) {
                    giftUtils.setAnim(animBeans);
                }
            } else {
                giftUtils.setAnim(animBeans);
            }
        }
    }

    /**
     * The location array is never filled, so the driver bean always starts at (0, 0).
     */
    private void showDriverAnim(String text) {
        List<GiftAnimBean> animBeans = new ArrayList<>();

        int[] location = new int[2];
        animBeans.add(new GiftAnimBean(location[0], location[1], text));
        if (!activityPause) {
            driverUtils.setAnim(animBeans);
        }
    }

    /**
     * Maps a user id string to that user's mic position, counted from 1.
     */
    private Map<String, String> userForMicPosition;

    /**
     * Position "3" selects child index 2 of the seat RecyclerView. A position Str2Num cannot
     * convert falls back to 1, which selects child 0. Only children currently laid out can be
     * reached this way.
     */
    private RoomSeatView getMicViewForUserId(String to) {
        String position = userForMicPosition.get(to);
        RoomSeatView viewById = null;
        if (!EmptyUtils.isEmpty(position)) {

            ConstraintLayout childAt = (ConstraintLayout) roomSeatRecycleView.getChildAt(BaseUtils.Str2Num(position, 1) - 1);
            viewById = childAt.findViewById(com.nortarex.app.live.R.id.roomSeatView);
            if (!EmptyUtils.isEmpty(viewById)) {
                return viewById;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Reads the same sender fields as CustomMessage, then reacts to the notification type. Here
     * wealth is an int converted with a fallback of 1.
     */
    private void NotificationChange(NotificationType type, MsgAttachment msgAttachment, ChatRoomMessage message) {

        LogUtils.Loge(type + "   type");
        ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) msgAttachment;
        ArrayList<String> targets = attachment.getTargets();
        ChatRoomMessageExtension roomMessageExtension = message.getChatRoomMessageExtension();
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        Map<String, Object> senderExtension = roomMessageExtension.getSenderExtension();

        String medal_color = "";
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(senderExtension) && EmptyUtils.isNotEmpty(senderExtension.get("medal_color"))) {
            medal_color = (String) senderExtension.get("medal_color");
        } else if (remoteExtension != null && remoteExtension.containsKey("medal_color")) {
            medal_color = (String) remoteExtension.get("medal_color");
        }

        int wealth = 1;
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(senderExtension) && EmptyUtils.isNotEmpty(senderExtension.get("wealth"))) {
            wealth = BaseUtils.Str2Num(senderExtension.get("wealth"), 1);
        } else if (remoteExtension != null && remoteExtension.containsKey("wealth")) {
            wealth = BaseUtils.Str2Num(remoteExtension.get("wealth"), 1);
        }
        String medal_name = "";
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(senderExtension) && EmptyUtils.isNotEmpty(senderExtension.get("medal_name"))) {
            medal_name = (String) senderExtension.get("medal_name");
        } else if (remoteExtension != null && remoteExtension.containsKey("medal_name")) {
            medal_name = (String) remoteExtension.get("medal_name");
        }
        String medal = "";
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(senderExtension) && EmptyUtils.isNotEmpty(senderExtension.get("medal"))) {
            medal = (String) senderExtension.get("medal");
        } else if (remoteExtension != null && remoteExtension.containsKey("medal")) {
            medal = (String) remoteExtension.get("medal");
        }
        String gender = "";
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(senderExtension) && EmptyUtils.isNotEmpty(senderExtension.get("gender"))) {
            gender = (String) senderExtension.get("gender");
        } else if (remoteExtension != null && remoteExtension.containsKey("gender")) {
            gender = (String) remoteExtension.get("gender");
        }
        String avatar = "";
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(senderExtension) && EmptyUtils.isNotEmpty(senderExtension.get("avatar"))) {
            avatar = (String) senderExtension.get("avatar");
        } else if (remoteExtension != null && remoteExtension.containsKey("avatar")) {
            avatar = (String) remoteExtension.get("avatar");
        }

        String content;
        switch (type) {
            case ChatRoomQueueChange:
                micChance((ChatRoomQueueChangeAttachment) msgAttachment);
                break;
            case ChatRoomMemberIn:
                // A joining member whose sender extension carries "inroom" gets a driver animation
                // showing that text before the join is recorded.
                if (senderExtension != null && senderExtension.containsKey("inroom")) {
                    String inroom = (String) senderExtension.get("inroom");
                    showDriverAnim(inroom);
                }
                userAddRoom(message);
                muteIntoRoomUser(targets);

                break;
            case ChatRoomMemberExit:
                onlineNum.getAndAdd(-10);
                // The owner's id is compared to the sender account as a string.
                if (message.getFromAccount().equals(String.valueOf(roomBean.getOwner_yunxin_id()))) {
                    room_is_online = false;
                    updateOwnerOnline();
                }
                showOnline();


                break;
            case ChatRoomQueueBatchChange:
                if (msgAttachment instanceof ChatRoomPartClearAttachment) {
                    roomMicQueueChange((ChatRoomPartClearAttachment) msgAttachment);
                }
                break;
            case ChatRoomInfoUpdated:
                getRoomInfo();
                break;
            case ChatRoomRoomMuted:

                content = ChatRoomNotificationHelper.getNotificationText(attachment);
                UserInCommentBean muteBean = new UserInCommentBean(8, wealth, message.getFromAccount(), message.getFromNick(), content, medal, medal_name, gender, avatar);
                muteBean.setMedal_color(medal_color);
                addMessage(muteBean);
                // roomMute is updated before initRoomMute runs, so the refresh sees the new state.
                roomMute = true;

                initRoomMute();

                break;
            case ChatRoomRoomDeMuted:
                content = ChatRoomNotificationHelper.getNotificationText(attachment);
                UserInCommentBean mutedBean = new UserInCommentBean(9, wealth, message.getFromAccount(), message.getFromNick(), content, medal, medal_name, gender, avatar);
                mutedBean.setMedal_color(medal_color);
                addMessage(mutedBean);
                roomMute = false;

                initRoomMute();

                break;
            case ChatRoomManagerAdd:
                content = ChatRoomNotificationHelper.getNotificationText(attachment);
                UserInCommentBean addBean = new UserInCommentBean(10, wealth, message.getFromAccount(), message.getFromNick(), content, medal, medal_name, gender, avatar);
                addBean.setMedal_color(medal_color);
                addMessage(addBean);
                // Only a change that names the current user, matched by the stored USER_ID,
                // touches the local role and the manager queue view.
                for (String targetId : targets) {
                    if (PreferencesUtils.getInstance().getPreferenceStr("USER_ID").equals(targetId)) {
                        // The role changes before initRoomMute so the refresh reflects the new
                        // manager rights.
                        userRole.setRole("manager");
                        managerUpLine.setVisibility(View.VISIBLE);
                        initRoomMute();
                    }
                }
                break;
            case ChatRoomManagerRemove:
                for (String targetId : targets) {
                    if (PreferencesUtils.getInstance().getPreferenceStr("USER_ID").equals(targetId)) {
                        // Removal clears the role to an empty string and hides the manager queue
                        // view.
                        userRole.setRole("");
                        managerUpLine.setVisibility(View.GONE);
                        initRoomMute();
                    }
                }
                break;
            default:
                break;
        }

    }

}
