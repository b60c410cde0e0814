/*
 * Holds one player post with its author, text, time, pin flag, counters, images and comments. Only
 * praiseNum and like have setters, so a like toggle can update the count and the flag in place
 * without reloading the post.
 */
package com.pa.happycatch.modle.entity;

import java.util.List;

/**
 * 一条玩家秀。ctime 为秒级时间戳的字符串；top 为 1 时置顶；like 表示当前用户已点赞。
 */
public class PlayerShowEntity {

    private String id;
    private String avatar;
    private String userName;
    private String content;
    private String ctime;
    private int top;
    private int commentNum;
    /**
     * Nothing links praiseNum to like, so code that changes one must update the other itself.
     */
    private int praiseNum;
    private boolean like;
    /**
     * May be null or empty; each entry pairs a small and a normal image string.
     */
    private List<PlayerShowImageEntity> image;
    private List<PlayerShowCommitEntity> commentList;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public int getTop() {
        return top;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public List<PlayerShowImageEntity> getImage() {
        return image;
    }

    public List<PlayerShowCommitEntity> getCommentList() {
        return commentList;
    }
}
