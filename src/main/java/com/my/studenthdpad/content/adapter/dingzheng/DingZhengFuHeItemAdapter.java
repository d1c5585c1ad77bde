/*
 * Shows one row per MediaItem held in items, choosing an image, video or audio holder from each
 * item's type string. Image rows load their path with Glide, and a click opens PhotoActivity with
 * imagePaths and the row position. Video and audio rows show a fixed icon, and a click opens
 * VideoMainActivity or a DialogManager dialog with the path. getItemViewType supplies the type
 * code that both onCreateViewHolder and onBindViewHolder switch on, and context is captured in
 * onCreateViewHolder before any bind uses it.
 */
package com.my.studenthdpad.content.adapter.dingzheng;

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

public  class DingZhengFuHeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = getClass().getSimpleName();
   /**
    * Rows to show, one per MediaItem; getItemCount returns its size.
    */
   private List<MediaItem> items = new ArrayList<>();
    private Context context;
    /**
     * View type codes returned by getItemViewType and matched when rows are created and bound.
     */
    private final int imageType =100;
    private final int videoType =200;
    private final int audioType=300;
    /**
     * Null until the first audio row is clicked; created once there and then kept.
     */
    private AudioPlayer mediaPlayer;
    /**
     * Declared as an ArrayList instance so the cast in the image click handler is valid.
     */
    List<String> imagePaths=new ArrayList<>(); //只是存放本页图片类型的路径

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Stored for the bind step's Glide and startActivity calls.
        context = parent.getContext();
        if (type == imageType){
            return new DingZhengFuHeItemAdapter.ImgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_show, parent, false));
        }else if(type==videoType){
            return new DingZhengFuHeItemAdapter.VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false));
        }
        // Audio and any unrecognised type fall through to the audio holder, which uses the same
        // layout as video.
        return new DingZhengFuHeItemAdapter.AudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final String data = items.get(position).getPath();  //页面加载的数据路径
        int type = getItemViewType(position);  //  类型
        switch (type){
            case imageType:
                DingZhengFuHeItemAdapter.ImgViewHolder holder = (DingZhengFuHeItemAdapter.ImgViewHolder)viewHolder;
                ImageView imageView = holder.imageView;
                // The delete icon is hidden because this list only displays media.
                holder.deleteView.setVisibility(View.GONE);
                Glide.with(context).load(data).into(imageView);
                ((ImgViewHolder)viewHolder).imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PhotoActivity.class);
                        intent.putStringArrayListExtra("data",(ArrayList<String>)imagePaths);
                        intent.putExtra("zyimgs","noempty");
                        // position is the row's index in items, while imagePaths is meant for
                        // image paths only, so the two match only when every image comes before
                        // any video or audio item. Example: [video, image a] sends position 1
                        // against imagePaths [a].
                        intent.putExtra("position",position);
                        context.startActivity(intent);
                    }
                });
                break;
            case videoType:
                RequestBuilder<Drawable> drawableRequest = Glide.with(context).load(R.drawable.icn_sp);
                DingZhengFuHeItemAdapter.VideoViewHolder videoHolder = (DingZhengFuHeItemAdapter.VideoViewHolder)viewHolder;
                drawableRequest.into(videoHolder.imageView);
                ((DingZhengFuHeItemAdapter.VideoViewHolder)viewHolder).container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty path shows a toast instead of starting the player. The log line
                        // prints host plus tmpsource/ plus the path, but the intent carries only
                        // the raw path.
                        if (!"".equals(data)) {
                            Intent intent = new Intent(context, VideoMainActivity.class);
                            intent.putExtra("uri", data);
                            Log.e(TAG, "播放视频: " + AppConfig.getHost()+"tmpsource/"+data);
                            context.startActivity(intent);
                        } else {
                            ToastUtil.showToast(context, "视频地址为空!");
                        }
                    }
                });
                break;
            case audioType:
                // Shows showimgerror if the audio icon fails to load.
                RequestOptions options = new RequestOptions().autoClone().error(R.drawable.showimgerror);
                RequestBuilder<Drawable> audioDrawableRequest = Glide.with(context).load(R.drawable.icn_yp).apply(options);
                DingZhengFuHeItemAdapter.AudioViewHolder audioHolder = (DingZhengFuHeItemAdapter.AudioViewHolder)viewHolder;
                audioDrawableRequest.into(audioHolder.imageView);
                audioHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Both branches open the same dialog with the audio path; the first click
                        // also creates mediaPlayer.
                        if (mediaPlayer!=null){
                            DialogManager.getInstance().showTwoFieldDialog(context,data,null);
                        }else{
                            mediaPlayer = new AudioPlayer(context);
                            DialogManager.getInstance().showTwoFieldDialog(context,data,null);
                        }
                    }
                });
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The item's type must be non-null, because equals is called on it.
        String type = items.get(position).getType();
        if (type.equals("image")) {
            return imageType;
        } else if (type.equals("video")) {
            return videoType;
        } else if(type.equals("audio")){
            return audioType;
        }
        // Unknown types get the default view type 0. That type creates an audio holder but matches
        // no case in onBindViewHolder, so such a row is left unbound.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        Log.d(TAG, "getItemCount:   jeixifuheItem "+items.size());
        return items.size();
    }

    /**
     * Image row: the picture view plus a delete icon that is hidden at bind time.
     */
    public  class ImgViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView deleteView;

        public ImgViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_show_item);
            deleteView = (ImageView) itemView.findViewById(R.id.image_show_del);
        }

    }
    /**
     * The audio and video holders look up the same ids in item_video_list and hide the delete icon
     * when they are created.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView deleteView;
        LinearLayout container;
        public AudioViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_show_item);
            deleteView = (ImageView) itemView.findViewById(R.id.image_delete_item);
            deleteView.setVisibility(View.GONE);
            container = (LinearLayout) itemView.findViewById(R.id.ll_allimg_item);
        }

    }
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView deleteView;
        LinearLayout container;

        public VideoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_show_item);
            deleteView = (ImageView) itemView.findViewById(R.id.image_delete_item);
            deleteView.setVisibility(View.GONE);
            container = (LinearLayout) itemView.findViewById(R.id.ll_allimg_item);
        }

    }
}
