package com.mivevan.juancash.ui.module.mine.bankcard

import com.mivevan.juancash.bean.card.BankCardBean

/**
 * Posted on the EventBus when a bank card has been added; carries the card the server returned.
 */
class BankCardEvent(val bankCard: BankCardBean?)
