/*
 * Backs a ListView of users with manager_list_item rows. Each row gets avatar, wealth badge, name,
 * a gender badge showing the age, and a constellation icon from one UserBean. It uses the same
 * steps as the follow list, but has no buttons or click callbacks. The list is held by reference
 * and indexed directly by position in getCount, getItem and getView.
 */
package com.nortarex.app.live.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.utils.AgeUtils;
import com.nortarex.app.live.utils.ConstellationUtils;
import com.nortarex.app.live.utils.GlideUtils;
import com.nortarex.app.live.utils.TimeUtils;

import java.util.List;

public class ManagerAdapter extends BaseAdapter  {
    private Context context;
    private LayoutInflater inflater;

    private List<UserBean> userBeans;



    /**
     * The list is kept by reference, so updates need a refresh of this adapter.
     */
    public ManagerAdapter(Context context, List<UserBean> userBeans) {
        this.context = context;
        this.userBeans = userBeans;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return userBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return userBeans.get(i);
    }

    @Override
    public long getItemId(int i) {

        // Ids are positions and shift when the list changes.
        return i;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        UserBean userBean = userBeans.get(position);
        View view1 = view;

        // Inflates only when no recycled row is given, with attachToRoot false so the ListView
        // adds the row.
        if (view1 == null) {
            view1 = inflater.inflate(R.layout.manager_list_item, viewGroup, false);
        }

        // Looked up on every bind with no holder cache. Every one of these views is rewritten
        // below, so recycled rows show nothing stale.
        ImageView blackListImg = view1.findViewById(R.id.blackListImg);
        ImageView level = view1.findViewById(R.id.userLevel);
        TextView blackListName = view1.findViewById(R.id.blackListName);
        TextView userSex = view1.findViewById(R.id.userSex);
        ImageView userConstellation = view1.findViewById(R.id.userConstellation);

        GlideUtils.getGlideUtils().glideLoadToImg(context, userBean.getAvatar(), blackListImg);//将图片放进去
        //钱等级
        GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().getCurrent_wealth_class(), level);
        blackListName.setText(userBean.getName());
        //根据性别给文本设置背景颜色 和 图标
        Drawable drawable;
        // Only exactly "F" gets the female icon and background. Any other value gets the male
        // pair.
        if (userBean.getGender().equals("F")) {//女
            drawable = context.getResources().getDrawable(R.mipmap.home_icon_girl_small);
            userSex.setBackgroundResource(R.mipmap.home_bg_girl);
        } else { //男
            drawable = context.getResources().getDrawable(R.mipmap.home_icon_boy_small);
            userSex.setBackgroundResource(R.mipmap.home_bg_boy);
        }
        userSex.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        userSex.setCompoundDrawablePadding(4);
        //判断有无生日
        if (userBean.getBirthday() != null) {
            // One reformatted birthday string feeds both the constellation icon and the age.
            String birthday = TimeUtils.getYearDateDaytime(userBean.getBirthday());
            userConstellation.setImageResource(ConstellationUtils.getConstellationRes(birthday));
            int age = AgeUtils.getAge(AgeUtils.parse(birthday));
            // Single digits are padded with a space, so 5 shows as " 5" and 31 as "31".
            if (age < 10) {
                userSex.setText(" " + age);
            } else {
                userSex.setText(String.valueOf(age));
            }
        } else {
            // With no birthday, the icon is cleared so a recycled row doesn't keep the old one,
            // and the age shows as " 0".
            userConstellation.setImageDrawable(null);
            userSex.setText(" 0");
        }

        return view1;
    }


}
