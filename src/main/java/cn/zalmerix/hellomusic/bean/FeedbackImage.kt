package cn.zalmerix.hellomusic.bean

/**
 * An empty imagePath marks the "add image" slot.
 */
data class FeedbackImage(
    val imagePath: String
)
