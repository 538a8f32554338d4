package app.games.db

/**
 * Contract for PlatformEntity rows (PlatformDaoImpl); it declares no queries.
 */
public interface PlatformDao
