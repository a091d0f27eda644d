/*
 * Comment entry carrying an emoji message, plus the wealth and charm levels that the base
 * constructor does not take.
 */
package com.nortarex.app.live.bean.comment;

import com.nortarex.app.live.bean.EmojiMsgBean;

public class EmojiCommentBean extends CommentShowBean{
    private EmojiMsgBean emojiMsgBean;

    public EmojiCommentBean(int MESSAGE_TYPE, long level, String id, String name, EmojiMsgBean emojiMsgBean, String privilege_img, String privilege_name, String gender, String avatar, long wealthLevel, long charmLevel) {
        super(MESSAGE_TYPE, level, id, name, privilege_img, privilege_name,gender,avatar);
        // These two are set after super because the base constructor has no parameters for them.
        this.setWealthLevel(wealthLevel);
        this.setCharmLevel(charmLevel);
        this.emojiMsgBean = emojiMsgBean;
    }

    public EmojiMsgBean getEmojiMsgBean() {

        return emojiMsgBean;
    }

    public void setEmojiMsgBean(EmojiMsgBean emojiMsgBean) {
        this.emojiMsgBean = emojiMsgBean;
    }
}
