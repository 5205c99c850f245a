/*
 * Callback that receives the index, within the data given to SearchTipsGroupView, of the tip that
 * was clicked.
 */
package cn.zalmerix.hellomusic.widget.tips;

public interface OnItemClick {

    void onClick(int position);
}
