/*
 * Lists search results that mix users and rooms in one list of objects. getView reuses a recycled
 * row when one is offered and looks up its picture, name and ID views on every call. It fills them
 * according to the result's runtime type, loading the avatar through GlideUtils.
 */
package com.nortarex.app.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.GlideUtils;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Object> results;


    public SearchAdapter(List<Object> results, Context context) {
        this.results = results;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }
    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int i) {
        return results.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view1 = view;
        // Inflates only when no recycled row is offered. The views are found again on every call,
        // since no holder is kept.
        if (view1 == null) {
            view1 = inflater.inflate(R.layout.search_layout, viewGroup,false);
        }
        Object o = results.get(i);
        ImageView userImg = view1.findViewById(R.id.userImg);
        TextView userName = view1.findViewById(R.id.userName);
        TextView userId = view1.findViewById(R.id.userId);
        if (o instanceof UserBean){
            UserBean userBean = (UserBean) o;
            GlideUtils.getGlideUtils().glideLoadToImg(view1,userBean.getAvatar(),userImg);
            userName.setText(userBean.getName());
            // For users, cute_id is read from the profile; when it is empty, the numeric id is
            // shown instead.
            if (EmptyUtils.isNotEmpty(userBean.getProfile().getCute_id())){
                userId.setText(String.format("ID: %s", userBean.getProfile().getCute_id()));
            }else {
                userId.setText(String.format("ID: %s", userBean.getId()));
            }
        }else if (o instanceof RoomBean){
            RoomBean roomBean = (RoomBean) o;
            userName.setText(roomBean.getName());
            GlideUtils.getGlideUtils().glideLoadToImg(view1,roomBean.getAvatar(),userImg);
            // Rooms keep cute_id on the bean itself, with the same fallback to id.
            if (EmptyUtils.isNotEmpty(roomBean.getCute_id())){
                userId.setText(String.format("ID: %s", roomBean.getCute_id()));
            }else {
                userId.setText(String.format("ID: %s", roomBean.getId()));
            }
        }

        return view1;
    }
}
