package com.zendemex.client.framework.uploadimage;

import com.zendemex.client.framework.bean.BaseResponse;

/**
 * 发布操作的响应
 *
 */
public class PublishResponse extends BaseResponse{

}
