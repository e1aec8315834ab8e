/*
 * Shows a drop-down list of photo albums read from the device media store and lets the user switch
 * the album that the host photo chooser displays. onViewCreated wires the views, creates the
 * adapter and starts a cursor loader; onLoadFinished hands the resulting cursor to the adapter and
 * only then allows the list to open. Toggling the check box calls expand or collapse, which both
 * run an ExpandAnimation that resizes the list and fades a dark backdrop over the root view. The
 * expanded flag, the running animation and the root view's clickability are shared state that
 * these methods check before acting.
 */
package com.common.android.library_common.util_common.view.photochooser.fragment;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.common.android.library_common.R;
import com.common.android.library_common.log.LogUtil;
import com.common.android.library_common.util_common.view.photochooser.PhotoChooseActivity;
import com.common.android.library_common.util_common.view.photochooser.adapter.AlbumAdapter;
import com.common.android.library_common.util_common.view.photochooser.adapter.vo.AlbumItem;

/**
 * 相册选择菜单
 * 
 */
public class SelectAlbumFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Columns read per row: media id, bucket (album) id and bucket display name.
     */
    private static final String[] PROJECTION = {MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, };
    /**
     * Backdrop alpha when expanded; 255 * 0.5 truncates to 127 in the animation.
     */
    private static final float HALF_ALPHA = 0.5f;

    public static final String ALBUM_COUNT_KEY = "album_count";

    private CheckBox chooseCheckBox;
    private ListView albumListView;
    private AlbumAdapter adapter;
    private Cursor cursor;

    private boolean expanded;
    private int collapsedHeight;

    /**
     * 相册是否可点击 不可点击，则不让展开
     */
    private boolean isAlbumClickable = false;

    /**
     * Counts load results; onLoadFinished applies only the first two and ignores later ones.
     */
    private int loadCount = 0;

    /**
     * 展开时列表最多显示四行半，没有适配器时高度为0
     */
    private int computeTargetHeight() {
        // Collapsed state always targets height 0. Example with collapsedHeight 100: max is 450,
        // so 3 albums give 300 and 10 albums give 450.
        int target = 0;
        if (expanded) {
            int maxHeight = collapsedHeight * 4 + collapsedHeight / 2;
            if (adapter != null) {
                target = Math.min(maxHeight, collapsedHeight * adapter.getCount());
            }
        }
        return target;
    }

    private void collapse() {
        // A running animation blocks a new one, so repeated taps within the 300 ms are ignored;
        // onAnimationEnd clears it to allow the next toggle.
        if (null == getView().getAnimation() && expanded) {
            // Turning clickability off at once lets touches pass through the fading backdrop.
            getView().setClickable(false);
            expanded = false;
            ViewGroup.LayoutParams params = albumListView.getLayoutParams();
            getView().startAnimation(new ExpandAnimation(HALF_ALPHA, 0, params.height, computeTargetHeight(), false));
        }
    }

    private void expand() {
        // Opening is refused until onLoadFinished has marked the albums clickable.
        if (null == getView().getAnimation() && !expanded && isAlbumClickable) {
            getView().setClickable(true);
            expanded = true;
            ViewGroup.LayoutParams params = albumListView.getLayoutParams();
            getView().startAnimation(new ExpandAnimation(0, HALF_ALPHA, params.height, computeTargetHeight(), false));

        }

        // Runs even when no expansion starts, so the list redraws with the current selection.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Rows come from external image storage sorted by bucket display name.
        return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, "1=1) group by (bucket_display_name", null, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_album, container, false);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        LogUtil.logDebug("---> isAlbumClickable = " + isAlbumClickable);
        // Closes the cursor held from onLoadFinished and blocks expansion until new data arrives.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
            isAlbumClickable = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Row height in pixels, also the unit for computeTargetHeight.
        collapsedHeight = getResources().getDimensionPixelSize(R.dimen.sbl_dip_90);
        // Fully transparent backdrop while collapsed; the animation darkens it.
        getView().setBackgroundColor(Color.argb(0, 0, 0, 0));
        getView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the backdrop outside the list closes an open list.
                if (expanded) {
                    collapse();
                }
            }
        });
        getView().setClickable(false);
        chooseCheckBox = (CheckBox) getView().findViewById(R.id.cb_choose_image_album);
        albumListView = (ListView) getView().findViewById(R.id.select_album_listview);
        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
                // A null item falls back to album id 1 with the all-photos label.
                AlbumItem item = adapter.getItem(position);
                if (item != null) {
                    ((PhotoChooseActivity) getActivity()).switchAlbum(item.albumId, item.name);
                    adapter.setSelectedAlbumId(item.albumId);
                    // The check box text shows the chosen album name.
                    chooseCheckBox.setText(item.name);
                } else {
                    ((PhotoChooseActivity) getActivity()).switchAlbum(1, getResources().getString(R.string.all_photos));
                    adapter.setSelectedAlbumId(1);
                    chooseCheckBox.setText(getResources().getString(R.string.all_photos));
                }
                // Closing after every pick returns the root view to non-clickable.
                collapse();
            }
        });
        adapter = new AlbumAdapter(getActivity());
        albumListView.setAdapter(adapter);

        loadCount = 0;
        // Loader id 2; results arrive in onLoadFinished.
        getLoaderManager().initLoader(2, null, this);

        chooseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any checked-state change toggles, so a programmatic setChecked also opens or
                // closes the list.
                toggle();
            }
        });

        getView().findViewById(R.id.btn_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PhotoChooseActivity) getActivity()).showPreview();
            }
        });
    }

    /**
     * Uses the adapter made in onViewCreated, so it must be called after the view exists.
     */
    public void setSelectedAlbum(AlbumItem item) {
        adapter.updateSelection(true, item);
    }

    /**
     * Animates the list height from baseHeight to targetHeight over 300 ms and, unless back is
     * set, the backdrop alpha from fb to ff.
     */
    public final class ExpandAnimation extends Animation {

        private int baseHeight;
        private int delta;
        private float fb;
        private float ff;
        private boolean back;

        public ExpandAnimation(float fb, float ff, int baseHeight, int targetHeight, boolean back) {
            this.setDuration(300);
            this.setFillAfter(false);
            this.setRepeatCount(0);
            this.baseHeight = baseHeight;
            this.fb = fb;
            this.ff = ff;
            // Stored as a difference so applyTransformation can scale it by the interpolated time.
            delta = targetHeight - baseHeight;
            this.back = back;

            this.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!back) {
                        // An end alpha of 0 means collapsed, so the root stops catching taps.
                        if (ff == 0) {
                            getView().setClickable(false);
                        } else {
                            getView().setClickable(true);
                        }
                        getView().setBackgroundColor(Color.argb((int) (255 * ExpandAnimation.this.ff), 0, 0, 0));
                    }

                    ViewGroup.LayoutParams params = albumListView.getLayoutParams();
                    // Sets the exact final height when the animation ends.
                    params.height = baseHeight + delta;
                    albumListView.setLayoutParams(params);
                    // Clearing the animation lets the null check in expand and collapse pass
                    // again.
                    getView().clearAnimation();
                }

            });

        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            ViewGroup.LayoutParams params = albumListView.getLayoutParams();
            // Example: base 0, delta 450 at time 0.5 gives height 225.
            params.height = (int) (baseHeight + delta * interpolatedTime);
            albumListView.setLayoutParams(params);
            if (!back) {
                // Linear alpha; expanding from 0 to 0.5 gives 0.25 at the midpoint, about 63 of
                // 255.
                float ar = fb + ((ff - fb) * interpolatedTime);
                getView().setBackgroundColor(Color.argb((int) (255 * ar), 0, 0, 0));
            }
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The cursor is stored so onLoaderReset can close it.
        if (loadCount < 2) {
            adapter.setCursor(data);
            isAlbumClickable = true;
            this.cursor = data;
        }
        loadCount++;
    }
}
