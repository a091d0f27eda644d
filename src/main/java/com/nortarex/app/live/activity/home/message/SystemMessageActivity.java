/*
 * Shows the user's stored system notices (up to 100, starting at offset 0), reusing the assistant
 * screen's layout and view ids with a different title and adapter. The query runs on an IO thread,
 * and each emission replaces the adapter's list on the main thread and toggles the empty label.
 * Opening the screen posts RESET_SYSTEM_NUM on EventBus, and the subscription is disposed in
 * onDestroy.
 */
package com.nortarex.app.live.activity.home.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortarex.app.live.MyApplication;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.adapter.SystemMessageAdapter;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 系统消息: the points, privilege and other notices kept in the system_message table, newest first
 */
public class SystemMessageActivity extends BaseActivity {
    private ConstraintLayout conss;
    private Disposable disposable;

    @Override
    public int getLayoutId() {
        // The layout is shared with AssistantActivity, so its ids (assistantList, assistantEmpty,
        // screensTitle) serve both screens.
        return R.layout.activity_assistant;
    }

    @Override
    public void initBind() {
        conss = findViewById(R.id.conss);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.screensTitle)).setText("系统消息");
        findViewById(R.id.screensBack).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.assistantList);
        TextView empty = findViewById(R.id.assistantEmpty);
        list.setLayoutManager(new LinearLayoutManager(this));
        SystemMessageAdapter adapter = new SystemMessageAdapter(new ArrayList<>(), this);
        list.setAdapter(adapter);
        // Reads the USER_ID preference string through Str2Num rather than the saved user bean, the
        // same way MessageFragment reads the system row.
        int userId = BaseUtils.Str2Num(PreferencesUtils.getInstance().getPreferenceStr("USER_ID"));
        disposable = MyApplication.getAppDatabase().globalMessageDao().loadAllSystemMsg(userId, 0, 100)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    // Each emission replaces the adapter's list through setPointsBeans.
                    adapter.setPointsBeans(beans);
                    empty.setVisibility(beans.isEmpty() ? View.VISIBLE : View.GONE);
                }, Throwable::printStackTrace);
        // Posted on every open, before any query result has arrived.
        EventBus.getDefault().post(new MessageEvent<>("RESET_SYSTEM_NUM", ""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops results from being delivered to the views of the destroyed activity.
        if (disposable != null) disposable.dispose();
    }
}
