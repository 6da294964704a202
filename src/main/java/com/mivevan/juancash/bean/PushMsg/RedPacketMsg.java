package com.mivevan.juancash.bean.PushMsg;

/**
 * Des:红包消息
 */

public class RedPacketMsg extends BasePushMsg{
}
