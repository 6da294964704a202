package com.zeus.framwork.callback;

/**
 * 标识接口
 */
public interface Marker {}
