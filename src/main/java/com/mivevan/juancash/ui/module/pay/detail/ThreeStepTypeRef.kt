/*
 * Keeps the generic type List<ThreeStepBean> at runtime so fastjson can parse a JSON array into
 * that list.
 */
package com.mivevan.juancash.ui.module.pay.detail

import com.alibaba.fastjson.TypeReference
import com.mivevan.juancash.bean.order.ThreeStepBean

class ThreeStepTypeRef : TypeReference<List<ThreeStepBean>>()
