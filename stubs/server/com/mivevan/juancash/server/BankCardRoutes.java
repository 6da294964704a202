package com.mivevan.juancash.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The server stand-in's routes for the user's bank and credit cards (v1/bank/..., v1/creditCard/...), on {@link ServerStandIn}'s shared state. */
class BankCardRoutes {

    private final ServerStandIn s;
    /** Each user's saved cards by user id, oldest first, as the app's BankCard and CreditCard beans. */
    private final Map<Long, List<JsonObject>> bankCards = new HashMap<>();
    private final Map<Long, List<JsonObject>> creditCards = new HashMap<>();
    private long nextCardId = 1;

    BankCardRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("POST", "v1/bank/getBankList", this::bankList);
        s.route("POST", "v1/bank/getMyBankCard", r -> cardsOf(bankCards, s.requireUser(r)));
        s.route("POST", "v1/bank/addBankCard", this::addBankCard);
        s.route("POST", "v3/bank/deleteBankCard", r -> delete(bankCards, r));
        s.route("POST", "v1/creditCard/add", this::addCreditCard);
        s.route("POST", "v1/creditCard/getMyCreditCardList", r -> cardsOf(creditCards, s.requireUser(r)));
        s.route("POST", "v3/bank/deleteCreditCard", r -> delete(creditCards, r));
    }

    /** ServerStandIn.reset() forgets every user's cards. */
    synchronized void reset() {
        bankCards.clear();
        creditCards.clear();
    }

    /** The banks the operator lets cards be added for (Catalog.banks), as the app's Bank beans. */
    private Object bankList(ServerStandIn.Request r) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Catalog.Bank b : s.catalog.banks) {
            Map<String, String> m = new HashMap<>();
            m.put("bankCode", b.bankCode);
            m.put("bankName", b.bankName);
            list.add(m);
        }
        return list;
    }

    private synchronized List<JsonObject> cardsOf(Map<Long, List<JsonObject>> cards, ServerStandIn.User u) {
        return cards.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    /**
     * A debit card (AddCardActivity: its cardNumber, a bank the operator lists) or a receiving account (cash-out's
     * AddMyCardActivity: its bankAccountNo, the channel it chose as bankCode and bankName), not saved yet.
     */
    private synchronized Object addBankCard(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject card = r.json();
        String number = ServerStandIn.str(card, ServerStandIn.isEmpty(ServerStandIn.str(card, "cardNumber")) ? "bankAccountNo" : "cardNumber");
        if (ServerStandIn.isEmpty(number) || !number.matches("\\d{8,20}")) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please enter a valid card number");
        }
        String bankName = ServerStandIn.str(card, "bankName");
        for (Catalog.Bank b : s.catalog.banks) {
            if (b.bankCode.equals(ServerStandIn.str(card, "bankCode"))) {
                bankName = b.bankName;
            }
        }
        if (ServerStandIn.isEmpty(ServerStandIn.str(card, "bankCode")) || ServerStandIn.isEmpty(bankName)) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please choose a bank");
        }
        List<JsonObject> cards = cardsOf(bankCards, u);
        for (JsonObject c : cards) {
            if (number.equals(ServerStandIn.str(c, "cardNumber")) || number.equals(ServerStandIn.str(c, "bankAccountNo"))) {
                throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "This card has already been added");
            }
        }
        card.addProperty("id", nextCardId++);
        card.addProperty("uid", u.id);
        card.addProperty("bankName", bankName);
        card.addProperty("viewType", 0);
        cards.add(card);
        return card;
    }

    /** accountNum is the card number encrypted with the user's pubKey; realNum shows its last four digits. */
    private synchronized Object addCreditCard(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject card = r.json();
        String number = s.decryptText(ServerStandIn.str(card, "accountNum"));
        if (!number.matches("\\d{13,19}")) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please enter a valid card number");
        }
        if (ServerStandIn.intOf(card, "expirationMonth", 0) < 1 || ServerStandIn.intOf(card, "expirationYear", 0) < 1) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please choose the expiry date");
        }
        card.addProperty("id", nextCardId++);
        card.addProperty("realNum", number.substring(0, number.length() - 4).replaceAll("\\d", "*") + number.substring(number.length() - 4));
        card.addProperty("viewType", 0);
        cardsOf(creditCards, u).add(card);
        return card.get("id").getAsLong();
    }

    /** The owner's pay password (EncryptUtil.getPayPwd as passWord) removes one of their cards. */
    private synchronized Object delete(Map<Long, List<JsonObject>> cards, ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        s.checkPayPassword(u, r.field("passWord"));
        String id = ServerStandIn.nz(r.q("cardId"));
        for (JsonObject c : cardsOf(cards, u)) {
            if (id.equals(c.get("id").getAsString())) {
                cardsOf(cards, u).remove(c);
                return "";
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The card does not exist");
    }
}
