/*
 * Wraps a single integer message code, and data class equality compares instances by that code.
 */
package cn.zalmerix.hellomusic.bean

data class MessageEvent(val message: Int)
