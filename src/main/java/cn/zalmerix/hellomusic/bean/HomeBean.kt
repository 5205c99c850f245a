/*
 * Holds home entries as a mutable HomeItemBean list named data.
 */
package cn.zalmerix.hellomusic.bean

import java.util.ArrayList

data class HomeBean (
    var data:ArrayList<HomeItemBean>
)
