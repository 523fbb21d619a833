/*
 * Gives Gson a runtime type for decoding JSON string lists.
 */
package net.pellelio.android.prefs

import com.google.gson.reflect.TypeToken

class StringListToken : TypeToken<List<String>>()
