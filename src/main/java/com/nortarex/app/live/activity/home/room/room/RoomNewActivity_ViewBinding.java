/*
 * Binds RoomNewActivity's view fields to views found under a root view, and sends clicks from each
 * clickable view to target.onViewClicked. Each listener is a DebouncingOnClickListener, so taps
 * that come too quickly after another are dropped. Every clickable view is also kept in a private
 * field of this class, only so that unbind can remove its listener later. The constructor does all
 * the binding and unbind reverses it exactly once: unbind clears target first, and a second call
 * finds it null and throws.
 */
package com.nortarex.app.live.activity.home.room.room;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;
import com.nortarex.app.live.view.ManagerUpLineView;
import com.nortarex.app.live.view.NewMessageView;
import com.nortarex.app.live.view.NewMoreView;
import com.nortarex.app.live.view.PlayMusicView;
import com.nortarex.app.live.view.UpMicView;
import com.nortarex.app.live.view.room.ContributionListView;
import com.nortarex.app.live.view.room.RoomOwnerSeatView;
import com.nortarex.app.live.view.vip.VipEnterView;
import com.youth.banner.Banner;

public class RoomNewActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null is the marker that the bindings are already
   * cleared.
   */
  private RoomNewActivity target;

  /**
   * These fields exist only so unbind can detach listeners. Some views also have an activity
   * field; the share, settings, mini, transparent background, send, gift and numeric-id views are
   * bound for clicks only.
   */
  private View roomEmojiView;
  private View roomMicView;
  private View roomVideoView;
  private View playMusicView;
  private View roomSeatView;
  private View userImgsView;
  private View roomOnlineNumView;
  private View roomNoticeBgView;
  private View managerUpLineView;
  private View newMessageView;
  private View roomCommentView;
  private View contributionListView;
  private View moreOptionView;
  private View roomShareView;
  private View roomSettingView;
  private View roomMiniView;
  private View transparentBgView;
  private View buttonSendMessageView;
  private View roomGiftView;
  private View view7f090483;

  @UiThread
  public RoomNewActivity_ViewBinding(RoomNewActivity target) {
    // Uses the window's decor view as the root, so ids are searched in the whole activity layout.
    // It must be called after setContentView, otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomNewActivity_ViewBinding(final RoomNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another class. The
    // quoted string only names the field in that error message.
    target.bottomScrollView = Utils.findRequiredViewAsType(source, R.id.bottomScrollView, "field 'bottomScrollView'", ScrollView.class);
    // A view that is both a field and clickable is looked up once as a plain View, then cast for
    // the field. The same object then gets the listener.
    view = Utils.findRequiredView(source, R.id.roomEmoji, "field 'roomEmoji' and method 'onViewClicked'");
    target.roomEmoji = Utils.castView(view, R.id.roomEmoji, "field 'roomEmoji'", ImageView.class);
    roomEmojiView = view;
    // Every click listener here calls the one onViewClicked method, which must tell the views
    // apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.roomMic, "field 'roomMic' and method 'onViewClicked'");
    target.roomMic = Utils.castView(view, R.id.roomMic, "field 'roomMic'", ImageView.class);
    roomMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.roomVideo, "field 'roomVideo' and method 'onViewClicked'");
    target.roomVideo = Utils.castView(view, R.id.roomVideo, "field 'roomVideo'", ImageView.class);
    roomVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handling are found and cast in one call, and no reference to them is
    // kept in this class.
    target.luckyBanner = Utils.findRequiredViewAsType(source, R.id.luckyBanner, "field 'luckyBanner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.playMusic, "field 'playMusic' and method 'onViewClicked'");
    target.playMusic = Utils.castView(view, R.id.playMusic, "field 'playMusic'", PlayMusicView.class);
    playMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editTextMessage = Utils.findRequiredViewAsType(source, R.id.editTextMessage, "field 'editTextMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.roomSeat, "field 'roomSeat' and method 'onViewClicked'");
    target.roomSeat = Utils.castView(view, R.id.roomSeat, "field 'roomSeat'", RoomOwnerSeatView.class);
    roomSeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userImgs, "field 'userImgs' and method 'onViewClicked'");
    target.userImgs = Utils.castView(view, R.id.userImgs, "field 'userImgs'", ViewPager2.class);
    userImgsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.roomSeatRecycleView = Utils.findRequiredViewAsType(source, R.id.roomSeatRecycleView, "field 'roomSeatRecycleView'", RecyclerView.class);
    target.roomBg = Utils.findRequiredViewAsType(source, R.id.roomBg, "field 'roomBg'", ConstraintLayout.class);
    target.roomAvatar = Utils.findRequiredViewAsType(source, R.id.roomAvatar, "field 'roomAvatar'", ImageView.class);
    // The layout id room_name and the field roomName are spelled differently. Renaming either one
    // means changing this line.
    target.roomName = Utils.findRequiredViewAsType(source, R.id.room_name, "field 'roomName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.roomOnlineNum, "field 'roomOnlineNum' and method 'onViewClicked'");
    target.roomOnlineNum = Utils.castView(view, R.id.roomOnlineNum, "field 'roomOnlineNum'", TextView.class);
    roomOnlineNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.roomNoticeBg, "field 'roomNoticeBg' and method 'onViewClicked'");
    target.roomNoticeBg = Utils.castView(view, R.id.roomNoticeBg, "field 'roomNoticeBg'", TextView.class);
    roomNoticeBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // roomUpMic is bound as a field only and gets no listener here, unlike managerUpLine below it.
    target.roomUpMic = Utils.findRequiredViewAsType(source, R.id.roomUpMic, "field 'roomUpMic'", UpMicView.class);
    view = Utils.findRequiredView(source, R.id.managerUpLine, "field 'managerUpLine' and method 'onViewClicked'");
    target.managerUpLine = Utils.castView(view, R.id.managerUpLine, "field 'managerUpLine'", ManagerUpLineView.class);
    managerUpLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.roomCommentList = Utils.findRequiredViewAsType(source, R.id.roomCommentList, "field 'roomCommentList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.newMessage, "field 'newMessage' and method 'onViewClicked'");
    target.newMessage = Utils.castView(view, R.id.newMessage, "field 'newMessage'", NewMessageView.class);
    newMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.roomComment, "field 'roomComment' and method 'onViewClicked'");
    target.roomComment = Utils.castView(view, R.id.roomComment, "field 'roomComment'", ImageView.class);
    roomCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.giftShow = Utils.findRequiredViewAsType(source, R.id.giftShow, "field 'giftShow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.contributionList, "field 'contributionList' and method 'onViewClicked'");
    target.contributionList = Utils.castView(view, R.id.contributionList, "field 'contributionList'", ContributionListView.class);
    contributionListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // vipView and roomLock are plain fields. Any click handling they need must be set up
    // elsewhere.
    target.vipView = Utils.findRequiredViewAsType(source, R.id.vipView, "field 'vipView'", VipEnterView.class);
    target.roomLock = Utils.findRequiredViewAsType(source, R.id.roomLock, "field 'roomLock'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.moreOption, "field 'moreOption' and method 'onViewClicked'");
    target.moreOption = Utils.castView(view, R.id.moreOption, "field 'moreOption'", NewMoreView.class);
    moreOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // From here on, the views have no activity field. Only the listener is attached, so the error
    // message names just the method.
    view = Utils.findRequiredView(source, R.id.roomShare, "method 'onViewClicked'");
    roomShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.room_setting, "method 'onViewClicked'");
    roomSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.room_mini, "method 'onViewClicked'");
    roomMiniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.transparentBg, "method 'onViewClicked'");
    transparentBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSendMessage, "method 'onViewClicked'");
    buttonSendMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.roomGift, "method 'onViewClicked'");
    roomGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up by a literal numeric id instead of an R.id constant. Like the others it is
    // required, and its clicks go to onViewClicked.
    view = Utils.findRequiredView(source, 2131297411, "method 'onViewClicked'");
    view7f090483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local and the field cleared before anything else, so a second unbind
    // throws instead of running again.
    RoomNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set on the activity, so after unbinding the activity holds
    // no references to these views.
    target.bottomScrollView = null;
    target.roomEmoji = null;
    target.roomMic = null;
    target.roomVideo = null;
    target.luckyBanner = null;
    target.playMusic = null;
    target.editTextMessage = null;
    target.roomSeat = null;
    target.userImgs = null;
    target.roomSeatRecycleView = null;
    target.roomBg = null;
    target.roomAvatar = null;
    target.roomName = null;
    target.roomOnlineNum = null;
    target.roomNoticeBg = null;
    target.roomUpMic = null;
    target.managerUpLine = null;
    target.roomCommentList = null;
    target.newMessage = null;
    target.roomComment = null;
    target.giftShow = null;
    target.contributionList = null;
    target.vipView = null;
    target.roomLock = null;
    target.moreOption = null;
    target.banner = null;

    // Each listener is removed before the reference is dropped. A view that outlives the binding
    // then no longer calls into the activity.
    roomEmojiView.setOnClickListener(null);
    roomEmojiView = null;
    roomMicView.setOnClickListener(null);
    roomMicView = null;
    roomVideoView.setOnClickListener(null);
    roomVideoView = null;
    playMusicView.setOnClickListener(null);
    playMusicView = null;
    roomSeatView.setOnClickListener(null);
    roomSeatView = null;
    userImgsView.setOnClickListener(null);
    userImgsView = null;
    roomOnlineNumView.setOnClickListener(null);
    roomOnlineNumView = null;
    roomNoticeBgView.setOnClickListener(null);
    roomNoticeBgView = null;
    managerUpLineView.setOnClickListener(null);
    managerUpLineView = null;
    newMessageView.setOnClickListener(null);
    newMessageView = null;
    roomCommentView.setOnClickListener(null);
    roomCommentView = null;
    contributionListView.setOnClickListener(null);
    contributionListView = null;
    moreOptionView.setOnClickListener(null);
    moreOptionView = null;
    roomShareView.setOnClickListener(null);
    roomShareView = null;
    roomSettingView.setOnClickListener(null);
    roomSettingView = null;
    roomMiniView.setOnClickListener(null);
    roomMiniView = null;
    transparentBgView.setOnClickListener(null);
    transparentBgView = null;
    buttonSendMessageView.setOnClickListener(null);
    buttonSendMessageView = null;
    roomGiftView.setOnClickListener(null);
    roomGiftView = null;
    // The last reference is cleared here. After this every private view field is null, and only a
    // new binding instance can bind the activity again.
    view7f090483.setOnClickListener(null);
    view7f090483 = null;
  }
}
