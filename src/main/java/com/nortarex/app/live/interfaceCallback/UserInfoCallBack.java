package com.nortarex.app.live.interfaceCallback;

import com.nortarex.app.live.bean.PhotoBean;
import com.nortarex.app.live.bean.RelationshipBean;
import com.nortarex.app.live.bean.RoleBean;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.UserBean;

import java.util.List;

/**
 * Each method delivers one kind of loaded data. getRoleInfo receives two role beans, the second
 * passed as otherRoleBean.
 */
public interface UserInfoCallBack {
    void getUserInfo(UserBean userBean, RoomBean roomBean);

    void getUserPhoto(List<PhotoBean> list);//照片墙

    void getRoomInfo(RoomBean roomBean);

    void getRelationshipInfo(RelationshipBean bean);

    void getRoleInfo(RoleBean roleBean, RoleBean otherRoleBean);

}
