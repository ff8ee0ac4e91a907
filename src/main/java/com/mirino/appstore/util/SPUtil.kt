/*
 * Wraps one private SharedPreferences file, appstore_prefs, behind static helpers that choose the
 * typed putter or getter with a when on the runtime type. Each helper accepts a null context and
 * then does nothing, returns false, or returns the default. Only put is @JvmStatic, so Java
 * reaches the other helpers through SPUtil.Companion.
 */
package com.mirino.appstore.util

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences helper. A value is stored and read by the type of the value or of the
 * default: String, Int, Boolean, Float or Long.
 */
class SPUtil {
    companion object {
        private const val FILE_NAME = "appstore_prefs"

        private fun prefs(context: Context?): SharedPreferences? {
            return context?.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        }

        @JvmStatic
        fun put(context: Context?, key: String, value: Any) {
            val editor = prefs(context)?.edit() ?: return
            // A value of any other type, such as a Double, writes nothing, but apply still runs on
            // the empty edit.
            when (value) {
                is String -> editor.putString(key, value)
                is Int -> editor.putInt(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Float -> editor.putFloat(key, value)
                is Long -> editor.putLong(key, value)
            }
            // apply updates the in-memory values at once and writes to disk in the background.
            editor.apply()
        }

        /**
         * Without a context the default is returned.
         */
        operator fun get(context: Context?, key: String, default: Any): Any? {
            val sp = prefs(context) ?: return default
            // Reading a key stored as Int with a String default makes SharedPreferences throw
            // ClassCastException. A default of any type not listed returns null.
            return when (default) {
                is String -> sp.getString(key, default)
                is Int -> sp.getInt(key, default)
                is Boolean -> sp.getBoolean(key, default)
                is Float -> sp.getFloat(key, default)
                is Long -> sp.getLong(key, default)
                else -> null
            }
        }

        fun contains(context: Context?, key: String): Boolean {
            return prefs(context)?.contains(key) == true
        }

        fun remove(context: Context?, key: String) {
            prefs(context)?.edit()?.remove(key)?.apply()
        }
    }
}
