/*
 * Lets the user pick a province and a city from two wheels in a dialog and reports the pair as one
 * string. showDialog builds the dialog and calls loadAreaData, which opens a bundled SQLite city
 * database, copying it from a raw resource on first use. A background thread reads the database
 * into provinceNames and areaMap, then posts a message to AreaHandler. The handler fills the
 * province wheel and calls updateCityWheel, which fills the city wheel and shows the dialog.
 * Turning the province wheel refreshes the cities, and confirming passes "province city" to
 * areaListener.
 */
package com.zendemex.client.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.zendemex.client.R;
import com.zendemex.client.widget.ScaledDialog;
import com.zendemex.client.wheelview.WheelView;
import com.zendemex.client.wheelview.OnWheelChangedListener;
import com.zendemex.client.wheelview.adapter.ArrayWheelAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.callback2.TextCallback;
import app.storage.AppPaths;

/**
 * 获取行政县城信息,当前只支持获取省和市
 *
 */

public class GetAreaUtils implements OnWheelChangedListener{

    private static final String cityDbPath = AppPaths.cityDbFile;//城市sqlite

    /**
     * Chunk size in bytes for copying the raw database to disk.
     */
    private final int bufferSize = 400000;

    /**
     * A province without cities maps to one empty string so the wheel still has a row; a repeated
     * province name keeps the cities of the last row read.
     */
    protected Map<String, String[]> areaMap = new HashMap<String, String[]>();//省-市映射表
    private String[] provinceNames;
    private String[] cityNames;
    private int visibleProvinceCount = 7;
    private int visibleCityCount = 7;

    private ScaledDialog areaDialog;
    private WheelView provinceWheel;
    private WheelView cityWheel;

    /**
     * Created in the constructor, so its messages run on the thread that built this object; that
     * thread needs a Looper, normally the UI thread, because handleMessage updates views.
     */
    private AreaHandler handler;

    /**
     * closeDatabase checks isOpen, so its calls on cancel and confirm do nothing once the loading
     * thread has closed the database.
     */
    private SQLiteDatabase database;
    private Cursor provinceCursor;
    private Cursor cityCursor;

    private Context context;

    private TextCallback areaListener;//接收选择的地区

    public GetAreaUtils(Context context) {
        this.context = context;
        handler = new AreaHandler(this);
    }

    public void setAreaListener(TextCallback areaListener) {
        this.areaListener = areaListener;
    }

    public void showDialog(){
        areaDialog = new ScaledDialog(context, R.layout.dialog_area, R.style.CustomDialogTheme);
        LinearLayout layout = (LinearLayout) areaDialog
                .findViewById(R.id.ll_linearlayout);
        layout.getLayoutParams().width = ScreenUtil.getScreenWidth(context) / 5 * 4;

        provinceWheel = (WheelView) areaDialog.findViewById(R.id.id_province);
        cityWheel = (WheelView) areaDialog.findViewById(R.id.id_city);

        // This object listens to both wheels, but onChanged reacts only to the province wheel.
        provinceWheel.addChangedListener(this);
        cityWheel.addChangedListener(this);

        areaDialog.findViewById(R.id.tv_cancel_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaDialog.dismiss();
                closeDatabase();
            }
        });
        areaDialog.findViewById(R.id.tv_confirm_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: province "A" at index 0 with cities {"B"} and city index 0 gives "A B";
                // a province missing from areaMap reports nothing.
                areaDialog.dismiss();
                int provinceIndex = provinceWheel.getCurrentItem();
                int cityIndex = cityWheel.getCurrentItem();
                if(areaListener!=null){
                    String[] cities = areaMap.get(provinceNames[provinceIndex]);
                    if (cities != null) {
                        areaListener.onResult(provinceNames[provinceIndex] + " "  + cities[cityIndex]);
                    }
                }
                closeDatabase();
            }
        });

        provinceWheel.setVisibleItems(visibleProvinceCount);
        cityWheel.setVisibleItems(visibleCityCount);

        // The dialog is not shown here; updateCityWheel shows it once the data arrives from the
        // loading thread.
        loadAreaData();
    }

    /**
     * 从raw资源复制城市数据库并打开
     */
    private void openCityDatabase() {
        try {
            // The copy runs only when the database file is absent; later calls open the existing
            // file.
            File f = new File(cityDbPath);//目标文件
            if (!f.exists()) {
                // Writing to a .tmp file and renaming it means the final path never holds a partly
                // copied database; if the rename fails, the temp file is deleted and the
                // IOException is logged.
                File tmp = new File(cityDbPath + ".tmp");
                tmp.createNewFile();
                //读取raw下的数据库资源文件
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = context.getResources().openRawResource(R.raw.city);
                    fos = new FileOutputStream(tmp);
                    byte[] buffer = new byte[bufferSize];
                    int count = 0;

                    //把输入流写入到FileOutputStream
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                    fos.close();
                    fos = null;
                } finally {
                    if (fos != null) {
                        try { fos.close(); } catch (IOException ignored) { }
                    }
                    if (is != null) {
                        try { is.close(); } catch (IOException ignored) { }
                    }
                }
                if (!tmp.renameTo(f)) {
                    tmp.delete();
                    throw new IOException("rename failed");
                }
            }

            database = SQLiteDatabase.openOrCreateDatabase(f, null);
        } catch (FileNotFoundException e) {
            FileLogger.log("GetAreaUtils", 4, "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            FileLogger.log("GetAreaUtils", 4, "IO exception");
            e.printStackTrace();
        }
    }

    /**
     * Holds its owner through a WeakReference so a queued message does not keep GetAreaUtils
     * reachable.
     */
    private static class AreaHandler extends Handler{
        WeakReference<GetAreaUtils> ownerRef;

        public AreaHandler(GetAreaUtils owner) {
            ownerRef = new WeakReference<GetAreaUtils>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GetAreaUtils owner = ownerRef.get();
            switch (msg.what) {
                case 10001:
                    // An empty or unread province list becomes one blank row, so updateCityWheel
                    // always has index 0 to look up.
                    if (owner.provinceNames == null || owner.provinceNames.length == 0){
                        owner.provinceNames = new String[]{""};
                    }
                    owner.provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(owner.context, owner.provinceNames));
                    owner.updateCityWheel();
                    break;
            }
        }
    }

    public void closeDatabase(){
        if(database != null && database.isOpen()){
            database.close();
        }
    }

    private void loadAreaData(){
        openCityDatabase();
        // Database reads run off the UI thread; the results reach the views only through the
        // handler message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //查找省listId
                    provinceCursor = database.query("city",
                            new String[] { "id", "name", "adcode", "parentId", "map", "lat", "lon", "level" },
                            "level=?", new String[] { "1" }, null, null, null);
                    // The array is sized from the cursor count; the city query then runs once per
                    // province, matching rows whose parentId is that province's id and whose level
                    // is 2.
                    provinceNames = new String[provinceCursor.getCount()];
                    int provinceIndex = 0;
                    while (provinceCursor.moveToNext()) {
                        String provinceName = provinceCursor.getString(provinceCursor.getColumnIndex("name"));
                        String provinceId = provinceCursor.getString(provinceCursor.getColumnIndex("id"));

                        provinceNames[provinceIndex] = provinceName;

                        //通过省listId获取城市信息
                        cityCursor = database.query("city",
                                new String[] { "id", "name", "adcode", "parentId", "map", "lat", "lon", "level" },
                                "parentId=? and level=?" , new String[] { provinceId, "2"}, null, null, null);
                        cityNames = new String[cityCursor.getCount()];

                        int cityIndex = 0;
                        while (cityCursor.moveToNext()) {
                            String cityName = cityCursor.getString(cityCursor.getColumnIndex("name"));
                            cityNames[cityIndex] = cityName;
                            ++cityIndex;
                        }
                        areaMap.put(provinceName, cityNames.length == 0 ? new String[] { "" } : cityNames);
                        cityCursor.close();
                        cityCursor = null;

                        ++provinceIndex;
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    if(provinceCursor != null) {
                        provinceCursor.close();
                        provinceCursor = null;
                    }
                    if(cityCursor != null) {
                        cityCursor.close();
                        cityCursor = null;
                    }
                    closeDatabase();
                } finally {
                    if(provinceCursor != null) {
                        provinceCursor.close();
                        provinceCursor = null;
                    }
                    if(cityCursor != null) {
                        cityCursor.close();
                        cityCursor = null;
                    }
                    closeDatabase();
                }

                // Sent even after a failure, so the dialog still appears with whatever rows were
                // read before the error, or a single blank row.
                Message msg = new Message();
                msg.what = 10001;
                msg.obj = "";
                handler.sendMessage(msg);

            }
        }).start();
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCityWheel() {
        int pCurrent = provinceWheel.getCurrentItem();
        // A province name not in areaMap gets one blank city row.
        String[] cities = areaMap.get(provinceNames[pCurrent]);

        if (cities == null){
            cities = new String[]{""};
        }
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
        // Resets to the first city so the index never points past the end of a shorter list for
        // the new province.
        cityWheel.setCurrentItem(0);
        areaDialog.show();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            updateCityWheel();
        }
    }

}
