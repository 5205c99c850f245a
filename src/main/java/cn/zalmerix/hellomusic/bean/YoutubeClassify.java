package cn.zalmerix.hellomusic.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A region section header (isHeader, header = region code, title, isClick for the arrow) or a
 * video row (t).
 */
public class YoutubeClassify extends SectionEntity<Item> {
    private boolean isClick;
    private String title;

    public YoutubeClassify(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
