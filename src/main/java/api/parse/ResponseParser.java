/*
 * Contract shared by every parser below: turn a raw response string into a BaseResponse subclass.
 */
package api.parse;

import com.zendemex.client.framework.bean.BaseResponse;

public abstract class ResponseParser<T extends BaseResponse> {
    public abstract T parse(String response);
}
