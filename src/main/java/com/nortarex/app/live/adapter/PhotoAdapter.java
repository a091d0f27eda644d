/*
 * Feeds a RecyclerView with one photo_layout item per image URL in photoList. showAllPhoto is
 * fixed at construction and selects which GlideUtils loading method draws each URL. An optional
 * listener receives the URL of a tapped image.
 */
package com.nortarex.app.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.utils.GlideUtils;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewPagerViewHolder> {
    private Context context;
    private List<String> photoList;
    private boolean showAllPhoto;//是否显示所有图片
    private OnClickListener onClickListener;

    public PhotoAdapter(Context context, List<String> photoList, boolean showAllPhoto) {
        this.context = context;
        this.photoList = photoList;
        this.showAllPhoto = showAllPhoto;
    }

    @NonNull
    @Override
    public ViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewPagerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewPagerViewHolder holder, int position) {
        // Guards the get below; because getItemCount equals the list size, it only skips loading
        // if the list shrank without the adapter being notified.
        if (photoList.size() > position) {
            if (showAllPhoto) {
                GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(photoList.get(position), holder.photoImg);
            } else {
                GlideUtils.getGlideUtils().glideLoadToUrlNormal(photoList.get(position), holder.photoImg);
            }
        }
        // The lambda keeps the bound position and looks the URL up at tap time; if no listener is
        // set, taps do nothing.
        holder.photoImg.setOnClickListener(v -> {
            if (onClickListener != null)
                onClickListener.onclick(photoList.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }

    /**
     * Can be called after the adapter is attached, because the listener field is read on each tap
     * rather than at bind time.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    class ViewPagerViewHolder extends RecyclerView.ViewHolder {
        ImageView photoImg;

        public ViewPagerViewHolder(@NonNull View itemView) {
            super(itemView);
            photoImg = itemView.findViewById(R.id.photoImg);
        }
    }

    public interface OnClickListener {
        void onclick(String url);
    }
}
