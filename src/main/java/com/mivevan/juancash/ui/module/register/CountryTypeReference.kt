/*
 * Supplies fastjson with the generic Country type so the picker's JSON result can be parsed into
 * it.
 */
package com.mivevan.juancash.ui.module.register

import com.alibaba.fastjson.TypeReference
import com.sahooz.library.Country

class CountryTypeReference : TypeReference<Country>()
