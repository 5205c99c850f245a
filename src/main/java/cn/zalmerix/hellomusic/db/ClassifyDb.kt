/*
 * Wraps a nested list of Classify groups in a LitePal entity for storage.
 */
package cn.zalmerix.hellomusic.db

import cn.zalmerix.hellomusic.bean.Classify
import java.util.ArrayList
import org.litepal.crud.LitePalSupport

data class ClassifyDb(var arrayList: ArrayList<ArrayList<Classify>>) : LitePalSupport()
