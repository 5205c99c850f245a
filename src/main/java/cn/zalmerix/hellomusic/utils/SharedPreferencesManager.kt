/*
 * Keeps app settings and cached data in a private SharedPreferences file named after the package.
 * Flags and numbers are stored as primitives, while lists and beans are stored as Gson JSON
 * strings. Every read of a JSON key parses a fresh object, and every write goes through apply(),
 * so later reads see the new value even before it reaches disk. Most JSON readers treat a missing
 * key, read as an empty string, as "nothing saved": getIndex then returns null, the list readers
 * return an empty list, and userInfo returns a blank placeholder.
 */
package cn.zalmerix.hellomusic.utils

import android.content.Context
import android.content.SharedPreferences

import cn.zalmerix.hellomusic.application.MyApplication
import cn.zalmerix.hellomusic.bean.Classify
import cn.zalmerix.hellomusic.bean.IndexBean
import cn.zalmerix.hellomusic.bean.User
import cn.zalmerix.hellomusic.bean.UserInfo

import com.google.gson.reflect.TypeToken
import com.google.gson.Gson

object SharedPreferencesManager {

    /**
     * This is resolved once, on first use of the object, so MyApplication.instances must already
     * be set by then.
     */
    private val sharedPreferences: SharedPreferences = MyApplication.instances
            .getSharedPreferences(MyApplication.instances.packageName, Context.MODE_PRIVATE)

    fun getIndex(): IndexBean? {
        val indexStr = sharedPreferences.getString("index", "")
        return if (indexStr.isNotEmpty()) Gson().fromJson(indexStr, IndexBean::class.java) else null
    }

    fun setIndex(index: IndexBean) {
        sharedPreferences.edit().putString("index", Gson().toJson(index)).apply()
    }

    /**
     * 是否第一次打开app
     */
    var openForTheFirstTime: Boolean
        get() = sharedPreferences.getBoolean("oftft", true)
        set(value) {
            sharedPreferences.edit().putBoolean("oftft", value).apply()
        }

    /**
     * wifi环境只播放音乐
     */
    var wifiStatus: Boolean
        get() = sharedPreferences.getBoolean("wifi", false)
        set(value) {
            sharedPreferences.edit().putBoolean("wifi", value).apply()
        }

    /**
     * wifi环境只下载
     */
    var wifiDownloadStatus: Boolean
        get() = sharedPreferences.getBoolean("wifi_download", false)
        set(value) {
            sharedPreferences.edit().putBoolean("wifi_download", value).apply()
        }

    /**
     * 屏幕关闭后保持播放
     */
    var screenStatus: Boolean
        get() = sharedPreferences.getBoolean("screen", false)
        set(value) {
            sharedPreferences.edit().putBoolean("screen", value).apply()
        }

    /**
     * 搜索关键字
     */
    fun setSearchKeyword(keyword: String) {
        // The history is kept most recent first with no duplicates and no size limit. For example,
        // with ["a","b"] stored, saving "b" drops the old "b" and writes ["b","a"].
        val keywordList: ArrayList<String> = arrayListOf()
        val saveKeyword = sharedPreferences.getString("keyword", "")
        if (saveKeyword.isNotEmpty()) {
            val result: java.util.ArrayList<String> = Gson().fromJson(sharedPreferences.getString("keyword", ""), object : TypeToken<List<String>>() {}.type)
            if (result.contains(keyword)) result.remove(keyword)
            keywordList.addAll(result)
        }
        keywordList.add(0, keyword)
        sharedPreferences.edit().putString("keyword", Gson().toJson(keywordList)).apply()
    }

    fun getSearchKeyword(): List<String> {
        val result = sharedPreferences.getString("keyword", "")
        return if (result.isEmpty()) arrayListOf() else {
            // A TypeToken is needed because generic types are erased at runtime and Gson would
            // otherwise not know the element type.
            Gson().fromJson(result, object : TypeToken<List<String>>() {}.type)
        }
    }

    fun deleteSearchKeyword(keyword: String) {
        val result: java.util.ArrayList<String> = Gson().fromJson(
                sharedPreferences.getString("keyword", ""), object : TypeToken<List<String>>() {}.type)
        // The list holds each keyword once, so removing the first match clears it. An absent
        // keyword leaves the list as it was, and the list is still rewritten.
        result.remove(keyword)
        sharedPreferences.edit().putString("keyword", Gson().toJson(result)).apply()
    }

    /**
     * 保存颜色
     */
    var color: Int
        get() = sharedPreferences.getInt("color", 0)
        set(color) {
            sharedPreferences.edit()
                    .putInt("color", color)
                    .apply()
        }

    /**
     * 保存用户信息
     */
    var userInfo: UserInfo
        get() = if (sharedPreferences.getString("user_info", "").isEmpty()) UserInfo("", "", User("", "", "", "")) else
            Gson().fromJson(sharedPreferences.getString("user_info", ""), UserInfo::class.java)
        set(userinfo) {
            sharedPreferences.edit()
                    .putString("user_info", Gson().toJson(userinfo))
                    .apply()
        }

    /**
     * 保存搜索热门关键字
     */
    var searchHot: ArrayList<String>
        get() {
            val searchHot: String = sharedPreferences.getString("search_hot", "")
            return if (searchHot.isEmpty()) {
                arrayListOf()
            } else
                Gson().fromJson(searchHot, object : TypeToken<List<String>>() {}.type)
        }
        set(keys) {
            sharedPreferences.edit()
                    .putString("search_hot", Gson().toJson(keys))
                    .apply()
        }

    /**
     * 保存分类
     */
    var classify: ArrayList<ArrayList<Classify>>
        get() {
            val classify: String = sharedPreferences.getString("classify", "")
            return if (classify.isEmpty()) {
                arrayListOf()
            } else Gson().fromJson(classify, object : TypeToken<ArrayList<ArrayList<Classify>>>() {}.type)
        }
        set(data) {
            sharedPreferences.edit()
                    .putString("classify", Gson().toJson(data))
                    .apply()
        }

    /**
     * 保存YouTube频道id
     */
    var youtubeChannelId: String
        get() = sharedPreferences.getString("youtube_channel_id", "")
        set(id) {
            sharedPreferences.edit()
                    .putString("youtube_channel_id", id)
                    .apply()
        }

}
