/*
 * Makes HTTP GET calls for the app-to-app payment flow and maps the JSON bodies with Jackson. Both
 * methods run the blocking call on Dispatchers.IO and turn any exception, from the network or from
 * mapping, into a logged error and a null result, so callers cannot tell a failure from an empty
 * answer.
 */
package fr.lantabex.pulsar.sdk.authentication.pisp

import android.annotation.SuppressLint
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.sdk.utils.extension.io.streamToString
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

internal class App2AppServiceCaller(
	private val okHttpClient: OkHttpClient,
	private val mapper: ObjectMapper
) {
	@SuppressLint("TimberArgCount")
	suspend fun fetchTppName(url: HttpUrl, bankCode: String): StringFactory? {
		return try {
			val request = Request.Builder()
				.url(url)
				.get()
				.build()
			val responseString: String? = withContext(Dispatchers.IO) {
				okHttpClient.newCall(request).execute().body?.byteStream()?.streamToString()
			}
			val response: GetTppNameResponse? = mapper.readValue(
				responseString,
				object : TypeReference<GetTppNameResponse?>() {})
			val tppName = response?.tppName
			// A missing or blank tppName also gives null, the same as a failed call.
			if (tppName.isNullOrBlank()) null else tppName.toStringFactory()
		} catch (e: Exception) {
			Timber.e(e, "Erreur mapping retour JSON")
			null
		}
	}

	@SuppressLint("CheckResult")
	suspend fun initPispTransaction(url: String): IdentificationPispResponse? {
		return try {
			var finalUrl = url
			// Only a URL that OkHttp can parse gets display=touch. Otherwise the raw string goes
			// to Request.Builder, which throws on an invalid URL, ending in the catch and null.
			finalUrl.toHttpUrlOrNull()?.let {
				finalUrl = it
					.newBuilder()
					.addQueryParameter("display", "touch")
					.build()
					.toString()
			}

			val request = Request.Builder()
				.url(finalUrl)
				.get()
				.build()
			val response = withContext(Dispatchers.IO){
				okHttpClient.newCall(request).execute()
			}
			val content = response.body
			mapper.readValue(
				content?.byteStream(),
				object : TypeReference<IdentificationPispResponse>() {})
		} catch (e: Exception) {
			Timber.e(e, "Erreur mapping retour JSON")
			null
		}
	}
}
