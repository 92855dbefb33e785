/*
 * Lists the banks returned by WalletApi.getBankList in a ListView; each row shows the bank name
 * and a logo loaded from its URL. initViews hides the refresh text and attaches BankCardAdapter.
 * initData sets the title and starts the first load, and a tap on the refresh text loads again.
 * The adapter reads the activity's bankList field directly, so a successful load only needs to
 * replace that field and call notifyDataSetChanged.
 */
package com.velnetor.walletpaylib.ui;

import common.ImageLoader;

import app.config.AppConfig;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.task.ConnectivityTask;
import app.callback.NoOpListener;
import app.wallet.request.WalletApi;

import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.model.BankResModel;
import com.velnetor.walletpaylib.utils.AsyncTaskUtil;
import com.velnetor.walletpaylib.widget.CommonProgressDialog;
import com.velnetor.walletpaylib.widget.StatusBar;

import java.util.List;

public class BankCardListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private StatusBar statusBar;
    private ListView listView;
    private BankCardAdapter adapter;
    private TextView refreshView;
    /**
     * Null until the first non-empty reply. A later failed or empty load keeps the previous list
     * in place while the refresh text appears.
     */
    private List<BankResModel.BankVo> bankList;

    @Override
    public int getLayoutId() {
        return R.layout.wp_activity_bank_card_list;
    }

    @Override
    public void initViews() {
        statusBar = (StatusBar) findViewById(R.id.statusBar);
        statusBar.setBackGround(AppConfig.getThemeColor());
        refreshView = (TextView) findViewById(R.id.refresh);
        // Hidden at start; it appears only when a load yields no usable list.
        refreshView.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.recyclerview);
        adapter = new BankCardAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        statusBar.setTitle("银行卡列表");
        // The first load starts here; later loads come only from taps on the refresh text.
        loadBankList();
    }

    @Override
    public void initListeners() {
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadBankList();
            }
        });
    }

    /**
     * 获取支持的银行列表
     */
    private void loadBankList() {
        AsyncTaskUtil.executeTask(new ConnectivityTask(this, new NoOpListener() {
            @Override
            public Object dispatch(int eventId, Object... args) {
                return WalletApi.getBankList();
            }

            @Override
            public void notifyEventWithData(int eventId, Object data) {
                // A non-empty list replaces bankList and hides refresh. A successful but empty or
                // null list shows refresh. A null or wrong-type result shows refresh. A
                // BankResModel that is not successful shows refresh.
                if (data != null && data instanceof BankResModel) {
                    BankResModel result = (BankResModel) data;
                    if (result.isSuc()) {
                        // 显示银行列表
                        if (result.bankList != null && result.bankList.size() > 0) {
                            refreshView.setVisibility(View.GONE);
                            // The reply's list is stored as the field itself. The adapter keeps no
                            // copy of its own, so it redraws from this one.
                            bankList = result.bankList;
                            adapter.notifyDataSetChanged();
                        } else {
                            refreshView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        refreshView.setVisibility(View.VISIBLE);
                    }
                } else {
                    refreshView.setVisibility(View.VISIBLE);
                }
            }
        }, new CommonProgressDialog(this)));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        BankResModel.BankVo vo = bankList.get(position);
    }

    /**
     * Backed by the outer bankList rather than its own data; getItem and getBankItem return the
     * same BankVo.
     */
    class BankCardAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getBankItem(position);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so getView is not called before the first
            // successful load.
            return bankList != null ? bankList.size() : 0;
        }

        public BankResModel.BankVo getBankItem(int position) {
            return bankList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            BankResModel.BankVo vo = bankList.get(position);
            // New rows inflate the item layout and keep their two views in a ViewHolder tag.
            // Recycled rows reuse that holder and skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(BankCardListActivity.this).inflate(R.layout.wp_adapter_banklist_item, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_bank_icon);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Name and logo are set on every call because a recycled row still holds the previous
            // bank's values.
            viewHolder.nameView.setText(vo.bankname);
            // 请求网络图片
            ImageLoader.getInstance().display(viewHolder.iconView, vo.logo_url);
            return convertView;
        }

        class ViewHolder {
            ImageView iconView;
            TextView nameView;
        }
    }
}
