/*
 * Lists the user's saved bank cards; the meaning of a tap depends on the mode passed in the
 * intent. In MODE_SELECT, tapping returns the card to the caller as RESULT_OK. In MODE_DELETE it
 * only records the position, which is removed when request 1002 returns RESULT_OK. Cards load from
 * getMyBanks2 into a list shared with the adapter. The title bar's add button opens
 * AddCardActivity under request 1001, and the card it returns is appended.
 */
package com.mivevan.juancash.ui.module.mine.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.R;
import com.mivevan.juancash.adapter2.BankCardAdapter;
import com.mivevan.juancash.api.TradeRepository;
import com.mivevan.juancash.bean.card.BankCard;
import com.mivevan.juancash.ui.base.activity.RequestActivity;
import com.mivevan.juancash.ui.view.TitleBar;
import com.mivevan.juancash.util.net.LoginValidCallback;

import java.util.ArrayList;
import java.util.List;

public class DebitCardActivity extends RequestActivity implements View.OnClickListener, TitleBar.OnBackClickListener, TitleBar.OnAddClickListener {

    /**
     * Passed as the fromKey extra; a missing extra leaves mode at 0, where tapping a card does
     * nothing.
     */
    public static int MODE_SELECT = 11;
    public static int MODE_DELETE = 22;
    private static String fromKey = "key_intent_from";
    private ArrayList<BankCard> cards;
    private BankCardAdapter adapter;
    private int mode = 0;
    /**
     * Set by a tap in delete mode and read when request 1002 comes back RESULT_OK.
     */
    private int deletePosition = 0;

    /**
     * Appends to the existing list without clearing it; an empty response leaves the list as it
     * was.
     */
    private void loadCards() {

        execute(TradeRepository.INSTANCE.getMyBanks2(), LoginValidCallback.Companion.wrap(this,new LoginValidCallback<List<BankCard>>(this){

            @Override
            public void onSuccess(List<BankCard> data) {
                super.onSuccess(data);
                if(data.size() > 0){
                    cards.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }

    private void selectCard(int position){
        BankCard card = cards.get(position);
        if(mode == MODE_SELECT){
            Intent result = new Intent();
            // Uses the same "key_bank_card" key that AddCardActivity uses for its result.
            result.putExtra("key_bank_card",card);
            setResult(RESULT_OK,result);
            finish();
            return;
        }

        if(mode == MODE_DELETE){
            deletePosition = position;
            return;
        }
    }

    public static void start(AppCompatActivity activity, int mode, int code){
        Intent intent = new Intent(activity,DebitCardActivity.class);
        intent.putExtra(fromKey,mode);
        activity.startActivityForResult(intent,code);
    }

    private void initView() {
        RecyclerView cardList = (RecyclerView) findViewById(R.id.rv_bank_list);
        cardList.setLayoutManager(new LinearLayoutManager(this));
        cards = new ArrayList<>();
        // The adapter gets this same list instance, so adding or removing here and then calling
        // notifyDataSetChanged updates the screen.
        adapter = new BankCardAdapter(cards,this);
        cardList.setAdapter(adapter);
        cardList.setItemViewCacheSize(100);
        cardList.setHasFixedSize(true);
        TitleBar titleBar = (TitleBar) findViewById(R.id.tb_title);
        titleBar.setBackListener(this);
        titleBar.setAddVisibility(View.VISIBLE);
        titleBar.setAddListener(this);

        adapter.setOnItemClickListener((position) -> selectCard(position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 matches onAddClick; the returned card is read as Serializable and added at
        // the end.
        if(requestCode == 1001){
            if(resultCode == RESULT_OK){
                BankCard card = (BankCard) data.getSerializableExtra("key_bank_card");
                if(cards != null){
                    cards.add(card);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        if(requestCode == 1002){

            if(resultCode == RESULT_OK){
                // Removes the card at the position recorded by the last delete-mode tap.
                cards.remove(deletePosition);
                adapter.notifyDataSetChanged();
                showToast(getString(R.string.deleteSuccess));
            }

        }
    }

    @Override
    public void onAddClick(View v) {
        AddCardActivity.start(this, 1001);
    }

    @Override
    public void onBackClick(View view) {
        if (this.mode == MODE_SELECT) {
            // In select mode, going back tells the caller that no card was chosen.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.act_bank_management);
        // The mode is read before initView and loadCards, so every tap already sees the right
        // mode.
        mode = getIntent().getIntExtra(fromKey,0);
        initView();
        loadCards();
    }


}
