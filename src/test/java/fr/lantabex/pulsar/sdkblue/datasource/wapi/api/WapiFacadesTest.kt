package fr.lantabex.pulsar.sdkblue.datasource.wapi.api

import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.sdkblue.datasource.wapi.WapiDataSource
import fr.lantabex.pulsar.sdkblue.datasource.wapi.model.jetonreroutage.SJROutsideGroupTokenWapi
import fr.lantabex.pulsar.sdkblue.datasource.wapi.model.signatures.BankFileSignaturesRequest
import fr.lantabex.pulsar.stubs.bank.StandInServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

/**
 * The sdkblue WAPI facades, called as their modules call them, against the bank stand-in.
 */
class WapiFacadesTest {

    @get:Rule
    val servers = StandInServers()

    /**
     * Each facade here takes the cache manager, route resolver and WAPI source in that order.
     */
    private fun <T> build(facade: (CacheManager, RouteResolver, WapiDataSource) -> T) =
        facade(servers.cacheManager, servers.router, servers.wapi)

    @Test
    fun intradaySynthesisSumsBalancesAndOperationsOfTheChosenAccounts() {
        val facade = build(::IntradayWapiFacade)

        // An empty list covers all accounts; one account number narrows the synthesis to that
        // account.
        val all = facade.getSynthesis(emptyList()).blockingGet()
        val one = facade.getSynthesis(listOf("08001234501")).blockingGet()

        assertEquals(9727.00, all.balancePostingDate!!.value!!.toDouble(), 0.001)
        assertEquals(11881.70, all.balanceValueDate!!.value!!.toDouble(), 0.001)
        val cards = all.listTypesOperations!!.single { it.status == "C" && it.operationType == "CB" }
        assertEquals(2, cards.operationsNumber)
        assertEquals(-83.10, cards.totalAmount!!.value!!.toDouble(), 0.001)
        // The one account's 13947.40 exceeds the total of 9727.00, so the other accounts net
        // 9727.00 - 13947.40 = -4220.40.
        assertEquals(13947.40, one.balancePostingDate!!.value!!.toDouble(), 0.001)
        assertEquals(setOf("C", "T", "P"), one.listTypesOperations!!.map { it.status }.toSet())
    }

    @Test
    fun intradayOperationsComeThroughTheSynthesisLinkWithTheFilters() {
        // Status "C", types CB and REM, one account: only the two card operations come back,
        // totalling the same -83.10 as the synthesis line.
        val operations = build(::IntradayWapiFacade)
            .getOperations("C", listOf("CB", "REM"), listOf("08001234501"))
            .blockingGet()

        assertEquals(listOf("CB", "CB"), operations.map { it.operationType })
        assertEquals(-83.10, operations.sumOf { it.operationAmount!!.value!!.toDouble() }, 0.001)
        assertTrue(operations.all { it.accountNumber == "08001234501" && it.operationAmount?.unit?.label == "€" })
    }

    @Test
    fun loyaltyTokenNamesThePartnerAndTheUser() {
        val facade = build(::LoyaltyWapiFacade)

        // The same partner twice must give two different tokens, each beginning with the partner,
        // then the user id "0045871203".
        val first = facade.postSJROustsideGroupToken(SJROutsideGroupTokenWapi("VERYPOP")).blockingGet()
        val second = facade.postSJROustsideGroupToken(SJROutsideGroupTokenWapi("VERYPOP")).blockingGet()

        assertTrue(first, first.startsWith("VERYPOP-0045871203-"))
        assertTrue(first != second)
    }

    @Test
    fun profileIsReadOnceThenCached() {
        val facade = build(::ProfileWapiFacade)

        val profile = facade.getProfile().blockingGet()

        assertEquals("Claire Martin", profile.fullName)
        assertEquals("Atelier Martin SARL", profile.companyName)
        // assertSame proves that the second call returns the cached instance rather than a newly
        // read one.
        assertSame(profile, facade.getProfile().blockingGet())
    }

    @Test
    fun signedDocumentsLeaveTheListOnceTheUpdateClearsTheCache() {
        val facade = build(::SignaturesWapiFacade)

        // Read before signing; the same list read afterward drops "DVM-501", so the update must
        // make the cached list be read again.
        val documents = facade.retrieveContractsToSigns().blockingGet()
        val prepared = facade.preparerSignatures(BankFileSignaturesRequest(listOf("DVM-501"))).blockingGet()
        // The session comes from the prepared signature link; its update URL is then sent the
        // value "0".
        val session = facade.preparerSessionSignatures(prepared.prepareSignatures!!, true).blockingGet()
        facade.updateSignatures(session.updateUrl!!, "0").blockingAwait()

        assertEquals(listOf("DVM-501", "DVM-502"), documents.map { it.id })
        assertTrue(session.sessionId!!.startsWith("CC-"))
        assertEquals(listOf("DVM-502"), facade.retrieveContractsToSigns().blockingGet().map { it.id })
    }
}
