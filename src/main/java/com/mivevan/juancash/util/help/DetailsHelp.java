/*
 * Turns one trade row into a label-to-value map for a detail view, accepting a null row.
 */
package com.mivevan.juancash.util.help;

import androidx.collection.ArrayMap;

import com.mivevan.juancash.bean.resp.TradeData;

/**
 * 功能点说明：交易的详情帮助类
 */
public final class DetailsHelp {
    public static final DetailsHelp INSTANCE = new DetailsHelp();

    /**
     * 根据实际的数据源进行获得详情
     */
    public final ArrayMap<String, Object> getHashMap(TradeData.RowsBean rowsBean) {
        ArrayMap<String, Object> mapHelper = new ArrayMap<>();
        // A null row, or any transactionType other than 1, is shown as "Sell".
        boolean isBuy = rowsBean != null && rowsBean.getTransactionType() == 1;
        mapHelper.put("Type", isBuy ? "Buy" : "Sell");
        mapHelper.put("Coin", rowsBean == null ? null : rowsBean.getCoinCode());
        mapHelper.put("Price per unit", rowsBean == null ? null : rowsBean.getTransactionPrice());
        mapHelper.put("Time", rowsBean == null ? null : rowsBean.getTransactionTime());
        mapHelper.put("Amount", rowsBean == null ? null : rowsBean.getTransactionCount());
        // A null row gives 0 × 0 = 0.0; a price of 2.5 with a count of 4 gives 10.0.
        double totalCost = (rowsBean == null ? 0 : rowsBean.getTransactionPrice()) * (rowsBean == null ? 0 : rowsBean.getTransactionCount());
        mapHelper.put("Total cost", totalCost);
        mapHelper.put("Unit price", rowsBean == null ? null : rowsBean.getCoinCode());
        mapHelper.put("Fees", rowsBean == null ? null : rowsBean.getFee());
        // The status is "Completed" whatever the row contains.
        mapHelper.put("Status", "Completed");
        return mapHelper;
    }

    private DetailsHelp() {
    }
}
