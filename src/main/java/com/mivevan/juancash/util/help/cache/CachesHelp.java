/*
 * Keeps app data between sessions by turning each bean, list or map into JSON with Gson and saving
 * it as a string through SharedPreferencesUtils under a fixed key. Each get method parses the text
 * back with a TypeToken, so generic types such as List<ProvincesBean> keep their element type.
 * Each save/get pair shares one key; most keys are literals here, while the article and
 * transfer-record keys come from CachesKey. Getters differ on empty storage: some return null,
 * others a fresh empty list. A new Gson is built on every call, and no state is held in this
 * class.
 */
package com.mivevan.juancash.util.help.cache;

import android.location.Location;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mivevan.juancash.api.AdsRepository;
import com.mivevan.juancash.bean.HomePageAds;
import com.mivevan.juancash.bean.PushMsg.RecordBean;
import com.mivevan.juancash.bean.bill.BillAccountVO;
import com.mivevan.juancash.bean.bill.UserAccountGroupVo;
import com.mivevan.juancash.bean.cashin.CashInData;
import com.mivevan.juancash.bean.charge.SupplierBean;
import com.mivevan.juancash.bean.charge.phone.MobileProductList;
import com.mivevan.juancash.bean.charge.phone.PhoneCodeData;
import com.mivevan.juancash.bean.emqb2b.RemittanceConfigVO;
import com.mivevan.juancash.bean.juancard.JuanCardInfo;
import com.mivevan.juancash.bean.market.CategoryBean;
import com.mivevan.juancash.bean.market.release.init.CityBean;
import com.mivevan.juancash.bean.market.release.init.ProvinceBean;
import com.mivevan.juancash.bean.pages.ConfigPagesList;
import com.mivevan.juancash.bean.resp.articles.ArticleData;
import com.mivevan.juancash.bean.service.LifeServiceBean;
import com.mivevan.juancash.bean.trade.transfer.TransactionUserBean;
import com.mivevan.juancash.bean.verify.ProvincesBean;
import com.mivevan.juancash.bean.verify.VerifyData;
import com.mivevan.juancash.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CachesHelp {



    /**
     * Stored under the literal key "myLocation", which getMyLocation reads back; CachesKey has no
     * constant for it.
     */
    public static void saveLocation(Location location) {
        Gson gson = new Gson();
        String jsonData = gson.toJson(location);
        SharedPreferencesUtils.setString("myLocation", jsonData);
    }

    public static Location getMyLocation() {
        Gson gson = new Gson();
        Location location = null;
        String result = SharedPreferencesUtils.getString("myLocation");
        // Empty or missing text skips parsing and returns null, so callers must handle a location
        // that was never saved.
        if (!TextUtils.isEmpty(result)) {
            location = gson.fromJson(result, new TypeToken<Location>() {
            }.getType());
        }
        return location;
    }


    public static void saveArticles(ArticleData bean) {
        Gson gson = new Gson();
        String data = gson.toJson(bean);
        SharedPreferencesUtils.setString(CachesKey.KEY_HOME_ARTICLE, data);
    }

    public static ArticleData getArticle() {
        Gson gson = new Gson();
        // Unlike the guarded getters, this parses the stored text with no emptiness check; Gson
        // yields null for null or empty text, and malformed JSON would throw JsonSyntaxException
        // to the caller.
        return gson.fromJson(SharedPreferencesUtils.getString(CachesKey.KEY_HOME_ARTICLE), new TypeToken<ArticleData>() {
        }.getType());
    }

    /**
     * A null bean stores an empty string, which clears the entry, so getAdsByType then returns
     * null. The key gets the prefix "key_ad_pre", so adUuid is stored under "key_ad_preh_banner".
     */
    public static void saveAdsByType(HomePageAds bean, String key) {
        if (TextUtils.equals(AdsRepository.adUuid, key)) {
            key = "h_banner";
        }
        Gson gson = new Gson();
        String data = "";
        if (bean != null) {
            data = gson.toJson(bean);
        }
        SharedPreferencesUtils.setString("key_ad_pre" + key, data);
    }

    public static HomePageAds getAdsByType(String key) {
        Gson gson = new Gson();
        HomePageAds bean = null;
        // Must map adUuid exactly as saveAdsByType does, or the read and the write would use
        // different keys.
        if (TextUtils.equals(AdsRepository.adUuid, key)) {
            key = "h_banner";
        }
        String data = SharedPreferencesUtils.getString("key_ad_pre" + key);
        // A malformed stored value is logged and treated as no cache, so the method returns null
        // rather than throwing.
        try {
            if (!TextUtils.isEmpty(data))
                bean = gson.fromJson(data, new TypeToken<HomePageAds>() {
                }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return bean;

    }


    /**
     * Null or empty lists are ignored, so the previous non-empty list stays cached; saveAdsByType
     * clears its entry on null instead.
     */
    public static void setPartners(List<HomePageAds.ListBean> list) {
        if (list != null && list.size() > 0) {
            Gson gson = new Gson();
            SharedPreferencesUtils.setString("key_home_partners", gson.toJson(list));
        }
    }

    public static List<HomePageAds.ListBean> getParners() {
        List<HomePageAds.ListBean> partners = new ArrayList<>();
        Gson gson = new Gson();
        // Parses without an emptiness check; a null result is absorbed below, so callers get a new
        // list, empty when nothing usable was cached.
        List<HomePageAds.ListBean> list = gson.fromJson(SharedPreferencesUtils.getString("key_home_partners"), new TypeToken<List<HomePageAds.ListBean>>() {
        }.getType());
        if (list != null && list.size() > 0) {
            partners.addAll(list);
        }

        return partners;
    }

    /**
     * Writes a PhoneCodeData, but getPhoneCodeMap reads the same key as a Map of String to List of
     * String, so the pair only matches while PhoneCodeData's JSON has that shape.
     */
    public static void setPhoneCode(PhoneCodeData areaBean) {
        Gson gson = new Gson();
        String jsonData = gson.toJson(areaBean);
        SharedPreferencesUtils.setString("key_phone_code", jsonData);
    }

    public static Map<String, List<String>> getPhoneCodeMap() {
        Map<String, List<String>> map = null;
        Gson gson = new Gson();
        String result = SharedPreferencesUtils.getString("key_phone_code");
        if (!TextUtils.isEmpty(result)) {
            map = gson.fromJson(result, new TypeToken<Map<String, List<String>>>() {
            }.getType());
        }
        return map;
    }

    public static void setProvinceAndCitys(List<ProvincesBean> provinces) {
        Gson gson = new Gson();
        String jsonData = gson.toJson(provinces);
        SharedPreferencesUtils.setString("key_city_list", jsonData);
    }

    public static List<ProvincesBean> getProvinceAndCitys() {
        Gson gson = new Gson();
        String result = SharedPreferencesUtils.getString("key_city_list");
        if (!TextUtils.isEmpty(result)) {
            List<ProvincesBean> list = gson.fromJson(result, new TypeToken<List<ProvincesBean>>() {
            }.getType());
            return list;
        } else {
            return null;
        }
    }

    /**
     * A new one-entry map is built on each call, so saving overwrites lists stored under other
     * keys: saving under "a" and then "b" leaves only "b" in the map that
     * getMobilePhoneProductList returns.
     */
    public static void saveMobilePhoneProductList(String key, MobileProductList productList) {
        Gson gson = new Gson();
        Map<String, MobileProductList> map = new HashMap<>();
        map.put(key, productList);
        String jsonData = gson.toJson(map);
        SharedPreferencesUtils.setString("KEY_PHONE_USER_MOBILE", jsonData);
    }

    public static Map<String, MobileProductList> getMobilePhoneProductList() {
        Map<String, MobileProductList> map = null;
        Gson gson = new Gson();
        String result = SharedPreferencesUtils.getString("KEY_PHONE_USER_MOBILE");
        if (!TextUtils.isEmpty(result)) {
            map = gson.fromJson(result, new TypeToken<Map<String, MobileProductList>>() {
            }.getType());
        }
        return map;
    }


    public static void saveCurCity(CityBean city) {
        Gson gson = new Gson();
        String data = gson.toJson(city);
        SharedPreferencesUtils.setString("key_select_city", data);
    }

    /**
     * Same unchecked parse as getArticle; returns null when nothing was saved.
     */
    public static CityBean getLastCity() {
        Gson gson = new Gson();
        return gson.fromJson(SharedPreferencesUtils.getString("key_select_city"), new TypeToken<CityBean>() {
        }.getType());
    }

    public static void saveCurCountry(ProvinceBean country) {
        Gson gson = new Gson();
        String data = gson.toJson(country);
        SharedPreferencesUtils.setString("key_select_country", data);
    }

    /**
     * Same unchecked parse as getArticle; returns null when nothing was saved.
     */
    public static ProvinceBean getLastCountry() {
        Gson gson = new Gson();
        return gson.fromJson(SharedPreferencesUtils.getString("key_select_country"), new TypeToken<ProvinceBean>() {
        }.getType());
    }

    /**
     * list must not be null because size() is called on it; an empty list writes an empty string,
     * which makes getProjectItem return an empty list.
     */
    public static void saveBatchProjectItem(List<SupplierBean> list) {

        Gson gson = new Gson();
        String data = "";
        if (list.size() > 0) {
            data = gson.toJson(list);
        }

        SharedPreferencesUtils.setString("KEY_BATCH_FIND_ITEM", data);
    }

    public static List<SupplierBean> getProjectItem() {
        List<SupplierBean> list = new ArrayList<>();
        Gson gson = new Gson();
        String data = SharedPreferencesUtils.getString("KEY_BATCH_FIND_ITEM");
        // Returns a new empty list rather than null when nothing is cached.
        if (TextUtils.isEmpty(data)) {
            return list;
        }
        List<SupplierBean> mList = gson.fromJson(data, new TypeToken<List<SupplierBean>>() {
        }.getType());

        if (mList != null && mList.size() > 0) {
            list.addAll(mList);
        }
        return list;

    }


    public static void saveDemandTyp(CategoryBean categoryBean) {
        Gson gson = new Gson();
        String json = gson.toJson(categoryBean);
        SharedPreferencesUtils.setString("key_demand_type", json);
    }

    public static CategoryBean getDemandType() {
        Gson gson = new Gson();
        return gson.fromJson(SharedPreferencesUtils.getString("key_demand_type"), new TypeToken<CategoryBean>() {
        }.getType());
    }


    public static void setServiceCache(List<LifeServiceBean> serviceBeans) {
        Gson gson = new Gson();
        String jsonData = gson.toJson(serviceBeans);
        SharedPreferencesUtils.setString("key_service_list", jsonData);
    }

    public static List<LifeServiceBean> getServiceCache() {
        Gson gson = new Gson();
        String result = SharedPreferencesUtils.getString("key_service_list");
        // Returns null, not an empty list, when nothing is stored; the two group caches below
        // follow the same pattern.
        if (!TextUtils.isEmpty(result)) {
            List<LifeServiceBean> list = gson.fromJson(result, new TypeToken<List<LifeServiceBean>>() {
            }.getType());
            return list;
        } else {
            return null;
        }
    }


    public static void setServiceGroupCache(List<BillAccountVO> accountBeans) {
        Gson gson = new Gson();
        String jsonData = gson.toJson(accountBeans);
        SharedPreferencesUtils.setString("key_service_group_list", jsonData);
    }

    public static List<BillAccountVO> getServiceGroupCache() {
        Gson gson = new Gson();
        String result = SharedPreferencesUtils.getString("key_service_group_list");
        if (!TextUtils.isEmpty(result)) {
            List<BillAccountVO> list = gson.fromJson(result, new TypeToken<List<BillAccountVO>>() {
            }.getType());
            return list;
        } else {
            return null;
        }
    }

    public static void setGroupNameListCache(List<UserAccountGroupVo> accountGroupBeans) {
        Gson gson = new Gson();
        String jsonData = gson.toJson(accountGroupBeans);
        SharedPreferencesUtils.setString("key_group_name_list", jsonData);
    }

    public static List<UserAccountGroupVo> getGroupNameListCache() {
        Gson gson = new Gson();
        String result = SharedPreferencesUtils.getString("key_group_name_list");
        if (!TextUtils.isEmpty(result)) {
            List<UserAccountGroupVo> list = gson.fromJson(result, new TypeToken<List<UserAccountGroupVo>>() {
            }.getType());
            return list;
        } else {
            return null;
        }
    }


    /**
     * A null argument stores an empty string, clearing the entry so getRecentlyCashIn returns
     * null.
     */
    public static void saveRecentlyCashIn(CashInData list) {
        Gson gson = new Gson();
        String data = "";
        if (list != null) {
            data = gson.toJson(list);
        }

        SharedPreferencesUtils.setString("key_recently_cash_in", data);
    }

    public static CashInData getRecentlyCashIn() {
        Gson gson = new Gson();
        CashInData bean = null;
        String data = SharedPreferencesUtils.getString("key_recently_cash_in");
        try {
            // Malformed stored text is logged and the method returns null instead of throwing.
            if (!TextUtils.isEmpty(data)) {
                bean = gson.fromJson(data, new TypeToken<CashInData>() {
                }.getType());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return bean;
    }

    public static void setTransferRecordRecently(List<TransactionUserBean> list) {
        // Null or empty lists are skipped, so the earlier recent-transfer list is kept; the key
        // comes from the CachesKey.INSTANCE getter, the same one the loader uses.
        if (list != null && list.size() > 0) {
            Gson gson = new Gson();
            String jsonString = gson.toJson(list);
            SharedPreferencesUtils.setString(CachesKey.INSTANCE.getKEY_TRANSFER_RECORD(), jsonString);
        }
    }

    public static List<TransactionUserBean> getTransferRecordRecently() {
        List<TransactionUserBean> list = new ArrayList<>();
        Gson gson = new Gson();
        String result = SharedPreferencesUtils.getString(CachesKey.INSTANCE.getKEY_TRANSFER_RECORD());
        // Parses without an emptiness check; a null result is absorbed by the check below, leaving
        // an empty list.
        List<TransactionUserBean> mList = gson.fromJson(result, new TypeToken<List<TransactionUserBean>>() {
        }.getType());
        if (mList != null && mList.size() > 0) {
            list.addAll(mList);
        }
        return list;
    }


    public static void saveRecord(List<RecordBean> list) {
        Gson gson = new Gson();
        String data = "";
        List<RecordBean> mList = list;
        // Keeps at most the first 40 entries: a list of 55 is cut with subList(0, 40) and only
        // those 40 are written.
        if (list.size() > 40) {

            mList = list.subList(0, 40);
        }
        // An empty list writes an empty string, clearing the history so getRecord returns an empty
        // list; list itself must not be null.
        if (mList.size() > 0) {
            data = gson.toJson(mList);
        }
        SharedPreferencesUtils.setString("trade_history", data);

    }

    public static List<RecordBean> getRecord() {
        List<RecordBean> list = new ArrayList<>();
        Gson gson = new Gson();
        String data = SharedPreferencesUtils.getString("trade_history");
        if (TextUtils.isEmpty(data)) {
            return list;
        }
        List<RecordBean> mList = gson.fromJson(data, new TypeToken<List<RecordBean>>() {
        }.getType());

        if (mList != null && mList.size() > 0) {
            list.addAll(mList);
        }


        return list;
    }

    public static List<ConfigPagesList> getMineMyCache() {
        Gson gson = new Gson();
        List<ConfigPagesList> list = null;
        String result = SharedPreferencesUtils.getString("KEY_MINE_MY");
        // Returns null, not an empty list, when nothing is stored.
        if (!TextUtils.isEmpty(result)) {
            list = gson.fromJson(result, new TypeToken<List<ConfigPagesList>>() {
            }.getType());
        }
        return list;
    }

    public static void setMineMyCache(List<ConfigPagesList> configPages) {

        Gson gson = new Gson();
        String data = "";
        // configPages must not be null; an empty list stores an empty string, so getMineMyCache
        // then returns null.
        if (configPages.size() > 0) {
            data = gson.toJson(configPages);
        }
        SharedPreferencesUtils.setString("KEY_MINE_MY", data);
    }

    public static void saveVerifyData(VerifyData verifyData) {
        Gson gson = new Gson();
        String data = gson.toJson(verifyData);
        SharedPreferencesUtils.setString("KEY_VERIFY_CASH_DATA1", data);
    }

    public static VerifyData getVerifyData() {
        Gson gson = new Gson();
        return gson.fromJson(SharedPreferencesUtils.getString("KEY_VERIFY_CASH_DATA1"), new TypeToken<VerifyData>() {
        }.getType());
    }



    /**
     * A null argument is still written; Gson turns it into the text null, which
     * getRemitterConfigVo parses back to null.
     */
    public static void saveB2bConfig(RemittanceConfigVO data) {
        Gson gson = new Gson();
        SharedPreferencesUtils.setString("CACHE_B2B_REMITTER_CONFIG",
                gson.toJson(data));
    }

    public static RemittanceConfigVO getRemitterConfigVo() {
        Gson gson = new Gson();
        return gson.fromJson(SharedPreferencesUtils.getString("CACHE_B2B_REMITTER_CONFIG"),
                new TypeToken<RemittanceConfigVO>() {
                }.getType());
    }

    public static void saveJuancardInfoData(JuanCardInfo cardInfo) {

        Gson gson = new Gson();
        String data = gson.toJson(cardInfo);
        SharedPreferencesUtils.setString("KEY_JUANCARD_INFO", data);
    }

    /**
     * Same unchecked parse as getArticle; returns null when nothing was saved.
     */
    public static JuanCardInfo getJuancardInfoData() {
        Gson gson = new Gson();
        return gson.fromJson(SharedPreferencesUtils.getString("KEY_JUANCARD_INFO"), new TypeToken<JuanCardInfo>() {
        }.getType());
    }


}
