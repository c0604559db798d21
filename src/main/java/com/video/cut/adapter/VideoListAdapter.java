/*
 * Lists VideoDetail names in a RecyclerView and highlights one selected row. Tapping a name
 * records its position, rebinds every row so the highlight moves, and then forwards the tap to the
 * optional OnItemClickListener.
 */
package com.video.cut.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.cut.R;
import com.video.cut.model.VideoDetail;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {
    private static final String TAG = "VideoListAdapter";

    /**
     * Kept by reference, so getItemCount follows the caller's list; changes to that list need a
     * notify call.
     */
    private List<VideoDetail> mListVideo;

    public VideoListAdapter(List<VideoDetail> listVideo) {
        mListVideo = listVideo;
    }

    /**
     * Position of the highlighted row; it starts at 0, so the first item is highlighted before any
     * tap.
     */
    private int selectIdx = 0;

    private OnItemClickListener mOnItemClickListener ;
    public interface OnItemClickListener{
        void onItemClick(View itemView, int position) ;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vieo_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        VideoDetail videoDetail = mListVideo.get(position);
        holder.tvName.setText(videoDetail.getName());

        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound.
                selectIdx = position;

                // A full rebind is needed so the previously selected row also loses its
                // background, not just the tapped row.
                notifyDataSetChanged();

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });

        // Both branches set a background because recycled holders keep the background of the row
        // they showed before.
        if (selectIdx == position) {
            holder.tvName.setBackgroundResource(R.drawable.shape_video_select);
        } else {
            holder.tvName.setBackgroundColor(0);
        }
    }

    @Override
    public int getItemCount() {
        return mListVideo.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public ViewHolder(View view) {
            super(view);

            tvName = view.findViewById(R.id.tv_name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
