package fr.lantabex.pulsar.comm.bapi

import com.google.gson.Gson
import fr.lantabex.pulsar.comm.RestDataSource
import okhttp3.OkHttpClient

/**
 * Calls to the bank's BAPI server. [client] carries the interceptors (connectivity, app info,
 * authentication) set up by the SDK.
 */
class BAPIDataSource(client: OkHttpClient, gson: Gson = Gson()) : RestDataSource(client, gson)
