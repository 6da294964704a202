/*
 * Fastjson type token that lets JSON text be parsed into a Country object.
 */
package com.mivevan.juancash.ui.module.register.find

import com.alibaba.fastjson.TypeReference
import com.sahooz.library.Country

class CountryTypeReference internal constructor() : TypeReference<Country>()
