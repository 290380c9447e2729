/*
 * Plays one media path through an IjkMediaPlayer drawn onto a TextureView child. Setting a path
 * releases any old player and builds a new one carrying the stored options, cache setting, volume,
 * looping and surface, then prepares it asynchronously. mCurrentState tracks what the player has
 * reached, while mTargetState holds what callers asked for, so start, pause and seekTo calls made
 * before preparation are replayed by the prepared callback. Video size changes from the player
 * trigger a new layout, in which onMeasure sizes the texture by the chosen aspect mode.
 */
package com.dorrobex.scrollview.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.uzmap.pkg.uzcore.UZCoreUtil;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A video view over IjkMediaPlayer. start() and pause() set a target state that is reached once
 * the player is prepared; the surface is attached whenever it becomes available.
 */
public class BDCloudVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
    /**
     * Only PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED count as playable in
     * isInPlaybackState; ERROR, IDLE and PREPARING block calls into the player.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private final TextureView mTextureView;
    /**
     * Kept across player rebuilds, since openVideo hands it to each new player; it is null while
     * no texture is available.
     */
    private Surface mSurface;
    private IMediaPlayer mMediaPlayer;
    private String mPath;
    private JSONObject mOptions;
    private boolean mLocalCache;
    private String mLocalCachePath;
    /**
     * release resets only this state and never mTargetState, so a start requested earlier survives
     * a switch to a new path.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    /**
     * A seek requested before the player could take it; the prepared callback applies it when it
     * is not 0.
     */
    private long mSeekWhenPrepared;
    private int mBufferPercentage;
    /**
     * Volume and looping are stored so that a player built later by openVideo starts with them.
     */
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;
    private boolean mLooping;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Aspect mode read by onMeasure, using the codes listed at setAspectRatio; any other value
     * behaves like mode 0.
     */
    private int mAspectRatio;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;

    public BDCloudVideoView(Context context) {
        this(context, null);
    }

    public BDCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The texture fills this layout and is centered, so when onMeasure makes it larger than
        // the layout, the overflow lies evenly on both sides.
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOptions(JSONObject options) {
        mOptions = options;
    }

    public void setLocalCache(boolean localCache) {
        mLocalCache = localCache;
    }

    public void setLocalCachePath(String localCachePath) {
        mLocalCachePath = localCachePath;
    }

    /**
     * Clears any pending seek and opens the path at once, replacing the current player.
     */
    public void setVideoPath(String path) {
        mPath = path;
        mSeekWhenPrepared = 0;
        openVideo();
    }

    private void openVideo() {
        // Drops the previous player first; because mTargetState is left alone, a start requested
        // earlier also starts the new video once it is prepared.
        release();
        // With no path, the view stays idle with no player.
        if (mPath == null) {
            return;
        }
        IjkMediaPlayer player = new IjkMediaPlayer();
        if (mOptions != null) {
            // Every option becomes a player-category option, with its value converted to a string
            // by optString.
            Iterator<String> keys = mOptions.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, key, mOptions.optString(key));
            }
        }
        // Caching needs both the flag and a directory, and applies only to paths with a URI
        // scheme, so a plain file path is skipped; the cache file is named by the MD5 of the path.
        if (mLocalCache && mLocalCachePath != null && Uri.parse(mPath).getScheme() != null) {
            File cacheFile = new File(mLocalCachePath, UZCoreUtil.toMD5(mPath));
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_file_path", cacheFile.getPath());
        }
        // Assigned before preparation so that the callbacks below, which call start, pause and
        // seekTo, find this player in place.
        mMediaPlayer = player;
        // On prepare: mark PREPARED, tell the caller's listener, apply any pending seek, then move
        // to the target state; the seek comes first so playback begins at that point.
        player.setOnPreparedListener(mp -> {
            mCurrentState = STATE_PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            if (mSeekWhenPrepared != 0) {
                seekTo((int) mSeekWhenPrepared);
            }
            if (mTargetState == STATE_PLAYING) {
                start();
            } else if (mTargetState == STATE_PAUSED) {
                pause();
            }
        });
        // Completion sets both states; PLAYBACK_COMPLETED still counts as playable, so a later
        // start resumes through the same player.
        player.setOnCompletionListener(mp -> {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        });
        // Returns whether the caller's listener handled the error, which is false when no listener
        // is set.
        player.setOnErrorListener((mp, what, extra) -> {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        });
        player.setOnInfoListener((mp, what, extra) -> mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra));
        player.setOnBufferingUpdateListener((mp, percent) -> mBufferPercentage = percent);
        // A new video size requests layout so that onMeasure can resize the texture to match it.
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        });
        // The surface is attached here only if one already exists; otherwise
        // onSurfaceTextureAvailable attaches it later.
        player.setVolume(mLeftVolume, mRightVolume);
        player.setLooping(mLooping);
        if (mSurface != null) {
            player.setSurface(mSurface);
        }
        // If setDataSource or prepareAsync throws, the view enters ERROR and reports fixed codes 1
        // and 0 to the listener instead of propagating the exception.
        try {
            player.setDataSource(mPath);
            player.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (Exception e) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(player, 1, 0);
            }
        }
    }

    /**
     * Frees the player and returns to IDLE with buffering reset to zero.
     */
    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mCurrentState = STATE_IDLE;
        mBufferPercentage = 0;
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    /** Plays now if prepared, else once prepared; a stopped view opens its path again. */
    public void start() {
        // After stopPlayback the player is gone, so start rebuilds it from mPath; any seek stored
        // in the meantime is kept.
        if (mMediaPlayer == null) {
            openVideo();
        }
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        // Recorded even when the player is not yet playable, so the prepared callback starts
        // playback later.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        // Only a playing player is paused, but the target always becomes PAUSED, which keeps a
        // preparing video from starting.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    /**
     * A target of IDLE means nothing replays if setVideoPath later rebuilds the player.
     */
    public void stopPlayback() {
        release();
        mTargetState = STATE_IDLE;
    }

    /**
     * Before the player is playable, the position is queued; once the player seeks directly, any
     * queued value is cleared.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    /**
     * Returns -1 for duration and 0 for position while nothing is playable.
     */
    public int getDuration() {
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return mMediaPlayer != null ? mBufferPercentage : 0;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /**
     * Stored even without a player, and applied at once to any current one.
     */
    public void setVolume(float left, float right) {
        mLeftVolume = left;
        mRightVolume = right;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(left, right);
        }
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /**
     * 0 fit parent, 1 fill parent, 2 wrap content, 3 match parent, 4 16:9 fit parent, 5 4:3 fit
     * parent.
     */
    public void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts from the size the parent gives this layout and then sizes only the texture child;
        // the layout keeps its own measured size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // 0 means the video size is not yet known; modes 4 and 5 replace the ratio with a fixed
        // one either way.
        float videoRatio = mVideoWidth > 0 && mVideoHeight > 0 ? (float) mVideoWidth / mVideoHeight : 0;
        if (mAspectRatio == 4) {
            videoRatio = 16f / 9f;
        } else if (mAspectRatio == 5) {
            videoRatio = 4f / 3f;
        }
        // Wrap mode uses the video's own pixel size; mode 3, an unknown ratio or a zero dimension
        // keeps the parent size, which also avoids dividing by zero.
        if (mAspectRatio == 2 && videoRatio > 0) {
            width = mVideoWidth;
            height = mVideoHeight;
        } else if (mAspectRatio != 3 && videoRatio > 0 && width > 0 && height > 0) {
            // Example: a 1600 by 900 video in an 800 by 800 layout is wider; fit modes keep width
            // 800 and set height 450, while fill mode keeps height 800 and widens to 1422.
            boolean wider = videoRatio > (float) width / height;
            // Fill parent crops the video; the fit modes show it whole.
            if (wider == (mAspectRatio == 1)) {
                width = Math.round(height * videoRatio);
            } else {
                height = Math.round(width / videoRatio);
            }
        }
        mTextureView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Wraps the new texture in a Surface, gives it to any live player, and keeps it for players
     * built later.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    /**
     * Detaches the surface from the player before dropping it; returning true lets the TextureView
     * release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
