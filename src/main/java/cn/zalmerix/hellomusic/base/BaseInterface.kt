package cn.zalmerix.hellomusic.base

/**
 * Marker for the views in ui.view that a BasePresenter attaches to.
 */
interface BaseInterface
