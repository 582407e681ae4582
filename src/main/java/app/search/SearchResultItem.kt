package app.search

/**
 * One result of the gallery's search.
 */
class SearchResultItem
