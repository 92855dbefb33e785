/*
 * Stand-in for EaseUI's user (com.hyphenate.easeui.domain.EaseUser): a chat user id with the
 * nick and avatar that the app shows for it.
 */
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String username;
    private String nick;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /** The name to show: the nick, or the user name when no nick is set. */
    public String getNickname() {
        return nick != null ? nick : username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
