package cn.zalmerix.hellomusic.bean

/**
 * 描述： 用来显示设置页面
 */
data class Setting(
    /**
     * 该选项是否选中
     */
    var selected: Boolean,
    /**
     * 该换肤的颜色值
     */
    var color: Int
)
