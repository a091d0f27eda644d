/*
 * Shows a profile card for one room user in a popup and forwards the card's buttons to a
 * caller-supplied UserListener. The Builder inflates the layout, looks up its views and attaches
 * click handlers. The handlers read the userBean, roleBean and otherRoleBean fields, which are
 * filled later by the setters. After build() and showAtLocation(), the caller is expected to call
 * setUserInfo before setFocus, because setFocus changes the stored bean's follower count.
 * setUserRole, setUserRelationship and setUserPhoto fill the remaining parts. Dismissing the
 * window reports cancel().
 */
package com.nortarex.app.live.activity.home.room.room.bottom;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.PhotoBean;
import com.nortarex.app.live.bean.RoleBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.utils.AgeUtils;
import com.nortarex.app.live.utils.ConstellationUtils;
import com.nortarex.app.live.utils.DpUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.GlideUtils;
import com.nortarex.app.live.utils.TimeUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.view.UserImgView;
import com.nortarex.app.live.view.UserInfoPhotoView;

import java.util.List;

public class UserInfoPopupWindow {
    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    private UserInfoPopupWindow(Builder builder) {
        mBuilder = builder;
        View contentView = builder.mPopupLayout;
        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height wraps the content, so the card is as tall as the layout needs.
        int h = ViewGroup.LayoutParams.WRAP_CONTENT;
        boolean focusable = true;
        mPopupWindow = new PopupWindow(contentView, w, h, focusable);
        //绑定布局
        mPopupWindow.setContentView(contentView);
        //设置点击popupwindow外屏幕其它地方消失
        mPopupWindow.setOutsideTouchable(true);
        //设置popupwindow可获取焦点
        mPopupWindow.setFocusable(true);
        //动画
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        //设置弹出窗体的背景
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //dismiss事件
        mPopupWindow.setOnDismissListener(() -> {
            // Every dismissal path, whether outside touch, back key or dismiss(), ends in cancel()
            // when a listener is set.
            if (mBuilder.userListener != null) {
                mBuilder.userListener.cancel();
            }
        });
        // 刷新状态
        mPopupWindow.update();
    }

    public void dismiss () {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss ();
        }
    }

    public void showAtLocation(View v, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(v, gravity, x, y);
        // setClear has an empty body, so views keep the previous user's data until the setters run
        // again.
        mBuilder.setClear();
    }

    /**
     * The card shows the caller's own profile when isSelf is true. In that case isFocus is
     * ignored.
     */
    public void setUserInfo(UserBean bean,boolean isFocus,boolean isSelf) {
        mBuilder.setUserInfo(bean,isFocus,isSelf);
    }

    public void setUserRole(RoleBean userRole,RoleBean owner) {
        mBuilder.setUserRole(userRole,owner);
    }

    public void setUserRelationship(String relationship) {
        mBuilder.setUserRelationship(relationship);
    }

    public void setFocus(boolean isFocus) {
        mBuilder.setFocus(isFocus);
    }

    public void setUserPhoto(List<PhotoBean> userPhoto) {
        mBuilder.setUserPhoto(userPhoto);
    }

    public static class Builder {

        /**
         * Each callback receives ids or data taken from the stored bean or from view state. The
         * popup performs none of these actions itself.
         */
        public interface UserListener {
            //点击头像
            void transfer_credit(int id,String avatar,String name);
            //聊天
            void user_chat(String id);
            //个人主页
            void user_home(int id);
            //关注
            void user_focus(int id,String state);
            //送礼
            void send_gift(int id,String avatar);
            //更多
            void more(int id,RoleBean roleBean,RoleBean roleBean1);
            //举报
            void report(int id);
            //管理员设置
            void manager(int id,String state);
            //查看个人相册
            void show_photos(List<PhotoBean> list);
            //取消
            void cancel();
        }

        private Context context;
        private View mPopupLayout;
        private UserListener userListener;
        private UserImgView roomUserImg;
        private ImageView userConstellation;
        private TextView userRoomChat;
        private TextView userRoomHome;
        private TextView userRoomFocus;
        private TextView userRoomGift;
        private ImageView userMore;
        private TextView userDetailMedal;
        private TextView userDetailSign;
        private TextView userRoomId;
        private TextView roomUserSex;
        private TextView roomUserFans;
        private TextView roomUserName;
        private UserInfoPhotoView userInfoPhoto;
        private Guideline guideline25;
        private Guideline guideline50;
        private Guideline guideline75;
        private TextView line1;
        private TextView line2;
        private TextView line3;
        private ImageView roomUserWealth;
        /**
         * The bean is set by setUserInfo. Until then every click handler except the ID-copy
         * handler does nothing.
         */
        private UserBean userBean;
        private RoleBean roleBean;//自己的角色
        private RoleBean otherRoleBean;//判断一下，不能弹出对方的更多

        public Builder(Context context) {
            this.context = context;
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.user_info_layout, null, true);
            guideline25 = mPopupLayout.findViewById(R.id.guideline2);
            guideline50 = mPopupLayout.findViewById(R.id.guideline);
            guideline75 = mPopupLayout.findViewById(R.id.guideline3);
            userRoomChat = mPopupLayout.findViewById(R.id.userRoomChat);
            userRoomHome = mPopupLayout.findViewById(R.id.userRoomHome);
            userRoomFocus = mPopupLayout.findViewById(R.id.userRoomFocus);
            userRoomGift = mPopupLayout.findViewById(R.id.userRoomGift);
            userDetailMedal = mPopupLayout.findViewById(R.id.userDetailMedal);
            roomUserFans = mPopupLayout.findViewById(R.id.roomUserFans);
            userRoomId = mPopupLayout.findViewById(R.id.userRoomId);
            roomUserWealth = mPopupLayout.findViewById(R.id.roomUserWealth);
            userMore = mPopupLayout.findViewById(R.id.userMore);
            roomUserSex = mPopupLayout.findViewById(R.id.roomUserSex);
            roomUserName = mPopupLayout.findViewById(R.id.roomUserName);
            roomUserImg = mPopupLayout.findViewById(R.id.roomUserImg);
            userConstellation = mPopupLayout.findViewById(R.id.userConstellation);
            userInfoPhoto = mPopupLayout.findViewById(R.id.userInfoPhoto);
            userDetailSign = mPopupLayout.findViewById(R.id.userDetailSign);
            line1 = mPopupLayout.findViewById(R.id.line1);
            line2 = mPopupLayout.findViewById(R.id.line2);
            line3 = mPopupLayout.findViewById(R.id.line3);
            roomUserImg.setImgWidth(70);
            initEvent();
        }

        //事件处理
        private void initEvent() {
            // The handler sends the bean's id, avatar and name. Nothing is sent when no listener
            // or bean is present.
            roomUserImg.setOnClickListener(v -> {
                if (userListener != null) {
                    if (userBean != null) {
                        userListener.transfer_credit(userBean.getId(),
                                userBean.getAvatar(),
                                userBean.getName());
                    }
                }
            });
            userRoomChat.setOnClickListener(v -> {
                if (userListener != null) {
                    if (userBean != null) {
                        // The handler passes the profile's getYunxin_id() value, not the numeric
                        // id, so the bean's profile must be non-null.
                        userListener.user_chat(userBean.getProfile().getYunxin_id());
                    }
                }
            });

            userRoomHome.setOnClickListener(v -> {
                if (userListener != null) {
                    if (userBean != null) {
                        userListener.user_home(userBean.getId());
                    }
                }
            });

            userRoomFocus.setOnClickListener(v -> {
                if (userListener != null) {
                    if (userBean != null) {
                        // The handler passes the button's current label, so the listener can tell
                        // which state the user is acting from. The labels are set by
                        // setUserRelationship and setFocus: "关注", "已关注" or "取消黑名单".
                        userListener.user_focus(userBean.getId(),userRoomFocus.getText().toString());
                    }
                }
            });
            userRoomGift.setOnClickListener(v -> {
                if (userListener != null) {
                    if (userBean != null) {
                        userListener.send_gift(userBean.getId(),userBean.getAvatar());
                    }
                }
            });

            userMore.setOnClickListener(v -> {
                if (userListener != null) {
                    if (userBean != null) {
                        // The handler passes both roles stored by setUserRole. These are null if
                        // setUserRole was never called.
                        userListener.more(userBean.getId(),roleBean,otherRoleBean);
                    }
                }
            });

            userInfoPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userListener != null) {
                        if (userBean != null) {
                            // The handler passes whatever list the photo view currently holds, as
                            // last set through setUserPhoto.
                            userListener.show_photos(userInfoPhoto.getPhotoBeans());
                        }
                    }
                }
            });

            userRoomId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cmb = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);  //获取系统剪贴板
                    // substring(4) removes the four-character "ID: " prefix written by
                    // setUserInfo, so the text "ID: 12345" copies as "12345". The text must stay
                    // at least four characters long, or substring throws.
                    ClipData clipData = ClipData.newPlainText("用户ID",((TextView)v).getText().toString().substring(4));//创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                    cmb.setPrimaryClip(clipData);//把剪贴数据集设置（复制）到剪贴板
                    ToastUtils.ToastShow("用户ID已复制");
                }
            });

        }

        public Builder setUserListener(UserListener userListener) {
            this.userListener = userListener;
            return this;
        }

        public UserInfoPopupWindow build() {
            return new UserInfoPopupWindow(this);
        }

        /**
         * showAtLocation calls this after every show.
         */
        void setClear() {
        }

        /**
         * 设置用户数据
         * @param data
         */
        void setUserInfo(UserBean data,boolean isFollow,boolean selfShow) {
            userBean = data;
            String mdeal = data.getPrivileges().getMedal().getImage2();
            // The medal image decides whether the medal is shown. INVISIBLE hides it but keeps its
            // space, so the row layout does not shift.
            if (EmptyUtils.isNotEmpty(mdeal)) {
                userDetailMedal.setVisibility(View.VISIBLE);
                String medal_text = data.getPrivileges().getMedal().getMedal_text();
                GlideUtils.getGlideUtils().setBgAndName(mdeal,medal_text,userDetailMedal,20);
                String color = data.getPrivileges().getMedal().getMedal_color();
                if (EmptyUtils.isNotEmpty(color)) {
                    // Color.parseColor throws on strings it cannot read. The exception is caught,
                    // so a bad color leaves the previous text color in place.
                    try {
                        userDetailMedal.setTextColor(Color.parseColor(color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                userDetailMedal.setVisibility(View.INVISIBLE);
            }

            if (selfShow) {
                //弹出的是自己，隐藏聊天、关注和送礼
                userRoomChat.setVisibility(View.INVISIBLE);
                userRoomHome.setVisibility(View.VISIBLE);
                userRoomFocus.setVisibility(View.INVISIBLE);
                userRoomGift.setVisibility(View.INVISIBLE);
                // With all three guidelines at 100%, the later columns have zero width. Only the
                // home button stays visible.
                guideline25.setGuidelinePercent(1);
                guideline50.setGuidelinePercent(1);
                guideline75.setGuidelinePercent(1);
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.INVISIBLE);
                line3.setVisibility(View.INVISIBLE);
            } else if (isFollow) {
                // Four equal columns split at 25%, 50% and 75%, with all four buttons and all
                // three dividers shown.
                guideline25.setGuidelinePercent(0.25f);
                guideline50.setGuidelinePercent(0.5f);
                guideline75.setGuidelinePercent(0.75f);
                userRoomChat.setVisibility(View.VISIBLE);
                userRoomHome.setVisibility(View.VISIBLE);
                userRoomFocus.setVisibility(View.VISIBLE);
                userRoomGift.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
            } else {
                // Three columns at 33% and 67%. Putting guideline75 at 100% leaves the
                // fourth column zero wide, and gift and the third divider are hidden.
                guideline25.setGuidelinePercent(0.33f);
                guideline50.setGuidelinePercent(0.67f);
                guideline75.setGuidelinePercent(1);
                userRoomChat.setVisibility(View.VISIBLE);
                userRoomHome.setVisibility(View.VISIBLE);
                userRoomFocus.setVisibility(View.VISIBLE);
                userRoomGift.setVisibility(View.INVISIBLE);
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.INVISIBLE);
            }

            userDetailSign.setText(data.getSignature());

            // A non-empty cute_id is preferred: cute_id "888" gives "ID: 888", otherwise id 1024
            // gives "ID: 1024". The four-character prefix must match what the copy handler strips.
            if (EmptyUtils.isNotEmpty(data.getProfile().getCute_id())) {
                userRoomId.setText("ID: " + data.getProfile().getCute_id());
            } else {
                userRoomId.setText("ID: " + data.getId());
            }

            roomUserName.setText(data.getName());
            roomUserFans.setText("粉丝: " + data.getFollower_count());
            roomUserImg.setUserImg(data.getAvatar());

            // An empty frame passes null, which clears any frame left over from the previous user.
            String userAvatarFrame = data.getPrivileges().getFrame().getImage();
            if (EmptyUtils.isNotEmpty(userAvatarFrame)) {
                roomUserImg.setUserHead(userAvatarFrame);
            } else {
                roomUserImg.setUserHead(null);
            }

            Drawable drawable;

            // Only the exact value "F" selects the girl icon and background. Any other value
            // selects the boy ones. A null gender throws here.
            if (data.getGender().equals("F")) {
                drawable = context.getResources().getDrawable(R.mipmap.home_icon_girl_small);
                roomUserSex.setBackgroundResource(R.mipmap.home_bg_girl);
            } else {
                drawable = context.getResources().getDrawable(R.mipmap.home_icon_boy_small);
                roomUserSex.setBackgroundResource(R.mipmap.home_bg_boy);
            }
            roomUserSex.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // This padding is 4 raw pixels, while the follow button converts 4 dp with DpUtils.
            roomUserSex.setCompoundDrawablePadding(4);

            Drawable drawable2 = null;
            // drawable2 stays null for non-cute users, which clears an icon set for the previous
            // user.
            if (data.is_cute()) {
                drawable2 = context.getResources().getDrawable(R.mipmap.icon_lg);
            }
            userRoomId.setCompoundDrawablesWithIntrinsicBounds(drawable2,null,null,null);

            // The birthday is formatted once, and that string gives both the constellation image
            // and the age.
            if (data.getBirthday() != null) {
                String yearDateDaytime = TimeUtils.getYearDateDaytime(data.getBirthday());
                userConstellation.setImageResource(ConstellationUtils.getConstellationRes(yearDateDaytime));
                int age = AgeUtils.getAge(AgeUtils.parse(yearDateDaytime));
                // Ages under 10 get a leading space, so 7 shows as " 7" and takes two characters,
                // like a two-digit age. With no birthday the text is " 0" and the constellation is
                // cleared.
                if (age < 10) {
                    roomUserSex.setText(" "+age);
                } else {
                    roomUserSex.setText(String.valueOf(age));
                }
            } else {
                userConstellation.setImageDrawable(null);
                roomUserSex.setText(" 0");
            }
            GlideUtils.getGlideUtils().glideLoadToWealth(data.getProfile().getCurrent_wealth_class(),roomUserWealth);
        }

        /**
         * role must be non-null, while owner may be null. Only an owner viewing an owner has the
         * more button hidden. For example, role "owner" with other "admin", or role "admin" with
         * other "owner", shows it.
         */
        void setUserRole(RoleBean role,RoleBean owner) {
            roleBean = role;
            otherRoleBean = owner;
            if (role.getRole().equals("owner")) {//自己如果是房主
                if (owner != null && owner.getRole().equals("owner")) {
                    //自己是房主，看的也是房主，隐藏更多按钮
                    userMore.setVisibility(View.INVISIBLE);
                } else {
                    //自己是房主，看的不是房主，显示更多
                    userMore.setVisibility(View.VISIBLE);
                }
            } else {
                userMore.setVisibility(View.VISIBLE);
            }
        }

        /**
         * An empty state shows "关注" with the add icon. "blacklist" and "following" show their own
         * labels with no icon. Any other value keeps the old label but still clears the icon.
         */
        void setUserRelationship(String state) {
            Drawable drawable = null;
            if (EmptyUtils.isEmpty(state)) {
                userRoomFocus.setText("关注");
                drawable = context.getResources().getDrawable(R.mipmap.icon_add_focus);
            } else if (state.equals("blacklist")) {
                userRoomFocus.setText("取消黑名单");
            } else if (state.equals("following")) {
                userRoomFocus.setText("已关注");
            }
            userRoomFocus.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            userRoomFocus.setCompoundDrawablePadding(DpUtils.dip2px(4));
        }

        /**
         * userBean must already be set by setUserInfo. Following raises the count, so 5 becomes 6.
         * Unfollowing lowers it, but at 0 it returns early: the count stays 0, the fan text is not
         * rewritten, and the add icon set through setUserRelationship("") remains.
         */
        void setFocus(boolean state) {
            Drawable drawable = null;
            if (state) {
                setUserRelationship("following");
                userRoomFocus.setText("已关注");
                userBean.setFollower_count(userBean.getFollower_count() + 1);
                roomUserFans.setText("粉丝: " + userBean.getFollower_count());
            } else {
                setUserRelationship("");
                drawable = context.getResources().getDrawable(R.mipmap.icon_add_focus);
                userRoomFocus.setText("关注");
                if (userBean.getFollower_count() == 0) return;
                userBean.setFollower_count(userBean.getFollower_count() - 1);
                roomUserFans.setText("粉丝: " + userBean.getFollower_count());
            }

            userRoomFocus.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            userRoomFocus.setCompoundDrawablePadding(DpUtils.dip2px(4));

        }

        /**
         * The list stored here is what the photo click later hands to show_photos.
         */
        public void setUserPhoto(List<PhotoBean> photos) {
            userInfoPhoto.setPhotoBeans(photos);
        }

    }

}
