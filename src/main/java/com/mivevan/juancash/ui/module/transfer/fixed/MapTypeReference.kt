/*
 * Provides the concrete HashMap<String, String> type that fastjson needs to parse a JSON object
 * into a string map.
 */
package com.mivevan.juancash.ui.module.transfer.fixed

import com.alibaba.fastjson.TypeReference

import java.util.HashMap

internal class MapTypeReference : TypeReference<HashMap<String, String>>()
