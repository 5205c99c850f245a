/*
 * Returns a device identifier, preferring the telephony device id and falling back to the Android
 * ID when that is null.
 */
package cn.zalmerix.hellomusic.utils

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager

object MobileInfoUtils {
    /*设备唯一标识*/
    fun getIMEI(context: Context): String {
        try {
            var id: String = "";
            var tm: TelephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // 权限(Manifest.permission.READ_PHONE_STATE)
            id = if (null == tm.deviceId) {
                Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID
                )
            } else {
                tm.deviceId
            }
            return id;
        } catch (e: java.lang.Exception) {
            // On any exception, such as missing permission, the current time in milliseconds is
            // returned, so that result changes with every call.
            e.printStackTrace()
            return System.currentTimeMillis().toString()
        }

    }
}
