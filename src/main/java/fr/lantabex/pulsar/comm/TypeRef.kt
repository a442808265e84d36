package fr.lantabex.pulsar.comm

import com.google.gson.reflect.TypeToken

/**
 * Gson type of [T], generic arguments included, e.g. `typeRef<List<String>>()`.
 */
inline fun <reified T> typeRef(): TypeToken<T> = object : TypeToken<T>() {}
