package com.mivevan.juancash.ui.module.emqglobal.adapter;

/**
 * Toggles the discount detail row of the check-info list.
 */
public interface DiscountOptionListener {
    void toggleDiscount();
}
