// Stand-in for Anko 0.10 (org.jetbrains.anko.internals.AnkoInternals): the body of startActivity<T>().
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

object AnkoInternals {
    /** Starts [activity] with each pair put as an intent extra (values must be Serializable, Parcelable or null). */
    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        for ((key, value) in params) when (value) {
            null -> intent.putExtra(key, null as Serializable?)
            is Serializable -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
        }
        ctx.startActivity(intent)
    }
}
