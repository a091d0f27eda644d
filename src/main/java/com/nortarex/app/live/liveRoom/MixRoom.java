/*
 * Combines a chat room (YunxinRoom) and an audio room (ZegoRoom) for one room id and drives both
 * through a single enter and leave. The constructor builds both rooms from the RoomBean and hands
 * the audio room to the MusicUtils singleton. enter() starts the chat room, then the audio room,
 * then posts an enter request to the server; leave() mirrors this with a leave request. Both
 * server calls run on the io scheduler and deliver their results on the main thread, showing a
 * toast for HTTP error bodies.
 */
package com.nortarex.app.live.liveRoom;

import android.content.Context;

import com.nortarex.app.live.activity.home.room.room.music.MusicUtils;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 语聊房
 */
public class MixRoom {
    /**
     * Set from RoomBean.getId() in the constructor and sent as a string in both the enter and
     * leave requests.
     */
    private int roomId;
    private YunxinRoom yunxinRoom;
    private ZegoRoom zegoRoom;
    private AudioRoomInterface audioRoomInterface;
    private YunXinInterface yunXinInterface;

    public MixRoom(Context mContext, RoomBean roomBean, AudioRoomInterface audioRoomInterface, YunXinInterface yunXinInterface, UserBean mUserBean) {
        // Integer.parseInt throws NumberFormatException when the yunxin room id string is not
        // numeric. That makes the constructor fail before the ZegoRoom is created.
        yunxinRoom = new YunxinRoom(mContext, roomBean.getId(), yunXinInterface, Integer.parseInt(roomBean.getYunxin_room_id()), mUserBean);
        zegoRoom=new ZegoRoom(mContext,roomBean.getId(),roomBean.getZego_room_id(),mUserBean,audioRoomInterface);
        // Hands this ZegoRoom to the MusicUtils singleton so that music calls go to the audio room
        // built here.
        MusicUtils.getInstance().setAudioRoom(zegoRoom);
        roomId = roomBean.getId();
    }

    public int getRoomId() {
        return roomId;
    }

    public YunxinRoom getYunxinRoom() {
        return yunxinRoom;
    }

    public ZegoRoom getAudioRoom() {
        return zegoRoom;
    }


    /**
     * Order: chat room, then audio room, then the server call.
     */
    public void enter() {
        yunxinRoom.enter();
        zegoRoom.enter();
        userEnterRoom();
    }

    /**
     * The null checks guard both rooms, although the constructor assigns both. The server leave
     * request is sent whether or not either room was left.
     */
    public void leave() {
        if (yunxinRoom!=null)
        {
            yunxinRoom.leave();
        }
        if (zegoRoom!=null)
        {
            zegoRoom.leave();
        }
        userLeaveRoom();
    }


    /**
     * Posts the room id with a Bearer token read from preferences under ACCESS_TOKEN. A non-null
     * body only logs success. An error body is turned into text by HttPErrorUtils and shown as a
     * toast. A response with neither shows a generic network toast.
     */
    private void userEnterRoom() {
        APIRequest.getRequestInterface().postRoomEnter("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), roomId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    // Kept as a field of this observer and overwritten on every onNext call.
                    ResponseBody errorBody;

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        try {
                            errorBody = response.errorBody();
                            if (response.body() != null) {
                                LogUtils.Loge("加入房间成功");
                            } else if (errorBody != null) {
                                // errorBody.string() can throw IOException; it is caught below and
                                // only printed, so no toast appears in that case.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr((errorBody.string())));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Transport errors are printed here, and a generic network message is shown.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.ToastShow("网络连接错误,请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Works like userEnterRoom with the leave endpoint, except for transport errors, which are
     * handled differently.
     */
    private void userLeaveRoom() {
        APIRequest.getRequestInterface().postRoomLeave("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), roomId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    ResponseBody errorBody;

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        try {
                            errorBody = response.errorBody();
                            if (response.body() != null) {
                                LogUtils.Loge("离开房间成功");
                            } else if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr((errorBody.string())));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the enter request, a transport failure on leave only prints the
                        // stack trace and shows no toast.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
