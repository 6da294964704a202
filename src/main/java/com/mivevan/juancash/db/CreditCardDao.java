/*
 * Declares saving a credit card record and reading all saved ones back.
 */
package com.mivevan.juancash.db;

import com.mivevan.juancash.bean.card.creditcard.CreditCard;

import java.util.List;

public interface CreditCardDao {

    void insert(CreditCard creditCard);

    List<CreditCard> getAll();
}
