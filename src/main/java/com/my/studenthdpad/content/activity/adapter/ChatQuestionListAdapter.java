/*
 * Lists resources by title. On a tap it chooses a viewer from the extension of the resource uri.
 * Archives are downloaded and unzipped, then listed through ZipFileListActivity. Office, text and
 * pdf files go to FileDisplayActivity, and the video, audio and image types open their own
 * screens. The tapped resource's uri and id are written into fields that openDocument and
 * downloadAndOpenZip read, so those fields are set before either call. Extensions that are not
 * recognised do nothing.
 */
package com.my.studenthdpad.content.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.FileDisplayActivity;
import com.my.studenthdpad.content.activity.VideoMainActivity;
import com.my.studenthdpad.content.activity.ZipFileListActivity;
import com.my.studenthdpad.content.activity.ui.PhotoActivity;
import com.my.studenthdpad.content.entry.ChatQuestionListRsp;
import com.my.studenthdpad.content.utils.DownloadUnzipTask;
import com.my.studenthdpad.content.utils.media.AudioPlayer;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

public class ChatQuestionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Context context;
    String title;
    /**
     * uri and fileId hold the most recently tapped resource. They are shared with openDocument and
     * downloadAndOpenZip, which take no arguments.
     */
    String uri = null;
    String fileId;

    private List<ChatQuestionListRsp.DataBean.ResourceBean> resources;
    /**
     * Created on the first audio tap and kept for later taps.
     */
    AudioPlayer loader;

    public ChatQuestionListAdapter(Context context, String title) {
        this.context = context;
        this.title = title;
        resources = new ArrayList<>();
    }

    public void setResources(List<ChatQuestionListRsp.DataBean.ResourceBean> list) {
        // The caller's list is stored by reference, so later changes to it show after the next
        // notify.
        resources = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.chatquestionlist_item, null);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((ViewHolder) holder, position);
    }

    public void bindItem(ViewHolder holder, final int position) {
        holder.titleView.setText(resources.get(position).getTitle());
        holder.titleView.setSelected(true);

        //文件点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //资源的uri
                uri = resources.get(position).getUri();
                fileId = resources.get(position).getId();

                //判断是什么类型的文件
                String[] arr = uri.split("\\?")[0].split("\\.");
                String type = arr[arr.length - 1].toLowerCase();
                if ("rar".equals(type) || "zip".equals(type)) {
                    downloadAndOpenZip();
                } else if ("ppt".equals(type) || "doc".equals(type) || "docx".equals(type) || "xlsx".equals(type) || "xls".equals(type)
                        || type.equals("pptx")) {
                    openDocument();
                }else if (type.equals("txt")) {
                    openDocument();
                }else if (type.equals("pdf")) {
                    openDocument();
                } else if ("mp4".equals(type) || "flv".equals(type) || "aac".equals(type) || "m3u8".equals(type) ||
                        "flac".equals(type) || "mkv".equals(type) || "ogg".equals(type)) {
                    openVideo(uri);
                } else if ("m4a".equals(type) || "mp3".equals(type) || "wav".equals(type) || "amr".equals(type)) {
                    // This branch goes through openAudio, which shows a dialog with the uri.
                    openAudio(uri);
                } else if (type.equals("jpg") || type.equals("png") ||
                        type.equals("jpeg") || type.equals("bmp") || type.equals("gif")) {
                    openImage(uri);
                }
            }
        });
    }

    private void openAudio(String uri) {
        //判断音频播放器是否存在
        if (loader != null) {
            // Both branches show the same dialog with the uri; the only difference is that the
            // player is created the first time.
            DialogManager.getInstance().showTwoFieldDialog(context, uri, null);
        } else {
            loader = new AudioPlayer(context);
            DialogManager.getInstance().showTwoFieldDialog(context, uri, null);
        }
    }

    //打开图片
    private void openImage(String uri) {
        Intent intent = new Intent(context, PhotoActivity.class);
        // The single uri is wrapped in a one-element list, and the extra "zyimgs" is set to "1".
        List<String> photobeen = new ArrayList<>();
        photobeen.add(uri);
        intent.putStringArrayListExtra("data", (ArrayList<String>) photobeen);
        intent.putExtra("zyimgs", "1");
        context.startActivity(intent);
    }

    //打开视频
    private void openVideo(String uri) {
        Intent intent = new Intent(context, VideoMainActivity.class);
        intent.putExtra("uri", uri);
        context.startActivity(intent);
    }

    public void openDocument() {
        // Passes the uri with a null name, the opposite of ZipFileListActivity, which passes a
        // name with a null uri.
        FileDisplayActivity.start(context, uri, null, fileId);
    }

    //下载并解压文件
    private void downloadAndOpenZip() {
        // Uses the current uri and fileId fields. onComplete passes the fileId reported by the
        // task, together with the adapter's title, to the zip listing.
        DownloadUnzipTask downloadUnzipTask = new DownloadUnzipTask(uri, fileId, context);
        downloadUnzipTask.setListener(new DownloadUnzipTask.UnzipListener() {
            @Override
            public void onComplete(String fileName, String fileId) {
                Log.d("ResDownloadTask", "onComplete() called with: fileName = [" + fileName + "], fileId = [" + fileId + "]");
                ZipFileListActivity.start(context, title, fileId);
            }
        });
        downloadUnzipTask.execute();
    }


    @Override
    public int getItemCount() {
        return resources.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;

        public ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.chat_title);
        }


    }
}
