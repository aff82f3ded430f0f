/*
 * Schedules one delayed local reminder about units left in the cart. schedule enqueues a one-time
 * WorkManager job under a single unique name and passes the unit count as input data. Later,
 * CartReminderWorker reads that count under the same KEY_COUNT and posts a notification whose tap
 * opens the app with a "cart" extra. The two classes share only these constants, and the
 * notification is posted only after the job's delay has passed.
 */
package com.teldenor.marketplace.util

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.teldenor.marketplace.R
import java.util.concurrent.TimeUnit

/**
 * Recordatorio de carrito abandonado: cada cambio del carrito reprograma un único aviso local;
 * un carrito vacío lo cancela.
 */
object CartReminderScheduler {
    const val WORK_NAME = "cart_reminder"
    const val KEY_COUNT = "count"
    private const val DELAY_HOURS = 2L

    fun schedule(context: Context, count: Int) {
        val wm = WorkManager.getInstance(context)
        // A zero or negative count cancels any pending reminder and enqueues nothing, so emptying
        // the cart silences it.
        if (count <= 0) {
            wm.cancelUniqueWork(WORK_NAME)
            return
        }
        val request = OneTimeWorkRequestBuilder<CartReminderWorker>()
            .setInitialDelay(DELAY_HOURS, TimeUnit.HOURS)
            .setInputData(workDataOf(KEY_COUNT to count))
            .build()
        // REPLACE drops the pending request together with its remaining delay, so the two hours
        // restart at each change: changes at 10:00 and 11:30 give a single reminder at 13:30.
        wm.enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
    }
}

/** Publica el aviso en el canal de la app; tocarlo abre el carrito (push de tipo "cart"). */
class CartReminderWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val count = inputData.getInt(CartReminderScheduler.KEY_COUNT, 0)
        // A missing key reads as 0, so a job without a count finishes without posting anything.
        if (count <= 0) return Result.success()
        val ctx = applicationContext
        PushManager.ensureChannel(ctx)
        val open = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)
            ?.putExtra("type", "cart")
        val tap = PendingIntent.getActivity(
            ctx, 0, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val text = if (count == 1) "Tenés 1 producto esperándote en el carrito."
        else "Tenés $count productos esperándote en el carrito."
        val notification = NotificationCompat.Builder(ctx, PushManager.CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("Tu carrito te espera")
            .setContentText(text)
            .setContentIntent(tap)
            .setAutoCancel(true)
            .build()
        // notify can throw SecurityException when notifications aren't permitted; catching it
        // still returns success, so the job isn't retried.
        try {
            NotificationManagerCompat.from(ctx).notify(NOTIFICATION_ID, notification)
        } catch (_: SecurityException) { /* sin permiso de notificaciones */ }
        return Result.success()
    }

    private companion object {
        const val NOTIFICATION_ID = 4201
    }
}
