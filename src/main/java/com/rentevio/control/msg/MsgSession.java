/*
 * Reply decoded for the notify-connected command, carrying the device id, the device name and
 * server details. ServerInfo is Parcelable so it can travel through a Parcel. Its constructor must
 * read fields in the same order writeToParcel writes them: version first, then httpPort.
 */
package com.rentevio.control.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 连接成功后的返回消息
 */
public class MsgSession extends Msg2{

    public String devId; // 设备ID
    public String devName; // 设备名称
    public ServerInfo serverInfo;

    public static class ServerInfo implements Parcelable {
        public String version; // 服务器版本号
        public int httpPort; // HTTP端口号

        /**
         * Public no-argument constructor, used when an instance is built without a Parcel.
         */
        public ServerInfo(){

        }

        private ServerInfo(Parcel in) {
            version = in.readString();
            httpPort = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(version);
            dest.writeInt(httpPort);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ServerInfo> CREATOR = new Creator<ServerInfo>() {

            @Override
            public ServerInfo createFromParcel(Parcel in) {
                return new ServerInfo(in);
            }

            @Override
            public ServerInfo[] newArray(int size) {
                return new ServerInfo[size];
            }
        };
    }

    @Override
    public String toString() {
        // When serverInfo is null, both server fields print as the text null instead of throwing.
        return String.format("devId = %s\ndevName = %s\nserverVersion = %s\nhttpPort = %s", devId, devName,
                serverInfo == null ? "null" : serverInfo.version,
                serverInfo == null ? "null" : serverInfo.httpPort);
    }
}
