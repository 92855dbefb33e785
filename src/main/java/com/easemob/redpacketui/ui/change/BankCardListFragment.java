/*
 * Shows the user's bank cards in a RecyclerView and lets the user add or remove cards. When the
 * views are built, the card list is requested through BankCardListPresenter, and the result
 * arrives in onBanksLoaded or onCardListError. Removing a card takes three steps. First,
 * showRemoveDialog stores the row position and card id and opens a confirmation dialog. Next,
 * onPositiveClick sends the remove request using the stored id. Last, onRemoveCardSuccess drops
 * the stored row from the adapter. Binding a card opens RPBankCardActivity for a result, and a
 * successful return reloads the list. The host activity is cast to RPChangeActivity to hide its
 * loading view.
 */
package com.easemob.redpacketui.ui.change;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketui.R;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;

import java.util.ArrayList;

import callback.BankCardCallback;
import callback.RefreshCallback;
import com.easemob.redpacketui.adapter.CardListAdapter;
import com.easemob.redpacketui.ui.base.BaseFragment2;

/**
 * 银行卡列表
 */

public class BankCardListFragment extends BaseFragment2 implements CardListAdapter.OnRemoveCardListener,
        HintMessageDialog.HintMessageListener, BankCardCallback, RefreshCallback{

    /**
     * Created in initViews, with this fragment registered as its remove listener, so remove taps
     * reach showRemoveDialog.
     */
    private CardListAdapter adapter;

    /**
     * Made visible when the loaded list is null or empty, and hidden again once a non-empty list
     * arrives.
     */
    private LinearLayout emptyView;

    // 删除的卡的卡id
    private String selectedCardId = "";

    // 需要删除的卡的position
    private int removePosition = -1;

    public static BankCardListFragment newInstance() {
        return new BankCardListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_card_list;
    }

    @Override
    public void onRemoveCardSuccess() {
        // The row to drop is the position saved by the last showRemoveDialog call. A value of -1
        // means no card was chosen, so nothing is removed. The position is not reset after use.
        hideLoading();
        showToast(context.getString(R.string.msg_remove_bankcard_success));
        if (removePosition != -1) {
            adapter.removeItem(removePosition);
        }
    }

    @Override
    protected void initViews(View itemView, Bundle savedInstanceState) {
        emptyView = (LinearLayout) itemView.findViewById(R.id.layout_empty_view);
        // 添加银行卡
        itemView.findViewById(R.id.btn_add_card).setOnClickListener(new AddCardClickListener(this));
        RecyclerView bankCardList = (RecyclerView) itemView.findViewById(R.id.bankcard_list);
        bankCardList.setHasFixedSize(true);
        bankCardList.setLayoutManager(new LinearLayoutManager(context));
        // 设置item动画
        bankCardList.setItemAnimator(new DefaultItemAnimator());
        adapter = new CardListAdapter(context);
        adapter.setOnRemoveCardListener(this);
        // 设置adapter
        bankCardList.setAdapter(adapter);
        // This fragment is the presenter's callback, so results return to onBanksLoaded or
        // onCardListError, and both hide the loading view shown next.
        new com.easemob.redpacketsdk.presenter.impl.BankCardListPresenter(context, this).getBankCards();
        showLoading();
    }

    @Override
    protected View getTargetView() {
        // Relies on getView(), so this is only valid after the fragment's view has been created.
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    public void onBanksLoaded(ArrayList<BankInfo> bankInfos) {
        hideLoading();
        // The null check covers a result that arrives after the fragment has been detached.
        // Otherwise the host must be an RPChangeActivity, or the cast fails.
        if (getActivity() != null) {
            ((RPChangeActivity)getActivity()).hideLoadingView();
        }
        // A null list and an empty list both count as having no cards.
        if (bankInfos == null || bankInfos.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
            adapter.setBankInfos(bankInfos);
        }
    }

    @Override
    public void onCardListError(String error, String errorMsg) {
        showToast(errorMsg);
        hideLoading();
        if (getActivity() != null) {
            ((RPChangeActivity)getActivity()).hideLoadingView();
        }
        // Shows the error layout with an empty message, plus a listener that lets the user retry
        // the load.
        this.showErrorLayout(true, "", new ReloadCardsClickListener(this));
    }

    @Override
    public void onFailure(String code, String errorMsg) {
        hideLoading();
        showToast(errorMsg);
    }

    /**
     * 删除银行卡
     */
    @Override
    public void showRemoveDialog(BankInfo bankCard, int position) {
        HintMessageDialog hintDialog = HintMessageDialog.newInstance(getString(R.string.msg_you_are_remove_bankcard), 102);
        hintDialog.setHintMessageListener(this);
        if (getActivity() != null) {
            hintDialog.show(obtainFragmentManager(getActivity()), "HintMessageDialog");
        }
        // Position and id are stored even when the dialog was not shown because the activity is
        // gone. onPositiveClick and onRemoveCardSuccess read them later.
        this.removePosition = position;
        selectedCardId = bankCard.bankCardId;
    }

    @Override
    public void onPositiveClick() {
        // Removes the card id saved by showRemoveDialog. Success arrives in onRemoveCardSuccess,
        // while onFailure only hides loading and toasts the message.
        new com.easemob.redpacketsdk.presenter.impl.RemoveCardPresenter(context, this).removeCard(selectedCardId);
        showLoading();
    }

    /**
     * 到绑卡页面
     */
    public void goToBindCard() {
        Intent intent = new Intent(context, RPBankCardActivity.class);
        intent.putExtra("bind_from_tag", 5);
        // Request code 1 must match the check in onActivityResult, or a finished bind will not
        // refresh the list.
        startActivityForResult(intent, 1);
    }

    public void reloadCards() {
        new com.easemob.redpacketsdk.presenter.impl.BankCardListPresenter(context, this).getBankCards();
        showLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the bind-card screen reloads the cards. A cancelled bind
        // leaves the list unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            reloadCards();
        }
    }

    /**
     * Cancelling the dialog does nothing. The stored id and position stay until the next
     * showRemoveDialog overwrites them.
     */
    @Override
    public void onNegativeClick() {

    }

}
