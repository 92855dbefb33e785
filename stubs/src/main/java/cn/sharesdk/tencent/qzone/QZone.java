/*
 * Stand-in for the ShareSDK social sharing SDK (cn.sharesdk): the QQ zone platform.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
