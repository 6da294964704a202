/*
 * Mutable holder for a PIN request: a card id, a pin block string and a boxed Long time. Unlike a
 * primitive, the Long stays null when never set, so readers must handle null before unboxing.
 */
package com.mivevan.juancash.bean.juancard;

public class PinParams {
    private String cardId;
    private String pinblock;
    private Long time;

    public String getCardId() {
        return cardId;
    }

    public String getPinblock() {
        return pinblock;
    }

    public Long getTime() {
        return time;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setPinblock(String pinblock) {
        this.pinblock = pinblock;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
