/*
 * Shows the user's privileges in a three-column grid with three tabs, backed by lists of type
 * "frame", "medal" and "inroom". onCreate reads a UserBean from the intent, builds the lists and
 * adapter, then sends three list requests at once. Each reply fills its own list, marks the entry
 * whose id matches the user's current privilege of that type, and calls showHead, which copies the
 * list chosen by showType into the list the adapter holds. Tapping an item sends a use or cancel
 * request; a medal with no text first goes through a naming dialog that previews before it
 * submits. Every reply is observed on the main thread, so the shared lists and views are only
 * changed there.
 */
package com.nortarex.app.live.activity.home.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.adapter.PrivilegeAdapter;
import com.nortarex.app.live.bean.PrivilegeBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.GlideUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.StatusBarUtil;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class PrivilegeActivity extends BaseActivity {
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.headTv)
    TextView headTv;
    @BindView(R.id.headLine)
    View headLine;
    @BindView(R.id.medalTv)
    TextView medalTv;
    @BindView(R.id.medalLine)
    View medalLine;
    @BindView(R.id.privilegeList)
    RecyclerView privilegeList;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;
    @BindView(R.id.noGift)
    TextView noGift;
    @BindView(R.id.driverSeatTv)
    TextView driverSeatTv;
    @BindView(R.id.driverSeatLine)
    View driverSeatLine;
    /**
     * Set to this activity in init and used for the adapter, the grid layout manager and the
     * naming dialog.
     */
    private Context context;
    /**
     * Only onViewClicked changes this, and always to 1, 2 or 3; showHead reads it to pick the list
     * and the highlighted tab.
     */
    private int showType = 1;//默认显示头像 2 徽章 3 座驾
    private PrivilegeAdapter privilegeAdapter;
    /**
     * Its getPrivileges() supplies the ids of the frame, medal and inroom privileges currently in
     * use, which decide the first selection in each list.
     */
    private UserBean userBean;
    /**
     * The three per-type lists are each filled once by getPrivilegeList and never cleared, so
     * switching tabs reuses them without new requests.
     */
    private List<PrivilegeBean> showHeadList;
    private List<PrivilegeBean> showMedalList;
    private List<PrivilegeBean> showDrivesList;
    /**
     * This exact instance is passed to PrivilegeAdapter, so showHead clears and refills it in
     * place instead of replacing it; the success handlers that reset "chose" loop only over it,
     * which means only the visible tab's entries.
     */
    private List<PrivilegeBean> showPrivilegeList;
    /**
     * Dispatches on the privilege type string. A medal that has not expired goes to
     * showMedalClick, and frame and inroom entries request the opposite of their current isChose
     * state. An expired medal or inroom entry shows a toast, while an expired frame is ignored
     * with no message. Any other type does nothing.
     */
    private PrivilegeAdapter.OnItemClickListener onItemClickListener = new PrivilegeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int pos, PrivilegeBean privilegeBean) {

            if (privilegeBean.getPrivilege().getPrivilege_type().equals("medal")) {
                if (!privilegeBean.is_expired()){
                    showMedalClick(privilegeBean);
                } else {
                    ToastUtils.ToastShow("特权已过期");
                }

            } else if (privilegeBean.getPrivilege().getPrivilege_type().equals("frame")) {
                if (!privilegeBean.is_expired()){
                    setPrivilegeShow(privilegeBean, !privilegeBean.isChose());
                }

            } else if (privilegeBean.getPrivilege().getPrivilege_type().equals("inroom")) {
                if (!privilegeBean.is_expired()){
                    setPrivilegeShow(privilegeBean, !privilegeBean.isChose());
                } else {
                    ToastUtils.ToastShow("特权已过期");
                }
            }
        }
    };

    private void showMedalClick(PrivilegeBean privilegeBean) {
        // A medal whose text equals the empty string has never been named, so it goes through the
        // dialog, which names and uses it in one request. A named medal toggles like the other
        // types.
        if (privilegeBean.getMedal_text().equals("")) {
            showSetMedalName(privilegeBean);
        } else {
            showSetPrivilegeLayout(privilegeBean);
        }
    }

    /**
     * Sends the request for the opposite of the current state. The request callback sets the
     * final state when the reply arrives.
     */
    private void showSetPrivilegeLayout(PrivilegeBean privilegeBean) {
        setPrivilegeShow(privilegeBean, !privilegeBean.isChose());
        // This runs before the reply, so it redraws the unchanged state; the visible change comes
        // from the notify in the request callback.
        privilegeAdapter.notifyDataSetChanged();
    }

    /**
     * When chose is true, calls setPrivilegeDesc with only the id; when false, calls
     * cancelPrivilegeDesc. Local state changes only when the reply has a body. Otherwise the toast
     * shows the server's error text from HttPErrorUtils or a generic network message.
     */
    private void setPrivilegeShow(PrivilegeBean privilegeBean, boolean chose) {
        if (chose) {

            // The token is read from preferences on each call and sent with the "Bearer " prefix.
            APIRequest.getRequestInterface().setPrivilegeDesc("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), privilegeBean.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> response) {
                            try {
                                ResponseBody errorBody = response.errorBody();
                                ResponseBody responseBody = response.body();
                                // Retrofit fills body() for successful responses and errorBody()
                                // otherwise, so a non-null body is treated as success.
                                if (responseBody != null) {
                                    ToastUtils.ToastShow("使用成功!");
                                    // Keeps one chosen entry per visible tab: clear every entry,
                                    // then mark this one. For example, with frame A chosen and B
                                    // tapped, a successful reply leaves A false and B true.
                                    for (PrivilegeBean showPrivilegeBean : showPrivilegeList) {
                                        showPrivilegeBean.setChose(false);

                                    }
                                    privilegeBean.getPrivilege().getPrivilege_type().equals("frame");
                                    privilegeBean.setChose(true);
                                    privilegeAdapter.notifyDataSetChanged();
                                } else {
                                    if (errorBody != null) {
                                        // errorBody.string() can throw IOException; the catch
                                        // below only prints it, and no toast appears.
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                    } else {
                                        ToastUtils.ToastShow("网络连接错误,请重试");
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {

            APIRequest.getRequestInterface().cancelPrivilegeDesc("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), privilegeBean.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> response) {
                            try {
                                ResponseBody errorBody = response.errorBody();
                                ResponseBody responseBody = response.body();
                                if (responseBody != null) {
                                    ToastUtils.ToastShow("取消成功!");
                                    // A cancel clears only this entry; the others already were not
                                    // chosen.
                                    privilegeBean.setChose(false);
                                    privilegeBean.getPrivilege().getPrivilege_type().equals("frame");
                                    privilegeAdapter.notifyDataSetChanged();
                                } else {
                                    if (errorBody != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                    } else {
                                        ToastUtils.ToastShow("网络连接错误,请重试");
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    /**
     * A two-step dialog whose step is held by the visibility of txt. When txt is VISIBLE the user
     * is editing; when it is INVISIBLE the preview in privilegeImg is showing. Enter while editing
     * rejects empty text and builds the preview, and enter in preview submits and closes. Cancel
     * while editing closes; cancel in preview goes back to editing and restores the button label.
     */
    private void showSetMedalName(PrivilegeBean privilegeBean) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View inflate = View.inflate(context, R.layout.show_set_privilege_desc, null);
        // Zero spacing lets the inflated layout fill the dialog.
        alertDialog.setView(inflate, 0, 0, 0, 0);
        TextView enter = inflate.findViewById(R.id.pwdEnter);
        TextView cancel = inflate.findViewById(R.id.pwdCancel);
        TextView txt = inflate.findViewById(R.id.pwdEt);
        TextView privilegeImg = inflate.findViewById(R.id.privilegeImg);
        // The dialog opens in the editing step: the preview is hidden and the input is shown.
        privilegeImg.setVisibility(View.INVISIBLE);
        txt.setVisibility(View.VISIBLE);

        // first press previews the named medal, second press submits it
        enter.setOnClickListener(v -> {
            String text = txt.getText().toString();
            if (EmptyUtils.isEmpty(text)) {
                if (txt.getVisibility() == View.VISIBLE) {
                    ToastUtils.ToastShow("名字不能为空!");
                    return;
                }
            }
            if (txt.getVisibility() == View.VISIBLE) {
                enter.setText("确定");
                // Loads the medal's image2 as the background and draws the typed name on
                // privilegeImg.
                GlideUtils.getGlideUtils().setBgAndName(privilegeBean.getPrivilege().getImage2(), text, privilegeImg, 30);

                privilegeImg.setVisibility(View.VISIBLE);
                txt.setVisibility(View.INVISIBLE);
                // A medal color is applied only if one is set.
                String medal_color = privilegeBean.getPrivilege().getMedal_color();
                if (EmptyUtils.isNotEmpty(medal_color)) {
                    try {
                        // Color.parseColor throws IllegalArgumentException on a malformed string;
                        // the catch keeps the preview in its default text color.
                        privilegeImg.setTextColor(Color.parseColor(medal_color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // txt keeps its value while hidden, so this submits the same text that was
                // previewed.
                setPrivilegeList(text, privilegeBean);
                alertDialog.dismiss();
            }
        });
        cancel.setOnClickListener(v -> {
            if (txt.getVisibility() == View.VISIBLE) {
                alertDialog.dismiss();
            } else {
                enter.setText("预览");
                privilegeImg.setVisibility(View.INVISIBLE);
                txt.setVisibility(View.VISIBLE);
            }
        });
        alertDialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. If init finds no userBean, onCreate finishes and returns before
        // initList, so no list or adapter is created. initList must come before getPrivilegeList
        // because the callbacks add to the lists and call showHead, which uses the adapter.
        super.onCreate(savedInstanceState);
        init();
        if (EmptyUtils.isEmpty(userBean)) {
            finish();
            return;
        }
        initList();
        initData();
        getPrivilegeList();
    }

    /**
     * Names and uses a medal in one request through the overload that takes the text. On success
     * it stores the text locally, so the next tap on this medal skips the dialog and toggles it.
     * It then marks this medal as the only chosen entry, and showHead rebuilds the visible list
     * and notifies the adapter.
     */
    private void setPrivilegeList(String privilegeDesc, PrivilegeBean privilegeBean) {
        APIRequest.getRequestInterface().setPrivilegeDesc("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), privilegeDesc, privilegeBean.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        try {
                            ResponseBody errorBody = response.errorBody();
                            ResponseBody responseBody = response.body();
                            if (responseBody != null) {
                                ToastUtils.ToastShow("命名并使用成功!");
                                privilegeBean.setMedal_text(privilegeDesc);
                                for (PrivilegeBean showPrivilegeBean : showPrivilegeList) {
                                    showPrivilegeBean.setChose(false);

                                }
                                privilegeBean.setChose(true);
                                showHead();
                            } else {
                                if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends three independent requests with the same two numeric arguments and a type string.
     * Replies can arrive in any order. Each ends in showHead, which draws only the tab selected by
     * showType, so a reply for another tab just refreshes the current one. Each reply appends to
     * its list, so calling this again would duplicate entries.
     */
    private void getPrivilegeList() {
        APIRequest.getRequestInterface().getPrivilegeList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), 0, 100, "frame")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JsonObject responseBody = response.body();
                            if (responseBody != null) {
                                // The reply's "data" array is parsed element by element, with a
                                // fresh Gson for each PrivilegeBean.
                                JsonArray data = responseBody.getAsJsonArray("data");
                                for (JsonElement datum : data) {
                                    PrivilegeBean privilegeBean = new Gson().fromJson(datum, PrivilegeBean.class);
                                    showHeadList.add(privilegeBean);
                                }
                                // Marks the first entry whose id equals the user's current frame
                                // id; break stops the loop, so at most one entry is marked.
                                for (PrivilegeBean privilegeBean : showHeadList) {
                                    if (privilegeBean.getId() == userBean.getPrivileges().getFrame().getId()) {
                                        privilegeBean.setChose(true);
                                        break;
                                    }
                                }
                                showHead();
                            } else {
                                if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Same steps for medals, matched against the user's current medal id.
        APIRequest.getRequestInterface().getPrivilegeList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), 0, 100, "medal")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JsonObject responseBody = response.body();
                            if (responseBody != null) {
                                JsonArray data = responseBody.getAsJsonArray("data");
                                for (JsonElement datum : data) {
                                    PrivilegeBean privilegeBean = new Gson().fromJson(datum, PrivilegeBean.class);
                                    showMedalList.add(privilegeBean);
                                }
                                for (PrivilegeBean privilegeBean : showMedalList) {
                                    if (privilegeBean.getId() == userBean.getPrivileges().getMedal().getId()) {
                                        privilegeBean.setChose(true);
                                        break;
                                    }
                                }
                                showHead();
                            } else {
                                if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Same steps for inroom privileges, stored in showDrivesList and shown on tab 3.
        APIRequest.getRequestInterface().getPrivilegeList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), 0, 100, "inroom")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JsonObject responseBody = response.body();
                            if (responseBody != null) {
                                JsonArray data = responseBody.getAsJsonArray("data");
                                for (JsonElement datum : data) {
                                    PrivilegeBean privilegeBean = new Gson().fromJson(datum, PrivilegeBean.class);
                                    showDrivesList.add(privilegeBean);
                                }
                                for (PrivilegeBean privilegeBean : showDrivesList) {
                                    if (privilegeBean.getId() == userBean.getPrivileges().getInroom().getId()) {
                                        privilegeBean.setChose(true);
                                        break;
                                    }
                                }
                                showHead();
                            } else {
                                if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void initBind() {
        // Creates the generated PrivilegeActivity_ViewBinding, which fills the view fields and
        // attaches the tab and back click handlers.
        ButterKnife.bind(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privilege;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    /**
     * Reads the serializable "userBean" extra. If it is missing, this shows a toast and returns
     * before the status bar setup, and onCreate then finishes the activity.
     */
    private void init() {
        context = this;
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        if (EmptyUtils.isEmpty(userBean)) {
            ToastUtils.ToastShow("网络加载失败,请重试");
            return;
        }
        StatusBarUtil.setTranslucentStatus(this);
    }

    /**
     * The adapter is built around showPrivilegeList, the list that showHead refills. The grid is
     * vertical with three columns per row.
     */
    private void initList() {
        showHeadList = new ArrayList<>();
        showMedalList = new ArrayList<>();
        showDrivesList = new ArrayList<>();
        showPrivilegeList = new ArrayList<>();
        privilegeAdapter = new PrivilegeAdapter(showPrivilegeList, context);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        privilegeList.setLayoutManager(layoutManager);
        privilegeList.setAdapter(privilegeAdapter);
        privilegeAdapter.setOnItemClickListener(onItemClickListener);


    }

    private void initData() {


    }

    @OnClick({R.id.headTv, R.id.topBack, R.id.medalTv, R.id.driverSeatTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.headTv:
                showType = 1;
                showHead();
                break;
            case R.id.topBack:
                finish();
                break;
            case R.id.medalTv:
                showType = 2;
                showHead();
                break;
            case R.id.driverSeatTv:
                showType = 3;
                showHead();
                break;
        }
    }

    /**
     * Tells the adapter the mode, then resets all three tabs to grey text (#737373) with hidden
     * underlines before highlighting only the selected one. It then copies that tab's list into
     * the adapter's list. noGiftImg shows when the result is empty: showType 2 with zero medals
     * gives an empty grid and a visible noGiftImg.
     */
    private void showHead() {
        privilegeAdapter.setShowHead(showType);
        showPrivilegeList.clear();
        medalLine.setVisibility(View.INVISIBLE);
        headLine.setVisibility(View.INVISIBLE);
        driverSeatLine.setVisibility(View.INVISIBLE);
        headTv.setTextColor(Color.parseColor("#737373"));
        medalTv.setTextColor(Color.parseColor("#737373"));
        driverSeatTv.setTextColor(Color.parseColor("#737373"));
        switch (showType) {
            case 1:
                showPrivilegeList.addAll(showHeadList);
                headLine.setVisibility(View.VISIBLE);
                headTv.setTextColor(Color.WHITE);
                break;
            case 2:
                showPrivilegeList.addAll(showMedalList);
                medalLine.setVisibility(View.VISIBLE);
                medalTv.setTextColor(Color.WHITE);

                break;
            case 3:
                showPrivilegeList.addAll(showDrivesList);
                driverSeatLine.setVisibility(View.VISIBLE);
                driverSeatTv.setTextColor(Color.WHITE);
                break;
        }
        if (showPrivilegeList.size() == 0) {
            noGiftImg.setVisibility(View.VISIBLE);
        } else {
            noGiftImg.setVisibility(View.GONE);
        }
        privilegeAdapter.notifyDataSetChanged();
    }
}
