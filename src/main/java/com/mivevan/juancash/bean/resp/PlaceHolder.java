package com.mivevan.juancash.bean.resp;

/**
 * 用于占位的
 */

class PlaceHolder {
}
