/*
 * Resolves strings, colors and drawables by resource id through the application context from
 * AppGlobals, so callers need no Context of their own.
 */
package com.talvatia.pay.baselibrary.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.elvishew.xlog.XLog

/**
 * 资源获取类
 */
object FyRes {

    fun getString(id: Int): String {
        return context().getString(id)
    }

    fun getString(id: Int, vararg formatArgs: Any?): String {
        return context().getString(id, *formatArgs)
    }

    /**
     * Any exception from the lookup is logged with the id in hex, and 0 is returned instead.
     */
    fun getColor(id: Int): Int {
        var result = 0
        try {
            result = ContextCompat.getColor(context(), id)
        } catch (e: Exception) {
            XLog.e("FyRes.getColor 取色失败，请检查该 color 资源定义是否为合法色值，resId=${Integer.toHexString(id)}", e)
        }
        return result
    }

    fun getDrawble(id: Int): Drawable? {
        return ContextCompat.getDrawable(context(), id)
    }

    private fun context(): Context {
        // The !! throws NullPointerException if AppGlobals returns null.
        return AppGlobals.get()!!
    }

}
