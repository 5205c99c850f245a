/*
 * Shows each search-history keyword in an item_search_history row and registers its delete button
 * for the base adapter's child-click listener. This adapter removes nothing itself.
 */
package cn.zalmerix.hellomusic.ui.adapter

import cn.zalmerix.hellomusic.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SearchAdapter(list: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_history, list) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.item_search_history_keyword, item)
        helper.addOnClickListener(R.id.item_search_history_delete)
    }
}
