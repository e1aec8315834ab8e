package com.lordara.common.universalimageloader.core.l;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Listener-helper for {@link AbsListView} which can pause {@link ImageLoaderEngine}'s tasks while scrolling or
 * flinging. It's a wrapper for another {@link AbsListView.OnScrollListener OnScrollListener} to combine them in one
 * instance. Another listener can be <b>null</b>.<br />
 */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {

    /**
     * Both flags are fixed at construction. Idle always resumes the engine whatever they are.
     */
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    private final AbsListView.OnScrollListener externalListener;

    private ImageLoader engine;

    /**
     * Constructor
     *
     * @param engine          image engine instance
     * @param pauseOnScroll   Whether {@link ImageLoaderEngine#pause()
     *                        pause tasks} while scrolling
     * @param pauseOnFling    Whether {@link ImageLoaderEngine#pause()
     *                        pause tasks} while fling
     */
    public PauseOnScrollListener(ImageLoader engine, boolean pauseOnScroll, boolean pauseOnFling) {
        // With no outer listener, scroll events are used only to pause and resume the engine.
        this(engine, pauseOnScroll, pauseOnFling, null);
    }

    /**
     * @param engine          image engine instance
     * @param pauseOnScroll   Whether {@link ImageLoaderEngine#pause()
     *                        pause tasks} while scrolling.
     * @param pauseOnFling    Whether {@link ImageLoaderEngine#pause()
     *                        pause tasks} while fling.
     * @param customListener  Your custom {@link AbsListView.OnScrollListener
     *                        AbsListView.OnScrollListener} for {@link AbsListView} component.
     */
    public PauseOnScrollListener(ImageLoader engine, boolean pauseOnScroll, boolean pauseOnFling, AbsListView.OnScrollListener customListener) {
        // engine must be non-null; it is dereferenced on every scroll state change.
        this.engine = engine;
        this.pauseOnFling = pauseOnFling;
        this.pauseOnScroll = pauseOnScroll;
        this.externalListener = customListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Resumes on every idle state, even when neither flag led to a pause.
                engine.resume();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnScroll) {
                    engine.pause();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    engine.pause();
                }
                break;
        }
        // The outer listener runs after the engine has been paused or resumed, so it sees the new
        // engine state.
        if (externalListener != null) {
            externalListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll position changes never touch the engine; they are only passed on.
        if (externalListener != null) {
            externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
