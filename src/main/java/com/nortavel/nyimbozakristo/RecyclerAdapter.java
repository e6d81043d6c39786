/*
 * Binds a list of SongEntity to song_row views and reports each row tap with its bound position
 * and song. initializeSongs only swaps the list reference, while updateData swaps it and redraws
 * at once. Clicks reach whatever listener was set last.
 */
package com.nortavel.nyimbozakristo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of number, Swahili title and English title up to '*'. It shows the list it is handed, not
 * a copy, because the fragments sort that list in place afterwards.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.SongViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, SongEntity clickedSong);
    }

    private final Context context;
    private List<SongEntity> songs = new ArrayList<>();
    private OnItemClickListener listener;

    public RecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the view, so the rows change only on a later notify call, such as
     * updateData's or the caller's.
     */
    public void initializeSongs(List<SongEntity> songs) {
        this.songs = songs;
    }

    public void updateData(List<SongEntity> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    public SongEntity getSong(int position) {
        // Throws for a position outside the current list, as List.get does.
        return songs.get(position);
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SongViewHolder(LayoutInflater.from(context).inflate(R.layout.song_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SongViewHolder holder, int position) {
        SongEntity song = songs.get(position);
        String english = song.getSongTitleEnglish();
        holder.number.setText(String.valueOf(song.getSongNumber()));
        holder.swahili.setText(song.getSongTitleSwahili());
        // Cuts the English title at its first '*': "Holy*Second" shows as "Holy". A title with no
        // '*' is shown whole.
        holder.english.setText(english.contains("*") ? english.substring(0, english.indexOf('*')) : english);
        // A listener must be set before any row is tapped. The song is captured with the position,
        // so the listener needs no lookup.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(position, song));
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    static class SongViewHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView swahili;
        final TextView english;

        SongViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.rowNumber);
            swahili = itemView.findViewById(R.id.rowSwahili);
            english = itemView.findViewById(R.id.rowEnglish);
        }
    }
}
