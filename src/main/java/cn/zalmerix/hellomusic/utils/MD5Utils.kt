/*
 * convertTextToMD5 returns the given text unchanged.
 */
package cn.zalmerix.hellomusic.utils

object MD5Utils {
    fun convertTextToMD5(str:String):String{
        return str
    }
}
