/*
 * Gives fastjson a generic type token so JSON can be parsed into a Country.
 */
package com.mivevan.juancash.ui.module.transfer

import com.alibaba.fastjson.TypeReference
import com.sahooz.library.Country

class CountryTypeReference : TypeReference<Country>() {
}
