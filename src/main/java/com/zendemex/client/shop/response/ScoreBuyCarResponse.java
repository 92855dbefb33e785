/*
 * Response holder for a list of ScoreBuyCarBean entries, with avgScore and sum kept as strings.
 */
package com.zendemex.client.shop.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.shop.bean.ScoreBuyCarBean;

import java.util.List;

public class ScoreBuyCarResponse extends BaseResponse {
    public String avgScore;
    public List<ScoreBuyCarBean> scoreBuyCarBeans;
    public String sum;
}
