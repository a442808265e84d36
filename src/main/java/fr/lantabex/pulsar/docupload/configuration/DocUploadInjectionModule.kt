package fr.lantabex.pulsar.docupload.configuration

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The document uploads module: this app holds none of its screens or services, so its Koin module is
 * empty.
 */
fun getDocUploadModule(): Module = module { }
