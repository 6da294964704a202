/*
 * Gives fastjson the full HashMap<String, String> type for parsing string maps.
 */
package com.mivevan.juancash.ui.module.transfer.e_bank

import com.alibaba.fastjson.TypeReference

import java.util.HashMap

class ParamMapTypeReference internal constructor() :
    TypeReference<HashMap<String, String>>()
