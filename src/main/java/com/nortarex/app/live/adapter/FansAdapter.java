/*
 * Fills the fans ListView with one row per UserBean and passes taps to the onClickListener given
 * at construction. Each row shows the avatar, name, a gender badge holding the age, a
 * constellation icon and a wealth level icon. A tap on the focus control reports the user's id and
 * position through onClick. A tap on the row container reports the whole user and position through
 * onUserClick.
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

public class FansAdapter extends BaseAdapter {
    private List<UserBean> userBeans;
    private Context context;
    private LayoutInflater inflater;
    private FansAdapter.onClickListener onClickListener;

    /**
     * Both methods receive the position the row was last bound to.
     */
    public interface onClickListener {
        void onClick(int userId, int position);

        void onUserClick(UserBean user, int position);
    }

    public FansAdapter(Context context, List<UserBean> userBeans, FansAdapter.onClickListener onClickListener) {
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
    public Object getItem(int position) {
        return userBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserBean userBean = userBeans.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fans_list_item, parent, false);
        }
        Drawable drawable;
        ImageView fansImg = convertView.findViewById(R.id.fansImg);
        TextView sexImg = convertView.findViewById(R.id.sexImg);
        ImageView wealthImg = convertView.findViewById(R.id.wealthImg);
        TextView fansName = convertView.findViewById(R.id.fansName);
        TextView focusUser = convertView.findViewById(R.id.focusUser);
        ConstraintLayout Conss = convertView.findViewById(R.id.conss);
        ImageView userConstellation = convertView.findViewById(R.id.userConstellation);
        GlideUtils.getGlideUtils().glideLoadToImg(context, userBean.getAvatar(), fansImg);
        fansName.setText(userBean.getName());

        // Only the exact string F selects the female badge; any other value shows the male one.
        if (userBean.getGender().equals("F")) {
            drawable = context.getResources().getDrawable(R.mipmap.home_icon_girl_small);
            sexImg.setBackgroundResource(R.mipmap.home_bg_girl);
        } else {
            drawable = context.getResources().getDrawable(R.mipmap.home_icon_boy_small);
            sexImg.setBackgroundResource(R.mipmap.home_bg_boy);
        }
        // The icon is drawn at its own size to the left of the age, with 4 pixels of padding
        // between them.
        sexImg.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        sexImg.setCompoundDrawablePadding(4);

        if (userBean.getBirthday() != null) {
            String bir = TimeUtils.getYearDateDaytime(userBean.getBirthday());
            int constellationRes = ConstellationUtils.getConstellationRes(bir);
            // 设置年龄与星座
            userConstellation.setImageResource(constellationRes);
            int age = AgeUtils.getAge(AgeUtils.parse(bir));
            // Ages under 10 get a leading space to match the width of two digits, so 7 shows as "
            // 7".
            if (age < 10) {
                sexImg.setText(" " + age);
            } else {
                sexImg.setText(String.valueOf(age));
            }
        } else {
            // Clearing the image matters for recycled rows, which would otherwise keep the
            // previous fan's constellation. The age falls back to " 0".
            userConstellation.setImageDrawable(null);
            sexImg.setText(" 0");
        }

        GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().getCurrent_wealth_class(),wealthImg);
        // Both listeners are replaced on every call, so a recycled row always reports the user and
        // position it currently shows.
        focusUser.setOnClickListener(v -> onClickListener.onClick(userBean.getId(), position));

        Conss.setOnClickListener(v -> onClickListener.onUserClick(userBean, position));

        return convertView;
    }
}
