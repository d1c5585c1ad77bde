/*
 * Base for message senders: sendMessage serializes the message once through toBytes and hands the
 * bytes to a subclass's writeData when no receivers are given, or to writeDataWithLists with the
 * receivers as the TCP list and no UDP list.
 */
package com.zenlatec.net;

import com.zenlatec.net.msg.NetMessage;

import java.util.List;

/**
 * 发送端基类：把消息序列化后交给writeData
 */
public abstract class BaseSender implements Messager {

    /**
     * Volatile because it is set from the binder's thread and read by the subclass's network
     * thread.
     */
    private volatile DataListener dataListener;

    public void setOnDataListener(DataListener l) {
        this.dataListener = l;
    }

    public DataListener getDataListener() {
        return dataListener;
    }

    public abstract int writeData(byte[] data, int offset, int len, String receiver);

    public abstract void writeDataWithLists(byte[] data, int offset, int len, List<String> UDPreceivers, List<String> TCPreceivers);

    @Override
    public void sendMessage(List<String> receivers, NetMessage msg) {
        byte[] bytes = msg.toBytes();
        // A message that serializes to null is dropped without any write.
        if (bytes != null) {
            if (receivers == null) {
                writeData(bytes, 0, bytes.length, null);
            } else {
                writeDataWithLists(bytes, 0, bytes.length, null, receivers);
            }
        }
    }
}
