/*
 * An abstract RecyclerView adapter for a photo grid with an add tile. While the list holds fewer
 * than selectMax photos (9 by default), one extra tile is appended after the photos. That tile is
 * bound with the add icon and calls onAddPicClickListener; every other tile loads its PhotoBean
 * URL. Both view types share the gv_filter_image layout and one holder, differing only in binding.
 * setList and setSelectMax just replace fields, so the caller refreshes the adapter afterwards.
 * Subclasses supply delIndex.
 */
package com.nortarex.app.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.PhotoBean;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private LayoutInflater mInflater;
    /**
     * Starts empty, so before setList the grid holds only the add tile.
     */
    private List<PhotoBean> list = new ArrayList<>();  //照片的list
    protected OnItemClickListener mItemClickListener;
    private int selectMax = 9;
    private Context context;
    private boolean isUpdate = false;

    private onAddPicClickListener mOnAddPicClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener, boolean isUpdate) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        this.isUpdate = isUpdate;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Stores the given list by reference and triggers no refresh.
     */
    public void setList(List<PhotoBean> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // For example, 3 photos with a max of 9 gives 4 items, the last being the add tile. With 9
        // photos the count is exactly 9 and no add tile appears.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 判断是否显示加号添加按钮
     */
    private boolean isShowAddItem(int position) {
        // The add tile sits one past the last photo. When the list is full, getItemCount stops
        // before this position, so it is never reached.
        return position == list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //动态设置图片宽度
        ViewGroup.LayoutParams para1 = holder.mImg.getLayoutParams();
        // The tile side is 23% of the display width, recomputed on every bind. For example, a
        // 1000px-wide display gives 230px.
        para1.height = (int) (BaseUtils.getDisplayWidth() * 0.23);
        para1.width = (int) (BaseUtils.getDisplayWidth() * 0.23);
        holder.mImg.setLayoutParams(para1);

        int viewType = getItemViewType(position);
        if (viewType == TYPE_CAMERA) {
            holder.mImg.setImageResource(R.mipmap.my_icon_add);
            // The add action is attached to the image, not the item view.
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
        } else {
            PhotoBean media = list.get(position);
            GlideUtils.getGlideUtils().glideLoadToUrlNormal(media.getUrl(),holder.mImg);
            // The item click is attached only if a listener was set before this bind. It reads the
            // holder's adapter position at tap time, so it reports the current position even after
            // items shift.
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    int adapterPosition = holder.getAdapterPosition();
                    mItemClickListener.onItemClick(adapterPosition, v);
                });
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.fiv);
        }
    }

    //刪除索引
    public abstract boolean delIndex(String url);


    /**
     * Only rows bound after this call get the listener.
     */
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Fired when the add tile's image is tapped.
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }


}
