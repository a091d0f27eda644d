/*
 * Feeds a RecyclerView with ranking rows from a shared List<Object> whose element type must match
 * the mode set by setRankTop: lucky, charm, wealth or room. In lucky mode each position is a lucky
 * row for the entry at that index. Otherwise position 0 is a header showing the first entry, later
 * positions show the entry at the same index, and a blank footer can close a short list.
 * setRankTop does not notify, so getItemViewType and getItemCount, which both branch on the mode,
 * take effect after changeNotice. changeNotice also resets the clock that lucky-row times are
 * measured against, and row clicks report an id to the one OnRankItemClickListener.
 */
package com.nortarex.app.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.rank.LeftTriangleView;
import com.nortarex.app.live.bean.CharmRankBean;
import com.nortarex.app.live.bean.LuckyRankBean;
import com.nortarex.app.live.bean.RoomRankBean;
import com.nortarex.app.live.bean.WealthRankBean;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.utils.GlideUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * View type ids; HEADER_TYPE, which is 0, is also compared against the position in
     * getItemViewType to mark the header slot.
     */
    private static final int HEADER_TYPE = 0;
    private static final int LUCKY_TYPE = 1;
    private static final int OTHER_TYPE = 2;
    private static final int FOOTER_TYPE = 3;

    /**
     * Left-triangle colors for ordinary rows: the first is for position 1, the second for position
     * 2 and the third for every later position.
     */
    private static final int ITEM_TRIANGLE_COLOR_1 = Color.parseColor("#FFAB55");
    private static final int ITEM_TRIANGLE_COLOR_2 = Color.parseColor("#B255FF");
    private static final int ITEM_TRIANGLE_COLOR_3 = Color.parseColor("#7055FF");
    private Context context;
    private List<Object> rankBeans;
    /**
     * Number of header positions ahead of the entry rows in non-lucky modes; getItemCount adds it.
     */
    private int mHeaderCount = 1;

    /**
     * Only "lucky" changes the view-type and count logic, while "charm", "wealth" and "room"
     * choose how the header is bound.
     */
    private String rankTop = "lucky";
    /**
     * Parses lucky-row creation times after their T separator is replaced by a space, in the
     * device's default locale and time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Reference instant in milliseconds for getDistanceTime. It is taken at construction and again
     * in changeNotice, so relative times stay fixed between refreshes instead of moving on every
     * rebind.
     */
    private long time;

    /**
     * Keeps the caller's list reference, so later changes to that list appear once a notify call
     * rebinds the rows.
     */
    public RankAdapter(Context context, List<Object> rankBeans) {
        this.context = context;
        this.rankBeans = rankBeans;
        this.inflater = LayoutInflater.from(context);
        time = System.currentTimeMillis();
    }

    private OnRankItemClickListener onClickListener;

    public void setOnClickListener(OnRankItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if ("lucky".equals(rankTop)) {
            return LUCKY_TYPE;
        } else {
            // With 5 entries the count is 6: position 0 is the header, positions 1 to 4 are
            // ordinary rows showing entries 1 to 4, and position 5 fails the size check and
            // becomes the footer. Entry 0 appears only in the header.
            return position == HEADER_TYPE ? HEADER_TYPE : (position < rankBeans.size() ? OTHER_TYPE : FOOTER_TYPE);
        }
    }

    public void setRankTop(String rankTop) {
        this.rankTop = rankTop;
    }

    /**
     * Call after new data or a mode change: it refreshes the time reference and then rebinds every
     * row.
     */
    public void changeNotice(){
        this.time = System.currentTimeMillis();
        this.notifyDataSetChanged();
    }

    // Header plus the remaining entries, with a footer while fewer than 8 entries are shown
    @Override
    public int getItemCount() {
        if ("lucky".equals(rankTop)) {
            return rankBeans.size();
        } else {
            // An empty or one-entry list still yields 2 positions, the header and the footer. With
            // 10 entries the count is 1 + 9 = 10, so no footer position exists, since the last
            // position, 9, is below the size.
            return rankBeans.size() <= 1 ? mHeaderCount + 1 : mHeaderCount + (rankBeans.size() - 1) + (rankBeans.size() >= 8 ? 0 : 1);
        }
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case HEADER_TYPE:
                View view = inflater.inflate(R.layout.view_rank_header, parent, false);
                HeaderViewHolder headerViewHolder = new HeaderViewHolder(view);
                // Shared by the avatar and the name. It reads entry 0 at click time, so it follows
                // the list as it is then. Wealth and charm entries report their id, and any other
                // type is cast as a room entry and reports its owner.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            if (rankBeans.size() > 0) {
                                Object entry = rankBeans.get(0);
                                int uid;
                                if (entry instanceof WealthRankBean ) {
                                    uid = ((WealthRankBean) entry).getId();
                                }else if (entry instanceof CharmRankBean ){
                                    uid = ((CharmRankBean) entry).getId();
                                }else{
                                    uid = ((RoomRankBean) entry).getOwner();
                                }
                                onClickListener.onclick(uid);
                            }
                        }
                    }
                };
                headerViewHolder.avatarIv.setOnClickListener(clickListener);
                headerViewHolder.nameTv.setOnClickListener(clickListener);
                // Set once at creation, so it holds for every later bind of this holder.
                headerViewHolder.wingIv.setClearsAfterDetached(false);
                // Returns at once; the other cases break to the shared return after the switch.
                return headerViewHolder;
            case OTHER_TYPE:
                View item_view = inflater.inflate(R.layout.rank_item_layout, parent, false);
                holder = new OtherViewHolder(item_view);
                break;
            case FOOTER_TYPE:
                View footer_view = inflater.inflate(R.layout.rank_list_white_footer, parent, false);
                holder = new FooterViewHolder(footer_view);
                break;
            case LUCKY_TYPE:
                View lucky_item_view = inflater.inflate(R.layout.rank_lucky_item_layout, parent, false);
                holder = new LuckyViewHolder(lucky_item_view);
                break;
        }
        // Null only when viewType matches none of the four constants.
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // With no entries the header is blanked and nothing else is bound; the footer still
            // follows, since the count is 2.
            if (rankBeans.size() == 0) {
                headerViewHolder.clear();
                return;
            }
            // position is 0 here, so the header shows the first entry, cast to the bean type for
            // the mode. A mode with no case leaves the header's previous content.
            switch (rankTop){
                case "charm":{
                    CharmRankBean rankBean = (CharmRankBean) rankBeans.get(position);
                    headerViewHolder.setData(rankBean.getAvatar(), rankBean.getName(), rankBean.getProfile().getCurrent_charm_class(), rankBean.getGender(), rankBean.getProfile().getCurrent_wealth_class(), null, null);
                }
                break;
                case "wealth":{
                    WealthRankBean rankBean = (WealthRankBean) rankBeans.get(position);
                    headerViewHolder.setData(rankBean.getAvatar(), rankBean.getName(), rankBean.getProfile().getCurrent_charm_class(), rankBean.getGender(), rankBean.getProfile().getCurrent_wealth_class(), null, null);
                }

                    break;
                case "room":{
                    RoomRankBean rankBean = (RoomRankBean) rankBeans.get(position);
                    // Room entries pass a tag, so setData takes its tag branch and the placeholder
                    // charm and wealth values of 1 are not shown.
                    headerViewHolder.setData(rankBean.getAvatar(), rankBean.getName(), 1, null, 1, rankBean.getTag(), null);
                }
                    break;
            }
        } else if (holder instanceof OtherViewHolder) {
            // Stays 0 when the entry is none of the three known types, and that 0 is what the
            // click then reports.
            int uid = 0;
            int itemtriangleColor = ITEM_TRIANGLE_COLOR_3;
            // Position 1 gets the first triangle color and position 2 the second; position 3
            // onward keep the third.
            if (position == 1) {
                itemtriangleColor = ITEM_TRIANGLE_COLOR_1;
            } else if (position == 2) {
                itemtriangleColor = ITEM_TRIANGLE_COLOR_2;
            }
            OtherViewHolder viewHolder = (OtherViewHolder) holder;
            viewHolder.triangleImageView.setColor(itemtriangleColor);
            Object entry = rankBeans.get(position);
            if (entry instanceof WealthRankBean ) {
                WealthRankBean rankBean = (WealthRankBean) entry;
                uid = rankBean.getId();
                viewHolder.configureWealthRankItem(rankBean);
            }else if (entry instanceof CharmRankBean ){
                CharmRankBean rankBean = (CharmRankBean) entry;
                uid = rankBean.getId();
                viewHolder.configureCharmRankItem(rankBean);
            }else if (entry instanceof RoomRankBean) {
                RoomRankBean rankBean = (RoomRankBean) entry;
                uid = rankBean.getOwner();
                viewHolder.userName.setText(rankBean.getName());
                if (rankBean.getRanking() == 2) {
                    viewHolder.crownIv.setVisibility(View.VISIBLE);
                    viewHolder.crownIv.setImageResource(R.mipmap.ic_ranklist_crown_2);
                } else if (rankBean.getRanking() == 3) {
                    viewHolder.crownIv.setVisibility(View.VISIBLE);
                    viewHolder.crownIv.setImageResource(R.mipmap.ic_ranklist_crown_3);
                } else {
                    viewHolder.crownIv.setVisibility(View.INVISIBLE);
                }
                // These visibilities are set on each bind because a recycled holder may last have
                // shown a wealth or charm entry, whose configure methods set the opposite values.
                viewHolder.roomTag.setVisibility(View.VISIBLE);
                viewHolder.userWealth.setVisibility(View.GONE);
                viewHolder.userCharm.setVisibility(View.GONE);
                String tag = "";
                // Unknown tags fall back to a fixed label; the header's setData uses the same
                // lookup and fallback.
                if (Common.getRoomTagMap().containsKey(rankBean.getTag())) {
                    tag = Common.getRoomTagMap().get(rankBean.getTag());
                } else {
                    tag = "交友";
                }
                viewHolder.roomTag.setText(tag);
                GlideUtils.getGlideUtils().glideLoadToImg(context, rankBean.getAvatar(), viewHolder.userImg);
                // Two-digit ranking: 4 shows as 04 and 12 as 12.
                viewHolder.userTv.setText(String.format(Locale.getDefault(),"%02d", rankBean.getRanking()));
            }

            // Copied into an effectively final local so the lambda can capture it.
            int finalUid = uid;
            viewHolder.conss.setOnClickListener(v -> {
                onClickListener.onclick(finalUid);

            });
        } else if (holder instanceof LuckyViewHolder) {
            LuckyViewHolder viewHolder = (LuckyViewHolder) holder;
            LuckyRankBean rankBean = (LuckyRankBean) rankBeans.get(position);
            viewHolder.userName.setText(rankBean.getUser_info().getName());
            // Builds the prize sentence from the lucky info's name, the prize gift's name and the
            // count after an x, so a count of 3 ends in x3.
            viewHolder.lucky_text.setText("在"+rankBean.getLucky_info().getName()+"中获得 "+rankBean.getLucky_info().getPrize().getGift().getName()+
                    "x"+rankBean.getLucky_info().getGet_count());
             if (rankBean.getLucky_info().is_broadcast()){
                 viewHolder.broadcastStatus.setVisibility(View.VISIBLE);
             }else{
                 viewHolder.broadcastStatus.setVisibility(View.INVISIBLE);
             }
            GlideUtils.getGlideUtils().glideLoadToImg(context, rankBean.getUser_info().getAvatar(), viewHolder.userImg);
            GlideUtils.getGlideUtils().glideLoadToUrlNormal(rankBean.getLucky_info().getPrize().getGift().getIcon(), viewHolder.giftImg);
            GlideUtils.getGlideUtils().glideLoadToWealth(rankBean.getUser_info().getProfile().getCurrent_wealth_class(), viewHolder.userLevel);
            viewHolder.lucky_home_name.setText(rankBean.getRoom_info().getName());
            Date date = null;
            try {
                // On a ParseException only the stack trace is printed, and smash_time keeps
                // whatever text it held before.
                date = sdf.parse(rankBean.getSmash_info().getCreated_at().replace("T"," "));
                viewHolder.smash_time.setText(getDistanceTime(date.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reports the user id from the bean captured in this bind.
            viewHolder.conss.setOnClickListener(v -> {
                onClickListener.onclick(rankBean.getUser_info().getId());

            });
        }
    }

    /**
     * Turns an epoch-millisecond instant into relative text measured from the time field, not the
     * current clock. Instants at or after that reference return the immediate text without any
     * arithmetic.
     */
    public String getDistanceTime(long time) {
        long diff;
        long day;
        long hour;
        long min;
        long sec;
        if(time < this.time){
            diff = this.time - time;
        }else{
            return "刚刚";
        }
        // Example: a diff of 3,725,000 ms gives day 0, hour 1, min 2, sec 5, so the text is
        // "1小时前". Any diff of one day or more yields the whole number of days, such as "3天前".
        // Three seconds or less yields "刚刚".
        day = diff / (24 * 60 * 60 * 1000);

        // Each unit is what remains after the larger ones: a diff of 90,000 ms gives day 0, hour
        // 0, min 1 and sec 30, so the result is 1 followed by the minutes suffix.
        hour = (diff / (60 * 60 * 1000) - day * 24);
        min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        // Only the largest nonzero unit is reported.
        if(day!= 0){
            return day + "天前";
        }else if (hour != 0){
            return hour + "小时前";
        }else if(min != 0){
            return min + "分钟前";
        }else if (sec > 3){
            return sec + "秒前";
        }else{
            return "刚刚";
        }
    }
    /**
     * Holder for ordinary rank rows. The adapter binds room entries itself, and wealth and charm
     * entries through the two configure methods.
     */
    public static class OtherViewHolder extends RecyclerView.ViewHolder {
        LeftTriangleView triangleImageView;


        TextView msgContent;
        ImageView crownIv;
        TextView userTv;
        ImageView userImg;
        TextView userName;
        TextView userId, userIdTv;
        ImageView userWealth;
        ImageView userCharm;
        TextView roomTag;
        ConstraintLayout conss;


        public OtherViewHolder(View view) {
            super(view);
            triangleImageView = view.findViewById(R.id.triangle);

            msgContent = view.findViewById(R.id.msgContent);
            crownIv = view.findViewById(R.id.crown);
            userTv = view.findViewById(R.id.userTv);
            userName = view.findViewById(R.id.userName);
            userIdTv = view.findViewById(R.id.userIdTv);
            userId = view.findViewById(R.id.userId);
            userImg = view.findViewById(R.id.userImg);
            userWealth = view.findViewById(R.id.userWealth);
            userCharm = view.findViewById(R.id.userCharm);
            roomTag = view.findViewById(R.id.roomTag);

            conss = view.findViewById(R.id.conss);
        }

        /**
         * Wealth and charm rows hide the id texts and the room tag and show both level icons. The
         * crown appears only for rankings 2 and 3, each with its own image, and is otherwise made
         * invisible, so the row keeps its layout.
         */
        public void configureWealthRankItem(WealthRankBean rankBean) {
            userName.setText(rankBean.getName());
            userIdTv.setVisibility(View.INVISIBLE);
            userId.setVisibility(View.INVISIBLE);
            roomTag.setVisibility(View.GONE);
            userWealth.setVisibility(View.VISIBLE);
            userCharm.setVisibility(View.VISIBLE);

            userTv.setText(String.format(Locale.getDefault(),"%02d", rankBean.getRanking()));
            if (rankBean.getRanking() == 2) {
                crownIv.setVisibility(View.VISIBLE);
                crownIv.setImageResource(R.mipmap.ic_ranklist_crown_2);
            } else if (rankBean.getRanking() == 3) {
                crownIv.setVisibility(View.VISIBLE);
                crownIv.setImageResource(R.mipmap.ic_ranklist_crown_3);
            } else {
                crownIv.setVisibility(View.INVISIBLE);
            }
            GlideUtils.getGlideUtils().glideLoadToImg(conss.getContext(), rankBean.getAvatar(), userImg);
            GlideUtils.getGlideUtils().glideLoadToWealth(rankBean.getProfile().getCurrent_wealth_class(), userWealth);
            GlideUtils.getGlideUtils().glideLoadToCharm(rankBean.getProfile().getCurrent_charm_class(), rankBean.getGender(), userCharm);
        }
        /**
         * Same steps as configureWealthRankItem, for a charm entry.
         */
        public void configureCharmRankItem(CharmRankBean rankBean) {
            userName.setText(rankBean.getName());
            userIdTv.setVisibility(View.INVISIBLE);
            userId.setVisibility(View.INVISIBLE);
            roomTag.setVisibility(View.GONE);
            userWealth.setVisibility(View.VISIBLE);
            userCharm.setVisibility(View.VISIBLE);

            userTv.setText(String.format(Locale.getDefault(),"%02d", rankBean.getRanking()));
            if (rankBean.getRanking() == 2) {
                crownIv.setVisibility(View.VISIBLE);
                crownIv.setImageResource(R.mipmap.ic_ranklist_crown_2);
            } else if (rankBean.getRanking() == 3) {
                crownIv.setVisibility(View.VISIBLE);
                crownIv.setImageResource(R.mipmap.ic_ranklist_crown_3);
            } else {
                crownIv.setVisibility(View.INVISIBLE);
            }
            GlideUtils.getGlideUtils().glideLoadToImg(conss.getContext(), rankBean.getAvatar(), userImg);
            GlideUtils.getGlideUtils().glideLoadToWealth(rankBean.getProfile().getCurrent_wealth_class(), userWealth);
            GlideUtils.getGlideUtils().glideLoadToCharm(rankBean.getProfile().getCurrent_charm_class(), rankBean.getGender(), userCharm);
        }
    }

    /**
     * Blank footer; nothing is bound to it.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for lucky-mode rows, one per list entry.
     */
    static class LuckyViewHolder extends RecyclerView.ViewHolder {

        TextView msgContent;
        ImageView broadcastStatus;
        ConstraintLayout conss;
        TextView lucky_text;
        TextView lucky_home_name;
        TextView userName;
        ImageView giftImg;
        ImageView userImg;
        ImageView userLevel;
        TextView smash_time;

        LuckyViewHolder(View view){
            super(view);
            msgContent = view.findViewById(R.id.msgContent);
            broadcastStatus = view.findViewById(R.id.broadcastStatus);
            conss = view.findViewById(R.id.conss);
            lucky_text = view.findViewById(R.id.lucky_text);
            lucky_home_name = view.findViewById(R.id.lucky_home_name);
            userName = view.findViewById(R.id.userName);
            giftImg = view.findViewById(R.id.giftImg);
            userImg = view.findViewById(R.id.userImg);
            userLevel = view.findViewById(R.id.userLevel);
            smash_time = view.findViewById(R.id.smash_time);
        }
    }


    /**
     * Holder for the top-entry header in charm, wealth and room modes.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarIv;
        public TextView nameTv;
        public ImageView charmIv;
        public ImageView wealthIv;
        public TextView tagTv;
        public TextView numberTv;
        public SVGAImageView wingIv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            wingIv = itemView.findViewById(R.id.wing);
            avatarIv = itemView.findViewById(R.id.avatar);
            nameTv = itemView.findViewById(R.id.name);
            charmIv = itemView.findViewById(R.id.charm);
            wealthIv = itemView.findViewById(R.id.wealth);
            tagTv = itemView.findViewById(R.id.tag);
            numberTv = itemView.findViewById(R.id.number);
        }

        /**
         * tag decides the layout: null shows the charm and wealth icons, loaded from the given
         * levels and gender, while a tag hides them and shows its mapped label. number is shown
         * only when non-null, and the adapter passes null for it in all three modes.
         */
        public void setData(String avatar, String name, long charm, String gender, long wealth, String tag, String number) {
            GlideUtils.getGlideUtils().glideLoadToImg(avatarIv.getContext(), avatar, avatarIv);
            nameTv.setText(name);
            if (tag == null) {
                charmIv.setVisibility(View.VISIBLE);
                wealthIv.setVisibility(View.VISIBLE);
                tagTv.setVisibility(View.GONE);
                GlideUtils.getGlideUtils().glideLoadToWealth(wealth,wealthIv );
                GlideUtils.getGlideUtils().glideLoadToCharm(charm,gender,charmIv);

            } else {
                charmIv.setVisibility(View.GONE);
                wealthIv.setVisibility(View.GONE);
                tagTv.setVisibility(View.VISIBLE);
                String tagName = "";
                if (Common.getRoomTagMap().containsKey(tag)) {
                    tagName = Common.getRoomTagMap().get(tag);
                } else {
                    tagName = "交友";
                }
                tagTv.setText(tagName);
            }
            if (number == null) {
                numberTv.setVisibility(View.GONE);
            } else {
                numberTv.setVisibility(View.VISIBLE);
                numberTv.setText(number);
            }
        }

        /**
         * Used for an empty list: it blanks the images and texts and hides the tag, and it leaves
         * the icon and number visibilities as they were.
         */
        public void clear() {
            avatarIv.setImageDrawable(null);
            nameTv.setText("");
            charmIv.setImageDrawable(null);
            wealthIv.setImageDrawable(null);
            tagTv.setVisibility(View.GONE);
            numberTv.setText("");
        }
    }

    /**
     * Receives a user id, or the owner's id for room entries.
     */
    public interface OnRankItemClickListener {
        void onclick(int id);
    }
}
