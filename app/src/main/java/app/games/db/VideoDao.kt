package app.games.db

/**
 * Contract for VideoEntity rows (VideoDaoImpl); it declares no queries.
 */
public interface VideoDao
