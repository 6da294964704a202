/*
 * Shows every country from Country.getAll in a letter-indexed list with a side bar, plus two fixed
 * shortcut rows, and returns the picked country to the caller. Every way of picking ends the same:
 * a Country is turned into JSON with toJson, put in the "country" extra, set as the RESULT_OK
 * result, and the activity finishes. start and startForFragment launch it for a result, passing
 * the title in "key_page_title", which onInit applies only when it is not empty.
 */
package com.mivevan.juancash.ui.module.selectcountry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sahooz.library.Country;
import com.sahooz.library.PyAdapter;
import com.sahooz.library.SideBar;
import com.sahooz.library.LetterHolder;
import com.sahooz.library.PyEntity;
import com.sahooz.library.VH;
import com.mivevan.juancash.R;
import com.mivevan.juancash.ui.base.activity.RequestActivity;
import com.mivevan.juancash.ui.view.TitleBar;
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils;

import java.util.ArrayList;
import java.util.List;

public class PickUsualActivity extends RequestActivity {

    private TitleBar titleBar;
    /**
     * Both lists end up holding the same countries from Country.getAll(this, null); only
     * allCountries is given to the adapter.
     */
    private ArrayList<Country> allCountries = new ArrayList<>();
    private ArrayList<Country> usualCountries = new ArrayList<>();

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.juancash_activity_send_to_country);

        titleBar = findViewById(R.id.custom_title_bar);

        String pageTitle = getIntent().getStringExtra("key_page_title");
        if (!TextUtils.isEmpty(pageTitle)) {
            titleBar.setTitle(pageTitle);
        }

        RecyclerView recyclerView = findViewById(R.id.rv);
        SideBar sideBar = findViewById(R.id.side_bar);
        TextView tvDialog = findViewById(R.id.tv_dialog);

        // Clearing first means each list holds exactly one copy of the countries.
        usualCountries.clear();
        usualCountries.addAll(Country.getAll(this, null));
        allCountries.clear();
        allCountries.addAll(usualCountries);
        CountryAdapter adapter = new CountryAdapter(allCountries);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Appends "#" after the existing side bar indexes, using the current size as its position.
        sideBar.addIndex("#", sideBar.indexes.size());
        sideBar.setOnLetterChangeListener(new SideBar.OnLetterChangeListener() {
            // Hides the letter bubble when the side bar reports a reset.
            @Override
            public void onReset() {
                tvDialog.setVisibility(View.GONE);
            }

            // Shows the touched letter in the bubble and scrolls that letter's header to the top
            // with offset 0; -1 from getLetterPosition means no such letter, so the list stays
            // put.
            @Override
            public void onLetterChange(String letter) {
                tvDialog.setVisibility(View.VISIBLE);
                tvDialog.setText(letter);
                int position = adapter.getLetterPosition(letter);
                if (position != -1) {
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        // These two rows skip the list and return a fixed country built by returnCountry.
        findViewById(R.id.philippines_view).setOnClickListener(this::onPhilippinesClick);
        findViewById(R.id.china_view).setOnClickListener(this::onChinaClick);

        titleBar.setBackListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }
        });
    }

    private void onPhilippinesClick(View v) {
        returnCountry(63, "PH", R.string.juancash_philippines, R.drawable.juancash_country_ph, "菲律宾", "Philippines");
    }

    private void onChinaClick(View v) {
        returnCountry(86, "CN", R.string.juancash_china, R.drawable.juancash_country_cn, "中国", "China");
    }

    /**
     * Adapter over PyEntity items with two holder kinds: LetterHolder for index letters and VH for
     * country rows.
     */
    class CountryAdapter extends PyAdapter<RecyclerView.ViewHolder> {

        public CountryAdapter(List<? extends PyEntity> data) {
            super(data);
        }

        @Override
        public RecyclerView.ViewHolder onCreateLetterHolder(ViewGroup parent, int position) {
            return new LetterHolder(getLayoutInflater().inflate(R.layout.juancash_item_contact_index, parent, false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int position) {
            return new VH(getLayoutInflater().inflate(R.layout.juancash_item_contact, parent, false));
        }

        @Override
        public void onBindLetterHolder(RecyclerView.ViewHolder holder, LetterEntity entity, int position) {
            LetterHolder indexHolder = (LetterHolder) holder;
            // Letters are shown upper-case whatever case the entity holds.
            indexHolder.textView.setText(entity.letter.toUpperCase());
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder holder, PyEntity data, int position) {
            VH contactHolder = (VH) holder;
            Country country = (Country) data;

            contactHolder.ivFlag.setImageResource(country.flag);
            // zhName is shown when JuanCashLanguageUtils.isZh is true for the row's context,
            // enName otherwise; the code line reads "+" then the code, e.g. 86 shows as "+86".
            if (JuanCashLanguageUtils.isZh(contactHolder.tvName.getContext())) {
                contactHolder.tvName.setText(country.zhName);
            } else {
                contactHolder.tvName.setText(country.enName);
            }
            contactHolder.tvCode.setText("+" + country.code);

            // A new listener is set on each bind, so a recycled row returns the country it is
            // bound to now.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnSelectedCountry(country, v);
                }
            });
        }

        /**
         * Sends the row's Country in the same "country" JSON extra that returnCountry uses, then
         * closes.
         */
        private void returnSelectedCountry(Country country, View v) {
            Intent intent = new Intent();
            String jsonString = country.toJson();
            intent.putExtra("country", jsonString);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Builds a Country from the given numeric code, region code, flag and names, with the display
     * name read from nameResId in the current resources, then returns it like a picked list row;
     * onChinaClick passes 86 and CN.
     */
    private void returnCountry(int code, String regionCode, int nameResId, int flagResId, String zhName, String enName) {
        Intent intent = new Intent();
        Country country = new Country(code, getString(nameResId), regionCode, flagResId, zhName, enName);
        String jsonString = country.toJson();
        intent.putExtra("country", jsonString);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Starts the picker from an activity; the result reaches that activity with the given request
     * code.
     */
    public static void start(AppCompatActivity activity, String title, int code) {
        Intent intent = new Intent(activity, PickUsualActivity.class);
        intent.putExtra("key_page_title", title);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Same launch from a fragment, so the result goes to the fragment rather than its activity.
     */
    public static void startForFragment(Fragment fragment, String title, int code) {
        Intent intent = new Intent(fragment.getContext(), PickUsualActivity.class);
        intent.putExtra("key_page_title", title);
        fragment.startActivityForResult(intent, code);
    }

}
