/*
 * Lists the current user's stored notices (up to 100, starting at offset 0) in a RecyclerView,
 * with an empty-state label when there are none. The query runs on an IO thread, and each result
 * replaces the adapter's list on the main thread. Opening the screen posts RESET_ASSISTANT_NUM on
 * EventBus. The subscription is disposed in onDestroy.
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
import com.nortarex.app.live.adapter.AssistantAdapter;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.utils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 小助手: the assistant notices kept in the global_notice table, newest first
 */
public class AssistantActivity extends BaseActivity {
    private ConstraintLayout conss;
    private Disposable disposable;

    @Override
    public int getLayoutId() {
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
        ((TextView) findViewById(R.id.screensTitle)).setText("小助手");
        findViewById(R.id.screensBack).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.assistantList);
        TextView empty = findViewById(R.id.assistantEmpty);
        list.setLayoutManager(new LinearLayoutManager(this));
        AssistantAdapter adapter = new AssistantAdapter(new ArrayList<>(), this);
        list.setAdapter(adapter);
        // With no saved user, the query runs for user id 0.
        UserBean user = PreferencesUtils.getInstance().getPreferenceUserBean();
        disposable = MyApplication.getAppDatabase().globalMessageDao().loadAllUsers(user == null ? 0 : user.getId(), 0, 100)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    adapter.setGlobalMessageBeans(beans);
                    // The empty label is re-evaluated on every emission, so it hides as soon as
                    // any notice arrives.
                    empty.setVisibility(beans.isEmpty() ? View.VISIBLE : View.GONE);
                }, Throwable::printStackTrace);
        // Posted on every open, before any query result has arrived.
        EventBus.getDefault().post(new MessageEvent<>("RESET_ASSISTANT_NUM", ""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops results from being delivered to the adapter and views of a destroyed
        // activity.
        if (disposable != null) disposable.dispose();
    }
}
