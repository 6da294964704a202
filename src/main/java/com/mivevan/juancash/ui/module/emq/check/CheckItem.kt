package com.mivevan.juancash.ui.module.emq.check

/**
 * One row of the check lists. [type] picks the row kind: ConfirmInfoAdapter reads it as a
 * [ConfirmItemType] code, CheckAdapter maps codes 1 to 5 onto a [CheckItemType] kind.
 */
class CheckItem(var type: Int = ConfirmItemType.TYPE_CONTENT) {
    var title: String? = null
    var value: String? = null
    var content: String? = null
    var message: String? = null
    var detail: String? = null
    var expanded: Boolean = true
    var isChecked: Boolean = false

    /** Row kinds of the transfer confirmation list. */
    object ConfirmItemType {
        const val TYPE_CONTENT = 0
        const val TYPE_REMITTER_HEADER = 101
        const val TYPE_BENEFICIARY_HEADER = 102
        const val TYPE_TRANSFER_HEADER = 103
        const val TYPE_ARRIVAL_INFO = 104
        const val TYPE_PAYMENT_TIME = 105
    }

    /** View types of CheckAdapter's row providers. */
    object CheckItemType {
        fun infoType(): Int = 0
        fun extraOptionType(): Int = 1
        fun optionType(): Int = 2
        fun altOptionType(): Int = 3
        fun actionType(): Int = 4
        fun confirmType(): Int = 5
    }
}
