/*
 * Response holder for a list of ScoreTestDriveBean entries, with avgScore and sum kept as strings
 * beside inherited fields.
 */
package com.zendemex.client.shop.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.shop.bean.ScoreTestDriveBean;

import java.util.List;

public class ScoreTestDriveResponse extends BaseResponse {
    public String avgScore;
    public List<ScoreTestDriveBean> scoreTestDriveBeans;
    public String sum;
}
