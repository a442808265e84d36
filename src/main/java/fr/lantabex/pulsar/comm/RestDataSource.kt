package fr.lantabex.pulsar.comm

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * JSON over HTTP for the bank's REST servers, shared by the BAPI and WAPI data sources.
 *
 * Query parameters and headers are lists of name/value pairs. Bodies are written with Gson, except a
 * String body, which is sent as it is ("" sends an empty body). The answer is read with Gson into
 * the given type; an empty answer gives Unit when the type allows it. A non-2xx answer fails the
 * Single with [BAPIException]; a network failure fails it with the IOException. The request runs
 * on OkHttp's threads when subscribed, and disposing cancels it.
 */
open class RestDataSource(
    private val client: OkHttpClient,
    private val gson: Gson = Gson()
) {

    fun <R : Any> getResource(
        url: String,
        type: TypeToken<R>,
        params: List<Pair<String, String>>,
        headers: List<Pair<String, String>>
    ): Single<R> = request("GET", url, type, null, params, headers)

    fun <R : Any> postResource(
        url: String,
        type: TypeToken<R>,
        body: Any,
        params: List<Pair<String, String>>,
        headers: List<Pair<String, String>>
    ): Single<R> = request("POST", url, type, body, params, headers)

    fun <R : Any> putResource(
        url: String,
        type: TypeToken<R>,
        body: Any,
        params: List<Pair<String, String>>,
        headers: List<Pair<String, String>>
    ): Single<R> = request("PUT", url, type, body, params, headers)

    fun <R : Any> deleteResource(
        url: String,
        type: TypeToken<R>,
        params: List<Pair<String, String>>,
        headers: List<Pair<String, String>>
    ): Single<R> = request("DELETE", url, type, null, params, headers)

    /** GET without headers, as the WAPI facades call it. */
    fun <R : Any> get(url: String, type: TypeToken<R>, params: List<Pair<String, String>>): Single<R> =
        getResource(url, type, params, emptyList())

    /** Same as [postResource], as the WAPI facades call it. */
    fun <R : Any> post(
        url: String,
        type: TypeToken<R>,
        body: Any,
        params: List<Pair<String, String>>,
        headers: List<Pair<String, String>>
    ): Single<R> = postResource(url, type, body, params, headers)

    /** POST of [body] to a URL taken from a HAL link, without headers. */
    fun <R : Any> send(
        url: String,
        type: TypeToken<R>,
        body: Any,
        params: List<Pair<String, String>> = emptyList()
    ): Single<R> = postResource(url, type, body, params, emptyList())

    /** [send] whose answer is ignored. */
    fun sendCompletable(url: String, body: Any, params: List<Pair<String, String>>): Completable =
        send(url, typeRef<Unit>(), body, params).ignoreElement()

    private fun <R : Any> request(
        method: String,
        url: String,
        type: TypeToken<R>,
        body: Any?,
        params: List<Pair<String, String>>,
        headers: List<Pair<String, String>>
    ): Single<R> = Single.create { emitter ->
        val httpUrl = url.toHttpUrl().newBuilder()
            .apply { params.forEach { (name, value) -> addQueryParameter(name, value) } }
            .build()
        val request = Request.Builder()
            .url(httpUrl)
            .header("Accept", "application/json")
            .apply { headers.forEach { (name, value) -> addHeader(name, value) } }
            .method(method, body?.let { toRequestBody(it) })
            .build()
        val call = client.newCall(request)
        emitter.setCancellable { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                emitter.tryOnError(e)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use { emitResponse(it, type, emitter) }
            }
        })
    }

    private fun toRequestBody(body: Any): RequestBody =
        (body as? String ?: gson.toJson(body)).toRequestBody(JSON)

    private fun <R : Any> emitResponse(response: Response, type: TypeToken<R>, emitter: SingleEmitter<R>) {
        try {
            val text = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                emitter.tryOnError(BAPIException.fromResponse(response.code, text, gson))
                return
            }
            @Suppress("UNCHECKED_CAST")
            val result = when {
                type.rawType == Unit::class.java -> Unit as R
                text.isBlank() && type.rawType.isAssignableFrom(Unit::class.java) -> Unit as R
                else -> gson.fromJson(text, type) ?: throw JsonParseException("Empty answer from ${response.request.url}")
            }
            emitter.onSuccess(result)
        } catch (e: Exception) {
            emitter.tryOnError(e)
        }
    }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
