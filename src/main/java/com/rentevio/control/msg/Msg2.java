/*
 * Base for JSON control messages that maps command strings to concrete subclasses in both
 * directions. toBytes builds a frame: a 4-byte little-endian length, the JSON of a MsgWrapper
 * holding {cmd, msg}, then any raw binary payload. fromBytes reverses this from an already-parsed
 * JSON object plus the payload bytes. It looks up the class by cmd, lets Gson fill its fields, and
 * attaches the payload. Both directions depend on the shared static classMap.
 */
package com.rentevio.control.msg;

import android.util.Log;

import com.google.gson.Gson;
import com.zenlatec.net.msg.NetMessage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public abstract class  Msg2 extends NetMessage {

    private static final String TAG = "Msg2";
    /**
     * json 键名：消息指令 cmd
     */
    private static final String KEY_CMD = "cmd";
    /**
     * json 键名：消息体 msg
     */
    private static final String KEY_MSG = "msg";

    /**
     * 空 json 对象
     */
    private static final String EMPTY_OBJECT = "{}";

    /**
     * 消息指令与消息对象的映射
     */
    private static final HashMap<String, String> classMap = new HashMap<>();

    static {
        // Each command is registered against one subclass, and getCmd reverses this map. A
        // subclass without an entry here serializes with a null cmd and cannot be decoded by
        // fromBytes.
        classMap.put("register", MsgEndpointRegister.class.getName());
        classMap.put("endpoint-login", MsgEndpointLogin.class.getName());
        classMap.put("notify-connected", MsgSession.class.getName());
        classMap.put("heartbeat", MsgHeartbeat.class.getName());
        classMap.put("forward-data-to-manager", MsgForwardToManager.class.getName());
        classMap.put("media-start", MsgMediaStart.class.getName());
        classMap.put("video-data", MsgMediaDataV.class.getName());
        classMap.put("audio-data", MsgMediaDataA.class.getName());
        classMap.put("media-stop", MsgMediaStop.class.getName());
        classMap.put("thumbnail", MsgThumbnail.class.getName());
        classMap.put("request-desktop-live", MsgStartMiracast.class.getName());
        classMap.put("stop-desktop-live", MsgStopMiracast.class.getName());
        classMap.put("do-schedule", MsgDoSchedule.class.getName());
        classMap.put("stop-schedule", MsgStopSchedule.class.getName());
        classMap.put("stop-notice", MsgStopNotice.class.getName());
        classMap.put("audio-frame-data", MsgAdtsData.class.getName());
        classMap.put("query-dev-info", MsgQueryDeviceInfo.class.getName());
        classMap.put("dev-info", MsgDeviceInfo.class.getName());
    }

    /**
     * Package-private, so only classes in this package can extend it.
     */
    Msg2() {
    }

    /**
     * Linear scan of the map values for this runtime class name; it returns null when the class is
     * unregistered.
     */
    String getCmd() {
        String name = this.getClass().getName();
        Set<Map.Entry<String, String>> entries = classMap.entrySet();
        for (Map.Entry<String, String> e : entries) {
            if (e.getValue().equals(name)) {
                return e.getKey();
            }
        }
        return null;
    }

    @Override
    public byte[] toBytes() {
        try {
            MsgWrapper wrapper = new MsgWrapper(this);
            Gson gson = new Gson();
            // getBytes uses the platform default charset, and the length prefix counts those bytes
            // rather than characters.
            byte[] buff = gson.toJson(wrapper).getBytes();
            // Example: 20 bytes of JSON and a dataLength of 100 give a 124-byte array whose first
            // 4 bytes hold 20 in little-endian order.
            byte[] bytes = new byte[4 + buff.length + dataLength];
            ByteBuffer bb = ByteBuffer.wrap(bytes);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.putInt(buff.length);
            bb.put(buff);
            if (dataLength > 0) {
                bb.put(data, dataOffset, dataLength);
            }
            return bytes;
        } catch (Exception e) {
            Log.e(TAG, "消息序列化出错");
            e.printStackTrace();
            return null;
        }
    }

    public static Msg2 fromBytes(JSONObject msgObj, byte[] data) {
        try {
            // A missing cmd key throws here and is caught below, so the method returns null.
            String cmd = msgObj.getString(KEY_CMD);
            String className = classMap.get(cmd);
            if (className != null) {
                // An absent or JSON-null msg becomes an empty object, which gives an instance with
                // default field values.
                String objStr = EMPTY_OBJECT;
                if (!msgObj.isNull(KEY_MSG)) {
                    JSONObject msg = msgObj.getJSONObject(KEY_MSG);
                    objStr = msg.toString();
                }
                Gson gson = new Gson();
                // The class is resolved from the registered name, so the cast holds for every
                // entry in classMap.
                Msg2 msg2 = (Msg2) gson.fromJson(objStr, Class.forName(className));
                msg2.setData(data);
                return msg2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, msgObj.toString());
        }
        // Also reached when the cmd is not registered.
        return null;
    }
}
