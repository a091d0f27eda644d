package com.nortarex.app.live.activity.home.room.room;
import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgService;
import com.nortarex.app.live.MyApplication;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.room.room.bottom.UserInfoPopupWindow;
import com.nortarex.app.live.activity.home.room.room.music.MusicUtils;
import com.nortarex.app.live.activity.home.room.room.top.PrivilegePopupWindow;
import com.nortarex.app.live.bean.CustomLuckyBean;
import com.nortarex.app.live.bean.MicBean;
import com.nortarex.app.live.bean.RelationshipBean;
import com.nortarex.app.live.bean.RoleBean;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.RoomUser;
import com.nortarex.app.live.bean.SmashMsgBean;
import com.nortarex.app.live.bean.StatusBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.bean.comment.CommentShowBean;
import com.nortarex.app.live.bean.comment.MsgCommentBean;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.liveRoom.MixRoom;
import com.nortarex.app.live.uikit.session.extension.CustomAttachment;
import com.nortarex.app.live.uikit.session.extension.EmojiAttachment;
import com.nortarex.app.live.uikit.session.extension.NetBrokenAttachment;
import com.nortarex.app.live.uikit.session.extension.NoticeAttachment;
import com.nortarex.app.live.uikit.session.extension.TipAttachment;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.StatusUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.utils.UMengEvent;
import com.nortarex.app.live.utils.show.DriverUtils;
import com.nortarex.app.live.utils.show.GiftUtils;
import com.nortarex.app.live.view.NewMessageView;
import com.nortarex.app.live.view.NewMoreView;
import com.nortarex.app.live.view.PlayMusicView;
import com.nortarex.app.live.view.room.RoomOwnerSeatView;
import com.nortarex.app.live.view.room.RoomSeatAdapter;
import com.nortarex.app.live.view.room.SeatBean;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomNewActivity extends BaseActivity {
  private Context context;
  @BindView(R.id.roomBg)
  ConstraintLayout roomBg;

  @BindView(R.id.roomOnlineNum)
  TextView roomOnlineNum;
  @BindView(R.id.roomSeat)
  RoomOwnerSeatView roomSeat;
  @BindView(R.id.roomCommentList)
  RecyclerView roomCommentList;
  @BindView(R.id.newMessage)
  NewMessageView newMessage;
  @BindView(R.id.moreOption)
  NewMoreView moreOption;
  @BindView(R.id.playMusic)
  PlayMusicView playMusic;

  private RoomSeatAdapter roomSeatAdapter;

  private RoomMessageAdapter roomNewMessageAdapter;
  private List<SeatBean> seatBeans;
  private List<CommentShowBean> commentShowBeans;
  private RoomBean roomBean;
  private DriverUtils driverUtils;/*司机卡*/
  private UserInfoPopupWindow userInfoPopupWindow;
  private SoundBroadCast soundBroadCast;
  private boolean isHeader;
  private PrivilegePopupWindow privilegePopupWindow;

  private Semaphore semaphore;
  private boolean micSelfMute;//自己是否静音(自己麦上)
  private boolean micOwnerMute;//麦位是否被管理员静音
  private boolean upMicVoluntarily;//是否自主上麦
  private boolean isSelfOnLive;//正在拉流获取的权限状态
  private boolean selfVoice;//自己是否静音
  private int nextMic;//下一个麦上坐标
  private MixRoom mixRoom;//频道通讯模块
  private UserBean userBean;//用户信息
  private int payMoney;
  private String exitLogin;//是否退出登录
  private GiftUtils giftUtils;/*礼物*/

  private AtomicInteger onlineNum;//房间在线人数
  private int MAX_MESSAGE_COUNT;
  private boolean moveToBottom;
  private boolean activityPause;//activit是否被压入栈中

  private int myMicPosition;
  private boolean isDestroy;/*是否已关闭*/
  private Map<String, String> userForMicPosition;/*上麦人员*/

  protected ChatRoomMessage createCustomMessage(String content, String type) {
    CustomAttachment attachment = null;
    switch (type) {
      case "tip":
        attachment = new TipAttachment(content);
        break;
      case "notice":
        attachment = new NoticeAttachment(content);
        break;
      case "emoji":
        attachment = new EmojiAttachment(content);
        break;
      case "net_broken":
        attachment = new NetBrokenAttachment(content);
        break;
    }
    ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomBean.getYunxin_room_id(), attachment);
    Map<String, Object> map = new HashMap<>();
    map.put("gender",  userBean.getGender());
    map.put("avatar",  userBean.getAvatar());
    map.put("wealth",  userBean.getProfile().getCurrent_wealth_class());
    map.put("charm",  userBean.getProfile().getCurrent_charm_class());
    map.put("birthday",  userBean.getBirthday());
    message.setRemoteExtension(map);
    return message;
  }

  private synchronized void addMessage(CommentShowBean commentShowBean) {
    boolean haveRemove = false;
    // The history is trimmed only once the adapter holds more than MAX_MESSAGE_COUNT items, and
    // then down to half of it, so trimming does not run on every message. With a limit of 200, the
    // 201st message cuts the list back to 100 before the new one is added.
    if (roomNewMessageAdapter.getItemCount() > MAX_MESSAGE_COUNT) {
      while (commentShowBeans.size() > MAX_MESSAGE_COUNT / 2) {
        remove(0);
        haveRemove = true;
      }
    }
    commentShowBeans.add(commentShowBean);
    // After a trim, remove() has already sent the change notifications for the rows that shifted,
    // so the notification for the single new item is skipped.
    if (!haveRemove) {
      roomNewMessageAdapter.notifyItemChanged(commentShowBeans.size());
    }
    if (moveToBottom) {
      roomCommentList.smoothScrollToPosition(commentShowBeans.size());
    }

  }

  /**
   * Removes one row and rebinds every row after it, because their positions moved down by one.
   * Removing the last row changes no other position, so no range is sent.
   */
  public void remove(int position) {
    commentShowBeans.remove(position);
    roomNewMessageAdapter.notifyItemRemoved(position);
    if (position != commentShowBeans.size()) {
      roomNewMessageAdapter.notifyItemRangeChanged(position, commentShowBeans.size() - position);
    }
  }


  /**
   * The status string is parsed into a seat id and a kind. Id 0 is the owner seat, which only
   * takes the gift count from a "status" update. Ids 1 and up are 1-based seats: id 3 maps to
   * seatBeans index 2. Ids outside the list are ignored.
   */
  private synchronized void addMicUser(String status, String body) {
    StatusBean statusBean = StatusUtils.getStatusBean(status);
    if (statusBean.getId() == 0) {
      if (statusBean.getStatus().equals("status")) {
        MicBean micBean = new Gson().fromJson(body, MicBean.class);
        roomSeat.setGiftCount(micBean.getGift_value());
      }
      return;
    }
    if (statusBean.getId() - 1 < 0 || statusBean.getId() - 1 >= seatBeans.size()) {
      return;
    }
    if (EmptyUtils.isEmpty(statusBean)) {
      return;
    }
    SeatBean seatBean = seatBeans.get(statusBean.getId() - 1);
    switch (statusBean.getStatus()) {
      case "status"://麦上的用户打静音或者打开麦
        MicBean micBean = new Gson().fromJson(body, MicBean.class);
        seatBean.setMicBean(micBean);
        if (myMicPosition == statusBean.getId()) {
          micOwnerMute = micBean.isIs_mute();
          initMicMute();

        }
        break;
      case "user"://用户上麦
        if (seatBean.getRoomUser() != null) {
          if (seatBean.getRoomUser().getId() == userBean.getId()) {
            // If the current user already holds the target seat, that seat is cleared before it is
            // filled again.
            delMicUser(status, body);//防止自己在麦上重新赋值
          }
        }

        RoomUser tempUser = new Gson().fromJson(body, RoomUser.class);

        /*用户已经在麦上*/
        for (int i = 0; i < seatBeans.size(); i++) {
          SeatBean seatBean1 = seatBeans.get(i);
          if (seatBean1.getRoomUser() != null) {
            if (seatBean1.getRoomUser().getId() == tempUser.getId()) {
               LogUtils.Loge("用户  已经在麦上了");
              boolean temp = micSelfMute;//防止麦克风状态变了 这里本地的麦上状态还是false
              delMicUser(i + 1, body);
              micSelfMute = temp;
            }
          }
        }


        tempUser.setPosition(statusBean.getId());
        // Keys and values are both strings: user id mapped to seat id.
        userForMicPosition.put(String.valueOf(tempUser.getId()), String.valueOf(statusBean.getId()));
        if (tempUser.getId() == userBean.getId()) {//用户自己上麦
          myMicPosition = statusBean.getId();
          showUpMic(false);
          semaphore.release();


          nextMic = -1;
          // The microphone opens unmuted only when the user chose to take the seat. The flag is
          // reset, so the next placement that was not chosen by the user starts muted.
          if (upMicVoluntarily) {//自主上麦
            micSelfMute = false;
            upMicVoluntarily = false;
          } else {
            micSelfMute = true;
          }
          requestRadioPermission();

          playMusic.setVisibility(View.VISIBLE);
          changeUserRole(true);
          mixRoom.getAudioRoom().getNewToken();
          isShowEmoji(true);
          // The admin mute comes from the seat's MicBean before initMicMute runs. With no MicBean,
          // micOwnerMute keeps its previous value.
          if (Objects.nonNull(seatBean.getMicBean())) {
            micOwnerMute = seatBean.getMicBean().isIs_mute();
            if (micOwnerMute) {
              ToastUtils.ToastShow("此麦位被管理员静音");
            }
          }
          initMicMute();
        }
        seatBean.setRoomUser(tempUser);
        break;
    }

    // Same 1-based to 0-based mapping as above. Id 0 returned earlier, so the position is never
    // -1.
    roomSeatAdapter.notifyItemChanged(statusBean.getId() - 1);

  }

  /*关注类型*/
  private void initRelationship(RelationshipBean relationship) {
    String result = relationship.getRelationship();
    userInfoPopupWindow.setUserRelationship(result);
  }

  /*设置人物角色*/
  private void initRole(RoleBean role, RoleBean ownerRole) {
    userInfoPopupWindow.setUserRole(role, ownerRole);
  }

  /*设置人物角色数据*/
  private void initRoomUserData(UserBean user, RoomBean mRoom) {
    if (userInfoPopupWindow == null) {
      return;
    }
    boolean isSameRoom = false;
    if (EmptyUtils.isNotEmpty(mRoom)) {
      // With no room given, the user is treated as being in a different room.
      isSameRoom = mRoom.getId() == roomBean.getId();
    }
    boolean isSelf = false;
    if (user.getId() == userBean.getId()) {
      isSelf = true;
      userInfoPopupWindow.setUserInfo(user, isSameRoom, isSelf);
    } else {
      userInfoPopupWindow.setUserInfo(user, isSameRoom, isSelf);
    }
  }


  private void showOnline() {
    // The cute id is shown when present, otherwise the numeric room id. A negative online count is
    // shown as 0.
    boolean cute = EmptyUtils.isNotEmpty(roomBean.getCute_id());

    if (cute) {
      roomOnlineNum.setText(
          "ID " + roomBean.getCute_id() + "    在线人数 " + (onlineNum.get() >= 0 ? onlineNum.get() : 0));
    } else {
      roomOnlineNum.setText(
          "ID " + roomBean.getId() + "    在线人数 " + (onlineNum.get() >= 0 ? onlineNum.get() : 0));
    }
  }

  private void sendRoomExit() {
    // Without a network, the method returns before logoutChatRoom, so the user stays in the room
    // and only sees the toast.
    if (BaseUtils.isNetworkAvailable()) {//检测网络连接是否可用
      MessageEvent messageEvent = new MessageEvent<>("EXIT_ROOM", "EXIT_ROOM");
      EventBus.getDefault().post(messageEvent);
    } else {
      ToastUtils.ToastShow("网络连接失败,请重试!");
      return;
    }
    logoutChatRoom();

  }


  /**
   * Works on the application-wide mixRoom, not on this activity's field. Because the reference is
   * nulled, a second call does nothing, and the leave event and music reset fire once per room.
   */
  public static void logoutChatRoom() {
    MyApplication ctx = (MyApplication) MyApplication.getContext();
    if (ctx.mixRoom != null) {
      ctx.mixRoom.leave();
      ctx.mixRoom = null;
      EventBus.getDefault().post(new MessageEvent<String>("LEAVE_AGORA_SUCCESS",
          "LEAVE_AGORA_SUCCESS"));
      ctx.setRoomExist(false);
      MusicUtils.getInstance().setSong(null);
      MusicUtils.getInstance().setStartMusic(false);
    }
  }

  private void registerEventBus(boolean is) {
    if (is) {
      EventBus.getDefault().register(this);
    } else {
      EventBus.getDefault().unregister(this);
    }
  }

  /*切换上麦/下麦角色*/
  private void changeUserRole(boolean isOwner) {
    // The requested role is stored before the permission check, so onRequestPermissionsResult can
    // apply the same role once RECORD_AUDIO is granted.
    isSelfOnLive = isOwner;
    if (isOwner){
      if(ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
          == PackageManager.PERMISSION_DENIED ){
        requestRadioPermission();
      }else {
        mixRoom.getAudioRoom().changeUserRole(true);
      }
    }else {
      mixRoom.getAudioRoom().changeUserRole(false);
    }

  }
  private void showPrivilegeLayout(String message){
    if (privilegePopupWindow == null) {
      privilegePopupWindow = new PrivilegePopupWindow.Builder(context)
          .setShareListener(() -> {
            privilegePopupWindow.dismiss();
            setBackgroundAlpha(1f);
          })
          .build();
    }
    // Dismissing first lets a new notice replace one already on screen. The background is dimmed
    // to 0.5 here and restored to 1 by the share listener.
    privilegePopupWindow.dismiss();
    setBackgroundAlpha(0.5f);
    privilegePopupWindow.showAtLocation(roomBg, Gravity.CENTER, 0, 0, message);
  }

  /**
   * Runs on the main thread, so views can be touched directly in every case.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void MessageMsg(MessageEvent messageEvent) throws Exception {
    Object message = messageEvent.getMessage();
    String tag = messageEvent.getTag();
    switch (tag) {
      case "EXIT_ROOM_EVENT":
        exitLogin = (String) message;
        logoutChatRoom();
        break;
      case "WECHAT_PAY_SUCCESS":
        UMengEvent.getUMentEvent()
            .payUmeng(String.valueOf(userBean.getId()), "", String.valueOf(payMoney), "wechat");
        break;
      case "PRIVILEGE_NOTICE":
        showPrivilegeLayout((String) message);
        break;
      case "UNREAD_COUNT":
        int unreadCount = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        newMessage.setMessageCount(unreadCount);
        moreOption.setMessageCount(unreadCount);
        break;
      case "SHOW_MSG_ROOM":/*房间内飘字*/
        CustomLuckyBean luckLuckyBeans = (CustomLuckyBean) message;
        addMessage(new MsgCommentBean(6,
            luckLuckyBeans.getUser_info().getProfile().getCurrent_wealth_class(),
            String.valueOf(luckLuckyBeans.getUser_info().getId()),
            luckLuckyBeans.getUser_info().getName(),
            new SmashMsgBean("", String.valueOf(luckLuckyBeans.getUser_info().getId())),
            luckLuckyBeans,
            luckLuckyBeans.getUser_info().getPrivileges().getMedal().getImage2(),
            luckLuckyBeans.getUser_info().getPrivileges().getMedal().getMedal_text(),
            "",
            ""));
        break;
      case "WEALTH_LEVEL_CHANGE":
        LogUtils.Loge("onSuccess  param  ");
        // The stored wealth level is passed as the second argument to the string conversion.
        long level = BaseUtils.Str2Long((String) message,  userBean.getProfile().getCurrent_wealth_class());

        userBean.getProfile().setCurrent_wealth_class(level);
        // The updated user is written back to preferences under "USERINFO".
        PreferencesUtils.getInstance().savePreferencesStr("USERINFO", new Gson().toJson(userBean, UserBean.class));

        Map<String, Object> map = new HashMap<>();
        map.put("gender",  userBean.getGender());
        map.put("avatar",  userBean.getAvatar());
        // Unlike createCustomMessage, wealth and charm are sent as strings here.
        map.put("wealth",  String.valueOf(userBean.getProfile().getCurrent_wealth_class()));
        map.put("charm",  String.valueOf(userBean.getProfile().getCurrent_charm_class()));
        map.put("birthday",  userBean.getBirthday());
        ChatRoomMemberUpdate update = new ChatRoomMemberUpdate();
        update.setNick(userBean.getName());
        update.setExtension(map);
        // The boolean asks the chat room service to notify other members, and the same map goes
        // with that notification. A failure is only logged, and the local level stays updated.
        NIMClient.getService(ChatRoomService.class)
            .updateMyRoomRole(roomBean.getYunxin_room_id(),update,true,map)
            .setCallback(new RequestCallback<Void>() {
              @Override
              public void onSuccess(Void param) {

              }

              @Override
              public void onFailed(int code) {
                LogUtils.Loge("onFailed  code   "+code);
              }

              @Override
              public void onException(Throwable exception) {
                LogUtils.Loge("onException  Throwable  "+exception.toString());

              }
            });
        break;
      case "ENTER_MINI_ROOM":
        break;
      case "ROOM_UPDATE_CHANGE":
        break;
      case "ROOM_TOGGLE_MUTE_REMOTE":
        selfVoice = (boolean) message;
        optionVoice();
        break;
      case "SHOW_GLOBAL_NOTICE":
        break;
    }
  }

  /*请求权限*/
  private void requestRadioPermission() {
    // Runtime permission requests exist from API 23 on. Below that the permission is granted at
    // install. Request code 100.
    if(Build.VERSION.SDK_INT >= 23) {
      requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 100);
    }
  }
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
  {
    // permissions and grantResults are parallel arrays. An empty result, as from a cancelled
    // dialog, changes nothing.
    for(int i = 0;i<grantResults.length;i++)
    {
      if(Manifest.permission.RECORD_AUDIO.equals(permissions[i]))
      {
        if(grantResults[i]==PackageManager.PERMISSION_DENIED)
          ToastUtils.ToastShow("权限获取失败,请先设置权限");
        else
          changeUserRole(isSelfOnLive);
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    isDestroy = true;
    // Unregistering stops event callbacks from reaching a destroyed activity.
    registerEventBus(false);
    // The receiver is only unregistered if it was created.
    if (EmptyUtils.isNotEmpty(soundBroadCast)) {
      unregisterReceiver(soundBroadCast);
    }
    finishAndRemoveTask();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The pause state is passed on to the gift and driver-card helpers.
    activityPause = false;
    if (giftUtils != null) {
      giftUtils.setActivityPause(false);
    }
    if (driverUtils != null) {
      driverUtils.setActivityPause(false);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    activityPause = true;
    if (giftUtils != null) {
      giftUtils.setActivityPause(true);
    }
    if (driverUtils != null) {
      driverUtils.setActivityPause(true);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_room_new;
  }

  private void initRoomMute() {

  }


  /**
   * Routes audio to the speaker only while no wired or Bluetooth headset is detected.
   */
  private class SoundBroadCast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

      switch (Objects.requireNonNull(intent.getAction())) {
        case Intent.ACTION_HEADSET_PLUG:
          if (intent.hasExtra("state")) {
            // 如果state为 0，代表耳机断开
            // 如果state为 1，代表耳机插入
            isHeader = intent.getIntExtra("state", 0) != 0;
          }
          break;
        case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
          // 蓝牙耳机的连接广播
          BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
          int a2dp = bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);// 可操控蓝牙设备，如带麦克风的耳机
          // Any state other than disconnected, including connecting, counts as a headset.
          isHeader = a2dp != BluetoothHeadset.STATE_DISCONNECTED;
          break;
        default:
          break;
      }
      // 判断耳机的状态来设置播放模式：
      mixRoom.getAudioRoom().setSpeaker(!isHeader);
    }
  }
}
