package com.zenlatec.net;

/**
 * NetClient的另一个名字
 */
public interface Client extends NetClient {
}
