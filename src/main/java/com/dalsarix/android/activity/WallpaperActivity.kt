/*
 * Shows one wallpaper's details from the server and lets the user like it, collect it, and
 * download it and apply it as an image or video wallpaper. The companion's actionStart checks for
 * a login token and then opens the screen with the wallpaper id as an extra. initData reads that
 * id and starts the detail request. The public methods updateUI, updateLike, updateCollect and
 * showDownWallpaper take the response types of the HttpUtil requests made here, so the server's
 * results reach the screen through them. The id, the last detail bean and the image view's
 * visibility are shared state: the visibility set by updateUI later decides whether a download is
 * applied as an image or a video wallpaper.
 */
package com.dalsarix.android.activity

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import cn.finalteam.okhttpfinal.FileDownloadCallback

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalsarix.android.R
import com.dalsarix.android.adapter.WallpaperListAdapter
import com.dalsarix.android.adapter.WdTagAdapter
import com.dalsarix.android.bean.DownloadWallpaperBean
import com.dalsarix.android.bean.WallpaperDetailBean
import com.dalsarix.android.bean.WallpaperListBean
import com.dalsarix.android.common.DownloadHelp
import com.dalsarix.android.common.GlideImageLoader
import com.dalsarix.android.common.SetWallpaper
import com.dalsarix.android.common.SharedPreferenceUtil
import com.dalsarix.android.common.VideoWallpaper
import com.dalsarix.android.dialog.CommonPopup
import com.dalsarix.android.dialog.VersionProgressPopup
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.http.ResponseItem
import com.dalsarix.android.util.BeanUtil
import com.dalsarix.android.widget.OnViewPagerListener
import com.dalsarix.android.widget.ViewPagerLayoutManager

class WallpaperActivity : BaseActivity() {

    @BindView(R.id.back_img)
    lateinit var mBackImg: ImageView

    @BindView(R.id.more_img)
    lateinit var mMoreImg: ImageView

    @BindView(R.id.pc_img)
    lateinit var mPcImg: ImageView

    @BindView(R.id.wallpaper_video)
    lateinit var mWallpaperVideo: VideoView

    @BindView(R.id.wallpaper_img)
    lateinit var mWallpaperImg: ImageView

    @BindView(R.id.wallpaper_name)
    lateinit var mWallpaperName: TextView

    @BindView(R.id.wallpaper_info)
    lateinit var mWallpaperInfo: TextView

    @BindView(R.id.wallpaper_author_id)
    lateinit var mWallpaperAuthorId: TextView

    @BindView(R.id.author_head)
    lateinit var mAuthorHead: ImageView

    @BindView(R.id.author_name)
    lateinit var mAuthorName: TextView

    @BindView(R.id.hot_ll)
    lateinit var mHotLl: LinearLayout

    @BindView(R.id.hot_tv)
    lateinit var mHotTv: TextView

    @BindView(R.id.like_ll)
    lateinit var mLikeLl: LinearLayout

    @BindView(R.id.like_img)
    lateinit var mLikeImg: ImageView

    @BindView(R.id.like_tv)
    lateinit var mLikeTv: TextView

    @BindView(R.id.collect_ll)
    lateinit var mCollectLl: LinearLayout

    @BindView(R.id.collect_img)
    lateinit var mCollectImg: ImageView

    @BindView(R.id.collect_tv)
    lateinit var mCollectTv: TextView

    @BindView(R.id.set_wallpaper_tv)
    lateinit var mSetWallpaperTv: TextView

    @BindView(R.id.tag_rv)
    lateinit var mTagRv: RecyclerView

    @BindView(R.id.rv_wallpaper)
    lateinit var rvWallpaper: RecyclerView

    /**
     * Data for the vertical pager adapter built in initViewPager; it is lateinit, so it must be
     * assigned before that method runs.
     */
    private lateinit var wallpaperIds: List<WallpaperListBean.DataDTO>

    /**
     * Defaults to 0 until initData reads the intent extra; every request on this screen sends this
     * id.
     */
    private var mWallpaperId: Int = 0

    /**
     * Created in the download's onStart and reused by the progress, failure and done callbacks of
     * that same download.
     */
    private var mVersionProgressPopup: VersionProgressPopup? = null

    var type: Int = 0
    /**
     * 当前位置
     */
    private var currentPosition = 0
    /**
     * 壁纸信息
     */
    private var mWallpaperDetailBean: WallpaperDetailBean? = null

    companion object {
        private const val WALLPAPER_ID: String = "wallpaper_id"

        /**
         * Without a saved token the user goes to login instead, and this screen is not opened.
         */
        fun actionStart(activity: Activity, wallpaperId: Int) {
            if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                LoginActivity.actionStart(activity)
                return
            }

            val intent = Intent(activity, WallpaperActivity::class.java)
            intent.putExtra(WALLPAPER_ID, wallpaperId)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_wallpaper
    }

    override fun initData() {
        // A missing extra gives 0, which is then sent as the id in the detail request.
        mWallpaperId = intent.getIntExtra(WALLPAPER_ID, 0)
        requestWallpaperDetail()
    }

    /**
     * Puts the vertical pager layout manager on rvWallpaper and scrolls it to currentPosition;
     * every page shares the one mWallpaperVideo, so releasing any page stops that single player.
     */
    private fun initViewPager() {
        val layoutManager = ViewPagerLayoutManager(this, OrientationHelper.VERTICAL)
        rvWallpaper.layoutManager = layoutManager
        val wallpaperListAdapter = WallpaperListAdapter(this, wallpaperIds)
        rvWallpaper.adapter = wallpaperListAdapter
        rvWallpaper.scrollToPosition(currentPosition)

        layoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
                mWallpaperVideo.stopPlayback()
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                if (currentPosition == position) {
                    return
                }
            }
        })
    }

    override fun applyEvent() {
        super.applyEvent()

        mBackImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@WallpaperActivity.finish()
            }
        })
        mMoreImg.setOnClickListener { }
        mPcImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                CommonPopup(
                    this@WallpaperActivity,
                    "",
                    "该壁纸有电脑版，快去下载“漫兜兜”客户端版本体验吧",
                    "",
                    "确定"
                ).showPopup()
            }
        })

        mHotLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                CommonPopup(
                    this@WallpaperActivity,
                    "",
                    "热度值是系统根据智能算法，给出的作品评分",
                    "",
                    "我知道了"
                ).showPopup()
            }
        })

        mCollectLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The icon's selected state is the source of truth for the current state: updateUI
                // sets it from the server, and updateCollect flips it after each request, so a
                // selected icon sends cancel.
                val action = if (mCollectImg.isSelected) {
                    "cancel"
                } else {
                    "add"
                }
                requestWallpaperCollect(action)
            }

        })

        mLikeLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same rule as collecting: the like icon's selected state, set by updateUI and
                // updateLike, chooses between add and cancel.
                val action = if (mLikeImg.isSelected) {
                    "cancel"
                } else {
                    "add"
                }
                requestWallpaperLike(action)
            }
        })

        mSetWallpaperTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 请求点击设置壁纸下载壁纸
                requestDownWallpaper()
            }
        })
        // 播放结束后重新播放
        mWallpaperVideo.setOnCompletionListener { mp -> mp.start() }
        // Returning true marks the error as handled, so VideoView shows no error dialog and does
        // not call the completion listener, and looping stops.
        mWallpaperVideo.setOnErrorListener { _, _, _ -> true }
        mWallpaperVideo.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer?) {
                if (mp == null) {
                    return
                }
                //开始
                mp.start()
                //这里设置了视频等比例缩放播放，全屏
                val windowWidth: Int = ScreenUtils.getScreenWidth()
                val windowHeight: Int = ScreenUtils.getScreenHeight()
                val realWidth: Int = mp.videoWidth
                val realHeight: Int = mp.videoHeight
                //根据视频的属性调整预览界面的尺寸
                var video_width = 1f * realWidth / windowWidth
                val video_height = 1f * realHeight / windowHeight
                if (video_height > video_width) //说明适合高度充满
                    video_width = video_height
                val lp = FrameLayout.LayoutParams(
                    (realWidth / video_width).toInt(), (realHeight / video_width).toInt()
                )
                mWallpaperVideo.setLayoutParams(lp)
            }

        })
    }

    /**
     * Sets both bars to transparent colours so the wallpaper shows behind them.
     */
    override fun initImmersionBar() {
        setImmersionBar(android.R.color.transparent, android.R.color.transparent, false, false)
    }

    private fun requestWallpaperDetail() {
        HttpUtil.requestWallpaperDetail(this, mWallpaperId)
    }

    /**
     * 点赞或取消点赞
     *
     * @param action add 点赞，cancel 取消点赞
     */
    private fun requestWallpaperLike(action: String) {
        // SHOW_LOADING comes from the base class and is passed to every user-triggered request
        // here; the detail request made at startup does not pass it.
        HttpUtil.requestWallpaperThumbup(this, mWallpaperId, action, SHOW_LOADING)
    }

    /**
     * 收藏或取消收藏
     */
    private fun requestWallpaperCollect(action: String) {
        HttpUtil.requestWallpaperCollect(this, mWallpaperId, action, SHOW_LOADING)
    }

    private fun requestDownWallpaper() {
        HttpUtil.requestDownloadWallpaper(this, mWallpaperId, SHOW_LOADING)
    }

    /**
     * A null response or null data leaves the screen unchanged. When it has data, the bean is
     * stored so that a later completed download can record its resource.
     */
    fun updateUI(response: ResponseItem<WallpaperDetailBean>?) {
        if (response == null) {
            return
        }
        val data = response.data ?: return
        mWallpaperDetailBean = data
        // Only type 1 is shown as an image. Any other type, or a null resource, takes the video
        // branch, which plays the preview video when there is one. The visibility set here later
        // decides whether a download is applied as an image or a video wallpaper.
        if (data.resource?.type == 1) {
            mWallpaperImg.visibility = View.VISIBLE
            GlideImageLoader.getInstance().displayImage(data.resource?.preview_img_url, mWallpaperImg)
        } else {
            mWallpaperVideo.visibility = View.VISIBLE
            // With no preview video URL, no URI is set, and the view shows only the background
            // image loaded below.
            data.resource?.preview_video_url?.let { mWallpaperVideo.setVideoURI(Uri.parse(it)) }
            //设置背景图
            GlideImageLoader.getInstance().displayBackground(data.resource?.preview_img_url, mWallpaperVideo)
            mWallpaperVideo.start()
        }

        mWallpaperName.text = data.title
        mWallpaperInfo.text = data.desc
        mWallpaperAuthorId.text = "番号：" + data.mash
        GlideImageLoader.getInstance().displayImage(data.user_info?.avatar, mAuthorHead)
        mAuthorName.text = data.user_info?.nickname
        mHotTv.text = data.heat.toString()
        mLikeImg.isSelected = data.is_thumbUp
        mLikeTv.text = data.like_num.toString()
        mCollectImg.isSelected = data.is_collected
        mCollectTv.text = data.collect_num.toString()

        // A new horizontal layout manager and tag adapter are created on each call, so a second
        // response replaces the tags instead of adding to them. The click listener is empty, so
        // tapping a tag does nothing.
        mTagRv.setHasFixedSize(true)
        val linearLayoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mTagRv.layoutManager = linearLayoutManager
        val adapter = WdTagAdapter(R.layout.wd_tag_item_view, data.tag?.toMutableList())
        adapter.setOnItemClickListener(OnItemClickListener { _, _, _ -> })
        mTagRv.adapter = adapter

    }

    /**
     * The count is read back from the TextView rather than from the bean. Example: "12" with add
     * becomes "13", and with any other action becomes "11". The text must hold an integer, which
     * updateUI puts there from like_num.
     */
    fun updateLike(action: String) {
        if (TextUtils.equals(action, "add")) {
            mLikeTv.text = (mLikeTv.text.toString().toInt() + 1).toString()
            mLikeImg.isSelected = true
        } else {
            mLikeTv.text = (mLikeTv.text.toString().toInt() - 1).toString()
            mLikeImg.isSelected = false
        }
    }

    /**
     * Works like updateLike but on the collect count and icon, so the counter shown moves by one
     * per request without asking for the details again.
     */
    fun updateCollect(action: String) {
        if (TextUtils.equals(action, "add")) {
            mCollectTv.text = (mCollectTv.text.toString().toInt() + 1).toString()
            mCollectImg.isSelected = true
        } else {
            mCollectTv.text = (mCollectTv.text.toString().toInt() - 1).toString()
            mCollectImg.isSelected = false
        }
    }

    fun showDownWallpaper(response: ResponseItem<DownloadWallpaperBean>?) {
        // The local file name is the wallpaper id plus the server's extension, for example id 42
        // with ext mp4 gives "42.mp4". isDownload is left false, so a finished download is always
        // applied as the wallpaper.
        downloadWallpaper(response?.data?.url, "${mWallpaperId}.${response?.data?.ext}")
    }

    /**
     * 下载图片或视频壁纸，并设置壁纸
     */
    private fun downloadWallpaper(url: String?, saveFileName: String, isDownload: Boolean = false) {
        // An existing file with this name is applied at once. Nothing is downloaded, and the
        // download record in preferences is not updated.
        if (DownloadHelp.isWallpaperExists(saveFileName)) {
            // A visible image view means updateUI took the type 1 image branch; otherwise the file
            // is treated as a video and handed to VideoWallpaper.
            if (mWallpaperImg.visibility == View.VISIBLE) {
                SetWallpaper.setWallpaper(
                    this,
                    DownloadHelp.getDownloadWallpaperPath(saveFileName),
                    "$packageName.fileprovider"
                )
            } else {
                val videoWallpaper = VideoWallpaper()
                videoWallpaper.setToWallPaper(this, DownloadHelp.getDownloadWallpaperPath(saveFileName))
            }
            return
        }
        DownloadHelp.download(url,
            saveFileName,
            object : FileDownloadCallback() {
                override fun onStart() {
                    super.onStart()
                    mVersionProgressPopup =
                        VersionProgressPopup(this@WallpaperActivity, "正在下载壁纸，请不要退出...")
                    mVersionProgressPopup?.showPopup()
                }

                override fun onProgress(progress: Int, networkSpeed: Long) {
                    super.onProgress(progress, networkSpeed)
                    mVersionProgressPopup?.updateProgress(progress)
                }

                override fun onFailure() {
                    super.onFailure()
                    mVersionProgressPopup?.dismiss()
                    showToast("壁纸下载失败")
                }

                override fun onDone() {
                    super.onDone()
                    mVersionProgressPopup?.dismiss()
                    // With isDownload true, the file is only kept and a toast is shown; otherwise
                    // it is applied by the same image or video rule as the existing-file branch.
                    if (isDownload) {
                        showToast("壁纸下载成功")
                    } else {
                        if (mWallpaperImg.visibility == View.VISIBLE) {
                            SetWallpaper.setWallpaper(
                                this@WallpaperActivity,
                                DownloadHelp.getDownloadWallpaperPath(saveFileName),
                                "$packageName.fileprovider"
                            )
                        } else {
                            val videoWallpaper = VideoWallpaper()
                            videoWallpaper.setToWallPaper(
                                this@WallpaperActivity,
                                DownloadHelp.getDownloadWallpaperPath(saveFileName)
                            )
                        }
                    }
                    // After every completed download, whether it was applied or only saved, the
                    // current resource is put in front of the list from
                    // BeanUtil.getDownloadWallpaper, and the whole list is stored as JSON. No
                    // check is made here for an entry that is already in the list.
                    val wallpaperDetailBean = mWallpaperDetailBean
                    if (wallpaperDetailBean != null) {
                        val resource = wallpaperDetailBean.resource
                        if (resource != null) {
                            SharedPreferenceUtil.downloadWallpaper = (
                                GsonUtils.toJson(
                                    listOf<WallpaperDetailBean.ResourceBean>(resource)
                                        .plus(BeanUtil.getDownloadWallpaper())
                                )
                            )
                        }
                    }

                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes when the screen returns to the foreground; a video that is already
        // playing is not restarted.
        if (!mWallpaperVideo.isPlaying) mWallpaperVideo.start();

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the shared player when the activity is destroyed, so playback does not outlive the
        // screen.
        mWallpaperVideo.stopPlayback()
    }

}
