/*
 * RecyclerView item decoration that pads every side of each item by one fixed amount, giving even
 * gaps in the three-column video grid.
 */
package com.melnetec.superclean.activity.cleanvideo;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 三个item分割线
 */

public class ThreeDecoration extends RecyclerView.ItemDecoration {
    /**
     * Applied to all four sides, so two neighbouring items end up 2 × space apart.
     */
    private int space;


    public ThreeDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //给view设置四边的分割线
        outRect.set(space, space, space, space);
    }
}
