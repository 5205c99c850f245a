/*
 * Builds a runtime permission request for phone state and external storage read and write.
 */
package cn.zalmerix.hellomusic.utils

import android.Manifest
import android.content.Context
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.PermissionRequest

object PermissionUtils {
    /**
     * 函数功能：根据上下文得到请求权限的工具
     * 传入参数：上下文全局性的环境工具
     * 返回参数：权限请求对象
     */
    fun getPermission(context: Context):PermissionRequest{
        // The request is only built here, not started; phone-state access is what MobileInfoUtils
        // needs for the device id.
        return AndPermission.with(context)
            .runtime()
            .permission(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
    }
}
