/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.mivevan.juancash.bean.market.release.init;

public class UploadData {
}
