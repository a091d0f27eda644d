/*
 * Connects the chat screen's layout views to fields of a ChatMessageActivity and sends clicks from
 * five of those views to its onViewClicked method. The constructor looks up each view by id under
 * a root view, stores it in the activity's field and, for clickable views, keeps a private
 * reference and attaches a click listener. unbind reverses this by nulling the activity's fields,
 * detaching the listeners and dropping the references, and it may be called only once per binding.
 */
package com.nortarex.app.live.activity.home.message.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.nortarex.app.live.R;

/**
 * Holds the activity and the clickable views between binding and unbind, so a binding instance
 * belongs to one activity.
 */
public class ChatMessageActivity_ViewBinding implements Unbinder {
  private ChatMessageActivity target;

  /**
   * These references exist only so unbind can detach listeners, including from backFinish and
   * message_more, which have no field on the activity.
   */
  private View userFocusView;

  private View messageBottomEmojiView;

  private View messageInputView;

  private View backFinishView;

  private View messageMoreView;

  @UiThread
  public ChatMessageActivity_ViewBinding(ChatMessageActivity target) {
    // The window's decor view is the lookup root, so ids are searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatMessageActivity_ViewBinding(final ChatMessageActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup throw, and the quoted description
    // goes into the error message to name the field at fault.
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userStatus = Utils.findRequiredViewAsType(source, R.id.userStatus, "field 'userStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.userFocus, "field 'userFocus' and method 'onViewClicked'");
    target.userFocus = Utils.castView(view, R.id.userFocus, "field 'userFocus'", TextView.class);
    userFocusView = view;
    // The debouncing listener drops rapid repeat taps; every clickable view shares onViewClicked,
    // which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.messageRecycleView = Utils.findRequiredViewAsType(source, R.id.messageRecycleView, "field 'messageRecycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.messageBottomEmoji, "field 'messageBottomEmoji' and method 'onViewClicked'");
    target.messageBottomEmoji = Utils.castView(view, R.id.messageBottomEmoji, "field 'messageBottomEmoji'", ImageView.class);
    messageBottomEmojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.messageInputView, "field 'messageinputView' and method 'onViewClicked'");
    target.messageinputView = Utils.castView(view, R.id.messageInputView, "field 'messageinputView'", MessageInputView.class);
    messageInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.messageVoiceTime = Utils.findRequiredViewAsType(source, R.id.messageVoiceTime, "field 'messageVoiceTime'", MessageVoiceTimeView.class);
    target.sendView = Utils.findRequiredViewAsType(source, R.id.sendView, "field 'sendView'", MessageSendView.class);
    target.emoticonPickerView = Utils.findRequiredViewAsType(source, R.id.emoticon_picker_view, "field 'emoticonPickerView'", EmoticonPickerView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    // Only a listener is bound here, because the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.backFinish, "method 'onViewClicked'");
    backFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_more, "method 'onViewClicked'");
    messageMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMessageActivity target = this.target;
    // A second unbind call fails here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.userStatus = null;
    target.userFocus = null;
    target.messageRecycleView = null;
    target.messageBottomEmoji = null;
    target.messageinputView = null;
    target.messageVoiceTime = null;
    target.sendView = null;
    target.emoticonPickerView = null;
    target.conss = null;

    // Removing the listeners stops these views from keeping references to the activity through the
    // anonymous listener classes after unbinding.
    userFocusView.setOnClickListener(null);
    userFocusView = null;
    messageBottomEmojiView.setOnClickListener(null);
    messageBottomEmojiView = null;
    messageInputView.setOnClickListener(null);
    messageInputView = null;
    backFinishView.setOnClickListener(null);
    backFinishView = null;
    messageMoreView.setOnClickListener(null);
    messageMoreView = null;
  }
}
