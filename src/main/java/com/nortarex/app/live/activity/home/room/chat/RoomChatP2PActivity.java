/*
 * Shows a one-to-one chat with a single contact in a window pinned to the screen bottom, hosting
 * the chat UI kit's MessageFragment. The contact id comes from the "contactId" extra, and the
 * title from "userName", else the kit's user name lookup, else the id itself. Activity results are
 * passed to both the fragment and the session customization. finish reports RESULT_OK only when
 * the activity is left through a back press, and RESULT_CANCELED on any other path.
 */
package com.nortarex.app.live.activity.home.room.chat;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.nortarex.app.live.R;
import com.nortarex.app.live.uikit.session.SessionHelper;
import com.nortarex.app.live.utils.DpUtils;

public class RoomChatP2PActivity extends FragmentActivity implements View.OnClickListener {

    // fragment
    private MessageFragment messageFragment;

    // session
    private String contactId = null;

    // customization
    private SessionCustomization customization;

    // stays true unless finished through the back button
    private boolean finishByTouchOutside = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_room_chat_p2p);

        final Display display = getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        final Point point = new Point();
        display.getSize(point);
        // Height is the smaller of the converted 650 dp and 60% of the screen height, e.g. a 2000
        // px tall screen caps it at 1200 px; width spans the screen.
        layoutParams.height = Math.min(DpUtils.dip2px(650), (int) (point.y * 0.6)); // 650dp
        layoutParams.width = point.x;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);

        if(contactId == null){
            contactId = getIntent().getStringExtra("contactId");
        }

        String title = getIntent().getStringExtra("userName");
        if(title == null){
            // Falls back to the UI kit's name lookup for the contact when the intent gives no
            // name.
            title = UserInfoHelper.getUserTitleName(contactId, SessionTypeEnum.P2P);
        }
        ((TextView)findViewById(R.id.title)).setText(title == null ? contactId : title);
        findViewById(R.id.back).setOnClickListener(this);

        // Only on first creation; after recreation the fragment manager restores the fragment and
        // both fields are looked up again. commitNow attaches it before onCreate returns.
        if(savedInstanceState == null){
            messageFragment = new MessageFragment();

            Bundle arguments = new Bundle();
            arguments.putSerializable("type", SessionTypeEnum.P2P);
            arguments.putString("account", contactId);
            customization = SessionHelper.getP2pCustomization();
            arguments.putSerializable("customization", customization);
            messageFragment.setArguments(arguments);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, messageFragment)
                    .commitNow();
        } else {
            // After recreation the restored fragment is taken from the container, and
            // customization is fetched again for onActivityResult.
            messageFragment = (MessageFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            customization = SessionHelper.getP2pCustomization();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the fragment and then to the customization, so both can handle requests
        // they started.
        if (messageFragment != null)
            messageFragment.onActivityResult(requestCode, resultCode, data);
        if (customization != null)
            customization.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Marks a back-press exit, so finish reports RESULT_OK.
        finishByTouchOutside = false;
        super.onBackPressed();
    }

   @Override
   public void finish() {
       // Any exit other than a back press, including a plain finish(), reports RESULT_CANCELED.
       setResult(finishByTouchOutside ? RESULT_CANCELED : RESULT_OK);
       super.finish();
       // Applied after super.finish so the window slides out toward the bottom with no enter
       // animation.
       overridePendingTransition(0, R.anim.slide_fade_out_bottom);
   }
}
