/*
 * Fastjson type token that parses a selected bank's JSON into EmqBankBean.
 */
package com.mivevan.juancash.ui.module.emq

import com.alibaba.fastjson.TypeReference
import com.mivevan.juancash.bean.emq.EmqBankBean

internal class BankTypeReference : TypeReference<EmqBankBean>()
