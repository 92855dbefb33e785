/*
 * Three list-load modes, each carrying a distinct power-of-two code returned by getState.
 */
package com.zendemex.client.framework;

public enum LoadState {
    NORMAL(2),// 2,
    REFRESH(4),//4
    LOADMORE(8);//8

    private int state;

    private LoadState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

}
