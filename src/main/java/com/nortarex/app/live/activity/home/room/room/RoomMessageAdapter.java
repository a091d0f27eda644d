/*
 * Turns a list of chat-room comment beans into RecyclerView rows, one row per bean.
 * getItemViewType returns each bean's own message type, onCreateViewHolder maps that number to a
 * layout and holder class, and onBindViewHolder casts the bean back to the concrete class the
 * number implies and fills the holder. Common chat rows are built as spannable text where name
 * spans, level icons and gift or emoji images sit at computed character offsets, so the literal
 * text and the offsets must change together. Taps on a user name are passed to the registered
 * OnNameClickListener with that user's id.
 */
package com.nortarex.app.live.activity.home.room.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGAParser;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.CustomLuckyBean;
import com.nortarex.app.live.bean.EmojiBean;
import com.nortarex.app.live.bean.EmojiMsgBean;
import com.nortarex.app.live.bean.GiftBean;
import com.nortarex.app.live.bean.NameMsgBean;
import com.nortarex.app.live.bean.RoomNoticeBean;
import com.nortarex.app.live.bean.SmashMsgBean;
import com.nortarex.app.live.bean.TipBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.bean.comment.CommentShowBean;
import com.nortarex.app.live.bean.comment.EmojiCommentBean;
import com.nortarex.app.live.bean.comment.GiftCommentBean;
import com.nortarex.app.live.bean.comment.MessageCommentBean;
import com.nortarex.app.live.bean.comment.MsgCommentBean;
import com.nortarex.app.live.bean.comment.NetBrokenCommentBean;
import com.nortarex.app.live.bean.comment.NoticeCommentBean;
import com.nortarex.app.live.bean.comment.TipCommentBean;
import com.nortarex.app.live.bean.comment.UserInCommentBean;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.DpUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.GlideUtils;
import com.nortarex.app.live.view.VerticalCenterImageSpan;
import com.nortarex.app.live.view.WebImageSpan;

import java.util.List;
import java.util.Locale;

public class RoomMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as given, not copied, and read on every call, so the caller owns it and must notify
     * the adapter after changing it to keep counts and positions in step.
     */
    private List<CommentShowBean> messageBeans;
    private Context context;
    private LayoutInflater inflater;
    private SVGAParser parser;
    /**
     * Receives user ids from every clickable name span and from the name view of mute rows; it is
     * looked up when a tap happens, not when the row is bound.
     */
    private OnNameClickListener onNameClickListener;

    /**
     * Keeps the caller's list and builds the inflater once; the same context later loads drawables
     * and image spans during binding.
     */
    public RoomMessageAdapter(List<CommentShowBean> messageBeans, Context context) {
        this.messageBeans = messageBeans;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.parser = new SVGAParser(context);
    }

    /**
     * Can be set at any time, since the click handlers read this field on each tap rather than
     * capturing it at bind time.
     */
    public void setOnNameClickListener(OnNameClickListener onNameClickListener) {
        this.onNameClickListener = onNameClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type number is the view type, so the switch in onCreateViewHolder and the
        // casts in onBindViewHolder both rely on each bean carrying the number that matches its
        // class, for example 2 for a GiftCommentBean.
        return messageBeans.get(position).getMESSAGE_TYPE();
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Types 2 and 6 share the lucky layout, 8, 9 and 10 share the mute layout, and every other
        // number, including 1, 7 and 11, gets the plain chat layout. Both chat layouts need a
        // FrameLayout root because of the cast.
        switch (viewType) {
            case 2:
            case 6:
                view = inflater.inflate(R.layout.room_chat_msg_lucky_item, parent, false);
                return new CommonMsgViewHolder((FrameLayout) view);
            case 3:
                view = inflater.inflate(R.layout.msg_notice_item, parent, false);
                return new NoticeViewHolder(view);
            case 4:
                view = inflater.inflate(R.layout.msg_tip_item, parent, false);
                return new TipViewHolder(view);
            case 5:
                view = inflater.inflate(R.layout.msg_net_broken_item, parent, false);
                return new NetBrokenViewHolder(view);
            case 8:
            case 9:
            case 10:
                view = inflater.inflate(R.layout.msg_cooment_mute_item, parent, false);
                return new CommentMuteViewHolder(view);
            default:
                view = inflater.inflate(R.layout.room_chat_msg_item, parent, false);
                return new CommonMsgViewHolder((FrameLayout) view);
        }
    }

    @Override
    public int getItemCount() {
        return messageBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        CommentShowBean bean = messageBeans.get(position);

        if (holder instanceof CommonMsgViewHolder) {
            CommonMsgViewHolder viewHolder = (CommonMsgViewHolder) holder;

            int message_type = bean.getMESSAGE_TYPE();
            // Thirty dp converted to pixels; cast to int, it is the width and height of emoji and
            // game result images.
            final float emojiSize = DpUtils.dip2px(30);
            // Reset on every bind because a recycled holder may still carry the lucky background
            // set further down for a type 6 row.
            viewHolder.text.setBackgroundResource(R.drawable.room_chat_msg_gift_bg);
            if (message_type == 2) {
                GiftCommentBean commentBean = (GiftCommentBean) bean;

                GiftBean giftBean = commentBean.getGift();
                final UserBean fromUserBean = commentBean.getFrom_user();
                List<UserBean> toUserBeans = commentBean.getTo_users();
                int giftNum = commentBean.getNumber();
                // Each recipient name is followed by one space, so recipients Bob and Eve give
                // "Bob Eve " and its length includes the trailing space.
                String toUserName = "";
                for (UserBean toUserBean : toUserBeans) {
                    toUserName += toUserBean.getName() + " ";
                }
                String giftName = giftBean.getName();
                String giftValue = "（" + giftBean.getValue() + "金币）";
                String content = giftName + giftValue;

                // The order is sender, the two-character verb, recipients, three spaces, gift name
                // with value, then x and the count; every offset below counts against this order.
                // Example: sender Amy (3) and recipients "Bob " (4) put the sender at 0 to 3,
                // recipients at 5 to 9, the gift icon at 10 and the gift text from 12.
                SpannableString spannableString = new SpannableString(fromUserBean.getName() + "打赏" + toUserName + "   " + content + "x" + giftNum);

                ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#FDFF38"));

                spannableString.setSpan(foregroundColorSpan1, 0, fromUserBean.getName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                QMUITouchableSpan fromUserTouchableSpan = new QMUITouchableSpan(Color.parseColor("#FDFF38"), Color.parseColor("#FDFF38"), 0, 0) {
                    @Override
                    public void onSpanClick(View widget) {
                        onNameClickListener.onNameClick(String.valueOf(fromUserBean.getId()));
                    }
                };
                fromUserTouchableSpan.setIsNeedUnderline(false);
                // Covers the same range as the colour span, so the sender name is both yellow and
                // clickable.
                spannableString.setSpan(fromUserTouchableSpan, 0, fromUserBean.getName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.parseColor("#FDFF38"));
                // The +2 skips the two-character verb after the sender name.
                spannableString.setSpan(foregroundColorSpan3, fromUserBean.getName().length() + 2, fromUserBean.getName().length() + 2 + toUserName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                WebImageSpan imageSpan = new WebImageSpan(context, giftBean.getIcon(), viewHolder.text, DpUtils.dip2px(30), DpUtils.dip2px(30));
                // Replaces the middle one of the three spaces, leaving one space of padding on
                // each side of the gift icon.
                spannableString.setSpan(imageSpan, fromUserBean.getName().length() + 2 + toUserName.length() + 1, fromUserBean.getName().length() + 2 + toUserName.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan foregroundColorSpan5 = new ForegroundColorSpan(Color.parseColor("#F59096"));
                // The +3 steps past the three spaces, so the pink colour covers exactly the gift
                // name and value, not the x and the count.
                spannableString.setSpan(foregroundColorSpan5, fromUserBean.getName().length() + 2 + toUserName.length() + 2 + 1, fromUserBean.getName().length() + 2 + toUserName.length() + 2 + 1 + content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                viewHolder.text.setText(spannableString);
                // Without LinkMovementMethod the TextView does not route touches to the clickable
                // spans.
                viewHolder.text.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (message_type == 6) {
                CustomLuckyBean customLuckyBean = ((MsgCommentBean) bean).getCustomLuckyBean();

                // When there is no lucky payload, the text message is shown (a placeholder without
                // one) and the gift background set above stays in place.
                if (customLuckyBean == null) {
                    SmashMsgBean smashMsgBean = ((MsgCommentBean) bean).getSmashMsgBean();
                    viewHolder.text.setText(smashMsgBean == null ? "未知消息类型" : smashMsgBean.getText());
                } else {
                    String f_name = customLuckyBean.getUser_info().getName();
                    String s_title = customLuckyBean.getLucky_name();
                    String unit = "";
                    // The coin suffix is added only for a positive prize value; zero or below
                    // leaves content as the bare prize name.
                    if (customLuckyBean.getPrize_info().getPrize_value() > 0) {
                        unit = "（" + customLuckyBean.getPrize_info().getPrize_value() + "金币）";
                    }
                    String content = customLuckyBean.getPrize_info().getPrize_name() + unit;

                    // Before the prize come the name, two characters, the title and eight
                    // characters ending in three spaces, which gives the fixed 8 in the offsets
                    // below. Example: name length 4 and title length 5 put the icon at 17, on the
                    // middle space, and start the dark colour at 19, the first character of
                    // content.
                    SpannableString spannableString = new SpannableString(f_name + "在[" + s_title + "]中获得了   " + content + "x" + customLuckyBean.getPrize_info().getPrize_count() + "，快来沾沾手气");

                    ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#F9633E"));

                    spannableString.setSpan(foregroundColorSpan1, 0, f_name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    QMUITouchableSpan fromUserTouchableSpan = new QMUITouchableSpan(Color.parseColor("#F9633E"), Color.parseColor("#F9633E"), 0, 0) {
                        @Override
                        public void onSpanClick(View widget) {
                            onNameClickListener.onNameClick(String.valueOf(customLuckyBean.getUser_info().getId()));
                        }
                    };
                    fromUserTouchableSpan.setIsNeedUnderline(false);
                    spannableString.setSpan(fromUserTouchableSpan, 0, f_name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    WebImageSpan webImageSpan = new WebImageSpan(context, customLuckyBean.getPrize_info().getPrize_img(), viewHolder.text, DpUtils.dip2px(30), DpUtils.dip2px(30));
                    spannableString.setSpan(webImageSpan, f_name.length() + 8 + s_title.length(), f_name.length() + 8 + s_title.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#653813"));
                    spannableString.setSpan(foregroundColorSpan, f_name.length() + 8 + s_title.length() + 2, f_name.length() + 8 + s_title.length() + 2 + content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    viewHolder.text.setText(spannableString);
                    // Set only when a lucky payload exists, overriding the reset made at the top
                    // of this branch.
                    viewHolder.text.setBackgroundResource(R.drawable.room_chat_msg_lucky_bg);
                    viewHolder.text.setMovementMethod(LinkMovementMethod.getInstance());
                }

            } else if (message_type == 7) {
                UserInCommentBean commentBean = (UserInCommentBean) bean;
                final NameMsgBean msgBean = commentBean.getMsg();

                // The greeting prefix is three characters including its space, so the span from 3
                // to the end covers exactly the user name.
                SpannableString spannableString = new SpannableString("欢迎 " + msgBean.getName());

                QMUITouchableSpan fromUserTouchableSpan = new QMUITouchableSpan(Color.parseColor("#F9633E"), Color.parseColor("#F9633E"), 0, 0) {
                    @Override
                    public void onSpanClick(View widget) {
                        onNameClickListener.onNameClick(String.valueOf(msgBean.getUserId()));
                    }
                };
                fromUserTouchableSpan.setIsNeedUnderline(false);
                spannableString.setSpan(fromUserTouchableSpan, 3, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                viewHolder.text.setText(spannableString);
                viewHolder.text.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (message_type == 11) {
                MessageCommentBean commentBean = (MessageCommentBean) bean;

                // buildUserNameString supplies the icons, the grey clickable name and the colon;
                // the message body is appended after it with no span of its own.
                SpannableStringBuilder content = new SpannableStringBuilder(buildUserNameString(commentBean.getWealthLevel(), commentBean.getCharmLevel(), commentBean.getGender(), commentBean.getName(), commentBean.getId(), viewHolder.text));
                content.append(commentBean.getContent());

                viewHolder.text.setText(content);
                viewHolder.text.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (message_type == 1) {
                EmojiCommentBean commentBean = (EmojiCommentBean) bean;
                EmojiMsgBean emojiMsgBean = commentBean.getEmojiMsgBean();
                EmojiBean emojiBean = emojiMsgBean.getEmojiBean();

                // Level values come from the comment bean, while gender, name and id come from the
                // emoji message's sender.
                SpannableStringBuilder content = new SpannableStringBuilder(buildUserNameString(commentBean.getWealthLevel(), commentBean.getCharmLevel(), emojiMsgBean.getFrom_user().getGender(), emojiMsgBean.getFrom_user().getName(), String.valueOf(emojiMsgBean.getFrom_user().getId()), viewHolder.text));

                // Only emoji ids present in the local map can be drawn; any other id gets the
                // unsupported-version notice in place of an image.
                if (Common.getEmojiBeansMap().containsKey(emojiBean.getId())) {
                    EmojiBean localEmoji = Common.getEmojiBeansMap().get(emojiBean.getId());

                    String extra = emojiBean.getExtra();
                    // Non-empty extra JSON carries a game outcome; empty extra draws the plain
                    // local image.
                    if (EmptyUtils.isNotEmpty(extra)) {
                        try {
                            JSONObject extraObject = JSONObject.parseObject(extra);
                            // game emojis show their result image; "chouqian" shows nothing extra
                            switch (emojiBean.getId()) {
                                case "chouqian":
                                    break;
                                case "shaizi":
                                    // rst is shown plus one, so a stored 0 reads as 1, while the
                                    // result image is looked up with the raw rst and the type
                                    // field.
                                    content.append("骰子结果 " + (extraObject.getInteger("rst") + 1) + "  ");
                                    // Each appended text ends in two spaces; the image span
                                    // replaces the last one, from length - 1 to length, keeping
                                    // one space before the image.
                                    content.setSpan(new VerticalCenterImageSpan(ContextCompat.getDrawable(context, Common.getRstResource(extraObject.getString("type"), extraObject.getIntValue("rst"))), (int) emojiSize, (int) emojiSize), content.length() - 1, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    break;
                                case "laohuji":
                                    content.append("麦序机结果 " + (extraObject.getInteger("rst") + 1) + "  ");
                                    content.setSpan(new VerticalCenterImageSpan(ContextCompat.getDrawable(context, Common.getRstResource(extraObject.getString("type"), extraObject.getIntValue("rst"))), (int) emojiSize, (int) emojiSize), content.length() - 1, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    break;
                                case "caiquan":
                                    content.append("猜拳结果  ");
                                    content.setSpan(new VerticalCenterImageSpan(ContextCompat.getDrawable(context, Common.getRstResource(extraObject.getString("type"), extraObject.getIntValue("rst"))), (int) emojiSize, (int) emojiSize), content.length() - 1, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    break;
                                // Any other id with extra data still draws the local emoji image;
                                // the parsed JSON is not used.
                                default:
                                    content.append("  ");
                                    content.setSpan(new VerticalCenterImageSpan(ContextCompat.getDrawable(context, localEmoji.getImgId()), (int) emojiSize, (int) emojiSize), content.length() - 1, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        content.append("  ");
                        content.setSpan(new VerticalCenterImageSpan(ContextCompat.getDrawable(context, localEmoji.getImgId()), (int) emojiSize, (int) emojiSize), content.length() - 1, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    content.append("该版本不支持该表情");
                }

                viewHolder.text.setText(content);
                viewHolder.text.setMovementMethod(LinkMovementMethod.getInstance());
            }

        } else if (holder instanceof NoticeViewHolder) {
            NoticeViewHolder viewHolder = (NoticeViewHolder) holder;

            NoticeCommentBean noticeCommentBean = (NoticeCommentBean) bean;
            // Caps the text at the display width less 124 dp, so long notices wrap.
            viewHolder.msgContent.setMaxWidth(BaseUtils.getDisplayWidth() - DpUtils.dip2px(124));

            RoomNoticeBean roomNoticeBean = noticeCommentBean.getRoomNoticeBean();
            String msgContent = roomNoticeBean.getTitle() + "\n" + roomNoticeBean.getContent();

            // trim removes the joining newline when the title or the content is empty, along with
            // surrounding whitespace.
            viewHolder.msgContent.setText(msgContent.trim());
        } else if (holder instanceof TipViewHolder) {
            TipViewHolder viewHolder = (TipViewHolder) holder;

            TipCommentBean tipCommentBean = (TipCommentBean) bean;
            viewHolder.msgContent.setMaxWidth(BaseUtils.getDisplayWidth() - DpUtils.dip2px(124));

            TipBean tipBean = tipCommentBean.getTipBean();
            // Tip rows show the tip text as it is, with no trim.
            String msgContent = tipBean.getTip();

            viewHolder.msgContent.setText(msgContent);
        } else if (holder instanceof NetBrokenViewHolder) {
            NetBrokenViewHolder viewHolder = (NetBrokenViewHolder) holder;

            NetBrokenCommentBean netBrokenCommentBean = (NetBrokenCommentBean) bean;
            viewHolder.msgContent.setMaxWidth(BaseUtils.getDisplayWidth() - DpUtils.dip2px(124));

            TipBean tipBean = netBrokenCommentBean.getTipBean();
            // Bound the same way as tip rows, from the net-broken bean's TipBean.
            String msgContent = tipBean.getTip();

            viewHolder.msgContent.setText(msgContent);
        } else if (holder instanceof CommentMuteViewHolder) {
            CommentMuteViewHolder viewHolder = (CommentMuteViewHolder) holder;

            // Loaded from the base bean's level before the cast, for every row of types 8 to 10.
            GlideUtils.getGlideUtils().glideLoadToWealth(bean.getLevel(), viewHolder.userWealth);

            UserInCommentBean commentBean = (UserInCommentBean) bean;
            final NameMsgBean msgBean = commentBean.getMsg();

            // When msgBean is empty, the name, content and click listener are cleared on this
            // bind.
            if (EmptyUtils.isNotEmpty(msgBean)) {
                viewHolder.msgName.setText(msgBean.getName());
                viewHolder.msgName.setOnClickListener(view -> onNameClickListener.onNameClick(msgBean.getUserId()));

                viewHolder.msgContent.setText(msgBean.getMsg());
            } else {
                viewHolder.msgName.setText("");
                viewHolder.msgName.setOnClickListener(null);
                viewHolder.msgContent.setText("");
            }

        }
    }

    /**
     * Builds the sender prefix shared by plain and emoji messages: six spaces, then the name and a
     * full-width colon. Positions 0, 2 and 4 become the wealth, charm and gender icons with single
     * spaces between them, and the name plus colon from 6 on is grey. One touchable span covers
     * the whole string, so tapping an icon also reports userId.
     */
    private SpannableString buildUserNameString(long wealthLevel, long charmLevel, String gender, String name, String userId, TextView textView) {
        SpannableString spannableString = new SpannableString(String.format(Locale.getDefault(), "      %s：", name));

        GlideUtils glideUtils = GlideUtils.getGlideUtils();
        int imgHeight = DpUtils.dip2px(24);
        int imgWidth = DpUtils.dip2px(32);
        spannableString.setSpan(new WebImageSpan(context, glideUtils.getWealthLevelIcon(wealthLevel), textView, imgWidth, imgHeight), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new WebImageSpan(context, glideUtils.getCharmLevelIcon(charmLevel, gender), textView, imgWidth, imgHeight), 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Any gender other than "F", null included, gets the male icon.
        Drawable drawable = ContextCompat.getDrawable(context, "F".equals(gender) ? R.mipmap.ic_room_chat_female : R.mipmap.ic_room_chat_male);
        spannableString.setSpan(new VerticalCenterImageSpan(drawable), 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#AAAAAA"));
        spannableString.setSpan(foregroundColorSpan, 6, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        QMUITouchableSpan fromUserTouchableSpan = new QMUITouchableSpan(Color.parseColor("#AAAAAA"), Color.parseColor("#AAAAAA"), 0, 0) {
            @Override
            public void onSpanClick(View widget) {
                onNameClickListener.onNameClick(userId);
            }
        };
        fromUserTouchableSpan.setIsNeedUnderline(false);
        spannableString.setSpan(fromUserTouchableSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Holder for both chat layouts; its only view is the text view that receives the spannable
     * message.
     */
    private static class CommonMsgViewHolder extends RecyclerView.ViewHolder {

        TextView text;

        CommonMsgViewHolder(FrameLayout view) {
            super(view);
            text = view.findViewById(R.id.text);
        }
    }

    /**
     * Holder for notice rows; only the content text is bound.
     */
    private static class NoticeViewHolder extends RecyclerView.ViewHolder {

        TextView msgContent;

        NoticeViewHolder(View view) {
            super(view);
            msgContent = view.findViewById(R.id.msgContent);
        }
    }

    /**
     * Holder for tip rows; only the content text is bound.
     */
    private static class TipViewHolder extends RecyclerView.ViewHolder {

        TextView msgContent;

        TipViewHolder(View view) {
            super(view);
            msgContent = view.findViewById(R.id.msgContent);
        }
    }

    /**
     * Holder for net-broken rows; only the content text is bound.
     */
    private static class NetBrokenViewHolder extends RecyclerView.ViewHolder {

        TextView msgContent;

        NetBrokenViewHolder(View view) {
            super(view);
            msgContent = view.findViewById(R.id.msgContent);
        }
    }

    /**
     * Holder for types 8 to 10, with the wealth icon, a clickable name and the message text as
     * separate views.
     */
    private static class CommentMuteViewHolder extends RecyclerView.ViewHolder {

        TextView msgContent, msgName;
        ImageView userWealth;

        CommentMuteViewHolder(View view) {
            super(view);
            msgContent = view.findViewById(R.id.msgContent);
            msgName = view.findViewById(R.id.msgName);
            userWealth = view.findViewById(R.id.userWealth);
        }
    }

    /**
     * Called with a user's id as a string when that user's name is tapped; numeric ids from the
     * beans are turned into strings before the call.
     */
    public interface OnNameClickListener {
        void onNameClick(String userId);
    }
}
