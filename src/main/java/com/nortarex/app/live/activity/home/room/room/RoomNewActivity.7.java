package com.nortarex.app.live.activity.home.room.room;

import android.content.Context;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.bean.MicBean;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.RoomUser;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ThreadUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.utils.UMengEvent;
import com.nortarex.app.live.view.BottomAlert.AlertView;
import com.nortarex.app.live.view.room.SeatBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.Semaphore;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class RoomNewActivity extends BaseActivity {

    private Context context;
    private UserBean userBean;
    private RoomBean roomBean;
    /**
     * Seat index of the current user; -1 means not on any seat, which takeOneUpMic relies on to
     * tell a plain join from a seat switch.
     */
    private int myMicPosition;

    /**
     * Serializes takeOneUpMic runs: each acquires a permit before touching myMicPosition or
     * calling the server, so two quick taps cannot interleave a leave/join pair.
     */
    private Semaphore semaphore;


    /**
     * Set just before the user leaves their own seat from the self menu.
     */
    private boolean micSelfMute = false;

    //展示选择框（self）
    private void showSelfChose(int position) {
        // Menu for the current user's own seat. Index 0 opens the profile, index 1 leaves the
        // seat; the order must match the labels.
        new AlertView.Builder()
                .setContext(context)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setTitle("选择操作")
                .setOthers(new String[]{"查看资料", "下麦"})
                .setOnItemClickListener((o, p) -> {
                    if (p == 0) {
                        showMicUserLayout(userBean.getId());
                    } else if (p == 1) {
                        // Raised before the request is sent, so it is already true even if the
                        // leave request later fails.
                        micSelfMute = true;
                        takeOneDownMic(position, String.valueOf(userBean.getId()));
                    }
                })
                .build()

                .setCancelable(true).show();
    }
    //展示麦上用户资料
    private void showMicUserInfo(int position) {
        showMicUserLayout(position);
    }

    //展示选择框
    private void showManagerOptionMic(SeatBean seatBean, int position) {
        // An empty seat has a null roomUser; a null micBean counts as unmuted and unlocked in both
        // the labels and the toggles below.
        RoomUser roomUser = seatBean.getRoomUser();
        MicBean micBean = seatBean.getMicBean();
        String muteStr = "";
        if (!EmptyUtils.isEmpty(micBean) && micBean.isIs_mute()) {
            muteStr = "解除静音";
        } else {
            muteStr = "静音麦位";
        }
        String seatStr = "";
        if (!EmptyUtils.isEmpty(micBean) && micBean.isIs_lock()) {
            seatStr = "解除封锁";
        } else {
            seatStr = "封锁麦位";
        }
        // Only gift-stat rooms get the "麦位统计清零" entry, so every index after it shifts by one
        // between the two halves of this method.
        if(roomBean.is_mc_gift()){
            if (roomUser == null) {
                // On an empty seat the lock label comes before the mute label, but on an occupied
                // seat the order is reversed. The index checks in each listener follow that order,
                // so change labels and branches together.
                String[] others = new String[]{"上麦", "麦位统计清零", "抱TA上麦", seatStr, muteStr};
                new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet).setCancelText("取消")
                        .setTitle("选择操作").setOthers(others)
                        .setOnItemClickListener((o, p) -> {
                            if (p == 0) {
                                takeOneUpMic(position, String.valueOf(userBean.getId()));
                            } else if (p == 1) {
                                clearGiftMic(position, true);
                            } else if (p==2){
                                showAllNumLayout(position);
                            } else if (p == 3) {
                                // Sends the opposite of the current lock state. With no micBean it
                                // always sends 1 (lock).
                                takeMicLock(position, !(micBean != null && micBean.isIs_lock()));
                            } else if (p == 4) {
                                takeMicMute(position, !(micBean != null && micBean.isIs_mute()));
                            }
                        })
                        .build()

                        .setCancelable(true).show();
            }else if (userBean.getId()==(roomUser.getId())){
                new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet).setCancelText("取消")
                        .setTitle("选择操作").setOthers(new String[]{"查看资料", "麦位统计清零", "下麦", muteStr, seatStr})
                        .setOnItemClickListener((o, p) -> {
                            if (p == 0) {
                                showMicUserLayout(roomUser.getId());
                            } else if (p == 1) {
                                clearGiftMic(position, true);
                            } else if (p == 2) {
                                takeOneDownMic(position, String.valueOf(roomUser.getId()));
                            } else if (p == 3) {
                                takeMicMute(position, !(micBean != null && micBean.isIs_mute()));
                            } else if (p == 4) {
                                takeMicLock(position, !(micBean != null && micBean.isIs_lock()));
                            }
                        })
                        .build()

                        .setCancelable(true).show();
            }else if (userBean.getId()!=roomUser.getId()){
                String[] others = new String[]{"送礼物", "麦位统计清零", "查看资料", "抱TA下麦", muteStr, seatStr};
                new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet).setCancelText("取消")
                        .setTitle("选择操作").setOthers(others)
                        .setOnItemClickListener((o, p) -> {
                            if (p == 0) {
                                showGiftLayout(roomUser.getId());
                            }  else if (p == 1) {
                                clearGiftMic(position, true);
                            }else if (p == 2) {
                                showMicUserLayout(roomUser.getId());
                            } else if (p == 3) {
                                takeOneDownMic(position, String.valueOf(roomUser.getId()));
                            }  else if (p == 4) {
                                takeMicMute(position, !(micBean != null && micBean.isIs_mute()));
                            } else if (p == 5) {
                                takeMicLock(position, !(micBean != null && micBean.isIs_lock()));
                            }
                        })
                        .build()

                        .setCancelable(true).show();
            }

        }else{
            if (roomUser == null) {
                String[] others = new String[]{"上麦", "抱TA上麦", seatStr, muteStr};
                new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet).setCancelText("取消")
                        .setTitle("选择操作").setOthers(others)
                        .setOnItemClickListener((o, p) -> {
                            if (p == 0) {
                                takeOneUpMic(position, String.valueOf(userBean.getId()));
                            } else if (p==1){
                                showAllNumLayout(position);
                            } else if (p == 2) {
                                takeMicLock(position, !(micBean != null && micBean.isIs_lock()));
                            } else if (p == 3) {
                                takeMicMute(position, !(micBean != null && micBean.isIs_mute()));
                            }
                        })
                        .build()

                        .setCancelable(true).show();
            }else if (userBean.getId()==(roomUser.getId())){
                new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet).setCancelText("取消")
                        .setTitle("选择操作").setOthers(new String[]{"查看资料", "下麦", muteStr, seatStr})
                        .setOnItemClickListener((o, p) -> {
                            if (p == 0) {
                                showMicUserLayout(roomUser.getId());
                            } else if (p == 1) {
                                takeOneDownMic(position, String.valueOf(roomUser.getId()));
                            } else if (p == 2) {
                                takeMicMute(position, !(micBean != null && micBean.isIs_mute()));
                            } else if (p == 3) {
                                takeMicLock(position, !(micBean != null && micBean.isIs_lock()));
                            }
                        })
                        .build()

                        .setCancelable(true).show();
            }else if (userBean.getId()!=roomUser.getId()){
                String[] others = new String[]{"送礼物", "查看资料", "抱TA下麦", muteStr, seatStr};
                new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet).setCancelText("取消")
                        .setTitle("选择操作").setOthers(others)
                        .setOnItemClickListener((o, p) -> {
                            if (p == 0) {
                                showGiftLayout(roomUser.getId());
                            } else if (p == 1) {
                                showMicUserLayout(roomUser.getId());
                            } else if (p == 2) {
                                takeOneDownMic(position, String.valueOf(roomUser.getId()));
                            } else if (p == 3) {
                                takeMicMute(position, !(micBean != null && micBean.isIs_mute()));
                            } else if (p == 4) {
                                takeMicLock(position, !(micBean != null && micBean.isIs_lock()));
                            }
                        })
                        .build()

                        .setCancelable(true).show();
            }

        }



    }

    //封锁麦位
    private void takeMicLock(int postion, boolean isOpen) {
        // isOpen is sent as 1 or 0. The token is read from preferences on every call, so a
        // refreshed token is picked up without rebuilding anything.
        APIRequest.getRequestInterface().takeMicLock("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                roomBean.getId() + "", postion + "", isOpen ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Retrofit fills errorBody only for non-2xx replies, so success is silent.
                    // Transport failures go to onError, which shows nothing.
                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        try {
                            ResponseBody errorBody = value.errorBody();
                            if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //清除麦位统计
    private void clearGiftMic(int positon, boolean isOpen) {
        // Every caller passes true, so this always sends 1.
        APIRequest.getRequestInterface().clearGiftMic("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                roomBean.getId() + "", positon + "", isOpen ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        try {
                            ResponseBody errorBody = value.errorBody();
                            if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //静音麦位
    private void takeMicMute(int postion, boolean isOpen) {
        // Same request shape as takeMicLock, but the toast below depends on a missing body rather
        // than on errorBody alone.
        APIRequest.getRequestInterface().takeMicMute("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                roomBean.getId() + "", postion + "", isOpen ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        try {
                            ResponseBody errorBody = value.errorBody();
                            ResponseBody body = value.body();
                            // A null body with no errorBody either still shows the generic retry
                            // message.
                            if (body == null) {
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
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //下麦
    private void takeOneDownMic(int postion, String id) {
        // Removes the given user id from the seat. Both self-leave and "抱TA下麦" come through here,
        // and on a 2xx reply nothing is done locally.
        APIRequest.getRequestInterface().downMicInfo("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                roomBean.getId() + "", postion + "", id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        try {
                            ResponseBody errorBody = value.errorBody();

                            ResponseBody body = value.body();
                            // A 2xx reply is left to whatever refreshes seat state. Only non-2xx
                            // with an error body produces a toast.
                            if (value.code()>=200&&value.code()<300){

                            }else {
                                if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private int nextMic;
    /**
     * True only when the current user joins a seat while holding none, as opposed to switching
     * seats or being placed by a manager.
     */
    private boolean upMicVoluntarily = false;
    //上麦：已在其他麦位时先下麦再上麦
    private void takeOneUpMic(int postion, String id) {
        // The voluntary flag applies only when the id is the current user's own id and they are
        // not seated. Placing another user never sets it.
        if (id.equals(String.valueOf(userBean.getId()))) {
            if (myMicPosition == -1) {
                upMicVoluntarily = true;

            }
        }
        // The work runs off the main thread because the calls below use blocking execute(). That
        // is why toasts go through ToastShowInUI.
        ThreadUtils.runInThread(()->{
            try {
                // Blocks until any earlier up-mic sequence gives back its permit. Every failure
                // path below releases it, but a successful join does not release it in this
                // method.
                semaphore.acquire();
                LogUtils.Loge(" myMicPosition    "+myMicPosition+"     "+postion);
                // Already on the requested seat: give the permit back and stop without any server
                // call.
                if (myMicPosition==postion){
                    semaphore.release();
                    ToastUtils.ToastShowInUI("已经在此麦位");
                    return;
                }
                // Seated elsewhere: leave the current seat first, synchronously, so the server
                // sees the leave before the join for the new position.
                if (myMicPosition != -1) {
                    // Records the target seat before the leave request, while myMicPosition still
                    // holds the old one.
                    this.nextMic = postion;
                    Call<ResponseBody> call = APIRequest.getRequestInterface().downMicInfoSync("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                            roomBean.getId(), myMicPosition, id);
                    try {
                        // The leave uses myMicPosition, the seat held now, not postion.
                        Response<ResponseBody> execute = call.execute();
                        if (execute.code()>=200&&execute.code()<300){
                            LogUtils.Loge("下麦成功");
                        }else {
                            LogUtils.Loge("下麦失败");
                            // Release before the toast so a failed leave does not keep the permit.
                            semaphore.release();
                            ToastUtils.ToastShowInUI(HttPErrorUtils.getHttpErrorStr(execute.errorBody().string()));

                        }
                    } catch (IOException e) {
                        LogUtils.Loge("下麦异常  ");
                        semaphore.release();

                        e.printStackTrace();
                    }
                }
                // Joins the requested seat with the same id used for the leave, so a manager
                // placing someone acts on that user's seat.
                Call<ResponseBody> responseBodyCall = APIRequest.getRequestInterface().upMicInfoSync("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                        roomBean.getId(), postion, id);
                try {
                    Response<ResponseBody> execute = responseBodyCall.execute();
                    if (execute.code()>=200&&execute.code()<300){
                        LogUtils.Loge("上麦成功");
                        // The analytics event is logged only after a 2xx join.
                        UMengEvent.getUMentEvent().UpMicUmeng(false,"",postion,id,String.valueOf(roomBean.getId()));
                    }else {
                        LogUtils.Loge("上麦失败");
                        // A rejected join returns the permit and shows the server's error text.
                        semaphore.release();
                        ToastUtils.ToastShowInUI(HttPErrorUtils.getHttpErrorStr(execute.errorBody().string()));
                    }
                } catch (IOException e) {
                    semaphore.release();
                    LogUtils.Loge("上麦异常");
                    e.printStackTrace();

                }
            } catch (InterruptedException e) {
                // Interrupted while waiting, so the permit was never taken here, yet one is still
                // released.
                semaphore.release();
                e.printStackTrace();
            }
        });

    }


    //展示选择框
    private void showOwnerOptionMic(SeatBean seatBean, int position) {
        // Owner menu has no "上麦" or self branch. Every occupied seat gets the same menu regardless
        // of who sits in it.
        MicBean micBean = seatBean.getMicBean();
        RoomUser roomUser = seatBean.getRoomUser();
        String muteStr = "";
        if (!EmptyUtils.isEmpty(micBean) && micBean.isIs_mute()) {
             muteStr = "解除静音";
        } else {
            muteStr = "静音麦位";
        }
        String seatStr = "";
        if (!EmptyUtils.isEmpty(micBean) && micBean.isIs_lock()) {
            seatStr = "解除封锁";
        } else {
            seatStr = "封锁麦位";
        }
        if(roomBean.is_mc_gift()){
            if (roomUser == null) {
                // Lock label before mute label here. The listener checks index 2 for lock and
                // index 3 for mute to match.
                String[] others = new String[]{"抱TA上麦", "麦位统计清零", seatStr, muteStr};
                new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet).setCancelText("取消")
                        .setTitle("选择操作").setOthers(others)
                        .setOnItemClickListener((o, p) -> {
                            if (p == 0) {
                                showAllNumLayout(position);
                            } else if (p == 1) {
                                clearGiftMic(position, true);
                            } else if (p == 2) {
                                takeMicLock(position, !(micBean != null && micBean.isIs_lock()));
                            } else if (p == 3) {
                                takeMicMute(position, !(micBean != null && micBean.isIs_mute()));
                            }
                        })
                        .build()

                        .setCancelable(true).show();
            } else {
                // Occupied order: gift, profile, clear stats, remove, mute, lock. Clearing stats
                // sits at index 2, unlike in the manager menu.
                String[] others = new String[]{"送礼物", "查看资料", "麦位统计清零", "抱TA下麦", muteStr, seatStr};
                new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet).setCancelText("取消")
                        .setTitle("选择操作").setOthers(others)
                        .setOnItemClickListener((o, p) -> {
                            if (p == 0) {
                                showGiftLayout(roomUser.getId());
                            }  else if (p == 1) {
                                showMicUserLayout(roomUser.getId());
                            }else if (p == 2) {
                                clearGiftMic(position, true);
                            } else if (p == 3) {
                                takeOneDownMic(position, roomUser.getId() + "");
                            }  else if (p == 4) {
                                takeMicMute(position, !(micBean != null && micBean.isIs_mute()));
                            } else if (p == 5) {
                                takeMicLock(position, !(micBean != null && micBean.isIs_lock()));
                            }
                        })
                        .build()

                        .setCancelable(true).show();
            }

        }else {
            if (roomUser == null) {
                // Without gift stats the empty-seat menu is three entries: place a user, lock,
                // mute.
                String[] others = new String[]{"抱TA上麦", seatStr, muteStr};
                new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet).setCancelText("取消")
                        .setTitle("选择操作").setOthers(others)
                        .setOnItemClickListener((o, p) -> {
                            if (p == 0) {
                                showAllNumLayout(position);
                            }  else if (p == 1) {
                                takeMicLock(position, !(micBean != null && micBean.isIs_lock()));
                            } else if (p == 2) {
                                takeMicMute(position, !(micBean != null && micBean.isIs_mute()));
                            }
                        })
                        .build()

                        .setCancelable(true).show();
            } else {
                String[] others = new String[]{"送礼物", "查看资料", "抱TA下麦", muteStr, seatStr};
                new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet).setCancelText("取消")
                        .setTitle("选择操作").setOthers(others)
                        .setOnItemClickListener((o, p) -> {
                            if (p == 0) {
                                showGiftLayout(roomUser.getId());
                            } else if (p == 1) {
                                showMicUserLayout(roomUser.getId());
                            } else if (p == 2) {
                                takeOneDownMic(position, roomUser.getId() + "");
                            } else if (p == 3) {
                                takeMicMute(position, !(micBean != null && micBean.isIs_mute()));
                            } else if (p == 4) {
                                takeMicLock(position, !(micBean != null && micBean.isIs_lock()));
                            }
                        })
                        .build()

                        .setCancelable(true).show();
            }

        }



    }

}
