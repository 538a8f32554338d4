package app.games.db

/**
 * Contract for SearchEntity rows (SearchEntityDaoImpl); it declares no queries.
 */
public interface SearchDao
