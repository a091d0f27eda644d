/*
 * Shows and edits one room's settings (name, tag, announcement, password, gift-mic and line-up
 * switches) and sends them back in a single request. onCreate runs init, which reads the
 * "roomBean" and "userRole" extras, fills the views and wires the switches. It then shows a
 * loading dialog and fetches the tag list; loadStatus either closes the dialog or finishes the
 * page. Edits made through confirm dialogs and child activities land in the fields pwd, title,
 * content and nowTag, through onActivityResult or setTagName. saveRoomSetting reads those fields
 * and the switch states, so every edit stays local until save.
 */
package com.nortarex.app.live.activity.home.room.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.room.room.RoomNewActivity;
import com.nortarex.app.live.bean.HomeRoomTypeBean;
import com.nortarex.app.live.bean.RoleBean;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.RoomNoticeBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.RoomNoticeUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.view.BottomAlert.AlertView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * @Description: 房间设置页
 */
public class RoomSettingActivity extends BaseActivity {


    /* ************************* view ***************************** */
    @BindView(R.id.conss)
    ConstraintLayout conss;
    /**
     * 开启口令按钮
     */
    @BindView(R.id.roomPwdSw)
    Switch roomPwdSw;
    /**
     * 口令
     */
    @BindView(R.id.roomPwd)
    TextView roomPwd;
    /**
     * 房间公告
     */
    @BindView(R.id.roomNotice)
    TextView roomNotice;
    /**
     * 房间名
     */
    @BindView(R.id.roomName)
    TextView roomName;
    /**
     * 设置标签
     */
    @BindView(R.id.roomTag)
    TextView roomTag;
    /**
     * 标签选择
     */
    @BindView(R.id.right1)
    ImageView right1;
    @BindView(R.id.topText)
    TextView topText;
    /**
     * 用户管理
     */
    @BindView(R.id.userManage)
    TextView userManage;
    @BindView(R.id.line2)
    TextView line2;
    @BindView(R.id.giftMic)
    TextView giftMic;
    @BindView(R.id.giftMicSw)
    Switch giftMicSw;
    @BindView(R.id.line6)
    TextView line6;
    @BindView(R.id.right5)
    ImageView right5;
    @BindView(R.id.clearGiftCount)
    TextView clearGiftCount;
    @BindView(R.id.incomeDataList)
    TextView incomeDataList;
    @BindView(R.id.incomeDataListRight)
    ImageView incomeDataListRight;
    @BindView(R.id.incomeDataListLine)
    TextView incomeDataListLine;
    @BindView(R.id.roomUpMicTv)
    TextView roomUpMicTv;
    @BindView(R.id.roomUpMicSw)
    Switch roomUpMicSw;
    @BindView(R.id.roomUpMicLine)
    TextView roomUpMicLine;
    @BindView(R.id.incomeDataListTv)
    TextView incomeDataListTv;
    @BindView(R.id.line5)
    TextView line5;
    @BindView(R.id.roomBossMicSw)
    Switch roomBossMicSw;


    /* ************************* params ***************************** */

    private Context context;
    /**
     * Room being edited, taken from the "roomBean" intent extra; its id is used by every request
     * and every child activity this page starts.
     */
    private RoomBean roomBean;
    /**
     * Tag list filled by getHomeInfo in server order; showTagChose builds its entries in this same
     * order, so a picked position indexes straight back into this list.
     */
    private List<HomeRoomTypeBean> homeRoomTypeBeans;

    /**
     * Created in showLoad and cancelled in loadStatus, so loadStatus must only run after showLoad
     * has built it.
     */
    private QMUITipDialog tipDialog;
    /**
     * Tag id sent as "tag" on save; setTagName replaces it once the tag list arrives and whenever
     * a different tag is picked.
     */
    private String nowTag = "social";//当前标签,第一个加载上去的,默认为交友
    /**
     * Current password; empty means none. showEnterPwd picks its prompt from it, and
     * saveRoomSetting rejects it when shorter than four characters while the switch is on.
     */
    private String pwd = "";//新的口令
    /**
     * Announcement title and content, sent as announcement_title and announcement_content; seeded
     * by updateNotice and replaced by the result of request 1002.
     */
    private String title = "";//标题
    private String content = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_room_setting;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init has to run first because it is what reads roomBean from the intent; a missing room
        // ends the page before any request is made.
        init();
        if (roomBean == null) {
            finish();
            return;
        }
        // The dialog is shown before the request so that loadStatus always has one to cancel.
        showLoad();
        getHomeInfo();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }


    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    /**
     * 弹窗等待
     */
    private void showLoad() {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create();
        tipDialog.show();
    }


    /**
     * 页面加载等待状态
     *
     * @param status
     */
    private void loadStatus(boolean status) {
        // The dialog is closed in both cases; on failure the page cannot work without tags, so it
        // toasts and finishes.
        tipDialog.cancel();
        if (!status) {
            ToastUtils.ToastShow("数据加载失败,请重试");
            finish();
        }
    }

    /**
     * 获取标签的文字并且设置
     *
     * @param tagId
     */
    private void setTagName(String tagId) {
        // nowTag takes the id even when no entry matches, while the label falls back to "交友". For
        // example, id "xyz" with no match shows "交友" but still saves "xyz".
        nowTag = tagId;
        String str = "交友";
        for (HomeRoomTypeBean data : homeRoomTypeBeans
        ) {
            // The first entry with an equal id wins, and the loop stops there.
            if (data.getId().equals(tagId)) {
                str = data.getName();
                break;
            }
        }
        roomTag.setText(str);
    }


    /**
     * 获取房间标签数据
     */
    private void getHomeInfo() {
        // The stored access token is sent with a "Bearer " prefix; the save and clear requests
        // build the same header.
        String authStr = "Bearer " + PreferencesUtils.getInstance()
                .getPreferenceStr("ACCESS_TOKEN");
        APIRequest.getRequestInterface()
                .getHomeTag(authStr, "user_edit")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> homeData) {
                        //解析出标签
                        try {
                            // In a Retrofit Response, body() is non-null on success and
                            // errorBody() carries the payload of an HTTP error, so the checks
                            // below test the body first.
                            ResponseBody errorBody = homeData.errorBody();
                            JsonObject response = homeData.body();


                            if (response != null) {
                                // Expects a "data" array; each element is parsed into a
                                // HomeRoomTypeBean and appended, which keeps the server order.
                                JsonArray array = response.get("data").getAsJsonArray();
                                for (int i = 0; i < array.size(); i++) {
                                    HomeRoomTypeBean data = new Gson().fromJson(array.get(i), HomeRoomTypeBean.class);
                                    homeRoomTypeBeans.add(data);
                                }
                                // The tag can only be resolved after the list is filled, because
                                // setTagName searches it.
                                setTagName(roomBean.getTag());
                                loadStatus(true);
                            } else if (errorBody != null) {
                                // loadStatus(false) finishes the page before the server's error
                                // message is shown as a toast.
                                loadStatus(false);
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                loadStatus(false);
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }

                        } catch (IOException e) {
                            loadStatus(false);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse errors also close the dialog and finish the page,
                        // through loadStatus(false).
                        super.onError(e);
                        loadStatus(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 初始化
     */
    private void init() {
        context = this;
        // Created before getHomeInfo runs, because its callback only appends to this list.
        homeRoomTypeBeans = new ArrayList<>();
        roomBean = (RoomBean) getIntent().getSerializableExtra("roomBean");
        RoleBean roleBean = (RoleBean) getIntent().getSerializableExtra("userRole");

        // On missing extras this only toasts and skips binding; onCreate then finishes if roomBean
        // is null.
        if (EmptyUtils.isEmpty(roomBean, roleBean)) {
            ToastUtils.ToastShow("数据获取失败,请重试");
            return;
        }
        /*房间名*/
        roomName.setText(roomBean.getName());
        /*标题*/
        topText.setText("房间设置");
        /*设置口令*/
        if (EmptyUtils.isNotEmpty(roomBean.getPassword())) {
            pwd = roomBean.getPassword();
            roomPwd.setText("(密码:" + roomBean.getPassword() + ")");
            roomPwdSw.setChecked(true);
        }

        /*礼物麦*/
        if (roomBean.is_mc_gift()) {
            giftMicSw.setChecked(true);
            hiddenClear(false);
        } else {
            giftMicSw.setChecked(false);
            hiddenClear(true);
        }

        /*开启上麦*/
        if (roomBean.is_lineup()) {
            roomUpMicSw.setChecked(true);
        } else {
            roomUpMicSw.setChecked(false);
        }

        /*公告*/
        updateNotice(roomBean.getAnnouncement());




        /*开启口令按钮*/
        roomPwdSw.setOnClickListener(v -> {
            showEnterPwd(roomPwdSw.isChecked());
        });

        /*开启礼物麦按钮*/
        giftMicSw.setOnClickListener(v -> {
            showOpenGift(giftMicSw.isChecked());
        });

        roomUpMicSw.setOnClickListener(v -> {
            showOpenUpMic(roomUpMicSw.isChecked());
        });
        /*不是房主进行隐藏*/
        if (!roleBean.getRole().equals("owner")) {
            userManage.setVisibility(View.GONE);
            right1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
            giftMicSw.setVisibility(View.GONE);
            giftMic.setVisibility(View.GONE);
            line6.setVisibility(View.GONE);
            incomeDataList.setVisibility(View.GONE);
            incomeDataListLine.setVisibility(View.GONE);
            incomeDataListRight.setVisibility(View.GONE);
            incomeDataListTv.setVisibility(View.GONE);
            roomUpMicTv.setVisibility(View.GONE);
            roomUpMicSw.setVisibility(View.GONE);
            roomUpMicLine.setVisibility(View.GONE);
        }

        /*房主有流水的才显示收益流水*/
        if (!roomBean.is_revenue()) {
            incomeDataList.setVisibility(View.GONE);
            incomeDataListLine.setVisibility(View.GONE);
            incomeDataListRight.setVisibility(View.GONE);
            incomeDataListTv.setVisibility(View.GONE);
        }
    }


    /**
     * 弹窗确定是否关闭开启上麦
     */
    private void showOpenUpMic(boolean isOpen) {
        // Non-cancelable, so only the two buttons close it and one of them always settles the
        // switch.
        AlertDialog recordDialog = new AlertDialog.Builder(context).create();
        View layout = View.inflate(context, R.layout.show_open_pwd_item, null);
        layout.setBackgroundResource(R.drawable.border_tip);
        recordDialog.setCancelable(false);
        recordDialog.setView(layout, 0, 0, 0, 0);

        ConstraintLayout conss = layout.findViewById(R.id.conss);
        // The dialog root is sized to 80% of display width and 50% of height; for example, a
        // 1080x2340 display gives 864x1170.
        conss.setLayoutParams(new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth()
                * 0.8), (int) (BaseUtils.getDisplayHeight() * 0.5)));

        TextView title = layout.findViewById(R.id.pwdEt);
        TextView cancel = layout.findViewById(R.id.pwdCancel);
        // isOpen is the switch state after the click, so the prompt matches the change being asked
        // for.
        if (!isOpen) {
            title.setText(getResources().getString(R.string.set_room_up_mic_close_tip));
        } else {
            title.setText(getResources().getString(R.string.set_room_up_mic_open_tip));
        }


        TextView enter = layout.findViewById(R.id.pwdEnter);

        // Cancel puts the switch back to its state before the click, and enter keeps the new
        // state. Only the local switch changes; the server sees it on save.
        cancel.setOnClickListener(v -> {
            if (isOpen) {
                roomUpMicSw.setChecked(false);
            } else {
                roomUpMicSw.setChecked(true);
            }
            recordDialog.dismiss();
        });

        enter.setOnClickListener(v -> {
            if (isOpen) {
                roomUpMicSw.setChecked(true);
            } else {
                roomUpMicSw.setChecked(false);
            }
            recordDialog.dismiss();
        });

        recordDialog.show();
    }


    /**
     * 隐藏清空礼物
     */
    private void hiddenClear(boolean isHidden) {
        // Shows or hides the clear-gift-count row together with its arrow and divider.
        if (isHidden) {
            clearGiftCount.setVisibility(View.GONE);
            right5.setVisibility(View.GONE);
            line6.setVisibility(View.GONE);
        } else {
            clearGiftCount.setVisibility(View.VISIBLE);
            right5.setVisibility(View.VISIBLE);
            line6.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 弹窗确定是否关闭开启礼物麦
     */
    private void showOpenGift(boolean isOpen) {
        AlertDialog recordDialog = new AlertDialog.Builder(context).create();
        View layout = View.inflate(context, R.layout.show_open_pwd_item, null);
        layout.setBackgroundResource(R.drawable.border_tip);
        recordDialog.setCancelable(false);
        recordDialog.setView(layout, 0, 0, 0, 0);

        ConstraintLayout conss = layout.findViewById(R.id.conss);
        conss.setLayoutParams(new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth()
                * 0.8), (int) (BaseUtils.getDisplayHeight() * 0.5)));

        TextView title = layout.findViewById(R.id.pwdEt);
        TextView cancel = layout.findViewById(R.id.pwdCancel);
        if (!isOpen) {
            title.setText(getResources().getString(R.string.set_room_gift_close_tip));
        } else {
            title.setText(getResources().getString(R.string.set_room_gift_open_tip));
        }


        TextView enter = layout.findViewById(R.id.pwdEnter);

        cancel.setOnClickListener(v -> {
            if (isOpen) {
                giftMicSw.setChecked(false);
            } else {
                giftMicSw.setChecked(true);
            }
            recordDialog.dismiss();
        });

        // Confirming also shows or hides the clear-count row to match the new gift-mic state.
        enter.setOnClickListener(v -> {
            if (isOpen) {
                giftMicSw.setChecked(true);
                hiddenClear(false);
            } else {
                hiddenClear(true);
                giftMicSw.setChecked(false);
            }
            recordDialog.dismiss();
        });

        recordDialog.show();
    }


    /**
     * 更新公告状态
     *
     * @param content
     */
    private void updateNotice(String content) {
        // For an empty announcement the placeholder is shown and title and content keep their
        // current values.
        if (EmptyUtils.isEmpty(content)) {
            roomNotice.setText(getString(R.string.no_notice));
        } else {
            // RoomNoticeUtils splits the stored announcement string into a title and a content.
            RoomNoticeBean noticeData = RoomNoticeUtils.getRoomNoticeBean(content);
            title = noticeData.getTitle();
            this.content = noticeData.getContent();
            // The placeholder appears only when both parts are empty; otherwise the label shows
            // the title alone, which is blank if only content exists.
            if (noticeData.getContent().equals("") && noticeData.getTitle().equals("")) {
                roomNotice.setText(getString(R.string.no_notice));
            } else {
                roomNotice.setText(noticeData.getTitle());
            }
        }
    }


    /**
     * 弹窗确定是否关闭开启口令
     *
     * @param isOpen
     */
    private void showEnterPwd(boolean isOpen) {
        AlertDialog recordDialog = new AlertDialog.Builder(context).create();
        View layout = View.inflate(context, R.layout.show_open_pwd_item, null);
        recordDialog.setCancelable(false);
        recordDialog.setView(layout, 0, 0, 0, 0);

        ConstraintLayout conss = layout.findViewById(R.id.conss);
        conss.setLayoutParams(new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth()
                * 0.8), (int) (BaseUtils.getDisplayHeight() * 0.5)));

        TextView title = layout.findViewById(R.id.pwdEt);
        TextView cancel = layout.findViewById(R.id.pwdCancel);
        // The prompt follows the stored password rather than isOpen: with a password already set,
        // the close prompt is shown.
        if (EmptyUtils.isNotEmpty(pwd)) {
            title.setText(getResources().getString(R.string.set_room_pwd_close_tip));
        } else {
            title.setText(getResources().getString(R.string.set_room_pwd_open_tip));
        }


        TextView enter = layout.findViewById(R.id.pwdEnter);

        // Cancel restores the switch to its state before the click.
        cancel.setOnClickListener(v -> {
            if (isOpen) {
                roomPwdSw.setChecked(false);
            } else {
                roomPwdSw.setChecked(true);
            }
            recordDialog.dismiss();
        });

        enter.setOnClickListener(v -> {
            // Turning the password on opens the password page with request 1003; the switch stays
            // on until onActivityResult keeps or clears it.
            if (isOpen) {
                Intent intent = new Intent(context, RoomSettingPwdActivity.class);
                EnterInterface(intent, 1003);
            } else {
                // Turning it off clears the password locally only; saving then sends "password" as
                // "".
                roomPwd.setText("");
                roomPwdSw.setChecked(false);
                pwd = "";
            }
            recordDialog.dismiss();
        });

        recordDialog.show();
    }

    /**
     * 改变标签
     *
     * @param id 传递过来的标签id
     */
    private void choseTag(String id) {
        // Picking the tag already in use changes nothing.
        if (TextUtils.equals(nowTag, id)) {
            return;
        }
        //标签不相同
        setTagName(id);
    }


    /**
     * 保存房间信息
     */
    private void saveRoomSetting() {
        // All values are strings, and flags are sent as "1" or "0".
        Map<String, String> body = new HashMap<>();
        // The name comes from the label, which holds the room's name or the result of request
        // 1001.
        String name = roomName.getText().toString().trim();
        if (name.length() == 0) {
            ToastUtils.ToastShow("房间名不能为空");
            return;
        } else {
            body.put("name", name);
        }
        body.put("tag", nowTag);
        body.put("announcement_title", title);
        body.put("announcement_content", content);
        if (roomPwdSw.isChecked()) {
            // The password is added before the length check, but a short one returns before any
            // request. With the switch on and pwd "abc", the toast shows and nothing is sent.
            body.put("password", pwd);
            if (pwd.length() < 4) {
                ToastUtils.ToastShow("密码不能少于四位");
                return;
            }
        } else {
            body.put("password", "");
        }
        if (giftMicSw.isChecked()) {
            body.put("is_mc_gift", "1");
        } else {
            body.put("is_mc_gift", "0");
        }
        if (roomUpMicSw.isChecked()) {
            body.put("is_lineup", "1");
        } else {
            body.put("is_lineup", "0");
        }

        String authStr = "Bearer " + PreferencesUtils.getInstance()
                .getPreferenceStr("ACCESS_TOKEN");

        // The room id is turned into a string by concatenation with "".
        APIRequest.getRequestInterface()
                .upRoomSetting(authStr, roomBean.getId() + "", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> homeData) {
                        try {
                            ResponseBody errorBody = homeData.errorBody();
                            JsonObject response = homeData.body();
                            // On success the page opens RoomNewActivity and finishes; on an HTTP
                            // error it stays open with the server's message.
                            if (response != null) {
                                ToastUtils.ToastShow("房间信息修改成功");
                                Intent intent = new Intent(context, RoomNewActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors only toast; the edits stay on screen, so save can be
                        // pressed again.
                        ToastUtils.ToastShow("网络连接错误,请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @OnClick({R.id.blackList, R.id.topBack, R.id.roomNotice, R.id.roomNoticeTv,
            R.id.roomName, R.id.userManage, R.id.roomNameTv, R.id.roomTag,
            R.id.roomTagTv, R.id.saveSetting,
            R.id.incomeDataList, R.id.incomeDataListRight, R.id.incomeDataListTv,
            R.id.incomeDataListLine, R.id.clearGiftCount})
    public void onViewClicked(View view) {
        // The four income ids share one target, so a tap on any part of that row opens the same
        // page.
        switch (view.getId()) {
            case R.id.incomeDataList:
            case R.id.incomeDataListRight:
            case R.id.incomeDataListTv:
            case R.id.incomeDataListLine:
                Intent incomeDataListIntent = new Intent(context, InComeDataActivity.class);
                // The income page takes the id under "room_id", while the black-list and manage
                // pages take it under "roomId".
                incomeDataListIntent.putExtra("room_id", roomBean.getId());
                startActivity(incomeDataListIntent);
                break;
            case R.id.blackList:
                Intent intent = new Intent(context, RoomBlackListActivity.class);
                intent.putExtra("roomId", roomBean.getId());
                startActivity(intent);
                break;
            case R.id.roomNoticeTv:
            case R.id.roomNotice:
                Intent intent1 = new Intent(context, RoomNoticeSettingActivity.class);
                // The notice editor receives the announcement stored on roomBean, not any title or
                // content edited earlier on this page; its result comes back as 1002.
                intent1.putExtra("notice", roomBean.getAnnouncement());
                startActivityForResult(intent1, 1002);
                break;
            case R.id.clearGiftCount:
                clearAllGiftCountLayout();
                break;
            case R.id.topBack:
                finish();
                break;
            case R.id.roomTagTv:
            case R.id.roomTag:
                showTagChose();
                break;
            case R.id.roomNameTv:
            case R.id.roomName:
                Intent intent2 = new Intent(context, RoomNameSettingActivity.class);
                // The name editor receives roomBean's stored name and answers with request 1001.
                intent2.putExtra("name", roomBean.getName());
                startActivityForResult(intent2, 1001);
                break;
            case R.id.saveSetting:
                saveRoomSetting();
                break;
            case R.id.userManage:
                Intent userManageIntent = new Intent(context, RoomManageActivity.class);
                userManageIntent.putExtra("roomId", roomBean.getId());
                startActivity(userManageIntent);
                break;
            default:
                break;
        }
    }


    /**
     * 弹窗确定是否清空麦位礼物统计
     */
    private void clearAllGiftCountLayout() {
        // Confirmation dialog with the same layout and sizing as the switch dialogs; only enter
        // triggers the clear request.
        AlertDialog recordDialog = new AlertDialog.Builder(context).create();
        View layout = View.inflate(context, R.layout.show_open_pwd_item, null);
        recordDialog.setCancelable(false);
        recordDialog.setView(layout, 0, 0, 0, 0);

        ConstraintLayout conss = layout.findViewById(R.id.conss);
        conss.setLayoutParams(new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth()
                * 0.8), (int) (BaseUtils.getDisplayHeight() * 0.5)));

        TextView title = layout.findViewById(R.id.pwdEt);
        TextView cancel = layout.findViewById(R.id.pwdCancel);
        title.setText(getResources().getString(R.string.clear_mic_gift_count));

        TextView enter = layout.findViewById(R.id.pwdEnter);

        cancel.setOnClickListener(v -> {
            recordDialog.dismiss();
        });

        enter.setOnClickListener(v -> {
            clearAllGiftCount();
            recordDialog.dismiss();
        });
        recordDialog.show();
    }

    /**
     * 麦位礼物统计清零
     */
    private void clearAllGiftCount() {
        Map<String, String> body = new HashMap<>();
        // Only the clear flag is sent, to the same endpoint as save, so no other setting is
        // changed by this request.
        body.put("clear_mc_gift", "1");
        String authStr = "Bearer " + PreferencesUtils.getInstance()
                .getPreferenceStr("ACCESS_TOKEN");
        APIRequest.getRequestInterface()
                .upRoomSetting(authStr, roomBean.getId() + "", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> homeData) {
                        try {
                            ResponseBody errorBody = homeData.errorBody();
                            JsonObject response = homeData.body();
                            if (response != null) {
                                ToastUtils.ToastShow("麦位统计清零完成");
                            } else if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.ToastShow("网络连接错误,请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs the request code and result code to match: 1001 returns a name, 1002
        // returns a title and content.
        if (requestCode == 1001 && resultCode == 1001) {
            String name = data.getStringExtra("name");
            roomName.setText(name);
        } else if (requestCode == 1002 && resultCode == 1002) {
            String content = data.getStringExtra("content");
            String title = data.getStringExtra("title");
            roomNotice.setText(title);
            this.title = title;
            this.content = content;
        } else if (requestCode == 1003 && resultCode == 1003) {
            roomPwd.setText("");
            roomPwdSw.setChecked(false);
            pwd = "";
        }
        // A separate if: result 1004 carries the new password, which is shown and kept for save.
        if (requestCode == 1003 && resultCode == 1004) {
            String pwd = data.getStringExtra("pwd");
            roomPwd.setText("(密码:" + pwd + ")");
            this.pwd = pwd;
        }

    }

    /**
     * 选择标签
     */
    private void showTagChose() {
        // Entries follow the list order, so position i in the sheet is homeRoomTypeBeans index i.
        String[] tags = new String[homeRoomTypeBeans.size()];
        for (int i = 0; i < homeRoomTypeBeans.size(); i++) {
            tags[i] = homeRoomTypeBeans.get(i).getName();
        }
        AlertView mAlertView = new AlertView.Builder()
                .setContext(this)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setTitle("选择标签")
                .setOthers(tags)
                .setOnItemClickListener((o, position) -> {
                    // Only positions inside the tag array are handled; anything outside, such as
                    // the cancel entry, is ignored.
                    if (position >= 0 && position < tags.length) {
                        showTag(position);
                    }
                })
                .build();
        mAlertView.setCancelable(true).show();
    }

    /**
     * 更改标签
     *
     * @param position
     */
    private void showTag(int position) {
        // Checked again against the list itself before its id is read.
        if (position >= 0 && position < homeRoomTypeBeans.size()) {
            choseTag(homeRoomTypeBeans.get(position).getId());
        }
    }
}
