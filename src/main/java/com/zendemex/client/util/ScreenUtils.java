package com.zendemex.client.util;

/**
 * ScreenUtil under the name one screen uses.
 */
public class ScreenUtils extends ScreenUtil {
}
