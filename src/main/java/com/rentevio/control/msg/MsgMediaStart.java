/*
 * Body of the media-start command, with empty video and audio track holders and a channel number.
 */
package com.rentevio.control.msg;

/**
 * 开始传输音视频
 */
public class MsgMediaStart extends Msg2 {

    public VideoTrack video;
    public AudioTrack audio;
    public int channel;

    public static class VideoTrack{
    }

    public static class AudioTrack{
    }
}
