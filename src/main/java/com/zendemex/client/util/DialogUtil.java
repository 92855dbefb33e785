/*
 * Builds and shows the app's custom dialogs: a one-button and a two-button message box, a list
 * picker and a photo-source picker. Callers set a CommonDialogBean and the listeners first, then
 * call one show method. Each show creates a new ScaledDialog sized to four fifths of the screen
 * width and stores it in the dialog field. setCanceledOnTouch, dismissDialog and callDialogCreated
 * then act on that stored dialog. Clicks are forwarded to the matching listener, and no click
 * handler here closes the dialog, so callers close it through dismissDialog.
 */
package com.zendemex.client.util;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.util.adapter.DialogAdapter;
import com.zendemex.client.util.bean.CommonDialogBean;
import com.zendemex.client.util.dialogImp.CommonDialogInterface;
import com.zendemex.client.widget.ScaledDialog;

import java.util.ArrayList;
import java.util.List;

import app.callback2.DialogButtonListener;
import app.callback2.DialogChoiceListener;
import app.callback2.MessageCallback;
import app.callback2.SelectionCallback;
import app.callback2.SingleButtonListener;

/**
 * 自定义Dialog工具类
 */
public class DialogUtil {

    private Context context;
    /**
     * Holds only the dialog from the latest show call; a new show replaces the reference, so
     * dismissDialog reaches only the latest one.
     */
    private ScaledDialog dialog;
    /**
     * Supplies the title, message and button labels; it must be set before the single, two-button
     * or list dialog is shown, as those read it directly.
     */
    private CommonDialogBean dialogBean;

    /**
     * Each listener may stay null, in which case its click handler does nothing; button02Listener
     * serves both buttons of the two-button dialog.
     */
    private SingleButtonListener button01Listener;
    private DialogButtonListener button02Listener;
    private MessageCallback itemListener;

    private DialogChoiceListener photoListener;

    public DialogUtil(Context context) {
        this.context = context;
    }

    public void setButton01Listener(SingleButtonListener button01Listener) {
        this.button01Listener = button01Listener;
    }

    public void setButton02Listener(DialogButtonListener button02Listener) {
        this.button02Listener = button02Listener;
    }

    public void setItemListener(MessageCallback itemListener) {
        this.itemListener = itemListener;
    }

    public void setPhotoListener(DialogChoiceListener photoListener) {
        this.photoListener = photoListener;
    }

    public void setDialogBean(CommonDialogBean dialogBean) {
        this.dialogBean = dialogBean;
    }

    /**
     * 带有一个button按钮的dialog
     */
    public void showSingleButtonDialog() {
        dialog = new ScaledDialog(context, R.layout.dialog_common_onebutton, R.style.CustomDialogTheme);
        RelativeLayout layout = (RelativeLayout) dialog
                .findViewById(R.id.relativeLayout1);
        // Integer math: a 1080-pixel screen gives 1080 / 5 * 4 = 864; dividing first drops the
        // remainder, so 1082 also gives 864.
        layout.getLayoutParams().width = ScreenUtil.getScreenWidth(context) / 5 * 4;

        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        title.setText(dialogBean.title);

        TextView message = (TextView) dialog.findViewById(R.id.dialog_content);
        message.setText(dialogBean.content);
        message.setTextSize(16);
        // Makes the message text scrollable when it is longer than its view.
        message.setMovementMethod(ScrollingMovementMethod.getInstance());

        TextView button01 = (TextView) dialog.findViewById(R.id.dialog_button01);
        button01.setText(dialogBean.button01);
        button01.setTextSize(16);
        button01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (button01Listener != null) {
                    button01Listener.onClick();
                }
            }
        });

        dialog.show();
    }

    /**
     * 带有两个button按钮的dialog
     */
    public void showTwoButtonDialog() {
        dialog = new ScaledDialog(context, R.layout.dialog_common, R.style.CustomDialogTheme);

        RelativeLayout layout = (RelativeLayout) dialog
                .findViewById(R.id.relativeLayout1);
        layout.getLayoutParams().width = ScreenUtil.getScreenWidth(context) / 5 * 4;

        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        title.setText(dialogBean.title);

        TextView message = (TextView) dialog.findViewById(R.id.dialog_content);
        message.setText(dialogBean.content);
        message.setTextSize(16);
        message.setMovementMethod(ScrollingMovementMethod.getInstance());

        TextView button01 = (TextView) dialog.findViewById(R.id.dialog_button01);
        button01.setText(dialogBean.button01);
        button01.setTextSize(16);
        // Button one of the two-button dialog reports onButton01Click and button two
        // onButton02Click, both through button02Listener.
        button01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (button02Listener != null) {
                    button02Listener.onButton01Click();
                }
            }
        });

        TextView button02 = (TextView) dialog.findViewById(R.id.dialog_button02);
        button02.setText(dialogBean.button02);
        button02.setTextSize(16);
        button02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (button02Listener != null) {
                    button02Listener.onButton02Click();
                }
            }
        });

        dialog.show();
    }

    /**
     * 条目选择对话框
     *
     * @param data 数据源
     */
    public void showListDialog(List<String> data) {
        dialog = new ScaledDialog(context, R.layout.dialog_common_list, R.style.CustomDialogTheme);
        DialogAdapter dialogAdapter = new DialogAdapter(context);
        RelativeLayout dialogLayout = (RelativeLayout) dialog.findViewById(R.id.relativeLayout1);
        dialogLayout.getLayoutParams().width = ScreenUtil.getScreenWidth(context) / 5 * 4;
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        title.setText(dialogBean.title);
        ListView listView = (ListView) dialog.findViewById(R.id.listview);
        listView.setAdapter(dialogAdapter);
        dialogAdapter.setItems(data);
        dialogAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter's item at the clicked position is passed as text, so itemListener
                // gets the string, not its index.
                String item = adapterView.getAdapter().getItem(position).toString();
                if (itemListener != null) {
                    itemListener.onMessage(item);
                }
            }
        });
        dialog.show();
    }

    /**
     * 选择照片dialog
     */
    public void showPhotoDialog() {
        dialog = new ScaledDialog(context, R.layout.dialog_common_list, R.style.CustomDialogTheme);
        DialogAdapter dialogAdapter = new DialogAdapter(context);
        // The positions reported to photoListener follow this order: 0 take photo, 1 choose photo,
        // 2 cancel. Choosing cancel only reports 2 and leaves closing to the caller.
        List<String> data = new ArrayList<String>();
        data.add(context.getResources().getString(R.string.take_photo));
        data.add(context.getResources().getString(R.string.choose_photo));
        data.add(context.getResources().getString(R.string.cancel));
        RelativeLayout dialogLayout = (RelativeLayout) dialog.findViewById(R.id.relativeLayout1);
        dialogLayout.getLayoutParams().width = ScreenUtil.getScreenWidth(context) / 5 * 4;
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        title.setText(context.getResources().getString(R.string.get_photo_title));
        ListView listView = (ListView) dialog.findViewById(R.id.listview);
        listView.setAdapter(dialogAdapter);
        dialogAdapter.setItems(data);
        dialogAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (photoListener != null) {
                    photoListener.onChoice(position);
                }
            }
        });
        dialog.show();
    }

    /**
     * 是否能点击外部取消
     */
    public void setCanceledOnTouch(boolean canceledOnTouch) {
        // Acts on the last shown dialog, so it must be called after a show method; before that,
        // dialog is null.
        dialog.setCanceledOnTouchOutside(canceledOnTouch);
    }

    /**
     * 关闭dialog
     */
    public void dismissDialog() {
        // Does nothing when no dialog has been shown yet.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void callDialogCreated(SelectionCallback dialogCreatedCallBack) {
        if (dialogCreatedCallBack != null) {
            // Passes the current dialog, which is null if no show method has run.
            dialogCreatedCallBack.onSelected(dialog);
        }
    }

    // ---- The two-button dialog for the screens that listen through CommonDialogInterface.

    public void setCommonDialogInterface(final CommonDialogInterface listener) {
        // Routes both buttons to CommonDialogInterface by installing a DialogButtonListener; a
        // later setButton02Listener call replaces it, and listener must be non-null because it is
        // called directly at click time.
        setButton02Listener(new DialogButtonListener() {
            @Override
            public void onButton01Click() {
                listener.commonBtnOneEvent();
            }

            @Override
            public void onButton02Click() {
                listener.commonBtnTwoEvent();
            }
        });
    }
}
