/*
 * Carries the data for one entry in a message list, on top of the type code that MessageBaseBean
 * receives through its constructor. The two constructors fill different fields: the first records
 * a send status and an unread count but no IMMessage, while the second keeps the IMMessage and
 * leaves status null and the unread count zero. Getters for string fields return an empty string
 * instead of null. The enum, attachment and IMMessage getters pass null through, and setters store
 * values unchanged, including null.
 */
package com.nortarex.app.live.activity.home.message.message;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 消息数据类
 */
public class MessageBean extends MessageBaseBean {
    /**
     * Stays null when the first constructor is used, until setImMessage is called.
     */
    private IMMessage imMessage;
    private String fromAccount;
    private String contactId;//对方accId
    private String fromNick;
    private SessionTypeEnum sessionType;
    private String recentMessageId;
    private MsgAttachment msgAttachment;
    private MsgTypeEnum msgType;
    /**
     * Stays zero under the second constructor, which takes no count.
     */
    private int unreadCount;
    /**
     * content and time are public, so code can write them directly; getContent still turns a null
     * written this way into an empty string.
     */
    public String content;
    public long time;
    private String imgUrl;
    private MsgStatusEnum msgStatusEnum;

    /**
     * Builds an entry that carries status and unread count; imMessage is left null.
     */
    public MessageBean(int base_type, MsgStatusEnum msgStatusEnum, String fromAccount, String contactId, String fromNick, SessionTypeEnum sessionType, String recentMessageId
            , MsgTypeEnum msgType, int unreadCount
            , String content, long time, MsgAttachment msgAttachment, String imgUrl) {
        // The type code goes to MessageBaseBean first, since Java requires the superclass call
        // before any field is assigned.
        super(base_type);
        this.msgStatusEnum = msgStatusEnum;
        this.fromAccount = fromAccount;
        this.contactId = contactId;
        this.fromNick = fromNick;
        this.sessionType = sessionType;
        this.recentMessageId = recentMessageId;
        this.msgType = msgType;
        this.unreadCount = unreadCount;
        this.content = content;
        this.time = time;
        this.msgAttachment = msgAttachment;
        this.imgUrl = imgUrl;

    }

    /**
     * Builds an entry around the given IMMessage; msgStatusEnum stays null and unreadCount stays
     * zero, so code reading them must allow for that.
     */
    public MessageBean(int base_type, String fromAccount, String contactId, String fromNick, SessionTypeEnum sessionType, String recentMessageId
            , MsgTypeEnum msgType
            , String content, long time, MsgAttachment msgAttachment, String imgUrl,IMMessage imMessage) {
        super(base_type);
        this.fromAccount = fromAccount;
        this.contactId = contactId;
        this.fromNick = fromNick;
        this.sessionType = sessionType;
        this.recentMessageId = recentMessageId;
        this.msgType = msgType;
        this.content = content;
        this.time = time;
        this.msgAttachment = msgAttachment;
        this.imgUrl = imgUrl;
        this.imMessage = imMessage;
    }

    public IMMessage getImMessage() {
        return imMessage;
    }

    public void setImMessage(IMMessage imMessage) {
        this.imMessage = imMessage;
    }

    public String getImgUrl() {
        // A null URL reads back as an empty string, so callers can test with isEmpty instead of
        // checking for null.
        return imgUrl == null ? "" : imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public MsgAttachment getMsgAttachment() {
        return msgAttachment;
    }

    public void setMsgAttachment(MsgAttachment msgAttachment) {
        this.msgAttachment = msgAttachment;
    }

    /**
     * Null for entries built by the second constructor unless set afterwards.
     */
    public MsgStatusEnum getMsgStatusEnum() {
        return msgStatusEnum;
    }

    public void setMsgStatusEnum(MsgStatusEnum msgStatusEnum) {
        this.msgStatusEnum = msgStatusEnum;
    }

    public String getFromAccount() {
        return fromAccount == null ? "" : fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getContactId() {
        return contactId == null ? "" : contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getFromNick() {
        return fromNick == null ? "" : fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    /**
     * Unlike the string getters, this returns null when no session type was given.
     */
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    public String getRecentMessageId() {
        return recentMessageId == null ? "" : recentMessageId;
    }

    public void setRecentMessageId(String recentMessageId) {
        this.recentMessageId = recentMessageId;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public void setMsgType(MsgTypeEnum msgType) {
        this.msgType = msgType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
