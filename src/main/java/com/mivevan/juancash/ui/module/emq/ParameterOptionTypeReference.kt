/*
 * Fastjson type token that parses a row's JSON value into SelectSouceBean.
 */
package com.mivevan.juancash.ui.module.emq

import com.alibaba.fastjson.TypeReference
import com.mivevan.juancash.bean.emqb2b.SelectSouceBean

internal class ParameterOptionTypeReference : TypeReference<SelectSouceBean>()
