/*
 * Comment entry holding a text message together with wealth and charm levels.
 */
package com.nortarex.app.live.bean.comment;

public class MessageCommentBean extends CommentShowBean {

    private String content;

    /**
     * member_level becomes the base class's level; wealth and charm are set after super, which has
     * no parameters for them.
     */
    public MessageCommentBean(int MESSAGE_TYPE, long member_level, String id, String name, String content, String privilege_img, String privilege_name, String gender, String avatar, long wealthLevel, long charmLevel) {
        super(MESSAGE_TYPE, member_level, id, name, privilege_img, privilege_name,gender,avatar);
        this.setWealthLevel(wealthLevel);
        this.setCharmLevel(charmLevel);
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
