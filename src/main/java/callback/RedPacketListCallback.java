/*
 * Callbacks of a record page load: a page with a summary entry, a plain page, or the server's
 * failure code and message.
 */
package callback;

import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import java.util.ArrayList;

/**
 * Pages of red packet records.
 */
public interface RedPacketListCallback {

    void onRedPacketsLoadedWithSelected(ArrayList<RedPacketInfo> list, RedPacketInfo summaryInfo, PageInfo pageInfo);

    void onRedPacketsLoaded(ArrayList<RedPacketInfo> list, PageInfo pageInfo);

    void onFailure(String code, String message);
}
