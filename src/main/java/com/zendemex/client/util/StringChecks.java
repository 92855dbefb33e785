package com.zendemex.client.util;

import java.util.List;

/**
 * 字符串数据状态检测<BR>
 */
public class StringChecks
{

    /**
     * 判断字符串是否为空或"0"<BR>
     * 
     * @param str
     * @return true:是空或者是"0" false:有值<BR>
     */
    public static boolean isEmptyOrZero(String str)
    {

        // Only null or whitespace counts as blank, but "0" must match exactly, so " 0" or "00"
        // count as having a value.
        if (str == null || "".equals(str.trim()) || "0".equals(str))
            return true;
        return false;
    }

    /**
     * 判断字符串是否为空<BR>
     * 
     * @param str
     * @return true 是空
     */
    public static boolean isEmpty(String str)
    {
        // Whitespace-only strings count as empty because of trim.
        return str == null || "".equals(str.trim()) ? true : false;
    }

    /**
     * 判断字符串是否不为空<BR>
     * 
     * @param str
     * @return true 不为空
     */
    public static boolean isNotEmpty(String str)
    {
        // Always the exact opposite of isEmpty.
        return str == null || "".equals(str.trim()) ? false : true;
    }

    /**
     * 判断列表数据是否为空<BR>
     *
     * @param data
     * @return true:为空  false:不为空
     */
    public static boolean isListEmpty(List<?> data)
    {
        // A null list is treated the same as an empty one.
        if (data == null || data.size() == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

}
