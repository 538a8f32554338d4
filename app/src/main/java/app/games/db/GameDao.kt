package app.games.db

/**
 * Contract for Games rows (GameDaoImpl); it declares no queries.
 */
public interface GameDao
