/*
 * Builds fixed choice lists for frequency, payment type and amount range, each in a Chinese form
 * and an English form. Each call returns a new list, so callers can change it without affecting
 * later calls. Both lists for a topic have three entries, so an index picked in one is in range
 * for the other.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.gold;

import java.util.ArrayList;

public class CertifyOptions {

    public static ArrayList<String> frequencyOptionsZh() {
        ArrayList<String> options = new ArrayList<>();
        options.add("每天");
        options.add("每月");
        options.add("每年");
        return options;
    }
    public static ArrayList<String> frequencyOptionsEn() {
        ArrayList<String> options = new ArrayList<>();
        options.add("every day");
        options.add("every month");
        options.add("every year");
        return options;
    }

    public static ArrayList<String> paymentTypeOptionsZh() {
        ArrayList<String> options = new ArrayList<>();
        options.add("票据支付");
        options.add("转账/汇款");
        options.add("虚拟货币兑换");
        return options;
    }
    public static ArrayList<String> paymentTypeOptionsEn() {
        ArrayList<String> options = new ArrayList<>();
        options.add("Bills to pay");
        options.add("Transfer/Remittance");
        options.add("Virtual currency exchange");
        return options;
    }

    public static ArrayList<String> amountRangeOptionsZh() {
        ArrayList<String> options = new ArrayList<>();
        options.add("50000以内");
        options.add("50001-150000");
        options.add("150001-300000");
        return options;
    }
    /**
     * The first bucket ends at 50000 and the next starts at 50001, so every whole amount up to
     * 300000 falls in exactly one bucket.
     */
    public static ArrayList<String> amountRangeOptionsEn() {
        ArrayList<String> options = new ArrayList<>();
        options.add("Less than 50000");
        options.add("50001-150000");
        options.add("150001-300000");
        return options;
    }
}
