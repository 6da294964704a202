/*
 * Holds three text values (content, amount and infoCard), each with a setter that returns this
 * same instance. The values can therefore be filled in a single chained expression.
 */
package com.mivevan.juancash.ui.view.segment;

public class SegData {
    private  String content;
    private  String amount;
    private  String infoCard;

    public String getAmount() {
        return amount;
    }

    public String getContent() {
        return content;
    }

    public String getInfoCard() {
        return infoCard;
    }

    /**
     * Returning this lets calls chain, e.g. new SegData().setAmount(a).setContent(c) builds one
     * object in a single expression.
     */
    public SegData setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public SegData setContent(String content) {
        this.content = content;
        return this;
    }

    public SegData setInfoCard(String infoCard) {
        this.infoCard = infoCard;
        return this;
    }

    @Override
    public String toString() {
        // Fields that were never set print as null, since string concatenation turns a null String
        // into that text.
        return "SegData{" +
                "content='" + content + '\'' +
                ", amount='" + amount + '\'' +
                ", infoCard='" + infoCard + '\'' +
                '}';
    }
}
