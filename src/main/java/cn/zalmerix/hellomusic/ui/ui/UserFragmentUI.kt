/*
 * Builds the user tab's view tree in code with Anko's layout DSL for UserFragment. The vertical
 * root stacks, in order, a toolbar with a settings button, an empty id-tagged container, a
 * weighted scroll view holding a profile header and a column of tappable menu rows, and a second
 * empty container at the bottom. Every click handler first calls into AdManagement, and the
 * settings button and the first five rows then open an activity with Anko's reified startActivity.
 * Clickable views take their background from a private View extension that looks up the theme's
 * selectable-item drawable, so they show press feedback.
 */
package cn.zalmerix.hellomusic.ui.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ad.AdManagement
import cn.zalmerix.hellomusic.ui.CollectionActivity
import cn.zalmerix.hellomusic.ui.DownloadManagerActivity
import cn.zalmerix.hellomusic.ui.FeedbackActivity
import cn.zalmerix.hellomusic.ui.LocalMusicActivity
import cn.zalmerix.hellomusic.ui.RecentlyPlayedActivity
import cn.zalmerix.hellomusic.ui.SettingActivity
import cn.zalmerix.hellomusic.ui.fragment.UserFragment

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.appcompat.v7.toolbar
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Implements AnkoComponent so the fragment can build this layout through createView. The class
 * keeps no fields, so each call makes a new, independent view tree.
 */
class UserFragmentUI: AnkoComponent<UserFragment> {

    /**
     * The lint suppression covers the API-level test inside. The method resolves the current
     * theme's selectableItemBackground attribute to a drawable resource id, which callers assign
     * to backgroundResource on clickable views.
     */
    @SuppressLint("ObsoleteSdkInt")
    private fun View.getSelectableItemBackgroundResource(): Int {
        val resourceId: Int
        // On API levels below Honeycomb the method returns -1 at once, without reading the theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            val typedValue = TypedValue()
            // Passing true as the third argument makes resolveAttribute follow references, so an
            // attribute that points to another attribute still ends at a resource id. If the
            // attribute resolves to a plain value rather than a resource, resourceId stays 0.
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
            resourceId = typedValue.resourceId
        } else {
            return -1
        }
        return resourceId
    }

    /**
     * This is the only entry point. It returns the root LinearLayout, whose children are placed
     * top to bottom in the order they are declared here.
     */
    override fun createView(ui: AnkoContext<UserFragment>): LinearLayout {
        return with(ui) {
            verticalLayout {
                // The root's background fills any area its children leave uncovered, for example
                // the scroll view's leftover space below the last row.
                backgroundColorResource = R.color.ui_background_color
                // toolbar for the UserFragment
                toolbar {
                    // The fixed integer id makes the toolbar reachable by id lookup in the
                    // finished tree.
                    id = 65570
                    // The toolbar has a fixed height of 56 dip. The settings button below uses the
                    // same 56 dip for both sides, so it fills the bar's full height.
                    layoutParams = Toolbar.LayoutParams(matchParent, dip(56))
                    title = ctx.getString(R.string.main_bar_user)
                    this.setTitleTextColor(ContextCompat.getColor(ctx, R.color.toolbar_title_text_color))

                    // This is the settings button, a 56 by 56 dip square. Because the icon inside
                    // takes a 16 dip margin on every side, the drawn icon is 24 by 24 dip (56
                    // minus 2 times 16).
                    linearLayout {
                        backgroundResource = getSelectableItemBackgroundResource()
                        // The ad call runs before the activity starts, on every tap.
                        setOnClickListener {
                            AdManagement.getAdByInterstitialOnMainMine()
                            startActivity<SettingActivity>()
                        }

                        imageView {
                            id = 65571
                            backgroundResource = R.mipmap.setting
                        }.lparams {
                            width = matchParent
                            height = matchParent
                            margin = dip(16)
                        }
                    }.lparams{
                        width = dip(56)
                        height = dip(56)
                        // The lparams here are Toolbar.LayoutParams, and Gravity.END pins the
                        // button to the toolbar's trailing edge, opposite the title in a
                        // left-to-right layout.
                        gravity = Gravity.END
                    }

                }

                // This container has only an id and no children. With wrap-content height it
                // measures zero tall until children are added to it by id.
                linearLayout {
                    id = 131072
                }.lparams(matchParent, wrapContent)

                // The scroll view gets height 0 and weight 1 in its lparams. This lets it take
                // whatever vertical space the toolbar and the two containers leave, and it scrolls
                // its column when the rows are taller than that space.
                scrollView {
                    verticalLayout {
                        // Divider lines use a height of 1 in raw pixels, not dip, so they stay one
                        // pixel thick on any screen. The dip(12) spacer after them scales with
                        // density, for example to 24 px at density 2.0.
                        view {
                            backgroundColorResource = R.color.line_color
                        }.lparams(width = matchParent, height = 1)

                        view {

                        }.lparams(width = matchParent, height = dip(12))

                        view {
                            backgroundColorResource = R.color.line_color
                        }.lparams(width = matchParent, height = 1)

                        // personal information area
                        linearLayout {
                            // The profile header is 150 dip tall. Vertical centering keeps the 106
                            // dip avatar and the text line centered within it.
                            orientation = LinearLayout.HORIZONTAL
                            backgroundColor = Color.WHITE
                            gravity = Gravity.CENTER_VERTICAL

                            imageView {
                                // The avatar and the text below have fixed ids, so their content
                                // can be swapped by id lookup. The avatar starts from the bundled
                                // mipmap image.
                                id = 65568
                                imageResource = R.mipmap.avatar
                            }.lparams {
                                width = dip(106)
                                height = dip(106)
                                marginStart = dip(33)
                            }

                            textView {
                                // No text is assigned here. The size of 18 is in sp, because the
                                // textSize setter takes scaled pixels.
                                id = 65569
                                textSize = 18f
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = dip(21)
                            }
                        }.lparams {
                            width = matchParent
                            height = dip(150)
                        }

                        view {
                            backgroundColorResource = R.color.line_color
                        }.lparams(width = matchParent, height = 1)

                        // This is an empty, id-tagged container inside the scroll column. It takes
                        // no height until children are added, and then it sits between the profile
                        // header and the menu rows.
                        linearLayout {
                            id = 131073
                        }.lparams(matchParent, wrapContent)

                        view {

                        }.lparams(width = matchParent, height = dip(30))

                        view {
                            backgroundColorResource = R.color.line_color
                        }.lparams(width = matchParent, height = 1)

                        // Each menu row follows the same pattern: a white 50 dip strip with a
                        // TextView filling it. The whole strip is therefore the touch target and
                        // shows the selectable background. A left padding of 33 dip lines each
                        // label up with the avatar's 33 dip start margin.
                        linearLayout {
                            backgroundColor = Color.WHITE
                            // The label is read from resources before the TextView is built. It is
                            // assigned through .text after lparams, which works because lparams
                            // returns the TextView itself.
                            val label = ctx.getString(R.string.mine_local)
                            textView {
                                textSize = 14f
                                backgroundResource = getSelectableItemBackgroundResource()
                                gravity = Gravity.CENTER_VERTICAL
                                // Just as for the settings button, the ad call happens before the
                                // activity launch.
                                setOnClickListener {
                                    AdManagement.getAdByInterstitialOnMainMine()
                                    startActivity<LocalMusicActivity>()
                                }
                                leftPadding = dip(33)
                            }.lparams {
                                width = matchParent
                                height = matchParent
                            }.text = label

                        }.lparams(width = matchParent, height = dip(50))

                        view {
                            backgroundColorResource = R.color.line_color
                        }.lparams(width = matchParent, height = 1)

                        linearLayout {
                            backgroundColor = Color.WHITE
                            val label = ctx.getString(R.string.mine_download)
                            textView {
                                textSize = 14f
                                backgroundResource = getSelectableItemBackgroundResource()
                                gravity = Gravity.CENTER_VERTICAL
                                setOnClickListener {
                                    AdManagement.getAdByInterstitialOnMainMine()
                                    startActivity<DownloadManagerActivity>()
                                }
                                leftPadding = dip(33)
                            }.lparams {
                                width = matchParent
                                height = matchParent
                            }.text = label

                        }.lparams(width = matchParent, height = dip(50))

                        view {
                            backgroundColorResource = R.color.line_color
                        }.lparams(width = matchParent, height = 1)

                        linearLayout {
                            backgroundColor = Color.WHITE
                            val label = ctx.getString(R.string.mine_recently)
                            textView {
                                textSize = 14f
                                backgroundResource = getSelectableItemBackgroundResource()
                                gravity = Gravity.CENTER_VERTICAL
                                setOnClickListener {
                                    AdManagement.getAdByInterstitialOnMainMine()
                                    startActivity<RecentlyPlayedActivity>()
                                }
                                leftPadding = dip(33)
                            }.lparams {
                                width = matchParent
                                height = matchParent
                            }.text = label

                        }.lparams(width = matchParent, height = dip(50))

                        view {
                            backgroundColorResource = R.color.line_color
                        }.lparams(width = matchParent, height = 1)

                        linearLayout {
                            backgroundColor = Color.WHITE
                            val label = ctx.getString(R.string.mine_collection)
                            textView {
                                textSize = 14f
                                backgroundResource = getSelectableItemBackgroundResource()
                                gravity = Gravity.CENTER_VERTICAL
                                setOnClickListener {
                                    AdManagement.getAdByInterstitialOnMainMine()
                                    startActivity<CollectionActivity>()
                                }
                                leftPadding = dip(33)
                            }.lparams {
                                width = matchParent
                                height = matchParent
                            }.text = label

                        }.lparams(width = matchParent, height = dip(50))

                        view {
                            backgroundColorResource = R.color.line_color
                        }.lparams(width = matchParent, height = 1)

                        // This 12 dip spacer, framed by one-pixel dividers, visually separates the
                        // feedback group from the rows above.
                        view {

                        }.lparams(width = matchParent, height = dip(12))

                        view {
                            backgroundColorResource = R.color.line_color
                        }.lparams(width = matchParent, height = 1)

                        linearLayout {
                            backgroundColor = Color.WHITE
                            val label = ctx.getString(R.string.mine_feedback)
                            textView {
                                textSize = 14f
                                backgroundResource = getSelectableItemBackgroundResource()
                                gravity = Gravity.CENTER_VERTICAL
                                setOnClickListener {
                                    AdManagement.getAdByInterstitialOnMainMine()
                                    startActivity<FeedbackActivity>()
                                }
                                leftPadding = dip(33)
                            }.lparams {
                                width = matchParent
                                height = matchParent
                            }.text = label

                        }.lparams(width = matchParent, height = dip(50))

                        view {
                            backgroundColorResource = R.color.line_color
                        }.lparams(width = matchParent, height = 1)

                        linearLayout {
                            backgroundColor = Color.WHITE
                            val label = ctx.getString(R.string.mine_favor)
                            textView {
                                textSize = 14f
                                backgroundResource = getSelectableItemBackgroundResource()
                                gravity = Gravity.CENTER_VERTICAL
                                setOnClickListener {
                                    AdManagement.getAdByInterstitialOnYoutubePlayer()
                                }
                                leftPadding = dip(33)
                            }.lparams {
                                width = matchParent
                                height = matchParent
                            }.text = label

                        }.lparams(width = matchParent, height = dip(50))
                    }
                }.lparams(width = matchParent, height = 0) {
                    // Weight 1 with a height of 0 makes the scroll view absorb all remaining
                    // height. For example, on a 640 dip tall root with a 56 dip toolbar and two
                    // empty containers, it gets 584 dip.
                    weight = 1f
                }

                linearLayout {
                    // This bottom container is declared after the weighted scroll view, so any
                    // children added to it stay pinned below the scrolling area. Without children
                    // it measures zero tall.
                    id = 131074
                }.lparams(matchParent, wrapContent)

            }

        }
    }


}
