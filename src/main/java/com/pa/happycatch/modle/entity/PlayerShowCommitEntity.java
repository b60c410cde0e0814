/*
 * Read-only comment on a player post: the commenter's id and nickname, an optional reply-target
 * name, and the text.
 */
package com.pa.happycatch.modle.entity;

/**
 * 玩家秀的评论。username 为被回复人的昵称，空表示不是回复。
 */
public class PlayerShowCommitEntity {

    private String user_id;
    private String nickname;
    private String username;
    private String content;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }
}
