package com.mivevan.juancash.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the operator of the server stand-in has configured: the page groups (home icon grid, Mine
 * shortcuts), ad slots, articles, applets, releases and the phone-load and biller catalogs. The
 * handlers of {@link ServerStandIn} filter, sort and page these; tests may add to them.
 */
public class Catalog {

    /** A page entry of a group, as ConfigPages: clientType clientPage / h5Page / miniPage. */
    public static class Page {
        public int id;
        public String pageType;
        public String area;
        public String name;
        public String clientType;
        public String androidPageName;
        public String url;
        public String appletId;
        public int orderId;
        public int minLevel;
        public int minVersion;
        /** The words of the button of an ad that opens it (advertiseButtonText), or null. */
        public String buttonText;
        /** The group of its pageType it is listed under (a screen showing groups); null: the pageType's group name. */
        public String group;
        /** What the opened screen reads (ConfigPagesList pageParams: productId, transferChannel, url...). */
        public final Map<String, Object> params = new LinkedHashMap<>();
    }

    public static class Ad {
        public int id;
        public String strKey;
        public String name;
        public String content;
        public String colour;
        public int sequence;
        public boolean display = true;
        public long endTime;
        /** The page a touch on the ad opens (sent as commonPageVO), or null. */
        public Page page;
        /** The web page a touch opens where it has no page ("/..." is the stand-in's own), or null. */
        public String link;
    }

    public static class Article {
        public int id;
        public String strKey;
        public String titleEn;
        public String titleCn;
        public String abstractEn;
        public String abstractCn;
        public String author;
        public long createTime;
        public int sort;
    }

    public static class Applet {
        public int id;
        public String appId;
        public String name;
        public String describe;
        public int minLevel;
        public int versionNum;
        public String version;
        public String indexHtml;
    }

    public static class Release {
        public int versionCode;
        public String versionName;
        public int type;
        public int updateType;
        public String downUrl;
        public List<String> contents = new ArrayList<>();
        public long createTime;
    }

    public static class PhoneProduct {
        public long id;
        public String carrier;
        public boolean combo;
        public double amount;
        public String description;
        public String payCode;
        public double serviceCharge;
    }

    public static class Biller {
        public long id;
        public String category;
        public String name;
        public String billerTag;
        public double serviceFee;
        public double convenienceFee;
        /** What the payer fills in (SupplyParams), in order. */
        public final List<BillerParam> params = new ArrayList<>();
    }

    /** A field of a biller's form: paramType 0 digits, 1 text, 2 date; the account one names the saved account. */
    public static class BillerParam {
        public String name;
        public String showName;
        public int paramType;
        public boolean account;
    }

    /** An exchange rate of a pay method in a scene (RateDataNew): payMethod 7 is WeChat Pay. */
    public static class Rate {
        public int payMethod;
        public String payMethodName;
        public int sceneType;
        public String sceneTypeName;
        public double rate;
        public long createTime;
    }

    /** A bank the user's cards may belong to (the app's Bank bean). */
    public static class Bank {
        public String bankCode;
        public String bankName;
    }

    /** A province with its cities, or a city (ProvincesBean, CitysDTO): the KYC address lists them. */
    public static class Region {
        public String code;
        public String description;
        public String descriptionCn;
        public List<Region> citys;
    }

    /** An account of the operator's that users pay a bank remittance slip into (RCardData). */
    public static class RemittanceCard {
        public long id;
        public String bank;
        public String accountName;
        public String accountNo;
    }

    /** A document a shop application asks for (the app's StoreVerifyBean): optional if hidden (1), how many photos it takes. */
    public static class ShopDocument {
        public int id;
        public String en_name;
        public String zh_name;
        public String sourceKey;
        public int maxUpload;
        public int isHidden;
        public int isRequired;
    }

    /** A remittance route of EMQ (the app's RemittanceConfigVO): rate is PHP per unit of the currency; the fee is serviceFee (feeType 0) or
     * a rate of the PHP amount, lowAmountRate up to boundaryAmount and highAmountRate above it (feeType 1). */
    public static class RemittanceType {
        public long id;
        public String segment;
        public String country;
        public String countryName;
        public String remittanceType;
        public String typeName;
        public String currency;
        public String currencySymbol;
        public double countryRete;
        public int feeType;
        public double serviceFee;
        public double boundaryAmount;
        public double lowAmountRate;
        public double highAmountRate;
        public double minAmount;
        public double maxAmount;
        public double yearAmount;
        public String defaultMobilePrefix;
        public String paymentTime;
        public int status = 1;
    }

    public final List<Page> pages = new ArrayList<>();
    public final Map<String, String> groupNames = new LinkedHashMap<>();
    public final List<Ad> ads = new ArrayList<>();
    public final Map<String, String> adSpaceNames = new LinkedHashMap<>();
    public final List<Article> articles = new ArrayList<>();
    public final Map<String, String> articleTypeNames = new LinkedHashMap<>();
    public final List<Applet> applets = new ArrayList<>();
    public final List<Release> releases = new ArrayList<>();
    public final List<PhoneProduct> phoneProducts = new ArrayList<>();
    public final Map<String, List<String>> carrierPrefixes = new LinkedHashMap<>();
    public final List<Biller> billers = new ArrayList<>();
    public final List<Rate> rates = new ArrayList<>();
    public final List<RemittanceType> remittanceTypes = new ArrayList<>();
    /** EMQ's option lists by key (v3/emq/config, EmqB2BCpnfigInfo): a JSON array of {code, name}, e.g. the branches of a bank. */
    public final Map<String, String> emqConfigs = new LinkedHashMap<>();
    public final List<Bank> banks = new ArrayList<>();
    public final List<RemittanceCard> remittanceCards = new ArrayList<>();
    public final List<ShopDocument> shopDocuments = new ArrayList<>();
    /** The document templates an applicant downloads or has mailed, by the app's link name (DownFileData): file name, text. */
    public final Map<String, String[]> documentTemplates = new LinkedHashMap<>();
    /** The card package's cards (HomePageAds), strKey the group the app asks for: the user's registration source, "" for the app's own sign-up. */
    public final List<Ad> cardBag = new ArrayList<>();
    /** Red envelope themes (title -> the blessing it offers) and the most one envelope may hold. */
    public final Map<String, String> envelopeTitles = new LinkedHashMap<>();
    public double envelopeMaxAmount = 2000;
    public int envelopeMaxCount = 100;
    public final List<Region> provinces = new ArrayList<>();
    public final List<PartnerStore> partnerStores = new ArrayList<>();

    /** The screens the app opens by name ("clientPage") live under ui.module; names are relative to it. */
    public Page addClientPage(String pageType, String name, String androidPageName, int orderId) {
        Page p = new Page();
        p.id = pages.size() + 1;
        p.pageType = pageType;
        p.name = name;
        p.clientType = "clientPage";
        p.androidPageName = androidPageName;
        p.orderId = orderId;
        pages.add(p);
        return p;
    }

    /** A page that no group lists, opened by an ad: the app's screen, else the web page at url. */
    public static Page adPage(String name, String androidPageName, String url) {
        Page p = new Page();
        p.name = name;
        p.clientType = androidPageName != null ? "clientPage" : "h5Page";
        p.androidPageName = androidPageName;
        p.url = url;
        return p;
    }

    public Page addAppletPage(String pageType, String name, String appletId, int orderId) {
        Page p = addClientPage(pageType, name, null, orderId);
        p.clientType = "miniPage";
        p.appletId = appletId;
        return p;
    }

    public Ad addAd(String strKey, String name, String content, String colour, int sequence) {
        Ad a = new Ad();
        a.id = ads.size() + 1;
        a.strKey = strKey;
        a.name = name;
        a.content = content;
        a.colour = colour;
        a.sequence = sequence;
        ads.add(a);
        return a;
    }

    public Ad addCardBagCard(String groupName, String name, String content, String colour, int sequence) {
        Ad a = new Ad();
        a.id = cardBag.size() + 1;
        a.strKey = groupName;
        a.name = name;
        a.content = content;
        a.colour = colour;
        a.sequence = sequence;
        cardBag.add(a);
        return a;
    }

    public Article addArticle(String strKey, String titleEn, String abstractEn, int sort) {
        Article a = new Article();
        a.id = articles.size() + 1;
        a.strKey = strKey;
        a.titleEn = titleEn;
        a.titleCn = titleEn;
        a.abstractEn = abstractEn;
        a.abstractCn = abstractEn;
        a.author = "Wallet team";
        a.createTime = System.currentTimeMillis();
        a.sort = sort;
        articles.add(a);
        return a;
    }

    public Release addRelease(int versionCode, String versionName, int type, int updateType, String... contents) {
        Release r = new Release();
        r.versionCode = versionCode;
        r.versionName = versionName;
        r.type = type;
        r.updateType = updateType;
        r.contents.addAll(java.util.Arrays.asList(contents));
        r.createTime = System.currentTimeMillis();
        releases.add(r);
        return r;
    }

    private void addPhoneProduct(String carrier, boolean combo, double amount, String description, String payCode) {
        PhoneProduct p = new PhoneProduct();
        p.id = phoneProducts.size() + 1;
        p.carrier = carrier;
        p.combo = combo;
        p.amount = amount;
        p.description = description;
        p.payCode = payCode;
        phoneProducts.add(p);
    }

    private void addBiller(String category, String name, String tag, double serviceFee) {
        Biller b = new Biller();
        b.id = billers.size() + 1;
        b.category = category;
        b.name = name;
        b.billerTag = tag;
        b.serviceFee = serviceFee;
        b.params.add(billerParam("accountNo", "Account number", 0, true));
        b.params.add(billerParam("accountName", "Account name", 1, false));
        billers.add(b);
    }

    private static BillerParam billerParam(String name, String showName, int paramType, boolean account) {
        BillerParam p = new BillerParam();
        p.name = name;
        p.showName = showName;
        p.paramType = paramType;
        p.account = account;
        return p;
    }

    public Bank addBank(String bankCode, String bankName) {
        Bank b = new Bank();
        b.bankCode = bankCode;
        b.bankName = bankName;
        banks.add(b);
        return b;
    }

    /** A CASH_OUT page in a group; productId names a CashOutRoutes product, transferChannel opens the bank form. */
    private static void cashOutPage(Catalog c, String group, String name, String screen, int orderId, String productId, String transferChannel) {
        Page p = c.addClientPage("CASH_OUT", name, screen, orderId);
        p.group = group;
        if (productId != null) {
            p.params.put("productId", productId);
        }
        if (transferChannel != null) {
            p.params.put("transferChannel", transferChannel);
        }
    }

    public RemittanceCard addRemittanceCard(String bank, String accountName, String accountNo) {
        RemittanceCard r = new RemittanceCard();
        r.id = remittanceCards.size() + 1;
        r.bank = bank;
        r.accountName = accountName;
        r.accountNo = accountNo;
        remittanceCards.add(r);
        return r;
    }

    public ShopDocument addShopDocument(String name, String sourceKey, int maxUpload, boolean optional) {
        ShopDocument d = new ShopDocument();
        d.id = shopDocuments.size() + 1;
        d.en_name = name;
        d.zh_name = name;
        d.sourceKey = sourceKey;
        d.maxUpload = maxUpload;
        d.isHidden = optional ? 1 : 0;
        d.isRequired = optional ? 0 : 1;
        shopDocuments.add(d);
        return d;
    }

    /** The CASH_IN groups the entrance shows; each cash-in page is listed under one of them. */
    public static final String CASH_IN_CARDS = "Cards";
    public static final String CASH_IN_STORES = "Over the counter";
    public static final String CASH_IN_BANK = "Bank deposit";
    public static final String CASH_IN_ONLINE = "Online";

    /** The MY_HOME groups Mine shows under their titles; the pages of none (the type's group) are its first row, one line of icons. */
    public static final String MY_HOME_ACCOUNT = "Account";
    public static final String MY_HOME_BUSINESS = "Business";
    public static final String MY_HOME_RECORDS = "Records";

    /** A CASH_IN page in one of the groups above. */
    static Page cashInPage(Catalog c, String group, String name, String screen, int orderId) {
        Page p = c.addClientPage("CASH_IN", name, screen, orderId);
        p.group = group;
        return p;
    }

    /** A partner store where cash is taken for a wallet cash-in (StoreData), and where it stands. */
    public static class PartnerStore {
        public int id;
        public String name;
        public String address;
        public double lat;
        public double lng;
    }

    public PartnerStore addPartnerStore(String name, String address, double lat, double lng) {
        PartnerStore p = new PartnerStore();
        p.id = partnerStores.size() + 1;
        p.name = name;
        p.address = address;
        p.lat = lat;
        p.lng = lng;
        partnerStores.add(p);
        return p;
    }

    /** The configuration a fresh server starts with. */
    public static Catalog standard() {
        Catalog c = new Catalog();
        c.groupNames.put("HOME", "Services");
        Page transfer = c.addClientPage("HOME", "Transfer", "transfer.TransferEntranceActivity", 1);
        c.addClientPage("HOME", "Cash in", "cashin.CashInEntranceActivity", 2);
        c.addClientPage("HOME", "Cash out", "cashout.CashOutEntranceActivity", 3);
        Page load = c.addClientPage("HOME", "Load", "paybusiness.phone.PhoneChargeNewActivity", 4);
        Page envelope = c.addClientPage("HOME", "Red envelope", "envelope.RedEnvelopeActivity", 5);
        c.envelopeTitles.put("Best wishes", "Best wishes to you!");
        c.envelopeTitles.put("Happy birthday", "Happy birthday!");
        c.envelopeTitles.put("Thank you", "Thank you very much!");
        c.addClientPage("HOME", "Bills", "mine.bill.BillActivity", 6);
        Page payBills = c.addClientPage("HOME", "Pay bills", "service.LifeServiceActivity", 7);
        // HOME: Juan Card
        c.addClientPage("HOME", "Juan Card", "juancard.JuanCardActivity", 8);
        // HOME: market
        c.addClientPage("HOME", "Market", "market.MarketHomeActivity", 9);
        // HOME: international remittance
        c.addClientPage("HOME", "International remittance", "emqglobal.EmqGlobalPageActivity", 12);
        // CASH_OUT: DragonPay
        c.addClientPage("CASH_OUT", "DragonPay", "cashout.dragonp.CashOutDragonActivity", 5).params.put("productId", String.valueOf(DragonPayRoutes.PRODUCT_ID));
        Page dragonWeb = c.addClientPage("CASH_OUT", "DragonPay GCash", "web.DragonPayWebActivity", 6);
        dragonWeb.params.put("url", "/dragonpay/page?procId=GCSH");
        dragonWeb.params.put("procId", "GCSH");
        dragonWeb.params.put("articleKey", "");
        Page dragonH5 = c.addClientPage("CASH_OUT", "DragonPay BDO", "web.DragonPayWebH5Activity", 7);
        dragonH5.params.put("url", "/dragonpay/page?procId=BDO");
        dragonH5.params.put("procId", "BDO");
        dragonH5.params.put("articleKey", "");
        c.groupNames.put("MY_HOME", "My services");
        c.addClientPage("MY_HOME", "Card package", "mine.cardpackage.CardPackageActivity", 1);
        c.addClientPage("MY_HOME", "Security", "mine.SecuritySettingActivity", 2).group = MY_HOME_ACCOUNT;
        c.addClientPage("MY_HOME", "Settings", "general.GeneralActivity", 3).group = MY_HOME_ACCOUNT;
        c.addClientPage("MY_HOME", "Coupons", "businesspay.coupon.CouponActivity", 4);
        Page invite = c.addClientPage("MY_HOME", "Invite friends", "InviteFriendsActivity", 5);
        // MY_HOME: cards
        c.addClientPage("MY_HOME", "My cards", "mine.bankcard.MyCardActivity", 6);
        c.addBank("BDO", "BDO Unibank");
        c.addBank("BPI", "Bank of the Philippine Islands");
        c.addBank("MBTC", "Metrobank");
        // MY_HOME: merchant
        c.addClientPage("MY_HOME", "Merchant services", "receivables.merchant.MerchantServiceActivity", 7).group = MY_HOME_BUSINESS;
        // CASH_OUT: ATM and partner store
        c.addClientPage("CASH_OUT", "Cardless ATM", "transfer.AtmTransferActivity", 10).minLevel = 2;
        c.addClientPage("CASH_OUT", "Partner store", "withdrawa.store.StoreCashOutActivity", 11);
        c.addClientPage("MY_HOME", "Close account", "mine.CancelAccountActivity", 8).group = MY_HOME_ACCOUNT;
        // CASH_OUT: banks and e-wallets
        c.groupNames.put("CASH_OUT", "Cash out");
        cashOutPage(c, "Banks", "BDO", "transfer.e_bank.TransferEWalletAndBankActivity", 1, "1", "BANK");
        cashOutPage(c, "Banks", "BPI", "transfer.e_bank.TransferEWalletAndBankActivity", 2, "2", "BANK");
        cashOutPage(c, "Banks", "Bank account", "cashout.CashOutBankActivity", 3, null, null);
        cashOutPage(c, "E-wallets", "GCash", "transfer.e_bank.TransferEWalletAndBankActivity", 1, "3", null);
        cashOutPage(c, "E-wallets", "Maya", "transfer.e_bank.TransferEWalletAndBankActivity", 2, "4", null);
        // CASH_IN: bank remittance slip
        cashInPage(c, CASH_IN_BANK, "Bank remittance", "cashin.REMITTANCEInputMoneyActivity", 20);
        c.addRemittanceCard("BDO Unibank", "JuanCash Inc.", "001234567890");
        c.addRemittanceCard("Metrobank", "JuanCash Inc.", "007654321098");
        // a shop application's documents and the templates of the forms among them
        c.addShopDocument("Business permit", "BUSINESS_PERMIT", 2, false);
        c.addShopDocument("Customer information sheet", "CUSTOMER_DATA", 2, false);
        c.addShopDocument("Signed terms and conditions", "TERMS_CONDITIONS", 3, false);
        c.addShopDocument("Store photos", "STORE_PHOTO", 4, true);
        c.documentTemplates.put("customerInformationSheetDownloadLink", new String[]{"customer-information-sheet.txt",
                "Customer information sheet\nStore name:\nOwner:\nAddress:\nContact number:\nSignature:\n"});
        c.documentTemplates.put("shopApplyDataDownloadLink", new String[]{"shop-application.txt",
                "Merchant application\nStore name:\nBusiness type:\nBusiness permit number:\nSignature:\n"});
        c.documentTemplates.put("signedTermsConditionsDownloadLink", new String[]{"terms-and-conditions.txt",
                "Merchant terms and conditions\n1. Payments are settled to the store's wallet.\nSigned:\n"});
        // CASH_IN: groups and cards
        c.groupNames.put("CASH_IN", "Cash in");
        cashInPage(c, CASH_IN_CARDS, "Credit card", CashInRoutes.CREDIT_CARD_SCREEN, 1);
        // CASH_IN: WeChat Pay and recharge cards
        cashInPage(c, CASH_IN_ONLINE, "WeChat Pay", "cashin.WECHATInputMoneyActivity", 8);
        cashInPage(c, CASH_IN_CARDS, "Recharge card", "rechargecard.RechargeCardActivity", 9);
        // MY_HOME: the card package's cards, by registration source
        c.addCardBagCard("", "Wallet member card", "Member prices at partner stores", "3F7FD0", 1);
        c.addCardBagCard("", "Load discount card", "5% off every load", "E0A030", 2);
        c.addCardBagCard("AGENT", "Agent card", "For agents' customers", "606060", 1);
        // agent: Mine's page (level 2 and the sign-up fee in the cashier), the invite screen's ads by language
        c.addClientPage("MY_HOME", "Agent program", "agent.AgentTransferActivity", 9).group = MY_HOME_BUSINESS;
        c.adSpaceNames.put("AGENT_EN", "Agent program");
        c.addAd("AGENT_EN", "Invite and earn", "Earn a commission on every payment of the users you invite", "2E86C1", 1);
        c.adSpaceNames.put("AGENT_CH", "Agent program");
        c.addAd("AGENT_CH", "Invite and earn", "Earn a commission on every payment of the users you invite", "2E86C1", 1);
        // CASH_IN: 7-Eleven and stores
        cashInPage(c, CASH_IN_STORES, "7-Eleven", CashInStoreRoutes.SEVEN_ELEVEN_SCREEN, 5);
        Page storeCashIn = cashInPage(c, CASH_IN_STORES, "Partner store", CashInStoreRoutes.STORE_SCREEN, 6);
        cashInPage(c, CASH_IN_ONLINE, "How to cash in by QR code", "cashin.ScanGuideActivity", 7);
        c.addPartnerStore("Juan Sari-Sari Store", "12 Ayala Ave, Makati", 14.5547, 121.0244);
        c.addPartnerStore("Quezon Mini Mart", "88 Timog Ave, Quezon City", 14.6358, 121.0337);
        c.addPartnerStore("Cebu Corner Store", "5 Colon St, Cebu City", 10.2966, 123.9020);

        // MY_HOME: partners
        c.addClientPage("MY_HOME", "Partners", "mine.partner.PartnersActivity", 10).group = MY_HOME_BUSINESS;
        c.adSpaceNames.put("PARTNERHOME", "Partners");
        c.addAd("PARTNERHOME", "City Mart", "Pay with the wallet at City Mart", "3F7FD0", 1);
        c.addAd("PARTNERHOME", "Metro Pharmacy", "Cash in at any Metro Pharmacy", "3FA05F", 2);
        c.addAd("PARTNERHOME", "Island Bakery", "5% off paid with the wallet", "E0A030", 3);
        // release: the version the app runs; its file is the stand-in's (UpdateRoutes)
        c.addRelease(1, "1.0", 0, 0, "First release").downUrl = "/release/juancash-1.0.apk";

        c.adSpaceNames.put("e8dfc465-c2f4-40a1-a963-c4c0a4969d12", "Home banner");
        // each ad opens the page its words name: a group's page, else one of its own (the verification screen, an article)
        c.addAd("e8dfc465-c2f4-40a1-a963-c4c0a4969d12", "Welcome", "Send money to any mobile number", "3F7FD0", 1).page = transfer;
        c.addAd("e8dfc465-c2f4-40a1-a963-c4c0a4969d12", "Pay bills", "Pay your bills from the app", "3FA05F", 2).page = payBills;
        c.adSpaceNames.put("HOMEDISCOUNT", "Offers");
        c.addAd("HOMEDISCOUNT", "Load offer", "Buy load for any network", "E0A030", 1).page = load;
        c.addAd("HOMEDISCOUNT", "Cash in", "Cash in at partner stores", "A050C0", 2).page = storeCashIn;
        c.adSpaceNames.put("HOMERECOMMEND", "Recommended");
        c.addAd("HOMERECOMMEND", "Verify your account", "Verified accounts can send more", "C04040", 1).page =
                adPage("Verification", "certifacate.CertificationActivity", null);
        c.addAd("HOMERECOMMEND", "Invite friends", "Invite friends to the wallet", "40A0A0", 2).page = invite;

        // the home pop-up (HomeAdManager): its picture opens the red envelope page
        c.addAd("APP_HOME_POPUP_AD", "Red envelopes", "Send a red envelope to your friends", "D04040", 1).page = envelope;

        c.articleTypeNames.put("LifeGuide", "Life guide");
        c.addArticle("LifeGuide", "How to cash in", "Add money to your wallet at a partner store.", 1);
        Article safe = c.addArticle("LifeGuide", "Keep your account safe", "Never tell anyone your code or password.", 2);
        c.addArticle("LifeGuide", "Paying bills", "Pay electricity, water and internet bills.", 3);
        c.addArticle("LifeGuide", "Sending money", "Send money to a mobile number or a bank.", 4);
        c.adSpaceNames.put("MINE", "Me");
        Page tips = adPage(safe.titleEn, null, "/article/" + safe.id);
        tips.buttonText = "Read";
        c.addAd("MINE", "Security tips", "Never share your verification code", "606060", 1).page = tips;

        Applet mail = new Applet();
        mail.id = 1;
        mail.appId = "43deadba90a8fe1b776fb3a7e8670a82";
        mail.name = "Mail";
        mail.describe = "Messages from the wallet";
        mail.versionNum = 1;
        mail.version = "1.0.0";
        mail.indexHtml = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Mail</title></head>"
                + "<body><h1>Mail</h1><p>No mail yet.</p></body></html>";
        c.applets.add(mail);
        // HOME: web page and mini-program
        Page guide = c.addClientPage("HOME", "Life guide", null, 13);
        guide.clientType = "h5Page";
        guide.url = "/article/#/?strKey=LifeGuide";
        c.addAppletPage("HOME", "Mail", mail.appId, 14);

        // The first digits of the ten-digit number as the app holds it (9171234567), as PhoneNumberHelper compares them.
        c.carrierPrefixes.put("GLOBE", java.util.Arrays.asList("905", "906", "915", "916", "917", "926", "927"));
        c.carrierPrefixes.put("SMART", java.util.Arrays.asList("907", "908", "909", "910", "912", "918", "919"));
        c.carrierPrefixes.put("SUN", java.util.Arrays.asList("922", "923", "924", "925", "931", "932", "933"));
        for (String carrier : c.carrierPrefixes.keySet()) {
            c.addPhoneProduct(carrier, false, 50, "Regular load 50", carrier + "50");
            c.addPhoneProduct(carrier, false, 100, "Regular load 100", carrier + "100");
            c.addPhoneProduct(carrier, false, 300, "Regular load 300", carrier + "300");
            c.addPhoneProduct(carrier, true, 99, "Data 2GB, 7 days", carrier + "D99");
        }
        c.addBiller("ELECTRICITY", "City Power", "POWER", 10);
        c.addBiller("WATER", "City Water", "WATER", 10);
        c.addBiller("INTERNET", "Home Fiber", "FIBER", 5);
        Rate wechat = new Rate();
        wechat.payMethod = 7;
        wechat.payMethodName = "WeChat Pay";
        wechat.sceneType = 1;
        wechat.sceneTypeName = "Pay";
        wechat.rate = 7.25;
        wechat.createTime = System.currentTimeMillis();
        c.rates.add(wechat);
        c.addProvince("NCR", "Metro Manila", "马尼拉大都会", "Manila", "马尼拉", "Quezon City", "奎松市", "Makati", "马卡蒂");
        c.addProvince("CEB", "Cebu", "宿务", "Cebu City", "宿务市", "Lapu-Lapu", "拉普拉普");
        // HOME: remittance (EMQ)
        c.addClientPage("HOME", "Remit to China", "emq.EmqIndexActivity", 10);
        c.addClientPage("HOME", "Remittance records", "emq.record.EmqRecordActivity", 11);
        c.addRemittanceType("CHN", "China", "BANK", "Bank account", "CNY", "￥", 7.85, 1, 0.01, 0.005);
        c.addRemittanceType("CHN", "China", "ALIPAY", "Alipay", "CNY", "￥", 7.85, 0, 50, 0);
        // business (B2B) remittance: a company's remittance to a company's bank account
        c.addRemittanceType("CHN", "China", "BUSINESS_BANK", "Company bank account", "CNY", "￥", 7.85, 0, 100, 0).segment = "business";
        c.addClientPage("MY_HOME", "Business remittance records", "emqb2b.record.EmqB2BRecordActivity", 11).group = MY_HOME_RECORDS;
        // MY_HOME: Juan Card
        c.addClientPage("MY_HOME", "Juan Card records", "juancard.record.JCardRecordActivity", 11).group = MY_HOME_RECORDS;

        // the success page of a payment to a merchant (MERCHANT_QR_CODE): its banner opens the red envelope page,
        // its red packet ad's link is what the share dialog sends (the app adds the order's number)
        c.adSpaceNames.put("SUCCESS_PAGE_MERCHANT_QR_CODE", "Payment success");
        c.addAd("SUCCESS_PAGE_MERCHANT_QR_CODE", "Send a red envelope", "Share your luck with friends", "D04040", 1).page = envelope;
        c.adSpaceNames.put("SUCCESS_PAGE_RED_PACKET_MERCHANT_QR_CODE", "Share");
        c.addAd("SUCCESS_PAGE_RED_PACKET_MERCHANT_QR_CODE", "Pay with JuanCash", "Tell your friends how you paid", "D04040", 1)
                .link = "/share/payment?from=SUCCESS_PAGE";
        return c;
    }

    /** A remittance route of the individual segment; fee is the fixed fee (feeType 0) or the low rate, high the rate above PHP 50,000. */
    public RemittanceType addRemittanceType(String country, String countryName, String type, String typeName, String currency, String symbol,
                                            double rate, int feeType, double fee, double high) {
        RemittanceType t = new RemittanceType();
        t.id = remittanceTypes.size() + 1;
        t.segment = "individual";
        t.country = country;
        t.countryName = countryName;
        t.remittanceType = type;
        t.typeName = typeName;
        t.currency = currency;
        t.currencySymbol = symbol;
        t.countryRete = rate;
        t.feeType = feeType;
        t.serviceFee = feeType == 0 ? fee : 0;
        t.lowAmountRate = feeType == 0 ? 0 : fee;
        t.highAmountRate = high;
        t.boundaryAmount = 50000;
        t.minAmount = 100;
        t.maxAmount = 50000;
        t.yearAmount = 500000;
        t.defaultMobilePrefix = "86";
        t.paymentTime = "1-2 working days";
        remittanceTypes.add(t);
        return t;
    }

    /** A province and its cities as English and Chinese name pairs; codes are the province's code and a number. */
    public Region addProvince(String code, String name, String nameCn, String... cityNames) {
        Region p = new Region();
        p.code = code;
        p.description = name;
        p.descriptionCn = nameCn;
        p.citys = new ArrayList<>();
        for (int i = 0; i + 1 < cityNames.length; i += 2) {
            Region city = new Region();
            city.code = code + "-" + (i / 2 + 1);
            city.description = cityNames[i];
            city.descriptionCn = cityNames[i + 1];
            p.citys.add(city);
        }
        provinces.add(p);
        return p;
    }
}
