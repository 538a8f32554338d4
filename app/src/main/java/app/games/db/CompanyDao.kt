package app.games.db

/**
 * Contract for CompanyEntity rows (CompanyDaoImpl); it declares no queries.
 */
public interface CompanyDao
