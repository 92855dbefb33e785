/*
 * Stand-in for the older EaseUI package's user (com.easemob.easeui.domain.EaseUser): the same
 * user as com.hyphenate.easeui.domain.EaseUser, so one can be stored where the other is kept.
 */
package com.easemob.easeui.domain;

public class EaseUser extends com.hyphenate.easeui.domain.EaseUser {

    public EaseUser(String username) {
        super(username);
    }
}
