/*
 * Carries the HashMap<String, String> type that fastjson needs to parse type lists.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.record.access

import com.alibaba.fastjson.TypeReference

class MapTypeReference internal constructor() : TypeReference<HashMap<String, String>>()
