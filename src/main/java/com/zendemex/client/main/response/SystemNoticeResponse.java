/*
 * Response holder that adds a public list of SystemNoticeBean entries to the fields inherited from
 * BaseResponse.
 */
package com.zendemex.client.main.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.SystemNoticeBean;

import java.util.List;

/** 
 * @Description:系统消息通知
 */

public class SystemNoticeResponse extends BaseResponse {
    public List<SystemNoticeBean> systemNoticeBeans;

}
