/*
 * Chat message model handed to ChatKit: it supplies id, text, time and sender through IMessage, an
 * image URL through MessageContentType.Image, and an optional document description. Besides
 * content, it carries transfer state that view holders read at bind time. That state is a progress
 * value where -1 means failure, an upload task id, a local file path and a one-way cancelled flag.
 * Identity is the id alone, so equals and hashCode match messages by id.
 */
package com.rentevio.smartclass.student.chat.model;

import android.net.Uri;

import com.rentevio.ik.fm.FileUtils;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.IUser;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.io.File;
import java.util.Date;

public class ChatMessage implements IMessage, MessageContentType, MessageContentType.Image {

    private String id;
    private String text;
    private Date createdAt;
    private User sender;
    private User recipient;
    private ImageSource image;
    private DocumentInfo document;

    private String localPath;
    private String uploadId;//文件上传任务ID
    /**
     * Defaults to 0; the view holders treat -1 as failure and pass any other value straight to a
     * ProgressBar.
     */
    private int progress;//上传或下载的进度
    private boolean cancelled;

    /**
     * Stamps the message with the current time at construction.
     */
    public ChatMessage(String id, User sender, String text) {
        this(id, sender, text, new Date());
    }

    public ChatMessage(String id, User sender, String text, Date createdAt) {
        this.id = id;
        this.text = text;
        this.sender = sender;
        this.createdAt = createdAt;
    }

    public String getId() {
        return this.id;
    }

    public String getText() {
        return this.text;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public User getSender() {
        return this.sender;
    }

    /**
     * Returns null when no image is set; ChatKit treats a message as an image message only when
     * this is non-null, so text and document messages leave image unset.
     */
    public String getImageUrl() {
        return image == null ? null : image.url;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImage(ImageSource image) {
        this.image = image;
    }

    public void setDocument(DocumentInfo document) {
        this.document = document;
    }

    public DocumentInfo getDocument() {
        return this.document;
    }

    @Override
    public IUser getUser() {
        return getSender();
    }

    public void setRecipient(User recipient) {
        this.recipient = recipient;
    }

    public User getRecipient() {
        return this.recipient;
    }

    /**
     * Two messages with id 42 are equal even if their text or progress differ, which lets a list
     * find and replace a message by id; other object types fall back to identity comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChatMessage) {
            return ((ChatMessage) obj).id.equals(this.id);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * 消息是否活动状态。
     *
     * @return 是否活动状态
     */
    public boolean isActive() {
        return !cancelled;
    }

    /**
     * 标记该消息作废了，
     * 作废后此消息不能再重新激活
     */
    public void cancel() {
        this.cancelled = true;
    }

    /**
     * 设置消息的本地路径
     *
     * @param localPath 本地文件路径
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * 设置消息的上传任务id
     *
     * @param uploadId 任务id
     */
    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    /**
     * 设置上传或下载的进度
     * <p>-1：上传或下载失败</p>
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    static public class ImageSource {
        private String url;

        public ImageSource(String url) {
            this.url = url;
        }
    }

    public static class DocumentInfo {
        private long size;
        private int icon;
        private String url;
        private String name;
        /**
         * Not set by the constructor, so it stays null until setFile is called.
         */
        private File file;

        /**
         * Derives the display name from the URL's last path segment, so a URL ending in
         * /files/notes.pdf gives the name notes.pdf. The extension FileUtils takes from that name
         * then selects the icon resource id.
         */
        public DocumentInfo(String url, long size) {
            this.url = url;
            this.size = size;

            Uri uri = Uri.parse(url);
            name = uri.getLastPathSegment();

            String ext = FileUtils.getExtension(name);
            icon = FileUtils.getIconForExtension(ext);
        }

        /**
         * 获取图标
         */
        public int getIcon() {
            return icon;
        }

        /**
         * 获取文档地址
         *
         * @return 地址
         */
        public String getUrl() {
            return url;
        }

        /**
         * 获取文档名字
         *
         * @return 名字
         */
        public String getName() {
            return name;
        }

        /**
         * 获取文档大小
         *
         * @return 大小
         */
        public long getSize() {
            return size;
        }

        /**
         * 设置文件
         */
        public void setFile(File file) {
            this.file = file;
        }

        /**
         * 获取文件
         *
         * @return 文件
         */
        public File getFile() {
            return file;
        }
    }
}
