/*
 * Shows a horizontal strip of media items, each as a thumbnail that opens the matching viewer when
 * tapped. setData copies the items and also collects the image paths in list order, so the photo
 * viewer can page through every image in the strip. getItemViewType maps each item's type string
 * to one of three codes. That code selects both the row layout in onCreateViewHolder and the
 * binding branch in onBindViewHolder. Videos open a video activity with their path, and audio
 * opens a dialog with its path.
 */
package com.my.studenthdpad.content.adapter.Jiexi;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.VideoMainActivity;
import com.my.studenthdpad.content.activity.ui.PhotoActivity;
import com.my.studenthdpad.content.adapter.MediaItem;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.media.AudioPlayer;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

public class JiexiFuHeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private String TAG = getClass().getSimpleName();
    //媒体文件类型标识
    private final int imageType = 100;
    private final int videoType = 200;
    private final int audioType = 300;
    /**
     * Owned copy of the items; setData clears and refills it rather than keeping the caller's
     * list.
     */
    private List<MediaItem> mediaItems = new ArrayList<>();
    private Context context;
    /**
     * Paths of image items only, in their order within mediaItems, passed whole to the photo
     * viewer.
     */
    private List<String> imagePaths=new ArrayList<>();
    /**
     * Created on the first audio tap and kept afterwards; it is not passed to the dialog.
     */
    private AudioPlayer audioPlayer;

    public void setData(List<MediaItem> list){
        mediaItems.clear();
        mediaItems.addAll(list);
        imagePaths.clear();
        // Every item's type must be non-null, since equals is called on it here and in
        // getItemViewType.
        for (MediaItem item:list){
            if (item.getType().equals("image")){
                imagePaths.add(item.getPath());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here and used later by Glide and the click handlers during binding.
        context=parent.getContext();
        if (viewType ==imageType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_show, parent, false);
            return new ImgViewHolder(view);
        }else if (viewType ==videoType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false);
            return new VideoViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false);
            return new AudioViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Final so the click listeners below capture this row's path.
        final String data = mediaItems.get(position).getPath();
        switch (getItemViewType(position)){
            case imageType:
                ImgViewHolder imgh = (ImgViewHolder) holder;
                ImageView imageView = imgh.image;
                // Image rows hide their delete button at bind time, while video and audio holders
                // hide it once in their constructors.
                imgh.deleteButton.setVisibility(View.GONE);
                Glide.with(context).load(data).into(imageView);
                imgh.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PhotoActivity.class);
                        // The cast holds because imagePaths is created as an ArrayList.
                        intent.putStringArrayListExtra("data", (ArrayList<String>) imagePaths);
                        intent.putExtra("zyimgs","noempty");
                        // This is the index in mediaItems, which equals the index in imagePaths
                        // when images come first, as JiexiFuHeAdapter orders them.
                        intent.putExtra("position",position);
                        context.startActivity(intent);
                    }
                });
                break;
            case videoType:
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                ImageView videoImage = videoViewHolder.image;
                    // Videos show a fixed icon rather than a frame taken from the file.
                    Glide.with(context).load(R.drawable.icn_sp).into(videoImage);
                videoViewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty path shows a toast instead of starting the player.
                        if (!"".equals(data)) {
                            Intent intent = new Intent(context, VideoMainActivity.class);
                            intent.putExtra("uri", data);
                            // The host-based address is only logged; the activity receives the
                            // bare path under "uri".
                            Log.e(TAG, "播放视频: " + AppConfig.getHost() + "tmpsource/" + data);
                            context.startActivity(intent);
                        } else {
                            ToastUtil.showToast(context, "视频地址为空!");
                        }
                    }
                });
                break;
            case audioType:
                // error supplies showimgerror when the audio icon cannot be loaded.
                RequestOptions options = new RequestOptions().autoClone().error(R.drawable.showimgerror);
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(R.drawable.icn_yp).apply(options);
                AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
                requestBuilder.into(audioViewHolder.image);
                audioViewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                      // Both branches show the same dialog; the only difference is that the first
                      // tap also creates the player.
                      if (audioPlayer!=null){
                          DialogManager.getInstance().showTwoFieldDialog(context,data,null);
                      }else{
                          audioPlayer=new AudioPlayer(context);
                          DialogManager.getInstance().showTwoFieldDialog(context,data,null);

                      }
                    }
                });
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Comparisons are exact and case-sensitive, so a type such as "Image" falls through to the
        // default view type.
        String type = mediaItems.get(position).getType();
        if (type.equals("image")) {
            return imageType;
        } else if (type.equals("video")) {
            return videoType;
        }else if (type.equals("audio")){
            return audioType;
        }
        return super.getItemViewType(position);
    }


    @Override
    public int getItemCount() {
        Log.d(TAG, "getItemCount:   jeixifuheItem "+mediaItems.size());
        return mediaItems.size();
    }

    public class ImgViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView deleteButton;

        public ImgViewHolder(View itemView) {

            super(itemView);
            image = itemView.findViewById(R.id.image_show_item);
            deleteButton=itemView.findViewById(R.id.image_show_del);
        }
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView deleteButton;
        LinearLayout container;

        public VideoViewHolder(View itemView) {

            super(itemView);
            image = itemView.findViewById(R.id.image_show_item);
            deleteButton=itemView.findViewById(R.id.image_delete_item);
            deleteButton.setVisibility(View.GONE);
            container=itemView.findViewById(R.id.ll_allimg_item);
        }
    }
    public class AudioViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        ImageView deleteButton;
        LinearLayout container;

        public AudioViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_show_item);
            deleteButton=itemView.findViewById(R.id.image_delete_item);
            deleteButton.setVisibility(View.GONE);
            container = itemView.findViewById(R.id.ll_allimg_item);
        }
    }
}
