package cn.zalmerix.hellomusic.bean

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * A section header (isHeader, header, title, isClick for the arrow) or a song row (t).
 */
class Classify(isHeader: Boolean, header: String) : SectionEntity<Music>(isHeader, header) {
    var isClick: Boolean = false
    var title: String = ""
}
