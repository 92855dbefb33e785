/*
 * Uploads two identity photos: each path is loaded as an image, encoded to text, and sent as pic_1
 * and pic_2 in a single request. The result goes to the callback given at construction.
 */
package app.redpacket;

import android.content.Context;

import network.ResultCallback;
import ui.callback.StringPairListener;
import com.easemob.redpacketsdk.request.UploadLogHelper;
import util.ImageEncoder;
import util.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class IdPhotoUploader implements StringPairListener {

    private Context context;
    private ResultCallback<String> callback;
    public IdPhotoUploader(Context ctx, ResultCallback<String> cb){
        context = ctx;
        callback = cb;
    }

    @Override
    public void onResult(String picPath1, String picPath2) {
        UploadLogHelper helper = new UploadLogHelper(context);
        helper.setCallback(callback);

        Map<String,String> map = new HashMap<>();
        // Both images are loaded and encoded on the calling thread before anything is sent. The
        // argument order decides which key each photo goes under.
        String b64Img1 = ImageEncoder.encode(ImageLoader.load(picPath1));
        String b64Img2 = ImageEncoder.encode(ImageLoader.load(picPath2));
        map.put("pic_1", b64Img1);
        map.put("pic_2", b64Img2);
        helper.sendMap("https://rpv2.easemob.com/api/hongbao/id-photo",map);
    }
}
