package com.mivevan.juancash.ui.module.mine.bankcard

/**
 * Request codes the bank card screens start each other with; the card list fragment matches
 * the create code in onActivityResult.
 */
class RequestCodes {
    companion object {
        val bankCardCreate = BankCardListFragment.ADD_CARD_REQUEST_CODE
    }
}
