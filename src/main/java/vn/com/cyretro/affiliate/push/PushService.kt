/*
 * Handles Firebase Cloud Messaging callbacks for the app. Each incoming message's notification
 * payload becomes a system notification that opens MainActivity when tapped. Each new device token
 * is sent to the backend through DataManager together with the previously cached token, and is
 * then stored in the cache. Every failure is passed to CommonUtils.handleException instead of
 * propagating.
 */
package vn.com.cyretro.affiliate.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.DataManager
import vn.com.cyretro.affiliate.data.model.ServiceResult
import vn.com.cyretro.affiliate.ui.main.MainActivity
import vn.com.cyretro.affiliate.ui.main.MainPresenter
import vn.com.cyretro.affiliate.util.CacheUtils
import vn.com.cyretro.affiliate.util.CommonUtils

class PushService : FirebaseMessagingService() {
    companion object {
        var TAG: String = PushService::class.java.simpleName
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            notifyNotification(remoteMessage)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    private fun notifyNotification(remoteMessage: RemoteMessage?) {
        try {
            // Data-only messages have a null notification, so the !! throws here and the catch
            // below means no notification is shown for them.
            val builder = NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                .setContentTitle(remoteMessage!!.notification!!.title)
                .setContentText(remoteMessage.notification!!.body)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(NotificationCompat.BigTextStyle())
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
            // This is the same string the builder was given, so the notification goes to the
            // channel created below.
            val channelId = getString(R.string.default_notification_channel_id)
            val manager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Channels exist only from API 26. Creating a channel whose ID already exists leaves
            // its importance unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    channelId,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                // The channel description becomes the body of whichever message arrived most
                // recently.
                channel.description = remoteMessage.notification!!.body
                manager.createNotificationChannel(channel)
            }
            // A fixed ID of 0 means each new message replaces the previous notification instead of
            // adding another one.
            manager.notify(0, builder.build())
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Mở activity khi click vào thông báo
     */
    private val pendingIntent: PendingIntent?
        get() {
            // This getter runs on every access, so each notification builds its intent again. If
            // it returns null, tapping the notification opens nothing.
            return try {
                val notificationIntent = Intent(baseContext, MainActivity::class.java)
                    val stackBuilder = TaskStackBuilder.create(this)
                    // This adds MainActivity's declared parent activities to the stack, so Back
                    // from the opened screen follows that hierarchy.
                    stackBuilder.addNextIntentWithParentStack(notificationIntent)
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                    // notifications and refreshes its intent.
                    stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
            } catch (e: Exception) {
                CommonUtils.handleException(e)
                null
            }
        }

    override fun onNewToken(token: String) {
        try {
            Log.i(TAG, "New push token received")
            // This must run before the cache write below, because registerDeviceToken reads the
            // old token from that same key.
            registerDeviceToken(token)
            CacheUtils.getInstance()
                .putString("CACHED_KEY_FMC_DEVICE_TOKEN", token)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    private fun registerDeviceToken(token: String?) {
        try {
            // Previously cached token, sent along with the new one
            val oldToken =
                CacheUtils.getInstance().getString("CACHED_KEY_FMC_DEVICE_TOKEN")
            DataManager.getInstance().registerPush(
                token,
                oldToken,
                object : SingleObserver<ServiceResult> {
                    override fun onSubscribe(d: Disposable) {
                        // The Disposable is not kept, so the request cannot be cancelled from
                        // here.
                        Log.i(MainPresenter.TAG, "disposable event")
                    }

                    override fun onSuccess(t: ServiceResult) {
                        try {
                            // A server-side rejection is only logged. There is no retry, and
                            // onNewToken still caches the new token.
                            if (!t.isSuccess) {
                                Log.e(TAG, t.message)
                            }
                        } catch (e: Exception) {
                            CommonUtils.handleException(e)
                        }
                    }

                    override fun onError(e: Throwable) {
                        CommonUtils.handleException(e)
                    }
                }
            )
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }
}
