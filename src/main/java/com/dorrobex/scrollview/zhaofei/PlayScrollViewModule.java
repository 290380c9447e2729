/*
 * Runs a vertical, one-page-at-a-time video feed for the hybrid web layer and reports back through
 * UZModuleContext callbacks. The jsmethod_ entry points parse JSON items into PlayerInfo records
 * and build a RecyclerView with a PagerLayoutManager inside a RelativeLayout placed over the web
 * view. The pager then calls onInitComplete, onPageSelected and onPageRelease, and playVideo
 * either starts the page's main BDCloudVideoView (plus an optional small overlay player) or, when
 * videoType is 1, loads a draw-feed express ad. State is shared through fields: listAll holds the
 * items, indexRow the shown page, mPlayer, mSmallPlayer and mTTAd the live media, and
 * addEventContext receives every event. jsmethod_openScrollVideo must run before the other view
 * methods, which reply with an error while the fields they need are null.
 */
package com.dorrobex.scrollview.zhaofei;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.scrollview.music.MarqueeTextView;
import com.dorrobex.scrollview.music.Music;
import com.dorrobex.scrollview.music.Music2;
import com.dorrobex.scrollview.widget.BDCloudVideoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayScrollViewModule extends UZModule implements OnViewPagerListener {
    /**
     * Set by jsmethod_addEventListener and used for every event. Events are sent with success(ret,
     * false), while one-shot replies in this class pass true, so this context is reused for all
     * later events.
     */
    private UZModuleContext addEventContext;
    /**
     * Rebuilt by openScrollVideo, delCurrentItem and playSpecifiedItem. Set to null by close and
     * onClean.
     */
    private BetterRecyclerView mTableView;
    /**
     * Master item list. The adapter keeps its own copy made in MyAdapter.setData, so an item
     * appended here reaches the screen only after setData and a diff dispatch, as addVideoData
     * does.
     */
    private ArrayList<PlayerInfo> listAll = new ArrayList<>();
    /**
     * Container added to the window. Several methods treat a non-null value as proof that
     * openScrollVideo has run.
     */
    private RelativeLayout mRootLayout;
    /**
     * Overlay layout (mMainBtnsView) of the page that is showing now. It is taken from the item
     * view in playVideo and is used by the tap swap and updateVideoStyle.
     */
    private RelativeLayout mBtnsView;
    /**
     * Layout params of the main player and of the small player, captured in playVideo. The tap
     * swap reuses them, so each player takes the other's size and position.
     */
    private ViewGroup.LayoutParams bigParams;
    private ViewGroup.LayoutParams smallParams;
    /**
     * Main video view of the page that is showing now. It is null while an ad page is shown and
     * after close.
     */
    private BDCloudVideoView mPlayer;
    private BDCloudVideoView mSmallPlayer;
    /**
     * Index into listAll of the page that is showing now. Every event except the scroll gestures
     * and the per-holder player callbacks reads it at send time.
     */
    private int indexRow;
    private MyAdapter mAdapter;
    /**
     * Non-null only while the current page holds a loaded ad. The main-player controls reply "Now
     * it's advertising" while it is set.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Main area of the current page. It holds either the main player or the rendered ad view.
     */
    private FrameLayout rootVideo;
    /**
     * True while the small video fills the main area after a tap swap. Page changes and rebuilds
     * replace it with a new false instance instead of resetting it.
     */
    private AtomicBoolean mIsInShowBig = new AtomicBoolean(false);

    public PlayScrollViewModule(UZWebView webView) {
        super(webView);
    }
    /**
     * Starts the ad SDK from JS parameters and replies with status true once TTAdSdk.init returns.
     * By default notifications and lock-screen pages are allowed, and multi-process and debug are
     * off.
     */
    public void jsmethod_sdkInit(final UZModuleContext moduleContext) {
        String appId = moduleContext.optString("appId");
        int titleBarTheme = moduleContext.optInt("titleBarTheme", 0);
        boolean allowShowNotify = moduleContext.optBoolean("allowShowNotify", true);
        boolean allowShowPageWhenScreenLock = moduleContext.optBoolean("allowShowPageWhenScreenLock", true);
        boolean supportMultiProcess = moduleContext.optBoolean("supportMultiProcess", false);
        boolean debug = moduleContext.optBoolean("debug", false);
        // 只接受 1，其他值一律为 0
        if (titleBarTheme != 1) {
            titleBarTheme = 0;
        }

        // An empty or missing appId skips initialisation completely and replies status false with
        // a separate error object.
        if (TextUtils.isEmpty(appId)) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "appId is null");
            moduleContext.error(ret, err, true);
        } else {
            // The app name comes from the hosting framework through UZCoreUtil, not from JS
            // parameters.
            TTAdConfig config = new TTAdConfig.Builder()
                    .appId(appId)
                    .useTextureView(true) //使用TextureView控件播放视频
                    .appName(UZCoreUtil.getAppName())
                    .titleBarTheme(titleBarTheme)
                    .allowShowNotify(allowShowNotify)
                    .allowShowPageWhenScreenLock(allowShowPageWhenScreenLock)
                    .debug(debug)
                    .supportMultiProcess(supportMultiProcess)
                    .build();

            //初始化sdk
            TTAdSdk.init(context(), config);
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            moduleContext.success(ret, true);
        }
    }

    /**
     * Replies status true as soon as the request call returns. The reply says nothing about
     * whether any permission was granted.
     */
    public void jsmethod_requestPermissionIfNecessary(final UZModuleContext moduleContext) {
        TTAdSdk.getAdManager().requestPermissionIfNecessary(context());

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }
    // 交互事件
    public void jsmethod_addEventListener(final UZModuleContext moduleContext) {
        addEventContext = moduleContext;
    }

    /**
     * Opens the feed. It parses userData into listAll, tears down any earlier session, builds the
     * pager inside a new root layout, inserts it over the web view and replies. Playback starts
     * later, when the layout manager reports onInitComplete.
     */
    public void jsmethod_openScrollVideo(UZModuleContext moduleContext) {
        JSONArray userData = moduleContext.optJSONArray("userData");
        String backgroundColor = moduleContext.optString("backgroundColor");
        int minCount = moduleContext.optInt("minCount", 1);
        int position = moduleContext.optInt("position", 0);

        // minCount is raised to at least 1. For example, 0 or -3 becomes 1, so an empty userData
        // is always rejected.
        if (minCount <=0) {
            minCount = 1;
        }
        // This first check counts raw entries. A second check after filtering counts only the
        // entries that were kept.
        if (userData == null || userData.length() < minCount) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "userData size must be more than " + minCount);
            moduleContext.error(ret, err, true);
            return;
        }
        listAll.clear();
        for (int i = 0; i < userData.length(); i++) {
            JSONObject userInfo = userData.optJSONObject(i);
            // 1=头条穿山甲 默认0=视频播放
            int videoType = userInfo.optInt("videoType",0);
            String uid = userInfo.optString("uid");

            String imageBackground = userInfo.optString("placeholderColor");
            String placeholderImage = userInfo.optString("placeholderImage");
            String imageUrl = userInfo.optString("imageUrl");
            int imageType = userInfo.optInt("imageType", 0);

            String videoUrl = userInfo.optString("videoUrl");
            int scalingMode = userInfo.optInt("scalingMode", 4);
            JSONObject options = userInfo.optJSONObject("options");
            // Entries missing uid or videoUrl are skipped without error. They count toward the
            // first size check but not the second.
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(videoUrl)) {
                PlayerInfo playerInfo = new PlayerInfo();
                playerInfo.setVideoType(videoType);
                playerInfo.setData(userInfo);
                playerInfo.setUid(uid);

                playerInfo.setImageUrl(makeRealPath(imageUrl));
                // placeholderColor is stored only if it starts with "#". Otherwise the adapter
                // falls back to black for the cover and placeholder.
                if (!TextUtils.isEmpty(imageBackground) && imageBackground.startsWith("#")) {
                    playerInfo.setImageBackground(imageBackground);
                }
                if (!TextUtils.isEmpty(placeholderImage)) {
                    playerInfo.setPlaceholderImage(makeRealPath(placeholderImage));
                }

                playerInfo.setImageType(imageType);

                // For ad items videoUrl is the ad slot code id passed to AdSlot.setCodeId in
                // playVideo, so it is kept as given and not resolved through makeRealPath.
                if (videoType == 1) {
                    playerInfo.setUrl(videoUrl);
                } else {
                    playerInfo.setUrl(makeRealPath(videoUrl));
                }
                playerInfo.setScalingMode(scalingMode);
                boolean isLocalCache = userInfo.optBoolean("isLocalCache", !checkIsLive(playerInfo.getUrl()));
                playerInfo.setLocalCache(isLocalCache);
                playerInfo.setLocalCachePath(makeRealPath("cache://"));

                playerInfo.setOptions(options);

                // Overlay styles are parsed first. A valid smallVideo is then appended as a
                // "video" style, so coverSetStyleUI builds the small player together with the
                // buttons and texts.
                JSONArray styles = userInfo.optJSONArray("styles");
                List<BtnStyles> stylesList = coverStyleToList(styles);
                JSONObject smallVideo = userInfo.optJSONObject("smallVideo");
                // Ad items ignore smallVideo. Entries without a videoUrl add no small player.
                if (smallVideo != null && videoType != 1) {
                    int x = smallVideo.optInt("x", 0);
                    int y = smallVideo.optInt("y", 0);
                    int w = smallVideo.optInt("w", 0);
                    int h = smallVideo.optInt("h", 0);
                    String smallVideoUrl = smallVideo.optString("videoUrl");
                    int smallScalingMode = smallVideo.optInt("scalingMode", 4);
                    // Volume defaults to 0, so the small player starts muted unless a volume is
                    // given.
                    int volume = smallVideo.optInt("volume", 0);
                    if (!TextUtils.isEmpty(smallVideoUrl)) {
                        boolean smallIsLocalCache = smallVideo.optBoolean("isLocalCache", !checkIsLive(smallVideoUrl));
                        BtnStyles btnStyles = new BtnStyles();
                        btnStyles.setX(x);
                        btnStyles.setY(y);
                        btnStyles.setW(w);
                        btnStyles.setH(h);
                        btnStyles.setType("video");
                        btnStyles.setScalingMode(smallScalingMode);
                        btnStyles.setUrl(smallVideoUrl);
                        btnStyles.setLocalCache(smallIsLocalCache);
                        btnStyles.setLocalCachePath(makeRealPath("cache://"));
                        btnStyles.setVolume(volume);
                        btnStyles.setData(smallVideo);
                        stylesList.add(btnStyles);
                        // Also kept as videoData. playVideo reads its volume, and updateVideoStyle
                        // adds it back to the rebuilt style list.
                        playerInfo.setVideoData(btnStyles);
                    }
                }
                playerInfo.setStyles(stylesList);

                listAll.add(playerInfo);
            }
        }
        // Example: three entries with minCount 2, where two lack a uid, leave one item, so the
        // call still fails after passing the first check.
        if (listAll.size() < minCount) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "userData size must be more than " + minCount);
            moduleContext.error(ret, err, true);
            return;
        }

        // An out-of-range position falls back to the first page here, while playSpecifiedItem
        // replies with an error for the same input.
        if (position >= 0 && position < listAll.size()) {
            indexRow = position;
        } else {
            indexRow = 0;
        }

        // The previous session's ad, players and root layout are released before anything new is
        // built, so a repeated open leaves nothing playing or attached from the old feed.
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
        if (mPlayer != null) {
            mPlayer.stopPlayback();
            mPlayer = null;
        }
        if (mSmallPlayer != null) {
            mSmallPlayer.stopPlayback();
            mSmallPlayer = null;
        }
        if (mRootLayout != null) {
            removeViewFromCurWindow(mRootLayout);
            mRootLayout = null;
        }
        bigParams = null;
        smallParams = null;
        mBtnsView = null;
        mIsInShowBig = new AtomicBoolean(false);

        mTableView = null;
        mAdapter = null;

        mRootLayout = new RelativeLayout(context());
        mTableView = new BetterRecyclerView(context());
        // The pager sits at the top-left of the root layout with WRAP_CONTENT. The root layout
        // gets its size from the rect passed to insertViewToCurWindow.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.leftMargin = 0;
        rlp.topMargin = 0;
        mRootLayout.addView(mTableView,rlp);
        mTableView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // backgroundColor is used only when it starts with "#". Otherwise the pager background is
        // black.
        if (!TextUtils.isEmpty(backgroundColor) && backgroundColor.startsWith("#")) {
            mTableView.setBackgroundColor(UZCoreUtil.parseColor(backgroundColor));
        } else {
            mTableView.setBackgroundColor(Color.BLACK);
        }

        PagerLayoutManager layoutManager = new PagerLayoutManager(context(), OrientationHelper.VERTICAL);
        mAdapter = new MyAdapter();
        // setData copies listAll, so the adapter keeps a separate list object that shares the same
        // PlayerInfo instances.
        mAdapter.setData(listAll);
        mTableView.setLayoutManager(layoutManager);
        mTableView.setAdapter(mAdapter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mTableView.setDefaultFocusHighlightEnabled(false);
        }
        // The pager is positioned on indexRow before it is attached. The first page laid out is
        // then the requested one, which onInitComplete plays.
        mTableView.scrollToPosition(indexRow);

        // The rect and the fixedOn/fixed values come from RectUtils after getRlpByContext reads
        // the call parameters. When fixed is false, the overload with an extra true argument is
        // used.
        RelativeLayout.LayoutParams params = RectUtils.getRlpByContext(moduleContext);

        if (RectUtils.fixed) {
            insertViewToCurWindow(mRootLayout, params, RectUtils.fixedOn, RectUtils.fixed);
        } else {
            insertViewToCurWindow(mRootLayout, params, RectUtils.fixedOn, RectUtils.fixed, true);
        }
        // The listener is attached last. Its onInitComplete callback is what starts playback of
        // indexRow.
        layoutManager.setOnViewPagerListener(this);

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    @Override
    public void onInitComplete(View view) {
        playVideo(indexRow, view);
    }

    @Override
    public void onPageRelease(boolean isNext, int position, View view) {
        if (view != null) {
            BDCloudVideoView videoView = view.findViewById(R.id.mVideoView);
            if (videoView != null) {
                videoView.stopPlayback();
            } else {
                FrameLayout rootVideo = view.findViewById(R.id.mRootVideo);
                rootVideo.removeAllViews();
            }
            RelativeLayout btnsView = view.findViewById(R.id.mMainBtnsView);
            int childCount = btnsView.getChildCount();
            // Only the first video view among the overlay children is stopped. That is where
            // coverSetStyleUI places the small player.
            for (int i = 0; i < childCount; i++) {
                View childView = btnsView.getChildAt(i);
                if (childView instanceof BDCloudVideoView) {
                    ((BDCloudVideoView) childView).stopPlayback();
                    break;
                }
            }
            LinearLayout thumbly = view.findViewById(R.id.mThumbBackground);
            // The cover goes back to fully opaque, so the thumbnail shows when this page is bound
            // or shown again until rendering starts.
            thumbly.animate().alpha(1f).start();
        }
    }

    @Override
    public void onPageSelected(int position, boolean isBottom, View view) {
        if(indexRow != position){
            indexRow = position;
            playVideo(indexRow,  view);
        }
    }
    /**
     * Makes the page at position the active one. It sends onPageSelected, drops the previous small
     * player, then either starts the page's prepared video views or loads and renders an ad into
     * the page's main area. The ad's callbacks update the cover and send events later.
     */
    private void playVideo(final int position, View itemView) {
        final PlayerInfo page = listAll.get(position);

        // Events carry the type under the key evenType, the index under xh, and the item's JSON
        // under itemData. JS listeners read these same keys for every event in this class.
        if (addEventContext != null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            setJSONObject(ret, "evenType", "onPageSelected");
            setJSONObject(ret, "xh", position);
            setJSONObject(ret, "itemData", page.getData());
            addEventContext.success(ret, false);
        }

        // The previous page's small player and both saved layout params are cleared, so a tap swap
        // on the new page cannot use the old ones.
        if (mSmallPlayer != null) {
            mSmallPlayer.stopPlayback();
            mSmallPlayer = null;
            bigParams = null;
            smallParams = null;
        }

        mIsInShowBig = new AtomicBoolean(false);

        // With a null item view, only the event and the resets above happen, and nothing starts
        // playing.
        if (itemView != null) {
            rootVideo = itemView.findViewById(R.id.mRootVideo);
            mBtnsView = itemView.findViewById(R.id.mMainBtnsView);

            if(page.getVideoType() != 1){
                // An ad left from an earlier ad page is destroyed when a video page becomes
                // active.
                if(mTTAd != null){
                    mTTAd.destroy();
                    mTTAd = null;
                }
                // The holder's video view already got its path and listeners in onBindViewHolder,
                // so here it only needs to be started.
                mPlayer = itemView.findViewById(R.id.mVideoView);
                bigParams = mPlayer.getLayoutParams();
                // The small player is the first video view among the overlays. coverSetStyleUI
                // adds it there when the page has a smallVideo style.
                int childCount = mBtnsView.getChildCount();
                for (int i=0; i<childCount ; i++) {
                    View view = mBtnsView.getChildAt(i);
                    if (view instanceof BDCloudVideoView) {
                        mSmallPlayer = (BDCloudVideoView) view;
                        smallParams = mSmallPlayer.getLayoutParams();
                        break;
                    }
                }
                // Looping is off because the completion listener seeks to 0 and restarts by
                // itself, sending onCompletion on each pass.
                mPlayer.setLooping(false);
                mPlayer.start();
                if (mSmallPlayer != null) {
                    // The small player starts 300 ms after the main one, unless the page changed
                    // or closed meanwhile. Its volume comes from the page's smallVideo entry,
                    // default 0.
                    final BDCloudVideoView smallPlayer = mSmallPlayer;
                    runOnUiThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            if (mSmallPlayer != smallPlayer) {
                                return;
                            }
                            mSmallPlayer.setVolume(page.getVideoData().getVolume(), page.getVideoData().getVolume());
                            mSmallPlayer.setLooping(true);
                            mSmallPlayer.start();
                        }
                    }, 300);
                }
            } else {
                // A video page's player is stopped before an ad page loads, so mPlayer is null and
                // the player controls report the ad state.
                if (mPlayer != null) {
                    mPlayer.stopPlayback();
                    mPlayer = null;
                }
                final LinearLayout thumbly = itemView.findViewById(R.id.mThumbBackground);

                // The ad size comes from the cached rect, and any value of zero or less uses the
                // root layout's measured size. For example, a cached width of -1 (MATCH_PARENT)
                // becomes the root width, such as 1080.
                RelativeLayout.LayoutParams params = RectUtils.getRlpByCache();
                int width = params.width;
                int height = params.height;
                if (width <= 0) {
                    width = mRootLayout.getWidth();
                }
                if (height <= 0) {
                    height = mRootLayout.getHeight();
                }
                // The page URL is the ad slot code id. Exactly one ad is requested, at the size
                // computed above.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(page.getUrl())
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(width, height)
                        .setAdCount(1)
                        .build();


                final TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity());
                adNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        thumbly.animate().alpha(1f).start();
                        if (addEventContext != null) {
                            JSONObject ret = new JSONObject();
                            setJSONObject(ret, "status", true);
                            setJSONObject(ret, "evenType", "onErrorVideo");
                            setJSONObject(ret, "xh", position);
                            setJSONObject(ret, "itemData", listAll.get(position).getData());
                            addEventContext.success(ret, false);
                        }
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // An ad for a page that is no longer shown is dropped. An empty or null ad
                        // list is treated like a load error: the cover stays and onErrorVideo is
                        // sent.
                        if (ads != null && ads.size() != 0 && position != indexRow) {
                            ads.get(0).destroy();
                        } else if (ads != null && ads.size() != 0) {
                            // The ad is stored in mTTAd, so a later page change, close, delete or
                            // jump destroys it, and the player controls refuse while it is held.
                            mTTAd = ads.get(0);
                            mTTAd.setCanInterruptVideoPlay(true);
                            //设置视频播放的监听器
                            mTTAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                                // Only video errors and completion are forwarded to JS. The other
                                // video callbacks do nothing.
                                @Override
                                public void onVideoLoad() {
                                }
                                @Override
                                public void onVideoError(int errorCode, int extraCode) {
                                    if (addEventContext != null) {
                                        JSONObject ret = new JSONObject();
                                        setJSONObject(ret, "status", true);
                                        setJSONObject(ret, "evenType", "onVideoError");
                                        setJSONObject(ret, "xh", position);
                                        setJSONObject(ret, "itemData", listAll.get(position).getData());
                                        addEventContext.success(ret, false);
                                    }
                                }
                                @Override
                                public void onVideoAdStartPlay() {
                                }
                                @Override
                                public void onVideoAdPaused() {
                                }
                                @Override
                                public void onVideoAdContinuePlay() {
                                }

                                @Override
                                public void onProgressUpdate(long current, long duration) {
                                }

                                @Override
                                public void onVideoAdComplete() {
                                    if (addEventContext != null) {
                                        JSONObject ret = new JSONObject();
                                        setJSONObject(ret, "status", true);
                                        setJSONObject(ret, "evenType", "onCompletion");
                                        setJSONObject(ret, "xh", position);
                                        setJSONObject(ret, "itemData", listAll.get(position).getData());
                                        addEventContext.success(ret, false);
                                    }
                                }

                                @Override
                                public void onClickRetry() {
                                }
                            });
                            //设置模板广告的交互监听器
                            mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                @Override
                                public void onRenderSuccess(View view, float width, float height) {
                                    rootVideo.removeAllViews();
                                    rootVideo.addView(view);
                                }
                                @Override
                                public void onRenderFail(View view, String msg, int code) {
                                    thumbly.animate().alpha(1f).start();
                                    if (addEventContext != null) {
                                        JSONObject ret = new JSONObject();
                                        setJSONObject(ret, "status", true);
                                        setJSONObject(ret, "evenType", "onRenderFail");
                                        setJSONObject(ret, "xh", position);
                                        setJSONObject(ret, "itemData", listAll.get(position).getData());
                                        addEventContext.success(ret, false);
                                    }
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    thumbly.animate().alpha(0f).setDuration(300).start();
                                    if (addEventContext != null) {
                                        JSONObject ret = new JSONObject();
                                        setJSONObject(ret, "status", true);
                                        setJSONObject(ret, "evenType", "onAdShow");
                                        setJSONObject(ret, "xh", position);
                                        setJSONObject(ret, "itemData", listAll.get(position).getData());
                                        addEventContext.success(ret, false);
                                    }
                                }
                                @Override
                                public void onAdClicked(View view, int type) {
                                    if (addEventContext != null) {
                                        JSONObject ret = new JSONObject();
                                        setJSONObject(ret, "status", true);
                                        setJSONObject(ret, "evenType", "onAdClicked");
                                        setJSONObject(ret, "xh", position);
                                        setJSONObject(ret, "itemData", listAll.get(position).getData());
                                        addEventContext.success(ret, false);
                                    }
                                }
                            });
                            // render() drives the interaction listener above. The ad view appears
                            // only through onRenderSuccess.
                            mTTAd.render();
                        } else {
                            // An empty or null ad list is handled like a load error.
                            thumbly.animate().alpha(1f).start();
                            if (addEventContext != null) {
                                JSONObject ret = new JSONObject();
                                setJSONObject(ret, "status", true);
                                setJSONObject(ret, "evenType", "onErrorVideo");
                                setJSONObject(ret, "xh", position);
                                setJSONObject(ret, "itemData", listAll.get(position).getData());
                                addEventContext.success(ret, false);
                            }
                        }
                    }
                });
            }
        }
    }
    /**
     * Only sets the container to INVISIBLE, which keeps its layout space. Players and ads keep
     * running.
     */
    public void jsmethod_hideScrollVideo(UZModuleContext moduleContext) {
        if (mRootLayout == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
            return;
        }

        mRootLayout.setVisibility(View.INVISIBLE);

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }
    /**
     * Shows the container again. Nothing that was playing is resumed or restarted.
     */
    public void jsmethod_showScrollVideo(UZModuleContext moduleContext) {
        if (mRootLayout == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
            return;
        }

        mRootLayout.setVisibility(View.VISIBLE);

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }
    /**
     * Releases the ad, both players and the root layout, then nulls the view fields. listAll,
     * indexRow and addEventContext are kept, so later calls that need mRootLayout or mAdapter
     * reply with an error.
     */
    public void jsmethod_closeScrollVideo(UZModuleContext moduleContext) {
        if (mRootLayout == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
            return;
        }

        if(mTTAd != null){
            mTTAd.destroy();
            mTTAd = null;
        }
        if (mPlayer != null) {
            mPlayer.stopPlayback();
            mPlayer = null;
        }
        if (mSmallPlayer != null) {
            mSmallPlayer.stopPlayback();
            mSmallPlayer = null;
        }
        bigParams = null;
        smallParams = null;
        removeViewFromCurWindow(mRootLayout);
        mRootLayout = null;
        mBtnsView = null;
        mTableView = null;
        mAdapter = null;

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }
    /**
     * Replaces the overlays of the page that is showing now with the new styles. The player
     * currently in the overlay area is kept, and no new small player is created.
     */
    public void jsmethod_updateVideoStyle(UZModuleContext moduleContext) {
        if (mBtnsView == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
            return;
        }
        JSONArray styles = moduleContext.optJSONArray("styles");
        List<BtnStyles> stylesList = coverStyleToList(styles);

        // With isUpdate true, "video" styles are skipped and the swapped-in player is added back
        // first, so the running small player survives the rebuild.
        coverSetStyleUI(mBtnsView, stylesList, true);

        PlayerInfo page = listAll.get(indexRow);
        // The small-video style is appended to the stored list again. A later rebind of this page
        // then still builds its small player.
        if (page.getVideoData() != null) {
            stylesList.add(page.getVideoData());
        }
        JSONObject data = page.getData();
        // The page's own JSON is changed in place. itemData in later events includes the new
        // styles.
        setJSONObject(data, "styles", styles);

        // The adapter's copy shares this PlayerInfo, so the new styles also apply when the page is
        // bound again.
        page.setStyles(stylesList);

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }
    /**
     * Appends one item built from the call's top-level parameters, following the same rules as
     * openScrollVideo with one addition: the small video also takes a lineColor. It then shows the
     * item by diffing the adapter's old copy against listAll.
     */
    public void jsmethod_addVideoData(UZModuleContext moduleContext) {
        if (mAdapter == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
            return;
        }

        int videoType = moduleContext.optInt("videoType",0);
        String uid = moduleContext.optString("uid");

        String imageBackground = moduleContext.optString("placeholderColor");
        String placeholderImage = moduleContext.optString("placeholderImage");
        String imageUrl = moduleContext.optString("imageUrl");
        int imageType = moduleContext.optInt("imageType", 0);

        String videoUrl = moduleContext.optString("videoUrl");
        int scalingMode = moduleContext.optInt("scalingMode", 4);

        // Unlike openScrollVideo, which skips such entries, a missing uid or videoUrl here fails
        // the whole call.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(videoUrl)) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "uid or videoUrl is null");
            moduleContext.error(ret, err, true);
            return;
        }
        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.setVideoType(videoType);
        playerInfo.setUid(uid);
        playerInfo.setImageUrl(makeRealPath(imageUrl));
        if (!TextUtils.isEmpty(imageBackground) && imageBackground.startsWith("#")) {
            playerInfo.setImageBackground(imageBackground);
        }
        if (!TextUtils.isEmpty(placeholderImage)) {
            playerInfo.setPlaceholderImage(makeRealPath(placeholderImage));
        }

        playerInfo.setImageType(imageType);

        if (videoType == 1) {
            playerInfo.setUrl(videoUrl);
        } else {
            playerInfo.setUrl(makeRealPath(videoUrl));
        }

        playerInfo.setScalingMode(scalingMode);
        boolean isLocalCache = moduleContext.optBoolean("isLocalCache", !checkIsLive(playerInfo.getUrl()));
        playerInfo.setLocalCache(isLocalCache);
        playerInfo.setLocalCachePath(makeRealPath("cache://"));

        JSONArray styles = moduleContext.optJSONArray("styles");
        List<BtnStyles> stylesList = coverStyleToList(styles);
        JSONObject smallVideo = moduleContext.optJSONObject("smallVideo");
        if (smallVideo != null && videoType != 1) {
            int x = smallVideo.optInt("x", 0);
            int y = smallVideo.optInt("y", 0);
            int w = smallVideo.optInt("w", 0);
            int h = smallVideo.optInt("h", 0);
            String lineColor = smallVideo.optString("lineColor");
            String smallVideoUrl = smallVideo.optString("videoUrl");
            int smallScalingMode = smallVideo.optInt("scalingMode", 4);
            int volume = smallVideo.optInt("volume", 0);
            if (!TextUtils.isEmpty(smallVideoUrl)) {
                boolean smallIsLocalCache = smallVideo.optBoolean("isLocalCache", !checkIsLive(smallVideoUrl));
                BtnStyles btnStyles = new BtnStyles();
                btnStyles.setX(x);
                btnStyles.setY(y);
                btnStyles.setW(w);
                btnStyles.setH(h);
                btnStyles.setType("video");
                btnStyles.setLineColor(lineColor);
                btnStyles.setScalingMode(smallScalingMode);
                btnStyles.setUrl(smallVideoUrl);
                btnStyles.setLocalCache(smallIsLocalCache);
                btnStyles.setLocalCachePath(makeRealPath("cache://"));
                btnStyles.setVolume(volume);
                btnStyles.setData(smallVideo);
                stylesList.add(btnStyles);
                playerInfo.setVideoData(btnStyles);
            }
        }
        playerInfo.setStyles(stylesList);
        // The item's data is the whole parameter object of this call, so itemData in later events
        // holds every field JS passed.
        playerInfo.setData(moduleContext.get());
        listAll.add(playerInfo);

        // The diff must be computed before setData replaces the adapter's list. Doing it after
        // would compare identical lists and dispatch no insert.
        ArrayList<PlayerInfo> oldPlayerInfo = mAdapter.getData();
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MyCallback(oldPlayerInfo, listAll), true);
        mAdapter.setData(listAll);
        // For a plain append the dispatched change is one insertion at the end, so pages already
        // on screen are not rebound.
        result.dispatchUpdatesTo(mAdapter);

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * The ad check comes first. On an ad page mPlayer is also null, and the reply explains that an
     * ad is showing.
     */
    public void jsmethod_pause(UZModuleContext moduleContext) {
        if (mTTAd != null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "Now it's advertising");
            moduleContext.error(ret, err, true);
            return;
        }
        if (mPlayer == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
            return;
        }

        mPlayer.pause();

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }
    /**
     * Resumes the main player of the current page. It does not touch the small player.
     */
    public void jsmethod_play(UZModuleContext moduleContext) {
        if (mTTAd != null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "Now it's advertising");
            moduleContext.error(ret, err, true);
            return;
        }
        if (mPlayer == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
            return;
        }

        mPlayer.start();

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }
    /**
     * The sync methods return the outcome directly: status and msg sit together in a single
     * object, with no separate error object.
     */
    public ModuleResult jsmethod_getDuration_sync(UZModuleContext moduleContext) {
        if (mTTAd != null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "Now it's advertising");
            return new ModuleResult(ret);
        }
        if (mPlayer == null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "openScrollVideo is no runing");
            return new ModuleResult(ret);
        }

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        // The value is whatever the player's getDuration returns at this moment.
        setJSONObject(ret, "duration", mPlayer.getDuration());
        return new ModuleResult(ret);
    }
    public ModuleResult jsmethod_getCurrentPosition_sync(UZModuleContext moduleContext) {
        if (mTTAd != null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "Now it's advertising");
            return new ModuleResult(ret);
        }
        if (mPlayer == null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "openScrollVideo is no runing");
            return new ModuleResult(ret);
        }

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        setJSONObject(ret, "currentPosition", mPlayer.getCurrentPosition());
        return new ModuleResult(ret);
    }
    public ModuleResult jsmethod_getBufferPercentage_sync(UZModuleContext moduleContext) {
        if (mTTAd != null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "Now it's advertising");
            return new ModuleResult(ret);
        }
        if (mPlayer == null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "openScrollVideo is no runing");
            return new ModuleResult(ret);
        }

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        setJSONObject(ret, "bufferPercentage", mPlayer.getBufferPercentage());
        return new ModuleResult(ret);
    }
    // 超出时长或为负数时跳到开头
    public ModuleResult jsmethod_seekTo_sync(UZModuleContext moduleContext) {
        if (mTTAd != null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "Now it's advertising");
            return new ModuleResult(ret);
        }
        if (mPlayer == null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "openScrollVideo is no runing");
            return new ModuleResult(ret);
        }
        int process = moduleContext.optInt("process", 0);
        if (process > mPlayer.getDuration()) {
            process = 0;
        }
        if(process <= 0) {
            process = 0;
        }
        mPlayer.seekTo(process);

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        return new ModuleResult(ret);
    }
    /**
     * The same value is applied to both channels. The default of 0 mutes the player, and the value
     * is not range-checked.
     */
    public void jsmethod_setVolume(UZModuleContext moduleContext) {
        if (mTTAd != null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "Now it's advertising");
            moduleContext.error(ret, err, true);
            return;
        }
        if (mPlayer == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
            return;
        }
        int volume = moduleContext.optInt("volume", 0);

        mPlayer.setVolume(volume,volume);

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }
    public ModuleResult jsmethod_isPlaying_sync(UZModuleContext moduleContext) {
        if (mTTAd != null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "Now it's advertising");
            return new ModuleResult(ret);
        }
        if (mPlayer == null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "openScrollVideo is no runing");
            return new ModuleResult(ret);
        }

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        setJSONObject(ret, "isPlaying", mPlayer.isPlaying());
        return new ModuleResult(ret);
    }
    /**
     * Counts listAll, which includes items added by addVideoData. Unlike the player getters, it
     * works on an ad page.
     */
    public ModuleResult jsmethod_itemCount_sync(UZModuleContext moduleContext) {
        if (mRootLayout == null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "openScrollVideo is no runing");
            return new ModuleResult(ret);
        }

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        setJSONObject(ret, "count", listAll.size());
        return new ModuleResult(ret);
    }
    /**
     * After a tap swap, mSmallPlayer fills the main area, so the small-player methods act on it
     * wherever it sits.
     */
    public void jsmethod_smallPause(UZModuleContext moduleContext) {
        if (mSmallPlayer == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "small video is no runing");
            moduleContext.error(ret, err, true);
            return;
        }

        mSmallPlayer.pause();

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }
    public void jsmethod_smallPlay(UZModuleContext moduleContext) {
        if (mSmallPlayer == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "small video is no runing");
            moduleContext.error(ret, err, true);
            return;
        }

        mSmallPlayer.start();

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }
    /**
     * Sets both channels of the small player. When omitted, the volume is 0.
     */
    public void jsmethod_smallVolume(UZModuleContext moduleContext) {
        if (mSmallPlayer == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "small video is no runing");
            moduleContext.error(ret, err, true);
            return;
        }

        int volume = moduleContext.optInt("volume", 0);

        mSmallPlayer.setVolume(volume,volume);

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }
    public ModuleResult jsmethod_smallIsPlaying_sync(UZModuleContext moduleContext) {
        if (mSmallPlayer == null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "small video is no runing");
            return new ModuleResult(ret);
        }

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        setJSONObject(ret, "isPlaying", mSmallPlayer.isPlaying());
        return new ModuleResult(ret);
    }
    // 删除当前item
    public void jsmethod_delCurrentItem(UZModuleContext moduleContext) {
        // Removes the item at indexRow and rebuilds the pager around the remaining items. The call
        // is refused when only one item is left.
        if (mRootLayout == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
            return;
        }
        if (listAll.size() == 1) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "至少需要保留一条数据不被删除");
            moduleContext.error(ret, err, true);
            return;
        }
        // Example: with five items and indexRow 4, removal leaves four items and indexRow is
        // clamped to 3. With indexRow 1, index 1 now holds the former item 2.
        listAll.remove(indexRow);
        if (indexRow >= listAll.size()) {
            indexRow = listAll.size() - 1;
        }

        // The old pager and its item views are removed from the root. The root layout itself stays
        // in the window, so no insert is needed.
        mRootLayout.removeAllViews();

        // The background is read before mTableView is replaced, so the rebuilt pager keeps the
        // color chosen at open.
        Drawable backgroundColorCache = mTableView.getBackground();

        if(mTTAd != null){
            mTTAd.destroy();
            mTTAd = null;
        }
        if (mPlayer != null) {
            mPlayer.stopPlayback();
            mPlayer = null;
        }
        if (mSmallPlayer != null) {
            mSmallPlayer.stopPlayback();
            mSmallPlayer = null;
        }
        bigParams = null;
        smallParams = null;
        mBtnsView = null;
        mIsInShowBig = new AtomicBoolean(false);

        mTableView = null;
        mAdapter = null;

        mTableView = new BetterRecyclerView(context());

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.leftMargin = 0;
        rlp.topMargin = 0;
        mRootLayout.addView(mTableView,rlp);
        mTableView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mTableView.setBackground(backgroundColorCache);

        PagerLayoutManager layoutManager = new PagerLayoutManager(context(), OrientationHelper.VERTICAL);
        mAdapter = new MyAdapter();
        mAdapter.setData(listAll);
        mTableView.setLayoutManager(layoutManager);
        mTableView.setAdapter(mAdapter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mTableView.setDefaultFocusHighlightEnabled(false);
        }
        mTableView.scrollToPosition(indexRow);

        // A new layout manager reports onInitComplete again, which plays the page at indexRow.
        layoutManager.setOnViewPagerListener(this);

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    // 跳转到哪一个item播放
    public void jsmethod_playSpecifiedItem(UZModuleContext moduleContext) {
        // Rebuilds the pager on the requested page, the same way as delCurrentItem.
        if (mRootLayout == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
            return;
        }
        int position = moduleContext.optInt("position", 0);
        // An out-of-range position leaves indexRow unchanged and replies with an error before
        // anything is torn down.
        if (position >= 0 && position < listAll.size()) {
            indexRow = position;
        } else {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "position 超过数组界限!");
            moduleContext.error(ret, err, true);
            return;
        }
        mRootLayout.removeAllViews();

        Drawable backgroundColorCache = mTableView.getBackground();

        if(mTTAd != null){
            mTTAd.destroy();
            mTTAd = null;
        }
        if (mPlayer != null) {
            mPlayer.stopPlayback();
            mPlayer = null;
        }
        if (mSmallPlayer != null) {
            mSmallPlayer.stopPlayback();
            mSmallPlayer = null;
        }
        bigParams = null;
        smallParams = null;
        mBtnsView = null;
        mIsInShowBig = new AtomicBoolean(false);

        mTableView = null;
        mAdapter = null;

        mTableView = new BetterRecyclerView(context());
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.leftMargin = 0;
        rlp.topMargin = 0;
        mRootLayout.addView(mTableView,rlp);
        mTableView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mTableView.setBackground(backgroundColorCache);

        PagerLayoutManager layoutManager = new PagerLayoutManager(context(), OrientationHelper.VERTICAL);
        mAdapter = new MyAdapter();
        mAdapter.setData(listAll);
        mTableView.setLayoutManager(layoutManager);
        mTableView.setAdapter(mAdapter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mTableView.setDefaultFocusHighlightEnabled(false);
        }
        mTableView.scrollToPosition(indexRow);

        layoutManager.setOnViewPagerListener(this);

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }
    @Override
    protected void onClean() {
        super.onClean();
        if (mRootLayout != null) {
            removeViewFromCurWindow(mRootLayout);
            mRootLayout = null;
        }
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
        if (mPlayer != null) {
            mPlayer.stopPlayback();
            mPlayer = null;
        }
        if (mSmallPlayer != null) {
            mSmallPlayer.stopPlayback();
            mSmallPlayer = null;
        }
        bigParams = null;
        smallParams = null;
        mBtnsView = null;
        mTableView = null;
        mAdapter = null;
    }

    public boolean checkIsLive(String currentUrl) {
        if (!TextUtils.isEmpty(currentUrl) && currentUrl != null && (currentUrl.startsWith("rtmp://") || currentUrl.startsWith("rtsp://") || currentUrl.startsWith("http") && currentUrl.endsWith(".m3u8"))) {
            return true;
        }
        return false;
    }

    /**
     * Keys that are null or empty are skipped. Any exception from put is caught and dropped, so a
     * failed put just leaves the key absent.
     */
    public void setJSONObject(JSONObject data, String key, Object value) {
        try {
            if(!TextUtils.isEmpty(key)) {
                data.put(key,value);
            }
        }catch (Exception e) {

        }
    }

    /**
     * Turns JS style entries into BtnStyles. Unknown types are dropped, and so are "button" and
     * "music" entries without pic and "text" and "autoText" entries without text. A "seekBar"
     * entry is always kept. x, y, w and h default to 0 and are later read as dp.
     */
    private List<BtnStyles> coverStyleToList(JSONArray styles) {
        List<BtnStyles> stylesList = new ArrayList<>();
        if (styles != null) {
            for (int j = 0; j < styles.length(); j++) {
                JSONObject style = styles.optJSONObject(j);
                String type = style.optString("type");
                int x = style.optInt("x", 0);
                int y = style.optInt("y", 0);
                int w = style.optInt("w", 0);
                int h = style.optInt("h", 0);
                String picPath = style.optString("pic");
                String picPath2 = style.optString("pic2");
                String text = style.optString("text");

                if ("button".equals(type)) {
                    if (!TextUtils.isEmpty(picPath)) {
                        // isRadius chooses between ImageViewPlus and LineImageView in
                        // coverSetStyleUI. Both receive lineColor.
                        boolean isRadius = style.optBoolean("isRadius", false);
                        String lineColor = style.optString("lineColor");
                        BtnStyles btnStyles = new BtnStyles();
                        btnStyles.setX(x);
                        btnStyles.setY(y);
                        btnStyles.setW(w);
                        btnStyles.setH(h);
                        btnStyles.setType(type);
                        btnStyles.setPicPath(makeRealPath(picPath));
                        btnStyles.setData(style);
                        btnStyles.setLineColor(lineColor);
                        btnStyles.setRadius(isRadius);
                        stylesList.add(btnStyles);
                    }
                } else if ("text".equals(type)) {
                    if (!TextUtils.isEmpty(text)) {
                        // textSize defaults to 12 and is later passed to TextView.setTextSize. A
                        // missing textColor means white.
                        int textSize = style.optInt("textSize", 12);
                        String textColor = style.optString("textColor");
                        int gravity = style.optInt("gravity", 0);
                        int vertical = style.optInt("vertical", 0);
                        BtnStyles btnStyles = new BtnStyles();
                        btnStyles.setX(x);
                        btnStyles.setY(y);
                        btnStyles.setW(w);
                        btnStyles.setH(h);
                        btnStyles.setType(type);
                        btnStyles.setText(text);
                        btnStyles.setTextSize(textSize);

                        if (!TextUtils.isEmpty(textColor)) {
                            btnStyles.setTextColor(UZCoreUtil.parseColor(textColor));
                        } else {
                            btnStyles.setTextColor(Color.WHITE);
                        }

                        // gravity 1 maps to LEFT, 2 to RIGHT and anything else to CENTER. vertical
                        // 1 maps to CENTER, 2 to BOTTOM and anything else to TOP. The two are
                        // OR-ed later, so gravity 1 with vertical 2 gives LEFT|BOTTOM.
                        if (gravity == 1) {
                            btnStyles.setGravity(Gravity.LEFT);
                        } else if (gravity == 2) {
                            btnStyles.setGravity(Gravity.RIGHT);
                        } else {
                            btnStyles.setGravity(Gravity.CENTER);
                        }

                        if (vertical == 1) {
                            btnStyles.setVertical(Gravity.CENTER);
                        } else if (vertical == 2) {
                            btnStyles.setVertical(Gravity.BOTTOM);
                        } else {
                            btnStyles.setVertical(Gravity.TOP);
                        }

                        btnStyles.setData(style);
                        stylesList.add(btnStyles);
                    }
                } else if ("seekBar".equals(type)) {
                    // progress defaults to 0. The seek bar's maximum is 100, so the value is a
                    // percentage.
                    int progress = style.optInt("progress");
                    String leftColor = style.optString("leftColor");
                    String rightColor = style.optString("rightColor");

                    BtnStyles btnStyles = new BtnStyles();
                    btnStyles.setX(x);
                    btnStyles.setY(y);
                    btnStyles.setW(w);
                    btnStyles.setH(h);
                    btnStyles.setType(type);

                    btnStyles.setProgress(progress);

                    // Defaults are blue on the left and green on the right. coverSetStyleUI paints
                    // leftColor as the track and rightColor as the filled part.
                    if (!TextUtils.isEmpty(leftColor)) {
                        btnStyles.setLeftColor(UZCoreUtil.parseColor(leftColor));
                    } else {
                        btnStyles.setLeftColor(Color.BLUE);
                    }
                    if (!TextUtils.isEmpty(rightColor)) {
                        btnStyles.setRightColor(UZCoreUtil.parseColor(rightColor));
                    } else {
                        btnStyles.setRightColor(Color.GREEN);
                    }
                    btnStyles.setData(style);
                    stylesList.add(btnStyles);
                } else if ("music".equals(type)) {
                    if (!TextUtils.isEmpty(picPath)) {
                        // isAnimation defaults to true and is stored in the radius flag. For
                        // "music", coverSetStyleUI reads that flag as the rotation switch.
                        boolean isAnimation = style.optBoolean("isAnimation", true);
                        BtnStyles btnStyles = new BtnStyles();
                        btnStyles.setX(x);
                        btnStyles.setY(y);
                        btnStyles.setW(w);
                        btnStyles.setH(h);
                        btnStyles.setType(type);
                        btnStyles.setPicPath(makeRealPath(picPath));
                        btnStyles.setPicPath2(makeRealPath(picPath2));
                        btnStyles.setData(style);
                        btnStyles.setRadius(isAnimation);
                        stylesList.add(btnStyles);
                    }
                } else if ("autoText".equals(type)) {
                    // autoText has no vertical setting. Its gravity uses the same 1/2/other
                    // mapping as text.
                    if (!TextUtils.isEmpty(text)) {
                        int textSize = style.optInt("textSize", 12);
                        String textColor = style.optString("textColor");
                        int gravity = style.optInt("gravity");
                        BtnStyles btnStyles = new BtnStyles();
                        btnStyles.setX(x);
                        btnStyles.setY(y);
                        btnStyles.setW(w);
                        btnStyles.setH(h);
                        btnStyles.setType(type);
                        btnStyles.setText(text);
                        btnStyles.setTextSize(textSize);
                        if (!TextUtils.isEmpty(textColor)) {
                            btnStyles.setTextColor(UZCoreUtil.parseColor(textColor));
                        } else {
                            btnStyles.setTextColor(Color.WHITE);
                        }
                        if (gravity == 1) {
                            btnStyles.setGravity(Gravity.LEFT);
                        } else if (gravity == 2) {
                            btnStyles.setGravity(Gravity.RIGHT);
                        } else {
                            btnStyles.setGravity(Gravity.CENTER);
                        }
                        btnStyles.setData(style);
                        stylesList.add(btnStyles);
                    }
                }
            }
        }
        return stylesList;
    }

    /**
     * Clears mainBtnsView and adds one view per style. onBindViewHolder calls it with isUpdate
     * false, which also creates the small video. updateVideoStyle calls it with true, which keeps
     * the running player and skips "video" styles.
     */
    private void coverSetStyleUI(RelativeLayout mainBtnsView, List<BtnStyles> stylesList, boolean isUpdate) {
        mainBtnsView.removeAllViews();

        // 更新样式时保留当前处于小窗的播放器
        if (isUpdate && mSmallPlayer != null) {
            // After a swap, the main player sits in the overlays, so that player is re-added
            // instead of the small one.
            if (mIsInShowBig.get()) {
                mainBtnsView.addView(mPlayer, -1);
            } else {
                mainBtnsView.addView(mSmallPlayer, -1);
            }
        }
        // An empty or null list still leaves the layout cleared, so old overlays disappear.
        if (stylesList == null || stylesList.size() == 0) {
            return;
        }

        for (BtnStyles style : stylesList) {
            if ("button".equals(style.getType())) {
                // Style sizes and offsets are dp converted to pixels. For example, a w of 40
                // becomes 40 × display density.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UZCoreUtil.dipToPix(style.getW()), UZCoreUtil.dipToPix(style.getH()));
                params.leftMargin = UZCoreUtil.dipToPix(style.getX());
                params.topMargin = UZCoreUtil.dipToPix(style.getY());
                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                if (style.isRadius()) {
                    ImageViewPlus imageView = new ImageViewPlus(context(), style.getLineColor());
                    // A .gif suffix loads an animated GIF without cropping. Other images are
                    // center-cropped without a fade.
                    if (style.getPicPath().endsWith(".gif")) {
                        Glide.with(context()).asGif().load(style.getPicPath()).apply(options).into(imageView);
                    } else {
                        Glide.with(context()).load(style.getPicPath()).apply(options.centerCrop().dontAnimate()).into(imageView);
                    }
                    // Taps report onBtnClick with indexRow and listAll read at tap time, plus the
                    // style's own JSON as clickData.
                    imageView.setOnSpeakListener(new ImageViewPlus.OnSpeakListener() {
                        @Override
                        public void onSpeakListener() {
                            if (addEventContext != null) {
                                JSONObject ret = new JSONObject();
                                setJSONObject(ret, "status", true);
                                setJSONObject(ret, "evenType", "onBtnClick");
                                setJSONObject(ret, "xh", indexRow);
                                setJSONObject(ret, "itemData", listAll.get(indexRow).getData());
                                setJSONObject(ret, "clickData", style.getData());
                                addEventContext.success(ret, false);
                            }
                        }
                    });
                    mainBtnsView.addView(imageView,params);
                } else {
                    LineImageView imageView = new LineImageView(context(), style.getLineColor());
                    if (style.getPicPath().endsWith(".gif")) {
                        Glide.with(context()).asGif().load(style.getPicPath()).apply(options).into(imageView);
                    } else {
                        Glide.with(context()).load(style.getPicPath()).apply(options.centerCrop().dontAnimate()).into(imageView);
                    }
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (addEventContext != null) {
                                JSONObject ret = new JSONObject();
                                setJSONObject(ret, "status", true);
                                setJSONObject(ret, "evenType", "onBtnClick");
                                setJSONObject(ret, "xh", indexRow);
                                setJSONObject(ret, "itemData", listAll.get(indexRow).getData());
                                setJSONObject(ret, "clickData", style.getData());
                                addEventContext.success(ret, false);
                            }
                        }
                    });
                    mainBtnsView.addView(imageView,params);
                }
            } else if ("text".equals(style.getType())) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UZCoreUtil.dipToPix(style.getW()), UZCoreUtil.dipToPix(style.getH()));
                params.leftMargin = UZCoreUtil.dipToPix(style.getX());
                params.topMargin = UZCoreUtil.dipToPix(style.getY());
                TextView textView = new TextView(context());
                textView.setText(style.getText());
                textView.setTextSize(style.getTextSize());
                // Horizontal and vertical gravity are combined into one value for the TextView.
                textView.setGravity(style.getGravity() | style.getVertical());
                textView.setTextColor(style.getTextColor());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (addEventContext != null) {
                            JSONObject ret = new JSONObject();
                            setJSONObject(ret, "status", true);
                            setJSONObject(ret, "evenType", "onTextClick");
                            setJSONObject(ret, "xh", indexRow);
                            setJSONObject(ret, "itemData", listAll.get(indexRow).getData());
                            setJSONObject(ret, "clickData", style.getData());
                            addEventContext.success(ret, false);
                        }
                    }
                });
                mainBtnsView.addView(textView,params);
            } else if ("seekBar".equals(style.getType())) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UZCoreUtil.dipToPix(style.getW()), UZCoreUtil.dipToPix(style.getH()));
                params.leftMargin = UZCoreUtil.dipToPix(style.getX());
                params.topMargin = UZCoreUtil.dipToPix(style.getY());
                // The thumb is removed, and the clip layer shows the percentage. For example, a
                // progress of 40 fills the left 40% with rightColor over the leftColor track.
                SeekBarPlus seekBar = new SeekBarPlus(context());
                seekBar.setMax(100);
                seekBar.setProgress(style.getProgress());
                seekBar.setThumb(null);
                GradientDrawable progressBg = new GradientDrawable();
                progressBg.setColor(style.getLeftColor());

                GradientDrawable progressContent = new GradientDrawable();
                progressContent.setColor(style.getRightColor());
                ClipDrawable progressClip = new ClipDrawable(progressContent, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                Drawable[] progressDrawables = new Drawable[2];
                progressDrawables[0] = progressBg;
                progressDrawables[1] = progressClip;
                LayerDrawable progressLayerDrawable = new LayerDrawable(progressDrawables);
                // The layer ids let the progress bar find its track and progress layers and set
                // the clip level from the progress.
                progressLayerDrawable.setId(0, android.R.id.background);
                progressLayerDrawable.setId(1, android.R.id.progress);
                seekBar.setProgressDrawable(progressLayerDrawable);
                mainBtnsView.addView(seekBar,params);
            } else if ("video".equals(style.getType()) && !isUpdate) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UZCoreUtil.dipToPix(style.getW()), UZCoreUtil.dipToPix(style.getH()));
                params.leftMargin = UZCoreUtil.dipToPix(style.getX());
                params.topMargin = UZCoreUtil.dipToPix(style.getY());
                BDCloudVideoView videoView = new BDCloudVideoView(context());
                // Maps scalingMode to the view's ratio setting: 2→1, 3→2, 4→3, 5→4, 6→5, anything
                // else→0. This table differs from the one in setAspectRatioZf for the main player.
                if (style.getScalingMode() == 2) {
                    videoView.setAspectRatio(1);
                } else if (style.getScalingMode() == 3) {
                    videoView.setAspectRatio(2);
                } else if (style.getScalingMode() == 4) {
                    videoView.setAspectRatio(3);
                } else if (style.getScalingMode() == 5) {
                    videoView.setAspectRatio(4);
                } else if (style.getScalingMode() == 6) {
                    videoView.setAspectRatio(5);
                } else {
                    videoView.setAspectRatio(0);
                }

                videoView.setLocalCache(style.isLocalCache());
                videoView.setLocalCachePath(style.getLocalCachePath());
                // Only the path is set here. playVideo starts this view 300 ms after the main
                // player when its page becomes active.
                videoView.setVideoPath(style.getUrl());

                // The small view's detector carries false, so a tap moves it into the main area.
                // The touch listener returns true and takes every touch on this view.
                final GestureDetector smallDetector = new GestureDetector(activity(), new SmallVideoGestureListener(false));
                videoView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        smallDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                });
                mainBtnsView.addView(videoView, params);
            } else if ("music".equals(style.getType())) {
                // Music views always use a fixed 100 × 80 dp box. The style's w and h are ignored,
                // and only x and y place the box.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UZCoreUtil.dipToPix(100), UZCoreUtil.dipToPix(80));
                params.leftMargin = UZCoreUtil.dipToPix(style.getX());
                params.topMargin = UZCoreUtil.dipToPix(style.getY());

                LayoutInflater inflater = LayoutInflater.from(activity());
                View musicView = inflater.inflate(R.layout.scroll_music_view ,null);
                Music music1 = musicView.findViewById(R.id.music1);
                Music2 music2 = musicView.findViewById(R.id.music2);
                RelativeLayout musiclayout = musicView.findViewById(R.id.musiclayout);

                ImageViewPlus imageView = musicView.findViewById(R.id.musicPic);
                ImageViewPlus imageView2 = musicView.findViewById(R.id.musicPic2);

                // A full turn around the layout's center. It runs only when the style's flag is
                // set, which also shows music1 and music2.
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setDuration(4000);
                // One full turn takes 4 s, repeated without end.
                rotateAnimation.setRepeatCount(Animation.INFINITE);

                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                if (style.getPicPath().endsWith(".gif")) {
                    Glide.with(context()).asGif().load(style.getPicPath()).apply(options).into(imageView);
                    if (style.isRadius()) {
                        musiclayout.startAnimation(rotateAnimation);
                        music1.setVisibility(View.VISIBLE);
                        music2.setVisibility(View.VISIBLE);
                    } else {
                        music1.setVisibility(View.GONE);
                        music2.setVisibility(View.GONE);
                    }
                } else {
                    Glide.with(context()).load(style.getPicPath()).apply(options.centerCrop().dontAnimate()).into(imageView);
                    if (style.isRadius()) {
                        musiclayout.startAnimation(rotateAnimation);
                        music1.setVisibility(View.VISIBLE);
                        music2.setVisibility(View.VISIBLE);
                    } else {
                        music1.setVisibility(View.GONE);
                        music2.setVisibility(View.GONE);
                    }
                }

                // The second picture is hidden when picPath2 is empty. Otherwise it gets the same
                // tap event as the first.
                if (TextUtils.isEmpty(style.getPicPath2())) {
                    imageView2.setVisibility(View.GONE);
                } else {
                    RequestOptions options2 = new RequestOptions();
                    options2.diskCacheStrategy(DiskCacheStrategy.ALL);
                    imageView2.setVisibility(View.VISIBLE);
                    if (style.getPicPath2().endsWith(".gif")) {
                        Glide.with(context()).asGif().load(style.getPicPath2()).apply(options).into(imageView2);
                    } else {
                        Glide.with(context()).load(style.getPicPath2()).apply(options2.centerCrop().dontAnimate()).into(imageView2);
                    }
                    imageView2.setOnSpeakListener(new ImageViewPlus.OnSpeakListener() {
                        @Override
                        public void onSpeakListener() {
                            if (addEventContext != null) {
                                JSONObject ret = new JSONObject();
                                setJSONObject(ret, "status", true);
                                setJSONObject(ret, "evenType", "onBtnClick");
                                setJSONObject(ret, "xh", indexRow);
                                setJSONObject(ret, "itemData", listAll.get(indexRow).getData());
                                setJSONObject(ret, "clickData", style.getData());
                                addEventContext.success(ret, false);
                            }
                        }
                    });
                }

                // A tap on the main music picture sends onBtnClick with this style's JSON.
                imageView.setOnSpeakListener(new ImageViewPlus.OnSpeakListener() {
                    @Override
                    public void onSpeakListener() {
                        if (addEventContext != null) {
                            JSONObject ret = new JSONObject();
                            setJSONObject(ret, "status", true);
                            setJSONObject(ret, "evenType", "onBtnClick");
                            setJSONObject(ret, "xh", indexRow);
                            setJSONObject(ret, "itemData", listAll.get(indexRow).getData());
                            setJSONObject(ret, "clickData", style.getData());
                            addEventContext.success(ret, false);
                        }
                    }
                });
                mainBtnsView.addView(musicView, params);
            } else if ("autoText".equals(style.getType())) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UZCoreUtil.dipToPix(style.getW()), UZCoreUtil.dipToPix(style.getH()));
                params.leftMargin = UZCoreUtil.dipToPix(style.getX());
                params.topMargin = UZCoreUtil.dipToPix(style.getY());
                // MarqueeTextView gets only the horizontal gravity, with no vertical component.
                MarqueeTextView textView = new MarqueeTextView(context());
                textView.setText(style.getText());
                textView.setTextSize(style.getTextSize());
                textView.setGravity(style.getGravity());
                textView.setTextColor(style.getTextColor());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (addEventContext != null) {
                            JSONObject ret = new JSONObject();
                            setJSONObject(ret, "status", true);
                            setJSONObject(ret, "evenType", "onTextClick");
                            setJSONObject(ret, "xh", indexRow);
                            setJSONObject(ret, "itemData", listAll.get(indexRow).getData());
                            setJSONObject(ret, "clickData", style.getData());
                            addEventContext.success(ret, false);
                        }
                    }
                });
                mainBtnsView.addView(textView,params);
            }
        }
    }
    /**
     * Ratio table for the main player: 2→0, 3→1, 4→3, 5→4, 6→5, anything else→2. The default
     * scalingMode of 4 gives 3.
     */
    private void setAspectRatioZf(BDCloudVideoView videoView, final int scalingMode) {
        if (scalingMode == 2) {
            videoView.setAspectRatio(0);
        } else if (scalingMode == 3) {
            videoView.setAspectRatio(1);
        } else if (scalingMode == 4) {
            videoView.setAspectRatio(3);
        } else if (scalingMode == 5) {
            videoView.setAspectRatio(4);
        } else if (scalingMode == 6) {
            videoView.setAspectRatio(5);
        }  else {
            videoView.setAspectRatio(2);
        }
    }

    // 单击时交换大小两个播放器的位置
    public class SmallVideoGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * True for the detector on the main view and false for the one on the small view. The flag
         * decides which way a tap swaps.
         */
        private boolean mIsBigWindow;

        public SmallVideoGestureListener(boolean isBig) {
            mIsBigWindow = isBig;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mPlayer != null && mSmallPlayer != null) {
                // The main area is emptied first, so whichever player held it can be moved into
                // the overlays.
                rootVideo.removeAllViews();
                if (mIsBigWindow) {
                    mBtnsView.removeView(mPlayer);
                    rootVideo.addView(mPlayer, -1, bigParams);
                    mBtnsView.addView(mSmallPlayer, -1, smallParams);
                    mIsInShowBig.compareAndSet(true, false);
                } else {
                    mBtnsView.removeView(mSmallPlayer);
                    rootVideo.addView(mSmallPlayer, -1, bigParams);
                    mBtnsView.addView(mPlayer, -1, smallParams);
                    mIsInShowBig.compareAndSet(false, true);
                }
                if (addEventContext != null) {
                    JSONObject ret = new JSONObject();
                    setJSONObject(ret, "status", true);
                    setJSONObject(ret, "evenType", "onSwitchPlayer");
                    setJSONObject(ret, "xh", indexRow);
                    setJSONObject(ret, "itemData", listAll.get(indexRow).getData());
                    addEventContext.success(ret, false);
                }
                return true;
            }
            return false;
        }
    }

    // 定义手势类
    public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Horizontal fling thresholds: more than 100 px of travel and more than 200 px/s along x.
         */
        private int distance = 100;
        private int velocity = 200;
        /**
         * The page index fixed when the holder was bound. Gesture events report it instead of
         * indexRow.
         */
        private int mPosition = -1;

        public ScrollGestureListener(int position) {
            super();
            mPosition = position;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (addEventContext != null) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onDoubleTap");
                setJSONObject(ret, "xh", mPosition);
                setJSONObject(ret, "itemData", listAll.get(mPosition).getData());
                addEventContext.success(ret, false);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (addEventContext != null) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onSingleTapUp");
                setJSONObject(ret, "xh", mPosition);
                setJSONObject(ret, "itemData", listAll.get(mPosition).getData());
                addEventContext.success(ret, false);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (addEventContext != null) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onLongPress");
                setJSONObject(ret, "xh", mPosition);
                setJSONObject(ret, "itemData", listAll.get(mPosition).getData());
                addEventContext.success(ret, false);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if ((e1.getX() - e2.getX()) > distance && Math.abs(velocityX) > velocity) {
                if (addEventContext != null) {
                    JSONObject ret = new JSONObject();
                    setJSONObject(ret, "status", true);
                    setJSONObject(ret, "evenType", "onMoveLeft");
                    setJSONObject(ret, "xh", mPosition);
                    setJSONObject(ret, "itemData", listAll.get(mPosition).getData());
                    addEventContext.success(ret, false);
                }
            }
            if ((e2.getX() - e1.getX()) > distance && Math.abs(velocityX) > velocity) {
                if (addEventContext != null) {
                    JSONObject ret = new JSONObject();
                    setJSONObject(ret, "status", true);
                    setJSONObject(ret, "evenType", "onMoveRight");
                    setJSONObject(ret, "xh", mPosition);
                    setJSONObject(ret, "itemData", listAll.get(mPosition).getData());
                    addEventContext.success(ret, false);
                }
            }
            return false;
        }
    }
    // 回调比较器 用来刷新列表
    private class MyCallback  extends DiffUtil.Callback {
        /**
         * The old list is the adapter's copy and the new list is listAll. DiffUtil reads positions
         * from both.
         */
        private ArrayList<PlayerInfo> oldList;
        private ArrayList<PlayerInfo> newList;

        MyCallback(ArrayList<PlayerInfo> oldList, ArrayList<PlayerInfo> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        //旧数据数量
        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        //新数据数量
        @Override
        public int getNewListSize() {
            return newList.size();
        }

        //如果返回true则接着调用areContentsTheSame方法
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // An item's identity is the MD5 of uid, imageUrl and url joined together. Two items
            // match when the hash codes of those MD5 strings are equal.
            String oldMd5 = UZCoreUtil.toMD5(oldList.get(oldItemPosition).getUid()+ oldList.get(oldItemPosition).getImageUrl() + oldList.get(oldItemPosition).getUrl());
            String newMd5 = UZCoreUtil.toMD5(newList.get(newItemPosition).getUid()+ newList.get(newItemPosition).getImageUrl() + newList.get(newItemPosition).getUrl());
            return (oldMd5.hashCode() == newMd5.hashCode() );
        }

        //当areItemsTheSame返回ture时才会被调用
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Contents are compared by the full MD5 string of the same three fields. Styles and
            // other data play no part.
            String oldMd5 = UZCoreUtil.toMD5(oldList.get(oldItemPosition).getUid() + oldList.get(oldItemPosition).getImageUrl() + oldList.get(oldItemPosition).getUrl());
            String newMd5 = UZCoreUtil.toMD5(newList.get(newItemPosition).getUid() + newList.get(newItemPosition).getImageUrl() + newList.get(newItemPosition).getUrl());
            return oldMd5.equals(newMd5);
        }
    }

    /**
     * Binds PlayerInfo items to the single pager page layout. Each bind rebuilds the video setup,
     * listeners and overlays of one page.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private ArrayList<PlayerInfo> data;
        public MyAdapter() {
        }
        public ArrayList<PlayerInfo> getData() {
            return data;
        }
        /**
         * Takes a shallow copy. Later appends to listAll are invisible until setData runs again,
         * but changes to a shared PlayerInfo show on the next bind.
         */
        public void setData(ArrayList<PlayerInfo> data) {
            this.data = new ArrayList<>(data);
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scroll_item_view_pager, parent, false);
            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Reads from the adapter's copy. The event callbacks below index listAll with the same
            // position.
            final PlayerInfo page = data.get(position);

            // Black unless placeholderColor was stored, and the same color fills the cover, the
            // placeholder and the image background.
            int color = Color.BLACK;
            if (!TextUtils.isEmpty(page.getImageBackground())) {
                color = UZCoreUtil.parseColor(page.getImageBackground());
            }

            holder.thumbly.setBackgroundColor(color);

            // imageType 1 maps to FIT_CENTER, 2 to CENTER_CROP, and anything else (the default 0)
            // to FIT_XY.
            if (page.getImageType() == 1) {
                holder.img_thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else if (page.getImageType() == 2) {
                holder.img_thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                holder.img_thumb.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.dontAnimate();

            // A placeholderImage is read from local storage as a bitmap before the request.
            // Otherwise a plain color drawable is used as the placeholder.
            if (!TextUtils.isEmpty(page.getPlaceholderImage())) {
                Bitmap bitmap = UZUtility.getLocalImage(page.getPlaceholderImage());
                Drawable drawable = new BitmapDrawable(context().getResources(), bitmap);
                options.placeholder(drawable);
                Glide.with(context()).load(page.getImageUrl()).apply(options).into(holder.img_thumb);
            } else {
                Drawable drawable = new ColorDrawable(color);
                options.placeholder(drawable);
                Glide.with(context()).load(page.getImageUrl()).apply(options).into(holder.img_thumb);
            }
            holder.img_thumb.setBackgroundColor(color);

            // Only non-ad items get video setup and gesture handling. Ad items still get their
            // overlays below.
            if(page.getVideoType() != 1){
                // An ad rendered in this holder took the video view out of rootVideo.
                if (holder.videoViewBig.getParent() == null) {
                    holder.rootVideo.removeAllViews();
                    holder.rootVideo.addView(holder.videoViewBig);
                }
                holder.videoViewBig.setOptions(page.getOptions());

                setAspectRatioZf(holder.videoViewBig, page.getScalingMode());
                // A player error brings the cover back and sends onErrorVideo.
                holder.videoViewBig.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(IMediaPlayer mp, int arg1, int arg2) {
                        holder.thumbly.animate().alpha(1f).start();
                        if (addEventContext != null) {
                            JSONObject ret = new JSONObject();
                            setJSONObject(ret, "status", true);
                            setJSONObject(ret, "evenType", "onErrorVideo");
                            setJSONObject(ret, "xh", position);
                            setJSONObject(ret, "itemData", listAll.get(position).getData());
                            addEventContext.success(ret, false);
                        }
                        return true;
                    }
                });
                holder.videoViewBig.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                        // Buffering start and end become events, and rendering start fades the
                        // cover out over 300 ms. All other info codes are ignored.
                        switch (what) {
                            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                                if (addEventContext != null) {
                                    JSONObject ret = new JSONObject();
                                    setJSONObject(ret, "status", true);
                                    setJSONObject(ret, "evenType", "onBufferingStart");
                                    setJSONObject(ret, "xh", position);
                                    setJSONObject(ret, "itemData", listAll.get(position).getData());
                                    addEventContext.success(ret, false);
                                }
                                break;
                            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                                if (addEventContext != null) {
                                    JSONObject ret = new JSONObject();
                                    setJSONObject(ret, "status", true);
                                    setJSONObject(ret, "evenType", "onBufferingEnd");
                                    setJSONObject(ret, "xh", position);
                                    setJSONObject(ret, "itemData", listAll.get(position).getData());
                                    addEventContext.success(ret, false);
                                }
                                break;
                            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                holder.thumbly.animate().alpha(0f).setDuration(300).start();
                                break;
                        }
                        return true;
                    }
                });
                holder.videoViewBig.setLocalCache(page.isLocalCache());
                holder.videoViewBig.setLocalCachePath(page.getLocalCachePath());
                // The path is set at bind time, so neighbouring pages can be bound before they are
                // selected. Only playVideo starts them.
                holder.videoViewBig.setVideoPath(page.getUrl());
                holder.videoViewBig.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer iMediaPlayer) {
                        if (addEventContext != null) {
                            JSONObject ret = new JSONObject();
                            setJSONObject(ret, "status", true);
                            setJSONObject(ret, "evenType", "onPrepared");
                            setJSONObject(ret, "xh", position);
                            setJSONObject(ret, "itemData", listAll.get(position).getData());
                            addEventContext.success(ret, false);
                        }
                    }
                });
                holder.videoViewBig.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer iMediaPlayer) {
                        // Restarts through mPlayer, the active page's player, and then sends
                        // onCompletion. Each loop of the video sends the event again.
                        mPlayer.seekTo(0);
                        mPlayer.start();
                        if (addEventContext != null) {
                            JSONObject ret = new JSONObject();
                            setJSONObject(ret, "status", true);
                            setJSONObject(ret, "evenType", "onCompletion");
                            setJSONObject(ret, "xh", position);
                            setJSONObject(ret, "itemData", listAll.get(position).getData());
                            addEventContext.success(ret, false);
                        }
                    }
                });

                // The main view's detector carries true, so tapping it swaps the players back.
                final GestureDetector smallDetector = new GestureDetector(activity(), new SmallVideoGestureListener(true));
                holder.videoViewBig.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        smallDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                });

                // Taps, double taps, long presses and horizontal flings on the overlay area are
                // reported with this bind's position. Returning true keeps every touch in this
                // handler.
                final GestureDetector gestureDetector = new GestureDetector(activity(), new ScrollGestureListener(position));
                holder.mainBtnsView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        gestureDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                });
            }
            // Overlays are built on every bind, so the small video view is created again each time
            // the page is bound.
            coverSetStyleUI(holder.mainBtnsView, page.getStyles(), false);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks up the page's views once per holder. rootVideo may later hold an ad view instead
         * of videoViewBig.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            FrameLayout rootVideo;
            LinearLayout thumbly;
            ImageView img_thumb;
            BDCloudVideoView videoViewBig;
            RelativeLayout mainBtnsView;

            public ViewHolder(View itemView) {
                super(itemView);
                rootVideo = itemView.findViewById(R.id.mRootVideo);
                thumbly = itemView.findViewById(R.id.mThumbBackground);
                img_thumb = itemView.findViewById(R.id.mThumbView);
                videoViewBig = itemView.findViewById(R.id.mVideoView);
                mainBtnsView = itemView.findViewById(R.id.mMainBtnsView);
            }
        }
    }
}
