/*
 * Stand-in for BGAQRCode's cn.bingoogolapple.qrcode.core.BarcodeType (the library is not served):
 * which kinds of code a QRCodeView decodes; TWO_DIMENSION is the 2D codes (QR, Data Matrix, Aztec,
 * PDF417).
 */
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    TWO_DIMENSION
}
