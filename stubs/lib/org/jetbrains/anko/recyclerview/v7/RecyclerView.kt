// Stand-in for Anko 0.10 recyclerview-v7 (org.jetbrains.anko.recyclerview.v7): the recyclerView builder.
package org.jetbrains.anko.recyclerview.v7

import android.support.v7.widget.RecyclerView
import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

fun ViewManager.recyclerView(init: RecyclerView.() -> Unit): RecyclerView = ankoView({ RecyclerView(it) }, 0, init)
