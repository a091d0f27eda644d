package com.nortarex.app.live.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nortarex.app.live.bean.PhotoBean;
import com.nortarex.app.live.bean.RelationshipBean;
import com.nortarex.app.live.bean.RoleBean;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.interfaceCallback.UserInfoCallBack;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Sends four independent requests for another user: profile, follow relationship, room role and
 * photos. Each result reaches userInfoCallBack on the main thread, in whatever order the responses
 * arrive. setUserInfoCallBack must be called first, because every onNext calls the callback
 * without a null check.
 */
public class GetUserInfo {

    private UserInfoCallBack userInfoCallBack;

    private RoleBean roleBean;
    private RoleBean otherRoleBean;


    public void setUserInfoCallBack(UserInfoCallBack userInfoCallBack) {
        this.userInfoCallBack = userInfoCallBack;
    }

    public void getUserInfo(String otherId,int roomId){
        // Clearing roleBean is required. getUserRoleInfo fetches the current user's role only
        // while roleBean is empty, so a value left from an earlier call would skip that step.
        roleBean = null;
        otherRoleBean =null;
        getUserInfoForId(otherId,roomId);
        getRelationshipInfoForId(otherId);//获取关注用户信息
        getUserRoleInfo(roomId,otherId);
        getUserPhoto(otherId);
    }
    private void getUserPhoto(String otherId){
        // The stored access token is sent as a Bearer authorization value. The same prefix is used
        // by every request in this class.
        APIRequest.getRequestInterface().getUserPhoto("Bearer "+ PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),otherId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            // Retrofit sets body() only for a successful response and errorBody()
                            // only for an unsuccessful one. When both are null, the generic
                            // network error toast is shown.
                            ResponseBody errorBody  = response.errorBody();
                            JsonObject jsonObject = response.body();
                            if (jsonObject != null) {
                                JsonArray jsonArray = jsonObject.getAsJsonArray("data");
                                List<PhotoBean> list = new ArrayList<>();
                                // Each element of the data array becomes one PhotoBean, kept in
                                // server order. An empty array still reaches the callback as an
                                // empty list.
                                for (JsonElement element:jsonArray){
                                    Gson gson = new Gson();
                                    PhotoBean bean = gson.fromJson(element,PhotoBean.class);
                                    list.add(bean);
                                }

                                userInfoCallBack.getUserPhoto(list);
                            }else if (errorBody!=null){
                                // HttPErrorUtils turns the error JSON into reason and message text
                                // for the toast.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            }else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }
    private void getUserInfoForId(String otherId,int roomId){

        APIRequest.getRequestInterface().getUserInfoRoom("Bearer "+ PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),otherId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            ResponseBody errorBody  = response.errorBody();
                            JsonObject jsonObject = response.body();
                            if (jsonObject != null) {
                                JsonObject data = jsonObject.getAsJsonObject("data");
                                Gson gson = new Gson();
                                UserBean userBean = gson.fromJson(data,UserBean.class);
                                // online_room is read from inside the same data object. Gson
                                // yields a null RoomBean when the field is absent or JSON null.
                                JsonElement roomElement = data.get("online_room");
                                RoomBean roomBean = gson.fromJson(roomElement,RoomBean.class);
                                userInfoCallBack.getUserInfo(userBean,roomBean);
                            }else if (errorBody!=null){
                                 ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            }else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

    private void getRelationshipInfoForId(String otherId) {
        APIRequest.getRequestInterface().getRelationshipInfo("Bearer "+ PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), otherId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            ResponseBody errorBody  = response.errorBody();
                            JsonObject relationshipObject = response.body();
                            if (relationshipObject != null) {
                                JsonObject data = relationshipObject.getAsJsonObject("data");
                                Gson gson = new Gson();
                                // The whole data object maps onto RelationshipBean.
                                RelationshipBean relationshipBean = gson.fromJson(data,RelationshipBean.class);
                                userInfoCallBack.getRelationshipInfo(relationshipBean);
                            }else if (errorBody!=null){
                               ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            }else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }



                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }


    /**
     * Two-stage role lookup. While roleBean is empty, it fetches the current user's (USER_ID) role
     * in the room. If that role is owner or manager, it calls itself again with roleBean now set,
     * and this second request fetches otherId's role. Example: an owner triggers two requests and
     * the callback gets (own, other). A plain member triggers one request and gets (own, null).
     */
    private void getUserRoleInfo(int roomId,String otherId) {
        String userId = "";
        if (EmptyUtils.isEmpty(roleBean)){
            userId = PreferencesUtils.getInstance().getPreferenceStr("USER_ID");
        }else {
            userId = otherId;
        }
        // The int room id is sent as text, for example 1024 becomes "1024".
        APIRequest.getRequestInterface().getUserRoleInfo("Bearer "+ PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),userId,roomId+"")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            ResponseBody errorBody  = response.errorBody();
                            JsonObject jsonObject = response.body();
                            if (jsonObject != null) {
                                JsonObject data = jsonObject.getAsJsonObject("data");
                                // Which stage this response belongs to is decided by whether
                                // roleBean is already set, not by which request was sent.
                                if(EmptyUtils.isEmpty(roleBean)){
                                    Gson gson = new Gson();
                                    roleBean = gson.fromJson(data,RoleBean.class);
                                    // Recursion happens only for owner or manager, and the second
                                    // pass fills roleBean's counterpart, so there are at most two
                                    // role requests per getUserInfo.
                                    if (roleBean.getRole().equals("owner")||roleBean.getRole().equals("manager")){
                                        getUserRoleInfo(roomId,otherId);
                                    }else {
                                        userInfoCallBack.getRoleInfo(roleBean,otherRoleBean);
                                    }
                                }else {
                                    Gson gson = new Gson();
                                    otherRoleBean = gson.fromJson(data,RoleBean.class);
                                    userInfoCallBack.getRoleInfo(roleBean,otherRoleBean);
                                }
                            }else if (errorBody!=null){
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            }else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }



                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }


}
