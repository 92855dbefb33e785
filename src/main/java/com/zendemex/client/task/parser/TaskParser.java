/*
 * Builds a TaskResponse from one JSON reply. It reads the top-level errCode, msg, myIntegral and
 * sign, then three arrays: share, taskList and taskActivityList. Each array is read back as a
 * string and mapped to its own bean list.
 */
package com.zendemex.client.task.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.task.bean.ShareBean;
import com.zendemex.client.task.bean.TaskActivityListBean;
import com.zendemex.client.task.bean.TaskListBean;
import com.zendemex.client.task.response.TaskResponse;

public class TaskParser extends BaseParser<TaskResponse>{

	@Override
	public TaskResponse parse(String ret) {
		TaskResponse response = null;
		try {
			response = new TaskResponse();
			JSONObject obj = JSONObject.parseObject(ret);
			
			response.code = obj.getIntValue("errCode");		// 服务器返回的code值
			response.msg = obj.getString("msg");
			
			// getIntValue yields 0 when the key is missing, so a reply without myIntegral reads as
			// 0.
			response.myIntegral = obj.getIntValue("myIntegral");	
			
			response.sign = obj.getString("sign");
			
			// The three lists are parsed in order inside one try, so a failure in one leaves it
			// and every later list unset.
			response.shareBeans = JSONObject.parseArray(obj.getString("share"), ShareBean.class);			
			response.taskListBeans = JSONObject.parseArray(obj.getString("taskList"), TaskListBean.class);
			response.taskActivityListBeans = JSONObject.parseArray(obj.getString("taskActivityList"), TaskActivityListBean.class);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
