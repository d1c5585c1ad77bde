/*
 * Defines the binary form shared by network messages: a 4-byte little-endian length, a UTF-8 JSON
 * envelope naming the concrete class and holding its Gson form, then an optional raw payload taken
 * from data. toBytes builds this form from an instance. fromBytes reverses it, rebuilding the
 * named subclass, or delegating to Msg2 when the envelope has no class name.
 */
package com.zenlatec.net.msg;

import android.util.JsonWriter;
import android.util.Log;

import com.rentevio.control.msg.Msg2;
import com.rentevio.ik.msg.MsgHeartbeat;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 该类作为其他网络消息的基类使用
 */
public abstract class NetMessage {

    /**
     * Transient fields stay out of the Gson JSON, while dataLength is serialized; toBytes appends
     * that many bytes of data starting at dataOffset.
     */
    public transient byte[] data;

    public int dataLength;

    public transient int dataOffset;

    public void setData(byte[] data) {
        if (data != null) {
            setBuffer(data, 0, data.length);
        } else {
            // A null array yields length 0, so toBytes appends no payload.
            setBuffer(null, 0, 0);
        }
    }

    public void setBuffer(byte[] data, int offset, int length) {
        this.data = data;
        this.dataOffset = offset;
        this.dataLength = length;
    }

    /**
     * Class names for which fromBytes returns null instead of a message.
     */
    private static final List<String> ExcludeMessages = new ArrayList<>();

    static {
        ExcludeMessages.add(MsgHeartbeat.class.getName());
        ExcludeMessages.add("mouse-event");
    }

    private static final String TAG = "Msg";
    private static final String KEY_CLASS_NAME = "className";
    private static final String KEY_MSG = "msgJson";
    public transient Object temp;

    public NetMessage() {
        this((byte[]) null);
    }

    /**
     * 构造函数
     */
    public NetMessage(byte[] data) {
        setData(data);
    }

    public static final int ON = 1;
    public static final int OFF = 0;

    public byte[] toBytes() {
        JsonWriter writer = null;
        OutputStreamWriter w = null;
        ByteArrayOutputStream bo = null;
        try {
            bo = new ByteArrayOutputStream();
            w = new OutputStreamWriter(bo, "utf-8");
            writer = new JsonWriter(w);
            writer.beginObject();
            writer.name(KEY_CLASS_NAME).value(this.getClass().getName());
            // The subclass JSON is stored as a string value, so it is escaped inside the envelope
            // rather than nested.
            writer.name(KEY_MSG).value(new Gson().toJson(this));
            writer.endObject();
            writer.flush();
            byte[] jsonBytes = bo.toByteArray();
            // A 40-byte envelope with dataLength 10 gives a 54-byte array.
            byte[] ret = new byte[4 + jsonBytes.length + dataLength];
            ByteBuffer buffer = ByteBuffer.wrap(ret);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(jsonBytes.length);
            buffer.put(jsonBytes);
            if (dataLength > 0) {
                buffer.put(data, dataOffset, dataLength);
            }
            return ret;
        } catch (Exception e) {
            Log.e(TAG, "消息序列化出错");
            e.printStackTrace();
        } finally {
            close(writer);
            close(w);
            close(bo);
        }
        // Reached only when serialization threw.
        return null;
    }

    public static NetMessage fromBytes(byte[] data, int offset, int length) {
        // The wrapped buffer's position starts at offset, so position() below is an absolute index
        // into data.
        ByteBuffer buffer = ByteBuffer.wrap(data, offset, length);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int msgLength = buffer.getInt();
        if (msgLength > 0) {
            try {
                // Decodes with the platform default charset, while toBytes encodes UTF-8.
                String json = new String(data, buffer.position(), msgLength);
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has(KEY_CLASS_NAME)) {
                    String className = jsonObject.getString(KEY_CLASS_NAME);
                    if (ExcludeMessages.contains(className)) {
                        return null;
                    } else {
                        // The class is loaded without being initialized; a name that is not a
                        // NetMessage subclass throws ClassCastException, which is caught below and
                        // yields null.
                        Class<? extends NetMessage> msgClass = Class.forName(className, false, NetMessage.class.getClassLoader()).asSubclass(NetMessage.class);
                        NetMessage msg = new Gson().fromJson(jsonObject.getString(KEY_MSG), msgClass);
                        buffer.position(buffer.position() + msgLength);
                        if (buffer.hasRemaining()) {
                            // Trailing bytes are copied into a fresh array, so the message doesn't
                            // share the caller's buffer.
                            msg.data = new byte[buffer.remaining()];
                            msg.dataOffset = 0;
                            msg.dataLength = msg.data.length;
                            buffer.get(msg.data);
                        }
                        return msg;
                    }
                } else {
                    buffer.position(buffer.position() + msgLength);
                    byte[] payload = null;
                    if (buffer.hasRemaining()) {
                        payload = new byte[buffer.remaining()];
                        buffer.get(payload);
                    }
                    // The payload is null when nothing follows the JSON.
                    return Msg2.fromBytes(jsonObject, payload);
                }
            } catch (Exception e) {
                Log.e(TAG, "消息反序列化出错");
                e.printStackTrace();
            }
        } else {
            // A non-positive length means the bytes are not in this form, so they are logged as
            // text when the range is valid, and otherwise only the bounds are logged.
            if (offset >= 0 && length > 0 && offset + length <= data.length) {
                Log.e(TAG, new String(data, offset, length));
            } else {
                Log.e(TAG, String.format("capacity=%d, offset=%d, length=%d", data.length, offset, length));
            }
        }
        return null;
    }

    /**
     * Close failures are only logged, so the remaining streams still get closed.
     */
    private static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
