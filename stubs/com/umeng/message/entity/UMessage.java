package com.umeng.message.entity;

/**
 * Stand-in for Umeng push's UMessage (the real push SDK needs Umeng's servers and native
 * libraries): one push message as the app's notification code reads it. title and text are shown,
 * ticker is the status-bar line, img an optional picture URL, custom the app's own payload (a JSON
 * string the app routes on).
 */
public class UMessage {
    public String title;
    public String text;
    public String ticker;
    public String img;
    public String custom;
}
