package com.zenlatec.net;

/**
 * 消息到达时交给处理者的连接（即服务的ServiceBinder）
 */
public interface Connection extends NetClient {
}
