package com.mivevan.juancash.event

import com.mivevan.juancash.bean.verify.VerifyData

/**
 * Carries updated verify data (e.g. after a bank account was added) to the certification screens.
 */
class BankEvent(val data: VerifyData?)
