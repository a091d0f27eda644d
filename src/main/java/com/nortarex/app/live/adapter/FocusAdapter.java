/*
 * Backs a ListView of users for the follow and fans page. getView reuses or inflates a
 * fans_list_item row and fills it from one UserBean: avatar, name, wealth badge, a gender badge
 * showing the age, and a constellation icon. It then wires two tap targets back to the caller. The
 * list is held by reference, and getCount, getItem and getView all index that same list. The
 * single onClickListener from the constructor gets both the follow-button tap (user id) and the
 * row tap (whole bean), each with the row position.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.utils.AgeUtils;
import com.nortarex.app.live.utils.ConstellationUtils;
import com.nortarex.app.live.utils.GlideUtils;
import com.nortarex.app.live.utils.TimeUtils;

import java.util.List;

//关注粉丝页列表的适配器
public class FocusAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Kept by reference, not copied, so changes the caller makes to this list show after the
     * adapter is notified.
     */
    private List<UserBean> userBeans;

    private onClickListener onClickListener;


    public FocusAdapter(Context context, List<UserBean> userBeans, FocusAdapter.onClickListener onClickListener) {
        this.context = context;
        this.userBeans = userBeans;
        inflater = LayoutInflater.from(context);
        this.onClickListener = onClickListener;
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
        // Ids are just positions, so they change whenever the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        UserBean userBean = userBeans.get(position);
        // A recycled row is reused when one is given. Otherwise a new one is inflated with
        // attachToRoot false, so the ListView adds it itself.
        View view1 = view;

        if (view1 == null) {
            view1 = inflater.inflate(R.layout.fans_list_item, viewGroup, false);
        }
        // With no holder cache, views are looked up on every bind. Every one of them is rewritten
        // below, so a recycled row keeps nothing from its previous user.
        ImageView fansImg = view1.findViewById(R.id.fansImg);
        TextView sexImg = view1.findViewById(R.id.sexImg);
        ImageView wealthImg = view1.findViewById(R.id.wealthImg);
        TextView fansName = view1.findViewById(R.id.fansName);
        TextView focusUser = view1.findViewById(R.id.focusUser);
        ConstraintLayout conss = view1.findViewById(R.id.conss);
        ImageView userConstellation = view1.findViewById(R.id.userConstellation);


        GlideUtils.getGlideUtils().glideLoadToImg(context, userBean.getAvatar(), fansImg);//将图片放进去
        fansName.setText(userBean.getName());
        //根据性别给文本设置背景颜色 和 图标
        Drawable drawable;
        // Only exactly "F" picks the female icon and background. Every other value gets the male
        // pair.
        if (userBean.getGender().equals("F")) {//女
            drawable = context.getResources().getDrawable(R.mipmap.home_icon_girl_small);
            sexImg.setBackgroundResource(R.mipmap.home_bg_girl);
        } else { //男
            drawable = context.getResources().getDrawable(R.mipmap.home_icon_boy_small);
            sexImg.setBackgroundResource(R.mipmap.home_bg_boy);
        }
        sexImg.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        sexImg.setCompoundDrawablePadding(4);
        //判断有无生日
        if (userBean.getBirthday() != null) {
            // The reformatted birthday string drives both the constellation icon and the age.
            String birthday = TimeUtils.getYearDateDaytime(userBean.getBirthday());
            userConstellation.setImageResource(ConstellationUtils.getConstellationRes(birthday));
            int age = AgeUtils.getAge(AgeUtils.parse(birthday));
            // Single-digit ages get a leading space: 7 shows as " 7", while 23 shows as "23".
            if (age < 10) {
                sexImg.setText(" " + age);
            } else {
                sexImg.setText(String.valueOf(age));
            }
        } else {
            // With no birthday, the constellation icon is cleared so a recycled row doesn't keep
            // the old one, and the age shows as " 0".
            userConstellation.setImageDrawable(null);
            sexImg.setText(" 0");
        }
        //钱等级
        GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().getCurrent_wealth_class(), wealthImg);
        // This test is on "M", while the badge test is on "F". A value that is neither gets the
        // male badge but the find_she text.
        if (userBean.getGender().equals("M")) {
            focusUser.setText(R.string.find_he);
        } else {
            focusUser.setText(R.string.find_she);
        }
        //点击事件
        focusUser.setOnClickListener(v -> onClickListener.onClick(userBean.getId(), position));
        //用户条目点击
        conss.setOnClickListener(v -> onClickListener.onUserClick(userBean, position));

        return view1;
    }

    /**
     * Both callbacks are set anew on each bind and capture that bind's bean and position. onClick
     * comes from the follow button with only the user id; onUserClick comes from the conss row
     * area with the whole bean.
     */
    public interface onClickListener {
        void onClick(int id, int position);

        void onUserClick(UserBean userBean, int position);
    }
}
