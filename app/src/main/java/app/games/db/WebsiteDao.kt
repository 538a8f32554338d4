package app.games.db

/**
 * Contract for WebsiteEntity rows (WebsiteDaoImpl); it declares no queries.
 */
public interface WebsiteDao
