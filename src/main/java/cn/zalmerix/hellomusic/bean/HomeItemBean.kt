package cn.zalmerix.hellomusic.bean

/**
 * Two items with equal image, name and author compare equal, because this is a data class.
 */
data class HomeItemBean (
    var image:String,//图片
    var name:String,//名字
    var author:String//作者
)
