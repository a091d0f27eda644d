/*
 * Fills the blacklist ListView with one row per UserBean, showing name, avatar, wealth level icon,
 * a gender badge holding the age, and a constellation icon. Rows are recycled through convertView,
 * so getView resets every view it touches for each position. Age and constellation both come from
 * the birthday: TimeUtils formats it once, then ConstellationUtils and AgeUtils read that string.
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

public class BlackAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<UserBean> userBeans;


    public BlackAdapter(Context context, List<UserBean> userBeans) {
        this.context = context;
        this.userBeans = userBeans;
        inflater = LayoutInflater.from(context);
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
            convertView = inflater.inflate(R.layout.black_list_item, parent, false);
        }
        Drawable drawable;
        TextView blackListName = convertView.findViewById(R.id.blackListName);
        TextView userSex = convertView.findViewById(R.id.userSex);
        ImageView userLevel = convertView.findViewById(R.id.userLevel);
        ImageView blackListImg = convertView.findViewById(R.id.blackListImg);
        ImageView userConstellation = convertView.findViewById(R.id.userConstellation);

        GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().getCurrent_wealth_class(), userLevel);
        GlideUtils.getGlideUtils().glideLoadToImg(context, userBean.getAvatar(), blackListImg);
        // Only the exact string F selects the female icon and background; any other gender value
        // falls through to the male ones.
        if (userBean.getGender().equals("F")) {
            drawable = context.getResources().getDrawable(R.mipmap.home_icon_girl_small);
            userSex.setBackgroundResource(R.mipmap.home_bg_girl);
        } else {
            drawable = context.getResources().getDrawable(R.mipmap.home_icon_boy_small);
            userSex.setBackgroundResource(R.mipmap.home_bg_boy);
        }

        // The icon is drawn at its own size to the left of the age text, with 4 pixels between
        // them.
        userSex.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        userSex.setCompoundDrawablePadding(4);

        if (userBean.getBirthday() != null) {
            String bir = TimeUtils.getYearDateDaytime(userBean.getBirthday());
            int constellationRes = ConstellationUtils.getConstellationRes(bir);
            // 设置年龄与星座
            userConstellation.setImageResource(constellationRes);
            int age = AgeUtils.getAge(AgeUtils.parse(bir));
            // Ages below 10 get a leading space so a single digit takes up about the width of two:
            // 7 becomes " 7", while 25 stays "25".
            if (age < 10) {
                userSex.setText(" " + age);
            } else {
                userSex.setText(String.valueOf(age));
            }
        } else {
            // Without a birthday the constellation image is cleared, so a recycled row does not
            // keep the previous user's sign. The age then reads as 0, with the same leading space.
            userConstellation.setImageDrawable(null);
            userSex.setText(" 0");
        }

        blackListName.setText(userBean.getName());

        return convertView;
    }
}
