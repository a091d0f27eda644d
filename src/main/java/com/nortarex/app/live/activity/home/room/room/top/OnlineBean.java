/*
 * A chat room member whose equality and hash depend only on the account, so collections treat two
 * entries with the same account as one member.
 */
package com.nortarex.app.live.activity.home.room.room.top;

import androidx.annotation.Nullable;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

public class OnlineBean extends ChatRoomMember
{
    @Override
    public int hashCode() {
        return getAccount().hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Any ChatRoomMember with the same account counts as equal, not only an OnlineBean.
        ChatRoomMember bean = (ChatRoomMember) obj;
        return getAccount().equals(bean.getAccount());
    }


}
