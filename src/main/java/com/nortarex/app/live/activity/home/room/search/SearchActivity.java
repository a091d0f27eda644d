/*
 * Searches users or rooms and opens the chosen result. Typing is debounced: each text change
 * reschedules searchRunnable on startRunnableHandler for one second later. getUserSearch then
 * queries the API with the current search_type and fills the shared userBeans list from data.users
 * or data.rooms. Tapping a user opens UserDetailActivity. Tapping a room posts an EventBus event
 * and closes; a locked room first asks for a saved or typed password, which getRoomDetailInfo
 * checks. Responses for a type the user has already switched away from are dropped.
 */
package com.nortarex.app.live.activity.home.room.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.user.UserDetailActivity;
import com.nortarex.app.live.adapter.SearchAdapter;
import com.nortarex.app.live.bean.ErrorBean;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.utils.UMengEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SearchActivity extends BaseActivity {


    @BindView(R.id.closeData)
    ImageView closeData;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.cancelTv)
    TextView cancelTv;
    @BindView(R.id.userTv)
    TextView userTv;
    @BindView(R.id.roomTv)
    TextView roomTv;
    @BindView(R.id.searchList)
    ListView searchList;
    @BindView(R.id.searchTip)
    TextView searchTip;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    private SearchAdapter searchAdapter;
    /**
     * Holds UserBean or RoomBean items depending on the tab. The adapter shares this list, so it
     * is changed in place and then notifyDataSetChanged is called.
     */
    private List<Object> userBeans;
    /**
     * Latest non-empty query; reset to "" when the field is cleared.
     */
    private String searchStr = "";
    private Context context;
    /**
     * Either "user" or "room". It is sent with each request and compared on response to drop stale
     * results.
     */
    private String search_type = "user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    private void init() {
        context = this;
        userBeans = new ArrayList<>();
        // The adapter is given the same list instance that the search code later clears and
        // refills.
        searchAdapter = new SearchAdapter(userBeans, context);
        searchList.setAdapter(searchAdapter);
        searchList.setDivider(null);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Debounce: every keystroke cancels the pending search and reschedules it. Typing
                // "a" then "b" 300 ms apart runs one search for "ab" about one second after the
                // "b".
                if (charSequence.length() > 0) {
                    searchTip.setVisibility(View.INVISIBLE);
                    searchStr = charSequence.toString();
                    startRunnableHandler.removeCallbacks(searchRunnable);
                    startRunnableHandler.postDelayed(searchRunnable, 1000);
                    closeData.setVisibility(View.VISIBLE);
                } else {
                    // Clearing the text cancels a pending search but keeps old results; the clear
                    // icon and tip are only reset when the list is already empty.
                    startRunnableHandler.removeCallbacks(searchRunnable);
                    searchStr = "";
                    if (userBeans.size() == 0) {
                        closeData.setVisibility(View.INVISIBLE);
                        searchTip.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchList.setOnItemClickListener((adapterView, view, position, l) -> {


            // The tapped position indexes userBeans directly, and the item's class decides whether
            // to open a profile or a room.
            Object obj = userBeans.get(position);
            if (obj instanceof UserBean) {
                UserBean userBean = (UserBean) obj;
                Intent intent = new Intent(context, UserDetailActivity.class);
                intent.putExtra("userId", userBean.getId());
                EnterInterface(intent);

            } else if (obj instanceof RoomBean) {
                enterNewRoom((RoomBean) obj);
            }
        });

    }

    private void enterNewRoom(RoomBean roomBean) {
        if (EmptyUtils.isEmpty(roomBean)) {
            ToastUtils.ToastShow("进入房间失败,请重试");
            return;
        }
        //&1.当房间密码为空时，或者房间密码为当前登录用户创建的房间，直接进入房间
        if (EmptyUtils.isEmpty(roomBean.getPassword()) || PreferencesUtils.getInstance().getPreferenceStr("USER_ID").equals(roomBean.getOwner() + "")) {
            // Posts the room id for whichever subscriber handles room entry, then closes the
            // search screen.
            MessageEvent<Integer> event = new MessageEvent("ENTER_NEW_ROOM", roomBean.getId());
            EventBus.getDefault().post(event);

            finish();
        } else {
            //&2.当房间密码不为空时，
            //&2.1   首先查找用户是否记住了该房间密码
            String roomPwd = PreferencesUtils.getInstance().getPreferenceRoomPwd(String.valueOf(roomBean.getId()));
            //2.2    有，则使用该密码自动登录
            if (EmptyUtils.isNotEmpty(roomPwd)) {
                getRoomDetailInfo(String.valueOf(roomBean.getId()), roomPwd);
            } else {
                //2.3   没有，弹出密码输入框
                showEnterPwd(String.valueOf(roomBean.getId()));
            }
        }
    }

    /**
     * 获取房间内部详情
     */
    private void getRoomDetailInfo(String roomId, String pass) {
        // The progress dialog is closed in onError or onComplete, whichever ends the request.
        ShowProDialog(3, "正在进入房间");
        APIRequest.getRequestInterface().getRoomDetailInfo("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), roomId, pass)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject jsonObject = jsonObjectResponse.body();
                            // A code of 40001, whether it arrives as the response status or as
                            // error.code in the error body, reopens the password prompt.
                            if (jsonObjectResponse.code() == 40001) {
                                showEnterPwd(roomId);
                            } else {
                                if (jsonObject != null) {
                                    //success
                                    enterPwd(pass, BaseUtils.Str2Num(roomId));
                                } else {
                                    //error
                                    if (responseBody != null) {
                                        // ResponseBody.string() consumes the stream, so the error
                                        // body is read only once and the same text is reused for
                                        // the toast.
                                        String errorStr = responseBody.string();
                                        try {
                                            ErrorBean errorBean = JSONObject.parseObject(errorStr).getObject("error", ErrorBean.class);
                                            // Error codes other than 40001 in the body are shown
                                            // as a message.
                                            if (EmptyUtils.isNotEmpty(errorBean) && errorBean.getCode() == 40001) {
                                                showEnterPwd(roomId);
                                            } else {
                                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorStr));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastUtils.ToastShow("进入房间失败,请重试");
                                        }

                                    } else {
                                        ToastUtils.ToastShow("网络连接错误,请重试");
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {
                        ProDismiss();
                    }
                });
    }

    /**
     * 进入房间
     */
    private void enterPwd(String pwd, int roomId) {
        // A room id of 0 is refused with a toast instead of posting an event.
        if (roomId == 0) {
            ToastUtils.ToastShow("进入房间失败,请重试");
            return;
        }
        // The payload carries room_id and pwd under the ENTER_NEW_PWD_ROOM event, and the activity
        // then closes.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("room_id", roomId);
        jsonObject.put("pwd", pwd);
        MessageEvent<JSONObject> event = new MessageEvent("ENTER_NEW_PWD_ROOM", jsonObject);
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * 密码验证
     */
    private void showEnterPwd(String roomId) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View dialogView = android.view.View.inflate(context, R.layout.show_pwd_item, null);
        dialog.setView(dialogView, 0, 0, 0, 0);
        ConstraintLayout conss = dialogView.findViewById(R.id.conss);
        // The dialog content is sized from the display: on a 1080×2340 screen it becomes 864×1170.
        int width = (int) (BaseUtils.getDisplayWidth() * 0.8);
        int height = (int) (BaseUtils.getDisplayHeight() * 0.5);
        conss.setLayoutParams(new ViewGroup.LayoutParams(width, height));


        EditText editText = dialogView.findViewById(R.id.pwdEt);
        TextView pwdEnter = dialogView.findViewById(R.id.pwdEnter);
        TextView pwdCancel = dialogView.findViewById(R.id.pwdCancel);
        TextView pwdTop = dialogView.findViewById(R.id.pwdTop);
        pwdTop.setText(R.string.please_input_pwd);
        editText.setHint(getString(R.string.room_lock_input_pwd));
        // A non-empty password reruns getRoomDetailInfo. If the password is wrong, the 40001 path
        // opens a fresh dialog, since this one is dismissed right away.
        pwdEnter.setOnClickListener(view -> {
            String pwd = editText.getText().toString();
            if (!EmptyUtils.isEmpty(pwd)) {
                //密码登录房间
                getRoomDetailInfo(roomId, pwd);
                dialog.dismiss();

            } else {
                //密码不能为空
                ToastUtils.ToastShow("密码不能为空");
            }
        });
        pwdCancel.setOnClickListener((View v) -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Made on the main thread while the activity is constructed, so posted runnables run there.
     * Its callback returns false and it is used only to post and cancel searchRunnable.
     */
    private Handler startRunnableHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            return false;
        }
    });

    /**
     * 用户查询
     */
    private void getUserSearch(String key, String type) {
        // An empty query returns early, so switching tabs with no text makes no request.
        if (EmptyUtils.isEmpty(key)) {
            return;
        }
        // Records an analytics search event with the current user id and the query.
        UMengEvent.getUMentEvent().searchUmeng(PreferencesUtils.getInstance().getPreferenceStr("USER_ID"), key);
        APIRequest.getRequestInterface().getUserSearch("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), key, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            ResponseBody jsonObject = jsonObjectResponse.body();
                            if (jsonObject != null) {
                                //success
                                String str = jsonObject.string();
                                // Compares the type this request was made with against the current
                                // tab. If "user" was requested and the user tapped the room tab
                                // before the reply, that reply is discarded.
                                if (!search_type.equals(type)) {
                                    LogUtils.Loge("切换太快了!!!");
                                    return;
                                }
                                // An empty successful body clears the shown results.
                                if (EmptyUtils.isEmpty(str)) {
                                    userBeans.clear();
                                    searchAdapter.notifyDataSetChanged();

                                } else {
                                    JsonObject data = (new Gson()).fromJson(str, JsonObject.class);
                                    userBeans.clear();
                                    // Results are read from data.rooms or data.users inside the
                                    // top-level "data" object, replacing the previous list.
                                    switch (type) {
                                        case "room":
                                            JsonArray roomsJsonObject = data.get("data").getAsJsonObject().getAsJsonArray("rooms");
                                            for (int i = 0; i < roomsJsonObject.size(); i++) {
                                                RoomBean roomBean = (new Gson()).fromJson(roomsJsonObject.get(i), RoomBean.class);
                                                userBeans.add(roomBean);
                                            }
                                            break;
                                        case "user":
                                            JsonArray usersJsonObject = data.get("data").getAsJsonObject().getAsJsonArray("users");
                                            for (int i = 0; i < usersJsonObject.size(); i++) {
                                                UserBean userBean = (new Gson()).fromJson(usersJsonObject.get(i), UserBean.class);
                                                userBeans.add(userBean);
                                            }
                                            break;
                                    }
                                    searchAdapter.notifyDataSetChanged();
                                }
                            } else {
                                //error
                                if (responseBody != null) {
                                    String errorStr = responseBody.string();
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorStr));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Transport failures leave the current results unchanged.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reads searchStr and search_type when it runs, not when it was scheduled, so it always uses
     * the latest text and tab.
     */
    private Runnable searchRunnable = () -> {
        getUserSearch(searchStr, search_type);
    };


    @OnClick({R.id.closeData, R.id.cancelTv, R.id.userTv, R.id.roomTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.closeData:
                closeData.setVisibility(View.INVISIBLE);
                // Setting "" fires onTextChanged with empty text, which cancels any pending search
                // and clears searchStr.
                editText.setText("");
                break;
            case R.id.cancelTv:
                finish();
                break;
            case R.id.userTv:
                userTv.setTextColor(Color.WHITE);
                userTv.setBackgroundResource(R.drawable.btn_bg);

                roomTv.setTextColor(getResources().getColor(R.color.color_text_pale_color));
                roomTv.setBackground(null);
                // Switching tabs searches at once with the current text, bypassing the one-second
                // delay.
                search_type = "user";
                getUserSearch(searchStr, search_type);

                break;
            case R.id.roomTv:
                userTv.setTextColor(getResources().getColor(R.color.color_text_pale_color));
                userTv.setBackground(null);

                roomTv.setTextColor(Color.WHITE);
                roomTv.setBackgroundResource(R.drawable.btn_bg);
                search_type = "room";
                getUserSearch(searchStr, search_type);

                break;
        }
    }


    /**
     * Hides the soft keyboard for the focused view; it does nothing when there is no input method
     * service or no view has focus.
     */
    protected void showKeyboard() {
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager == null) {
            return;
        }
        if (this.getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
