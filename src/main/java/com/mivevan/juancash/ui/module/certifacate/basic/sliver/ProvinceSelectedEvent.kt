package com.mivevan.juancash.ui.module.certifacate.basic.sliver

import com.mivevan.juancash.bean.verify.ProvincesBean

/**
 * Posted on the EventBus when a province is picked; code tells which picker sent it.
 */
class ProvinceSelectedEvent(val code: Int, val province: ProvincesBean)
