/*
 * Lists the image files in a "Photo On Birthday Cake" folder on external storage and shows them in
 * a two-column staggered grid. loadPhotos builds the PhotoItem list, and onViewCreated measures
 * the screen and hands both the list and the screen size to AlbumAdapter. Each cell is sized from
 * the screen size, and its image is loaded by App_Application.imageLoader from a file URI. Tapping
 * a cell puts that file's path in the static Selection.photoPath before ShareActivity starts, so
 * that field is how ShareActivity gets the chosen file.
 */
package com.evrorex.photoonbirthdaycake.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evrorex.photoonbirthdaycake.Activity.ShareActivity;
import com.evrorex.photoonbirthdaycake.App_Application;
import com.evrorex.photoonbirthdaycake.R;
import com.evrorex.photoonbirthdaycake.Utility.Selection;
import com.evrorex.photoonbirthdaycake.model.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends Fragment {

    /**
     * Static, so every instance shares these values; each onViewCreated overwrites them with the
     * current display size in pixels.
     */
    public static int screenWidth;
    public static int screenHeight;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Kept across view re-creation and loaded only while null, so files saved after the first load
     * appear only in a new fragment instance.
     */
    List<PhotoItem> photos;

    /**
     * Creates the folder if it is missing and never returns null: the list comes back empty when
     * the listing is null (a toast is also shown) or has no entries.
     */
    private List<PhotoItem> loadPhotos() {

        File file = new File(Environment.getExternalStorageDirectory(), "Photo On Birthday Cake");
        if (!file.exists()) {
            file.mkdirs();
        }

        final List<PhotoItem> photoItemList = new ArrayList<>();
        if (file.exists()) {
            String files[] = file.list();
            // File.list returns null when the path is not a readable directory, so this guards the
            // loop below.
            if (files == null) {
                Toast.makeText(getActivity(), "No Saved Album",
                        Toast.LENGTH_SHORT).show();
            } else if (files.length != 0) {
                // Newest entries first
                for (int i = files.length - 1; i >= 0; i--) {
                    // Entries are taken in reverse of the order File.list gives; each path is the
                    // folder's absolute path plus the file name.
                    photoItemList
                            .add(new PhotoItem(file.getAbsolutePath()
                                    + File.separator + files[i]));
                }
            }

        } else {
            file.mkdir();
        }
        return photoItemList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the default display's pixel size; getActivity() is expected to be attached
        // here, because the fragment's view exists.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Two columns that scroll vertically; each column is half the screen wide, to match the
        // cell width set in AlbumHolder.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        if (photos == null) {
            photos = loadPhotos();
        }
        // The adapter keeps a reference to this same list, not a copy.
        AlbumAdapter adapter = new AlbumAdapter(getActivity(), photos, screenWidth, screenHeight);
        recyclerView.setAdapter(adapter);

    }

    public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {

        private int height;
        private int width;
        private List<PhotoItem> photos;

        public AlbumAdapter(Context context, List<PhotoItem> albumPhotos, int screenWidth, int screenHeight) {
            photos = albumPhotos;
            width = screenWidth;
            height = screenHeight;

        }

        @Override
        public void onBindViewHolder(AlbumAdapter.AlbumHolder holder, int position) {
            App_Application.imageLoader.displayImage("file:///"
                    + photos.get(position).getPath(), holder.photo);
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        @Override
        public AlbumAdapter.AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the root's layout params from XML, which is why
            // AlbumHolder sets the cell size itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment1item_view, null);
            return new AlbumAdapter.AlbumHolder(view);
        }

        public class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public RelativeLayout container;
            public ImageView photo;

            public AlbumHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                container = itemView.findViewById(R.id.inner_lay);
                container.getLayoutParams().width = width / 2;
                // Integer division on the full screen size; for example, 1080x1920 gives a
                // 540-wide cell that is 640 + 240 = 880 high.
                container.getLayoutParams().height = height / 3 + height / 8;
                photo = itemView.findViewById(R.id.country_photo);
            }

            @Override
            public void onClick(View v) {
                // The adapter position indexes photos, so the path set here matches the cell
                // tapped; it is set before startActivity so ShareActivity can read it.
                Selection.photoPath = photos.get(getAdapterPosition()).getPath();
                Intent intent = new Intent(AlbumFragment.this.getActivity(), ShareActivity.class);
                AlbumFragment.this.startActivity(intent);
            }
        }
    }

}
