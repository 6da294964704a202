/*
 * Supplies a FastJson type token for parsing JSON into SelectSouceBean.
 */
package com.mivevan.juancash.ui.module.emq

import com.alibaba.fastjson.TypeReference
import com.mivevan.juancash.bean.emqb2b.SelectSouceBean

internal class SelectSouceTypeReference internal constructor() :
    TypeReference<SelectSouceBean>()
