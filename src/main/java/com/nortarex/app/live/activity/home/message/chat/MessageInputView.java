/*
 * A chat input bar built in code: a toggle label, a text field and a hold-to-talk button, with the
 * field and the button taking turns in the same weighted slot. The toggle swaps which of the two
 * is shown, shows or hides the soft keyboard to match, and reports the mode. The field reports
 * focus and every text change, and the button turns a press gesture into start, cancel-state, end
 * and cancel callbacks. All events go to one MessageListener, and every handler checks it for
 * null.
 */
package com.nortarex.app.live.activity.home.message.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 聊天输入栏: a 语音/键盘 switch, the text box, and a 按住 说话 button for voice messages
 */
public class MessageInputView extends LinearLayout {
    private final EditText inputEdit;
    private final TextView voiceSwitch;
    private final TextView voiceButton;
    private MessageListener messageListener;
    /**
     * True while the finger is above the button during a press; reset on each ACTION_DOWN.
     */
    private boolean voiceCancel;

    public MessageInputView(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public MessageInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        voiceSwitch = new TextView(context);
        voiceSwitch.setText("语音");
        voiceSwitch.setPadding(20, 0, 20, 0);
        addView(voiceSwitch);
        inputEdit = new EditText(context);
        inputEdit.setHint("说点什么...");
        addView(inputEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        voiceButton = new TextView(context);
        voiceButton.setText("按住 说话");
        voiceButton.setGravity(Gravity.CENTER);
        voiceButton.setBackgroundColor(Color.parseColor("#E6E6EC"));
        voiceButton.setVisibility(GONE);
        // Fixed height of 100 pixels. Its width comes from weight 1, sharing the slot with the
        // text field, which is hidden whenever the button is shown.
        addView(voiceButton, new LayoutParams(0, 100, 1));
        voiceSwitch.setOnClickListener(v -> {
            // The mode is derived from the button's visibility rather than stored, and the button
            // starts hidden, so the first tap enters voice mode.
            boolean toVoice = voiceButton.getVisibility() != VISIBLE;
            voiceButton.setVisibility(toVoice ? VISIBLE : GONE);
            inputEdit.setVisibility(toVoice ? GONE : VISIBLE);
            voiceSwitch.setText(toVoice ? "键盘" : "语音");
            // Leaving voice mode focuses the field and opens the keyboard; entering voice mode
            // closes the keyboard.
            showInput(!toVoice);
            // Reports true for text mode and false for voice mode.
            if (messageListener != null) messageListener.onInputStatus(!toVoice);
        });
        inputEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (messageListener != null) messageListener.onHasFocus(hasFocus);
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including the one made by clearEdittext.
                if (messageListener != null) messageListener.onTextChange(s.toString());
            }
        });
        // Sliding the finger above the button cancels the recording on release.
        voiceButton.setOnTouchListener((v, event) -> {
            // Without a listener, touches are still consumed, so the button does nothing.
            if (messageListener == null) return true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    voiceCancel = false;
                    voiceButton.setText("松开 发送");
                    messageListener.onVoiceStart();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Y is measured from the button's top, so any point above its top edge counts
                    // as cancel.
                    boolean cancel = event.getY() < 0;
                    // Only changes are reported. Moving up past the top edge and back down gives
                    // two calls, not one per move event.
                    if (cancel != voiceCancel) {
                        voiceCancel = cancel;
                        messageListener.onVoiceStatusChange(cancel);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    voiceButton.setText("按住 说话");
                    // A system ACTION_CANCEL always cancels the recording, even if the finger
                    // never went above the button.
                    if (voiceCancel || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        messageListener.onVoiceCancel();
                    } else {
                        messageListener.onVoiceEnd();
                    }
                    break;
            }
            // Returning true claims the gesture, so the MOVE and UP events keep arriving.
            return true;
        });
    }

    public EditText getInputEdit() {
        return inputEdit;
    }

    public String getSendMsg() {
        // Leading and trailing whitespace is trimmed, so input made only of spaces yields an empty
        // string.
        return inputEdit.getText().toString().trim();
    }

    public void clearEdittext() {
        inputEdit.setText("");
    }

    public void showInput(boolean show) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            inputEdit.requestFocus();
            // Focus is requested first because the keyboard is shown for the field that holds
            // focus.
            imm.showSoftInput(inputEdit, 0);
        } else {
            // Hiding needs only the window token, not focus on the field.
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public interface MessageListener {
        void onTextChange(String content);

        void onVoiceStart();

        void onVoiceEnd();

        void onVoiceCancel();

        void onVoiceStatusChange(boolean isCancel);

        void onHasFocus(boolean hasFocus);

        void onInputStatus(boolean isInput);
    }
}
