/*
 * Shows one row per online room member: avatar, name, a sex badge that carries the age, wealth
 * level icon, privilege medal, role tag and mic indicator. The adapter reads the caller's list
 * directly, so the caller changes that list and then tells the adapter to refresh. Tapping a row's
 * container calls the showUserInfo callback with the adapter-wide position field rather than the
 * row index. showUserInfo is called without a null check, so setShowUserInfo must run before any
 * row can be tapped.
 */
package com.nortarex.app.live.activity.home.room.room.top;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.OnlineNumBean;
import com.nortarex.app.live.utils.AgeUtils;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.GlideUtils;
import com.nortarex.app.live.utils.TimeUtils;

import java.util.List;

public class RoomOnlineNumAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private onClickListener listener;
    private List<OnlineNumBean> onlineNumBeans;
    /**
     * Single value shared by every row and passed as the first click argument; it is set only
     * through setPosition and is unrelated to the row index that getView receives.
     */
    private int position;
    /**
     * Click callback carrying the stored position, the member's user id, owner flag and raw role
     * string.
     */
    public interface onClickListener{
        void onClick(int position, String userId, boolean isOwner, String role);
    }
    private onClickListener showUserInfo;

    private String tag = "";

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setListener(onClickListener listener) {
        this.listener = listener;
    }

    public void setShowUserInfo(onClickListener showUserInfo) {
        this.showUserInfo = showUserInfo;
    }

    /**
     * Keeps a reference to the given list, so getCount and getView always see its current
     * contents.
     */
    public RoomOnlineNumAdapter(Context context, List<OnlineNumBean> onlineNumBeans) {
        this.context = context;
        this.onlineNumBeans = onlineNumBeans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return onlineNumBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return onlineNumBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id, so ids are not stable when the list is reordered.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, final View convertView, final ViewGroup parent) {

        // Rows are recycled, so each widget whose state depends on the bean has its visibility or
        // content set on every path below, or it would show a previous member's data.
        View view = convertView;
        if (null == view) {
            view = inflater.inflate(R.layout.room_online_num_layout_item,parent,false);
        }

        final OnlineNumBean onlineNumBean = onlineNumBeans.get(position);
        ImageView onlineNumImg = view.findViewById(R.id.onlineNumImg);
        TextView onlineNumName = view.findViewById(R.id.onlineNumName);
        TextView onlineNumSex = view.findViewById(R.id.onlineNumSex);
        TextView user_role = view.findViewById(R.id.user_role);
        TextView userStatus = view.findViewById(R.id.user_status);
        TextView userDetailMedal = view.findViewById(R.id.userDetailMedal);
        ConstraintLayout conss = view.findViewById(R.id.conss);
        ImageView user_level = view.findViewById(R.id.user_level);

        GlideUtils.getGlideUtils().glideLoadToImg(context,onlineNumBean.getImgUrl(),onlineNumImg);
        Drawable img_sex;
        // Only the exact value "F" picks the girl icon and background; any other value, including
        // null, falls to the boy style.
        if ("F".equals(onlineNumBean.getSex())){
            img_sex = context.getResources().getDrawable(R.mipmap.home_icon_girl_small);
            onlineNumSex.setBackgroundResource(R.mipmap.home_bg_girl);
        }else {
            img_sex = context.getResources().getDrawable(R.mipmap.home_icon_boy_small);
            onlineNumSex.setBackgroundResource(R.mipmap.home_bg_boy);
        }
        String privilege_img = onlineNumBean.getPrivilege_img();
        // The medal only shows when a privilege image exists; INVISIBLE rather than GONE keeps its
        // space, so names stay aligned across rows.
        if (EmptyUtils.isNotEmpty(privilege_img)){
            userDetailMedal.setVisibility(View.VISIBLE);
            String privilege_name = onlineNumBean.getPrivilege_name();
            GlideUtils.getGlideUtils().setBgAndName(privilege_img,privilege_name,userDetailMedal,20);
            String medal_color = onlineNumBean.getMedal_color();
            if (EmptyUtils.isNotEmpty(medal_color)){
                // Color.parseColor throws IllegalArgumentException for strings it cannot read,
                // such as a colour name it does not know; the exception is caught and the text
                // colour is left as it was.
                try {
                    userDetailMedal.setTextColor(Color.parseColor(medal_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            userDetailMedal.setVisibility(View.INVISIBLE);
        }
        onlineNumSex.setCompoundDrawablesWithIntrinsicBounds(img_sex, null, null, null);
        onlineNumSex.setCompoundDrawablePadding(4);

        // The level string is converted with BaseUtils.Str2Num before the wealth icon is chosen.
        GlideUtils.getGlideUtils().glideLoadToWealth(BaseUtils.Str2Num(onlineNumBean.getLevel(),1), user_level);
        if (onlineNumBean.getBirthday() != null) {
            // Age comes from the birthday, formatted by TimeUtils, then parsed and measured by
            // AgeUtils.
            int age = AgeUtils.getAge(AgeUtils.parse(TimeUtils.getYearDateDaytime(onlineNumBean.getBirthday())));
            // Single-digit ages get a leading space to match two-digit width: age 7 shows " 7",
            // age 23 shows "23". A missing birthday shows " 0".
            if (age < 10){
                onlineNumSex.setText(" "+ age);
            } else {
                onlineNumSex.setText(String.valueOf(age));
            }
        } else {
            onlineNumSex.setText(" 0");
        }

        onlineNumName.setText(onlineNumBean.getName());

        // Only "owner" and "manager" show the role tag. For "" and any other role, the tag is
        // hidden.
        switch (onlineNumBean.getRole() == null ? "" : onlineNumBean.getRole()) {
            case "owner":
                user_role.setVisibility(View.VISIBLE);
                user_role.setText("房主");
                break;
            case "manager":
                user_role.setVisibility(View.VISIBLE);
                user_role.setText("管理");
                break;
            case "":
                user_role.setVisibility(View.GONE);
                user_role.setText("游客");
                break;
            default:
                user_role.setVisibility(View.GONE);
                break;
        }

        // The status view marks members who are on mic.
        if (onlineNumBean.isMic()) {
            userStatus.setVisibility(View.VISIBLE);
        } else {
            userStatus.setVisibility(View.GONE);
        }

        // The lambda captures this row's bean but reads this.position when tapped, so every row
        // reports whatever setPosition last stored.
        conss.setOnClickListener(view1 -> {
            showUserInfo.onClick(this.position, onlineNumBean.getUserId(), onlineNumBean.isOwner(), onlineNumBean.getRole());
        });
        return view;
    }
}
