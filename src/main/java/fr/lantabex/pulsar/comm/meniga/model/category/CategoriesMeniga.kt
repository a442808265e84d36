/*
 * Models the category list the server returns. When the list is absent it reads as empty.
 */
package fr.lantabex.pulsar.comm.meniga.model.category

/**
 * The operation categories.
 */
data class CategoriesMeniga(val data: List<CategoryMeniga> = emptyList())

/**
 * Every field is nullable, so callers must check each one.
 */
data class CategoryMeniga(val id: Int?, val name: String?, val iconId: Int?, val altIconId: Int?)
