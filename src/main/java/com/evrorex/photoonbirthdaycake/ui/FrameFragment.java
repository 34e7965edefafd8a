/*
 * Shows a fixed catalogue of frame drawables in a two-column staggered grid and opens
 * PhotoChooseActivity for the one tapped. loadFrames builds the list in a set order, and
 * onViewCreated measures the screen and gives both the list and the screen size to FrameAdapter.
 * Each FrameItem's kind serves as its RecyclerView view type, and onBindViewHolder uses it to
 * choose the cell's height. A tap records the item's list position and kind in static Selection
 * fields, so any later reading of those values depends on this list order.
 */
package com.evrorex.photoonbirthdaycake.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evrorex.photoonbirthdaycake.Activity.PhotoChooseActivity;
import com.evrorex.photoonbirthdaycake.App_Application;
import com.evrorex.photoonbirthdaycake.R;
import com.evrorex.photoonbirthdaycake.Utility.Selection;
import com.evrorex.photoonbirthdaycake.model.FrameItem;

import java.util.ArrayList;
import java.util.List;

public class FrameFragment extends Fragment {

    /**
     * Same pattern as AlbumFragment: static screen size shared by every instance, and a frame list
     * cached until the instance is discarded.
     */
    RecyclerView recyclerView;
    public static int screenWidth;
    public static int screenHeight;
    private StaggeredGridLayoutManager layoutManager;
    List<FrameItem> frames;

    /**
     * Returns a new list on each call: 45 items in repeating triples of kind 0 (frame1 to
     * frame15), kind 2 (frame16 to frame30) and kind 1 (frame31 to frame45). For example, position
     * 4 is frame17 with kind 2. Positions are what Selection.framePosition receives, so reordering
     * entries changes which frame a stored position refers to.
     */
    public static List<FrameItem> loadFrames() {

        final List<FrameItem> frames = new ArrayList<FrameItem>();

        frames.add(new FrameItem(R.drawable.frame1, 0));
        frames.add(new FrameItem(R.drawable.frame16, 2));
        frames.add(new FrameItem(R.drawable.frame31, 1));
        frames.add(new FrameItem(R.drawable.frame2, 0));
        frames.add(new FrameItem(R.drawable.frame17, 2));
        frames.add(new FrameItem(R.drawable.frame32, 1));
        frames.add(new FrameItem(R.drawable.frame3, 0));
        frames.add(new FrameItem(R.drawable.frame18, 2));
        frames.add(new FrameItem(R.drawable.frame33, 1));
        frames.add(new FrameItem(R.drawable.frame4, 0));
        frames.add(new FrameItem(R.drawable.frame19, 2));
        frames.add(new FrameItem(R.drawable.frame34, 1));
        frames.add(new FrameItem(R.drawable.frame5, 0));
        frames.add(new FrameItem(R.drawable.frame20, 2));
        frames.add(new FrameItem(R.drawable.frame35, 1));
        frames.add(new FrameItem(R.drawable.frame6, 0));
        frames.add(new FrameItem(R.drawable.frame21, 2));
        frames.add(new FrameItem(R.drawable.frame36, 1));
        frames.add(new FrameItem(R.drawable.frame7, 0));
        frames.add(new FrameItem(R.drawable.frame22, 2));
        frames.add(new FrameItem(R.drawable.frame37, 1));
        frames.add(new FrameItem(R.drawable.frame8, 0));
        frames.add(new FrameItem(R.drawable.frame23, 2));
        frames.add(new FrameItem(R.drawable.frame38, 1));
        frames.add(new FrameItem(R.drawable.frame9, 0));
        frames.add(new FrameItem(R.drawable.frame24, 2));
        frames.add(new FrameItem(R.drawable.frame39, 1));
        frames.add(new FrameItem(R.drawable.frame10, 0));
        frames.add(new FrameItem(R.drawable.frame25, 2));
        frames.add(new FrameItem(R.drawable.frame40, 1));
        frames.add(new FrameItem(R.drawable.frame11, 0));
        frames.add(new FrameItem(R.drawable.frame26, 2));
        frames.add(new FrameItem(R.drawable.frame41, 1));
        frames.add(new FrameItem(R.drawable.frame12, 0));
        frames.add(new FrameItem(R.drawable.frame27, 2));
        frames.add(new FrameItem(R.drawable.frame42, 1));
        frames.add(new FrameItem(R.drawable.frame13, 0));
        frames.add(new FrameItem(R.drawable.frame28, 2));
        frames.add(new FrameItem(R.drawable.frame43, 1));
        frames.add(new FrameItem(R.drawable.frame14, 0));
        frames.add(new FrameItem(R.drawable.frame29, 2));
        frames.add(new FrameItem(R.drawable.frame44, 1));
        frames.add(new FrameItem(R.drawable.frame15, 0));
        frames.add(new FrameItem(R.drawable.frame30, 2));
        frames.add(new FrameItem(R.drawable.frame45, 1));
        return frames;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frames, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Two vertical columns; every kind sets the cell width to half the screen, so each kind
        // fills exactly one column.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Built only once per fragment instance, so later onViewCreated calls reuse the same list
        // and its order.
        if(frames == null) {
            frames = loadFrames();
        }
        FrameAdapter adapter = new FrameAdapter(getActivity(), frames, screenWidth, screenHeight);
        recyclerView.setAdapter(adapter);
    }

    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {

        private int height;
        private int width;
        private List<FrameItem> frames;

        /**
         * width and height are the full screen size in pixels; the per-kind cell sizes in
         * onBindViewHolder are derived from them.
         */
        public FrameAdapter(Context context, List<FrameItem> frames, int screenWidth, int screenHeight) {
            this.frames = frames;
            width = screenWidth;
            height = screenHeight;

        }

        // The view type is the frame kind and selects the cell size
        @Override
        public void onBindViewHolder(FrameAdapter.FrameHolder holder, final int position) {
            switch (holder.getItemViewType()) {
                case 0:
                    // With a 1080x1920 screen, kind 0 gives 540x960, kind 1 gives a square
                    // 540x540, and kind 2 gives 540x360. Only kind 0 takes its height from the
                    // screen height.
                    holder.container.getLayoutParams().width = width / 2;
                    holder.container.getLayoutParams().height = height / 2;
                    // The URI carries the drawable's resource id for the shared image loader; a
                    // kind outside 0 to 2 matches no case, so the cell keeps its inflated size and
                    // gets no image.
                    App_Application.imageLoader.displayImage("drawable://"
                           + frames.get(position).getResId(), holder.photo);
                    break;

                case 1:
                    holder.container.getLayoutParams().width = width / 2;
                    holder.container.getLayoutParams().height = width / 2;
                    App_Application.imageLoader.displayImage("drawable://"
                            + frames.get(position).getResId(), holder.photo);
                    break;

                case 2:
                    holder.container.getLayoutParams().width = width / 2;
                    holder.container.getLayoutParams().height = width / 3;
                    App_Application.imageLoader.displayImage("drawable://"
                            + frames.get(position).getResId(), holder.photo);
                    break;

            }

        }

        @Override
        public int getItemCount() {
            return frames.size();
        }

        @Override
        public FrameAdapter.FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Every branch inflates the same layout. The view type still matters, because
            // RecyclerView reuses holders only within one view type, so a holder is rebound only
            // to frames of the same kind.
            switch (viewType) {
                case 0:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment1item_view, null);
                    return new FrameHolder(view);
                case 1:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment1item_view, null);
                    return new FrameHolder(view);
                case 2:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment1item_view, null);
                    return new FrameHolder(view);

                default:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment1item_view, null);
                    return new FrameHolder(view);

            }
        }

        @Override
        public int getItemViewType(final int position) {
            // The kind stored in loadFrames becomes the view type that onBindViewHolder reads back
            // through holder.getItemViewType().
            return frames.get(position).getKind();
        }


        public class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public RelativeLayout container;
            public ImageView photo;

            /**
             * Unlike AlbumHolder, this holder does not size the cell here, because the size
             * depends on the kind and is applied on each bind.
             */
            public FrameHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                container = itemView.findViewById(R.id.inner_lay);
                photo = itemView.findViewById(R.id.country_photo);
            }


            @Override
            public void onClick(View v) {
                // Both values reach PhotoChooseActivity through static Selection fields, not the
                // intent, so they are set before startActivity. getAdapterPosition() is used as an
                // index into frames, which keeps loadFrames order.
                Selection.framePosition = getAdapterPosition();
                Selection.frameKind = frames.get(getAdapterPosition()).getKind();
                Intent intent = new Intent(FrameFragment.this.getActivity(), PhotoChooseActivity.class);
                FrameFragment.this.startActivity(intent);
            }
        }
    }

}
