/*
 * Produces a blurred copy of a bitmap with RenderScript's intrinsic blur, shrinking the image
 * first so the blur works on fewer pixels.
 */
package cn.zalmerix.hellomusic.utils

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

object ImageFilter {

    fun blurBitmap(context: Context, image: Bitmap, blurRadius: Float, dowScaleFactor: Float): Bitmap {
        // A factor of 0.25 turns a 1080x1920 image into 270x480, and the returned bitmap keeps
        // that smaller size.
        val width = Math.round(image.width * dowScaleFactor)
        val height = Math.round(image.height * dowScaleFactor)
        val inputBitmap = Bitmap.createScaledBitmap(image, width, height, false)
        val outputBitmap = Bitmap.createBitmap(inputBitmap)
        val rs = RenderScript.create(context)
        val intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        val tmpIn = Allocation.createFromBitmap(rs, inputBitmap)
        val tmpOut = Allocation.createFromBitmap(rs, outputBitmap)
        //设置渲染的模糊程度, 25f是最大模糊度
        intrinsicBlur.setRadius(blurRadius)
        //设置intrinsicBlur的源头数据
        intrinsicBlur.setInput(tmpIn)
        //模糊处理
        intrinsicBlur.forEach(tmpOut)
        //将Allocation中的数据复制到输出图片
        tmpOut.copyTo(outputBitmap)
        //释放RenderScript的上下文、脚本和两块内存
        tmpIn.destroy()
        // Freed only after copyTo, since the pixels must be copied out before the allocations are
        // released.
        tmpOut.destroy()
        intrinsicBlur.destroy()
        rs.destroy()
        return outputBitmap

    }
}
