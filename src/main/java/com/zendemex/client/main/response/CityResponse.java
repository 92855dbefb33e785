package com.zendemex.client.main.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.CityBean;

import java.util.List;

/**
 * @Description:城市响应类
 */

public class CityResponse extends BaseResponse {
    // 已经开通的城市
    public List<CityBean> open;
    // 还未开通的城市
    public List<CityBean> close;

}
