/*
 * Renders a room's online users in a ListView, each row showing an avatar, name, sex icon and
 * status label. The label's text, and whether tapping it does anything, depend on the entry and on
 * the viewer's role passed through setTag. An owner entry is always labeled, and viewers tagged
 * "owner" or "manager" get a tap action on users who are not on the mic. Label taps go to the
 * listener from setListener and row taps to the one from setShowUserInfo.
 */
package com.nortarex.app.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.nortarex.app.live.MyApplication;
import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.OnlineNumBean;

import java.util.List;

public class OnlineNumAdapter extends BaseAdapter {
    private List<OnlineNumBean> onlineNumBeans;
    private LayoutInflater inflater;
    private Context context;
    private onClickListener listener;
    private onClickListener showUserInfo;
    /**
     * Starts empty, so until setTag is called every viewer gets the plain view. The role
     * comparison is case-sensitive.
     */
    private String tag = "";
    private int position;

    public OnlineNumAdapter(Context context, List<OnlineNumBean> onlineNumBeans){
        this.onlineNumBeans = onlineNumBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    public void setListener(onClickListener listener){
        this.listener = listener;
    }

    public  void setShowUserInfo(onClickListener listener){
        this.showUserInfo = listener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Rows are recycled through the view passed in, and their child views are looked up again
        // on every call. Every branch below sets the label's visibility, so a reused row never
        // keeps an earlier row's state.
        if(view == null){
            view = inflater.inflate(R.layout.online_num_layout_item,viewGroup,false);
        }
        OnlineNumBean onlineBeanNow = onlineNumBeans.get(i);
        boolean canPullOnMic = false;

        ImageView onlineNumImg = view.findViewById(R.id.onlineNumImg);
        TextView onlineNumName = view.findViewById(R.id.onlineNumName);
        ImageView sexImg = view.findViewById(R.id.onlineNumSex);
        TextView statusLabel = view.findViewById(R.id.onlineNumStatus);
        ConstraintLayout conss = view.findViewById(R.id.conss);

        sexImg.setImageResource("F".equals(onlineBeanNow.getSex())?R.mipmap.room_menu_female:R.mipmap.room_menu_male);
        onlineNumName.setText(onlineBeanNow.getName());
        // The background depends only on isMic, as does the text color set further down, so an
        // owner who is on the mic also gets the mic styling.
        statusLabel.setBackgroundResource(onlineBeanNow.isMic()? R.mipmap.room_setting_tag_sel:R.mipmap.home_list_number);
        // The owner check comes first, so an owner entry shows the owner label with no tap action,
        // even for viewers tagged owner or manager.
        if(onlineBeanNow.isOwner()){
            statusLabel.setVisibility(View.VISIBLE);
            statusLabel.setText("房主");
        }else if(tag.equals("owner")||tag.equals("manager")){
            if(onlineBeanNow.isMic()){
                statusLabel.setVisibility(View.VISIBLE);
                statusLabel.setText("上麦中");
            }else {
                // owners and managers may pull this user onto the mic
                canPullOnMic = true;
                statusLabel.setVisibility(View.VISIBLE);
                statusLabel.setText("抱上麦");
            }

        }else {
            if(onlineBeanNow.isMic()){
                statusLabel.setVisibility(View.VISIBLE);
                statusLabel.setText("上麦中");
            }else {
                statusLabel.setVisibility(View.INVISIBLE);
            }
        }
        statusLabel.setTextColor(onlineBeanNow.isMic()? context.getResources().getColor(R.color.white): context.getResources().getColor(R.color.colorPaleRed));

        Glide.with(MyApplication.getContext())
                .load(onlineBeanNow.getImgUrl())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(onlineNumImg);

        // The lambda needs a final copy. It is true only when a viewer tagged owner or manager
        // looks at a user who is not on the mic.
        final boolean finalCanPullOnMic = canPullOnMic;
        statusLabel.setOnClickListener(view1 -> {
            if(finalCanPullOnMic){
                // The callback receives the adapter's position field, set through setPosition, not
                // the index of the tapped row. Only the user id identifies the row.
                listener.onClick(position,onlineBeanNow.getUserId());
            }
        });

        // Row taps call showUserInfo with no null check, so it has to be set before rows can be
        // tapped.
        conss.setOnClickListener(view1 -> showUserInfo.onClick(position,onlineBeanNow.getUserId()));
        return view;
    }

    @Override
    public int getCount() {
        return onlineNumBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return onlineNumBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public interface onClickListener{
        void onClick(int position,String userId);
    }
}
