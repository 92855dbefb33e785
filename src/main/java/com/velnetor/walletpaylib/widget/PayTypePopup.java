/*
 * Shows a pop-up list of payment methods, built once in the constructor from a WalletPayInfoModel,
 * a balance string and an enough-money flag. Rows go into one container in a fixed order: balance,
 * Alipay when supported, one row per bound bank card, then an add-card row when allowed. Each row
 * carries a type and an index. A shared click listener dismisses the popup and hands these to the
 * PayTypeListener. The exit label reports onExit the same way. Icons chosen for card rows are
 * recorded in a cache keyed by bank code.
 */
package com.velnetor.walletpaylib.widget;

import util.ScreenUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.model.AccountModel;
import com.velnetor.walletpaylib.model.WalletPayInfoModel;

import java.util.HashMap;
import java.util.List;

/**
 * 类描述：支付方式选择器
 */
public class PayTypePopup extends PopupWindow {
    private Context context;
    private TextView exitView;
    private View contentView;
    private PayTypeListener listener = null;
    private LinearLayout payTypeContainer;
    /**
     * Maps bank code to icon background. setBankIcon fills it as card rows are built.
     */
    HashMap<String, Drawable> drawableCache = new HashMap<>();

    /**
     * The model must be non-null, even though addBankCardItems checks for null, because
     * addAlipayItem and addAddCardItem read its fields directly. All rows are added before
     * setContentView, and the popup is then sized from the screen.
     */
    public PayTypePopup(Activity context, WalletPayInfoModel payTypeDatasModel, String balance, boolean isEnoughMoney) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.wp_dialog_paytype, null);
        exitView = (TextView) contentView.findViewById(R.id.tv_exit);
        // This handler calls listener without a null check, so setListener must run before the
        // exit label can be tapped.
        exitView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                listener.onExit();
            }
        });

        payTypeContainer = (LinearLayout) contentView.findViewById(R.id.layout_paytype);

        addBalanceItem(inflater, isEnoughMoney, balance);
        addAlipayItem(inflater, payTypeDatasModel);
        addBankCardItems(inflater, payTypeDatasModel);
        addAddCardItem(inflater, payTypeDatasModel);

        setContentView(contentView);
        // The int division happens before the multiplication. A 1080-pixel-wide screen gives 1080
        // / 5 * 4 = 864, and a 1079-pixel screen gives 215 * 4 = 860. The height works the same
        // way with two fifths.
        setWidth(ScreenUtils.getScreenWidth(context) / 5 * 4);
        setHeight(ScreenUtils.getScreenHeight(context) / 5 * 2);
        // Not focusable, so the popup does not take key focus from the window beneath it.
        setFocusable(false);
        setAnimationStyle(R.style.AnimBottom);
        // Uses a fully transparent color drawable as the window background.
        setBackgroundDrawable(new ColorDrawable(0));
        // Returning true consumes every touch that reaches this listener on the content view,
        // whatever the event.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = contentView.findViewById(R.id.pop_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                    }
                }
                return true;
            }
        });
    }

    @SuppressLint("NewApi")
    private void addBalanceItem(LayoutInflater inflater, boolean isEnoughMoney, String balance) {
        LinearLayout item = (LinearLayout) inflater.inflate(R.layout.wp_dialog_paytype_old_card_item, null);
        LinearLayout layout = (LinearLayout) item.findViewById(R.id.bank_layout);
        layout.setOnClickListener(new PayTypeItemClickListener(0, 0));
        ImageView iconView = (ImageView) item.findViewById(R.id.iv_bank_icon);
        TextView textView = (TextView) item.findViewById(R.id.tv_bank_name);
        iconView.setBackgroundResource(R.drawable._ic_charge);
        if (isEnoughMoney) {
            textView.setText("零钱支付（ 余额 ￥ " + balance + " ）");
            iconView.getBackground().mutate().setAlpha(255);
            textView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            iconView.getBackground().mutate().setAlpha(100);
            textView.setText("零钱不足（ 余额 ￥ " + balance + " ）");
            textView.setTextColor(context.getResources().getColor(R.color.gray));
        }
        layout.setEnabled(isEnoughMoney);
        payTypeContainer.addView(item);
    }

    /**
     * Adds one row per entry in myBankcards, with type 1 and an index equal to the card's list
     * position. For example, onSelect(1, 2) refers to myBankcards.get(2). A null model, null list
     * or empty list adds nothing.
     */
    private void addBankCardItems(LayoutInflater inflater, WalletPayInfoModel payTypeDatasModel) {
        if (payTypeDatasModel == null) {
            return;
        }
        List<AccountModel> quicks = payTypeDatasModel.myBankcards;
        if (quicks != null && quicks.size() > 0) {
            for (int i = 0; i < quicks.size(); i++) {
                LinearLayout item = (LinearLayout) inflater.inflate(R.layout.wp_dialog_paytype_old_card_item, null);
                LinearLayout layout = (LinearLayout) item.findViewById(R.id.bank_layout);
                layout.setOnClickListener(new PayTypeItemClickListener(1, i));
                ImageView iconView = (ImageView) item.findViewById(R.id.iv_bank_icon);
                TextView textView = (TextView) item.findViewById(R.id.tv_bank_name);
                // The label is the bank name followed by the card description in full-width
                // parentheses.
                textView.setText(quicks.get(i).bankName + "（" + quicks.get(i).bankCardNoDesc + "）");
                setBankIcon(iconView, quicks.get(i).bankNo);
                payTypeContainer.addView(item);
            }
        }
    }

    /**
     * Sets a per-code drawable only for the listed codes. Any other code, or a null or empty one,
     * leaves the background as inflated. Whatever background results is stored in drawableCache,
     * including under a null key, which HashMap accepts. A repeated code overwrites the earlier
     * entry.
     */
    private void setBankIcon(ImageView iconView, String bankCode) {
        if (bankCode != null && bankCode.length() > 0) {
            if (bankCode.equals("102")) {
                iconView.setBackgroundResource(R.drawable._102);
            } else if (bankCode.equals("103")) {
                iconView.setBackgroundResource(R.drawable._103);
            } else if (bankCode.equals("104")) {
                iconView.setBackgroundResource(R.drawable._104);
            } else if (bankCode.equals("105")) {
                iconView.setBackgroundResource(R.drawable._105);
            } else if (bankCode.equals("106")) {
                iconView.setBackgroundResource(R.drawable._106);
            } else if (bankCode.equals("302")) {
                iconView.setBackgroundResource(R.drawable._302);
            } else if (bankCode.equals("303")) {
                iconView.setBackgroundResource(R.drawable._303);
            } else if (bankCode.equals("304")) {
                iconView.setBackgroundResource(R.drawable._304);
            } else if (bankCode.equals("305")) {
                iconView.setBackgroundResource(R.drawable._305);
            } else if (bankCode.equals("306")) {
                iconView.setBackgroundResource(R.drawable._306);
            } else if (bankCode.equals("307")) {
                iconView.setBackgroundResource(R.drawable._307);
            } else if (bankCode.equals("308")) {
                iconView.setBackgroundResource(R.drawable._308);
            } else if (bankCode.equals("403")) {
                iconView.setBackgroundResource(R.drawable._403);
            } else if (bankCode.equals("405")) {
                iconView.setBackgroundResource(R.drawable._405);
            }

        }
        drawableCache.put(bankCode, iconView.getBackground());
    }

    /**
     * Adds a row with type 2 and index 0 only when isSupportAliPay is exactly "1". Null or any
     * other value adds nothing. The log call dereferences the model before that check.
     */
    private void addAlipayItem(LayoutInflater layoutInflater, WalletPayInfoModel payTypeDatasModel) {
        Log.i("===========", payTypeDatasModel.toString() + "  " + payTypeDatasModel.isSupportAliPay);
        if (payTypeDatasModel.isSupportAliPay != null && payTypeDatasModel.isSupportAliPay.equals("1")) {
            LinearLayout item = (LinearLayout) layoutInflater.inflate(R.layout.wp_dialog_paytype_old_card_item, null);
            LinearLayout layout = (LinearLayout) item.findViewById(R.id.bank_layout);
            layout.setOnClickListener(new PayTypeItemClickListener(2, 0));
            ImageView iconView = (ImageView) item.findViewById(R.id.iv_bank_icon);
            TextView textView = (TextView) item.findViewById(R.id.tv_bank_name);
            iconView.setBackgroundResource(R.drawable._ic_alipay);
            textView.setText("支付宝支付");
            payTypeContainer.addView(item);
        }
    }

    private void addAddCardItem(LayoutInflater inflater, WalletPayInfoModel payTypeDatasModel) {
        boolean isHasCard = false;
        if (payTypeDatasModel.myBankcards != null && payTypeDatasModel.myBankcards.size() > 0) {
            isHasCard = true;
        }
        boolean isSupport = false;
        if (payTypeDatasModel.isSupportMulCard != null && payTypeDatasModel.isSupportMulCard.equals("1")) {
            isSupport = true;
        }

        // This is equivalent to !isHasCard || isSupport. With no cards, the add-card row always
        // shows. With two cards, for example, it shows only if isSupportMulCard is "1". The row
        // has type 4 and index 0.
        if ((isHasCard && isSupport) || !isHasCard) {
            LinearLayout item = (LinearLayout) inflater.inflate(R.layout.wp_dialog_paytype_old_card_item, null);
            LinearLayout layout = (LinearLayout) item.findViewById(R.id.bank_layout);
            layout.setOnClickListener(new PayTypeItemClickListener(4, 0));
            ImageView iconView = (ImageView) item.findViewById(R.id.iv_bank_icon);
            TextView textView = (TextView) item.findViewById(R.id.tv_bank_name);
            iconView.setBackgroundResource(R.drawable._ic_card);
            textView.setText("添加银行卡支付");
            payTypeContainer.addView(item);
        }
    }

    /**
     * Captures the row's type and index at creation. The constructor always overwrites the -1
     * field defaults.
     */
    private class PayTypeItemClickListener implements View.OnClickListener {
        private int type = -1;
        private int index = -1;

        private PayTypeItemClickListener(int type, int index) {
            this.type = type;
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            // Dismisses before notifying. With a null listener, the tap only closes the popup.
            dismiss();
            if (listener != null) {
                listener.onSelect(type, index);
            }
        }
    }

    /**
     * The type passed to onSelect is 0 for balance, 1 for a bank card, 2 for Alipay or 4 for add
     * card. The index is the position within that type.
     */
    public interface PayTypeListener {
        abstract void onExit();

        abstract void onSelect(int type, int index);
    }

    /**
     * Replaces any earlier listener. Both row clicks and exit read the field at click time.
     */
    public void setListener(PayTypeListener listener) {
        this.listener = listener;
    }

}
