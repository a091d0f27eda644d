/*
 * Lists users queued for the microphone in a RecyclerView. Each row shows the name, a wealth-level
 * badge, a gender badge with age, the avatar, and how long ago the user queued, formatted by
 * getTimeStr from a seconds timestamp. The up-mic button shows only when setManager(true) was
 * called. Its tap is forwarded with the row's UpMicBean to the listener given through
 * setOnClickListener.
 */
package com.nortarex.app.live.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.UpMicBean;
import com.nortarex.app.live.utils.AgeUtils;
import com.nortarex.app.live.utils.GlideUtils;
import com.nortarex.app.live.utils.TimeUtils;

import java.util.List;

public class UserUpLineAdapter extends RecyclerView.Adapter<UserUpLineAdapter.UpLineViewHolder> {

    private List<UpMicBean> upMicBeans;
    private Context context;
    private LayoutInflater inflater;
    private OnClickListener onClickListener;

    /**
     * Read on each bind. setManager does not request a redraw, so a change reaches only rows bound
     * afterwards unless the caller notifies the adapter.
     */
    private boolean isManager;

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public UserUpLineAdapter(List<UpMicBean> upMicBeans, Context context) {
        this.upMicBeans = upMicBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public UpLineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.up_mic_item_layout, parent, false);
        return new UpLineViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return upMicBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull UpLineViewHolder holder, int position) {
        // The row's bean is captured as final so the button's click lambda reports the user bound
        // to this row at bind time.
        final UpMicBean bean = upMicBeans.get(holder.getAdapterPosition());
        holder.listName.setText(bean.getName());

        GlideUtils.getGlideUtils().glideLoadToWealth(bean.getProfile().getCurrent_wealth_class(), holder.userLevel);

        Drawable genderIcon;
        // Gender is checked with gender.equals("F"), so it must be non-null. Any value other than
        // "F" gets the boy icon and background.
        if (bean.getGender().equals("F")) {
            genderIcon = context.getResources().getDrawable(R.mipmap.home_icon_girl_small);
            holder.userSex.setBackgroundResource(R.mipmap.home_bg_girl);
        } else {
            genderIcon = context.getResources().getDrawable(R.mipmap.home_icon_boy_small);
            holder.userSex.setBackgroundResource(R.mipmap.home_bg_boy);
        }
        holder.userSex.setCompoundDrawablesWithIntrinsicBounds(genderIcon, null, null, null);
        // The padding value is in raw pixels, not dp.
        holder.userSex.setCompoundDrawablePadding(4);
        if (bean.getBirthday() != null) {
            // The birthday is first reformatted by TimeUtils and then parsed by AgeUtils to
            // compute the age.
            String birthday = TimeUtils.getYearDateDaytime(bean.getBirthday());
            int age = AgeUtils.getAge(AgeUtils.parse(birthday));
            // Ages below 10 get a leading space so a one-digit age takes two characters like a
            // two-digit one; for example, 7 shows as " 7". A missing birthday shows " 0" in the
            // same form.
            if (age < 10) {
                holder.userSex.setText(" " + age);
            } else {
                holder.userSex.setText(String.valueOf(age));
            }
        } else {
            holder.userSex.setText(" 0");
        }

        GlideUtils.getGlideUtils().glideLoadToImg(context, bean.getAvatar(), holder.listImg);
        holder.time.setText(getTimeStr(bean.getLineup_timestamp()));

        if (isManager) {
            holder.upMic.setVisibility(View.VISIBLE);
        } else {
            holder.upMic.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, replacing the one from a recycled row. The null
        // check happens at tap time, so a listener set after binding is still used.
        holder.upMic.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.OnClick(bean);
            }
        });

    }

    // time is in seconds
    private String getTimeStr(long time) {
        // This is elapsed seconds. Up to 4 s, including negative values from future timestamps,
        // gives "刚刚". 45 s gives "45秒前". 3700 s gives 61 minutes, so hours is 1. Only 25 h or more
        // gives whole days, such as "1天前"; exactly 24 h still shows hours.
        long elapsedSeconds = System.currentTimeMillis() / 1000 - time;
        if (elapsedSeconds <= 4) {
            return "刚刚";
        } else if (elapsedSeconds < 60) {
            return elapsedSeconds + "秒前";
        } else {
            int minutes = (int) (elapsedSeconds / 60);
            int hours = minutes / 60;
            // Days come from integer division, so 49 hours shows "2天前" and 47 hours shows "1天前".
            if (hours > 24) {
                return (hours / 24) + "天前";
            } else if (hours > 0) {
                return hours + "小时前";
            } else {
                return minutes + "分钟前";
            }
        }
    }

    /**
     * Holds the six child views found once per inflated row.
     */
    class UpLineViewHolder extends RecyclerView.ViewHolder {
        TextView listName, time, userSex;
        ImageView listImg, userLevel;
        TextView upMic;

        UpLineViewHolder(View view) {
            super(view);
            listName = view.findViewById(R.id.listName);
            time = view.findViewById(R.id.time);
            userSex = view.findViewById(R.id.userSex);
            listImg = view.findViewById(R.id.listImg);
            userLevel = view.findViewById(R.id.userLevel);
            upMic = view.findViewById(R.id.upMic);
        }

    }

    public interface OnClickListener{
        void OnClick(UpMicBean upMicBean);
    }

}
