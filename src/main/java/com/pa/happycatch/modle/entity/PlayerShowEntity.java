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
    private int praiseNum;
    private boolean like;
    private List<PlayerShowImageEntity> image;
    private List<PlayerShowCommitEntity> commentList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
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

    public void setImage(List<PlayerShowImageEntity> image) {
        this.image = image;
    }

    public List<PlayerShowCommitEntity> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<PlayerShowCommitEntity> commentList) {
        this.commentList = commentList;
    }
}
