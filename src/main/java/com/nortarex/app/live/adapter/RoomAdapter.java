/*
 * Feeds a RecyclerView of live rooms in one of two modes, chosen by type. With an empty type, the
 * list starts with a header. The header holds a banner carousel and six fixed slots for the first
 * six rooms. After it comes one linear row for each remaining room, then a footer. With a
 * non-empty type, every position is a grid cell for the room at that index. setBannerData and the
 * header share the banner field, so pictures reach the carousel whether they are set before or
 * after the header exists. Rows and header slots are both filled by MyViewHolder.setupView, which
 * reports clicks with the room's index in roomBeans.
 */
package com.nortarex.app.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.room.WebActivity;
import com.nortarex.app.live.bean.BannerBean;
import com.nortarex.app.live.bean.HomeRoomTypeBean;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.GlideImageLoader;
import com.nortarex.app.live.utils.GlideUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RoomBean> roomBeans;
    private LayoutInflater inflater;
    /**
     * Most recently inflated header. It is overwritten each time a header holder is created, and
     * so is banner.
     */
    private FrameLayout headerLinearLayout;
    /**
     * Source banners, indexed by carousel position when a slide is clicked. They stay in step with
     * bannerImages because both are set together in setBannerData.
     */
    private List<BannerBean> banners;
    private OnItemClickListener<RoomBean> mOnItemClickListener;
    private Banner banner;

    /**
     * Empty selects the header, list and footer layout; any other value selects a flat grid. It is
     * read on every count, view-type and bind call, so the list has to be reloaded after it
     * changes for counts and types to agree.
     */
    private String type = "";

    /**
     * Picture URLs for the carousel. It starts empty, so a header created before setBannerData
     * still has a list to show.
     */
    private List<String> bannerImages = Collections.emptyList();

    private static final int VIEW_TYPE_HEADER = 1; // 标题项
    private static final int VIEW_TYPE_ROOM = 2; // 房间项

    private static final int VIEW_TYPE_FOOTER = 3;

    public RoomAdapter(List<RoomBean> roomBeans, Context context) {
        this.roomBeans = roomBeans;
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener<RoomBean> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Rebuilds the picture list from each banner's picture; null or empty input gives an empty
     * list. If a header already exists, its carousel gets the new pictures and restarts at once.
     * Otherwise the pictures wait in bannerImages until onCreateViewHolder reads them.
     */
    public void setBannerData(List<BannerBean> list) {
        this.banners = list;
        if (list!=null && list.size()>0){
            bannerImages = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                bannerImages.add(list.get(i).getPicture());
            }
        }else{
            bannerImages = Collections.emptyList();
        }
        if (this.banner!=null){
            this.banner.setImages(bannerImages);
            this.banner.start();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A header view is inflated for each header holder, since a view can belong to only one
        // holder and one parent; its six room slots keep their tags.
        if (viewType == VIEW_TYPE_HEADER) {
            // 如果是标题项
            {
                headerLinearLayout = (FrameLayout) inflater.inflate(R.layout.room_recommend_header, parent, false);
                banner = headerLinearLayout.findViewById(R.id.banner);
                //设置图片加载器
                banner.setImageLoader(new GlideImageLoader());
                //设置图片集合
                banner.setImages(bannerImages);
                //设置banner显示样式
                banner.setBannerStyle(1);
                //设置自动轮播
                banner.isAutoPlay(true);
                //设置轮播时间
                banner.setDelayTime(3500);
                //设置指示器位置（当banner模式中有指示器时）
                banner.setIndicatorGravity(6);
                //设置点击监听
                banner.setOnBannerListener(position -> {
                    // The slide position indexes banners, so a click opens WebActivity with the
                    // name and URL of the banner whose picture was shown, as topStr and url.
                    Context context1 = banner.getContext();
                    Intent intent = new Intent(context1, WebActivity.class);
                    intent.putExtra("topStr",banners.get(position).getName());
                    intent.putExtra("url",banners.get(position).getUrl());
                    context1.startActivity(intent);
                });

                ConstraintLayout constraintLayout = headerLinearLayout.findViewById(R.id.recommendRoomList);
                // 遍历
                for (int i = 0; i < 6 ; i++) {
                    View childAt = constraintLayout.getChildAt(i);
                    MyViewHolder holder = new MyViewHolder((FrameLayout) childAt);
                    // Asks SVGAImageView to keep its content after being detached from the window,
                    // so a slot or row that comes back on screen still has its icon when setupView
                    // starts the animation.
                    holder.onlineIcon.setClearsAfterDetached(false);
                    childAt.setTag(holder);
                }
            }
            return new  HeaderViewHolder(headerLinearLayout);
        }else if (viewType == VIEW_TYPE_FOOTER){
            return new FooterViewHolder(inflater.inflate(R.layout.room_recommend_footer, parent, false));

        }else {
            // 如果是普通项
            View view = inflater.inflate(EmptyUtils.isEmpty(type) ? R.layout.room_linear_item : R.layout.room_grid_item, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            holder.onlineIcon.setClearsAfterDetached(false);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder){
            // 标题项的绑定逻辑
            HeaderViewHolder childViewHolder = (HeaderViewHolder) holder;
            // Only header mode restarts the carousel on each header bind. banner refers to the
            // last header created.
            if (EmptyUtils.isEmpty(type)){
                banner.start();
            }
            // 遍历
            for (int i = 0; i < 6 ; i++) {
                FrameLayout childAt = (FrameLayout) childViewHolder.roomList.getChildAt(i);
                // Slots past the room count become INVISIBLE rather than GONE, so the six-slot
                // layout keeps its space. With 4 rooms, slots 4 and 5 are hidden.
                if (i < roomBeans.size()){
                    childAt.setVisibility(View.VISIBLE);
                    MyViewHolder roomHolder = (MyViewHolder)  childAt.getTag();
                    RoomBean roomBean = roomBeans.get(i);
                    roomHolder.setupView(i,roomBean,mOnItemClickListener);
                    // 直播间分类背景
                    int[] typeBackList = {
                            R.drawable.home_recommend_room_type_1,
                            R.drawable.home_recommend_room_type_2,
                            R.drawable.home_recommend_room_type_3,
                            R.drawable.home_recommend_room_type_4,
                            R.drawable.home_recommend_room_type_5,
                            R.drawable.home_recommend_room_type_6
                    };

                    // Finds the room's tag in the tag list, scanning from the end down to index 1,
                    // so entry 0 never matches. A match at j gives j-1, wrapped into the six
                    // backgrounds. For example, a match at j=8 gives 7 % 6 = 1, the second
                    // drawable. No match, or a null list, keeps the first drawable.
                    int index = 0;
                    List<HomeRoomTypeBean> roomTagList = Common.getRoomTagList();
                    if (roomTagList!=null) {
                        // 循环List查找到直播间的标签时序号
                        for (int j = roomTagList.size()-1; j >=1; j--) {
                            if (roomTagList.get(j).getId().equals(roomBean.getTag())) {
                                index = j-1;
                                break;
                            }
                        }
                        index = index % typeBackList.length;
                    }
                    roomHolder.roomType.setBackgroundResource(typeBackList[index]);
                }else {
                    childAt.setVisibility(View.INVISIBLE);
                }
            }
        }else if (holder instanceof MyViewHolder ){
            MyViewHolder childViewHolder = (MyViewHolder) holder;
            // List rows begin after the six header rooms. Adapter position 1 maps to room 6 (1 +
            // 5), because position 0 is the header. In grid mode, positions map straight to rooms.
            int childPosition = EmptyUtils.isEmpty(type)?position + 5:position;
            childViewHolder.setupView(childPosition, roomBeans.get(childPosition), mOnItemClickListener);
        }
    }


    /**
     * Applies only with a GridLayoutManager: the header spans every column, while rooms and the
     * footer each take one. The span count is read once, when the adapter is attached.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == VIEW_TYPE_HEADER) {
                        // 标题项占满一行
                        return spanCount;
                    } else {
                        // 其他项占用一列
                        return 1;
                    }
                }
            });
        }
    }



    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        return super.onFailedToRecycleView(holder);
    }



    @Override
    public int getItemCount() {
        if (EmptyUtils.isEmpty(type)){
            // The count is the header, plus the rooms past the first six, plus the footer. With 10
            // rooms that is 4 + 1 + 1 = 6. With 3 rooms it is 0 + 1 + 1 = 2, just the header and
            // the footer.
            return Math.max(roomBeans.size() -6,0)+1 + 1;
        }else{
            return roomBeans.size();
        }
    }



    @Override
    public int getItemViewType(int position) {
        if (EmptyUtils.isEmpty(type)) {
            if (position == 0) {
                // 如果是标题项
                return VIEW_TYPE_HEADER;
            }else if (position > (roomBeans.size()-6)){
                return VIEW_TYPE_FOOTER;
            } else {
                // 如果是普通项
                return VIEW_TYPE_ROOM;
            }
        }else{
            return VIEW_TYPE_ROOM;
        }

    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T t, View view);
    }

    /**
     * Binds one room into a list row, a grid cell or a header slot. setupView checks the ID text
     * and the online icon for null before using them.
     */
    static class MyViewHolder extends BaseViewHolder {
        FrameLayout layout;
        TextView roomId;
        TextView roomNum;
        TextView roomName;
        TextView roomType;
        ImageView roomImg;
        ImageView lockBg;
        SVGAImageView onlineIcon;


        MyViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.layout);
            // Header slots are built from the slot FrameLayout itself, so when no child has this
            // ID, the root view takes the clicks.
            if (layout == null) {
                layout = (FrameLayout) view;
            }
            roomImg = (ImageView) view.findViewById(R.id.roomListImg);
            lockBg = (ImageView) view.findViewById(R.id.lockBg);
            roomId = (TextView) view.findViewById(R.id.roomListID);
            roomNum = (TextView) view.findViewById(R.id.roomListNum);
            onlineIcon = (SVGAImageView) view.findViewById(R.id.onlineIcon);
            roomName = (TextView) view.findViewById(R.id.roomListName);
            roomType = (TextView) view.findViewById(R.id.roomListType);
        }

        /**
         * The position is passed unchanged to the listener. The click handler is replaced on each
         * bind, so it reports the room currently bound.
         */
        void setupView(final int position, RoomBean roomBean, final RoomAdapter.OnItemClickListener<RoomBean> listener) {
            // Clears the picture when there is no avatar, so a reused view doesn't keep the
            // previous room's image.
            if (EmptyUtils.isEmpty(roomBean.getAvatar())){
                this.roomImg.setImageDrawable(null);
            }else {
                GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(roomBean.getAvatar(), this.roomImg);
            }
            if (roomId!=null){
                // Prefers cute_id and falls back to the numeric id.
                if (EmptyUtils.isNotEmpty(roomBean.getCute_id())) {
                    roomId.setText(String.format("ID: %s", roomBean.getCute_id()));
                }else{
                    roomId.setText(String.format("ID: %s", roomBean.getId()));
                }
            }
            if (onlineIcon!=null){
                onlineIcon.startAnimation();
            }
            // Counts above 9999 show as the text 9999+; 9999 itself shows as it is.
            roomNum.setText(roomBean.getOnline_user_count() > 9999 ? "9999+" : String.valueOf(roomBean.getOnline_user_count()));
            roomName.setText(roomBean.getName());
            if (EmptyUtils.isNotEmpty(roomBean.getPassword())) {
                lockBg.setVisibility(View.VISIBLE);
            }else{
                lockBg.setVisibility(View.INVISIBLE);

            }
            // 直播间分类显示
            String roomType = "交友";
            // The label comes from the shared tag map, and 交友 is kept when the tag is not in the
            // map.
            if (Common.getRoomTagMap().containsKey(roomBean.getTag()) ){
                roomType = Common.getRoomTagMap().get(roomBean.getTag());
            }
            this.roomType.setText(roomType);

            // 直播间分类背景
            int[] typeBackList = {
                R.drawable.home_room_type_1,
                R.drawable.home_room_type_2,
                R.drawable.home_room_type_3,
                R.drawable.home_room_type_4,
                R.drawable.home_room_type_5,
                R.drawable.home_room_type_6
            };
            // Same lookup as for the header slots, but with the row backgrounds: entry 0 is
            // skipped and index j maps to (j-1) % 6.
            int index = 0;
            List<HomeRoomTypeBean> roomTagList = Common.getRoomTagList();
            if (roomTagList!=null) {
                // 循环List查找到直播间的标签时序号
                for (int i = roomTagList.size()-1; i >=1; i--) {
                    if (roomTagList.get(i).getId().equals(roomBean.getTag())) {
                        index = i-1;
                        break;
                    }
                }
                index = index % typeBackList.length;
            }
            this.roomType.setBackgroundResource(typeBackList[index]);

            layout.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(position, roomBean, view);
                }
            });
        }

    }


    /**
     * Holds only the slot container. The MyViewHolder for each slot lives in that slot's tag.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout roomList;
        HeaderViewHolder(FrameLayout itemView) {
            super(itemView);
            roomList = itemView.findViewById(R.id.recommendRoomList);
        }
    }


    /**
     * Footer with no bound data.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }


}
