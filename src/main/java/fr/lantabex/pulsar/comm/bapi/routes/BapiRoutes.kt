package fr.lantabex.pulsar.comm.bapi.routes

import fr.lantabex.pulsar.comm.bapi.services.card.cardPaths
import fr.lantabex.pulsar.comm.bapi.services.coach.coachPaths
import fr.lantabex.pulsar.comm.RouteServer
import fr.lantabex.pulsar.comm.RouteTemplate
import fr.lantabex.pulsar.comm.bapi.services.context.routePaths as contextPaths
import fr.lantabex.pulsar.comm.bapi.services.contract.routePaths as contractPaths
import fr.lantabex.pulsar.comm.bapi.services.contractsynthesis.routePaths as contractSynthesisPaths
import fr.lantabex.pulsar.comm.bapi.services.customersubscription.routePaths as customerSubscriptionPaths
import fr.lantabex.pulsar.comm.bapi.services.digitalparameter.routePaths as digitalParameterPaths
import fr.lantabex.pulsar.comm.bapi.services.edocument.routePaths as eDocumentPaths
import fr.lantabex.pulsar.comm.bapi.services.insurance.routePaths as insurancePaths
import fr.lantabex.pulsar.comm.bapi.services.fundingprofessional.routePaths as fundingProfessionalPaths
import fr.lantabex.pulsar.comm.bapi.services.mediacontrol.routePaths as mediaControlPaths
import fr.lantabex.pulsar.comm.bapi.services.mediatools.getRouteTemplates as mediaToolsPaths
import fr.lantabex.pulsar.comm.bapi.services.operationtraysview.getRouteTemplates as operationTraysViewPaths
import fr.lantabex.pulsar.comm.bapi.services.transfer.routePaths as transferPaths
import fr.lantabex.pulsar.comm.bapi.services.paylib.routePaths as paylibPaths
import fr.lantabex.pulsar.comm.bapi.services.account.routePaths as accountPaths
import fr.lantabex.pulsar.comm.bapi.services.lifeinsurance.routePaths as lifeInsurancePaths
import fr.lantabex.pulsar.comm.bapi.services.wero.routePaths as weroPaths

/**
 * Every BAPI route, on the BAPI server.
 */
val bapiRoutes: Map<Any, RouteTemplate> = listOf(
    cardPaths,
    coachPaths,
    contextPaths,
    contractPaths,
    contractSynthesisPaths,
    customerSubscriptionPaths,
    digitalParameterPaths,
    eDocumentPaths,
    insurancePaths,
    fundingProfessionalPaths,
    mediaControlPaths,
    mediaToolsPaths(),
    operationTraysViewPaths(),
    transferPaths,
    paylibPaths,
    accountPaths,
    lifeInsurancePaths,
    weroPaths
).flatMap { it.entries }.associate { (route, path) -> route to RouteTemplate(RouteServer.BAPI, path) }
