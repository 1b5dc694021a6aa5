/*
 * Live wallpaper that loops a video file. setToWallPaper saves the path in private preferences and
 * opens the system preview for this service. Each VideoEngine reads the path back from those
 * preferences when it plays, and keeps the mute flag there too so a new player starts at the saved
 * volume. An engine builds its MediaPlayer when its surface is created and releases it when the
 * surface goes. It pauses when hidden and, when shown again, resumes or rebuilds if the saved path
 * changed.
 */
package com.dalsarix.android.common

import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * 视频动态壁纸：循环播放 setToWallPaper 保存的视频文件
 */
class VideoWallpaper : WallpaperService() {

    companion object {
        private const val SP_NAME = "video_wallpaper"
        private const val VIDEO_PATH_KEY = "video_path"
    }

    /**
     * 保存视频路径，并打开系统的动态壁纸预览页，由用户确认设置
     */
    fun setToWallPaper(context: Context, path: String) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later getVideoPath in this process sees the new path.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
            .putString(VIDEO_PATH_KEY, path).apply()
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        intent.putExtra(
            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
            ComponentName(context, VideoWallpaper::class.java)
        )
        context.startActivity(intent)
    }

    override fun onCreateEngine(): Engine {
        return VideoEngine()
    }

    inner class VideoEngine : Engine() {

        private var mMediaPlayer: MediaPlayer? = null

        /**
         * 正在播放的视频路径
         */
        private var mPlayingPath: String? = null

        /**
         * 静音控制（本地广播 Constant.VIDEO_PARAMS_CONTROL_ACTION）：Constant.ACTION 为
         * ACTION_VOICE_SILENCE 时静音，为 ACTION_VOICE_NORMAL 时恢复声音，静音状态以 Constant.IS_SILENCE 保存
         */
        private val mVoiceReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A missing extra reads as -1, and any value other than the two actions is
                // ignored.
                when (intent.getIntExtra(Constant.ACTION, -1)) {
                    Constant.ACTION_VOICE_SILENCE -> setSilence(true)
                    Constant.ACTION_VOICE_NORMAL -> setSilence(false)
                }
            }
        }

        override fun onCreate(surfaceHolder: SurfaceHolder?) {
            super.onCreate(surfaceHolder)
            // Registered here and unregistered in onDestroy; each engine, such as a preview and
            // the active wallpaper, has its own receiver, so one broadcast reaches each registered
            // engine.
            LocalBroadcastManager.getInstance(this@VideoWallpaper)
                .registerReceiver(mVoiceReceiver, IntentFilter(Constant.VIDEO_PARAMS_CONTROL_ACTION))
        }

        override fun onDestroy() {
            LocalBroadcastManager.getInstance(this@VideoWallpaper).unregisterReceiver(mVoiceReceiver)
            super.onDestroy()
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            play(holder)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
            release()
        }

        override fun onVisibilityChanged(visible: Boolean) {
            val player = mMediaPlayer
            if (visible) {
                // 期间又设置了另一个视频时，重新播放新的视频
                if (player == null || mPlayingPath != getVideoPath()) {
                    // For example, a path saved while the wallpaper was hidden differs from
                    // mPlayingPath, so play releases the old player and opens the new file.
                    play(surfaceHolder)
                } else {
                    player.start()
                }
            } else if (player != null && player.isPlaying) {
                player.pause()
            }
        }

        private fun getVideoPath(): String? {
            return getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(VIDEO_PATH_KEY, null)
        }

        private fun isSilence(): Boolean {
            return getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(Constant.IS_SILENCE, false)
        }

        private fun setSilence(silence: Boolean) {
            // The flag is stored even when no player exists, so the next play starts at the chosen
            // volume.
            getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(Constant.IS_SILENCE, silence).apply()
            val volume = if (silence) 0f else 1f
            mMediaPlayer?.setVolume(volume, volume)
        }

        private fun play(holder: SurfaceHolder) {
            release()
            // With no saved path the engine stays without a player and mPlayingPath stays null, so
            // play is tried again the next time it becomes visible.
            val path = getVideoPath() ?: return
            mPlayingPath = path
            val volume = if (isSilence()) 0f else 1f
            mMediaPlayer = MediaPlayer().apply {
                setSurface(holder.surface)
                setDataSource(path)
                isLooping = true
                setVolume(volume, volume)
                setOnPreparedListener { it.start() }
                // Preparation does not block the caller; the prepared listener starts playback,
                // and looping keeps it playing until release.
                prepareAsync()
            }
        }

        private fun release() {
            mMediaPlayer?.release()
            mMediaPlayer = null
            mPlayingPath = null
        }
    }
}
