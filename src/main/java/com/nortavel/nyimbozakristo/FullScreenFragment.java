/*
 * Renders one pager page: it reads the "lyrics" argument and sets it, parsed as HTML, into the
 * fullLyrics text view.
 */
package com.nortavel.nyimbozakristo;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class FullScreenFragment extends Fragment {
    private TextView lyrics;
    private String songlyrics;
    private FullScreenAdapter fullScreenAdapter;
    private View view;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fullscreen,container,false);
        lyrics = view.findViewById(R.id.fullLyrics);
        Bundle bundle = this.getArguments();
        if(bundle != null) {

            songlyrics = bundle.getString("lyrics");
        }
        // Html.fromHtml turns the b, i and font colour tags built by FullScreen into styled text.
        lyrics.setText(Html.fromHtml(songlyrics));

        return view;
    }

}
