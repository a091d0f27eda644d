/*
 * Sizes its own window to full width and 60% of the screen height at the bottom. It then offers
 * two tabs: a recent-chats list backed by messageBeans and MessageAdapter, and a following list
 * hosted as a fragment in a container. MessageFragment.loadRecent is given messageBeans on every
 * onResume, and its callback redraws the list. showTab swaps which of the two areas is visible and
 * creates the following fragment only when none is in the container yet.
 */
package com.nortarex.app.live.activity.home.room.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.message.MessageFragment;
import com.nortarex.app.live.activity.home.message.message.MessageBaseBean;
import com.nortarex.app.live.activity.home.message.message.MessageBean;
import com.nortarex.app.live.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信 inside a room: recent chats (a row opens RoomChatP2PActivity) and the followed users,
 * shown as a window over the bottom of the room.
 */
public class RoomChatListActivity extends FragmentActivity {
    private final List<MessageBaseBean> messageBeans = new ArrayList<>();
    private MessageAdapter adapter;
    private TextView recentTab;
    private TextView followTab;
    private RecyclerView recentList;
    private View container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_chat_list);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Example: on a display 2000 pixels tall the window is 1200 pixels high, cut from the
        // double by the int cast.
        lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6);
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        recentTab = findViewById(R.id.chatListRecent);
        followTab = findViewById(R.id.chatListFollow);
        recentList = findViewById(R.id.chatListRecycler);
        container = findViewById(R.id.chatListContainer);
        recentList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter(messageBeans, this);
        adapter.setOnClickListener(bean -> {
            // The cast expects every clicked row to be a MessageBean. Its contact id and sender
            // nick open the one-to-one chat screen.
            MessageBean b = (MessageBean) bean;
            startActivity(new Intent(this, RoomChatP2PActivity.class).putExtra("contactId", b.getContactId()).putExtra("userName", b.getFromNick()));
        });
        recentList.setAdapter(adapter);
        recentTab.setOnClickListener(v -> showTab(false));
        followTab.setOnClickListener(v -> showTab(true));
        showTab(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including coming back from a chat opened here. The
        // isFinishing check skips the redraw when the activity is already closing by the time the
        // callback runs.
        MessageFragment.loadRecent(messageBeans, 0, () -> {
            if (!isFinishing()) adapter.notifyDataSetChanged();
        });
    }

    private void showTab(boolean follow) {
        recentTab.setTextColor(follow ? Color.parseColor("#999999") : Color.parseColor("#333333"));
        followTab.setTextColor(follow ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        recentList.setVisibility(follow ? View.GONE : View.VISIBLE);
        container.setVisibility(follow ? View.VISIBLE : View.GONE);
        // The lookup keeps repeated taps on the follow tab from replacing the fragment with a new
        // one. A fragment restored by the FragmentManager after recreation is found the same way,
        // so it is not added twice.
        if (follow && getSupportFragmentManager().findFragmentById(R.id.chatListContainer) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.chatListContainer, new RoomChatListFollowingFragment()).commit();
        }
    }
}
