/*
 * Plays a Vimeo video full screen from the URL passed in the "KEY_BUNDLE_VIDEO_URL" extra. setUp
 * first attaches a FullScreenMediaController whose share action sends that URL. It then asks
 * VimeoExtractor to resolve the 720p stream, sets it on videoGuide and starts playback once the
 * player is prepared, hiding the system bars at that moment. Extraction or stream failures replace
 * the video with an error message in tvMsg. The lifecycle overrides pause playback in onPause,
 * restore the system bars in onStop and make the back key finish without a transition.
 */
package vn.com.cyretro.affiliate.ui.guide.video

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.MediaController

import kotlinx.android.synthetic.main.activity_video.*

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.ui.base.BaseActivity
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.vimeoextractor.OnVimeoExtractionListener
import vn.com.cyretro.affiliate.vimeoextractor.VimeoExtractor
import vn.com.cyretro.affiliate.vimeoextractor.VimeoVideo
import vn.com.cyretro.affiliate.widget.FullScreenMediaController

class VideoActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_video

    /**
     * Assigned in setupVideo; reading it before then throws because it is lateinit.
     */
    lateinit var mc: MediaController

    override fun setUp() {
        try {
            // setupVideo runs first so the controller is already attached when the stream path is
            // set.
            setupVideo()
            playVideo()
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    /**
     * Called only from the prepared listener, so the bars are hidden only once playback is about
     * to start.
     */
    private fun hideSystemUI() {
        // Full screen: hide the status and navigation bars, lay the content out beneath them.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE // set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN) // hide status bar

    }

    private fun showSystemUI() {
        try {
            // Show the system bars again, keeping the stable layout.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    private fun playVideo() {
        try {
            // Without the extra nothing is fetched, and the screen stays as the layout first shows
            // it.
            if (intent.hasExtra("KEY_BUNDLE_VIDEO_URL")) {
                VimeoExtractor.getInstance().fetchVideoWithURL(intent.getStringExtra("KEY_BUNDLE_VIDEO_URL"), null, object : OnVimeoExtractionListener {
                    override fun onSuccess(video: VimeoVideo) {
                        try {
                            // Only the "720p" stream is used. If the video has no such stream, the
                            // cast throws and the catch below shows the error.
                            val url = video.streams["720p"] as String

                            // The view changes after extraction are posted with runOnUiThread, as
                            // are those in onError.
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    videoGuide.setVideoPath(url)
                                    videoGuide.requestFocus()
                                    // The listener is registered after the path is set; when the
                                    // player is prepared it hides the message, goes full screen
                                    // and starts playback.
                                    videoGuide.setOnPreparedListener { videoPlay ->
                                        tvMsg.visibility = View.GONE
                                        hideSystemUI()
                                        videoGuide.start()
                                    }
                                }
                            })
                        } catch (ex: Exception) {
                            CommonUtils.handleException(ex)
                            onError()
                        }

                    }

                    override fun onFailure(throwable: Throwable) {
                        throwable.toString()
                        onError()
                    }

                    // Shared by onSuccess and onFailure: hides the video view and shows the retry
                    // message in its place.
                    private fun onError() {
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                tvMsg.visibility = View.VISIBLE
                                videoGuide.visibility = View.GONE
                                tvMsg.setText(R.string.error_try_again)
                            }
                        })
                    }
                })
            }
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
            // Only the text is set here; tvMsg's visibility is left unchanged.
            tvMsg.setText(R.string.error_try_again)
        }
    }

    private fun setupVideo() {
        try {
            // The controller's extra button triggers sharing of the video URL.
            mc = FullScreenMediaController(this, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    shareVideo()
                }
            })

            videoGuide.setMediaController(mc)

            // Anchoring to videoGuide positions the controller's controls over the video view.
            mc.setAnchorView(videoGuide)

        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    private fun shareVideo() {
        try {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                // Inside apply, intent still resolves to this activity's launch intent, because
                // the new Intent has no such property. If the extra is missing, the shared text is
                // null.
                putExtra(Intent.EXTRA_TEXT, intent.getStringExtra("KEY_BUNDLE_VIDEO_URL"))
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                type = "text/plain"
            }
            // Wrapping the send intent in a chooser lets the user pick the target app, titled with
            // the share_friend string.
            val shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_friend))
            openActivity(shareIntent)
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    override fun onPause() {
        super.onPause()
        // pause is called only when the player reports it can pause.
        if (videoGuide.canPause())
            videoGuide.pause()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            // Passing 0 for both animations removes the closing transition; returning true keeps
            // the default back handling from also running.
            overridePendingTransition(0, 0)
            //return true if the event was handled
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStop() {
        super.onStop()
        // Restores the system bars whenever the screen stops, including when the share chooser
        // covers it.
        showSystemUI()
    }
}
